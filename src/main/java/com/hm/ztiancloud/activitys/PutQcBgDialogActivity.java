/*
 * Activity that lets the user resubmit a rejected hold-clearing application by supplying two
 * background photos, one for the overall hold slot and one for the hold bottom slot.
 * setBoatBgDialog fills each slot from shared-preference drafts, from the rejected fids in the
 * launch intent, or from the links last submitted for the same record id, and then wires the add,
 * delete, close and submit buttons. Adding a photo records the target slot under IsMyPic and
 * launches the camera. onActivityResult compresses the image and passes it to upLoad, whose
 * returned fid getImageUrl turns into a display link stored for that slot. Submitting joins both
 * slots' links and fids with commas, stores them per record id, and sends the fids to report,
 * which finishes the screen with RESULT_OK on code 200.
 */
package com.hm.ztiancloud.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.FileUtil;
import com.hm.ztiancloud.utils.LoadLocalImageUtil;
import com.hm.ztiancloud.utils.PhotoUtils;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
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
    重新提交清舱证申请的界面：上传船舱/地舱的背景照片
 */
public class PutQcBgDialogActivity extends BasicActivity {
    /**
     * View references bound in setBoatBgDialog; the visibility of each slot's add text, image
     * layout and delete icon is toggled together, so a slot shows either the add prompt or a photo
     * with its delete icon.
     */
    private Button okBtn;
    private TextView title, addMyImg_tv, addjjd_tv;
    private ImageView addMyPic, myImgclose, jjdImg, jjdImgclose;
    /**
     * Request code handed to PhotoUtils.getPhotoFromCamera and matched again in onActivityResult;
     * ALBUM_CODE and ZOOM_CODE are matched there as well.
     */
    protected static final int CAMERA_CODE = 100;
    protected static final int ALBUM_CODE = 101;
    protected static final int ZOOM_CODE = 102;
    /**
     * Resolved once per instance from the first entry of the app's external files directories, so
     * every photo path below lives in app-specific storage.
     */
    public String SDCARD_DIR = ContextCompat.getExternalFilesDirs(App.getContext(),null)[0].getAbsolutePath();//应用外部存储目录
    /**
     * Camera output, temp and compressed paths are fixed names that are overwritten on each photo,
     * so only one capture and upload can be in progress at a time.
     */
    private String takePath = SDCARD_DIR + "/takePhoto.jpg";
    private String tempPath = SDCARD_DIR + "/tempPhoto.jpg";
    private String compressPath = SDCARD_DIR + "/tempPhotocompress.jpg";
    /**
     * Imgicon holds the fid returned by the most recent upload before it is resolved into a link.
     */
    private String Imgicon, portId;
    private TextView advicetip;

    //缓存，用于动态设置图片
    private static final String addMyPicNamePutKey = "addMyPicNamePutKey";
    /**
     * Four shared-preference keys hold the draft link and fid of each slot; they outlive the
     * screen and are cleared only by the close button, the slot's delete icon or a successful
     * submit.
     */
    private static final String JjdPicNamePutKey = "JjdPicNamePutKey";
    private static final String addMyPicNamePutFidKey = "addMyPicNamePutFidKey";
    private static final String JjdPicNamePutFidKey = "JjdPicNamePutFidKey";

