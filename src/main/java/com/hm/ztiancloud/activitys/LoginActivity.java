/*
 * Shows the phone-and-password login screen and sends credentials to the server. Entering the
 * screen clears three stored session values. initData wires every control, and most controls first
 * check that the agreement toggle is selected. On first run it opens the policy page, which stores
 * a flag that initSdk needs before it sets up image loading, push and the web core. Login posts
 * the form and handles the reply: code 200 stores a new session and opens MainActivity, and code
 * 501 offers device verification. Child screens started with request code 0 or 1 close this screen
 * when they return RESULT_OK.
 */
package com.hm.ztiancloud.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.hm.mylibrary.EncryptUtils;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.CloudLoginResponseParserBean;
import com.hm.ztiancloud.domains.GuideParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.JwtCloudUtils;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.webpage.BrowserActivity;
import com.hm.ztiancloud.webpage.YszcAndroidWebActivity;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.pgyer.pgyersdk.model.CheckSoftModel;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;

import java.util.LinkedHashMap;

/**
 * 登录界面
 */
public class LoginActivity extends BasicNoPushActivity{

	// 0司机1船长2船东3物流企业
	private int type = 0;
	private String TAG = "LoginActivity";
	private TextView agree_tv;
	private Dialog dialog;
	private ProgressBar progressBar;
	private TextView tvProgress;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_login);
		showTitle("使用手机号登录");
		// KEY_TYPE defaults to 0 when the launching intent has none. The value is used only when
		// it is forwarded to the device check screen after a 501 reply.
		type = getIntent().getIntExtra("KEY_TYPE", 0);
		// Every entry removes these three stored values, so earlier session values are gone before
		// a new login. The 200 branch of Login writes a fresh login token.
		UtilityTool.removeValueFromMainSP(App.getContext(), "SP_MAIN_IMTOKEN");
		UtilityTool.removeValueFromMainSP(App.getContext(), "SP_MAIN_USERID");
		UtilityTool.removeValueFromMainSP(App.getContext(), "SP_MAIN_MINProgramLOGINTOKEN");

	}

	@Override
	protected void initData() {
		Button loginBtn = (Button) this.findViewById(R.id.loginBtn);
		Button adminEnterBtn = (Button) this.findViewById(R.id.adminEnterBtn);
		TextView forgetPswTv = (TextView) this.findViewById(R.id.forgetpsw);
		agree_tv = (TextView) this.findViewById(R.id.agree_tv);
		TextView yhxyTv = findViewById(R.id.yhxy_tv);
		TextView yszcTv = findViewById(R.id.yszc_tv);
		Button registBtn = (Button) this.findViewById(R.id.registBtn);
		ImageView zmyShopIv = (ImageView) this.findViewById(R.id.zmyShop);
		final EditText phoneNum = (EditText) this.findViewById(R.id.phoneNum);
		final EditText psw_input = (EditText) this.findViewById(R.id.psw_input);


		zmyShopIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The selected state of agree_tv lives only in the view and is flipped by the
				// toggle below. The shop, forgot-password, register, guide, admin and login
				// controls all check it before doing anything.
				if (agree_tv.isSelected()) {
					// 商城
					Intent intent = new Intent(LoginActivity.this, BrowserActivity.class);
					intent.putExtra("title", "在线商城");
					intent.setData(Uri.parse("http://shop.cloudapp.example/#/login"));
					LoginActivity.this.startActivity(intent);
				} else {
					showToastShort("请先同意用户协议，隐私政策");
				}
			}
		});

		agree_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap inverts the selection. initSdk runs on every tap that turns the
				// selection on, so toggling off and back on repeats the library setup.
				v.setSelected(!v.isSelected());
				if (v.isSelected()) {
					initSdk();
				}
			}
		});

		yhxyTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, YszcAndroidWebActivity.class);//用户协议
				intent.putExtra("title", "隐私政策");
				intent.setData(Uri.parse("https://portal.cloudapp.example/cloud/yszc.html"));
				startActivityForResult(intent, 2);


				// Storing 1 under this key right after launching the policy page is what lets
				// initSdk later pass its flag check.
				UtilityTool.saveIntToMainSP(App.getContext(), "ZTYSYSZC", 1);
			}
		});


		yszcTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, YszcAndroidWebActivity.class);
				intent.putExtra("title", "隐私政策");
				intent.setData(Uri.parse("https://portal.cloudapp.example/cloud/yszc.html"));
				startActivityForResult(intent, 2);


				UtilityTool.saveIntToMainSP(App.getContext(), "ZTYSYSZC", 1);
			}
		});


		loginBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order and stop at the first failure. The order is: empty
				// phone, phone equal to the number stored under the deregistration key, bad phone
				// format, empty password, agreement not accepted. For example, an empty phone with
				// an empty password reports only the phone.
				if (UtilityTool.isNull(phoneNum.getText().toString())) {
					showToastShort(phoneNum.getHint().toString() + "不能为空");
					return;
				} else if (UtilityTool.getStringFromMainSP(LoginActivity.this, "ZhuxiaoPHone").equals(phoneNum.getText().toString())) {
					showToastShort(phoneNum.getHint().toString() + "已提交注销申请，暂时无法登录");

				} else if (!UtilityTool.isMobileNO(phoneNum.getText().toString())) {
					showToastShort("手机号码不正确");
					return;

				} else if (UtilityTool.isNull(psw_input.getText().toString())) {
					showToastShort(psw_input.getHint().toString() + "不能为空");
					return;
				} else if (!agree_tv.isSelected()) {
					showToastShort("请先同意用户协议，隐私政策");
				} else {
					// pressTimes is inherited. When it returns true, the tap is ignored and no
					// request is sent.
					if (!pressTimes()) {
						// An existing MainActivity is finished before the request goes out, and
						// any visible network error dialog is closed first. This keeps the old
						// main screen from remaining after a login started here.
						if (MainActivity.getInstance() != null) {
							if (DialogUtil.netErrorDialog != null && DialogUtil.netErrorDialog.isShowing()) {
								DialogUtil.netErrorDialog.dismiss();
							}
							MainActivity.getInstance().finish();
						}
						Login(phoneNum.getText().toString(), psw_input.getText().toString());
					}
				}

			}

		});


		forgetPswTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!agree_tv.isSelected()) {
					showToastShort("请先同意用户协议，隐私政策");
				} else {
					// Request code 0 is shared with registration, device check and the main
					// screen. onActivityResult finishes this screen when any of them returns
					// RESULT_OK.
					startActivityForResult(new Intent(LoginActivity.this, ForgetPassWordStepOneActivity.class), 0);
				}

			}
		});

		registBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!agree_tv.isSelected()) {
					showToastShort("请先同意用户协议，隐私政策");
				} else {
					// Outside taps do not dismiss the registration chooser. It closes through its
					// close icon or one of its entries.
					Dialog sjinfodialog2 = DialogUtil.showSelfDefineViewDialog(LoginActivity.this, R.layout.sjregist_pop);
					sjinfodialog2.show();
					sjinfodialog2.setCanceledOnTouchOutside(false);
					setRegistDialog(sjinfodialog2);
				}

			}
		});

		/**
		 *使用指南
		 */
		TextView guideTv = (TextView) this.findViewById(R.id.guide_tv);
		guideTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!agree_tv.isSelected()) {
					showToastShort("请先同意用户协议，隐私政策");
				} else {
					Intent intent = new Intent(LoginActivity.this, BrowserActivity.class);
					intent.putExtra("title", "使用指南");
					intent.setData(Uri.parse("https://portal.cloudapp.example/#/totalhelp"));
					LoginActivity.this.startActivity(intent);
				}

			}
		});

		adminEnterBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!agree_tv.isSelected()) {
					showToastShort("请先同意用户协议，隐私政策");
				} else {
					// Request code 1 is the admin login. A RESULT_OK from it also finishes this
					// screen.
					startActivityForResult(new Intent(LoginActivity.this, AdminLoginActivity.class), 1);
				}
			}
		});

		// The getter returns -1 when the key is absent, which means the policy page has never been
		// opened from here. Clicking the link in code shows the page once and stores 1, so this
		// branch does not fire again.
		int statue = UtilityTool.getIntFromMainSP(App.getContext(), "ZTYSYSZC", -1);
		if (statue == -1) {
			yszcTv.performClick();
		}
	}

	/**
	 * 初始化三方
	 **/
	private void initSdk() {
		// Library setup depends on the flag written by the policy link click. While the flag is
		// still -1, only the web core download steps below run.
		int statue = UtilityTool.getIntFromMainSP(App.getContext(), "ZTYSYSZC", -1);
		if (statue != -1) {
			EncryptUtils.initContext(getApplicationContext());
			// The image loader runs at two below normal thread priority. It processes tasks newest
			// first, keeps a weak-reference memory cache and names disk cache files by MD5.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).memoryCache(new WeakMemoryCache()).build();
			ImageLoader.getInstance().init(config);
			// Collection consent is set before JPushInterface.init, so push starts with consent
			// already granted.
			JCollectionAuth.setAuth(this, true);
			JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
			JPushInterface.init(this); // 初始化 JPush
		}

		// This allows the web core to download without Wi-Fi. The listener only logs the download
		// and install status codes.
		QbSdk.setDownloadWithoutWifi(true);
		QbSdk.setTbsListener(new TbsListener() {
			@Override
			public void onDownloadFinish(int i) {
				UtilityTool.Logcat("110: 表示当前服务器认为该环境下不需要下载；200下载成功,当前" + i);
			}

			@Override
			public void onInstallFinish(int i) {
				//加载成功
				UtilityTool.Logcat("200、232安装成功 onInstallFinish,当前" + i);
			}

			@Override
			public void onDownloadProgress(int i) {
				UtilityTool.Logcat("Core Downloading: " + i);
			}
		});
		// The download starts only when TbsDownloader reports that one is needed for this
		// environment.
		boolean needDownload = TbsDownloader.needDownload(this, TbsDownloader.DOWNLOAD_OVERSEA_TBS);
		UtilityTool.Logcat("onCreate: " + needDownload);
		if (needDownload) {
			TbsDownloader.startDownload(this);
		}
		//x5内核初始化接口
		if (statue != -1) {
			// The X5 environment is initialized only when the flag is set. Its callbacks ignore
			// the result.
			QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
				@Override
				public void onViewInitFinished(boolean b) {
				}

				@Override
				public void onCoreInitFinished() {
				}
			});
		}
	}

	private void setDialogVersionClick(final Dialog dialog, final CheckSoftModel softModel) {
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		TextView versionTv = (TextView) dialog.findViewById(R.id.versioninfo);
		TextView displayTv = (TextView) dialog.findViewById(R.id.content);
		Button confirmbtn = (Button) dialog.findViewById(R.id.OkBtn);
		Button cancelbtn = (Button) dialog.findViewById(R.id.cancel_action);


		versionTv.setText("最新版本号：" + softModel.buildVersion);
		displayTv.setText(softModel.buildUpdateDescription);
		if (softModel.needForceUpdate) {
			confirmbtn.setVisibility(View.GONE);
		} else {
			confirmbtn.setVisibility(View.VISIBLE);
			cancelbtn.setVisibility(View.VISIBLE);
		}
		confirmbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		cancelbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				DialogUtil dialogUtil = new DialogUtil();
				dialogUtil.download(LoginActivity.this, softModel.downloadURL);
			}
		});


	}


	private void setRegistDialog(final Dialog sjinfodialog) {
		RelativeLayout gyslayout = (RelativeLayout) sjinfodialog.findViewById(R.id.gyslay);
		RelativeLayout driverlayout = (RelativeLayout) sjinfodialog.findViewById(R.id.driverlay);
		RelativeLayout boatlay = (RelativeLayout) sjinfodialog.findViewById(R.id.boatlay);
		RelativeLayout qcglay = (RelativeLayout) sjinfodialog.findViewById(R.id.qcglay);
		ImageView close = (ImageView) sjinfodialog.findViewById(R.id.close);
		// This entry opens the usage guide in BrowserActivity and leaves the chooser open behind
		// it.
		gyslayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LoginActivity.this, BrowserActivity.class);
				intent.putExtra("title", "使用指南");
				intent.setData(Uri.parse("https://portal.cloudapp.example/#/totalhelp"));
				LoginActivity.this.startActivity(intent);
			}
		});

		// 0司机1船长2船东3物流企业
		driverlayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sjinfodialog.dismiss();
				startActivityForResult(new Intent(LoginActivity.this, RegistStepOneActivity.class), 0);
			}
		});

		boatlay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 船东
				sjinfodialog.dismiss();
				startActivityForResult(new Intent(LoginActivity.this, RegistStepOneActivity.class).putExtra("KEY_TYPE", 2), 0);

			}
		});

		qcglay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 船长注册
				sjinfodialog.dismiss();
				startActivityForResult(new Intent(LoginActivity.this, RegistStepOneActivity.class).putExtra("KEY_TYPE", 1), 0);
			}
		});
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sjinfodialog.dismiss();
			}
		});
	}


	private void setYSzc(Dialog dialog) {
		Button confirmbtn = (Button) dialog.findViewById(R.id.okBtn);
		TextView cancelbtn = (TextView) dialog.findViewById(R.id.cancelBtn);
		confirmbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		cancelbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_OK, request codes 0 and 1 close the login screen along with the child that
		// finished. This covers registration, password reset, device check and admin login.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			finish();
		}
		if (requestCode == 1 && resultCode == RESULT_OK) {
			finish();
		}
		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				data.getIntExtra("KEY_STATUS", 0);
			}
		}
	}

	@Override
	protected void back() {
		if (DialogUtil.netErrorDialog != null && DialogUtil.netErrorDialog.isShowing()) {
			DialogUtil.netErrorDialog.dismiss();
		}
		if (MainActivity.getInstance() != null) {
			MainActivity.getInstance().finish();
		}
		finish();
	}

	// 登录
	private void Login(final String account, final String password) {
		// The parameters go out in insertion order through a LinkedHashMap. If reading the device
		// id throws, a fixed fallback device number is sent instead. Platform "2" is sent with
		// every login.
		showProgressDialog("正在验证...");
		LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
		paramMap.put("username", account);
		paramMap.put("password", password);
		try {
			paramMap.put("deviceNo", UtilityTool.getDeviceId());
		} catch (Exception e) {
			paramMap.put("deviceNo", "android_monitor");
		}
		paramMap.put("platform", "2");
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(paramMap);
		requestBean.setParseClass(CloudLoginResponseParserBean.class);
		ServerUtil.Login(requestBean, new DataCallbackListener() {

			@Override
			public void processData(final int returnStatus, final Object paramObject) {
				// RunMainThread is inherited and uses returnStatus to decide whether Success runs.
				// The fail callback does nothing here.
				RunMainThread(returnStatus, new SuccessListener() {

					@Override
					public void Success() {
						final CloudLoginResponseParserBean result = (CloudLoginResponseParserBean) paramObject;
						if (200 == result.getCode()) {
							// The cached login bean is cleared, then replaced by the bean that
							// JwtCloudUtils decodes from the returned token. The raw token, a
							// non-admin marker, the username and the password are then stored, and
							// UtilityTool.oldLogin receives the same credentials.
							UtilityTool.setCloudLoginParserBean(null);
							UtilityTool.setCloudLoginParserBean(JwtCloudUtils.getLoginBean(result.getData().getToken()));
							UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN", result.getData().getToken());
							UtilityTool.saveStringToMainSP(App.getContext(), "ISADMINUSEER", "NO");
							UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_USERNAME", account);
							UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_PASSWORD", password);
							UtilityTool.oldLogin(account, password);
							if (DialogUtil.netErrorDialog != null && DialogUtil.netErrorDialog.isShowing()) {
								DialogUtil.netErrorDialog.dismiss();
							}
							// MainActivity opens with FLAG_ACTIVITY_CLEAR_TOP, and this screen
							// finishes right after starting it.
							startActivityForResult(new Intent(LoginActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 0);
							finish();
						} else {

							// Code 501 offers device verification. It opens
							// CheckDeviceLoginActivity with request code 0, passing the screen
							// type and the account and password joined by a comma. For example,
							// account 123 with password abc gives KEY_VALUE "123,abc".
							if (result.getCode() == 501) {

								new AlertDialog.Builder(LoginActivity.this).setTitle("登录异常").setMessage("系统检测到您本次登录更换了设备，需通过验证码登录").setPositiveButton("去验证", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										startActivityForResult(new Intent(LoginActivity.this,CheckDeviceLoginActivity.class).putExtra("KEY_VALUE",account+","+password).putExtra("KEY_TYPE",type), 0);
									}
								}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

									}
								}).show();
							}
								// The server message is toasted for every non-200 code, including
								// 501, where it appears alongside the dialog.
								showToastShort(result.getMessage());

						}
					}

					@Override
					public void fail() {

					}

				});
			}
		});
	}

	private void getUserGuideUrl() {
		LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(paramMap);
		requestBean.setParseClass(GuideParserBean.class);

		DataCallbackListener callbackListener = new DataCallbackListener() {
			@Override
			public void processData(int returnStatus, final Object paramObject) {
				RunMainThread(returnStatus, new SuccessListener() {

					@Override
					public void Success() {

						final GuideParserBean result = (GuideParserBean) paramObject;
						if ("0000".equals(result.getCode())) {

							TextView guideTv = (TextView) LoginActivity.this.findViewById(R.id.guide_tv);
							guideTv.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(LoginActivity.this, BrowserActivity.class);
									intent.putExtra("title", "使用指南");
									intent.setData(Uri.parse(result.getData()));
									LoginActivity.this.startActivity(intent);
								}
							});
						} else {
							showToastShort(result.getText());

						}
					}

					@Override
					public void fail() {

					}

				});
			}
		};
		ServerUtil.getUserGuideUrl(requestBean, callbackListener);
	}

	private void getIMToken(String account, String userId, String name) {
	}
}
