/*
 * Shows the "about us" screen with a back button and a title, and puts the value from
 * UtilityTool.getDeviceId() into the deviceId text view; initData loads nothing.
 */
package com.hm.ztiancloud.activitys;

import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.utils.UtilityTool;

public class AboutUsActivity extends BasicActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_about_us);
        showBack();
        showTitle("关于中天云商");
        TextView mDeviceId = (TextView) findViewById(R.id.deviceId);
        mDeviceId.setText(UtilityTool.getDeviceId());
    }

    @Override
    protected void initData() {

    }


}
