/*
 * Shows the text passed in the KEY_MESSAGE extra under the fixed title "应用说明", with a back button.
 */
package com.hm.ztiancloud.activitys;

import android.widget.TextView;

import com.hm.ztiancloud.R;

/**
 * 考勤问题
 */
public class KaQinQuestionActivity extends BasicActivity {
    @Override
    protected void initView() {
        setContentView(R.layout.activity_kaoqin_question);
        showBack();
        showTitle("应用说明");
    }

    @Override
    protected void initData() {
        String msg = getIntent().getStringExtra("KEY_MESSAGE");
        TextView msg_tv= (TextView) findViewById(R.id.msg_tv);
        msg_tv.setText(msg);
    }
}
