/*
 * Presents a bottom-anchored sheet where the user attaches four photos to an existing car record
 * and submits them to the server for review. Tapping one of the four images checks camera
 * permission and records which slot is being filled in the "isCarXsz" preference. It then shows a
 * tip dialog with a sample picture and launches camera or album capture through PhotoUtils.
 * onActivityResult optionally compresses the chosen file and passes it to upLoad, whose callback
 * reads the slot back, stores the returned file id in a field and in shared preferences, and
 * displays it. Submitting requires all four ids; a successful submit or closing the sheet clears
 * the stored ids.
 */
package com.hm.ztiancloud.activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.UploadFileParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.FileUtil;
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

import org.greenrobot.eventbus.EventBus;

public class PutCarInfoDialogActivity extends BasicActivity {

    /**
     * Shared-preference keys holding the uploaded file id of each photo slot, so ids survive the
     * activity being recreated and are reloaded in setCarDialog.
     */
    private static final String CarHeadPicNamePutKey = "CarHeadPicNamePutKey";
    private static final String CarMpPicNamePutKey = "CarMpPicNamePutKey";
    private static final String ScqcPicNamePutKey = "ScqcPicNamePutKey";
    private static final String XszPicNamePutKey = "XszPicNamePutKey";
    private Dialog sjinfodialog;
    private SelThdDataAdapter adapter;
    private int state;
    private String selBaseName;
    private DriverInfoParserBean driverInfo;
    private RatioImageView carHeadImg;
    private RatioImageView carMpImg;
    private CarInfoParserBean carinfo;
    /**
     * Last file id returned by a successful upload; it is copied into whichever slot field the
     * "isCarXsz" preference names.
     */
    private String Imgicon;
    /**
     * Uploaded file ids per slot; null or empty means "not uploaded yet", which the submit handler
     * rejects.
     */
    private String XszPicName;
    private String CarHeadPicName;
    private String ScqcPicName;
    private String carMpPicName;
    private String idcard;
    private EditText IdCard;
    private RatioImageView xszImg;
    private RatioImageView scqdImg;
    /**
     * Computed in the constructor from the first app-specific external files directory, so every
     * temp image lives in app storage.
     */
    public String SDCARD_DIR;
    /**
     * Fixed file names: the camera writes to takePath, compressed copies go to compressPath, and
     * tempPath is the ZOOM_CODE input; each new photo overwrites the previous one.
     */
    private String takePath;
    private String tempPath;
    private String compressPath;
    /**
     * Request codes passed to PhotoUtils.getPhoto and matched in onActivityResult.
     */
    protected static final int CAMERA_CODE = 100;
    protected static final int ZOOM_CODE = 102;
    protected static final int ALBUM_CODE = 101;
    private ListView listview;
    /**
     * Selects upload mode: true compresses into compressPath before uploading, false uploads the
     * original file; only the scqdImg slot sets it to false.
     */
    private boolean isPressed;

    /**
     * Paths are built here rather than in initView, so App.getContext() must already be available
     * when the activity is instantiated.
     */
    public PutCarInfoDialogActivity(){
        SDCARD_DIR  = ContextCompat.getExternalFilesDirs(App.getContext(), null)[0].getAbsolutePath();
        takePath = SDCARD_DIR+"/takePhoto.jpg";
        tempPath = SDCARD_DIR+"/tempPhoto.jpg";
        compressPath = SDCARD_DIR+"/tempPhotocompress.jpg";
        isPressed = true;
    }

    @Override
    protected void initView() {
        // Reads the intent extras: KEY_OBJECT must carry a CarInfoParserBean, because setCarDialog
        // dereferences carinfo.getData().getCar() without a null check; KEY_TYPE is optional and
        // only sent as baseName when non-empty.
        setContentView(R.layout.sjxszinfo_pop);
        carinfo = (CarInfoParserBean)getIntent().getSerializableExtra("KEY_OBJECT");
        selBaseName = getIntent().getStringExtra("KEY_TYPE");
        Window gw=getWindow();
        // Full width, content height, pinned to the bottom, so the activity looks like a bottom
        // sheet over the previous screen.
        gw.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gw.setGravity(Gravity.BOTTOM);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        setCarDialog();
    }

