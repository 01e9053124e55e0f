/*
 * Collects search criteria for customer self-pickup records and opens the result screen with them.
 * Three text fields, a status picked from a list dialog and a company name returned by
 * AddKhNameActivity are read when the search button is pressed. Blank values become "-999", and
 * the five values are joined in a fixed order into one comma-separated KEY_VALUE extra.
 */
package com.hm.ztiancloud.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.utils.UtilityTool;

public class CompanyZzthSearchActivity extends BasicActivity {
    /**
     * 商品名称
     */
    private EditText productName_ed;
    /**
     * 委托编号
     */
    private EditText ordernum_ed;
    /**
     * 提货单据号
     */
    private EditText fhtzd_ed;
    /**
     * 提货状态
     */
    private TextView th_status_sel;
    /**
     * 经销商
     */
    private TextView companyName;
    /**
     * 搜索
     */
    private TextView searchBtn;

    private String name;

    private String ordernum;

    private String fhdnum;
    /**
     * Status index kept as text; "4" is the "所有" entry of the dialog and is sent when no status is
     * picked.
     */
    private String state = "4";
    private String companyNameStr;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_comany_zzth_search);
        showBack();

    }

    @Override
    protected void initData() {
        companyName = (TextView) findViewById(R.id.companyName);
        productName_ed = (EditText) findViewById(R.id.productName_ed);
        ordernum_ed = (EditText) findViewById(R.id.ordernum_ed);
        fhtzd_ed = (EditText) findViewById(R.id.fhtzd_ed);
        th_status_sel = (TextView) findViewById(R.id.th_status_sel);
        searchBtn = (TextView) findViewById(R.id.searchBtn);
        th_status_sel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListDialog();
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank inputs are sent as "-999" so each of the five positions in the joined
                // string holds a value.
                name = UtilityTool.isNull(productName_ed.getText().toString()) ? "-999" : productName_ed.getText().toString();
                ordernum = UtilityTool.isNull(ordernum_ed.getText().toString()) ? "-999" : ordernum_ed.getText().toString();
                fhdnum = UtilityTool.isNull(fhtzd_ed.getText().toString()) ? "-999" : fhtzd_ed.getText().toString();
                companyNameStr = !UtilityTool.isNull((companyName.getText().toString())) ? companyName.getText().toString() : "-999";
                // Field order is name, order number, bill number, status, company, e.g.
                // -999,W1,-999,4,-999 when only the order number is filled in.
                String value = name + "," + ordernum + "," + fhdnum + "," + state + "," + companyNameStr;
                startActivity(new Intent(CompanyZzthSearchActivity.this, ComapnyZzthSearchResultActivity.class).putExtra("KEY_VALUE", value));

            }
        });
        companyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 is the one onActivityResult checks before it takes the picked
                // company.
                startActivityForResult(new Intent(CompanyZzthSearchActivity.this, AddKhNameActivity.class), 0);
            }
        });
    }

    private void showListDialog() {
        AlertDialog.Builder listDialog = new AlertDialog.Builder(this);
        listDialog.setIcon(R.mipmap.ic_launcher);
        listDialog.setTitle("请选择提货状态");
        final String[] items = new String[]{"未申请提货", "已申请提货", "已完成提货", "已取消提货", "所有"};
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The tapped row index becomes the status, so the values 0 to 4 follow the order
                // of items.
                state = which + "";
                th_status_sel.setText(items[which]);
            }
        });
        listDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return for request code 0 updates the company field; a cancelled pick
        // leaves it unchanged.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String value = data.getStringExtra("KEY_VALUE");
            if (UtilityTool.isNotNull(value)) {
                // Only the part before the first comma of the returned value is shown as the
                // company name.
                companyName.setText(value.split(",")[0]);
            }
        }
    }
}
