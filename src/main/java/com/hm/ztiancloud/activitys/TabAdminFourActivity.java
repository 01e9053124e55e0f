/*
 * Shows the admin account tab: it fills in the account, company, name, role and avatar from the
 * cached admin token, and it wires taps to gesture-password setup or check, the about page,
 * profile editing, role selection and an account dialog. Child screens report back through
 * onActivityResult, which branches on the request code. The camera and album codes lead to a crop,
 * the crop result is compressed and uploaded, code 1 refreshes the name and avatar, and code 2 may
 * open gesture settings. Permission codes 17, 18 and 19 show a tip dialog when denied. A local
 * receiver is registered in initView and removed in onDestroy; it reruns initData when a
 * successful role choice sends "AuthStatus_UPDATE".
 */
package com.hm.ztiancloud.activitys;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.AdminCLoudToken;
import com.hm.ztiancloud.domains.BaseParserBean;
import com.hm.ztiancloud.domains.BoatPortListBean;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.LoginParserBean;
import com.hm.ztiancloud.domains.UploadFileParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.LoadLocalImageUtil;
import com.hm.ztiancloud.utils.PhotoUtils;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.utils.jpush.PushSetUtil;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nornevel.fund.GestureEditActivity;
import com.nornevel.fund.GestureVerifyActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TabAdminFourActivity extends BasicActivity {
	/**
	 * Takes the first entry of the app-specific external files directories, worked out once when
	 * the activity is built; the three photo paths below are derived from it.
	 */
	public String SDCARD_DIR = ContextCompat.getExternalFilesDirs(
			App.getContext(), null)[0].getAbsolutePath();
	/**
	 * The camera writes its full-size capture here, and the CAMERA_CODE result crops from this
	 * file.
	 */
	private String takePath = SDCARD_DIR + "/takePhoto.jpg";
	/**
	 * Receives the cropped 1:1 image; it is also handed to PhotoUtils.getPhoto as the target after
	 * camera permission is granted.
	 */
	private String tempPath = SDCARD_DIR + "/tempPhoto.jpg";
	/**
	 * Holds the pixel-compressed copy of the crop, which is the file actually uploaded.
	 */
	private String compressPath = SDCARD_DIR + "/tempPhotocompress.jpg";

	/**
	 * These photo pipeline codes differ from the 0, 1 and 2 codes that onActivityResult uses for
	 * phone, profile and gesture results.
	 */
	protected static final int CAMERA_CODE = 100;
	protected static final int ALBUM_CODE = 101;
	protected static final int ZOOM_CODE = 102;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_tabadmin_four);
		// Registering here rather than in initData matters, because the receiver reruns initData;
		// registering there would add a new receiver on every broadcast.
		registerMessageReceiver();
	}

	@Override
	protected void initData() {
		LinearLayout phone_lay = (LinearLayout) findViewById(R.id.phone_lay);
		LinearLayout gestures = (LinearLayout) findViewById(R.id.gesture);
		LinearLayout tv_logout = (LinearLayout) findViewById(R.id.loginOut);
		LinearLayout tv_about_us = (LinearLayout) findViewById(R.id.aboutUs);
		LinearLayout updateNickImg = (LinearLayout) findViewById(R.id.updateNickImg);
		TextView tv_phone = (TextView) findViewById(R.id.phone);
		TextView tv_name = (TextView) findViewById(R.id.name);
		TextView id_card = (TextView) findViewById(R.id.id_card);
		TextView company = (TextView) findViewById(R.id.company);
		TextView tv_role = (TextView) findViewById(R.id.role);
		TextView depart = (TextView) findViewById(R.id.depart);
		TextView changerole = (TextView) findViewById(R.id.changerole);
		// Type 1 makes choseRoleDialog use the addmodel layout variant.
		changerole.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				choseRoleDialog(1);
			}
		});
		TextView versionWarming = (TextView) findViewById(R.id.versionwarning);
		TextView version = (TextView) findViewById(R.id.version);
		version.setText("关于示例商城"
				.concat(UtilityTool.getCurrentVersionName(this)));
		// The role text comes from the launching intent and is shown only for non-leader accounts.
		String role = getIntent().getStringExtra("KEY_NAME");
		ImageView headImg = (ImageView) findViewById(R.id.headImg);
		updateNickImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 1 makes onActivityResult redisplay the name and avatar after
				// editing.
				startActivityForResult(new Intent(TabAdminFourActivity.this,
						UpdateAdminImgAndNickNameActivity.class), 1);
			}
		});
		// The warning label is always hidden, and its click handler below does nothing.
		versionWarming.setVisibility(View.GONE);

		gestures.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The gesture password is stored per account, under the key prefix plus the
				// account. If it is empty, the first-time flag is set to 1 and the editor opens.
				// Otherwise the verifier opens with request code 2, and its KEY_STATUS result
				// decides what happens next.
				String gesturePassword = UtilityTool.getStringFromMainSP(
						App.getContext(),
						"SP_MAIN_GESTURE_STATUS"
								+ UtilityTool.getAdminCLoudLoginParserBean()
										.getAccount());
				if (UtilityTool.isNull(gesturePassword)) {
					UtilityTool
							.saveIntToMainSP(
									TabAdminFourActivity.this,
									"SP_MAIN_FIRST_GESTURE_STATUS"
											+ UtilityTool
													.getAdminCLoudLoginParserBean()
													.getAccount(), 1);
					startActivity(new Intent(TabAdminFourActivity.this,
							GestureEditActivity.class));

				} else {
					startActivityForResult(new Intent(TabAdminFourActivity.this,
							GestureVerifyActivity.class), 2);
				}

			}
		});
		versionWarming.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		// 关于我们
		tv_about_us.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When pressTimes returns true, the tap is dropped, which keeps repeated taps from
				// opening the screen twice.
				if (pressTimes()) {
					return;
				}
				startActivity(new Intent(TabAdminFourActivity.this,
						AboutUsActivity.class));

			}
		});
		AdminCLoudToken loginParserBean = UtilityTool
				.getAdminCLoudLoginParserBean();
		// The labels and avatar are filled only when a cached admin token exists; otherwise they
		// keep their layout defaults.
		if (loginParserBean != null) {
			// 登录帐号
			tv_phone.setText(loginParserBean.getAccount());
			// 公司
			if (loginParserBean.getDeptList() != null) {
				company.setText(loginParserBean.getDeptList().getName());
			}
			// The nickname is wrapped in full-width parentheses and appended to the name. For
			// example, name "Li" with nickname "Xiao" shows "Li（Xiao）", and an empty nickname
			// shows just "Li".
			String nickName = loginParserBean.getNickName();
			if (UtilityTool.isNotNull(nickName)) {
				nickName = "（" + nickName + "）";
			} else {
				nickName = "";
			}
			tv_name.setText(loginParserBean.getName() + nickName);
			// Both branches set the same role label; only the department text differs, using the
			// leader description or the role from the intent.
			if (loginParserBean.isLeader()) {
				tv_role.setText("角色");
				depart.setText(loginParserBean.isLeaderDescripe());
			} else {
				tv_role.setText("角色");
				depart.setText(role);

			}
			// The avatar here uses the header-radius display options, while the code 1 refresh in
			// onActivityResult uses the rectangle-radius options.
			ImageLoader.getInstance().displayImage(
					UtilityTool.getImageUrl(loginParserBean.getAvatar()),
					headImg,
					LoadLocalImageUtil.getInstance().getOptions_header_radius());
		}
		// 退出事件
		tv_logout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pressTimes()) {
					return;
				}
				// The account dialog offers three choices: password change, logout and cancel.
				Dialog yesOrNoDialog = DialogUtil.showSelfDefineViewDialog(
						TabAdminFourActivity.this, R.layout.dialog_account);
				yesOrNoDialog.show();
				AccountDialogManager(yesOrNoDialog);

			}

			// Each of the three dialog buttons dismisses the dialog before doing anything else.
			private void AccountDialogManager(final Dialog dialog) {
				TextView updatePsw = (TextView) dialog
						.findViewById(R.id.update_psw);
				TextView logOut = (TextView) dialog.findViewById(R.id.login_out);
				TextView canel = (TextView) dialog.findViewById(R.id.cancel_action);
				updatePsw.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
						startActivity(new Intent(TabAdminFourActivity.this,
								UpdateAdminPasswordActivity.class));
						overridePendingTransition(R.anim.activity_open,
								R.anim.activity_close);
					}
				});
				logOut.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
						// The logout steps run in this order: push tags are cleaned, the alias is
						// deleted, the stored token and admin flag are removed, and the in-memory
						// token is cleared. Only then does the login screen open with KEY_TYPE 0,
						// so it starts after the saved session is gone.
						PushSetUtil mPushSetUtil = new PushSetUtil(
								TabAdminFourActivity.this);
						mPushSetUtil.setTagAliasAction(null, null,
								PushSetUtil.ACTION_CLEAN, false);
						mPushSetUtil.setTagAliasAction(null, null,
								PushSetUtil.ACTION_DELETE, true);
						UtilityTool
								.removeValueFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN");
						UtilityTool
								.removeValueFromMainSP(App.getContext(), "ISADMINUSEER");
						UtilityTool
								.setAdminCloudLoginParserBean(null);
						startActivity(new Intent(TabAdminFourActivity.this,
								LoginActivity.class).putExtra(
								"KEY_TYPE", 0));
						// The admin main instance may already be gone, so it is finished only when
						// present.
						if(AdminMainActivity.getInstance()!=null){
							AdminMainActivity.getInstance().finish();
						}
						// 注销
						finish();
					}
				});
				canel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});
			}

		});
	}

	/**
	 * Sends the current admin user id to the server, and its callback ignores whatever comes back.
	 */
	private void outUserImid() {
		LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
		requestDataMap.put("userId", UtilityTool.getAdminCLoudLoginParserBean().getUserId());
		RequestBean bean = new RequestBean();
		bean.setRequestDataMap(requestDataMap);
		bean.setParseClass(BoatPortListBean.class);
		ServerUtil.outUserImid(bean, new DataCallbackListener() {
			@Override
			public void processData(int paramInt, final Object paramObject) {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancel, are ignored for every request code.
		if (resultCode == RESULT_OK) {
			if (requestCode == CAMERA_CODE) {
				// The camera result is read from takePath and cropped at a 1:1 aspect into
				// tempPath, and the crop then returns with ZOOM_CODE.
				PhotoUtils.photoZoom(this, Uri.fromFile(new File(takePath)),
						tempPath, ZOOM_CODE, 1, 1);
			} else if (requestCode == ALBUM_CODE && data != null) {
				PhotoUtils.photoZoom(this, data.getData(), tempPath, ZOOM_CODE,
						1, 1);
			} else if (requestCode == ZOOM_CODE) {
				// 压缩图片路径
				UtilityTool.compressImageByPixel(tempPath, compressPath);
				// The crop is first compressed from tempPath into compressPath, and that
				// compressed file is the one sent.
				upLoad(compressPath);
			} else if (requestCode == 0) {// 更换手机号
				TextView tv_phone = (TextView) findViewById(R.id.phone);
				// Code 0 re-reads the account from the login bean to show a changed phone number.
				tv_phone.setText(getLoginBean().getAccount());
			} else if (requestCode == 1) {// 更换昵称
				TextView tv_name = (TextView) findViewById(R.id.name);
				ImageView headImg = (ImageView) findViewById(R.id.headImg);
				AdminCLoudToken loginParserBean = UtilityTool
						.getAdminCLoudLoginParserBean();
				String name = "";
				// A missing name becomes an empty string here, so the label never begins with
				// literal text from a null name.
				if (UtilityTool.isNotNull(loginParserBean.getName())) {
					name = loginParserBean.getName();
				}
				String nickName = loginParserBean.getNickName();
				if (UtilityTool.isNotNull(nickName)) {
					nickName = "（" + nickName + "）";
				} else {
					nickName = "";
				}
				tv_name.setText(name + nickName);

				ImageLoader.getInstance().displayImage(
						UtilityTool.getImageUrl(loginParserBean.getAvatar()),
						headImg,
						LoadLocalImageUtil.getInstance()
								.getOptions_rectanle_radius());
			} else if (requestCode == 2) {
				// Gesture verification opens the settings screen only when KEY_STATUS is 1; a
				// missing extra defaults to 0 and does nothing.
				if (data != null) {
					int status = data.getIntExtra("KEY_STATUS", 0);
					if (status == 1) {
						startActivity(new Intent(this,
								GestureServeOpenAndOrActivity.class));
					}
				}
			}
		}
	}

	/**
	 * Uploads the single file as form field "file" to store "ds_upload", after showing a progress
	 * dialog.
	 */
	private void upLoad(String filepath) {
		showProgressDialog("正在上传...");
		LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
		requestDataMap.put("paramName", "file");
		requestDataMap.put("storeName", "ds_upload");
		RequestBean bean = new RequestBean();
		bean.setRequestDataMap(requestDataMap);
		bean.setParseClass(UploadFileParserBean.class);
		List<String> pathList = new ArrayList<>();
		pathList.add(filepath);
		ServerUtil.uploadFile(pathList, bean, new DataCallbackListener() {

			@Override
			public void processData(int paramInt, final Object paramObject) {
				// The callback's status int goes through RunMainThread; only the Success branch
				// reads the parsed bean. A code of 200 shows a success toast, and any other code
				// shows the server message.
				RunMainThread(paramInt, new SuccessListener() {
					@Override
					public void Success() {
						UploadFileParserBean parser = (UploadFileParserBean) paramObject;
						if (parser.getCode() == 200) {
							showToastShort("上传成功");

						} else {
							showToastShort(parser.getMessage());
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
	 * 退出功能
	 */
	private void userLogout() {
		// Sends an empty request; a null parsed bean asks the user to log in again, a non-200 code
		// shows the server message, and success is silent.
		LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
		RequestBean bean = new RequestBean();
		bean.setRequestDataMap(requestDataMap);
		bean.setParseClass(CloudBaseParserBean.class);
		ServerUtil.phoneLogout(bean, new DataCallbackListener() {
			@Override
			public void processData(int paramInt, final Object paramObject) {
				RunAdminMainThread(paramInt, new SuccessListener() {
					@Override
					public void Success() {
						CloudBaseParserBean parserBean = (CloudBaseParserBean) paramObject;
						if (parserBean == null) {
							showToastShort("数据返回异常，请退出应用，重新登录");
							return;
						}
						if (200 != parserBean.getCode()) {
							showToastShort(parserBean.getMessage());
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
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 17 is the camera request: on grant it sets isFaceing and opens the camera-or-album
		// picker writing to tempPath. Codes 18 and 19 only log on grant. An empty grantResults
		// array, as Android returns for an interrupted request, counts as denied.
		if (requestCode == 17) {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				UtilityTool.Logcat("Result权限被允许" + grantResults[0]);

				PhotoUtils.isFaceing = true;
				PhotoUtils.getPhoto(this, CAMERA_CODE, ALBUM_CODE, tempPath);

			} else {
				UtilityTool.Logcat("Result权限被拒绝");
				onNotShowRequestPermission(requestCode);
			}
		} else if (requestCode == 18) {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				UtilityTool.Logcat("Result权限被允许" + grantResults[0]);

			} else {
				UtilityTool.Logcat("Result权限被拒绝");
				onNotShowRequestPermission(requestCode);
			}
		} else if (requestCode == 19) {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				UtilityTool.Logcat("Result权限被允许" + grantResults[0]);

			} else {
				UtilityTool.Logcat("Result权限被拒绝");
				onNotShowRequestPermission(requestCode);
			}
		}

	}

	// 当用户拒绝之后。弹出框
	@Override
	protected void onNotShowRequestPermission(int requestCode) {
		super.onNotShowRequestPermission(requestCode);
		// All three codes show the same tip layout; setTipDialog picks the text for each.
		if (requestCode == 17) {
			Dialog dialog = DialogUtil.showSelfDefineViewDialog(this,
					R.layout.dialogtip);
			dialog.show();
			this.setTipDialog(dialog, requestCode);

		} else if (requestCode == 18) {
			Dialog dialog = DialogUtil.showSelfDefineViewDialog(this,
					R.layout.dialogtip);
			dialog.show();
			this.setTipDialog(dialog, requestCode);
		} else if (requestCode == 19) {
			Dialog dialog = DialogUtil.showSelfDefineViewDialog(this,
					R.layout.dialogtip);
			dialog.show();
			this.setTipDialog(dialog, requestCode);
		}
	}

	private void setTipDialog(final Dialog dialog, int requestCode) {
		TextView tipDes = (TextView) dialog.findViewById(R.id.Tipdes);

		// Code 17 gets the camera message, while 18 and 19 share the storage message.
		if (requestCode == 17) {
			String tipRecord = "您的App的相机权限被拒绝，无法启动相机,请前往——设置>>更多应用>>已下载>>示例助手>>权限管理，允许相机权限";
			tipDes.setText(tipRecord);

		} else if (requestCode == 19
				|| requestCode == 18) {
			String tipRecord = "请前往——设置>>更多应用>>已下载>>示例助手>>权限管理，开启App的读写手机存储权限";
			tipDes.setText(tipRecord);
		}
	}

	@Override
	protected void back() {
		// The back action is delegated to the MainActivity singleton.
		MainActivity.getInstance().back();
	}

	private void choseRoleDialog(int type) {
		// The role dialog appears only when a login bean exists and its authState is not 1. Type 0
		// uses dialog_role_sel, and any other type uses the addmodel layout.
		if (UtilityTool.getLoginParserBean() != null) {
			if (UtilityTool.getLoginParserBean().getData().getAuthState() != 1) {
				Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(
						TabAdminFourActivity.this,
						type == 0 ? R.layout.dialog_role_sel
								: R.layout.dialog_role_sel_addmodel);
				dialog.show();
				setAuthDialogClick(dialog);
			}

		}
	}

	private void setAuthDialogClick(final Dialog dialog) {
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("接下来\n请重新选择您的角色");
		final Button okBtn = (Button) dialog.findViewById(R.id.okBtn);
		Button wait = (Button) dialog.findViewById(R.id.wait);
		ImageView close = (ImageView) dialog.findViewById(R.id.close);
		// The wait and close views are null-checked because a layout may lack them; okBtn and the
		// three rows are used without a check.
		if (wait != null) {
			wait.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
		}
		if (close != null) {
			close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
		}
		final LinearLayout yuangonglay = (LinearLayout) dialog
				.findViewById(R.id.yuangonglay);
		final LinearLayout kehulay = (LinearLayout) dialog
				.findViewById(R.id.kehulay);
		final LinearLayout gongyinglay = (LinearLayout) dialog
				.findViewById(R.id.gongyinglay);

		// The okBtn tag holds the selected role code as a string: "0" for none, or "10", "20" or
		// "30" for the three rows. Tapping a row toggles it and clears the other two, so at most
		// one row is selected. For example, tapping kehulay sets "20", and tapping it again resets
		// the tag to "0".
		okBtn.setTag("0");
		yuangonglay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setSelected(!v.isSelected());
				okBtn.setTag(v.isSelected() ? "10" : "0");
				kehulay.setSelected(false);
				gongyinglay.setSelected(false);

			}
		});
		kehulay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setSelected(!v.isSelected());
				okBtn.setTag(v.isSelected() ? "20" : "0");
				yuangonglay.setSelected(false);
				gongyinglay.setSelected(false);

			}
		});
		gongyinglay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setSelected(!v.isSelected());
				okBtn.setTag(v.isSelected() ? "30" : "0");
				yuangonglay.setSelected(false);
				kehulay.setSelected(false);


			}
		});
		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tag of 0 prompts the user to choose a role; any other value, for example 20,
				// is sent to chooseRole and the dialog closes.
				int tag = Integer.valueOf(v.getTag().toString());
				if (tag == 0) {
					showToastShort("请选择角色");
				} else {
					chooseRole(tag);
					dialog.dismiss();
				}

			}
		});
	}

	/**
	 * 设置角色
	 */
	private void chooseRole(final int role) {
		// Sends the role code, the user id and the device id as the token; if getDeviceId throws,
		// the fixed "android_monitor" is sent instead.
		LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
		requestDataMap.put("role", role);
		requestDataMap.put("userId", UtilityTool.getLoginParserBean().getData()
				.getId());
		try {
			requestDataMap.put("token", UtilityTool.getDeviceId());
		} catch (Exception e) {
			requestDataMap.put("token", "android_monitor");

		}
		RequestBean bean = new RequestBean();
		bean.setRequestDataMap(requestDataMap);
		bean.setParseClass(BaseParserBean.class);
		ServerUtil.chooseRole(bean, new DataCallbackListener() {
			@Override
			public void processData(int paramInt, final Object paramObject) {
				RunMainThread(paramInt, new SuccessListener() {
					@Override
					public void Success() {
						BaseParserBean parserBean = (BaseParserBean) paramObject;
						// Success here is the string code "0000". On success, the cached authState
						// is set to the chosen role and saved, and the broadcast makes this
						// activity's receiver rerun initData.
						if ("0000".equals(parserBean.getCode())) {
							LoginParserBean loginParserBean = UtilityTool
									.getLoginParserBean();
							loginParserBean.getData().setAuthState(role);
							UtilityTool.setLoginParserBean(loginParserBean);
							LocalBroadcastManager.getInstance(
									TabAdminFourActivity.this).sendBroadcast(
									new Intent("AuthStatus_UPDATE"));
							showToastShort("设置成功");
						} else {
							showToastShort(parserBean.getText());
						}
					}

					@Override
					public void fail() {
					}
				});
			}
		});
	}

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction("AuthStatus_UPDATE");
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mMessageReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// The receiver registered in initView is removed before the superclass teardown.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				mMessageReceiver);
		super.onDestroy();
	}

	private MessageReceiver mMessageReceiver;

	/**
	 * On "AuthStatus_UPDATE" it reruns initData, which rereads the token and rebinds every click
	 * listener; any exception thrown while doing so is swallowed.
	 */
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent.getAction().equals("AuthStatus_UPDATE")) {
					initData();
				}
			} catch (Exception e) {
			}
		}
	}
}
