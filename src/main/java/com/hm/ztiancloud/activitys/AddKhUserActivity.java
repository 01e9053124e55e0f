/*
 * Creates a login account for an administrator of a customer company. Tapping the customer-name
 * row opens AddKhNameActivity with request code 0. Its reply fills the name and number labels,
 * swaps the two layouts and starts a detail lookup by company name. That lookup's reply stores the
 * company id as the tag of companyUserNo. The submit button checks every field and that tag, then
 * sends the account with its status and the current admin's account as advisor. On code 200 the
 * screen closes and posts an "Event_RefreshCompanyAndList" event on the default EventBus.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.ComanyDetailParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

public class AddKhUserActivity extends BasicActivity {

	private TextView companyUserName;
	/**
	 * Its tag holds the company id from the detail lookup. The tag is null until that lookup
	 * succeeds for the company now shown, and submission is refused while it is null.
	 */
	private TextView companyUserNo;
	/**
	 * Hidden, and typelay2 shown, once a company has been picked.
	 */
	private LinearLayout typelay1;
	private LinearLayout typelay2;
	private EditText realName_ed;
	private EditText phone_ed;
	private EditText password_ed;
	/**
	 * normal_tv and close_tv work as a pair in which one is selected at a time; normal_tv selected
	 * means the account is created as enabled.
	 */
	private TextView normal_tv;
	private TextView close_tv;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_add_kh_user);
		showBack();
	}

	@Override
	protected void initData() {
		TextView khname = (TextView) findViewById(R.id.khname);
		typelay1 = (LinearLayout) findViewById(R.id.typelay1);
		typelay2 = (LinearLayout) findViewById(R.id.typelay2);
		companyUserName = (TextView) findViewById(R.id.companyUserName);
		companyUserNo = (TextView) findViewById(R.id.companyUserNo);
		realName_ed = (EditText) findViewById(R.id.realName_ed);
		phone_ed = (EditText) findViewById(R.id.phone_ed);
		password_ed = (EditText) findViewById(R.id.password_ed);
		normal_tv = (TextView) findViewById(R.id.normal_tv);
		close_tv = (TextView) findViewById(R.id.close_tv);
		Button searchBtn = (Button) findViewById(R.id.searchBtn);
		
		khname.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(AddKhUserActivity.this,AddKhNameActivity.class), 0);
				
			}
		});
		
		normal_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A tap on the label that is already selected does nothing, so the pair never ends
				// with neither selected.
				if(!v.isSelected()){
					
					v.setSelected(!v.isSelected());
					
					if(v.isSelected()){
						close_tv.setSelected(false);
					}
					
				}
			}
		});
		
		close_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(!v.isSelected()){
					
					v.setSelected(!v.isSelected());
					
					if(v.isSelected()){
						normal_tv.setSelected(false);
					}
					
				}
			}
		});
		
		// The default status is enabled.
		normal_tv.setSelected(true);
		
		searchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (UtilityTool.isNull(companyUserName.getText().toString())) {
					showToastShort("请选择客户名称");
					return;
				}
				if (UtilityTool.isNull(realName_ed.getText().toString())) {
					showToastShort("请输入管理员姓名");
					return;
				}
				if (UtilityTool.isNull(phone_ed.getText().toString())) {
					showToastShort("请输入登录账户");
					return;
				}
				if (UtilityTool.isNull(password_ed.getText().toString())) {
					showToastShort("请输入登录密码");
					return;
				}
				
				// The tag is filled asynchronously by getDetail, so a tap right after picking a
				// company, or after a failed lookup, is stopped here.
				if (companyUserNo.getTag()==null) {
					showToastShort("参数有误，公司不存在");
					return;
				}
				
				add(companyUserNo.getTag().toString(),realName_ed.getText().toString(),phone_ed.getText().toString()
						,password_ed.getText().toString(),normal_tv.isSelected());
				
			}
		});
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == 0){
			
			if(resultCode == RESULT_OK){
				String stringExtra = data.getStringExtra("KEY_VALUE");
				
				if(UtilityTool.isNotNull(stringExtra)){
					// The returned extra is expected as "name,number"; for "Acme,1001" the labels
					// show their prefixes followed by "Acme" and "1001". The extra must contain a
					// comma or index 1 throws.
					companyUserName.setText("客户名称："+stringExtra.split(",")[0]);
					companyUserNo.setText("客户编号："+stringExtra.split(",")[1]);
					// Clears the id of any earlier pick so it cannot be submitted for the new
					// company before that company's own lookup answers.
					companyUserNo.setTag(null);
					
					typelay1.setVisibility(View.INVISIBLE);
					typelay2.setVisibility(View.VISIBLE);
					
					// The lookup is keyed by the company name, not by the number.
					getDetail(stringExtra.split(",")[0]);
				}
			}
			
		}
		
	}

	/**
	 * 添加
	 * 
	 */
	private void add(String companyId,String name,String account,String password,boolean isnormal) {
		showProgressDialog("请稍候...");
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("companyId", companyId);
		map.put("name", name);
		map.put("account", account);
		map.put("password", password);
		// true maps to "ENABLE", false to "CLOSE".
		map.put("status", isnormal?"ENABLE":"CLOSE");
		
		// The advisor is the logged-in admin account; without one the request is not sent.
		if(UtilityTool.getAdminCLoudLoginParserBean() != null){
			map.put("advisor", UtilityTool.getAdminCLoudLoginParserBean().getAccount());
		}else{
			showToastShort("参数有误");
			return;
		}
		
		RequestBean bean = new RequestBean();
		bean.setRequestDataMap(map);
		bean.setParseClass(CloudBaseParserBean.class);
		ServerUtil.add(bean, new DataCallbackListener() {

			@Override
			public void processData(int what, final Object paramObject) {
				RunMainThread(what, new SuccessListener() {

					@Override
					public void Success() {
						final CloudBaseParserBean parser = (CloudBaseParserBean) paramObject;
						// A null parse result is reported as the session having been taken over by
						// another login.
						if (parser == null) {
							showToastShort("您的账号可能在别处登录，请重新登录");
						} else {
							if (200 == parser.getCode()) {
								// Screens listening for this event refresh their company lists.
								finish();
								EventBus.getDefault().post(
										new EventBusCarrier(
												"Event_RefreshCompanyAndList", null));
							} else {
								showToastShort(parser.getMessage());
							}
						}
					}

					@Override
					public void fail() {

					}
				});
			}
		});
	}
	
	/**
	 * 获取公司详情
	 * 
	 */
	private void getDetail(final String companyName) {
		showProgressDialog("请稍候...");
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("companyName", companyName);
		RequestBean bean = new RequestBean();
		bean.setRequestDataMap(map);
		bean.setParseClass(ComanyDetailParserBean.class);
		ServerUtil.getDetail(bean, new DataCallbackListener() {
			
			@Override
			public void processData(int what, final Object paramObject) {
				RunMainThread(what, new SuccessListener() {
					
					@Override
					public void Success() {
						final ComanyDetailParserBean parser = (ComanyDetailParserBean) paramObject;
						if (parser == null) {
							showToastShort("您的账号可能在别处登录，请重新登录");
						} else {
							if (200 == parser.getCode()) {
								
								// Stores the id only if the label still shows this name, so a late
								// reply for an earlier pick cannot attach its id to a newer
								// company.
								if (("客户名称："+companyName).equals(companyUserName.getText().toString())) {
									companyUserNo.setTag(parser.getData().getId());
								}
								
							} else {
								showToastShort(parser.getMessage());
							}
						}
					}
					
					@Override
					public void fail() {
						
					}
				});
			}
		});
	}

}
