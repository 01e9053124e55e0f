/*
 * A bottom-anchored dialog-style screen where a driver edits a name, an ID card number and two
 * pictures (the ID card image and the driving licence image), then submits them to the server.
 * Fields are filled first from drafts in the main shared preferences and otherwise from the
 * DriverInfoParserBean passed in the intent. Tapping a picture stores an "isIDPic" flag and opens
 * a camera tip dialog. The camera or album result then reaches onActivityResult and upLoad, which
 * use that flag to decide which picture receives the returned file id. The OK button validates and
 * calls EditDriverInfo; a successful submit or the close button clears the drafts.
 */
package com.hm.ztiancloud.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.SelThdDataAdapter;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.DriverInfoParserBean;
import com.hm.ztiancloud.domains.UploadFileParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.FileUtil;
import com.hm.ztiancloud.utils.IDCard;
import com.hm.ztiancloud.utils.JwtCloudUtils;
import com.hm.ztiancloud.utils.LoadLocalImageUtil;
import com.hm.ztiancloud.utils.PhotoUtils;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.wegits.RatioImageView;
import com.hm.ztiancloud.wegits.YuanJiaoImageView;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The window is resized to full width and wrapped height and pinned to the bottom in onCreate, so
 * the activity appears as a sheet over the previous screen. Progress dialogs, toasts, main-thread
 * dispatch and permission checks come from BasicActivity.
 */
public class EditSjInfoDialogActivity extends BasicActivity {
	private SelThdDataAdapter adapter;
	private ListView listview;
	private DriverInfoParserBean driverInfo;
	private String selBaseName;
	private int state;

	protected static final int CAMERA_CODE = 100;
	protected static final int ALBUM_CODE = 101;
	protected static final int ZOOM_CODE = 102;



	private EditText IdCard;
	private RatioImageView IdCardPic;
	private RatioImageView JsCardPic;
	/**
	 * The picture name fields hold the server file ids that the submit sends. Each is set from a
	 * draft, the driver record or a successful upload.
	 */
	private String IdCardPicName;
	private String JsCardPicName;
	private String CarHeadPicName;
	private String XszPicName;
	private EditText thsj_xm;

	/**
	 * Index 0 of getExternalFilesDirs is the primary app-specific external directory. The three
	 * paths below have fixed names, so each new capture or compression overwrites the previous
	 * file.
	 */
	public String SDCARD_DIR = ContextCompat.getExternalFilesDirs(App.getContext(), null)[0].getAbsolutePath();
	private String takePath = SDCARD_DIR + "/takePhoto.jpg";
	private String tempPath = SDCARD_DIR + "/tempPhoto.jpg";
	private String compressPath = SDCARD_DIR + "/tempPhotocompress.jpg";
	/**
	 * Starts true, and each picture tap sets it to false. Nothing shown sets it back, so after any
	 * tap onActivityResult takes the uncompressed branch.
	 */
	private boolean isPressed = true;
	private String Imgicon;
	private String cardtext;
	private String nametext;
	/**
	 * Keys for the draft values kept in the main shared preferences between openings. They are
	 * removed together on close and on a successful submit.
	 */
	private static final String IdCardPicNameKey = "IdCardPicNameKey";
	private static final String JsCardPicNameKey = "JsCardPicNameKey";
	private static final String IdCardTextStr = "IdCardTextStr";
	private static final String NameTextStr = "NameTextStr";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		UtilityTool.Logcat("onCreateInstanceState");
		setContentView(R.layout.sj_edit_info_pop);
		// setEdSjDialog dereferences driverInfo and its nested data without checks, so the caller
		// must supply a complete object under KEY_OBJECT.
		driverInfo = (DriverInfoParserBean) getIntent().getSerializableExtra("KEY_OBJECT");
		selBaseName = getIntent().getStringExtra("KEY_TYPE");

