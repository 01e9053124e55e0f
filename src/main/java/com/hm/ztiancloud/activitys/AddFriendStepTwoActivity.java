/*
 * Searches for a user by mobile number and opens the result screen. Pressing the keyboard's search
 * action hides the keyboard and checks that the text is non-empty and passes
 * UtilityTool.isMobileNO before anything is sent. getUserByPhone then shows a progress dialog and
 * posts the phone with the current user id. A code-200 reply with data becomes an eight-field
 * comma string for AddFriendStepThreeByPhoneActivity. Any other reply shows info_tv instead.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.SearchResultParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

public class AddFriendStepTwoActivity extends BasicActivity {

	/**
	 * Hidden while a search is pending and shown when the server returns no user.
	 */
	private TextView info_tv;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_add_friend_step_two);
	}

	@Override
	protected void initData() {
		final EditText et_search = (EditText)findViewById(R.id.et_search);
		final ImageView clearEd = (ImageView)findViewById(R.id.clear_ed);
		TextView cancelAction = (TextView)findViewById(R.id.cancel_action);
		info_tv = (TextView) findViewById(R.id.info_tv);
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is handled; other editor actions return false and keep
				// their default behaviour.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 点击搜索的时候隐藏软键盘
					UtilityTool.hideSoftInput(AddFriendStepTwoActivity.this, et_search.getWindowToken());
					String content = et_search.getText().toString();
					if (UtilityTool.isNull(content)) {
						showToastShort("请输入手机号");
						// Returns false on invalid input, so the action is not consumed and no
						// request is sent.
						return false;
					}
					if (!UtilityTool.isMobileNO(et_search.getText().toString())) {
						showToastShort("手机号不正确");
						return false;
					}
					info_tv.setVisibility(View.INVISIBLE);
					// The request is sent only when pressTimes() returns false; true is returned
					// either way because the input was valid.
					if(!pressTimes()) getUserByPhone(et_search.getText().toString());
					return true;
				}

				return false;
			}
		});
		clearEd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				et_search.setText("");
			}
		});
		cancelAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		// Runs on entry with the search field.
		AutoKeyBoard(et_search);
	}
	
	
	private void getUserByPhone(final String phone) {
		showProgressDialog("正在查询...");
		LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
		paramsMap.put("phone", phone);
		paramsMap.put("userId", getUserId_2());
		
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(paramsMap);
		requestBean.setParseClass(SearchResultParserBean.class);
		
		ServerUtil.getUserByPhone(requestBean, new DataCallbackListener() {
			
			@Override
			public void processData(int paramInt, final Object paramObject) {
				RunMainThread(paramInt, new SuccessListener() {
					
					@Override
					public void Success() {
						String headImg,name,orgName;
						SearchResultParserBean parserBean=(SearchResultParserBean)paramObject;
						// A reply needs both a 200 code and a data object; anything else counts as
						// "not found".
						if(200==parserBean.getCode() && parserBean.getData()!=null){
								info_tv.setVisibility(View.INVISIBLE);
								// Each missing value becomes an empty string so that the later
								// fields keep their positions in the comma string.
								if (UtilityTool.isNotNull(parserBean.getData().getAvatar())) {
									headImg = parserBean.getData().getAvatar();
								}else {
									headImg = "";
								}
								if (UtilityTool.isNotNull(parserBean.getData().getAccount())) {
									name =  parserBean.getData().getAccount();
								}else {
									name = "";
								}
								String rname=parserBean.getData().getName();
								if (!UtilityTool.isNotNull(rname)) {
									rname="";
								}
								
								if (UtilityTool.isNotNull(parserBean.getData().getOrgName())) {
									orgName = parserBean.getData().getOrgName();
								}else {
									orgName = "";
								}
							  // The field order must match what AddFriendStepThreeByPhoneActivity
							  // reads. The account is at index 1 and is shown as the phone and
							  // dialled. The fixed "zt-cloud" at the end keeps the last field
							  // non-empty, so split still yields eight parts.
							  String	value = headImg+","+name+","+rname+","+orgName+","+parserBean.getData().getUserId()+","+parserBean.getData().getFlag()+","+parserBean.getData().getImId()+",zt-cloud";

									
									startActivity(new Intent(AddFriendStepTwoActivity.this, AddFriendStepThreeByPhoneActivity.class).putExtra("KEY_VALUE", value));
						}else {
							// Shows the tip below the search box.
							info_tv.setVisibility(View.VISIBLE);
						}
						
					}
					
					// A failure leaves the screen as it is.
					@Override
					public void fail() {
						
					}
				});
			}
		});
	}

	
	
}
