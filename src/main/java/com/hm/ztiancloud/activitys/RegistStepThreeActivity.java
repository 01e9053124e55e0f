/*
 * Third registration step: collects a display name and an optional avatar, registers the account,
 * then logs in automatically. initData splits the "KEY_VALUE" extra into phone and password.
 * Tapping the avatar shows an explanation dialog, then quanxian checks permissions and opens the
 * photo picker. onActivityResult compresses the picked image, shows it and uploads it, storing the
 * returned fid in headImgicon. The next button sends the name and headImgicon through Regist; on
 * code 200 Regist calls Login, which saves the credentials and token and opens MainActivity. The
 * type read from "KEY_TYPE" picks the register endpoint and how the phone is sent.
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
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.CloudLoginResponseParserBean;
import com.hm.ztiancloud.domains.UploadFileParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.FileUtil;
import com.hm.ztiancloud.utils.JwtCloudUtils;
import com.hm.ztiancloud.utils.MyToast;
import com.hm.ztiancloud.utils.PhotoUtils;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.wegits.CircularImage;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 注册第三步
 */
public class RegistStepThreeActivity extends BasicActivity {
    /**
     * Request codes matched in onActivityResult. CAMERA_CODE and ALBUM_CODE are passed to the
     * photo helpers; a ZOOM_CODE result compresses tempPath instead of a picked file.
     */
    protected static final int CAMERA_CODE = 100;
    protected static final int ALBUM_CODE = 101;
    protected static final int ZOOM_CODE = 102;
    /**
     * Evaluated when the activity instance is built, from the first app-specific external files
     * directory of the application context. Every image path below is a fixed file name in this
     * directory, so each pick overwrites the previous one.
     */
    public String SDCARD_DIR = ContextCompat.getExternalFilesDirs(App.getContext(), null)[0].getAbsolutePath();
    //拍照临时图片路径
    private String takePath = SDCARD_DIR + "/takePhoto.jpg";
    /**
     * tempPath is the source only for the ZOOM_CODE branch. compressPath is the output of every
     * compression and is the file that is both displayed and uploaded.
     */
    private String tempPath = SDCARD_DIR + "/tempPhoto.jpg";
    private String compressPath = SDCARD_DIR + "/tempPhotocompress.jpg";
    private CircularImage headImg;
    private Button nextstep3Btn;
    /**
     * Sent as the headImg parameter on registration. It keeps "head" unless an upload answers with
     * code 1, which replaces it with the returned fid.
     */
    private String headImgicon = "head";
    /**
     * From the "KEY_TYPE" extra, default 0. The value 1 makes Regist append "_" to the phone, 2
     * selects ServerUtil.Regist1, and any other value uses ServerUtil.Regist.
     */
    private int type;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_regist_step_three);

        showTitle("姓名和头像");
        showBack();
        type = getIntent().getIntExtra("KEY_TYPE", 0);
    }

    @Override
    protected void initData() {
        String keyvalue = getIntent().getStringExtra("KEY_VALUE");
        headImg = (CircularImage) findViewById(R.id.headImg);
        final EditText nickName = (EditText) findViewById(R.id.name);
        nextstep3Btn = (Button) findViewById(R.id.nextstep3Btn);
        // The extra must hold at least "phone,password"; array[0] and array[1] are read only when
        // the button is clicked, so too few parts fail at that point, and a missing extra fails
        // here at split.
        final String[] array = keyvalue.split(",");

        headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Explains why camera and storage access are needed before any system prompt
                // appears. Only okBtn continues to quanxian; the close icon just dismisses the
                // dialog, so no permission is requested.
                final Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(RegistStepThreeActivity.this, R.layout.dialog_permission);
                dialog.show();
                setPermissionDialog(dialog, (RegistStepThreeActivity.this.getResources().getString(R.string.app_name).concat("目的：为了修改用户头像，拍摄照片需要使用到相机功能，将要申请系统相机权限，选择相册本地图片，需要申请文件读取权限")));
            }

            private void setPermissionDialog(final Dialog dialog, String content) {
                Button submit = (Button) dialog.findViewById(R.id.okBtn);
                TextView view = (TextView) dialog.findViewById(R.id.content_tv);
                ImageView close = (ImageView) dialog.findViewById(R.id.close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                view.setText(content); // 要显示的内容
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        quanxian();
                    }
                });
            }
        });

        nextstep3Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name blocks registration; the field's hint text names the field in the
                // toast.
                if (UtilityTool.isNull(nickName.getText().toString())) {
                    showToastShort(nickName.getHint().toString() + "不能为空");
                } else {
                    // When pressTimes() returns true the click is dropped before the button is
                    // disabled, so no second registration request starts.
                    if (pressTimes()) {
                        return;
                    }
                    // Disabled and grey until a Regist callback runs; both Success and fail turn
                    // it back on and restore the orange background.
                    nextstep3Btn.setEnabled(false);
                    nextstep3Btn.setBackgroundResource(R.drawable.radius_status_rectangle_gray);
                    showProgressDialog("请稍候...");
                    //注册操作
                    Regist(array[0], array[1], nickName.getText().toString(), headImgicon);
                }
            }
        });
    }

    private void quanxian() {
        // On Android M and later only the camera grant is checked. If it is missing, all three
        // permissions are requested with code 17 and the picker does not open; the user has to tap
        // the avatar again after granting. Before M, this class's own getPhoto dialog is used
        // instead of PhotoUtils.getPhoto.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] needPers = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            if (checkSelfPermission(needPers[0]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(needPers, 17);
            } else {
                if (!pressTimes()) {
                    PhotoUtils.isFaceing = true;
                    PhotoUtils.getPhoto(RegistStepThreeActivity.this, CAMERA_CODE, ALBUM_CODE, takePath);
                }
            }
        } else {
            if (!pressTimes()) {
                PhotoUtils.isFaceing = true;
                getPhoto(RegistStepThreeActivity.this, CAMERA_CODE, ALBUM_CODE, takePath);
            }
        }
    }

    // 弹出选择相册或拍照的对话框
    public void getPhoto(final Activity context, final int cn, final int selector, final String tempPath) {
        // The index passed to onClick follows this array: 1 opens the camera and 0 opens the
        // album. Camera uses request code 1; the album checks write and then read storage with
        // codes 2 and 3, so both must pass before the album opens. Denials are handled in
        // onRequestPermissionsResult.
        final CharSequence[] item = {"相册", "拍照"};
        AlertDialog dlg = new AlertDialog.Builder(context).setTitle("选择图片").setItems(item,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // 这里item是根据选择的方式
                        if (item == 1) {
                            if (baseCheckPermission(Manifest.permission.CAMERA, 1)) {
                                PhotoUtils.getPhotoFromCamera(context, cn, tempPath);
                            }
                        } else {
                            if (baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 2)) {
                                if (baseCheckPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 3)) {
                                    PhotoUtils.getPhotoFromAlbum(context, selector);
                                }
                            }
                        }
                    }
                }).create();
        dlg.show();
    }

    /**
     * Builds the form and posts it. type 2 goes to Regist1 and any other type to Regist; both
     * callbacks do the same work. On code 200 a centred toast is shown, a first-registration flag
     * is saved and Login runs with the phone as passed in, without the "_" suffix. Any other code
     * shows the server message and leaves the step through back().
     */
    private void Regist(final String phone, final String password, String username, String headImg) {
        LinkedHashMap<String, Object> paramap = new LinkedHashMap<String, Object>();
        if (type == 1) {
            // For type 1 the phone gets a trailing underscore, so "12345" is sent as "12345_".
            paramap.put("phone", phone.concat("_"));
        } else {
            paramap.put("phone", phone);
        }
        paramap.put("pwd", password);
        paramap.put("name", username);
        paramap.put("headImg", headImg);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(paramap);
        requestBean.setParseClass(CloudBaseParserBean.class);
        if (type == 2) {
            ServerUtil.Regist1(requestBean, new DataCallbackListener() {
                @Override
                public void processData(final int paramInt, final Object paramObject) {
                    RunMainThread(paramInt, new SuccessListener() {
                        @Override
                        public void Success() {
                            CloudBaseParserBean bean = (CloudBaseParserBean) paramObject;
                            if (200 == bean.getCode()) {
                                MyToast toast = MyToast.makeText(RegistStepThreeActivity.this, "注册完成", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                // The key is the prefix joined with the phone, so phone "12345"
                                // stores 1 under "SP_MAIN_FIRST_REGIST12345".
                                UtilityTool.saveIntToMainSP(App.getContext(), "SP_MAIN_FIRST_REGIST" + phone, 1);
                                //自动登录云平台
                                Login(phone, password);
                            } else {
                                showToastShort(bean.getMessage());
                                // On a rejected registration the user is taken back to the
                                // previous step rather than left on this screen.
                                back();
                            }
                            nextstep3Btn.setEnabled(true);
                            nextstep3Btn.setBackgroundResource(R.drawable.radius_rectangle_orange);
                        }

                        @Override
                        public void fail() {
                            nextstep3Btn.setEnabled(true);
                            nextstep3Btn.setBackgroundResource(R.drawable.radius_rectangle_orange);
                            if (null != paramObject) {
                                showToastShort(paramObject.toString());
                            }
                        }
                    });
                }
            });
        } else {
            // Same handling as the Regist1 branch above, against the default register endpoint.
            ServerUtil.Regist(requestBean, new DataCallbackListener() {
                @Override
                public void processData(final int paramInt, final Object paramObject) {
                    RunMainThread(paramInt, new SuccessListener() {
                        @Override
                        public void Success() {
                            CloudBaseParserBean bean = (CloudBaseParserBean) paramObject;
                            if (200 == bean.getCode()) {
                                MyToast toast = MyToast.makeText(RegistStepThreeActivity.this, "注册完成", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                UtilityTool.saveIntToMainSP(App.getContext(), "SP_MAIN_FIRST_REGIST" + phone, 1);
                                //自动登录云平台
                                Login(phone, password);
                            } else {
                                showToastShort(bean.getMessage());
                                back();
                            }
                            nextstep3Btn.setEnabled(true);
                            nextstep3Btn.setBackgroundResource(R.drawable.radius_rectangle_orange);
                        }

                        @Override
                        public void fail() {
                            nextstep3Btn.setEnabled(true);
                            nextstep3Btn.setBackgroundResource(R.drawable.radius_rectangle_orange);
                            if (null != paramObject) {
                                showToastShort(paramObject.toString());
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Logs in with the new account's phone and password. Its fail branch only shows the message
     * and does not touch the next button or the activity.
     */
    private void Login(final String phone, final String password) {
        showProgressDialog("正在验证...");
        LinkedHashMap<String, Object> paramap = new LinkedHashMap<String, Object>();
        paramap.put("username", phone);
        paramap.put("password", password);
        try {
            // If reading the device id throws, the fixed value "android_monitor" is sent as
            // deviceNo, so login still proceeds.
            paramap.put("deviceNo", UtilityTool.getDeviceId());
        } catch (Exception e) {
            paramap.put("deviceNo", "android_monitor");
        }
        paramap.put("platform", "2");
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(paramap);
        requestBean.setParseClass(CloudLoginResponseParserBean.class);
        ServerUtil.Login(requestBean, new DataCallbackListener() {
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    public void Success() {
                        CloudLoginResponseParserBean bean = (CloudLoginResponseParserBean) paramObject;
                        if (200 == bean.getCode()) {
                            // 保存本地账号密码
                            UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_USERNAME", phone);
                            // 保存本地账号密码
                            UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_PASSWORD", password);
                            //保存token
                            JwtCloudUtils.getLoginBean(bean.getData().getToken());
                            // The raw token is stored as well, in addition to being handed to
                            // JwtCloudUtils.getLoginBean on the line above.
                            UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN", bean.getData().getToken());
                            // 跳转到首页
                            Intent i = new Intent(RegistStepThreeActivity.this, MainActivity.class);
                            // MainActivity is started first, then RESULT_OK is set and back()
                            // closes this step, so whoever started this activity receives
                            // RESULT_OK.
                            startActivityForResult(i, 0);
                            setResult(Activity.RESULT_OK);
                            back();
                        } else {
                            showToastShort(bean.getMessage());
                        }

                    }

                    public void fail() {
                        if (null != paramObject) {
                            showToastShort(paramObject.toString());
                        }
                    }
                });
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permission, grantResults);
        // Code 17 comes from quanxian, and its results follow the request order: camera, then
        // write and read storage. A camera denial shows tip 17 and either storage denial shows tip
        // 18. A shorter array counts as denied; an empty result shows three dialogs: 17, 18, 18.
        if (requestCode == 17) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(17);
            }
            if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                UtilityTool.Logcat("Result权限被允许" + grantResults[1]);
            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(18);
            }
            if (grantResults.length > 2 && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                UtilityTool.Logcat("Result权限被允许" + grantResults[2]);
            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(18);
            }
        } else if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(18);
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(19);
            }
        } else if (requestCode == 3) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(19);
            }
        }
    }

    @Override
    protected void onNotShowRequestPermission(int code) {
        super.onNotShowRequestPermission(code);
        // Every handled code inflates the same dialogtip layout; only the text chosen by
        // setTipDialog differs. Any other code shows nothing here beyond what the superclass does.
        if (code == 17) {
            final Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, code);
        } else if (code == 18) {
            final Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, code);
        } else if (code == 19) {
            final Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, code);
        }
    }

    /**
     * Fills the Tipdes view with a path to the app's settings. Codes 18 and 19 get the same
     * storage text, 17 gets the camera text, and any other code leaves the layout's text
     * unchanged.
     */
    private void setTipDialog(final Dialog dialog, int request) {
        TextView view = (TextView) dialog.findViewById(R.id.Tipdes);
        if (request == 17) {
            view.setText("您的App的相机权限被拒绝，无法启动相机,请前往——设置>>更多应用>>已下载>>" + getString(R.string.app_name) + ">>权限管理，允许相机权限");
        } else if (request == 18) {
            view.setText("请前往——设置>>更多应用>>已下载>>" + getString(R.string.app_name) + ">>权限管理，开启App的读写手机存储权限");
        } else if (request == 19) {
            view.setText("请前往——设置>>更多应用>>已下载>>" + getString(R.string.app_name) + ">>权限管理，开启App的读写手机存储权限");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. The camera writes straight to takePath. An album
        // pick must carry data, and its content Uri is resolved to a file path by FileUtil.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_CODE) {
                handleImage(takePath);
            } else if (requestCode == ALBUM_CODE && data != null) {
                handleImage(FileUtil.getFileAbsolutePath(RegistStepThreeActivity.this, data.getData()));
            } else if (requestCode == ZOOM_CODE) {
                //压缩
                UtilityTool.compressImageByPixel(tempPath, compressPath);
                // Unlike handleImage, the upload here starts before the compressed file's
                // existence is checked, and the old compressPath is not deleted first.
                upLoad(compressPath);
                if (new File(compressPath).exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(compressPath);
                    headImg.setImageBitmap(bitmap);
                }
            }

        }
    }

    private void handleImage(String targetPath) {
        // The old compressed file is removed first, so the exists check below reflects only this
        // compression and not a leftover from an earlier pick.
        new File(compressPath).delete();
        //获取图片并压缩成尺寸
        UtilityTool.compressImageByPixel(targetPath, compressPath);
        //显示图片
        if (new File(compressPath).exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(compressPath);
            headImg.setImageBitmap(bitmap);
        } else {
            // When compression produced no file, nothing is uploaded and headImgicon keeps its
            // previous value.
            showToastShort("图片不存在");
            return;
        }
        //上传文件
        upLoad(compressPath);
    }

    //上传图片
    private void upLoad(String tempPath) {
        // Uploads a single file with the form field "file" to the "ds_upload" store. Success
        // checks code 1, not the 200 used by the register and login calls, and only then records
        // the fid as the avatar. The fail branch is empty, so a failed upload leaves headImgicon
        // unchanged and shows no message.
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> paramap = new LinkedHashMap<String, Object>();
        paramap.put("paramName", "file");
        paramap.put("storeName", "ds_upload");
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(paramap);
        requestBean.setParseClass(UploadFileParserBean.class);
        List<String> fileList = new ArrayList<String>();
        fileList.add(tempPath);
        ServerUtil.uploadFile(fileList, requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        UploadFileParserBean bean = (UploadFileParserBean) paramObject;
                        if (bean.getCode() == 1) {
                            showToastShort("上传成功");
                            headImgicon = bean.getFid();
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

}
