/*
 * Shows a bottom-anchored form where a driver enters a name and an ID card number and attaches an
 * ID card photo and a driving licence photo, then submits them as a driver edit request. Tapping a
 * photo tile shows a tip dialog, then opens the camera or album through PhotoUtils.
 * onActivityResult optionally compresses the chosen file and hands it to upLoad. The returned file
 * id goes into whichever slot the stored "isIDPic" flag names, and submission sends the two ids.
 * Draft values are kept in the main SharedPreferences under four keys, so a reopened form restores
 * them. Those keys are cleared on successful submit or when the close icon is tapped.
 */
package com.hm.ztiancloud.activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.SelThdDataAdapter;
import com.hm.ztiancloud.domains.CarInfoParserBean;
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
 * initView must run before initData, because setSjDialog reads driverInfo, which initView takes
 * from the "KEY_OBJECT" extra.
 */
public class PutSjInfoDialogActivity extends BasicActivity {
	/**
	 * Request codes for PhotoUtils and onActivityResult; each selects how the returned image file
	 * is located before upload.
	 */
	protected static final int CAMERA_CODE = 100;
	protected static final int ALBUM_CODE = 101;
	protected static final int ZOOM_CODE = 102;

	private ListView listview;
	private DriverInfoParserBean driverInfo;
	private CarInfoParserBean carinfo;


	/**
	 * Taken from the first entry of the app's external files directories, so the three working
	 * image paths below sit in app-owned storage.
	 */
	public String SDCARD_DIR= ContextCompat.getExternalFilesDirs(App.getContext(),null)[0]
			.getAbsolutePath();

	private RatioImageView IdCardPic;//身份证的正反面
	private RatioImageView JsCardPic;//驾驶证
	private EditText IdCard;//身份证号码
	private String IdCardPicName;//身份证的名称
	private String JsCardPicName;//驾驶证名称
	/**
	 * The initial text is replaced in setSjDialog by the stored draft, which may be empty.
	 */
	private String JsCardNumValue="JsCardNumValue";//身份证号码
	private String NameTextValue="NameTextValue";//姓名
	private String XszPicName;//行驶证的名称
	private String CarHeadPicName;
	private EditText thsj_xm;//填写姓名
	private String Imgicon;

	/**
	 * The camera writes here; compressPath is overwritten by every compression, so only the latest
	 * result is kept.
	 */
	private String takePath=SDCARD_DIR+"/takePhoto.jpg";
	private String tempPath=SDCARD_DIR+"/tempPhoto.jpg";
	private String compressPath=SDCARD_DIR+"/tempPhotocompress.jpg";




	/**
	 * SharedPreferences keys holding the unsent draft: both uploaded file ids, the ID number and
	 * the name.
	 */
	private static final String IdCardPicNamePutKey="IdCardPicNamePutKey";
	private static final String JsCardPicNamePutKey="JsCardPicNamePutKey";
	private static final String JsCardNumKey="JsCardNumKey";
	private static final String NameTextKey="NameTextKey";


	private String idcard;

	/**
	 * Only ever set to false, by the two photo tile handlers; while it stays true,
	 * onActivityResult compresses before uploading.
	 */
	private boolean isIDPic=false;
	private boolean isCarXsz=false;
	private boolean isPressed=true;


	private int state;


	private String selBaseName;

	private SelThdDataAdapter adapter;


