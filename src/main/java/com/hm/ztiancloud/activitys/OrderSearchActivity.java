/*
 * Collects four search fields and opens a new order list with their values joined by commas into
 * the KEY_VALUE extra, in the order OrderListActivity reads them.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.utils.UtilityTool;

public class OrderSearchActivity extends BasicActivity {
    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_order);

        showBack();
        showTitle("搜索订单");
    }

    @Override
    protected void initData() {
        EditText khName_ed = findViewById(R.id.khName_ed);
        EditText hName_ed = findViewById(R.id.hName_ed);
        EditText gg_ed = findViewById(R.id.gg_ed);
        EditText htbh_ed = findViewById(R.id.htbh_ed);

        Button searchBtn = findViewById(R.id.searchBtn);

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuffer buffer = new StringBuffer();
                String khName = UtilityTool.getdefineString(khName_ed.getText().toString());
                String hName = UtilityTool.getdefineString(hName_ed.getText().toString());
                String gg = UtilityTool.getdefineString(gg_ed.getText().toString());
                String htbh = UtilityTool.getdefineString(htbh_ed.getText().toString());

                // The order is customer, product, spec, contract number, matching keys[0] to
                // keys[3]. String.split drops trailing empty parts, and a comma typed into a field
                // adds a part, so the list applies filters only when the split still gives exactly
                // four.
                buffer.append(khName).append(",").append(hName).append(",").append(gg).append(",").append(htbh);
                String key = buffer.toString();

                startActivity(new Intent(OrderSearchActivity.this,OrderListActivity.class)
                        .putExtra("KEY_VALUE",key));
            }
        });
    }
}
