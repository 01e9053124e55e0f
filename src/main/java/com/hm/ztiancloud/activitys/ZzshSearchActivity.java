/*
 * Collects search criteria for delivery notices and passes them to ZzshSearchResultActivity as one
 * comma-joined string under KEY_VALUE. The fields are, in order, material description, order
 * number, delivery-notice number and status. A blank text field becomes "-999", which the result
 * screen reads as no filter. The status is chosen from a list dialog.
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

public class ZzshSearchActivity extends BasicActivity {

    //----------UI----------
    private EditText productName_ed, ordernum_ed, fhtzd_ed;
    private TextView th_status_sel, searchBtn;

    //----------数据----------
    private String name, ordernum, fhdnum;
    /**
     * Stays 0 until a status is picked. The result screen sends any value other than 4 as hasLad.
     */
    private int state;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_zzsh_search);
        showBack();
    }

    @Override
    protected void initData() {
        productName_ed = findViewById(R.id.productName_ed);
        ordernum_ed = findViewById(R.id.ordernum_ed);
        fhtzd_ed = findViewById(R.id.fhtzd_ed);
        th_status_sel = findViewById(R.id.th_status_sel);
        searchBtn = findViewById(R.id.searchBtn);
        th_status_sel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListDialog();
            }
        });

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each blank field is replaced by "-999", so all four positions are still present
                // when the result screen splits the string on commas.
                name = UtilityTool.isNull(productName_ed.getText().toString()) ? "-999" : productName_ed.getText().toString();//物料描述
                ordernum = UtilityTool.isNull(ordernum_ed.getText().toString()) ? "-999" : ordernum_ed.getText().toString();//订单编号
                fhdnum = UtilityTool.isNull(fhtzd_ed.getText().toString()) ? "-999" : fhtzd_ed.getText().toString();

                String result = name + "," + ordernum + "," + fhdnum + "," + state;
                startActivity(new Intent(ZzshSearchActivity.this, ZzshSearchResultActivity.class).putExtra("KEY_VALUE", result));
            }
        });

    }

    private void showListDialog() {
        AlertDialog.Builder listDialog = new AlertDialog.Builder(this);
        listDialog.setIcon(R.mipmap.ic_launcher);
        listDialog.setTitle("请选择提货状态");

        final String[] statusArr = new String[]{"待委托送货", "已委托送货", "已关闭", "已取消送货"};
        listDialog.setItems(statusArr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which + 1 maps the four dialog choices to states 1 to 4; for example, the second
                // item gives 2.
                state = which+1;
                th_status_sel.setText(statusArr[which]);
            }
        });
        listDialog.show();
    }
}
