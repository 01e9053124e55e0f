/*
 * Lets the signed-in user change their avatar, and also their name if the stored login token has
 * none yet, then saves both to the server. Tapping the avatar first shows an explanation dialog.
 * quanxian then checks permissions and getPhoto offers album or camera. onActivityResult passes
 * the chosen file to handleImage, which compresses it into compressPath, previews it and calls
 * upLoad. upLoad stores the returned file id in headImgicon, the one piece of state shared between
 * picking and submitting. The next button sends that id, or the existing avatar if no upload
 * succeeded, through ModifyHeadImg, which on success clears the temporary files, updates the
 * cached login bean and returns RESULT_OK.
 */
package com.hm.ztiancloud.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.CloudToken;
import com.hm.ztiancloud.domains.UploadFileParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.FileUtil;
import com.hm.ztiancloud.utils.JwtCloudUtils;
import com.hm.ztiancloud.utils.LoadLocalImageUtil;
import com.hm.ztiancloud.utils.PhotoUtils;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.wegits.CircularImage;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class UpdateImgAndNickNameActivity extends BasicActivity {
	private CircularImage headImg;
	/**
	 * Server file id from the most recent successful upload; it stays null until then, so
	 * ModifyHeadImg and the upload failure path fall back to the avatar already on record.
	 */
	private String headImgicon;
	/**
	 * Request codes handed to the camera and album intents and matched again in onActivityResult.
	 */
	protected static final int CAMERA_CODE = 100;
	protected static final int ALBUM_CODE = 101;
	protected static final int ZOOM_CODE = 102;
	/**
	 * Index 0 is the first app-specific external files directory; the three temporary image paths
	 * below are all built on it.
	 */
	public String SDCARD_DIR = ContextCompat.getExternalFilesDirs(App.getContext(), null)[0].getAbsolutePath();
	private String takePath = SDCARD_DIR+"/takePhoto.jpg";
	private String tempPath = SDCARD_DIR+"/tempPhoto.jpg";
	/**
	 * Compressed copy that is previewed and uploaded; it is deleted with the other two files once
	 * the server accepts the change.
	 */
	private String compressPath = SDCARD_DIR+"/tempPhotocompress.jpg";
	@Override
	protected void initView() {
		setContentView(R.layout.activity_updateimg_nick);
		showTitle("姓名和头像");
		showBack();
	}

	@Override
	protected void initData() {
		headImg =  (CircularImage) findViewById(R.id.headImg);
		final EditText nickName = (EditText) findViewById(R.id.name);
		Button next = (Button) findViewById(R.id.nextstep3Btn);
		// The login bean is decoded from the token kept in main shared preferences; its name and
		// avatar fill the form and serve as fallbacks on submit.
		final CloudToken loginbean = JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN"));
		nickName.setText(loginbean.getName());
		// An existing name locks the field, so only users without a name can enter one; the avatar
		// stays editable either way.
		if (UtilityTool.isNotNull(loginbean.getName())){
			nickName.setEnabled(false);
		}else {
			nickName.setEnabled(true);
		}

		ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(loginbean.getAvatar()), headImg, LoadLocalImageUtil.getInstance().getOptions_rectanle_radius());
		headImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No system permission prompt is shown until the user confirms this explanation;
				// the close icon only dismisses it, while OK continues into quanxian.
				Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(UpdateImgAndNickNameActivity.this, R.layout.dialog_permission);
				dialog.show();
				setPermissionDialog(dialog,getResources().getString(R.string.app_name).concat(
						"目的：为了修改用户头像，拍摄照片需要使用到相机功能，将要申请系统相机权限，选择相册本地图片，需要申请文件读取权限"));
			}

			private void setPermissionDialog(final Dialog dialog, String content) {
				Button okBtn = (Button) dialog.findViewById(R.id.okBtn);
				TextView contentTv = (TextView) dialog.findViewById(R.id.content_tv);
				ImageView closeIv = (ImageView) dialog.findViewById(R.id.close);
				closeIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});
				contentTv.setText(content);
				okBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
						quanxian();

					}
				});
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// An empty name is rejected with a toast built from the field's hint text followed
				// by 不能为空.
				if (UtilityTool.isNull(nickName.getText().toString())){
					showToastShort(nickName.getHint().toString()+"不能为空");
				}else {
					if (!pressTimes()){
						// Sends the uploaded file id if there is one, otherwise the current
						// avatar, so submitting without a new photo keeps the old picture.
						ModifyHeadImg(UtilityTool.isNull(headImgicon)?loginbean.getAvatar():headImgicon,nickName.getText().toString());
					}
				}
            }
        });
	}
	private void quanxian() {
		 // On API 23 and up only the camera permission is tested; if it is missing, all three
		 // permissions are requested together under code 17 and the picker is not opened, so the
		 // user taps the avatar again after granting. Below 23 the picker opens directly.
		 if (Build.VERSION.SDK_INT >= 23){
				/**
				 * 检查是否有拍照权限，没有则申请相机和存储权限
				 */
				String[] permissions = {
						Manifest.permission.CAMERA,
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE
				};
				int checkCall = checkSelfPermission(permissions[0]);
				if (checkCall != PackageManager.PERMISSION_GRANTED) {
					requestPermissions(permissions, 17);
				}else {
					if (!pressTimes()) {
						PhotoUtils.isFaceing = true;
						getPhoto(UpdateImgAndNickNameActivity.this,CAMERA_CODE,ALBUM_CODE,takePath);
					}
				}
			}else {
				if (!pressTimes()) {
					PhotoUtils.isFaceing = true;
					getPhoto(UpdateImgAndNickNameActivity.this,CAMERA_CODE,ALBUM_CODE,takePath);
				}
			}
	}
	/**
	 * Item 0 of the list is the album and item 1 is the camera, following the order of the items
	 * array. The codes 1, 2 and 3 passed to baseCheckPermission come back in
	 * onRequestPermissionsResult when a prompt is needed.
	 */
	public void getPhoto(final Activity activity, final int cameraCode, final int albumCode, final String tempPath) {
		String[] items = new String[] { "相册", "拍照" };
		/**检查是否有存储和拍照权限*/
		AlertDialog.Builder abd = new AlertDialog.Builder(activity).setTitle("选择图片").setItems(items,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int item) {
						if (item == 1) {//拍照
							if (baseCheckPermission(Manifest.permission.CAMERA, 1)) {
								// 启动拍照, 并保存到临时文件
								PhotoUtils.getPhotoFromCamera(activity, cameraCode, tempPath);
							}
						} else {//相册
							// The read check runs only if the write check passes, because &&
							// short-circuits.
							if (baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 2) &&
									baseCheckPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 3)) {
								// 启动相册，并获取返回的图片
								PhotoUtils.getPhotoFromAlbum(activity, albumCode);
							}
						}
                    }
                });
		abd.create().show();
	}

	/**
	 * 修改头像和姓名请求
	 */
	private void ModifyHeadImg(final String fieldId,final String Name) {
		// The request always carries roleFlag 2 and the id of the current login bean, together
		// with the avatar file id and the name.
		showProgressDialog("正在处理...");
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("roleFlag", 2);
		map.put("userId", getLoginBean().getId());
		map.put("avatar", fieldId);
		map.put("name", Name);

		RequestBean bean = new RequestBean();
		bean.setRequestDataMap(map);
		bean.setParseClass(CloudBaseParserBean.class);

		ServerUtil.modifyUserInfo(bean, new DataCallbackListener() {
			@Override
			public void processData(int RESULTCODE, final Object paramObject) {
				RunMainThread(RESULTCODE, new SuccessListener() {
					@Override
					public void Success() {
						CloudBaseParserBean bean = (CloudBaseParserBean) paramObject;
						// Only server code 200 counts as saved; any other code shows the server's
						// message and leaves the screen open.
						if (200 == bean.getCode()) {
							// The temporary files are deleted only after a successful save, so a
							// failed request keeps them on disk.
							File file = new File(takePath);
							File file1 = new File(tempPath);
							File file2 = new File(compressPath);
							if (file.exists()){
								file.delete();
							}
							if (file1.exists()){
								file1.delete();
							}
							if (file2.exists()){
								file2.delete();
							}
							ImageView headImgshow = (ImageView) findViewById(R.id.headImg);
							ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(fieldId), headImgshow, LoadLocalImageUtil.getInstance().getOptions_rectanle_radius());
							// The cached login bean is updated so later reads of it see the new
							// name and avatar, and RESULT_OK lets the caller refresh before back
							// closes this screen.
							CloudToken newloginbean = getLoginBean();
							newloginbean.setAvatar(fieldId);
							newloginbean.setName(Name);
							UtilityTool.setCloudLoginParserBean(newloginbean);
							setResult(RESULT_OK);

							back();
						} else {
							showToastShort(bean.getMessage());
						}
					}
					
					@Override
					public void fail() {
						if (paramObject != null){
							showToastShort(paramObject.toString());
						}
						
					}
				});

			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 17 holds camera, write and read, in that order, and each slot is checked on its
		// own. A denied camera opens tip 17 and denied storage opens tip 18. A short or empty
		// result array counts as denial, so a cancelled prompt can open several tip dialogs.
		if (requestCode == 17){
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				UtilityTool.Logcat("Result权限被允许"+grantResults[0]);
			}else {
				UtilityTool.Logcat("Result权限被拒绝");
				onNotShowRequestPermission(17);
			}
			if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED){
				UtilityTool.Logcat("Result权限被允许"+grantResults[1]);
			}else {
				UtilityTool.Logcat("Result权限被拒绝");
				onNotShowRequestPermission(18);
			}
			if (grantResults.length > 2 && grantResults[2] == PackageManager.PERMISSION_GRANTED){
				UtilityTool.Logcat("Result权限被允许"+grantResults[2]);
			}else {
				UtilityTool.Logcat("Result权限被拒绝");
				onNotShowRequestPermission(18);
			}
		}else if (requestCode == 1){
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				UtilityTool.Logcat("Result权限被允许"+grantResults[0]);
			}else {
				UtilityTool.Logcat("Result权限被拒绝");
				onNotShowRequestPermission(17);
			}
		}else if (requestCode == 2){
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				UtilityTool.Logcat("Result权限被允许"+grantResults[0]);
			}else {
				UtilityTool.Logcat("Result权限被拒绝");
				onNotShowRequestPermission(19);
			}
		}else if (requestCode == 3){
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				UtilityTool.Logcat("Result权限被允许"+grantResults[0]);
			}else {
				UtilityTool.Logcat("Result权限被拒绝");
				onNotShowRequestPermission(19);
			}
		}
	}

	@Override
	protected void onNotShowRequestPermission(int requestCode) {
		super.onNotShowRequestPermission(requestCode);
		// Codes 17, 18 and 19 each open the same tip layout with a code-specific text; any other
		// code shows nothing.
		if (requestCode == 17){
			Dialog dialog = DialogUtil.showSelfDefineViewDialog(UpdateImgAndNickNameActivity.this, R.layout.dialogtip);
			dialog.show();
			setTipDialog(dialog,requestCode);
		}else if (requestCode == 18){
			Dialog dialog = DialogUtil.showSelfDefineViewDialog(UpdateImgAndNickNameActivity.this, R.layout.dialogtip);
			dialog.show();
			setTipDialog(dialog,requestCode);
		}else if (requestCode == 19){
			Dialog dialog = DialogUtil.showSelfDefineViewDialog(UpdateImgAndNickNameActivity.this, R.layout.dialogtip);
			dialog.show();
			setTipDialog(dialog,requestCode);
		}
	}
	private void setTipDialog(final Dialog dialog, int request) {
		TextView Tipdes = (TextView)dialog.findViewById(R.id.Tipdes);
		// Tip 17 is about the camera; tips 18 and 19 show identical storage text.
		if (request == 17){
			Tipdes.setText("您的App的相机权限被拒绝，无法启动相机,请前往——设置>>更多应用>>已下载>>"+ App.getContext().getString(R.string.app_name) +">>权限管理，允许相机权限");
		}else if (request == 18){
			Tipdes.setText("请前往——设置>>更多应用>>已下载>>"+ App.getContext().getString(R.string.app_name) +">>权限管理，开启App的读写手机存储权限");
		}else if (request == 19){
			Tipdes.setText("请前往——设置>>更多应用>>已下载>>"+ App.getContext().getString(R.string.app_name) +">>权限管理，开启App的读写手机存储权限");
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);




		// Cancelled results are ignored. A camera result is read from takePath, and an album
		// result is resolved from its content URI to a file path, skipped when the intent data is
		// null.
		if (resultCode == Activity.RESULT_OK ) {
			if (requestCode == CAMERA_CODE) {
				/**
				 * 拍照为了节省内存和方便，此处需对成像文件进行处理
				 */
				handleImage(takePath);
			} else if (requestCode == ALBUM_CODE && data != null) {
					handleImage(FileUtil.getFileAbsolutePath(this, data.getData()));
			}else if (requestCode == ZOOM_CODE){
				//获取裁剪后的图片
				UtilityTool.compressImageByPixel(tempPath, compressPath);
				//上传图片
				upLoad(compressPath);
				final File file = new File(compressPath);
				if (file.exists()){
					Bitmap bitmap = BitmapFactory.decodeFile(compressPath);
					headImg.setImageBitmap(bitmap);
				}
			}
		}

	}
	private void upLoad(final String filepath) {
		showProgressDialog("请稍候....");
		LinkedHashMap<String,Object> map = new LinkedHashMap<String,Object>();
		// The file goes up under the form field "file" into the store "ds_upload"; the parsed
		// response carries the new file id.
		map.put("paramName", "file");
		map.put("storeName", "ds_upload");
		RequestBean bean = new RequestBean();
		bean.setRequestDataMap(map);
		bean.setParseClass(UploadFileParserBean.class);

		List<String> files = new ArrayList<String>();
		files.add(filepath);
		ServerUtil.uploadFile(files, bean, new DataCallbackListener() {
			@Override
			public void processData(int paramInt, final Object paramObject) {
				RunMainThread(paramInt, new SuccessListener() {
					@Override
					public void Success() {
						UploadFileParserBean bean = (UploadFileParserBean) paramObject;
						// This upload treats code 1 as success, unlike the 200 checked in
						// ModifyHeadImg; the returned fid becomes the avatar value sent on submit.
						if (bean.getCode() == 1) {
							showToastShort("上传成功");
							headImgicon = bean.getFid();
						}else {
							showToastShort(bean.getMessage());
						}
					}

					@Override
					public void fail() {
						// A failed upload replaces the local preview with the server image, using
						// the previous uploaded id if any, else the login avatar.
						ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(UtilityTool.isNull(headImgicon)?getLoginBean().getAvatar():headImgicon), headImg, LoadLocalImageUtil.getInstance().getOptions_rectanle_radius());
					}
				});
			}
		});
	}
	private void handleImage(String filepath) {
		// The image is compressed first, and only an existing compressed file is previewed and
		// uploaded; otherwise the user gets a toast and nothing is sent.
		UtilityTool.compressImageByPixel(filepath, compressPath);
		final File file = new File(compressPath);
		if (file.exists()){
			Bitmap bitmap = BitmapFactory.decodeFile(compressPath);
			headImg.setImageBitmap(bitmap);
			upLoad(compressPath);
		}else {
			showToastShort("图片不存在");
		}
	}
}