		this.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		this.getWindow().setGravity(Gravity.BOTTOM);
		// The permission request is made before the views are wired, so the system prompt can
		// appear as soon as the sheet opens.
		quanxian();
		setEdSjDialog(savedInstanceState);

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}
	/**
	 * Builds the edit request from the already validated values and sends it via
	 * ServerUtil.editDriver. The callback is routed through RunMainThread, so the toast, result
	 * and finish calls run on the UI thread.
	 */
	private void EditDriverInfo(String idcardImg, String driveingImg, String IdCardNo, String name) {


		showProgressDialog("提交中");

		LinkedHashMap<String, Object> hashMap = new LinkedHashMap<String, Object>();
		// The driver id is not taken from the intent. It comes from the login token saved in
		// preferences and decoded by JwtCloudUtils.
		hashMap.put("id", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
		hashMap.put("name", name);
		hashMap.put("idCardImg", idcardImg);

		hashMap.put("drivingLicenceImg", driveingImg);
		hashMap.put("idCardNo", IdCardNo);
		// baseName is sent only when the KEY_TYPE extra was present and passes isNotNull;
		// otherwise the key is omitted from the map.
		if (UtilityTool.isNotNull(selBaseName))
			hashMap.put("baseName", selBaseName);


		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(hashMap);
		// 返回结果解析类
		requestBean.setParseClass(CloudBaseParserBean.class);
		// 开始连接服务器提交数据
		ServerUtil.editDriver(requestBean, new DataCallbackListener() {
			@Override
			public void processData(int paramInt, final Object paramObject) {
				RunMainThread(paramInt, new SuccessListener() {
					@Override
					public void Success() {
						// This endpoint signals success with code 200, unlike the upload endpoint,
						// which uses 1. Any other code only shows the server message and keeps the
						// screen open.
						if (200 == ((CloudBaseParserBean) paramObject).getCode()) {
							showToastShort("提交成功，正在审核中");

							// Drafts are dropped so that the next opening falls back to the
							// server's driver record instead of stale local values.
							UtilityTool.removeValueFromMainSP(App.getContext(),IdCardPicNameKey);
							UtilityTool.removeValueFromMainSP(App.getContext(),JsCardPicNameKey);
							UtilityTool.removeValueFromMainSP(App.getContext(),IdCardTextStr);
							UtilityTool.removeValueFromMainSP(App.getContext(),NameTextStr);
							IdCard.setText("");

							setResult(RESULT_OK);
							finish();
						} else {
							showToastShort(((CloudBaseParserBean) paramObject).getMessage());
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
	 * Binds the views, restores the draft or driver values, and installs the listeners for close,
	 * submit and the two pictures.
	 */
	private void setEdSjDialog(Bundle savedInstanceState) {
		final Button button = (Button) this.findViewById(R.id.okBtn);
		final ImageView close = (ImageView) this.findViewById(R.id.close);
		final TextView thsj_ly = (TextView) this.findViewById(R.id.th_step1);
		thsj_xm = (EditText) this.findViewById(R.id.thsj_xm);
		IdCard = (EditText) this.findViewById(R.id.IdCard);
		IdCardPic = (RatioImageView) this.findViewById(R.id.IdCardPic);
		JsCardPic = (RatioImageView) this.findViewById(R.id.JsCardPic);
		thsj_ly.setText(driverInfo.getData().getDriver().getCustUser().getNote());
		thsj_xm.setText(driverInfo.getData().getDriver().getCustUser().getName());


		// Each value prefers the local draft and falls back to the driver record. For example,
		// with no ID image draft saved, IdCardPicName becomes driverExt.getIdCardImg(), while a
		// previously uploaded draft id wins over it.
		IdCardPicName = UtilityTool.getStringFromMainSP(App.getContext(),IdCardPicNameKey);
		JsCardPicName = UtilityTool.getStringFromMainSP(App.getContext(),JsCardPicNameKey);
		cardtext = UtilityTool.getStringFromMainSP(App.getContext(),IdCardTextStr);
		nametext = UtilityTool.getStringFromMainSP(App.getContext(),NameTextStr);
		UtilityTool.Logcat("本地-------IdCardPicName:" + IdCardPicName);
		UtilityTool.Logcat("本地-------JsCardPicName:" + JsCardPicName);
		UtilityTool.Logcat("本地-------IdCardTextStr:" + cardtext);
		UtilityTool.Logcat("本地-------NameTextStr:" + nametext);
		if (UtilityTool.isNull(IdCardPicName)) {
			IdCardPicName = driverInfo.getData().getDriver().getDriverExt().getIdCardImg();
		}
		if (UtilityTool.isNull(JsCardPicName)) {
			JsCardPicName = driverInfo.getData().getDriver().getDriverExt().getDrivingLicenceImg();
		}
		if (UtilityTool.isNull(cardtext)) {
			cardtext = driverInfo.getData().getDriver().getCustUser().getIdCardNo();
		}
		if (UtilityTool.isNull(nametext)) {
			nametext = driverInfo.getData().getDriver().getCustUser().getName();
		}
		// Picture names are turned into URLs by UtilityTool.getImageUrl before ImageLoader
		// displays them.
		ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(IdCardPicName), IdCardPic, LoadLocalImageUtil.getInstance().getOptionsnormal());
		ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(JsCardPicName), JsCardPic, LoadLocalImageUtil.getInstance().getOptionsnormal());
		IdCard.setText(cardtext);
		thsj_xm.setText(nametext);
		// Closing discards every draft and clears both text fields before finishing, so edits are
		// not restored on the next opening.
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilityTool.removeValueFromMainSP(App.getContext(),IdCardPicNameKey);
				UtilityTool.removeValueFromMainSP(App.getContext(),JsCardPicNameKey);
				UtilityTool.removeValueFromMainSP(App.getContext(),IdCardTextStr);
				UtilityTool.removeValueFromMainSP(App.getContext(),NameTextStr);
				IdCard.setText("");
				thsj_xm.setText("");
				finish();
			}
		});
		// The checks run in a fixed order and stop at the first failure: name, ID number present,
		// ID number valid, ID picture, licence picture. Only when all pass is the request sent.
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (UtilityTool.isNull(thsj_xm.getText().toString())) {
					showToastShort("请输入您的姓名");
					return;
				}
				if (UtilityTool.isNull(IdCard.getText().toString())) {

					showToastShort("请输入您的身份证号");
					return;
				}
				// The number must pass IDCard.IDCardValidate, not just be non-empty.
				if (!IDCard.IDCardValidate(IdCard.getText().toString())) {
					showToastShort("您的身份证号不合法，请重新确认");
					return;
				}
				if (UtilityTool.isNull(IdCardPicName)) {

					showToastShort("请上传您的身份证照片");
					return;
				}
				if (UtilityTool.isNull(JsCardPicName)) {

					showToastShort("请上传您的驾驶证照片");
					return;
				}

				EditDriverInfo(IdCardPicName, JsCardPicName, IdCard.getText().toString(), thsj_xm.getText().toString());
			}
		});

		// A tap acts only when pressTimes() returns false.
		IdCardPic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!pressTimes()) {
					isPressed = false;
					// The value 1 marks the ID card as the upload target. upLoad reads this flag
					// later, because the camera and album results carry no indication of which
					// picture was tapped.
					UtilityTool.saveIntToMainSP(App.getContext(), "isIDPic", 1);

					Dialog dialog=DialogUtil.showSelfDefineViewDialogCenter(EditSjInfoDialogActivity.this, R.layout.dialog_camera);
					dialog.show();
					setCameraTipDialog(dialog,R.mipmap.sfzicon);

				}
			}
		});
		JsCardPic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!pressTimes()) {
					isPressed = false;
					// The value 0 marks the licence picture. upLoad treats 0, and a missing flag
					// read with default 0, the same way.
					UtilityTool.saveIntToMainSP(App.getContext(), "isIDPic", 0);
					Dialog dialog=DialogUtil.showSelfDefineViewDialogCenter(EditSjInfoDialogActivity.this, R.layout.dialog_camera);
					dialog.show();
					setCameraTipDialog(dialog,R.mipmap.jszicon);

				}
			}
		});

	}
	/**
	 * Fills the camera tip dialog with the example image for the chosen document. Its OK button
	 * dismisses the dialog and launches PhotoUtils.getPhoto with the camera and album request
	 * codes and takePath as the capture target.
	 */
	private void setCameraTipDialog(final Dialog tipdialog, int id){
		ImageView Close=(ImageView) tipdialog.findViewById(R.id.close);
		YuanJiaoImageView theme_img=(YuanJiaoImageView) tipdialog.findViewById(R.id.img);
		Button open_camera=(Button) tipdialog.findViewById(R.id.okBtn);
		theme_img.setImageResource(id);
		Close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tipdialog.dismiss();
			}
		});
		open_camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tipdialog.dismiss();
				// Because of &&, the storage checks run only after the camera check returns true.
				// Each check uses its own request code, 17, 18 or 19, which
				// onRequestPermissionsResult and setTipDialog recognise.
				if(baseCheckPermission(Manifest.permission.CAMERA,17) && baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,18) && baseCheckPermission(Manifest.permission.READ_EXTERNAL_STORAGE,19)){
					PhotoUtils.isFaceing = false;
					PhotoUtils.getPhoto(EditSjInfoDialogActivity.this, CAMERA_CODE, ALBUM_CODE, takePath);
				}

			}
		});
	}
	/**
	 * On API 23 and above, this requests all three permissions with request code 0, but only when
	 * the camera permission is not yet granted.
	 */
	private void quanxian(){
		// 6.0以上需要进行权限申请
		if (Build.VERSION.SDK_INT >= 23) {
			String[] startPermissions = new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
			// Only the camera permission is checked. If the camera is granted but storage is not,
			// no request is made here.
			if (checkSelfPermission(startPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(startPermissions, 0);
			}
		}
	}
	//6.0手动申请权限的结果
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Only codes 17, 18 and 19 are handled, and only the first grant result is inspected.
		// Results for code 0 from the startup request reach just the superclass.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if(requestCode == 17){
			if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED) {
				UtilityTool.Logcat("Result权限被允许"+grantResults[0]);
			}else{
				UtilityTool.Logcat("Result权限被拒绝");
				onNotShowRequestPermission(requestCode);
			}
		}else if(requestCode == 18){
			if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED) {
				UtilityTool.Logcat("Result权限被允许"+grantResults[0]);
			}else{
				UtilityTool.Logcat("Result权限被拒绝");
				onNotShowRequestPermission(requestCode);
			}
		}else if(requestCode == 19){
			if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED) {
				UtilityTool.Logcat("Result权限被允许"+grantResults[0]);
			}else{
				UtilityTool.Logcat("Result权限被拒绝");
				onNotShowRequestPermission(requestCode);
			}
		}
	}
	/**
	 * On a denial, shows the dialogtip layout and lets setTipDialog choose the text for the
	 * request code.
	 */
	@Override
	protected void onNotShowRequestPermission(int requestCode) {
		super.onNotShowRequestPermission(requestCode);
		if(requestCode == 17){
			Dialog dialog =DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
			dialog.show();
			setTipDialog(dialog,requestCode);
		}else if(requestCode == 18){
			Dialog dialog =DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
			dialog.show();
			setTipDialog(dialog,requestCode);
		}else if(requestCode == 19){
			Dialog dialog =DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
			dialog.show();
			setTipDialog(dialog,requestCode);
		}
	}
	/**
	 * Code 17 gets the camera settings instruction. Codes 18 and 19 get the same storage
	 * instruction. Each message embeds the app name from resources.
	 */
	private void setTipDialog(Dialog dialog,int request){
		TextView Tipdes=(TextView) dialog.findViewById(R.id.Tipdes);
		if(request==17){
			Tipdes.setText("您的App的相机权限被拒绝，无法启动相机,请前往——设置>>更多应用>>已下载>>"+getResources().getString(R.string.app_name)+">>权限管理，允许相机权限");
		}else if(request==18){
			Tipdes.setText("请前往——设置>>更多应用>>已下载>>"+getResources().getString(R.string.app_name)+">>权限管理，开启App的读写手机存储权限");
		}else if(request==19){
			Tipdes.setText("请前往——设置>>更多应用>>已下载>>"+getResources().getString(R.string.app_name)+">>权限管理，开启App的读写手机存储权限");
		}
	}
	/**
	 * Routes a picked or captured image to upLoad. Cancelled or failed results are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (Activity.RESULT_OK == resultCode) {
			if (requestCode == CAMERA_CODE){
				// While isPressed is true, the image is first compressed into compressPath and
				// uploaded only if that file exists. Otherwise the original file is uploaded as it
				// is.
				if (isPressed) {
					UtilityTool.compressImageByPixel(takePath, compressPath);
					File cropimg = new File(compressPath);
					if (cropimg.exists()) {
						upLoad(compressPath);
					}
				} else {
					File cropimg = new File(takePath);
					if (cropimg.exists()) {
						upLoad(takePath);
					}
				}
			}else if(requestCode == ALBUM_CODE) {
				if(data != null) {
					// The album result's content URI is resolved to a file path by FileUtil. A
					// null or empty path shows a toast and stops.
					String path = FileUtil.getFileAbsolutePath(this, data.getData());
					if(UtilityTool.isNull(path)) {
						showToastShort("获取相册路径失败");
						return;
					} else {
						if (isPressed) {
							UtilityTool.compressImageByPixel(path, compressPath);
							File cropimg = new File(compressPath);
							if (cropimg.exists()) {
								upLoad(compressPath);
							}
						} else {
							File cropimg = new File(path);
							if (cropimg.exists()) {
								upLoad(path);
							}
						}
					}
				}

			}else if(requestCode == ZOOM_CODE){
				//裁剪成功后
				UtilityTool.compressImageByPixel(tempPath, compressPath);
				// The cropped output in tempPath is compressed, and the upload happens only if
				// compressPath was produced.
				File cropimg = new File(compressPath);
				if (cropimg.exists()) {
					upLoad(compressPath);
				}
			}

		}
	}

	/**
	 * Uploads one file to the "ds_upload" store and puts the returned fid into whichever picture
	 * the isIDPic flag names. It also saves that fid as a draft so it survives reopening.
	 */
	private void upLoad(final String filepath) {
		showProgressDialog("正在处理...");
		LinkedHashMap<String, Object> hashMap = new LinkedHashMap<String, Object>();
		hashMap.put("paramName", "file");
		hashMap.put("fileImgSize", "100");
		hashMap.put("storeName", "ds_upload");

		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(hashMap);
		// 返回结果解析类
		requestBean.setParseClass(UploadFileParserBean.class);
		List<String> filespath = new ArrayList<String>();
		filespath.add(filepath);
		// 开始连接服务器提交数据
		ServerUtil.uploadFile(filespath, requestBean, new DataCallbackListener() {
			@Override
			public void processData(int paramInt, final Object paramObject) {
				RunMainThread(paramInt, new SuccessListener() {
					@Override
					public void Success() {

						UploadFileParserBean bean = (UploadFileParserBean) paramObject;
						// Upload success is code 1. Any other code shows the server message and
						// leaves the current picture unchanged.
						if (bean.getCode() == 1) {
							showToastShort("上传成功");
							Imgicon = bean.getFid();

							// The flag written by the last picture tap decides the target. For
							// example, after tapping the licence picture the flag is 0, so the fid
							// goes to JsCardPicName.
							if (UtilityTool.getIntFromMainSP(App.getContext(), "isIDPic", 0) == 1) {
								IdCardPicName = Imgicon;
								UtilityTool.Logcat("新IdCardPicName------"+IdCardPicName);
								UtilityTool.saveStringToMainSP(App.getContext(),IdCardPicNameKey,IdCardPicName);
								ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(IdCardPicName), IdCardPic, LoadLocalImageUtil.getInstance().getOptionsnormal());
							} else {
								JsCardPicName = Imgicon;
								UtilityTool.Logcat("新JsCardPicName------"+JsCardPicName);
								UtilityTool.saveStringToMainSP(App.getContext(),JsCardPicNameKey,JsCardPicName);
								ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(JsCardPicName), JsCardPic, LoadLocalImageUtil.getInstance().getOptionsnormal());
							}
						} else {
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
	 * Only the ID number text is saved as a draft here. setEdSjDialog reads it back on the next
	 * opening, unless it was cleared.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		UtilityTool.saveStringToMainSP(App.getContext(),IdCardTextStr,IdCard.getText().toString());
	}
	/**
	 * Passing zero for both animations makes the sheet close without a transition.
	 */
	@Override
	public void finish() {
		super.finish();
		this.overridePendingTransition(0, 0);
	}
}
