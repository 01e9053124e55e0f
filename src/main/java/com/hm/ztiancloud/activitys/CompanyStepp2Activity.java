/*
 * Shows a customer company passed in as the serializable KEY_OBJECT extra and turns its menu
 * entries into links to related screens. initView inflates the layout and reads the item, and
 * initData, which needs those views and the item, fills the name and number and attaches the click
 * handlers. Each link passes a different piece of the item.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.CompanyParserBean;

public class CompanyStepp2Activity extends BasicActivity{

    private CompanyParserBean.CompanyItemBean item;
    private TextView companyName,companyNo,manager_tv,khthapply_tv,khzzth_tv,ddnum_tv,ebook_tv,bound_tv;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_company_stepp2);
        showBack();
        // The item is read here and used by every click handler in initData.
        item = (CompanyParserBean.CompanyItemBean) getIntent().getSerializableExtra("KEY_OBJECT");
        companyName = (TextView) findViewById(R.id.companyName);
        companyNo = (TextView) findViewById(R.id.companyNo);
        manager_tv = (TextView) findViewById(R.id.manager_tv);
        khthapply_tv = (TextView) findViewById(R.id.khthapply_tv);
        khzzth_tv = (TextView) findViewById(R.id.khzzth_tv);
        ddnum_tv = (TextView) findViewById(R.id.ddnum_tv);
        ebook_tv = (TextView) findViewById(R.id.ebook_tv);
        bound_tv = (TextView) findViewById(R.id.bound_tv);
    }

    @Override
    protected void initData() {
        companyName.setText(item.getName());
        companyNo.setText("客户编号："+item.getcNo());
        manager_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen gets the whole item under KEY_OBJECT, while the other links pass
                // only one field.
                startActivity(new Intent(CompanyStepp2Activity.this, CompanyKhListActivity.class)
                .putExtra("KEY_OBJECT",item));
            }
        });
        khthapply_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        khzzth_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pick-up list and the order list both get the company number under KEY_ID.
                startActivity(new Intent(CompanyStepp2Activity.this, CompanyZzthListActivity.class)
                        .putExtra("KEY_ID",item.getcNo()));
            }
        });
        ddnum_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CompanyStepp2Activity.this, ServerOrderListActivity.class)
                        .putExtra("KEY_ID",item.getcNo()));
            }
        });
        ebook_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The e-book list is keyed by company name under KEY_NAME rather than by number.
                startActivity(new Intent(CompanyStepp2Activity.this, ServerCloudZBbookListActivity.class)
                        .putExtra("KEY_NAME",item.getName()));
            }
        });
        bound_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a fixed KEY_TYPE of 1 is passed; nothing about this company goes to that
                // screen.
                startActivity(new Intent(CompanyStepp2Activity.this, CloudProundListActivity.class)
                        .putExtra("KEY_TYPE", 1));
            }
        });
    }

}
