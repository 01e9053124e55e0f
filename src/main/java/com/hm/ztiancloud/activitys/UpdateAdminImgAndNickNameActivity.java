/*
 * Lets an admin user edit the display name and avatar; both are prefilled from the cached admin
 * login bean. Tapping the avatar checks the camera and storage permissions and opens PhotoUtils to
 * take or pick a photo. onActivityResult compresses the result into compressPath, previews it and
 * uploads it, and a successful upload stores the returned fid in headImgicon. Submitting sends
 * that fid, or the existing avatar if no upload succeeded, together with the name to the server.
 * On success the work files are deleted, the cached admin bean is updated and the screen finishes
 * with RESULT_OK. Permission request codes 17, 18 and 19 stand for camera, write storage and read
 * storage in the checks, results and tip dialogs.
 */
package com.hm.ztiancloud.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.AdminCLoudToken;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.UploadFileParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.FileUtil;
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

public class UpdateAdminImgAndNickNameActivity extends BasicActivity {
    /**
     * Request codes passed to PhotoUtils.getPhoto and routed in onActivityResult.
     */
    protected static final int CAMERA_CODE = 100;
    protected static final int ALBUM_CODE = 101;
    protected static final int ZOOM_CODE = 102;
    /**
     * The first app-specific external files directory, computed when the instance is created; the
     * three work files below live in it.
     */
    public String SDCARD_DIR = ContextCompat.getExternalFilesDirs(App.getContext(), null)[0].getAbsolutePath();
    /**
     * Camera output target; the same path is read back on CAMERA_CODE.
     */
    private String takePath = SDCARD_DIR + "/takePhoto.jpg";
    private String tempPath = SDCARD_DIR + "/tempPhoto.jpg";
    /**
     * Every chosen image is compressed into this single file, which is then previewed and
     * uploaded.
     */
    private String compressPath = SDCARD_DIR + "/tempPhotocompress.jpg";
    private CircularImage headImg;
    /**
     * Empty until an upload succeeds; submit and the upload-failure path then fall back to the
     * cached avatar.
     */
    private String headImgicon;

    @Override
    protected void initView() {
        this.setContentView(R.layout.activity_updateimg_nick);
        showTitle("姓名和头像");
        showBack();
        // Asks for the permissions as soon as the screen opens, before the user taps the avatar.
        quanxian();

    }

