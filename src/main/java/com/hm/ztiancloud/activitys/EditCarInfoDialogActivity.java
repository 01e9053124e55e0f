/*
 * A bottom-docked screen in which a driver replaces the four photos of a car record (vehicle
 * license, front view, accompanying list, nameplate) and resubmits the record. The car bean
 * arrives in the intent, and its stored image ids seed four id fields and four image views.
 * Tapping a view writes a slot number from 0 to 3 to shared preferences under "isCarXsz", shows a
 * tip dialog and, once the permission checks pass, opens PhotoUtils for camera or album.
 * onActivityResult hands the chosen file to upLoad, whose success callback reads the slot number
 * back to decide which id field and view receive the returned file id. The confirm button requires
 * all four ids to be non-empty before EditCarInfo posts them with the car id and state.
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
import android.view.WindowManager;
import android.widget.Button;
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

/*
司机端修改车辆信息
 */
public class EditCarInfoDialogActivity extends BasicActivity {

    /**
     * Request codes passed to PhotoUtils.getPhoto and matched again in onActivityResult.
     * CAMERA_CODE, ALBUM_CODE and ZOOM_CODE must stay distinct, or results would be routed to the
     * wrong branch.
     */
    protected static final int CAMERA_CODE = 100;
    protected static final int ALBUM_CODE = 101;
    protected static final int ZOOM_CODE = 102;
    /**
     * Resolved once per instance from the first entry returned for the app's external files
     * directories. The three fixed file paths below all live there, so each new capture or
     * compression overwrites the previous file of the same name.
     */
    public String SDCARD_DIR = ContextCompat.getExternalFilesDirs(App.getContext(), null)[0].getAbsolutePath();
    private String takePath = SDCARD_DIR + "/takePhoto.jpg";
    private String tempPath = SDCARD_DIR + "/tempPhoto.jpg";
    private String compressPath = SDCARD_DIR + "/tempPhotocompress.jpg";
    /**
     * Starts true and is set false by each image tap. In onActivityResult, true means the picked
     * file is first compressed into compressPath, and false means the original file is uploaded as
     * is.
     */
    private boolean isPressed = true;
    private CarInfoParserBean carinfo;
    /**
     * These hold the current server file ids for the four photos. They are null until
     * setEdCarDialog copies them from carinfo, and upLoad overwrites one of them when a new photo
     * for that slot is uploaded. Imgicon holds the most recent id, and selBaseName holds the
     * optional base name from the intent.
     */
    private String XszPicName, CarHeadPicName, ScqcPicName, carMpPicName, Imgicon, selBaseName;

    private RatioImageView xszImg, carHeadImg, scqdImg, carMpImg;
    private ListView listview;
    private SelThdDataAdapter adapter;
    private DriverInfoParserBean driverInfo;
    /**
     * Shared-preference keys under which each newly uploaded id is saved. Both the close button
     * and a successful submit remove all four.
     */
    private final static String XszPicNameKey = "XszPicNameKey";
    private final static String CarHeadPicNameKey = "CarHeadPicNameKey";
    private final static String ScqcPicNamePutKey = "ScqcPicNamePutKey";
    private final static String CarMpPicNamePutKey = "CarMpPicNamePutKey";
    private int state;

    @Override
    protected void initView() {
        setContentView(R.layout.sjxsz_edit_info_pop);
        //接收参数值
        carinfo = (CarInfoParserBean) getIntent().getSerializableExtra("KEY_OBJECT");
        selBaseName = getIntent().getStringExtra("KEY_TYPE");
        //设置编辑取消dialog窗口的宽度
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // With the full-width, wrap-height layout just set, bottom gravity makes the activity
        // window sit along the bottom edge of the screen like a sheet.
        getWindow().setGravity(Gravity.BOTTOM);//这行代码是将该弹出框置于屏幕底部
        // Requests camera and storage permissions up front. The per-tap checks in
        // setCameraTipDialog still run later, before the picker opens.
        quanxian();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        setEdCarDialog();
    }

    /**
     * 编辑取消dialog
     */
    private void setEdCarDialog() {
        TextView carNo_xm = (TextView) findViewById(R.id.carNo_xm);
        TextView th_step1 = (TextView) findViewById(R.id.th_step1);
        TextView help_phone = (TextView) findViewById(R.id.help_phone);
        // Builds underlined, tinted link text from HTML. Tapping it opens a dialog listing three
        // hotlines.
        help_phone.setText(Html.fromHtml("请拨打" + "<u><font color='#00A0EB'>" + "云商车辆认证服务热线" + "</font></u>"));
        help_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog celldialog = DialogUtil.showSelfDefineViewDialog(EditCarInfoDialogActivity.this, R.layout.dialog_yuncloudphone);
                setphoneDialog(celldialog);
                celldialog.show();
            }

