/*
 * Shows the one-card recharge screen as a list filled by ReChargeDataAdapter, with a back button
 * labeled with the one-card name. The adapter is built without input data.
 */
package com.hm.ztiancloud.activitys;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.ReChargeDataAdapter;

public class OneCardReChargeActivity extends BasicActivity {

    private ListView listview;
    private ReChargeDataAdapter adapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_one_card_re_charge);
        showBackWithText("一卡通");
        showTitle("一卡通充值");
    }

    @Override
    protected void initData() {

        listview=(ListView)findViewById(R.id.listview);
        adapter=new ReChargeDataAdapter();
        listview.setAdapter(adapter);
        // The click listener goes to the adapter rather than the ListView, so the adapter decides
        // which of its inner views trigger it.
        adapter.setGridItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }
}