	@Override
	protected void initView() {
		setContentView(R.layout.sjinfo_pop);
		driverInfo=(DriverInfoParserBean)getIntent().getSerializableExtra("KEY_OBJECT");
		selBaseName=getIntent().getStringExtra("KEY_TYPE");

		// Full width and content height with bottom gravity make the activity appear as a sheet at
		// the bottom of the screen.
		getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT,
				android.view.WindowManager.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
		quanxian();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initData() {
		setSjDialog();

	}

	/**
	 * Sends the two uploaded file ids, the ID number and the name as a driver edit, with the user
	 * id read from the stored login token. A response code of 200 counts as success, whereas
	 * upLoad expects code 1.
	 */
	private void EditDriverInfo(String idcardImg, String drivingLicenceImg, String IdCard,String name) {
		showProgressDialog("正在提交信息...");
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("id", (JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN"))).getId());
		map.put("name", name);
		map.put("idCardImg", idcardImg);//身份证正反面
		map.put("drivingLicenceImg", drivingLicenceImg);//驾驶证照片
		map.put("idCardNo", IdCard);
		// baseName is sent only when the "KEY_TYPE" extra held a non-empty value.
		if(UtilityTool.isNotNull(selBaseName)){
			map.put("baseName", selBaseName);
		}

		RequestBean bean = new RequestBean();
		bean.setRequestDataMap(map);
		bean.setParseClass(CloudBaseParserBean.class);
		ServerUtil.editDriver(bean, new DataCallbackListener() {
			@Override public void processData(int statusCode, final Object paramObject) {
				RunMainThread(statusCode, new SuccessListener() {
					@Override public void Success() {
						CloudBaseParserBean carBean = (CloudBaseParserBean) paramObject;
						if (200 == carBean.getCode()) {
							showToastShort("提交成功，正在审核中");
							// After a successful submit the draft keys are removed, so the next
							// opening starts blank, and RESULT_OK tells the caller to refresh.
							UtilityTool.removeValueFromMainSP(App.getContext(),IdCardPicNamePutKey);
							UtilityTool.removeValueFromMainSP(App.getContext(),JsCardPicNamePutKey);
							UtilityTool.removeValueFromMainSP(App.getContext(),JsCardNumKey);
							UtilityTool.removeValueFromMainSP(App.getContext(),NameTextKey);
							setResult(RESULT_OK);
							back();
						} else {
							showToastShort(carBean.getMessage());
						}
					}
					@Override public void fail() {
					}
				});
			}
		});
	}

	private void setSjDialog() {
		Button button = (Button) this.findViewById(R.id.okBtn);
		ImageView close = (ImageView) findViewById(R.id.close);
		thsj_xm=(EditText)findViewById(R.id.thsj_xm);
		IdCard=(EditText)findViewById(R.id.IdCard);
		IdCardPic=(RatioImageView) findViewById(R.id.IdCardPic);

		JsCardPic=(RatioImageView) findViewById(R.id.JsCardPic);
		// The name from the passed driver object is shown first and is replaced below if a stored
		// draft name exists.
		thsj_xm.setText(
				driverInfo.getData().getDriver().getCustUser().getName());

		// Stored drafts are read into the fields before the two saves below overwrite the ID
		// number and name keys. The restore therefore uses the previous session's values, not the
		// text just saved.
		IdCardPicName = UtilityTool.getStringFromMainSP(App.getContext(), IdCardPicNamePutKey);
		JsCardPicName = UtilityTool.getStringFromMainSP(App.getContext(), JsCardPicNamePutKey);
		JsCardNumValue=UtilityTool.getStringFromMainSP(App.getContext(), JsCardNumKey);
		NameTextValue=UtilityTool.getStringFromMainSP(App.getContext(),NameTextKey);
		UtilityTool.saveStringToMainSP(App.getContext(), JsCardNumKey,IdCard.getText().toString());
		UtilityTool.saveStringToMainSP(App.getContext(), NameTextKey,thsj_xm.getText().toString());
		UtilityTool.Logcat("本地-------IdCardPicName:"+IdCardPicName);
		UtilityTool.Logcat("本地-------JsCardPicName:"+JsCardPicName);
		UtilityTool.Logcat("本地-------JsCardNumValue:"+JsCardNumValue);
		UtilityTool.Logcat("本地-------NameTextValue:"+NameTextValue);


		// For example, a stored number "11010..." from an earlier visit replaces the empty ID
		// field. With nothing stored, the field keeps its current text.
		if(UtilityTool.isNotNull(JsCardNumValue)){
			IdCard.setText(JsCardNumValue);
		}
		if(UtilityTool.isNotNull(NameTextValue)){
			thsj_xm.setText(NameTextValue);
		}


		// Previously uploaded file ids are turned into image URLs and displayed, so the photos
		// reappear without being uploaded again.
		if (UtilityTool.isNotNull(IdCardPicName)) {
			ImageLoader.getInstance().displayImage(
					UtilityTool.getImageUrl(IdCardPicName),
					IdCardPic, LoadLocalImageUtil.getInstance().getOptionsnormal());
		}
		if (UtilityTool.isNotNull(JsCardPicName)) {
			ImageLoader.getInstance().displayImage(
					UtilityTool.getImageUrl(JsCardPicName),
					JsCardPic, LoadLocalImageUtil.getInstance().getOptionsnormal());
		}

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				//清空本地保存的填写内容
				UtilityTool.removeValueFromMainSP(App.getContext(),IdCardPicNamePutKey);
				UtilityTool.removeValueFromMainSP(App.getContext(), JsCardPicNamePutKey);
				UtilityTool.removeValueFromMainSP(App.getContext(), JsCardNumKey);
				UtilityTool.removeValueFromMainSP(App.getContext(), NameTextKey );
				IdCard.setText("");
				thsj_xm.setText("");
				finish();
			}
		});

		button.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// The checks run in order and stop at the first failure: name, ID number present,
				// ID number passing IDCard.IDCardValidate, ID photo id, licence photo id.
				if(UtilityTool.isNull(thsj_xm.getText().toString())){
					showToastShort("请输入您的姓名");
					return;
				}
				if(UtilityTool.isNull(IdCard.getText().toString())){
					showToastShort("请输入您的身份证号");
					return;
				}
				if(!IDCard.IDCardValidate(IdCard.getText().toString())){
					showToastShort("您的身份证号不合法，请重新确认");
					return;
				}
				if(UtilityTool.isNull(IdCardPicName)){
					showToastShort("请上传您的身份证照片");
					return;
				}
				if(UtilityTool.isNull(JsCardPicName)){
					showToastShort("请上传您的驾驶证照片");
					return;
				}
				EditDriverInfo(IdCardPicName, JsCardPicName, IdCard.getText().toString(),
						thsj_xm.getText().toString());

			}
		});

		IdCardPic.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				// The typed ID number is saved before leaving for the camera, so the draft keeps
				// it while the other app is in front.
				UtilityTool.saveStringToMainSP(App.getContext(), JsCardNumKey,IdCard.getText().toString());
				// The tip dialog opens only when pressTimes() returns false.
				if (!pressTimes()) {
					isPressed = false;
					isIDPic = true;
					//记录本次上传的是身份证照片
					UtilityTool.saveIntToMainSP(App.getContext(),"isIDPic",1);
					final Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(PutSjInfoDialogActivity.this, R.layout.dialog_camera);
					dialog.show();

					setCameraTipDialog(dialog,R.mipmap.sfzicon);
				}

			}
		});

		JsCardPic.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				UtilityTool.saveStringToMainSP(App.getContext(), JsCardNumKey,IdCard.getText().toString());
				if (!pressTimes()) {
					isIDPic=false;
					isPressed = false;
					// A stored 0 routes the next upload result to the driving licence slot.
					UtilityTool.saveIntToMainSP(App.getContext(),"isIDPic",0);
					final Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(PutSjInfoDialogActivity.this, R.layout.dialog_camera);
					dialog.show();
					setCameraTipDialog(dialog,R.mipmap.jszicon);

				}

			}
		});

	}

	/**
	 * Fills the tip dialog with the sample picture for the chosen document, and wires its close
	 * icon and confirm button.
	 */
	private void setCameraTipDialog(final Dialog  tipdialog,int resourceId){
		ImageView close=(ImageView)tipdialog.findViewById(R.id.close);
		YuanJiaoImageView img=(YuanJiaoImageView)tipdialog.findViewById(R.id.img);
		Button okBtn=(Button)tipdialog.findViewById(R.id.okBtn);
		img.setImageResource(resourceId);
		close.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				tipdialog.dismiss();
			}
		});
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				tipdialog.dismiss();
				// The camera, write and read permissions are checked in turn under codes 17, 18
				// and 19. The picker opens only if all three checks pass. A failed check returns
				// at once, and the user must tap again after granting.
				if (!baseCheckPermission(Manifest.permission.CAMERA, 17)) {
					return;
				}
				if (!baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 18)) {
					return;
				}
				if (!baseCheckPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 19)) {
					return;
				}
					// The isFaceing flag is set to false before each pick, then the picker is told
					// to write a camera shot to takePath.
					PhotoUtils.isFaceing=false;
					PhotoUtils.getPhoto(PutSjInfoDialogActivity.this, CAMERA_CODE, ALBUM_CODE, takePath);
			}
		});

	}




	/**
	 * Checks only the camera permission on Android 6.0 and later. If it is missing, all three
	 * permissions are requested under code 0, which onRequestPermissionsResult leaves to the
	 * superclass.
	 */
	private void quanxian() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String[] permission={Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE
					
			};
			int checkPermission=checkSelfPermission(permission[0]);
			if(checkPermission!= PackageManager.PERMISSION_GRANTED){
				requestPermissions(permission,0);
			}
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Each of 17, 18 and 19 handles a denial, or an empty result array, by showing the
		// settings tip for that code.
		if (requestCode == 17) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
			} else {
				UtilityTool.Logcat("Result权限被拒绝");
				onNotShowRequestPermission(requestCode);
			}
		} else if (requestCode == 18) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
			} else {
				UtilityTool.Logcat("Result权限被拒绝");
				onNotShowRequestPermission(requestCode);
			}
		} else if (requestCode == 19) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
			} else {
				UtilityTool.Logcat("Result权限被拒绝");
				onNotShowRequestPermission(requestCode);
			}
		}
	}


	@Override
	protected void onNotShowRequestPermission(int requestCode) {
		super.onNotShowRequestPermission(requestCode);
		if (requestCode == 17) {
			Dialog dialog = DialogUtil.showSelfDefineViewDialog(PutSjInfoDialogActivity.this, R.layout.dialogtip);
			dialog.show();
			setTipDialog(dialog,requestCode);
		} else if (requestCode == 18) {
			Dialog dialog = DialogUtil.showSelfDefineViewDialog(PutSjInfoDialogActivity.this, R.layout.dialogtip);
			dialog.show();

			setTipDialog(dialog,requestCode);
		} else if (requestCode == 19) {
			Dialog dialog = DialogUtil.showSelfDefineViewDialog(PutSjInfoDialogActivity.this, R.layout.dialogtip);
			dialog.show();

			setTipDialog(dialog,requestCode);
		}
	}



	/**
	 * Code 17 shows camera instructions; 18 and 19 share the storage instructions. Each message
	 * includes the app name from resources.
	 */
	private void setTipDialog(final Dialog dialog,int Request){
		TextView tipDes=(TextView)dialog.findViewById(R.id.Tipdes);
		if(Request == 17){
			tipDes.setText("您的App的相机权限被拒绝，无法启动相机,请前往——设置>>更多应用>>已下载>>"
					+getResources().getString(R.string.app_name)+">>权限管理，允许相机权限");
		}else if(Request == 18){
			tipDes.setText("请前往——设置>>更多应用>>已下载>>"
					+getResources().getString(R.string.app_name)+">>权限管理，开启App的读写手机存储权限");
		}else if(Request == 19){
			tipDes.setText("请前往——设置>>更多应用>>已下载>>"
					+getResources().getString(R.string.app_name)+">>权限管理，开启App的读写手机存储权限");
		}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so no upload starts and the slots keep their
		// old ids.
		if(resultCode==this.RESULT_OK){

			if(requestCode ==CAMERA_CODE){
				// With isPressed true, the photo is compressed into compressPath and that file is
				// uploaded. Otherwise the original takePath file is sent. In both cases the upload
				// is skipped if the file is missing.
				if(isPressed){
//				改变照片的大小
					UtilityTool.compressImageByPixel(takePath,compressPath);
					File fileTem=new File(compressPath);
					if(fileTem.exists()){
						upLoad(compressPath);
					}
				}else{
					File fileTem=new File(takePath);
					if(fileTem.exists()){
						upLoad(takePath);
					}
				}
			}
			else
			if(requestCode==ALBUM_CODE && data != null){
				// The album returns a content Uri, which FileUtil resolves to a file path. An
				// empty result stops with a toast before anything is compressed or uploaded.
				String customPath = FileUtil.getFileAbsolutePath(this, data.getData());
				if(UtilityTool.isNull(customPath)){
					showToastShort("获取相册路径失败");
					return;
				}
				if(isPressed){
					UtilityTool.compressImageByPixel(customPath,compressPath);
					File fileTem=new File(compressPath);
					if(fileTem.exists()){
						upLoad(compressPath);
					}
				}else{
					File fileTem=new File(customPath);
					if(fileTem.exists()){
						upLoad(customPath);
					}
					}






			}else if(requestCode==ZOOM_CODE){
				// A result under ZOOM_CODE always compresses tempPath before uploading.
				UtilityTool.compressImageByPixel(tempPath,compressPath);
				File fileTem=new File(compressPath);
				if(fileTem.exists()){
					upLoad(compressPath);
				}

			}


		}

	}


	/**
	 * Uploads one file with fixed form fields and parses the reply as UploadFileParserBean. The
	 * success callback runs on the main thread via RunMainThread, since it updates views.
	 */
	private void upLoad(String filepath) {
		showProgressDialog("正在处理...");
		final LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("paramName","file" );
		map.put("fileImgSize","100");
		map.put("storeName","ds_upload");
		RequestBean requestBean = new RequestBean();
		requestBean.setRequestDataMap(map);
		requestBean.setParseClass(UploadFileParserBean.class);
		List<String> urls = new ArrayList<String>();
		urls.add(filepath);
		ServerUtil.uploadFile(urls,requestBean,new DataCallbackListener() {
			@Override public void processData(int paramInt, final Object paramObject) {
				RunMainThread(paramInt, new SuccessListener() {
					@Override public void Success() {
						final UploadFileParserBean bean = (UploadFileParserBean) paramObject;
						// Code 1 means the upload succeeded; any other code shows the server
						// message and leaves both slots unchanged.
						if (bean.getCode() == 1) {
							showToastShort("上传成功");
							Imgicon=bean.getFid();



							// The stored flag decides the slot: 1 fills the ID card slot. Any
							// other value, including the default 0 when nothing is stored, fills
							// the licence slot.
							if(UtilityTool.getIntFromMainSP(App.getContext(),"isIDPic",0)==1){

								IdCardPicName = Imgicon;
								UtilityTool.Logcat("新IdCardPicName------" + IdCardPicName);
								// The new id is stored as a draft value at once, so it is restored
								// if the form is reopened before submitting.
								UtilityTool.saveStringToMainSP(App.getContext(), IdCardPicNamePutKey,IdCardPicName);
								ImageLoader.getInstance().displayImage(
										UtilityTool.getImageUrl(IdCardPicName),
										IdCardPic, LoadLocalImageUtil.getInstance().getOptionsnormal());
							}else{

								JsCardPicName = Imgicon;
								UtilityTool.Logcat("新JsCardPicName------" + JsCardPicName);
								UtilityTool.saveStringToMainSP(App.getContext(), JsCardPicNamePutKey,JsCardPicName);
								ImageLoader.getInstance().displayImage(
										UtilityTool.getImageUrl(JsCardPicName),
										JsCardPic, LoadLocalImageUtil.getInstance().getOptionsnormal());
							}



						} else {
							showToastShort(bean.getMessage());
						}
					}

					@Override public void fail() {

					}
				});


			}
		});
	}



	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	public void finish() {
		super.finish();
		// Passing 0 for both animations removes the exit transition, so the sheet disappears
		// without animating.
		overridePendingTransition(0, 0);
	}

}
