/*
 * Shows the activity_cloud_tab_zero layout and loads no data.
 */
package com.hm.ztiancloud.activitys;

import com.hm.ztiancloud.R;

public class CloudTabZeroActivity extends BasicActivity {


    @Override
    protected void initView() {
        setContentView(R.layout.activity_cloud_tab_zero);
    }

    @Override
    protected void initData() {

    }
}
