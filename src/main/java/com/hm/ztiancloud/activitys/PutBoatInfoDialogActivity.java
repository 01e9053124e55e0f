/*
 * Lets a driver enter an ID card number and upload an ID card photo and a driving licence photo,
 * then submits all three to the server. setSjDialog restores a draft of these values from the main
 * shared preferences and wires the clicks. Tapping a photo stores which photo is being taken under
 * the "isIDPic" key, shows a tip dialog, checks permissions and starts PhotoUtils.getPhoto.
 * onActivityResult compresses the chosen image into compressPath and passes it to upLoad, which
 * stores the returned file id in the matching field and draft key. The submit button calls
 * EditDriverInfo only when all three values are present.
 */
package com.hm.ztiancloud.activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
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

public class PutBoatInfoDialogActivity extends BasicActivity {
    private ListView listview;
    private SelThdDataAdapter adapter;
    private int state;
    private String idcard;
    private CarInfoParserBean carinfo;
    private DriverInfoParserBean driverInfo;
    private EditText IdCard;
    /**
     * Root for the three working image paths below: the first entry of the app-specific external
     * files directories, fixed when the activity object is created.
     */
    public String SDCARD_DIR = ContextCompat.getExternalFilesDirs(App.getContext(), null)[0].getAbsolutePath();//应用外部的files路径
    private String takePath = SDCARD_DIR + "/takePhoto.jpg";//拍照本地存储
    private String tempPath = SDCARD_DIR + "/tempPhoto.jpg";//裁剪的本地存储
    private String compressPath = SDCARD_DIR + "/tempPhotocompress.jpg";//压缩后的写入路径
    private RatioImageView carHeadImg;
    private String CarHeadPicName;
    private RatioImageView IdCardPic;
    private RatioImageView JsCardPic;
    private String IdCardPicName;
    private String JsCardPicName;
    private String Imgicon;
    /**
     * The camera and album codes are handed to PhotoUtils.getPhoto; all three codes pick a branch
     * in onActivityResult.
     */
    protected final static int CAMERA_CODE = 100;//启动相机代码
    protected final static int ALBUM_CODE = 101; //相册选取图片代码
    protected final static int ZOOM_CODE = 102;//剪切完成代码
    /**
     * Set on each photo tap, but upLoad picks the target photo from the "isIDPic" value in shared
     * preferences, not from this field.
     */
    private boolean isIDPic = false;
    private boolean isCarXsz = false;
    private RatioImageView xszImg;
    private String XszPicName;
    /**
     * Draft keys in the main shared preferences. They are written as the user types or uploads,
     * restored in setSjDialog, and removed on close or after a successful submit.
     */
    private final static String IdCardPicNamePutKey ="IdCardPicNamePutKey";
    private final static String JsCardPicNamePutKey ="JsCardPicNamePutKey";
    /**
     * Despite its name, this key holds the text of the IdCard field, as saved by its TextWatcher.
     */
    private final static String JsCardNumKey ="JsCardNumKey";
    private String JsCardNumValue = "JsCardNumValue";
    @Override
    protected void initView() {
        // The layout must be set before setSjDialog, because that method looks up its views with
        // findViewById.
        setContentView(R.layout.dialog_boat_qcqr);
        setSjDialog();
        quanxian();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 修改用户信息
     */
    private void EditDriverInfo(String idcardImg,String driveingImg,String IdCardNo) {
        showProgressDialog("正在提交信息...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("id", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        map.put("idCardImg",idcardImg);//身份证照片
        map.put("drivingLicenceImg",driveingImg);//驾驶证照片
        map.put("idCardNo",IdCardNo);//身份证号码
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.editDriver(bean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        // On success the three draft keys are removed so the next opening starts
                        // empty, and RESULT_OK is set before leaving. Any other code only shows
                        // the server message and keeps the draft.
                        if (200 == ((CloudBaseParserBean) paramObject).getCode()) {
                            showToastShort("提交成功，正在审核中");
                            UtilityTool.removeValueFromMainSP(App.getContext(),IdCardPicNamePutKey);
                            UtilityTool.removeValueFromMainSP(App.getContext(),JsCardPicNamePutKey);
                            UtilityTool.removeValueFromMainSP(App.getContext(),JsCardNumKey);
                            setResult(RESULT_OK);
                            back();
                        } else {
                            showToastShort(((CloudBaseParserBean) paramObject).getMessage());
                        }
                    }

                    // A failed request has no handling of its own here.
                    @Override
                    public void fail() {

                    }
                });
            }
        });

    }

    /**
     * 设置司机身份证、驾驶证信息的提交界面
     */
    private void setSjDialog() {
        Button button = (Button) findViewById(R.id.okBtn);
        ImageView close = (ImageView) findViewById(R.id.close);
        TextView UserName = (TextView) findViewById(R.id.thsj_xm);
        IdCard = (EditText) findViewById(R.id.IdCard);
        IdCardPic = (RatioImageView) findViewById(R.id.IdCardPic);
        JsCardPic = (RatioImageView) findViewById(R.id.JsCardPic);
        if (driverInfo != null) {
            UserName.setText(driverInfo.getData().getDriver().getCustUser().getName());
        }
        // Each read value may be null or empty. That happens when no draft exists, and the
        // isNotNull checks below then leave the view unchanged.
        IdCardPicName = UtilityTool.getStringFromMainSP(App.getContext(), IdCardPicNamePutKey);
        JsCardPicName = UtilityTool.getStringFromMainSP(App.getContext(), JsCardPicNamePutKey);
        JsCardNumValue = UtilityTool.getStringFromMainSP(App.getContext(),JsCardNumKey);//身份证号
        // Saves every edit of the number field at once, so a half-filled form survives closing and
        // reopening the activity.
        IdCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                UtilityTool.saveStringToMainSP(App.getContext(),JsCardNumKey,s.toString());
            }
        });
        UtilityTool.Logcat("本地-------IdCardPicName:"+IdCardPicName);
        UtilityTool.Logcat("本地-------JsCardPicName:"+JsCardPicName);
        UtilityTool.Logcat("本地-------JsCardNumValue:"+JsCardNumValue);
        if (UtilityTool.isNotNull(JsCardNumValue)) {
            // Setting the restored text fires the watcher above, which writes the same value back.
            IdCard.setText(JsCardNumValue);
        }
        if (UtilityTool.isNotNull(IdCardPicName)) {
            // The stored value is a server file id, not a local path. UtilityTool.getImageUrl
            // turns it into a URL for ImageLoader.
            ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(IdCardPicName), IdCardPic, LoadLocalImageUtil.getInstance().getOptionsnormal());
        }
        if (UtilityTool.isNotNull(JsCardPicName)) {
            ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(JsCardPicName), JsCardPic, LoadLocalImageUtil.getInstance().getOptionsnormal());
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The field is cleared before the keys are removed. Clearing it makes the
                    // watcher save an empty string under JsCardNumKey, and the removal that
                    // follows deletes that entry.
                    IdCard.setText("");
                    UtilityTool.removeValueFromMainSP(App.getContext(),IdCardPicNamePutKey);//身份证照片
                    UtilityTool.removeValueFromMainSP(App.getContext(),JsCardPicNamePutKey);//驾驶证照片
                    UtilityTool.removeValueFromMainSP(App.getContext(),JsCardNumKey);//驾驶证号码
                finish();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: number, ID card photo, licence photo. The first missing
                // value shows its toast and stops, so only one message appears per tap.
                if (UtilityTool.isNull(IdCard.getText().toString())) {
                    showToastShort("请输入您的身份证号");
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
                EditDriverInfo(IdCardPicName, JsCardPicName, IdCard.getText().toString());
            }
        });
        IdCardPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored whenever pressTimes() returns true.
                if (pressTimes()) return;
                isIDPic = true;
                // The value 1 marks the ID card photo. It goes to shared preferences because
                // upLoad reads it from there when the camera or album result returns.
                UtilityTool.saveIntToMainSP(App.getContext(),"isIDPic",1);//1是身份证照
                Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(PutBoatInfoDialogActivity.this, R.layout.dialog_camera);
                dialog.show();
                setCameraTipDialog(dialog, R.mipmap.sfzicon);
            }
        });
        JsCardPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pressTimes()) return;
                isIDPic = false;
                // The value 0 marks the licence photo. It is also the default upLoad uses when the
                // key is absent.
                UtilityTool.saveIntToMainSP(App.getContext(),"isIDPic",0);//0驾驶证照
                Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(PutBoatInfoDialogActivity.this, R.layout.dialog_camera);
                dialog.show();
                setCameraTipDialog(dialog, R.mipmap.jszicon);
            }
        });
    }

    //拍照提示
    private void setCameraTipDialog(final Dialog tipdialog, int icon) {
        ImageView close = (ImageView) tipdialog.findViewById(R.id.close);
        YuanJiaoImageView img = (YuanJiaoImageView) tipdialog.findViewById(R.id.img);
        Button okbtn = (Button) tipdialog.findViewById(R.id.okBtn);
        img.setImageResource(icon);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipdialog.dismiss();
            }
        });
        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permissions are checked in the order camera, write storage, read storage, with
                // codes 17, 18 and 19. Those codes match the ones handled in
                // onRequestPermissionsResult and onNotShowRequestPermission. The first check that
                // returns false ends the tap without opening the picker.
                tipdialog.dismiss();
                if (!baseCheckPermission(Manifest.permission.CAMERA, 17)) {
                    return;
                }
                if (!baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 18)) {
                    return;
                }
                if (!baseCheckPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 19)) {
                    return;
                }
                // isFaceing is a static flag on PhotoUtils, so it is reset before every call.
                // getPhoto gets both result codes and takePath for the camera output.
                PhotoUtils.isFaceing = false;
                PhotoUtils.getPhoto(PutBoatInfoDialogActivity.this, CAMERA_CODE, ALBUM_CODE, takePath);
            }
        });
    }

    /**
     * Runs only on API 23 and above. It tests just the camera permission, and when that is missing
     * it asks for all three with request code 0. That code has no branch of its own in
     * onRequestPermissionsResult, so only the superclass sees that result.
     */
    private void quanxian() {
        if (Build.VERSION.SDK_INT >= 23) {
            String[] mPermissionList = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            //验证是否许可权限
            if (checkSelfPermission(mPermissionList[0]) != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                requestPermissions(mPermissionList, 0);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 17) {//相机
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //用户允许改权限，0表示允许，-1表示拒绝 PERMISSION_GRANTED = 0， PERMISSION_DENIED = -1
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(requestCode);
            }
        } else if (requestCode == 18) { //写手机硬件文件目录1
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //用户允许改权限，0表示允许，-1表示拒绝 PERMISSION_GRANTED = 0， PERMISSION_DENIED = -1
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(requestCode);
            }
        } else if (requestCode == 19) { //读手机硬件文件目录2
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //用户允许改权限，0表示允许，-1表示拒绝 PERMISSION_GRANTED = 0， PERMISSION_DENIED = -1
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(requestCode);
            }
        }

    }

    // 权限被拒绝时显示前往设置开启权限的提示对话框
    @Override
    protected void onNotShowRequestPermission(int requestCode) {
        super.onNotShowRequestPermission(requestCode);
        if (requestCode == 17) { //相机权限
            Dialog tipdialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            tipdialog.show();
            setTipDialog(tipdialog, requestCode);
        } else if (requestCode == 18) { //写手机硬件文件目录1
            Dialog tipdialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            tipdialog.show();
            setTipDialog(tipdialog, requestCode);
        } else if (requestCode == 19) { //读手机硬件文件目录2
            Dialog tipdialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            tipdialog.show();
            setTipDialog(tipdialog, requestCode);
        }
    }

    /**
     * Codes 18 and 19 get the same storage text, and 17 gets the camera text. Any other code
     * leaves the layout's default text.
     */
    private void setTipDialog(final Dialog dialog, int reqeustCode) {
        TextView tip = (TextView) dialog.findViewById(R.id.Tipdes);
        if (reqeustCode == 17) {
            tip.setText("您的App的相机权限被拒绝，无法启动相机,请前往——设置>>更多应用>>已下载>>" + getResources().getString(R.string.app_name) + ">>权限管理，允许相机权限");
        } else if (reqeustCode == 18) {
            tip.setText("请前往——设置>>更多应用>>已下载>>" + getResources().getString(R.string.app_name) + ">>权限管理，开启App的读写手机存储权限");
        } else if (reqeustCode == 19) {
            tip.setText("请前往——设置>>更多应用>>已下载>>" + getResources().getString(R.string.app_name) + ">>权限管理，开启App的读写手机存储权限");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_CODE) { //拍照上传并裁剪
                UtilityTool.compressImageByPixel(takePath, compressPath);
                File compressFile = new File(compressPath);
                if (compressFile.exists()) {
                    upLoad(compressPath);
                }
            } else if (requestCode == ALBUM_CODE) { //相册 上传并裁剪
                if (data != null) {
                    // The album result is a content Uri, which FileUtil turns into a file path. A
                    // null or empty path stops here with a toast before compression.
                    String filename = FileUtil.getFileAbsolutePath(this, data.getData());
                    if (UtilityTool.isNull(filename)) {
                        showToastShort("获取相册路径失败");
                        return;
                    }
                    UtilityTool.compressImageByPixel(filename, compressPath);
                    File compressFile = new File(compressPath);
                    if (compressFile.exists()) {
                        upLoad(compressPath);
                    }
                }
            } else if (requestCode == ZOOM_CODE) { //裁剪上传
                // Compresses tempPath, the crop output path; this branch runs only for results
                // that come back with ZOOM_CODE.
                UtilityTool.compressImageByPixel(tempPath, compressPath);
                File compressFile = new File(compressPath);
                if (compressFile.exists()) {
                    upLoad(compressPath);
                }
            }
        }
    }

    /**
     * Uploads one compressed image as a form upload. On code 1 the returned fid becomes the new
     * file id of whichever photo the "isIDPic" flag names. Each new upload overwrites
     * compressPath, so only one upload should be pending at a time.
     */
    private void upLoad(String filepath) {
        showProgressDialog("正在处理...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        // Fixed form fields sent with the file: the part name "file", a size value of "100" and
        // the store name "ds_upload".
        map.put("paramName", "file");
        map.put("fileImgSize", "100");
        map.put("storeName", "ds_upload");
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(UploadFileParserBean.class);
        List<String> filepaths = new ArrayList<String>();
        filepaths.add(filepath);
        ServerUtil.uploadFile(filepaths, bean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        UploadFileParserBean oubean = ((UploadFileParserBean) paramObject);
                        // Success for the upload service is code 1. Any other code shows the
                        // server message and keeps the earlier file id.
                        if (oubean.getCode() == 1) {//上传成功
                            showToastShort("上传成功");
                            Imgicon = oubean.getFid();//图片的名称流水号字符串
                            //判断是否是身份证，或者是驾驶证，isIDPic
                            if (UtilityTool.getIntFromMainSP(App.getContext(),"isIDPic",0)==1) {
                                IdCardPicName = Imgicon;
                                UtilityTool.Logcat("新IdCardPicName------" + IdCardPicName);
                                // The id is saved to the draft and shown at once, so submit can
                                // use it even if the activity is reopened before the form is sent.
                                UtilityTool.saveStringToMainSP(App.getContext(),IdCardPicNamePutKey,IdCardPicName);
                                ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(IdCardPicName), IdCardPic, LoadLocalImageUtil.getInstance().getOptionsnormal());
                            } else {
                                JsCardPicName = Imgicon;
                                UtilityTool.Logcat("新JsCardPicName------" + JsCardPicName);
                                UtilityTool.saveStringToMainSP(App.getContext(),JsCardPicNamePutKey,JsCardPicName);
                                ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(JsCardPicName), JsCardPic, LoadLocalImageUtil.getInstance().getOptionsnormal());
                            }
                        } else {
                            showToastShort(oubean.getMessage());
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
    protected void onPause() {
        super.onPause();
    }

}