    /**
     * Wires every view of the sheet. The order matters: the saved ids must be loaded before the
     * submit handler runs, because it validates the fields set here.
     */
    private void setCarDialog(){
        final TextView carNoView = (TextView)findViewById(R.id.carNo_xm);
        TextView step2View = (TextView)findViewById(R.id.th_step2);
        xszImg = (RatioImageView)findViewById(R.id.xszImg);
        carHeadImg = (RatioImageView)findViewById(R.id.carHeadImg);
        scqdImg = (RatioImageView)findViewById(R.id.scqdImg);
        carMpImg = (RatioImageView)findViewById(R.id.carMpImg);
        // The underlined link opens a second dialog listing hotline numbers; each number is kept
        // in the view's tag so the click handler dials exactly what is displayed.
        step2View.setText(Html.fromHtml("请拨打<u><font color='#00A0EB'>示例车辆认证服务热线</font></u>"));
        step2View.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Dialog celldialog = DialogUtil.showSelfDefineViewDialog(PutCarInfoDialogActivity.this,R.layout.dialog_yuncloudphone);
                setphoneDialog(celldialog);
                celldialog.show();

            }

            // Each row stores its raw number as a tag separate from the HTML-formatted label,
            // because the label also contains extra text such as an extension or opening hours
            // that must not reach callPhone.
            private void setphoneDialog(final Dialog celldialog) {
                final TextView ntcell = (TextView) celldialog.findViewById(R.id.ntcell);
                final TextView czcell = (TextView) celldialog.findViewById(R.id.czcell);
                final TextView hacell = (TextView) celldialog.findViewById(R.id.hacell);
                TextView cancelView = (TextView) celldialog.findViewById(R.id.cancel_action);
                ntcell.setTag("0513-55550100");
                czcell.setTag("0519-55550200");
                hacell.setTag("0517-55550300");
                ntcell.setText(Html.fromHtml("南通热线：<font color='#00A0EB'>0513-55550100</font>"));
                czcell.setText(Html.fromHtml("常州热线：<font color='#00A0EB'>0519-55550200</font>转1234<br/>（审核时间：8点30分～16点30分）"));
                hacell.setText(Html.fromHtml("淮安热线：<font color='#00A0EB'>0517-55550300</font>"));
                ntcell.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        UtilityTool.callPhone(PutCarInfoDialogActivity.this,ntcell.getTag().toString());
                    }
                });
                czcell.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        UtilityTool.callPhone(PutCarInfoDialogActivity.this,czcell.getTag().toString());
                    }
                });
                hacell.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        UtilityTool.callPhone(PutCarInfoDialogActivity.this,hacell.getTag().toString());
                    }
                });
                cancelView.setOnClickListener(v -> celldialog.dismiss());
            }

        });
        // Restores ids uploaded earlier in this flow, for example after the activity was recreated
        // while the camera app was in front, and shows the matching images again.
        XszPicName = UtilityTool.getStringFromMainSP(App.getContext(), XszPicNamePutKey);

        CarHeadPicName = UtilityTool.getStringFromMainSP(App.getContext(), CarHeadPicNamePutKey);
        ScqcPicName = UtilityTool.getStringFromMainSP(App.getContext(), ScqcPicNamePutKey);
        carMpPicName = UtilityTool.getStringFromMainSP(App.getContext(), CarMpPicNamePutKey);

        if(UtilityTool.isNotNull(XszPicName)){
            ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(XszPicName),xszImg, LoadLocalImageUtil.getInstance().getOptionsnormal());
        }

        if(UtilityTool.isNotNull(CarHeadPicName)){
            ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(CarHeadPicName),carHeadImg, LoadLocalImageUtil.getInstance().getOptionsnormal());
        }

        if(UtilityTool.isNotNull(ScqcPicName)){
            ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(ScqcPicName),scqdImg, LoadLocalImageUtil.getInstance().getOptionsnormal());
        }
        if(UtilityTool.isNotNull(carMpPicName)){
            ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(carMpPicName),carMpImg, LoadLocalImageUtil.getInstance().getOptionsnormal());
        }

        final Button button = (Button)findViewById(R.id.okBtn);
        final ImageView closeView = (ImageView)findViewById(R.id.close);

        // Shows the plate number of the car being edited; throws if the extra lacks data or car.
        carNoView.setText(carinfo.getData().getCar().getPlateNum());
        //关闭界面
        closeView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0) {
                // Closing discards the pending uploads by removing all four stored ids, so the
                // next opening starts with empty slots.
                finish();
                UtilityTool.removeValueFromMainSP(App.getContext(), XszPicNamePutKey);
                UtilityTool.removeValueFromMainSP(App.getContext(), CarHeadPicNamePutKey);
                UtilityTool.removeValueFromMainSP(App.getContext(), ScqcPicNamePutKey);
                UtilityTool.removeValueFromMainSP(App.getContext(), CarMpPicNamePutKey);
            }
        });

        //提交
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0) {
                // Checks the slots in a fixed order and reports only the first missing photo, so
                // the user fixes one at a time.
                if(UtilityTool.isNull(XszPicName)){
                    showToastShort("请上传您的行驶证照片");
                    return;
                }
                if(UtilityTool.isNull(CarHeadPicName)){
                    showToastShort("请上传您的车头照片");
                    return;
                }
                if(UtilityTool.isNull(ScqcPicName)){
                    showToastLong("请上传您的环保随车清单照片");
                    return;
                }

                if(UtilityTool.isNull(carMpPicName)){
                    showToastShort("请上传您的铭牌照片");
                    return;
                }

                // All four ids are non-empty at this point, so EditCarInfo's optional-field checks
                // for the list and nameplate images always pass on this path.
                EditCarInfo(carinfo.getData().getCar().getId(),XszPicName,CarHeadPicName,ScqcPicName,carMpPicName);

            }
        });

        //行驶证
        xszImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // pressTimes() comes from the base class; when it returns true the tap is ignored.
                if(pressTimes()){

                }else{

                    // quanxian() returns false while it requests permissions, so the first tap on
                    // a fresh install only triggers the system prompt and the user must tap again.
                    if(quanxian()){
                        // Photo mode and slot must be set before capture starts, because
                        // onActivityResult and the upload callback read them after the camera or
                        // album returns.
                        isPressed = true;
                        // Slot numbers used by the upload callback: 1 = xszImg, 0 = carHeadImg, 2
                        // = scqdImg, 3 = carMpImg. The value persists in preferences, so a
                        // callback for an older upload writes into the slot chosen last.
                        UtilityTool.saveIntToMainSP(App.getContext(), "isCarXsz",1);
                        Dialog tipdialog = DialogUtil.showSelfDefineViewDialogCenter(PutCarInfoDialogActivity.this,R.layout.dialog_camera);
                        tipdialog.show();
                        setCameraTipDialog(tipdialog,R.mipmap.xszicon);
                    }
                }

            }
        });


        //车头
        carHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(pressTimes()){

                }else{
                    if(quanxian()) {
                        isPressed = true;
                        UtilityTool.saveIntToMainSP(App.getContext(), "isCarXsz", 0);
                        Dialog tipdialog = DialogUtil.showSelfDefineViewDialogCenter(PutCarInfoDialogActivity.this,R.layout.dialog_camera);
                        tipdialog.show();
                        setCameraTipDialog(tipdialog,R.mipmap.carhead);
                    }
                }

            }
        });

        //随车清单

        scqdImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(pressTimes()){

                }else{
                    if(quanxian()){
                        // The only slot that uploads the unmodified file instead of the compressed
                        // copy.
                        isPressed = false;
                        UtilityTool.saveIntToMainSP(App.getContext(), "isCarXsz", 2);
                        Dialog tipdialog = DialogUtil.showSelfDefineViewDialogCenter(PutCarInfoDialogActivity.this,R.layout.dialog_camera);
                        tipdialog.show();
                        setCameraTipDialog(tipdialog,R.mipmap.scqdicon);
                    }
                }

            }
        });

        //铭牌照片
        carMpImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(pressTimes()){

                }else{
                    if(quanxian()){
                        isPressed = true;
                        // Same pattern as the other slots, with slot 3 routing the result to
                        // carMpPicName.
                        UtilityTool.saveIntToMainSP(App.getContext(), "isCarXsz", 3);
                        Dialog tipdialog = DialogUtil.showSelfDefineViewDialogCenter(PutCarInfoDialogActivity.this,R.layout.dialog_camera);
                        tipdialog.show();
                        setCameraTipDialog(tipdialog,R.mipmap.carmpimg);
                    }
                }
            }
        });

    }


    /**
     * Builds the pre-capture tip dialog: id is the drawable showing an example of the expected
     * photo, and the confirm button starts capture.
     */
    private void setCameraTipDialog(final Dialog tipdialog,int id) {
        ImageView closeView = (ImageView)tipdialog.findViewById(R.id.close);
        YuanJiaoImageView imgView = (YuanJiaoImageView)tipdialog.findViewById(R.id.img);
        Button button = (Button)tipdialog.findViewById(R.id.okBtn);
        imgView.setImageResource(id);
        closeView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0) {
                tipdialog.dismiss();
            }
        });

        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0) {
                tipdialog.dismiss();

                // Camera, write storage and read storage are checked in sequence with request
                // codes 17, 18 and 19; capture starts only when all three checks return true, and
                // a denial is handled in onRequestPermissionsResult.
                if(baseCheckPermission(Manifest.permission.CAMERA, 17)){
                    if (baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 18)){
                        if (baseCheckPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 19)){

                            // Static flag on PhotoUtils, reset before every launch so a value left
                            // by another screen does not carry over.
                            PhotoUtils.isFaceing = false;
                            PhotoUtils.getPhoto(PutCarInfoDialogActivity.this,CAMERA_CODE,ALBUM_CODE,takePath);

                        }
                    }
                }
            }
        });
    }



    /**
     * Checks only the camera permission but requests all three at once with request code 0.
     * Returns true on API levels below 23, where permissions are granted at install time.
     */
    private boolean quanxian() {
        // 版本判断
        if (Build.VERSION.SDK_INT >= 23) {
            String[] mPermissionList = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};
            if (checkSelfPermission(mPermissionList[0]) != PackageManager.PERMISSION_GRANTED) {
                // Request code 0 matches none of the branches in onRequestPermissionsResult, so
                // the outcome of this prompt is neither logged nor reported to the user.
                requestPermissions(mPermissionList, 0);
                return false;
            } else {
                return true;
            }
        } else {// 6.0 以下版本判断
            return true;
        }
    }

    /**
     * Handles the codes 17 to 19 used by setCameraTipDialog; each denial opens the tip dialog that
     * explains how to enable that permission in system settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 17) {
            // An empty grantResults, as when the prompt is dismissed, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //同意权限申请
                UtilityTool.Logcat("Result权限被允许"+grantResults[0]);
            } else {
                //拒绝权限申请(包含不再提示)
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(requestCode);
            }
        }else if (requestCode == 18) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //同意权限申请
                UtilityTool.Logcat("Result权限被允许"+grantResults[0]);
            } else {
                //拒绝权限申请(包含不再提示)
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(requestCode);
            }
        }else if (requestCode == 19) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //同意权限申请
                UtilityTool.Logcat("Result权限被允许"+grantResults[0]);
            } else {
                //拒绝权限申请(包含不再提示)
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(requestCode);
            }
        }

    }

    /**
     * Maps a denied request code to a settings-instructions dialog; codes other than 17, 18 and 19
     * only reach the base implementation.
     */
    @Override
    protected void onNotShowRequestPermission(int requestCode) {
        super.onNotShowRequestPermission(requestCode);
        if(requestCode == 17){
            Dialog tipdialog = DialogUtil.showSelfDefineViewDialog(PutCarInfoDialogActivity.this,R.layout.dialogtip);
            tipdialog.show();
            setTipDialog(tipdialog,requestCode);
        }else if(requestCode == 18){
            Dialog tipdialog = DialogUtil.showSelfDefineViewDialog(PutCarInfoDialogActivity.this,R.layout.dialogtip);
            tipdialog.show();
            setTipDialog(tipdialog,requestCode);
        }else if(requestCode == 19){
            Dialog tipdialog = DialogUtil.showSelfDefineViewDialog(PutCarInfoDialogActivity.this,R.layout.dialogtip);
            tipdialog.show();
            setTipDialog(tipdialog,requestCode);
        }
    }

    /**
     * Fills the instruction text by request code: 17 explains the camera permission, while 18 and
     * 19 share the same storage-permission text.
     */
    private void setTipDialog(final Dialog tipdialog, int reqest) {

        TextView tipView = (TextView)tipdialog.findViewById(R.id.Tipdes);

        if(reqest == 17){
            tipView.setText("您的App的相机权限被拒绝，无法启动相机,请前往——设置>>更多应用>>已下载>>示例应用>>权限管理，允许相机权限");
        }else if(reqest == 18){
            tipView.setText("请前往——设置>>更多应用>>已下载>>示例应用>>权限管理，开启App的读写手机存储权限");
        }else if(reqest == 19){
            tipView.setText("请前往——设置>>更多应用>>已下载>>示例应用>>权限管理，开启App的读写手机存储权限");
        }
    }



    /**
     * Turns the capture result into an upload. The slot is not passed along; it is read later from
     * preferences in the upload callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or album returns nothing and uploads nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_CODE) { // 拍照完成回调

                // Compresses the camera file into compressPath and uploads the copy only if
                // compression produced a file; otherwise nothing is uploaded and no message is
                // shown.
                if(isPressed){
                    UtilityTool.compressImageByPixel(takePath,compressPath);
                    File compressFile = new File(compressPath);
                    if(compressFile.exists()){
                        upLoad(compressPath);
                    }
                }else{
                    // The scqdImg slot uploads the raw camera file at takePath.
                    File file = new File(takePath);
                    if(file.exists()){
                        upLoad(takePath);
                    }
                }

            } else if (requestCode == ALBUM_CODE) { //访问相册完成回调
                if (data != null) {
                    // Resolves the album content URI to a file path; an empty result stops with a
                    // toast, because neither compression nor upload can work without a path.
                    String path = FileUtil.getFileAbsolutePath(this, data.getData());
                    if(UtilityTool.isNull(path)){
                        showToastShort("获取相册路径失败");
                        return;
                    }

                    if(isPressed){
                        UtilityTool.compressImageByPixel(path,compressPath);
                        File compressFile = new File(compressPath);
                        if(compressFile.exists()){
                            upLoad(compressPath);
                        }
                    }else{
                        File file = new File(path);
                        if(file.exists()){
                            upLoad(path);
                        }
                    }

                }

            } else if (requestCode == ZOOM_CODE) { //裁剪图片完成回调

                // Unlike the other branches, this uploads compressPath without first checking that
                // the file exists.
                UtilityTool.compressImageByPixel(tempPath,compressPath);

                upLoad(compressPath);

            }
        }
    }


    /**
     * 上传图片
     * @param filepath
     */
    private void upLoad(String filepath)
    {
        // Uploads one file as multipart with the server field "file" and the store name
        // "ds_upload"; the progress dialog is expected to be closed by RunMainThread or the base
        // class, since nothing here dismisses it.
        showProgressDialog("正在处理...");
        LinkedHashMap<String, Object> map = new LinkedHashMap();
        map.put("paramName", "file");
        map.put("storeName", "ds_upload");

        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);

        bean.setParseClass(UploadFileParserBean.class);

        // uploadFile takes a list, but each call sends exactly one path.
        List<String> filepathlist = new ArrayList<>();
        filepathlist.add(filepath);

        ServerUtil.uploadFile(filepathlist, bean, new DataCallbackListener()
        {
            @Override
            public void processData(int paramInt, final Object paramObject) {

                // RunMainThread takes the status code and runs Success or fail on the UI thread;
                // fail is empty, so a failed request shows no message from this class.
                RunMainThread(paramInt, new SuccessListener(){
                    @Override
                    public void Success() {
                        UploadFileParserBean bean = (UploadFileParserBean)paramObject;
                        // The upload service signals success with code 1, unlike the edit-car
                        // call, which expects 200.
                        if (bean.getCode() == 1) {
                            showToastShort("上传成功");
                            Imgicon = bean.getFid();


                            // Reads the slot saved when the image was tapped; if the key is
                            // missing, the default 0 sends the id to the car-head slot.
                            int isCarXsz = UtilityTool.getIntFromMainSP(App.getContext(), "isCarXsz", 0);
                            if(isCarXsz == 1){
                                XszPicName = Imgicon;
                                UtilityTool.Logcat("XszPicName"+XszPicName);
                                UtilityTool.saveStringToMainSP(App.getContext(), XszPicNamePutKey,XszPicName);
                                ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(XszPicName),xszImg,LoadLocalImageUtil.getInstance().getOptionsnormal());
                            }else if(isCarXsz == 0){
                                CarHeadPicName = Imgicon;
                                UtilityTool.Logcat("CarHeadPicName"+CarHeadPicName);
                                UtilityTool.saveStringToMainSP(App.getContext(), CarHeadPicNamePutKey,CarHeadPicName);
                                ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(CarHeadPicName),carHeadImg,LoadLocalImageUtil.getInstance().getOptionsnormal());
                            }else if(isCarXsz == 2){
                                ScqcPicName = Imgicon;
                                UtilityTool.Logcat("ScqcPicName"+ScqcPicName);
                                UtilityTool.saveStringToMainSP(App.getContext(), ScqcPicNamePutKey,ScqcPicName);
                                ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(ScqcPicName),scqdImg,LoadLocalImageUtil.getInstance().getOptionsnormal());
                            }else if(isCarXsz == 3){
                                carMpPicName = Imgicon;
                                UtilityTool.Logcat("carMpPicName"+carMpPicName);
                                UtilityTool.saveStringToMainSP(App.getContext(), CarMpPicNamePutKey,carMpPicName);
                                ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(carMpPicName),carMpImg,LoadLocalImageUtil.getInstance().getOptionsnormal());
                            }


                        }else
                            showToastShort(bean.getMessage());
                    }

                    @Override
                    public void fail() {

                    }
                });

            }
        });

    }


    /**
     * Sends the car id, the four image ids, an optional baseName and a state to the edit-car
     * endpoint. Inside this method carMpImg is the String parameter and shadows the image view
     * field of the same name.
     */
    private void EditCarInfo(String carid,String vehicleLicenseImg, final String carFrontImg, final String carListImg, final String carMpImg) {
        showProgressDialog("提交中...");
        LinkedHashMap<String, Object> map = new LinkedHashMap();
        map.put("id", carid);
        map.put("vehicleLicenseImg", vehicleLicenseImg);
        map.put("carFrontImg",carFrontImg);

        // The list and nameplate images are sent only when non-empty, while the licence and front
        // image ids are always put, even if empty.
        if(UtilityTool.isNotNull(carListImg)){
            map.put("carListImg", carListImg);
        }

        if(UtilityTool.isNotNull(carMpImg)){
            map.put("carNameplateImg",carMpImg);
        }

        if(UtilityTool.isNotNull(selBaseName)){
            map.put("baseName", selBaseName);
        }

        // Keeps the car's current state when the record is complete; otherwise it falls back to 3.
        // For example, a car whose getState() is 1 is submitted with state 1.
        CarInfoParserBean carinfobean = carinfo;
        if (carinfobean != null && carinfobean.getData() != null && carinfobean.getData().getCar() != null) {
            map.put("state", carinfobean.getData().getCar().getState());
        } else {
            map.put("state", 3);
        }
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);

        bean.setParseClass(CloudBaseParserBean.class);

        // On code 200 the stored ids are cleared, the account's first-registration marker is set,
        // the auth screens are told to close, and the activity returns RESULT_OK; any other code
        // only shows the server message.
        ServerUtil.editCar(bean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        CloudBaseParserBean bean = (CloudBaseParserBean) paramObject;
                        if (200 == bean.getCode()) {
                            showToastShort("提交成功，正在审核中");
                            UtilityTool.removeValueFromMainSP(App.getContext(), XszPicNamePutKey);
                            UtilityTool.removeValueFromMainSP(App.getContext(), CarHeadPicNamePutKey);
                            UtilityTool.removeValueFromMainSP(App.getContext(), ScqcPicNamePutKey);
                            UtilityTool.removeValueFromMainSP(App.getContext(), CarMpPicNamePutKey);
                            // Stores 2 under a key built from "SP_MAIN_FIRST_REGIST" plus the
                            // logged-in account, so the flag is kept per account.
                            UtilityTool.saveIntToMainSP(App.getContext(),"SP_MAIN_FIRST_REGIST"+getLoginBean().getAccount(),2);
                            // Broadcasts "Event_Close_Auth" with no payload through EventBus; any
                            // subscriber handling that tag closes its screen.
                            EventBus.getDefault().post(new EventBusCarrier("Event_Close_Auth",null));
                            setResult(RESULT_OK);
                            back();
                        }else
                        showToastShort(bean.getMessage());
                    }

                    @Override
                    public void fail() {

                    }
                });

            }
        });
    }


    /**
     * Calls overridePendingTransition(0, 0) after super.finish() so the sheet disappears without
     * an exit animation; this applies to every path that calls finish().
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,0);
    }


}