    /**
     * In-memory links of the two slots; the submit check reads these, while the submitted strings
     * are rebuilt from the preference keys.
     */
    private String addMyPicName, JjdPicName;
    private RelativeLayout addmylay, addjjdlay;

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_qc_bgqr);
        // Asks for the permission group when the screen is built, but checks only whether the
        // camera permission is already granted before asking.
        quanxian();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // All view binding and listener setup happens here rather than in initView.
        setBoatBgDialog();
    }

    /**
     * 设置船舱背景图片弹框
     */
    private void setBoatBgDialog(){
        Intent intent = getIntent();
        // Record id used both in the report request and as the suffix of the per-record keys, e.g.
        // id "7" gives keys "urls7" and "filds7".
        final String transId = intent.getStringExtra("KEY_ID"); //清舱证处理记录ID
        String KEY_STATUS = intent.getStringExtra("KEY_STATUS"); //申请清舱状态
        String KEY_MESSAGE = intent.getStringExtra("KEY_MESSAGE"); //驳回信息
        final String KEY_VALUE = intent.getStringExtra("KEY_VALUE"); //驳回的旧照片fid，用逗号隔开，前为船舱，后为地舱
        // portId receives the same extra as KEY_VALUE.
        portId = intent.getStringExtra("KEY_VALUE");

        okBtn = (Button) findViewById(R.id.okBtn);
        title = (TextView) findViewById(R.id.title);
        advicetip = (TextView) findViewById(R.id.advicetip); //显示驳回理由
        ImageView close = (ImageView) findViewById(R.id.close);
        addMyPic = (ImageView) findViewById(R.id.myImg);
        myImgclose = (ImageView) findViewById(R.id.myImgclose);
        addMyImg_tv = (TextView) findViewById(R.id.addMyImg_tv);
        addmylay = (RelativeLayout) findViewById(R.id.addMyImgLay);

        jjdImg = (ImageView) findViewById(R.id.jjdImg);
        jjdImgclose = (ImageView) findViewById(R.id.jjdImgclose);
        addjjd_tv = (TextView) findViewById(R.id.addjjd_tv);
        addjjdlay = (RelativeLayout) findViewById(R.id.addjjdlay);

        //先判断是否有缓存
        addMyPicName = UtilityTool.getStringFromMainSP(App.getContext(), addMyPicNamePutKey); //暂存船舱背景照片链接
        JjdPicName = UtilityTool.getStringFromMainSP(App.getContext(), JjdPicNamePutKey); //暂存地舱背景照片链接
        //--------------------------动态设置图片保存-------------------------
        if("54".equals(KEY_STATUS) && UtilityTool.isNotNull(KEY_MESSAGE) && UtilityTool.isNotNull(KEY_VALUE)){
            title.setText("小天智能助手：\n很遗憾，您的清舱申请未通过！接下来，请重新进行申请");
            advicetip.setText(Html.fromHtml("<font color='#666666'>问题和修改建议：</font><br/><font color='#ec4602'>"+ KEY_MESSAGE +"</font>"));

            // String.split drops trailing empty strings, so "f1,f2" yields two entries but "f1,"
            // yields one, and the fetch below is then skipped entirely.
            String[] split = KEY_VALUE.split(",");
            // Old photos are fetched only when the rejected value holds exactly two fids and at
            // least one slot has no cached link. Only the empty slots are then fetched, and each
            // reply overwrites its own slot and its keys.
            if(split.length == 2 && (UtilityTool.isNull(addMyPicName) || UtilityTool.isNull(JjdPicName))){
                // Order matters: the first fid feeds slot 1 (overall hold) and the second feeds
                // slot 2 (hold bottom).
                String addmypicfid = split[0];
                String addjjdfid = split[1];
                if(UtilityTool.isNull(addMyPicName)){
                    getImageUrlbyFid(addmypicfid, 1); //1船舱
                }
                if(UtilityTool.isNull(JjdPicName)){
                    getImageUrlbyFid(addjjdfid, 2); //2地舱
                }
            }
        }

        //读取上次提交时保存的URL与FID
        String photoUrl = UtilityTool.getStringFromMainSP(App.getContext(), "urls" + transId);
        String photoids = UtilityTool.getStringFromMainSP(App.getContext(), "filds" + transId);
        UtilityTool.Logcat("读取到urls："+photoUrl);
        UtilityTool.Logcat("读取到fids："+photoids);
        // Links saved by a previous submit override both the cached drafts and any fetched
        // rejected photos. They apply only when both the url and the fid strings split into
        // exactly two parts, e.g. "u1,u2" and "f1,f2" put u1 and f1 in slot 1 and u2 and f2 in
        // slot 2.
        if(UtilityTool.isNotNull(photoUrl)){
            String[] photoUrls = photoUrl.split(",");
            String[] photoFids = photoids.split(",");
            if(photoUrls.length == 2 && photoFids.length == 2){
                addMyPicName = photoUrls[0]; //船舱整体背景照
                JjdPicName = photoUrls[1]; //船舱舱底背景照
                // An empty part leaves that slot's field empty and its prompt showing, so a
                // half-filled pair restores only the filled slot.
                if(UtilityTool.isNotNull(addMyPicName)){
                    UtilityTool.Logcat("新addMyPicName------" + addMyPicName);
                    UtilityTool.saveStringToMainSP(App.getContext(), addMyPicNamePutKey, addMyPicName);
                    UtilityTool.saveStringToMainSP(App.getContext(), addMyPicNamePutFidKey, photoFids[0]);
                    addMyImg_tv.setVisibility(View.INVISIBLE);
                    addmylay.setVisibility(View.VISIBLE);
                    myImgclose.setVisibility(View.VISIBLE);
                }
                if(UtilityTool.isNotNull(JjdPicName)){
                    UtilityTool.Logcat("新JjdPicName------" + JjdPicName);
                    UtilityTool.saveStringToMainSP(App.getContext(), JjdPicNamePutKey, JjdPicName);
                    UtilityTool.saveStringToMainSP(App.getContext(), JjdPicNamePutFidKey, photoFids[1]);
                    addjjd_tv.setVisibility(View.INVISIBLE);
                    addjjdlay.setVisibility(View.VISIBLE);
                    jjdImgclose.setVisibility(View.VISIBLE);
                }
            }
        }
        UtilityTool.Logcat("本地-------addMyPicName:"+addMyPicName);
        UtilityTool.Logcat("本地-------JjdPicName:"+JjdPicName);

        // Displays whatever link the slot holds now; getImageUrlbyFid replies arrive later and
        // redraw the slot with the fetched link.
        if(UtilityTool.isNotNull(addMyPicName)){
            ImageLoader.getInstance().displayImage(addMyPicName, addMyPic, LoadLocalImageUtil.getInstance().getOptionsnormal());
        }
        if(UtilityTool.isNotNull(JjdPicName)){
            ImageLoader.getInstance().displayImage(JjdPicName, jjdImg, LoadLocalImageUtil.getInstance().getOptionsnormal());
        }
        //-------------------------------------------------------------
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击关闭，清除缓存
                UtilityTool.removeValueFromMainSP(App.getContext(), addMyPicNamePutKey);
                UtilityTool.removeValueFromMainSP(App.getContext(), JjdPicNamePutKey);
                UtilityTool.removeValueFromMainSP(App.getContext(), addMyPicNamePutFidKey);
                UtilityTool.removeValueFromMainSP(App.getContext(), JjdPicNamePutFidKey);
                //这两个数据要置为空
                addMyPicName = "";
                JjdPicName = "";
                finish();
            }
        });

        //提交申请
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //防止重复点击
                if(pressTimes()){
                    return;
                }
                // ①判断照片上传了吗
                if(UtilityTool.isNull(addMyPicName)){
                    showToastShort("请上传船舱整体照片");
                    return;
                }
                if(UtilityTool.isNull(JjdPicName)){
                    showToastShort("请上传船舱底部照片");
                    return;
                }
                // ②提交
                //URL拼接
                String newurl = UtilityTool.getStringFromMainSP(App.getContext(), addMyPicNamePutKey).concat(",")
                        .concat(UtilityTool.getStringFromMainSP(App.getContext(), JjdPicNamePutKey));
                UtilityTool.saveStringToMainSP(App.getContext(), "urls" + transId, newurl);
                UtilityTool.Logcat("保存urls："+newurl);
                //FID拼接
                String newfid = UtilityTool.getStringFromMainSP(App.getContext(), addMyPicNamePutFidKey).concat(",")
                        .concat(UtilityTool.getStringFromMainSP(App.getContext(), JjdPicNamePutFidKey));
                UtilityTool.saveStringToMainSP(App.getContext(), "filds" + transId, newfid);
                UtilityTool.Logcat("保存filds："+newfid);

                // Disabled until the report reply re-enables it on the UI thread, which blocks a
                // second submit while one is pending.
                okBtn.setEnabled(false);
                report(transId, newfid);
            }
        });

        //点击船舱背景下面的“添加清舱图片”
        addMyImg_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //弹框蒙版提示，并选择图片
                if(pressTimes()){
                    return;
                }
                // IsMyPic tells getImageUrl which slot the next uploaded photo belongs to: 1 here,
                // 2 for the hold bottom button.
                UtilityTool.saveIntToMainSP(App.getContext(), "IsMyPic", 1);
                // Both slots share the dialog_camera layout; only the sample image passed to
                // setCameraTipDialog differs.
                Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(PutQcBgDialogActivity.this, R.layout.dialog_camera);
                dialog.show();
                setCameraTipDialog(dialog, R.mipmap.bg_icon2);
            }
        });
        //删除图标 ： 船舱
        myImgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting clears only this slot's link and fid keys; the per-record keys from an
                // earlier submit are kept.
                UtilityTool.removeValueFromMainSP(App.getContext(), addMyPicNamePutKey);
                UtilityTool.removeValueFromMainSP(App.getContext(), addMyPicNamePutFidKey);
                addMyPicName = "";
                //数据清除后显示“上传照片”
                myImgclose.setVisibility(View.INVISIBLE);
                addmylay.setVisibility(View.INVISIBLE);
                addMyImg_tv.setVisibility(View.VISIBLE);
            }
        });
        //地舱
        addjjd_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //弹框蒙版提示，并选择图片
                if(pressTimes()){
                    return;
                }
                // Slot 2 (hold bottom) target for the upload that follows.
                UtilityTool.saveIntToMainSP(App.getContext(), "IsMyPic", 2);
                Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(PutQcBgDialogActivity.this, R.layout.dialog_camera);
                dialog.show();
                setCameraTipDialog(dialog, R.mipmap.bg_icon3);
            }
        });
        //删除图标 ： 地舱
        jjdImgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same clearing as the overall hold delete, applied to the hold bottom keys and
                // field.
                UtilityTool.removeValueFromMainSP(App.getContext(), JjdPicNamePutKey);
                UtilityTool.removeValueFromMainSP(App.getContext(), JjdPicNamePutFidKey);
                JjdPicName = ""; //重置图片链接
                //数据清除后显示“上传照片”
                jjdImgclose.setVisibility(View.INVISIBLE);
                addjjdlay.setVisibility(View.INVISIBLE);
                addjjd_tv.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 清舱证的报告接口：
     */
    private void report(String id, String fid){
        // The dialog is dismissed here on a null or non-200 reply; on success the screen finishes.
        showProgressDialog("正在处理...");
        // LinkedHashMap keeps transId before fileId in the request map.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("transId", id); //清舱证处理记录ID
        map.put("fileId", fid); //附件fid，可以是多个，用逗号隔开
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(CloudBaseParserBean.class);

        // The reply arrives through DataCallbackListener and is handled on the UI thread via
        // runOnUiThread, since it touches views and shows toasts.
        ServerUtil.Qcreport(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int action, final Object paramObject) {
                PutQcBgDialogActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Re-enabled before any check so a null or failed reply leaves the button
                        // usable for a retry.
                        okBtn.setEnabled(true);
                        CloudBaseParserBean request = (CloudBaseParserBean) paramObject;
                        if (request == null) {
                            dismissProgressDialog();
                            return;
                        }
                        // Report success is code 200, unlike the upload and fid lookups, which
                        // treat code 1 as success.
                        if (200 == request.getCode()) {
                            Toast.makeText(PutQcBgDialogActivity.this, request.getMessage(), Toast.LENGTH_SHORT).show();
                            //提交成功，清除缓存
                            UtilityTool.removeValueFromMainSP(App.getContext(), addMyPicNamePutKey);
                            UtilityTool.removeValueFromMainSP(App.getContext(), JjdPicNamePutKey);
                            UtilityTool.removeValueFromMainSP(App.getContext(), addMyPicNamePutFidKey);
                            UtilityTool.removeValueFromMainSP(App.getContext(), JjdPicNamePutFidKey);
                            addMyPicName = "";
                            JjdPicName = "";
                            // RESULT_OK lets the launching screen know that the resubmission went
                            // through.
                            setResult(Activity.RESULT_OK);
                            //结束界面
                            finish();
                        } else {
                            dismissProgressDialog();
                            // Failure toast shows the server message followed by "--" and the
                            // code, e.g. "msg--500".
                            Toast.makeText(PutQcBgDialogActivity.this, request.getMessage() + "--" + request.getCode(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }


    /**
     * 拍照前的提示弹框
     * */
    private void setCameraTipDialog(final Dialog tipdialog, int resource){

        // Views are looked up in the dialog, so this must run after dialog.show() has inflated the
        // layout.
        ImageView close = (ImageView) tipdialog.findViewById(R.id.close);
        YuanJiaoImageView img = (YuanJiaoImageView) tipdialog.findViewById(R.id.img);
        // Local button of the tip dialog; it shadows the activity's submit button field.
        Button okBtn = (Button) tipdialog.findViewById(R.id.okBtn);
        //设置图片
        img.setImageResource(resource);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipdialog.dismiss();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipdialog.dismiss();

                // The && chain stops at the first check that returns false, so the storage
                // permissions are checked only once the camera check (code 17) passes, and the
                // camera launches only when all three pass.
                if (baseCheckPermission(Manifest.permission.CAMERA, 17)
                        && baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 18)
                        && baseCheckPermission(Manifest.permission.READ_EXTERNAL_STORAGE,19)) {
                    PhotoUtils.isFaceing = false;
                    // The camera writes to takePath, which onActivityResult compresses under
                    // CAMERA_CODE.
                    PhotoUtils.getPhotoFromCamera(PutQcBgDialogActivity.this, CAMERA_CODE, takePath);
                }
            }
        });
    }

    /**
     * 权限获取:Android6.0权限检测弹出
     */
    private void quanxian() {
        // Runtime permissions exist from API 23; request code 0 is not handled in
        // onRequestPermissionsResult, so a denial here shows no tip dialog.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] mPermissionList = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
            int chuxu = checkSelfPermission(mPermissionList[0]);
            if ( chuxu != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(mPermissionList, 0);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 17, 18 and 19 match the camera, write and read checks in setCameraTipDialog; only
        // the first grant result is inspected, and a denial opens the settings tip.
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
        } else  if (requestCode == 19){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(requestCode);
            }
        }
    }

    @Override
    protected void onNotShowRequestPermission(int requessCode) {
        super.onNotShowRequestPermission(requessCode);
        // All three codes open the same dialogtip layout; setTipDialog picks the text by code.
        if (requessCode == 17) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(PutQcBgDialogActivity.this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, requessCode);
        } else if (requessCode == 18) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(PutQcBgDialogActivity.this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, requessCode);
        } else if (requessCode == 19) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(PutQcBgDialogActivity.this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, requessCode);
        }
    }

    private void setTipDialog(final Dialog dialog, int requessCode) {
        TextView des = (TextView) dialog.findViewById(R.id.Tipdes);
        if (requessCode == 17) {
            // Code 17 gets the camera text; codes 18 and 19 share the storage text, each with the
            // app name inserted from resources.
            des.setText("您的App的相机权限被拒绝，无法启动相机,请前往——设置>>更多应用>>已下载>>" + getResources().getString(R.string.app_name) + ">>权限管理，允许相机权限");
        } else if (requessCode == 18) {
            des.setText("请前往——设置>>更多应用>>已下载>>" + getResources().getString(R.string.app_name) + ">>权限管理，开启App的读写手机存储权限");
        } else if (requessCode == 19) {
            des.setText("请前往——设置>>更多应用>>已下载>>" + getResources().getString(R.string.app_name) + ">>权限管理，开启App的读写手机存储权限");
        }

    }

    /**
     * activity 返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving the slot unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_CODE) {
                /** Camera相机 */
                //先压缩图片，然后上传
                UtilityTool.compressImageByPixel(takePath, compressPath);
                File imgFile = new File(compressPath);
                if (imgFile.exists()) {
                    upLoad(compressPath);
                }
            } else if (requestCode == ALBUM_CODE) {
                /** 相册 */
                if (data != null) {
                    Uri uri = data.getData();
                    String filepath = null;
                    // A gallery Uri is turned into a file path first; an empty path stops with a
                    // toast before any compression.
                    filepath = FileUtil.getFileAbsolutePath(this, uri);
                    if (UtilityTool.isNull(filepath)) {
                        showToastShort("获取相册路径失败");
                        return;
                    }
                    UtilityTool.compressImageByPixel(filepath, compressPath);
                    File imgFile = new File(compressPath);
                    if (imgFile.exists()) {
                        upLoad(compressPath);
                    }
                }

            } else if (requestCode == ZOOM_CODE) {
                // ZOOM_CODE reads from tempPath rather than takePath.
                UtilityTool.compressImageByPixel(tempPath, compressPath);
                File imgFile = new File(compressPath);
                if (imgFile.exists()) {
                    upLoad(compressPath);
                }
            }
        }
    }

    /**
     * 上传图片到服务器，先取得fid，再通过fid取图片地址
     */
    private void upLoad(String filepath) {
        // The progress dialog stays up across the upload and the following fid lookup, which shows
        // it again.
        showProgressDialog("正在处理...");
        LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<>();

        paramsMap.put("paramName", "file");
        // Fixed upload parameters sent with every file; the image file itself goes in the paths
        // list.
        paramsMap.put("fileImgSize", "100");
        paramsMap.put("storeName", "ds_upload");//原始图片存储名称
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(paramsMap);
        requestBean.setParseClass(CloudBaseParserBean.class);

        List<String> paths = new ArrayList<>();
        paths.add(filepath);
        ServerUtil.uploadStoreFile(paths, requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        CloudBaseParserBean parser = (CloudBaseParserBean) paramObject;
                        // Upload success is code 1, after which the returned fid is kept in
                        // Imgicon and resolved into a link; any other code only toasts the
                        // message.
                        if (parser.getCode() == 1) {
                            Imgicon = parser.getFid();
                            getImageUrl(Imgicon);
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


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 通过fid取对应路径的图片显示：一次显示一张,由缓存IsMyPic决定 1：船舱；2：地舱
     * */
    private void getImageUrl(final String Imgfid) {
        // Resolves a fid into a display link and stores it into the slot named by the IsMyPic
        // preference; a value of 0 or anything other than 1 or 2 updates neither slot.
        showProgressDialog("正在处理...");
        LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("fid", Imgfid);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(paramsMap);
        requestBean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.downLoadStoreFile(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {

                    @Override
                    public void Success() {
                        CloudBaseParserBean parser = (CloudBaseParserBean) paramObject;
                        if (parser.getCode() == 1) {
                            //先截取在拼接
                            String did = parser.getDid();
                            String testurl = App.getContext().getString(R.string.host_test_store);
                            String formalurl = App.getContext().getString(R.string.host_test_store2);
                            // The host is chosen from string resource host_test_store when did
                            // contains the literal address, else from host_test_store2, and the
                            // part of did from "/ztyun" on is appended. For example, a did of
                            // "X/ztyun/a.jpg" becomes host + "/ztyun/a.jpg". A did without
                            // "/ztyun" gives indexOf -1, and substring(-1) throws
                            // StringIndexOutOfBoundsException.
                            String newdid = did.contains("http://192.168.182.94:8080") ? testurl : formalurl;
                            String substring = did.substring(did.indexOf("/ztyun"));
                            newdid = newdid.concat(substring);
                            UtilityTool.Logcat("截取地址：" + newdid);

                            parser.setDid(newdid);
                            int ismypic = UtilityTool.getIntFromMainSP(App.getContext(), "IsMyPic", 0); //1-船舱；2-地舱
                            if(ismypic == 1){
                                addMyPicName = parser.getDid();
                                UtilityTool.Logcat("新addMyPicName------" + addMyPicName);
                                //保存船舱背景图片链接
                                UtilityTool.saveStringToMainSP(App.getContext(), addMyPicNamePutKey, addMyPicName);
                                UtilityTool.saveStringToMainSP(App.getContext(), addMyPicNamePutFidKey, Imgfid);
                                addMyImg_tv.setVisibility(View.INVISIBLE);
                                addmylay.setVisibility(View.VISIBLE);
                                myImgclose.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(addMyPicName, addMyPic, LoadLocalImageUtil.getInstance().getOptionsnormal());
                            }else if(ismypic == 2){
                                JjdPicName = parser.getDid();
                                UtilityTool.Logcat("新JjdPicName------" + JjdPicName);
                                //保存地舱背景图片链接
                                UtilityTool.saveStringToMainSP(App.getContext(), JjdPicNamePutKey, JjdPicName);
                                UtilityTool.saveStringToMainSP(App.getContext(), JjdPicNamePutFidKey, Imgfid);
                                ImageLoader.getInstance().displayImage(JjdPicName, jjdImg, LoadLocalImageUtil.getInstance().getOptionsnormal());
                                addjjd_tv.setVisibility(View.INVISIBLE);
                                addjjdlay.setVisibility(View.VISIBLE);
                                jjdImgclose.setVisibility(View.VISIBLE);
                            }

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
     * 通过fid取对应路径的图片显示：一次显示一张,通过参数1：船舱；2：地舱
     * */
    private void getImageUrlbyFid(final String Imgfid, final int imgEnum) {
        // Same lookup as getImageUrl, but the slot comes from the imgEnum argument, so the two
        // rejected-photo fetches started together at startup do not depend on the IsMyPic
        // preference; it shows no progress dialog.
        LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("fid", Imgfid);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(paramsMap);
        requestBean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.downLoadStoreFile(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {

                    @Override
                    public void Success() {
                        CloudBaseParserBean parser = (CloudBaseParserBean) paramObject;
                        if (parser.getCode() == 1) {
                            //先截取在拼接
                            String did = parser.getDid();
                            String testurl = App.getContext().getString(R.string.host_test_store);
                            String formalurl = App.getContext().getString(R.string.host_test_store2);
                            // Same host rewrite as in getImageUrl, with the same requirement that
                            // did contains "/ztyun".
                            String newdid = did.contains("http://192.168.182.94:8080") ? testurl : formalurl;
                            String substring = did.substring(did.indexOf("/ztyun"));
                            newdid = newdid.concat(substring);
                            UtilityTool.Logcat("截取地址：" + newdid);

                            parser.setDid(newdid);
                            // imgEnum 1 fills the overall hold slot, 2 the hold bottom slot; any
                            // other value only rewrites did.
                            int ismypic = imgEnum; //1-船舱；2-地舱
                            if(ismypic == 1){
                                addMyPicName = parser.getDid();
                                UtilityTool.Logcat("新addMyPicName------" + addMyPicName);
                                //保存船舱背景图片链接
                                UtilityTool.saveStringToMainSP(App.getContext(), addMyPicNamePutKey, addMyPicName);
                                UtilityTool.saveStringToMainSP(App.getContext(), addMyPicNamePutFidKey, Imgfid);
                                addMyImg_tv.setVisibility(View.INVISIBLE);
                                addmylay.setVisibility(View.VISIBLE);
                                myImgclose.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(addMyPicName, addMyPic, LoadLocalImageUtil.getInstance().getOptionsnormal());
                            }else if(ismypic == 2){
                                JjdPicName = parser.getDid();
                                UtilityTool.Logcat("新JjdPicName------" + JjdPicName);
                                //保存地舱背景图片链接
                                UtilityTool.saveStringToMainSP(App.getContext(), JjdPicNamePutKey, JjdPicName);
                                UtilityTool.saveStringToMainSP(App.getContext(), JjdPicNamePutFidKey, Imgfid);
                                ImageLoader.getInstance().displayImage(JjdPicName, jjdImg, LoadLocalImageUtil.getInstance().getOptionsnormal());
                                addjjd_tv.setVisibility(View.INVISIBLE);
                                addjjdlay.setVisibility(View.VISIBLE);
                                jjdImgclose.setVisibility(View.VISIBLE);
                            }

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
     * 关闭界面时不使用切换动画
     */
    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so that the close button and a successful submit both leave
        // without a transition animation.
        overridePendingTransition(0, 0);
    }
}