            // Each hotline view keeps its number in its tag, and its click handler dials exactly
            // that tag string. The displayed text and the tag must be changed together to keep
            // them in agreement.
            private void setphoneDialog(final Dialog celldialog) {
                TextView ntcell = (TextView) celldialog.findViewById(R.id.ntcell);
                TextView czcell = (TextView) celldialog.findViewById(R.id.czcell);
                TextView hacell = (TextView) celldialog.findViewById(R.id.hacell);
                TextView ac = (TextView) celldialog.findViewById(R.id.cancel_action);
                ntcell.setTag("0000-10000001");
                czcell.setTag("0000-10000002");
                hacell.setTag("0000-10000003");
                ntcell.setText(Html.fromHtml("南通热线：" + "<font color='#00A0EB'>" + "0000-10000001" + "</font>"));
                czcell.setText(Html.fromHtml("常州热线：" + "<font color='#00A0EB'>" + "0000-10000002" + "</font>" + "转0000<br/>（审核时间：8点30分～16点30分）"));
                hacell.setText(Html.fromHtml("淮安热线：" + "<font color='#00A0EB'>" + "0000-10000003" + "</font>"));
                ntcell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UtilityTool.callPhone(EditCarInfoDialogActivity.this, ntcell.getTag().toString());
                    }
                });
                czcell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UtilityTool.callPhone(EditCarInfoDialogActivity.this, czcell.getTag().toString());
                    }
                });
                hacell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UtilityTool.callPhone(EditCarInfoDialogActivity.this, hacell.getTag().toString());
                    }
                });
                // Cancel only dismisses the hotline dialog; the edit screen stays open.
                ac.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        celldialog.dismiss();
                    }
                });
            }
        });

        xszImg = (RatioImageView) findViewById(R.id.xszImg);
        carHeadImg = (RatioImageView) findViewById(R.id.carHeadImg);
        scqdImg = (RatioImageView) findViewById(R.id.scqdImg);
        carMpImg = (RatioImageView) findViewById(R.id.carMpImg);

        Button okBtn = (Button) findViewById(R.id.okBtn);
        ImageView close = (ImageView) findViewById(R.id.close);

        carNo_xm.setText(carinfo.getData().getCar().getPlateNum());
        th_step1.setText(carinfo.getData().getCar().getNote());
        // Each id is taken from the server record only while its field is still empty. An id set
        // by an earlier upload in this instance is therefore not replaced if this method runs
        // again.
        if (UtilityTool.isNull(XszPicName)) {
            XszPicName = carinfo.getData().getCar().getVehicleLicenseImg();
        }
        if (UtilityTool.isNull(CarHeadPicName)) {
            CarHeadPicName = carinfo.getData().getCar().getCarFrontImg();
        }
        if (UtilityTool.isNull(ScqcPicName)) {
            ScqcPicName = carinfo.getData().getCar().getCarListImg();
        }
        if (UtilityTool.isNull(carMpPicName)) {
            carMpPicName = carinfo.getData().getCar().getCarNameplateImg();
        }

        UtilityTool.Logcat("本地------XszPicName：" + XszPicName);
        UtilityTool.Logcat("本地------CarHeadPicName：" + CarHeadPicName);
        UtilityTool.Logcat("本地------ScqcPicName：" + ScqcPicName);
        UtilityTool.Logcat("本地------carMpPicName：" + carMpPicName);
        // Each id is passed through UtilityTool.getImageUrl and loaded into its view with the
        // shared normal display options.
        ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(XszPicName), xszImg, LoadLocalImageUtil.getInstance().getOptionsnormal());
        ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(CarHeadPicName), carHeadImg, LoadLocalImageUtil.getInstance().getOptionsnormal());
        ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(ScqcPicName), scqdImg, LoadLocalImageUtil.getInstance().getOptionsnormal());
        ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(carMpPicName), carMpImg, LoadLocalImageUtil.getInstance().getOptionsnormal());

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any uploaded ids saved during this edit before closing, so abandoning the
                // sheet leaves none of them in shared preferences.
                UtilityTool.removeValueFromMainSP(App.getContext(), XszPicNameKey);
                UtilityTool.removeValueFromMainSP(App.getContext(), CarHeadPicNameKey);
                UtilityTool.removeValueFromMainSP(App.getContext(), ScqcPicNamePutKey);
                UtilityTool.removeValueFromMainSP(App.getContext(), CarMpPicNamePutKey);
                finish();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the ids in the order license, front view, list, nameplate, and stops at
                // the first empty one with its own toast. The edit is submitted only when all four
                // are present.
                if (UtilityTool.isNull(XszPicName)) {
                    showToastShort("请上传您的行驶证照片");
                } else if (UtilityTool.isNull(CarHeadPicName)) {
                    showToastShort("请上传您的车辆前脸照片");
                } else if (UtilityTool.isNull(ScqcPicName)) {
                    showToastShort("请上传您的环保随车清单照片");
                } else if (UtilityTool.isNull(carMpPicName)) {
                    showToastShort("请上传您的铭牌照片");

                } else {
                    EditCarInfo(carinfo.getData().getCar().getId(), XszPicName, CarHeadPicName, ScqcPicName, carMpPicName);
                }

            }
        });

        xszImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pressTimes comes from the base class; when it returns true, the tap is ignored
                // and nothing else in this handler runs.
                if (pressTimes()) return;
                isPressed = false;
                // Slot 1 marks the license photo. The slots are 0 front view, 1 license, 2 list
                // and 3 nameplate, and upLoad reads this value back after the upload to know which
                // field to fill.
                UtilityTool.saveIntToMainSP(App.getContext(), "isCarXsz", 1);
                Dialog takephotodialog = DialogUtil.showSelfDefineViewDialogCenter(EditCarInfoDialogActivity.this, R.layout.dialog_camera);
                takephotodialog.show();
                setCameraTipDialog(takephotodialog, R.mipmap.xszicon);
            }
        });

        carHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pressTimes()) return;
                isPressed = false;
                // Slot 0 is also the default upLoad uses when the key is missing, so an upload
                // with no recorded slot lands in the front-view field.
                UtilityTool.saveIntToMainSP(App.getContext(), "isCarXsz", 0);
                Dialog takephotodialog = DialogUtil.showSelfDefineViewDialogCenter(EditCarInfoDialogActivity.this, R.layout.dialog_camera);
                takephotodialog.show();
                setCameraTipDialog(takephotodialog, R.mipmap.carhead);
            }
        });

        scqdImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pressTimes()) return;
                isPressed = false;
                UtilityTool.saveIntToMainSP(App.getContext(), "isCarXsz", 2);
                Dialog takephotodialog = DialogUtil.showSelfDefineViewDialogCenter(EditCarInfoDialogActivity.this, R.layout.dialog_camera);
                takephotodialog.show();
                setCameraTipDialog(takephotodialog, R.mipmap.scqdicon);
            }
        });

        carMpImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pressTimes()) return;
                isPressed = false;
                UtilityTool.saveIntToMainSP(App.getContext(), "isCarXsz", 3);
                Dialog takephotodialog = DialogUtil.showSelfDefineViewDialogCenter(EditCarInfoDialogActivity.this, R.layout.dialog_camera);
                takephotodialog.show();
                setCameraTipDialog(takephotodialog, R.mipmap.carmpimg);
            }
        });
    }

    /*
   设置拍照提示对话框
    */
    private void setCameraTipDialog(final Dialog tipdialog, int id) {
        ImageView close = (ImageView) tipdialog.findViewById(R.id.close);
        YuanJiaoImageView img = (YuanJiaoImageView) tipdialog.findViewById(R.id.img);
        Button okBtn = (Button) tipdialog.findViewById(R.id.okBtn);

        // The shared camera tip layout shows the sample image for the tapped slot, passed in as
        // id. Both buttons dismiss the tip before anything else happens.
        img.setImageResource(id);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipdialog.dismiss();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipdialog.dismiss();
                // The storage checks run only after the camera check returns true. Because &&
                // stops at the write check (code 18) when it fails, the read check (code 19) is
                // skipped in that case. The picker opens only when all three checks return true.
                if (baseCheckPermission(Manifest.permission.CAMERA, 17)) {
                    if (baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 18) && baseCheckPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 19)) {
                        // isFaceing is a static flag on PhotoUtils and is cleared before each
                        // launch. takePath is the capture target that the CAMERA_CODE branch reads
                        // back later.
                        PhotoUtils.isFaceing = false;
                        PhotoUtils.getPhoto(EditCarInfoDialogActivity.this, CAMERA_CODE, ALBUM_CODE, takePath);
                    }
                }
            }
        });
    }


    /**
     * 检测是否有相机权限
     */
    private void quanxian() {
        // Runtime permissions exist only from API 23 on, so earlier versions skip the request
        // entirely.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] mPermissionList = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            // Only the camera grant is tested, but all three permissions are requested together
            // under code 0. Code 0 is not one of the codes onRequestPermissionsResult acts on, so
            // the answer to this prompt shows no tip.
            if (checkSelfPermission(mPermissionList[0]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(mPermissionList, 0);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 17, 18 and 19 match the camera, write-storage and read-storage checks in
        // setCameraTipDialog. Each branch looks only at the first grant result, and an empty or
        // denied result leads to the settings tip.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //如果是17权限
        if (requestCode == 17) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //同意了权限
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
            } else {
                //拒绝了权限
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(requestCode);
            }
        } else if (requestCode == 18) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //同意了权限
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
            } else {
                //拒绝了权限
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(requestCode);
            }
        } else if (requestCode == 19) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //同意了权限
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
            } else {
                //拒绝了权限
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(requestCode);
            }
        }

    }

    @Override
    protected void onNotShowRequestPermission(int requestCode) {
        super.onNotShowRequestPermission(requestCode);
        // All three codes show the same tip layout; only the text chosen in setTipDialog differs.
        if (requestCode == 17) {
            final Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, requestCode);
        } else if (requestCode == 18) {
            final Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, requestCode);
        } else if (requestCode == 19) {
            final Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, requestCode);

        }

    }

    /**
     * Writes the message that points to the app's permission settings for the denied permission.
     * Codes 18 and 19 share the storage text, and any other code leaves the layout's default text.
     */
    private void setTipDialog(final Dialog dialog, int requestCode) {
        TextView Tipdes = (TextView) dialog.findViewById(R.id.Tipdes);
        if (requestCode == 17) {
            Tipdes.setText("您的App的相机权限被拒绝，无法启动相机," +
                    "请前往——设置>>更多应用>>已下载>>" + getResources().getString(R.string.app_name) + ">>权限管理，允许相机权限");
        } else if (requestCode == 18) {
            Tipdes.setText("请前往——设置>>更多应用>>已下载>>" + getResources().getString(R.string.app_name) + ">>权限管理，开启App的读写手机存储权限");
        } else if (requestCode == 19) {
            Tipdes.setText("请前往——设置>>更多应用>>已下载>>" + getResources().getString(R.string.app_name) + ">>权限管理，开启App的读写手机存储权限");
        }
    }


    /**
     * 修改车辆认证
     */
    private void EditCarInfo(String carid, String XszPicName, String CarHeadPicName, String ScqcPicName, String carMpPicName) {
        // The parameters shadow the fields of the same names, so the values posted are the ones
        // the confirm button passes in.
        showProgressDialog("提交中...");
        // LinkedHashMap keeps the request fields in insertion order.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("id", carid);
        params.put("vehicleLicenseImg", XszPicName);
        params.put("carFrontImg", CarHeadPicName);
        // baseName and the nameplate and list ids are added only when non-empty. The id and the
        // license and front-view ids are always sent.
        if (UtilityTool.isNotNull(selBaseName)) {
            params.put("baseName", selBaseName);
        }
        if (UtilityTool.isNotNull(carMpPicName)) {
            params.put("carNameplateImg", carMpPicName);
        }
        if (UtilityTool.isNotNull(ScqcPicName)) {
            params.put("carListImg", ScqcPicName);
        }

        // The car's current state is sent back unchanged. The value 3 is used only when the bean
        // chain is incomplete.
        if (carinfo != null && carinfo.getData() != null && carinfo.getData().getCar() != null) {
            params.put("state", carinfo.getData().getCar().getState());

        } else {
            params.put("state", 3);
        }

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(params);
        requestBean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.editCar(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        // Success here means code 200 in the parsed base bean. Any other code
                        // shows the server message and keeps the sheet open for another try.
                        if (200 == ((CloudBaseParserBean) paramObject).getCode()) {
                            showToastShort("提交成功，正在审核中");
                            // Saved ids are removed only after an accepted submit; finish then
                            // closes the screen without animation.
                            UtilityTool.removeValueFromMainSP(App.getContext(), XszPicNameKey);
                            UtilityTool.removeValueFromMainSP(App.getContext(), CarHeadPicNameKey);
                            UtilityTool.removeValueFromMainSP(App.getContext(), ScqcPicNamePutKey);
                            UtilityTool.removeValueFromMainSP(App.getContext(), CarMpPicNamePutKey);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 结果码不等于取消时候
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA_CODE:
                    // For example, before any tap isPressed is true, so a capture at takePath is
                    // scaled into compressPath and that copy is uploaded. After a tap it is false,
                    // and takePath itself is uploaded. In both cases nothing is uploaded if the
                    // expected file does not exist.
                    if (isPressed) {
                        UtilityTool.compressImageByPixel(takePath, compressPath);
                        File file = new File(compressPath);
                        if (file.exists()) {
                            upLoad(compressPath);
                        }
                    } else {
                        File file = new File(takePath);
                        if (file.exists()) {
                            upLoad(takePath);
                        }
                    }
                    break;
                case ALBUM_CODE:
                    if (data != null) {
                        //获取用户所选图片的路径
                        String realPathFromUri = FileUtil.getFileAbsolutePath(this, data.getData());
                        if (UtilityTool.isNull(realPathFromUri)) {
                            showToastShort("获取相册路径失败");
                            return;
                        }
                        if (isPressed) {
                            UtilityTool.compressImageByPixel(realPathFromUri, compressPath);
                            File file = new File(compressPath);
                            if (file.exists()) {
                                upLoad(compressPath);
                            }
                        } else {
                            File file = new File(realPathFromUri);
                            if (file.exists()) {
                                upLoad(realPathFromUri);
                            }
                        }
                    }
                    break;
                case ZOOM_CODE:
                    // Crop results are read from tempPath and always compressed, and the upload
                    // starts without checking that the file exists.
                    UtilityTool.compressImageByPixel(tempPath, compressPath);
                    upLoad(compressPath);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends a single file path to ServerUtil.uploadFile with the form values paramName=file and
     * storeName=ds_upload, and parses the reply as UploadFileParserBean.
     */
    private void upLoad(String path) {
        showProgressDialog("正在处理...");
        LinkedHashMap<String, Object> hashMap = new LinkedHashMap<>();
        hashMap.put("paramName", "file");
        hashMap.put("storeName", "ds_upload");
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(hashMap);
        requestBean.setParseClass(UploadFileParserBean.class);
        List<String> fileLists = new ArrayList<String>();
        fileLists.add(path);
        ServerUtil.uploadFile(fileLists, requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        UploadFileParserBean mparamObj = (UploadFileParserBean) paramObject;
                        // The upload service signals success with code 1, unlike the 200 checked
                        // after the edit submit.
                        if (mparamObj.getCode() == 1) {
                            showToastShort("上传成功");
                            //上传成功后把文件id存入临时变量中，提交修改时使用
                            Imgicon = mparamObj.getFid();
                            // This is the slot number written by the last image tap. For example,
                            // after tapping the nameplate view it is 3, so the returned fid goes
                            // to carMpPicName, its preference key and carMpImg. Any value outside
                            // 0 to 3 leaves all fields untouched.
                            int isCarXsz = UtilityTool.getIntFromMainSP(App.getContext(), "isCarXsz", 0);
                            if (isCarXsz == 1) {
                                XszPicName = Imgicon;
                                UtilityTool.Logcat("XszPicName" + XszPicName);
                                UtilityTool.saveStringToMainSP(App.getContext(), XszPicNameKey, XszPicName);
                                ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(XszPicName), xszImg, LoadLocalImageUtil.getInstance().getOptionsnormal());
                            } else if (isCarXsz == 0) {
                                CarHeadPicName = Imgicon;
                                UtilityTool.Logcat("CarHeadPicName" + CarHeadPicName);
                                UtilityTool.saveStringToMainSP(App.getContext(), CarHeadPicNameKey, CarHeadPicName);
                                ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(CarHeadPicName), carHeadImg, LoadLocalImageUtil.getInstance().getOptionsnormal());
                            } else if (isCarXsz == 2) {
                                ScqcPicName = Imgicon;
                                UtilityTool.Logcat("ScqcPicName" + ScqcPicName);
                                UtilityTool.saveStringToMainSP(App.getContext(), ScqcPicNamePutKey, ScqcPicName);
                                ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(ScqcPicName), scqdImg, LoadLocalImageUtil.getInstance().getOptionsnormal());
                            } else if (isCarXsz == 3) {
                                carMpPicName = Imgicon;
                                UtilityTool.Logcat("carMpPicName" + carMpPicName);
                                UtilityTool.saveStringToMainSP(App.getContext(), CarMpPicNamePutKey, carMpPicName);
                                ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(carMpPicName), carMpImg, LoadLocalImageUtil.getInstance().getOptionsnormal());
                            }
                        } else {
                            // A failed upload shows the server message and leaves the previous id
                            // for that slot in place.
                            showToastShort(mparamObj.getMessage());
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
    public void finish() {
        super.finish();
        // Zero animation resources remove the exit transition on both the close path and the
        // successful-submit path.
        overridePendingTransition(0, 0);
    }


}
