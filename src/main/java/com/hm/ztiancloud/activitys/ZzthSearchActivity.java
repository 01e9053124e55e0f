/*
 * Collects search filters for self-pickup records and hands them to ZzthSearchResultActivity as
 * one comma-joined string. The status field is filled from a list dialog, which writes the chosen
 * index into state. The search button reads the three text fields at click time, puts "-999" in
 * place of any empty one, and launches the result screen.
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

public class ZzthSearchActivity extends BasicActivity {

	private TextView searchBtn;
	private EditText productName_ed;
	private EditText ordernum_ed;
	private EditText fhtzd_ed;
	private TextView th_status_sel;
	private String name;
	private String ordernum;
	private String fhdnum;
	/**
	 * Defaults to "4", the index of "所有" in the dialog, so a search without picking a status means
	 * every status.
	 */
	private String state="4";

	@Override
	protected void initView() {
		
		setContentView(R.layout.activity_zzth_search);
		showBack();
	}

	@Override
	protected void initData() {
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
				// An empty field is sent as "-999" so every part of the key stays present and in
				// order.
				name=UtilityTool.isNull(productName_ed.getText().toString())?"-999":productName_ed.getText().toString();
				ordernum=UtilityTool.isNull(ordernum_ed.getText().toString())?"-999":ordernum_ed.getText().toString();
				fhdnum=UtilityTool.isNull(fhtzd_ed.getText().toString())?"-999":fhtzd_ed.getText().toString();
				
				// Part order is name, order number, notice number, status, e.g. "-999,O2,-999,1".
				String keyValue=name+","+ordernum+","+fhdnum+","+state;
				startActivity(new Intent(ZzthSearchActivity.this,ZzthSearchResultActivity.class).putExtra("KEY_VALUE", keyValue));
				
			}
		});
       
	}

	
	 private void showListDialog() {
		    AlertDialog.Builder listDialog =
		        new AlertDialog.Builder(ZzthSearchActivity.this);
		    listDialog.setIcon(R.mipmap.ic_launcher);
		    listDialog.setTitle("请选择提货状态");
		    final String[] items=new String[]{"未申请提货","已申请提货","已完成提货","已取消提货","所有"};
		    listDialog.setItems(items, new DialogInterface.OnClickListener() {
		      @Override
		      public void onClick(DialogInterface dialog, int which) {
		         // The row index becomes the status: 0 未申请, 1 已申请, 2 已完成, 3 已取消, 4 所有.
		         state=which+"";
		         th_status_sel.setText(items[which]);
		      }
		    });
		    listDialog.show();
		  }
}
