/*
 * Runs a dialog-styled screen that gathers up to three photos for the record named by the intent's
 * KEY_ID and submits their file ids to the server together with KEY_VALUE as portId. Each photo
 * slot (my, jjd, zp) is filled in a fixed order: take a camera picture, compress it to
 * compressPath, send it through upLoad, then let getImageUrl turn the returned fid into a URL and
 * show it. The slot being filled is carried between these steps by the "IsMyPic" int (1, 2 or 3)
 * in main shared preferences. Each slot's URL and fid live both in fields and in preference keys.
 * On submit, the comma-joined URLs and fids are also saved under per-transId keys, which
 * setBoatBgDialog reads back on the next open.
 */
package com.hm.ztiancloud.activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.UploadFileParserBean;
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

/*提交报港单接口对接的dialog页面*/
public class PutBoatBgDialogActivity extends BasicActivity {
    /**
     * Taken from entry 0 of ContextCompat.getExternalFilesDirs when the field is initialised, so
     * the three paths below are fixed for the life of the instance.
     */
    public String SDCARD_DIR = ContextCompat.getExternalFilesDirs(App.getContext(), null)[0].getAbsolutePath();
    /**
     * Passed to PhotoUtils.getPhotoFromCamera; the CAMERA_CODE branch of onActivityResult reads
     * the captured picture back from here.
     */
    private String takePath = SDCARD_DIR+"/takePhoto.jpg";
    /**
     * Only the ZOOM_CODE branch of onActivityResult reads this path.
     */
    private String tempPath = SDCARD_DIR+"/tempPhoto.jpg";
    /**
     * Every branch of onActivityResult writes its compressed output to this single file, so each
     * new picture overwrites the previous one before upLoad sends it.
     */
    private String compressPath = SDCARD_DIR+"/tempPhotocompress.jpg";
    /**
     * CAMERA_CODE is given to the camera launch; all three codes are matched in onActivityResult.
     */
    protected static final int CAMERA_CODE = 100;
    protected static final int ALBUM_CODE = 101;
    protected static final int ZOOM_CODE = 102;

    private ImageView addMyPic;
    private ImageView myImgclose;
    private TextView addzp_tv;
    private RelativeLayout addzplay;
    /**
     * Holds the fid of the most recent successful upload, just before getImageUrl uses it.
     */
    private String Imgicon;
    private TextView title;
    private TextView advicetip;
    private TextView addMyImg_tv;
    private RelativeLayout addmylay;
    private ImageView jjdImg;
    private ImageView zpImg;
    private ImageView jjdImgclose;
    private TextView addjjd_tv;
    private ImageView zpImgclose;
    private RelativeLayout addjjdlay;
    private Button okBtn;
    private String portId;
    private EditText thao_ed;
    /**
     * These three hold image URLs, not names; an empty or null value means the slot has no photo,
     * and okBtn rejects an empty my or jjd value.
     */
    private String addMyPicName;
    private String JjdPicName;
    private String ZpPicName;
    /**
     * Preference keys for each slot's URL; the three fid keys below are always written and removed
     * in step with their URL key.
     */
    private static final String addMyPicNamePutKey="addMyPicNamePutKey";
    private static final String JjdPicNamePutKey="JjdPicNamePutKey";
    private static final String ZpPicNameKey="ZpPicNameKey";
    private static final String addMyPicNamePutFidKey="addMyPicNamePutFidKey";
    private static final String JjdPicNamePutFidKey="JjdPicNamePutFidKey";
    private static final String ZpPicNameFidKey="ZpPicNameFidKey";

