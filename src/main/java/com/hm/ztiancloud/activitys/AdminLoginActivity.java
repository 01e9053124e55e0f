/*
 * Signs a management-side user in with phone and password, then opens the home screen that matches
 * the user's roles. Login sends the credentials and a device id through ServerUtil.AdminLogin2. On
 * success its callback stores the returned token and an admin flag in main shared preferences,
 * decodes the token into an AdminCLoudToken, routes by role and then calls getServerIMToken. A
 * successful IM token reply is what sets RESULT_OK and finishes this screen. A 501 reply leads to
 * a device-verification screen, and onActivityResult passes a successful result from that screen
 * or the forgot-password screen back to the caller.
 */
package com.hm.ztiancloud.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.AdminCLoudToken;
import com.hm.ztiancloud.domains.AdminLoginParserBean2;
import com.hm.ztiancloud.domains.IMTokenParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.JwtCloudUtils;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

/**
 * 管理端登录
 * 
 */
public class AdminLoginActivity extends BasicActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.activity_admin_login);
	}
 
	@Override
	protected void initData() {
		// The EditTexts are captured once here, and the click listener reads their text at click
		// time.
		Button button = (Button) findViewById(R.id.adminLoginBtn);
		final EditText phone = (EditText) findViewById(R.id.phone);
		final EditText password = (EditText) findViewById(R.id.password);
		TextView forgetpsw = (TextView) findViewById(R.id.forgetpsw);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fields are checked in order: the first empty one shows its toast and stops the
				// click.
				if (UtilityTool.isNull(phone.getText().toString())) {
					showToastShort("请输入手机号");
					return;
				}
				if (UtilityTool.isNull(password.getText().toString())) {
					showToastShort("请输入密码");
					return;
				}

				// DialogUtil holds one shared net-error dialog; if it is still showing, it is closed
				// before MainActivity is finished and login starts.
				if (DialogUtil.netErrorDialog != null
						&& DialogUtil.netErrorDialog.isShowing()) {
					DialogUtil.netErrorDialog.dismiss();
				}

				// MainActivity is finished through its static instance before the request is sent,
				// so it is closed whether or not the login then succeeds.
				if (MainActivity.getInstance() != null)
					MainActivity.getInstance().finish();
				Login(phone.getText().toString(), password.getText().toString());
			}
		});

		forgetpsw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 0 is also used for CheckDeviceLoginActivity, so onActivityResult
				// handles both screens the same way.
				startActivityForResult(new Intent(AdminLoginActivity.this,
						ForgetPassWordStepOneActivity.class).putExtra(
						"KEY_TYPE", 1), 0);
			}
		});

	}

	private void Login(final String phone, final String password) {
		showProgressDialog("正在验证...");
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("username", phone);
		map.put("password", password);
		// If reading the device id throws, the fixed value "android_monitor" is sent, so the
		// request always carries a deviceNo.
		try {
			map.put("deviceNo", UtilityTool.getDeviceId());
		} catch (Exception e) {
			map.put("deviceNo", "android_monitor");
		}
		
		RequestBean bean = new RequestBean();
		bean.setRequestDataMap(map);
		bean.setParseClass(AdminLoginParserBean2.class);

		ServerUtil.AdminLogin2(bean, new DataCallbackListener() {

			@Override
			public void processData(final int statusCode, final Object paramObject) {
				RunAdminMainThread(statusCode, new SuccessListener() {

					@Override
					public void Success() {
						// A non-200 HTTP status only shows paramObject's text, if there is any,
						// and stores nothing.
						if (statusCode != 200) {
							if (paramObject != null)
								showToastShort(paramObject.toString());
							return;
						}
						AdminLoginParserBean2 bean = (AdminLoginParserBean2) paramObject;
						// A null parse result at status 200 is treated as wrong credentials, and
						// the stored SP_MAIN_Cookie is removed.
						if (bean == null) {
							showToastShort("账号密码不正确，请重新输入");
							UtilityTool.removeValueFromMainSP(App.getContext(),
									"SP_MAIN_Cookie");
							return;
						}
						// A bean code of 200 is business success; getData() is the token string,
						// which JwtCloudUtils decodes into the role-bearing AdminCLoudToken.
						if (200 == bean.getCode()) {
							UtilityTool.Logcat("json:"+JwtCloudUtils.getJson(bean.getData()));
							AdminCLoudToken adminLoginBean = JwtCloudUtils.getAdminLoginBean(bean.getData());
							// 存储登录返回的token
							UtilityTool.saveStringToMainSP(App.getContext(),
									"SP_MAIN_LOGINTOKEN", bean.getData());
							// 标记为管理端用户
							UtilityTool.saveStringToMainSP(App.getContext(),
									"ISADMINUSEER", "Yes");

							UtilityTool.setAdminCloudLoginParserBean(adminLoginBean);
							UtilityTool.oldLogin(phone, password);
							// With exactly one role, the checks run in this order and the first
							// true one picks the home screen. If none match, the role name and
							// description are shown and the method returns before any IM token
							// request. With more than one role, RoleSelectActivity opens. With
							// zero roles, no screen starts, but the IM token is still requested.
							if (adminLoginBean.getRoleList().size() == 1) {//角色只有一个
								if (adminLoginBean.isLeader()){//调度员
									Intent intent = new Intent(
											AdminLoginActivity.this,
											AdminMainActivity.class);
									startActivity(intent);
								}else if (adminLoginBean.isServicer()) {//服务商
									Intent intent = new Intent(
											AdminLoginActivity.this,
											ServerMainActivity.class);
									startActivity(intent);
								}else if (adminLoginBean.ship_port_worker()) {//场工
									Intent intent = new Intent(
											AdminLoginActivity.this,
											WorkerMainActivity.class);
									startActivity(intent);
								}else if (adminLoginBean.storefh_worker()) {//库工
									Intent intent = new Intent(
											AdminLoginActivity.this,
											StoreWorkerMainActivity.class);
									startActivity(intent);
								}else if (adminLoginBean.isCgServicer()) {//仓储服务商
									Intent intent = new Intent(
											AdminLoginActivity.this,
											ServerCgMainActivity.class);
									startActivity(intent);
								}else{
									showToastShort("当前角色为："+adminLoginBean.getRoleList().get(0).getName()+"（"+adminLoginBean.getRoleList().get(0).getDescription()+"）");
									return;
								}
							} else if (adminLoginBean.getRoleList().size() > 1) {//角色多个
								Intent intent = new Intent(
										AdminLoginActivity.this,
										RoleSelectActivity.class);
								startActivity(intent);
							}
							//获取IM token
							getServerIMToken(phone, adminLoginBean.getUserId(),
									adminLoginBean.getName());

						} else {
							// Code 501 offers CheckDeviceLoginActivity with KEY_VALUE set to
							// "phone,password" joined by a comma and KEY_TYPE 6. The server
							// message toast below is still shown for 501 as well as for every
							// other failing code.
							if (bean.getCode() == 501) {// 登录设备异常，需通过手机验证码验证
								new AlertDialog.Builder(AdminLoginActivity.this)
										.setTitle("登录异常")
										.setMessage("检测到登录设备异常，需要手机验证码登录")
										.setPositiveButton(
												"去验证",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {

														startActivityForResult(
																new Intent(
																		AdminLoginActivity.this,
																		CheckDeviceLoginActivity.class)
																		.putExtra(
																				"KEY_VALUE",
																				phone
																						+ ","
																						+ password)
																		.putExtra(
																				"KEY_TYPE",
																				6),
																0);
													}
												})
										.setNegativeButton(
												"取消",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {

													}
												}).show();
							}
							showToastShort(bean.getMessage());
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
	 * Sends account, the fixed platform value 2, userId and name. A reply with code 200 and data
	 * saves the IM token and user id, then sets RESULT_OK and finishes. Any other code only shows
	 * the message, and a null bean does nothing.
	 */
	private void getServerIMToken(final String account, final String userId,
			final String name) {
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("account", account);
		map.put("platform", 2);
		map.put("userId", userId);
		map.put("name", name);
		// 为RequestBean设置请求参数
		RequestBean bean = new RequestBean();
		bean.setRequestDataMap(map);
		bean.setParseClass(IMTokenParserBean.class);

		ServerUtil.getServerIMToken(bean, new DataCallbackListener() {
			@Override
			public void processData(int statusCode, final Object paramObject) {
				RunMainThread(statusCode, new SuccessListener() {

					@Override
					public void Success() {
						IMTokenParserBean bean = (IMTokenParserBean) paramObject;
						if (bean != null && bean.getCode() == 200
								&& bean.getData() != null) {
							UtilityTool.saveStringToMainSP(App.getContext(),
									"SP_MAIN_IMTOKEN", bean.getData()
											.getToken());
							UtilityTool.saveStringToMainSP(App.getContext(),
									"SP_MAIN_USERID", bean.getData()
											.getUserID());
							setResult(RESULT_OK);
							finish();
						} else if (bean != null) {
							showToastShort(bean.getMessage());
						}
					}

					@Override
					public void fail() {
					}
				});
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs when either the forgot-password screen or the device-check screen (both request 0)
		// reports OK. The result is passed on to this screen's caller before leaving.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			back();
		}
	}
}
