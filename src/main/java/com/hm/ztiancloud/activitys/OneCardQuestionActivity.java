/*
 * Shows the text passed in the KEY_MESSAGE extra under an explanatory title, with a back button; a
 * missing extra leaves the text empty.
 */
package com.hm.ztiancloud.activitys;

import android.widget.TextView;

import com.hm.ztiancloud.R;

public class OneCardQuestionActivity extends BasicActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_one_card_question);
        showBack();
        showTitle("应用说明");
    }

    @Override
    protected void initData() {
        String msg = getIntent().getStringExtra("KEY_MESSAGE");
        TextView msg_tv=(TextView)findViewById(R.id.msg_tv);
        msg_tv.setText(msg);
    }
}