    @Override
    protected void initData() {

        headImg = (CircularImage) findViewById(R.id.headImg);
        final EditText nickName = (EditText) findViewById(R.id.name);
        Button nextstep3Btn = (Button) findViewById(R.id.nextstep3Btn);
        nickName.setText(UtilityTool.getAdminCLoudLoginParserBean().getNickName());
        ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(UtilityTool.getAdminCLoudLoginParserBean().getAvatar()), headImg, LoadLocalImageUtil.getInstance().getOptions_rectanle_radius());
        headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pressTimes()) {
                    // The checks short-circuit, so read storage (19) is only checked once camera
                    // (17) and write storage (18) have passed, and the photo picker opens only
                    // when all three return true.
                    if (baseCheckPermission(Manifest.permission.CAMERA, 17) &&
                            baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 18) &&
                            baseCheckPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 19)) {
                        // Static flag set just before getPhoto so the camera starts facing the
                        // user.
                        PhotoUtils.isFaceing = true;//使用前置摄像头
                        PhotoUtils.getPhoto(UpdateAdminImgAndNickNameActivity.this, CAMERA_CODE, ALBUM_CODE, takePath);
                    }
                }
            }
        });
        nextstep3Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilityTool.isNull(nickName.getText().toString())) {
                    showToastShort(nickName.getHint().toString() + "不能为空");
                    return;
                }
                if (!pressTimes()) {
                    // Example: when no upload has succeeded, headImgicon is empty, so the current
                    // cached avatar is sent back unchanged along with the new name.
                    ModifyHeadImg(UtilityTool.isNull(headImgicon) ? UtilityTool.getAdminCLoudLoginParserBean().getAvatar() : headImgicon, nickName.getText().toString());
                }

            }
        });
    }

    /**
     * 权限获取
     */
    private void quanxian() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] pp = {Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            // Only the camera permission decides whether all three are requested; if the camera is
            // already granted, nothing is requested here.
            if (checkSelfPermission(pp[0]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(pp, 17);

            }

        }
    }

    private void ModifyHeadImg(final String avatar, final String nickName) {
        showProgressDialog("正在处理...");
        final LinkedHashMap<String, Object> responseDataMap = new LinkedHashMap<>();
        responseDataMap.put("avatar", avatar);
        responseDataMap.put("nickName", nickName);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(responseDataMap);
        requestBean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.modifyAdminUserInfo(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int paramInt, final Object paramObject) {
                // Uses RunAdminMainThread, the admin counterpart of RunMainThread used for the
                // upload below.
                RunAdminMainThread(paramInt, new SuccessListener() {

                    @Override
                    public void Success() {
                        final CloudBaseParserBean bean = (CloudBaseParserBean) paramObject;
                        // A null parse result removes the stored "SP_MAIN_Cookie" and asks the
                        // user to sign in again instead of reading the bean.
                        if (bean == null) {
                            showToastShort("数据返回异常，请退出应用，重新登录");
                            UtilityTool.removeValueFromMainSP(App.getContext(), "SP_MAIN_Cookie");
                            return;
                        }
                        if (200 == bean.getCode()) {
                            // Deletes the three work files so the next photo starts without
                            // leftovers.
                            File file = new File(takePath);
                            File tempfile = new File(tempPath);
                            File compressfile = new File(compressPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            if (tempfile.exists()) {
                                tempfile.delete();
                            }
                            if (compressfile.exists()) {
                                compressfile.delete();
                            }
                            CircularImage headImg = (CircularImage) findViewById(R.id.headImg);
                            ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(avatar), headImg, LoadLocalImageUtil.getInstance().getOptions_rectanle_radius());
                            // Updating the cached admin bean lets other screens read the new name
                            // and avatar without another request.
                            AdminCLoudToken adminBean = UtilityTool.getAdminCLoudLoginParserBean();

                            adminBean.setNickName(nickName);
                            adminBean.setAvatar(avatar);
                            UtilityTool.setAdminCloudLoginParserBean(adminBean);
                            setResult(RESULT_OK);
                            back();
                        } else {
                            showToastShort(bean.getMessage());

                        }

                    }

                    @Override
                    public void fail() {
                        // Failures show the callback's object text when one is present.
                        if (paramObject != null) {
                            showToastShort(paramObject.toString());
                        }
                    }
                });
            }
        });
    }

    //用户回应权限请求
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The indexes 0, 1 and 2 follow the order of the request array: camera, write storage,
        // read storage.
        if (requestCode == 17) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);

            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(17);
            }
            if (grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                UtilityTool.Logcat("Result权限被允许" + grantResults[1]);

            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(18);
            }
            if (grantResults.length > 0 && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                UtilityTool.Logcat("Result权限被允许" + grantResults[2]);

            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(18);
            }

        }
    }

    @Override
    protected void onNotShowRequestPermission(int requestCode) {
        super.onNotShowRequestPermission(requestCode);

        // All three codes show the same dialogtip layout; setTipDialog fills in the text that
        // matches the code.
        if (requestCode == 17) {
            final Dialog dialog1 = DialogUtil.showSelfDefineViewDialog(UpdateAdminImgAndNickNameActivity.this, R.layout.dialogtip);
            dialog1.show();
            setTipDialog(dialog1, requestCode);
        } else if (requestCode == 18) {
            final Dialog dialog1 = DialogUtil.showSelfDefineViewDialog(UpdateAdminImgAndNickNameActivity.this, R.layout.dialogtip);
            dialog1.show();
            setTipDialog(dialog1, requestCode);
        } else if (requestCode == 19) {
            final Dialog dialog1 = DialogUtil.showSelfDefineViewDialog(UpdateAdminImgAndNickNameActivity.this, R.layout.dialogtip);
            dialog1.show();
            setTipDialog(dialog1, requestCode);
        }

    }

    private void setTipDialog(final Dialog dialog1, int requestCode) {
        TextView Tipdes = (TextView) dialog1.findViewById(R.id.Tipdes);
        // Code 17 explains the camera permission; 18 and 19 share one storage-permission text.
        if (requestCode == 17) {
            Tipdes.setText("您的App的相机权限被拒绝，无法启动相机,请前往——设置>>更多应用>>已下载>>移动中天>>权限管理，允许相机权限");
        } else if (requestCode == 18 || requestCode == 19) {
            Tipdes.setText("请前往——设置>>更多应用>>已下载>>移动中天>>权限管理，开启App的读写手机存储权限");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled camera or album results are ignored, so the preview and headImgicon stay as
        // they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CAMERA_CODE:
                    handleImage(takePath);
                    break;
                case ALBUM_CODE:
                    if (data != null) {
                        // The album result is a content URI; FileUtil turns it into a file path
                        // before compressing, and a null intent is skipped.
                        handleImage(FileUtil.getFileAbsolutePath(UpdateAdminImgAndNickNameActivity.this, data.getData()));
                    }
                    break;
                case ZOOM_CODE:

                    // Compresses the image at tempPath into compressPath, uploads it, then
                    // previews it if the compressed file exists.
                    UtilityTool.compressImageByPixel(tempPath, compressPath);
                    upLoad(compressPath);
                    if (new File(compressPath).exists()) {
                        Bitmap bm = BitmapFactory.decodeFile(compressPath);
                        headImg.setImageBitmap(bm);
                    }
                    break;
            }
        }
    }

    private void handleImage(String filepath) {
        // Whether compressPath exists after compression decides between preview plus upload and
        // the "image not found" toast.
        UtilityTool.compressImageByPixel(filepath, compressPath);
        if (new File(compressPath).exists()) {
            Bitmap bm = BitmapFactory.decodeFile(compressPath);
            headImg.setImageBitmap(bm);
            upLoad(compressPath);
        } else {
            showToastShort("图片不存在");
        }
    }

    private void upLoad(String path) {
        final LinkedHashMap<String, Object> responseDataMap = new LinkedHashMap<>();
        // Fixed form parameters for the upload request, sent as they are together with the single
        // compressed file.
        responseDataMap.put("paramName", "file");
        responseDataMap.put("fileImgSize", "100");
        responseDataMap.put("storeName", "ds_upload");
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(responseDataMap);
        requestBean.setParseClass(UploadFileParserBean.class);
        List<String> files = new ArrayList<>();
        files.add(path);
        ServerUtil.uploadFile(files, requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {

                    @Override
                    public void Success() {
                        final UploadFileParserBean bean = (UploadFileParserBean) paramObject;
                        // Upload success is code 1, not 200; the returned fid is only kept here
                        // and reaches the server when the user submits.
                        if (bean.getCode() == 1) {
                            showToastShort("上传成功");
                            headImgicon = bean.getFid();
                        } else {
                            showToastShort(bean.getMessage());
                        }
                    }

                    @Override
                    public void fail() {
                        // The preview already shows the local file, so a failed upload switches
                        // the avatar view back to the last uploaded fid or the cached avatar.
                        ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(UtilityTool.isNull(headImgicon) ? UtilityTool.getAdminCLoudLoginParserBean().getAvatar() : headImgicon), headImg, LoadLocalImageUtil.getInstance().getOptions_rectanle_radius());
                    }
                });
            }
        });
    }
}