    /**
     * Sets the layout first, because setBoatBgDialog's findViewById calls depend on it, then asks
     * for runtime permissions.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.dialog_boat_bgqr);
        quanxian();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        setBoatBgDialog();
    }

    /**
     * Des ：提交报港单接口对接的dialog页面
     */
    private void setBoatBgDialog() {
        // transId also builds the per-record keys uKey and fKey, so saved sets are kept separately
        // for each record.
        final String transId = this.getIntent().getStringExtra("KEY_ID");
        String status = getIntent().getStringExtra("KEY_STATUS");
        String message = getIntent().getStringExtra("KEY_MESSAGE");
        portId = getIntent().getStringExtra("KEY_VALUE");
        okBtn = (Button) findViewById(R.id.okBtn);
        title = (TextView) findViewById(R.id.title);
        advicetip = (TextView) findViewById(R.id.advicetip);
        // Only status "41" with a non-empty message replaces the layout's default title and tip
        // with the rejection text and the server's message in orange; any other status leaves both
        // texts unchanged.
        if ("41".equals(status)) {
            if (UtilityTool.isNotNull(message)) {
                title.setText("小天智能助手：\n很遗憾，您的报港申请未通过！接下来，请重新进行报港");
                advicetip.setText(Html.fromHtml("<font color='#666666'>问题和修改建议：</font><br/><font color='#ec4602'>" + message + "</font>"));
            }
        }
        ImageView close = findViewById(R.id.close);
        addMyPic = findViewById(R.id.myImg);
        myImgclose = findViewById(R.id.myImgclose);
        addMyImg_tv = findViewById(R.id.addMyImg_tv);
        addmylay = (RelativeLayout) findViewById(R.id.addMyImgLay);
        jjdImg = findViewById(R.id.jjdImg);
        jjdImgclose = findViewById(R.id.jjdImgclose);
        addjjd_tv = findViewById(R.id.addjjd_tv);
        addjjdlay = (RelativeLayout) findViewById(R.id.addjjdlay);
        zpImg = findViewById(R.id.zpImg);
        zpImgclose = findViewById(R.id.zpImgclose);
        addzp_tv = findViewById(R.id.addzp_tv);
        // Builds a two-line hint: a black "tap to add" prompt, and a smaller red note that only
        // detouring ship owners fill this in and others skip it.
        addzp_tv.setText(Html.fromHtml("<font color='#000000'>+点击这里添加闸票</font>"+"<br/><small><font color='#FF3A30'>仅限绕航船东填报,未绕航跳过此项</font></small>"));
        addzplay = (RelativeLayout) findViewById(R.id.addzplay);

//        根据本地，回显
        addMyPicName = UtilityTool.getStringFromMainSP(App.getContext(), addMyPicNamePutKey);
        JjdPicName = UtilityTool.getStringFromMainSP(App.getContext(), JjdPicNamePutKey);
        ZpPicName = UtilityTool.getStringFromMainSP(App.getContext(), ZpPicNameKey);
//        读取urls字符串
        String uKey="urls"+transId;
        String fKey="filds"+transId;
        String value1 = UtilityTool.getStringFromMainSP(App.getContext(), uKey);
        String value2 = UtilityTool.getStringFromMainSP(App.getContext(), fKey);
        UtilityTool.Logcat("读取到urls：" + value1);
        UtilityTool.Logcat("读取到fids：" + value2);

        // A saved set overrides the per-slot values only when both strings split into exactly
        // three parts.
        if (UtilityTool.isNotNull(value1)){
            String[] urls = value1.split(",");
            String[] fids = value2.split(",");
            // String.split drops trailing empty strings, e.g. "u1,u2," gives two parts and is
            // ignored; this is why okBtn saves a single space for a missing zp value.
            if (urls.length == 3 && fids.length == 3){
                addMyPicName=urls[0];
                JjdPicName=urls[1];
                ZpPicName=urls[2];

                // Each non-empty restored URL is written back into its per-slot keys with the fid
                // at the same index, so a later submit without changes sends the same values.
                if(UtilityTool.isNotNull(addMyPicName)){
                    UtilityTool.Logcat("新addMyPicName------"+addMyPicName);
                    //保存图片Url，上传时要用的
                    UtilityTool.saveStringToMainSP(App.getContext(), addMyPicNamePutKey, addMyPicName);
                    //保存图片Fid
                    UtilityTool.saveStringToMainSP(App.getContext(), addMyPicNamePutFidKey, fids[0]);
                    //回显
                    addMyImg_tv.setVisibility(View.INVISIBLE);
                    addmylay.setVisibility(View.VISIBLE);
                    myImgclose.setVisibility(View.VISIBLE);
                }
                if(UtilityTool.isNotNull(JjdPicName)){
                    UtilityTool.Logcat("新JjdPicName------"+JjdPicName);
                    //保存图片Url，上传时要用的
                    UtilityTool.saveStringToMainSP(App.getContext(), JjdPicNamePutKey, JjdPicName);
                    //保存图片Fid
                    UtilityTool.saveStringToMainSP(App.getContext(), JjdPicNamePutFidKey, fids[1]);
                    //回显
                    addjjd_tv.setVisibility(View.INVISIBLE);
                    addjjdlay.setVisibility(View.VISIBLE);
                    jjdImgclose.setVisibility(View.VISIBLE);
                }
                if(UtilityTool.isNotNull(ZpPicName)){
                    UtilityTool.Logcat("新ZpPicName------"+ZpPicName);
                    //保存图片Url，上传时要用的
                    UtilityTool.saveStringToMainSP(App.getContext(), ZpPicNameKey, ZpPicName);
                    //保存图片Fid
                    UtilityTool.saveStringToMainSP(App.getContext(), ZpPicNameFidKey, fids[2]);
                    //回显
                    addzp_tv.setVisibility(View.INVISIBLE);
                    addzplay.setVisibility(View.VISIBLE);
                    zpImgclose.setVisibility(View.VISIBLE);
                }
            }
        }
//        打印本地缓存
        UtilityTool.Logcat("本地-------addMyPicName:" + addMyPicName);
        UtilityTool.Logcat("本地-------JjdPicName:" + JjdPicName);
        UtilityTool.Logcat("本地-------ZpPicNameValue:" + ZpPicName);

        // Loads whichever URLs are set at this point, whether they come from the per-slot keys or
        // from the restored set.
        if (UtilityTool.isNotNull(addMyPicName)) {
            ImageLoader.getInstance().displayImage(addMyPicName,
                    addMyPic, LoadLocalImageUtil.getInstance().getOptionsnormal());
        }
        if (UtilityTool.isNotNull(JjdPicName)) {
            ImageLoader.getInstance().displayImage(JjdPicName,
                    jjdImg, LoadLocalImageUtil.getInstance().getOptionsnormal());
        }
        if (UtilityTool.isNotNull(ZpPicName)) {
            ImageLoader.getInstance().displayImage(ZpPicName,
                    zpImg, LoadLocalImageUtil.getInstance().getOptionsnormal());
        }

        // Closing clears all six per-slot keys and the three fields but not uKey/fKey, so
        // reopening the same record restores its last submitted set.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //退出清空本地缓存参数
                UtilityTool.removeValueFromMainSP(App.getContext(), addMyPicNamePutKey);
                UtilityTool.removeValueFromMainSP(App.getContext(), JjdPicNamePutKey);
                UtilityTool.removeValueFromMainSP(App.getContext(), ZpPicNameKey);
                UtilityTool.removeValueFromMainSP(App.getContext(), addMyPicNamePutFidKey);
                UtilityTool.removeValueFromMainSP(App.getContext(), JjdPicNamePutFidKey);
                UtilityTool.removeValueFromMainSP(App.getContext(), ZpPicNameFidKey);
                addMyPicName = "";
                JjdPicName = "";
                ZpPicName = "";
                finish();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When pressTimes() returns true the click is dropped; the other add buttons use
                // the same check.
                if (pressTimes()) return;

                // Only the my and jjd photos are required; zp is optional.
                if (UtilityTool.isNull(addMyPicName)) {
                    showToastShort("请上传您的自拍照");
                    return;
                }
                if (UtilityTool.isNull(JjdPicName)) {
                    showToastShort("请上传您的交接单照片");
                    return;
                }
                // A missing zp fid or URL becomes a single space, so the joined strings keep three
                // fields and pass the length check on restore.
                String zpFId=UtilityTool.getStringFromMainSP(App.getContext(), ZpPicNameFidKey);
                if(UtilityTool.isNull(zpFId)){
                    zpFId=" ";
                }
                String zpUrl= UtilityTool.getStringFromMainSP(App.getContext(), ZpPicNameKey);
                if(UtilityTool.isNull(zpUrl)){
                    zpUrl=" ";
                }
                // Built from the preference keys, which getImageUrl and the restore block keep in
                // step with the fields.
                String urlS= UtilityTool.getStringFromMainSP(App.getContext(), addMyPicNamePutKey)+ "," +
                        UtilityTool.getStringFromMainSP(App.getContext(), JjdPicNamePutKey)+ "," + zpUrl;

                // Saved before the request is sent, so a failed submit still leaves this set for
                // the next open.
                UtilityTool.saveStringToMainSP(App.getContext(),uKey,urlS);
                UtilityTool.Logcat("保存urls："+urlS);
                String fids= UtilityTool.getStringFromMainSP(App.getContext(), addMyPicNamePutFidKey)+
                        "," +UtilityTool.getStringFromMainSP(App.getContext(), JjdPicNamePutFidKey)+
                        "," +zpFId;
                UtilityTool.saveStringToMainSP(App.getContext(),fKey,fids);
                UtilityTool.Logcat("保存filds："+fids);
                // Disabled until the report callback re-enables it on any outcome, so a second
                // submit cannot start while one is pending.
                okBtn.setEnabled(false);
                // The comma-joined fids are sent as fileId.
                report(transId, portId, fids);
            }
        });

        // Sets IsMyPic to 1 so that getImageUrl puts the next finished upload into the my slot,
        // then shows the capture dialog with sample image bg_icon2.
        addMyImg_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pressTimes()) return;
                UtilityTool.saveIntToMainSP(App.getContext(),"IsMyPic", 1);
                Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(PutBoatBgDialogActivity.this, R.layout.dialog_camera);
                dialog.show();
                setCameraTipDialog(dialog,R.mipmap.bg_icon2);
            }
        });
        // Clearing the field and both keys makes okBtn reject the submit again; the per-record
        // strings saved by an earlier submit are kept.
        myImgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addMyPicName ="";
                UtilityTool.removeValueFromMainSP(App.getContext(), addMyPicNamePutKey);
                UtilityTool.removeValueFromMainSP(App.getContext(), addMyPicNamePutFidKey);

                myImgclose.setVisibility(View.INVISIBLE);
                addmylay.setVisibility(View.INVISIBLE);
                addMyImg_tv.setVisibility(View.VISIBLE);
            }
        });
        // Same flow as the my slot, with IsMyPic 2 and sample image bg_icon3.
        addjjd_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pressTimes()) return;
                UtilityTool.saveIntToMainSP(App.getContext(),"IsMyPic", 2);
                Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(PutBoatBgDialogActivity.this, R.layout.dialog_camera);
                dialog.show();
                setCameraTipDialog(dialog,R.mipmap.bg_icon3);
            }
        });
        // Removes the jjd photo the same way the my slot does.
        jjdImgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JjdPicName="";
                UtilityTool.removeValueFromMainSP(App.getContext(), JjdPicNamePutKey);
                UtilityTool.removeValueFromMainSP(App.getContext(), JjdPicNamePutFidKey);
                jjdImgclose.setVisibility(View.INVISIBLE);
                addjjdlay.setVisibility(View.INVISIBLE);
                addjjd_tv.setVisibility(View.VISIBLE);
            }
        });
        // Same flow with IsMyPic 3 and sample image bg_icon1.
        addzp_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pressTimes()) return;
                UtilityTool.saveIntToMainSP(App.getContext(),"IsMyPic", 3);
                Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(PutBoatBgDialogActivity.this, R.layout.dialog_camera);
                dialog.show();
                setCameraTipDialog(dialog, R.mipmap.bg_icon1);
            }
        });

        // Removes the optional zp photo, after which okBtn will send a single space in its place.
        zpImgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZpPicName="";
                UtilityTool.removeValueFromMainSP(App.getContext(),ZpPicNameKey);
                UtilityTool.removeValueFromMainSP(App.getContext(),ZpPicNameFidKey);
                zpImgclose.setVisibility(View.INVISIBLE);
                addzplay.setVisibility(View.INVISIBLE);
                addzp_tv.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Des ：报港
     */
    private void report(String transId, String portId, String fileId) {
        // The progress dialog is dismissed on the failure paths; on success the screen finishes
        // instead.
        showProgressDialog("正在处理...");
        // LinkedHashMap keeps the fields in insertion order: transId, portId, fileId.
        LinkedHashMap<String, Object> passData = new LinkedHashMap<String, Object>();
        passData.put("transId", transId);
        passData.put("portId", portId);
        passData.put("fileId", fileId);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(passData);
        requestBean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.report(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                // The callback's UI work is posted with runOnUiThread.
                PutBoatBgDialogActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Re-enabled before any check, so every outcome lets the user submit
                        // again.
                        okBtn.setEnabled(true);

                        // -1 marks a failed request, and paramObject's text is shown as the error.
                        if (paramInt == -1) {
                            dismissProgressDialog();
                            showToastShort(paramObject.toString());
                            return;
                        }

                        final CloudBaseParserBean Parserbean = (CloudBaseParserBean) paramObject;

                        // A null bean shows paramObject's text only when that text is non-empty;
                        // otherwise nothing is shown.
                        if (Parserbean == null) {
                            dismissProgressDialog();
                            if (paramObject != null && UtilityTool.isNotNull(paramObject.toString())) {
                                showToastShort(paramObject.toString());
                            }
                            return;
                        }

                        // Code 200 counts as success: the per-slot keys and fields are cleared,
                        // and RESULT_OK is returned to the caller.
                        if (200==Parserbean.getCode()) {
                            Toast.makeText(PutBoatBgDialogActivity.this, Parserbean.getMessage(), Toast.LENGTH_SHORT).show();

                            //退出清空本地缓存参数
                            UtilityTool.removeValueFromMainSP(App.getContext(), addMyPicNamePutKey);
                            UtilityTool.removeValueFromMainSP(App.getContext(), JjdPicNamePutKey);
                            UtilityTool.removeValueFromMainSP(App.getContext(), ZpPicNameKey);
                            UtilityTool.removeValueFromMainSP(App.getContext(), addMyPicNamePutFidKey);
                            UtilityTool.removeValueFromMainSP(App.getContext(), JjdPicNamePutFidKey);
                            UtilityTool.removeValueFromMainSP(App.getContext(), ZpPicNameFidKey);

                            addMyPicName = "";
                            JjdPicName = "";
                            ZpPicName = "";

                            setResult(RESULT_OK);
                            finish();
                        } else {
                            dismissProgressDialog();
                            // Shows the message and code joined by "--", e.g. "error--500".
                            Toast.makeText(PutBoatBgDialogActivity.this, Parserbean.getMessage() + "--" + Parserbean.getCode(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Des：上传图片的dialog
     */
    private void setCameraTipDialog(final Dialog tipdialog, int bg_res) {
        // These views come from the dialog_camera layout that the three add buttons inflate.
        ImageView close = (ImageView) tipdialog.findViewById(R.id.close);
        YuanJiaoImageView img = (YuanJiaoImageView) tipdialog.findViewById(R.id.img);

        img.setImageResource(bg_res);
        Button okBtn = (Button) tipdialog.findViewById(R.id.okBtn);

        // Dismissing here leaves IsMyPic as it was set, so a later upload still goes to the slot
        // that was tapped last.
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
                // && stops at the first false check, so the storage checks run only after the
                // camera check passes; codes 17 to 19 match the cases in
                // onRequestPermissionsResult.
                if (baseCheckPermission(Manifest.permission.CAMERA, 17)
                        && baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 18)
                        && baseCheckPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 19)) {
                    // Sets the static PhotoUtils.isFaceing flag to false before the camera starts.
                    PhotoUtils.isFaceing = false;
                    // The result returns to onActivityResult with CAMERA_CODE, and the picture is
                    // at takePath.
                    PhotoUtils.getPhotoFromCamera(PutBoatBgDialogActivity.this, CAMERA_CODE, takePath);
                }
            }
        });
    }

    /**
     * 动态权限申请,参数
     * Manifest.permission.
     */
    private void quanxian() {
        // Runtime permissions exist only from API 23, so older devices skip the request.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] mPermissionList = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            // Only the camera permission decides whether all three are requested; request code 0
            // has no case below, so its result only reaches super.
            if (PutBoatBgDialogActivity.this.checkSelfPermission(mPermissionList[0]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(mPermissionList, 0);
            }
        }
    }

    /**
     * 动态权限申请
     *
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 17 to 19 come from the baseCheckPermission calls in setCameraTipDialog; only the
        // first grant result is checked.
        switch (requestCode) {
            case 17:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //6.0授权 处理授权成功后，授权后执行的方法
                    UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
                } else {
                    //6.0授权  处理授权失败的操作
                    UtilityTool.Logcat("Result权限被拒绝");
                    // A denial or an empty result array leads to onNotShowRequestPermission, which
                    // shows the settings tip.
                    onNotShowRequestPermission(requestCode);
                }
                break;
            case 18:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //6.0授权 处理授权成功后，授权后执行的方法
                    UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
                } else {
                    //6.0授权  处理授权失败的操作
                    UtilityTool.Logcat("Result权限被拒绝");
                    onNotShowRequestPermission(requestCode);
                }
                break;
            case 19:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //6.0授权 处理授权成功后，授权后执行的方法
                    UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
                } else {
                    //6.0授权  处理授权失败的操作
                    UtilityTool.Logcat("Result权限被拒绝");
                    onNotShowRequestPermission(requestCode);
                }
                break;
        }
    }

    /**
     * Des：用户点击了拒绝权限申请并且不再提示
     */
    @Override
    protected void onNotShowRequestPermission(int requestCode) {
        super.onNotShowRequestPermission(requestCode);
        // Each of codes 17 to 19 inflates dialogtip and fills in its text; any other code gets
        // only the super behaviour.
        switch (requestCode) {
            case 17:
                Dialog tipdialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
                tipdialog.show();
                setTipDialog(tipdialog, requestCode);
                break;
            case 18:

                Dialog tipdialogs = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
                tipdialogs.show();
                setTipDialog(tipdialogs, requestCode);
                break;
            case 19:
                Dialog tipdialogss = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
                tipdialogss.show();
                setTipDialog(tipdialogss, requestCode);
                break;
        }
    }

    /**
     * Des ：如果权限被拒绝，跳出dialog
     */
    private void setTipDialog(final Dialog dialog, int REQCODE) {
        TextView Tipdes = (TextView) dialog.findViewById(R.id.Tipdes);
        // 17 gets the camera text, while 18 and 19 share the storage text; both include the app
        // name from resources so the settings path names this app.
        switch (REQCODE) {
            case 17:
                Tipdes.setText("您的App的相机权限被拒绝，无法启动相机,请前往——设置>>更多应用>>已下载>>" + getResources().getString(R.string.app_name) + ">>权限管理，允许相机权限");
                break;
            case 18:
                Tipdes.setText("请前往——设置>>更多应用>>已下载>>" + getResources().getString(R.string.app_name) + ">>权限管理，开启App的读写手机存储权限");
                break;
            case 19:
                Tipdes.setText("请前往——设置>>更多应用>>已下载>>" + getResources().getString(R.string.app_name) + ">>权限管理，开启App的读写手机存储权限");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 结果码为成功时
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA_CODE://调用相机后返回
                    // Compresses the camera picture into compressPath and uploads only if that
                    // file exists.
                    UtilityTool.compressImageByPixel(takePath,compressPath);//压缩格式
                    File file = new File(compressPath);
                    if (file.exists()) {
                        upLoad(compressPath);
                    }
                    break;
                case ALBUM_CODE:
                    if (data != null) {
                        // The gallery URI is turned into a file path, and an empty path stops with
                        // a toast before anything is compressed.
                        String sourcePath = FileUtil.getFileAbsolutePath(this, data.getData());
                        if (UtilityTool.isNull(sourcePath)) {
                            showToastShort("获取相册路径失败");
                            return;
                        }

                        UtilityTool.compressImageByPixel(sourcePath,compressPath);
                        File filea = new File(compressPath);
                        if (filea.exists()) {
                            upLoad(compressPath);
                        }

                    }
                    break;
                case ZOOM_CODE:

                    UtilityTool.compressImageByPixel(tempPath,compressPath);//压缩格式
                    File fileb = new File(compressPath);
                    if (fileb.exists()) {
                        upLoad(compressPath);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Des：点击拍摄后的回调的上传图片
     */
    private void upLoad(String path) {
        showProgressDialog("正在处理...");
        LinkedHashMap<String, Object> passData = new LinkedHashMap<String, Object>();
        // Fixed upload parameters; the fid comes back in UploadFileParserBean.
        passData.put("paramName", "file");
        passData.put("fileImgSize", "100");
        passData.put("storeName", "ds_upload");
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(passData);
        requestBean.setParseClass(UploadFileParserBean.class);

        // Only one file is uploaded per call, always the compressed copy.
        List<String> filepath = new ArrayList<String>();
        filepath.add(path);
        ServerUtil.uploadStoreFile(filepath, requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                // RunMainThread gets paramInt with a listener; fail is empty, so a failed upload
                // changes no slot.
                PutBoatBgDialogActivity.this.RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        UploadFileParserBean result = (UploadFileParserBean) paramObject;
                        // The upload service reports success as code 1, unlike report's 200.
                        if (result.getCode() == 1) {
                            Imgicon = result.getFid();
                            getImageUrl(Imgicon);
                        } else {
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

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Des ：回显图片
     */
    private void getImageUrl(String imgid) {
        // Reads the slot saved by the last add-button tap; the default 0 matches no branch, so the
        // upload is shown nowhere.
        int ismypic = UtilityTool.getIntFromMainSP(App.getContext(), "IsMyPic", 0);
        if (ismypic == 1) {
            // UtilityTool.getImageUrl builds the display URL from the fid. Both are stored,
            // because okBtn reads the URL and fid keys, not only the fields.
            addMyPicName = UtilityTool.getImageUrl(imgid);
            UtilityTool.Logcat("新addMyPicName------"+addMyPicName);
            //保存图片Url，上传时要用的
            UtilityTool.saveStringToMainSP(App.getContext(), addMyPicNamePutKey, addMyPicName);
            //保存图片Fid
            UtilityTool.saveStringToMainSP(App.getContext(), addMyPicNamePutFidKey, imgid);
            //回显
            addMyImg_tv.setVisibility(View.INVISIBLE);
            addmylay.setVisibility(View.VISIBLE);
            myImgclose.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(addMyPicName,
                    addMyPic, LoadLocalImageUtil.getInstance().getOptionsnormal());
        } else if (ismypic == 2) {
            JjdPicName = UtilityTool.getImageUrl(imgid);
            UtilityTool.Logcat("新JjdPicName------"+JjdPicName);
            //保存图片Url，上传时要用的
            UtilityTool.saveStringToMainSP(App.getContext(), JjdPicNamePutKey, JjdPicName);
            //保存图片Fid
            UtilityTool.saveStringToMainSP(App.getContext(), JjdPicNamePutFidKey, imgid);
            ImageLoader.getInstance().displayImage(JjdPicName,
                    jjdImg, LoadLocalImageUtil.getInstance().getOptionsnormal());
            //回显
            addjjd_tv.setVisibility(View.INVISIBLE);
            addjjdlay.setVisibility(View.VISIBLE);
            jjdImgclose.setVisibility(View.VISIBLE);
        } else if (ismypic == 3) {
            ZpPicName = UtilityTool.getImageUrl(imgid);
            UtilityTool.Logcat("新ZpPicName------"+ZpPicName);
            //保存图片Url，上传时要用的
            UtilityTool.saveStringToMainSP(App.getContext(), ZpPicNameKey, ZpPicName);
            //保存图片Fid
            UtilityTool.saveStringToMainSP(App.getContext(), ZpPicNameFidKey, imgid);
            // The zp slot mirrors the other two, showing the image and hiding the add prompt.
            ImageLoader.getInstance().displayImage(ZpPicName,zpImg, LoadLocalImageUtil.getInstance().getOptionsnormal());
            addzp_tv.setVisibility(View.INVISIBLE);
            addzplay.setVisibility(View.VISIBLE);
            zpImgclose.setVisibility(View.VISIBLE);
        }

    }



    @Override
    public void finish(){
        super.finish();
        // Called right after super.finish, this removes the exit animation for every close path,
        // including the close button and a successful report.
        overridePendingTransition(0,0);
    }

}
