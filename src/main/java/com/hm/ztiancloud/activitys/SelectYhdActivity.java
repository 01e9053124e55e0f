/*
 * Shows the logged-in driver's vehicles in a list and, when one is tapped, runs a chain of server
 * checks before moving on. The chain goes getcarState, then getDriverInfo, then refreshDriverUI,
 * then getCarInfo, then refreshCarUI, and it ends in another activity or a dialog. The chain
 * passes its state through the fields carId, baseName, driverInfo, carinfo and state; state comes
 * from the launching intent. Photo capture goes camera or album, then crop, then compress, and the
 * image lands in a view picked by whether carinfo is null and by the isIDPic and isCarXsz flags.
 * An EventBus close event finishes the screen.
 */
package com.hm.ztiancloud.activitys;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.SelYsdDataAdapter;
import com.hm.ztiancloud.domains.CarInfoParserBean;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.DriverInfoParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.NoticeParserBean;
import com.hm.ztiancloud.domains.SjCarParserBean;
import com.hm.ztiancloud.domains.UploadFileParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.JwtCloudUtils;
import com.hm.ztiancloud.utils.LoadLocalImageUtil;
import com.hm.ztiancloud.utils.PhotoUtils;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.wegits.CustomDatePicker;
import com.hm.ztiancloud.wegits.RatioImageView;
import com.hm.ztiancloud.wegits.YuanJiaoImageView;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectYhdActivity extends BasicActivity{
    private ListView listview;
    /**
     * Stays null until the first list response arrives; refreshUI creates it once and later only
     * appends rows to it.
     */
    private SelYsdDataAdapter adapter;
    /**
     * Filled from the KEY_STATUS extra, where -1 means the extra is missing. It is sent as the
     * filter of the list request, and the values 0 and 1 choose which activity opens after the
     * checks pass.
     */
    private int state;
    /**
     * Set when a list row is tapped, then used by getCarInfo and as the id of the 13-argument
     * EditCarInfo submission.
     */
    private String carId;
    /**
     * Overwritten by every getDriverInfo response, including non-200 ones, before the code is
     * checked. Routing in refreshCarUI and in the environmental dialog's dismiss listener reads
     * the latest value.
     */
    private DriverInfoParserBean driverInfo;
    /**
     * Null until getCarInfo returns. onActivityResult and upLoad use its null-ness to decide
     * whether a cropped photo belongs to the driver's documents (null) or to the car (set).
     */
    private CarInfoParserBean carinfo;
    /**
     * Bound only when setEdSjDialog runs; onActivityResult checks it for null before drawing into
     * it.
     */
    private RatioImageView IdCardPic;
    private RatioImageView JsCardPic;
    private EditText IdCard;
    //android获取一个用于打开相册的requestCode
    protected static final int ALBUM_CODE = 101;
    //android获取一个用于打开相机的requestCode
    protected static final int CAMERA_CODE = 100;
    //android获取一个用于图片裁剪的requestCode
    protected static final int ZOOM_CODE = 102;

    private CustomDatePicker customDatePicker;
    /**
     * Uses the first entry of the app-specific external files directories, which is primary
     * storage. It is evaluated when the activity object is constructed, through the application
     * context.
     */
    public String SDCARD_DIR = ContextCompat.getExternalFilesDirs(App.getContext(), null)[0].getAbsolutePath();
    /* 相机拍照保存路径 */
    private String takePath = SDCARD_DIR + "/takePhoto.jpg";

    /* 存放裁切后的图片 */
    private String tempPath = SDCARD_DIR + "/tempPhoto.jpg";

    /**
     * Output file of compressImageByPixel. This path, takePath and tempPath are fixed names, so
     * each new capture overwrites the files of the one before.
     */
    private String compressPath=SDCARD_DIR+"/tempPhotocompress.jpg";
    private String IdCardPicName;//个人信息 身份证照片
    private String JsCardPicName;//个人信息 驾驶证照片
    /**
     * Set just before the camera tip dialog opens and read when the crop result or upload result
     * comes back. true targets the ID card slot, false targets the driving licence slot.
     */
    private boolean isIDPic=false;
    private String XszPicName;//车辆信息 行驶证照片
    private String CarHeadPicName;//车辆信息 车头照片
    private boolean isCarXsz=false;   //是否为车辆行驶证 true 行驶证 flase 车头照

    private RatioImageView carHeadImg;//车辆车头照
    private RatioImageView xszImg;//车辆行驶证

    /**
     * Holds the fid of the most recent successful upload before it is copied into one of the four
     * picture-name fields.
     */
    private String Imgicon;  //图片url

    /**
     * Taken from the tapped row, then sent with the car-state request and forwarded to
     * ConfirSelYsActivity as BASENAME.
     */
    private String baseName;
    /**
     * This field and the four below point at views inside the environmental info dialog.
     * setShzCarHbDialog rebinds them each time it runs, and the 13-argument EditCarInfo reads
     * their text directly rather than taking it as arguments.
     */
    private TextView sel_date;//行驶证注册日期sel_date
    private TextView normal_sel;//排放阶段
    private EditText weight;//核载重量
    private EditText carnum;// 车辆识别代号
    private EditText fdjnum;//发动机号

    private String idcard;


    /**
     * Registers with EventBus before the layout is set so close events reach refreshListViewUI.
     * onDestroy undoes the registration.
     */
    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_select_yhd);

        // Asks for camera and storage permissions up front; the camera flow checks them again
        // before it opens.
        quanxian();
    }


    /**
     * 收到关闭事件时结束当前页面
     *
     * @param data 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier data) {
        // Ignores null events so the type lookup below cannot fail on them.
        if (data == null) {
            return;
        }
        String type = data.getEventType();

        // Only the literal event type Event_Close_Activity finishes this screen; every other type
        // posted on the bus is ignored here.
        if (type.equals("Event_Close_Activity")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView. Without it the default bus would keep this
        // destroyed activity subscribed and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void initData() {
        showBack();
        listview = (ListView) findViewById(R.id.listview);
        // On tap, the row's carId and baseName are stored in fields before the check chain starts,
        // because later steps (getCarInfo, ConfirSelYsActivity) read them from the fields rather
        // than from arguments.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's own result list, the same list refreshUI appends
                // to, so rows and data stay aligned.
                carId = adapter.getResult().getData().get(position).getCarId();
                baseName = adapter.getResult().getData().get(position).getBaseName();
                String plateNum = adapter.getResult().getData().get(position).getPlateNum();
                getcarState(plateNum, baseName);
            }
        });

        // -1 stands for a missing extra. Finishing and returning keeps the list request from being
        // sent with an invalid state filter.
        state = getIntent().getIntExtra("KEY_STATUS", -1);
        if (state == -1) {
            showToastShort("参数有误");
            finish();
            return;
        }

        // The list request and the notice request are independent and are both started here. Their
        // responses can arrive in either order.
        getlbCarList();
        notice();
    }


    /**
     * Fills the notice dialog with the server's notice text; its OK button only dismisses.
     */
    private void setWarningDialog(final Dialog waringdialog, NoticeParserBean notice) {
        TextView content;
        content = (TextView) waringdialog.findViewById(R.id.destnation);
        Button okBtn = (Button) waringdialog.findViewById(R.id.okBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                waringdialog.dismiss();
            }
        });
        content.setText(notice.getData().getNotice());
    }






    /**
     * Fetches the driver's vehicles filtered by state. A null parsed response shows the "logged in
     * on another device" message, code 200 feeds refreshUI, and any other code shows the server
     * message. The fail branch does nothing.
     */
    private void getlbCarList() {

        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
        // The driver id comes from the login bean that JwtCloudUtils builds from the token stored
        // in the main shared preferences under SP_MAIN_LOGINTOKEN.
        requestDataMap.put("driverId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        requestDataMap.put("state", state);
        RequestBean requestBen = new RequestBean();
        requestBen.setRequestDataMap(requestDataMap);
        requestBen.setParseClass(SjCarParserBean.class);

        ServerUtil.CarList(requestBen, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        SjCarParserBean response = (SjCarParserBean) paramObject;
                        if (response == null) {
                            showToastShort("数据异常，您的账号可能在其他设备登录！！");
                            return;
                        }
                        if (200 == response.getCode()) {
                            refreshUI(response);
                        } else {
                            showToastShort(response.getMessage());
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
     * Sends the same driverId and state parameters as getlbCarList but through
     * ServerUtil.getNtlbCarList, and shows a progress dialog first. Results also go through
     * refreshUI, so they append to any list already shown.
     */
    private void getNtlbCarList() {

        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
        requestDataMap.put("driverId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        requestDataMap.put("state", state);
        RequestBean requestBen = new RequestBean();
        requestBen.setRequestDataMap(requestDataMap);
        requestBen.setParseClass(SjCarParserBean.class);

        ServerUtil.getNtlbCarList(requestBen, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        SjCarParserBean response = (SjCarParserBean) paramObject;
                        if (response == null) {
                            showToastShort("数据异常，您的账号可能在其他设备登录！！");
                            return;
                        }
                        if (200 == response.getCode()) {

                            refreshUI(response);
                        } else {
                            showToastShort(response.getMessage());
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
     * The first response becomes the adapter's backing result. Later responses are appended to
     * that same data list, so a response of 3 rows followed by one of 2 rows shows 5 rows, not 2.
     */
    private void refreshUI(SjCarParserBean result) {
        if(adapter==null){
            this.adapter = new SelYsdDataAdapter(result);
            listview.setAdapter(adapter);
        }else{
            adapter.getResult().getData().addAll(result.getData());
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Loads the logged-in driver's profile into driverInfo. Code 200 continues to refreshDriverUI,
     * other codes show the message, and a null response stops silently.
     */
    private void getDriverInfo() {
        showProgressDialog("正在获取");

        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
        requestDataMap.put("id", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        RequestBean requestBen = new RequestBean();
        requestBen.setRequestDataMap(requestDataMap);
        requestBen.setParseClass(DriverInfoParserBean.class);

        ServerUtil.getDriverInfo(requestBen, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        driverInfo = (DriverInfoParserBean) paramObject;
                        if (driverInfo == null) {
                            return;
                        }
                        if (200 == driverInfo.getCode()) {
                            refreshDriverUI();
                        } else {
                            showToastShort(driverInfo.getMessage());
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
     * Loads one car by id into carinfo, and on code 200 continues to refreshCarUI. Once this has
     * succeeded, later photos are treated as car photos.
     */
    private void getCarInfo(String carId) {
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
        requestDataMap.put("id", carId);
        RequestBean requestBen = new RequestBean();
        requestBen.setRequestDataMap(requestDataMap);
        requestBen.setParseClass(CarInfoParserBean.class);

        ServerUtil.getCarInfo(requestBen, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        carinfo = (CarInfoParserBean) paramObject;
                        if (carinfo == null) {
                            return;
                        }
                        if (200 == carinfo.getCode()) {
                            refreshCarUI();

                        } else {
                            showToastShort(carinfo.getMessage());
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
     * First step after a tap. It sends the plate number, baseName and type 0. A carState of "1"
     * opens the cannot-select tip dialog and ends the chain; any other answer continues to
     * getDriverInfo.
     */
    private void getcarState(String plateNum,String baseName) {
        showProgressDialog("请稍候...");

        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
        requestDataMap.put("plateNum", plateNum);
        requestDataMap.put("type", 0);
        requestDataMap.put("baseName", baseName);
        RequestBean requestBen = new RequestBean();
        requestBen.setRequestDataMap(requestDataMap);
        requestBen.setParseClass(NoticeParserBean.class);

        ServerUtil.getcarState(requestBen, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        NoticeParserBean result = (NoticeParserBean) paramObject;
                        if (result == null) {
                            return;
                        }
                        if (200 == result.getCode()) {
                            // The isNotNull check comes before equals, so missing data or a
                            // missing carState falls through to getDriverInfo instead of throwing.
                            if(result.getData()!=null&& UtilityTool.isNotNull(result.getData().getCarState())&&result.getData().getCarState().equals("1")){
                                Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(SelectYhdActivity.this, R.layout.dialog_unseltip);
                                setunSelWarningDialog(dialog);
                                dialog.show();

                            }else{
                                getDriverInfo();
                            }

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


    /**
     * Only the close icon is wired, so the tip dialog stays up until it is closed or dismissed by
     * other means.
     */
    private void setunSelWarningDialog(final Dialog dialog) {
        ImageView closeView=dialog.findViewById(R.id.close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


    /**
     * Requests the notice of type 1 and shows it at most once per account per day, unless the
     * server's notice version changes.
     */
    private void notice(){
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
        requestDataMap.put("type", 1);
        RequestBean requestBen = new RequestBean();
        requestBen.setRequestDataMap(requestDataMap);
        requestBen.setParseClass(NoticeParserBean.class);

        ServerUtil.notice(requestBen, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        NoticeParserBean result = (NoticeParserBean) paramObject;
                        if (result == null) {
                            return;
                        }
                        if (200 == result.getCode()) {
                            // Both preference keys are prefixed with the account name, so each
                            // account on the device keeps its own version and shown-date.
                            String version = UtilityTool.getStringFromMainSP(App.getContext(), getLoginBean().getAccount().concat("SjNotice"));
                            String showtodaydate = UtilityTool.getStringFromMainSP(App.getContext(), getLoginBean().getAccount().concat("SjShowNotice"));
                            String todaydate = UtilityTool.getDefineDayDateString(System.currentTimeMillis(), "yyyy-MM-dd");
                            //版本号不一致或当天尚未显示过时弹窗，并记录版本号和显示日期
                            if(result.getData()!=null && (!result.getData().getVersion().equals(version)||!showtodaydate.equals(todaydate))){
                                // Both values are saved before the dialog is shown. Reopening the
                                // screen later the same day with an unchanged version therefore
                                // skips the dialog. For example, stored version 2 and server
                                // version 2 on an already-shown day shows nothing, while server
                                // version 3 shows the dialog again the same day.
                                UtilityTool.saveStringToMainSP(App.getContext(), getLoginBean().getAccount().concat("SjShowNotice"), todaydate);
                                UtilityTool.saveStringToMainSP(App.getContext(), getLoginBean().getAccount().concat("SjNotice"), result.getData().getVersion());
                                Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(SelectYhdActivity.this, R.layout.dialog_hbwarning);
                                setWarningDialog(dialog,result);
                                dialog.show();

                            }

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

    /**
     * Routes on the car's state string: "5" opens the edit-car screen, "0" opens the fill-in-car
     * screen, and "2" shows the review dialog, which finishes this screen when dismissed. "1" goes
     * on to the environmental-status checks. Any other value does nothing.
     */
    private void refreshCarUI() {
        if(carinfo!=null){
            switch (carinfo.getData().getCar().getState()){
                case "5":
                    startActivity(new Intent(this, EditCarInfoDialogActivity.class).putExtra("KEY_OBJECT",carinfo));
                    overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                    break;
                case "1":
                    // For an epstatus that is non-null and neither "2" nor "3", the environmental
                    // dialog opens: the fill-in layout for "0", the prefilled layout for "1", and
                    // nothing for other values. A null, "2" or "3" epstatus skips straight to the
                    // driver-auth check.
                    if(carinfo!=null && carinfo.getData().getCar().getEpstatus()!=null && !carinfo.getData().getCar().getEpstatus().equals("2") && !carinfo.getData().getCar().getEpstatus().equals("3")){
                        if(carinfo!=null && carinfo.getData().getCar().getEpstatus().equals("0")){
                            Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.sjhbinfo_pop);
                            dialog.show();
                            setShzCarHbDialog(dialog);
                        }else if(carinfo!=null && carinfo.getData().getCar().getEpstatus().equals("1")){
                            Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.sjhbed_info_pop);
                            dialog.show();
                            setShzCarHbDialog(dialog);
                        }
                    }else{
                        // With auth state "1", only state 0 opens ConfirSelYsActivity, passing
                        // plate, id, car state and baseName; other state values stay on this
                        // screen. Auth state "4" shows the driver review dialog instead.
                        if(driverInfo!=null && driverInfo.getData().getDriver().getCustUser().getAuthState().equals("1")){
                            if(state==0){
                                Intent it=new Intent(this,ConfirSelYsActivity.class);
                                it.putExtra("KEY_NAME",carinfo.getData().getCar().getPlateNum());
                                it.putExtra("KEY_ID",carinfo.getData().getCar().getId());
                                it.putExtra("KEY_STATUS",carinfo.getData().getCar().getState());
                                it.putExtra("BASENAME",baseName);
                                startActivity(it);
                            }

                        }else if(driverInfo!=null && driverInfo.getData().getDriver().getCustUser().getAuthState().equals("4")){
                            Dialog shzDialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.sj_shz_info_pop);
                            shzDialog.show();
                            setShzSjDialog(shzDialog);
                        }
                    }
                    break;
                case "0":
                    startActivity(new Intent(this, PutCarInfoDialogActivity.class).putExtra("KEY_OBJECT",carinfo));
                    overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                    break;
                case "2":
                    Dialog thDialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.sj_carshz_info_pop);
                    thDialog.show();
                    setShzSjDialog(thDialog);
                    break;
            }

        }else{
            // Falls back to fetching the driver again, which in turn fetches the car again through
            // refreshDriverUI.
            getDriverInfo();
        }


    }

    /**
     * Sets up the environmental info dialog: routing on dismiss, binding the shared field views,
     * locking fields, the pickers, validation, and prefill for epstatus "1".
     */
    private void setShzCarHbDialog(final Dialog shzdialog) {

        // Runs on every dismissal, whether by the close icon or by a successful OK. Routing uses
        // the cached driverInfo and carinfo as they are at that moment.
        shzdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(driverInfo!=null && driverInfo.getData().getDriver().getCustUser().getAuthState().equals("1")){
                    // A non-"0" epstatus lets the driver continue: state 0 opens
                    // ConfirSelThActivity and state 1 opens SjReadythtActivity. A "0" epstatus
                    // only shows the toast asking for the environmental info.
                    if(carinfo!=null && carinfo.getData().getCar().getEpstatus()!=null && !carinfo.getData().getCar().getEpstatus().equals("0")){
                        if(state==0){
                            Intent it=new Intent(SelectYhdActivity.this,ConfirSelThActivity.class);
                            it.putExtra("KEY_NAME",carinfo.getData().getCar().getPlateNum());
                            it.putExtra("KEY_ID",carinfo.getData().getCar().getId());
                            it.putExtra("KEY_STATUS",carinfo.getData().getCar().getState());
                            startActivity(it);
                        }else if(state==1){
                            Intent it=new Intent(SelectYhdActivity.this,SjReadythtActivity.class);
                            it.putExtra("KEY_NAME",carinfo.getData().getCar().getPlateNum());
                            it.putExtra("KEY_ID",carinfo.getData().getCar().getId());
                            startActivity(it);
                        }
                    }else{
                        showToastShort("请提交车辆环保信息");
                    }

                }else if(driverInfo!=null && driverInfo.getData().getDriver().getCustUser().getAuthState().equals("4")){
                    Dialog shzDialog = DialogUtil.showSelfDefineViewDialog(SelectYhdActivity.this, R.layout.sj_shz_info_pop);
                    shzDialog.show();
                    setShzSjDialog(shzDialog);
                }

            }
        });


        final TextView thStep1View=(TextView)shzdialog.findViewById(R.id.th_step1);
        TextView carNoXmView=(TextView)shzdialog.findViewById(R.id.carNo_xm);
        // These assignments replace the member fields, so the 13-argument EditCarInfo reads the
        // views of the dialog currently open.
        fdjnum=(EditText)shzdialog.findViewById(R.id.fdjnum);
        carnum=(EditText)shzdialog.findViewById(R.id.carnum);
        sel_date=(TextView)shzdialog.findViewById(R.id.sel_date);
        normal_sel=(TextView)shzdialog.findViewById(R.id.normal_sel);
        weight=(EditText)shzdialog.findViewById(R.id.weight);
        final TextView lastyear=(TextView)shzdialog.findViewById(R.id.lastyear);
        final TextView uerfullyear=(TextView)shzdialog.findViewById(R.id.uerfullyear);
        final TextView linkstate=(TextView)shzdialog.findViewById(R.id.linkstate);
        final EditText carmodelnum=(EditText) shzdialog.findViewById(R.id.carmodelnum);
        final EditText userinfo=(EditText) shzdialog.findViewById(R.id.userinfo);
        final EditText carteamInfo=(EditText) shzdialog.findViewById(R.id.carteamInfo);

        // When cerstate is "1", the engine number, VIN, licence date, emission stage and load are
        // disabled and greyed out. Only these five are locked; the rest of the form stays
        // editable.
        if (carinfo!=null && carinfo.getData()!=null && carinfo.getData().getCar()!=null && UtilityTool.isNotNull(carinfo.getData().getCar().getCerstate()) && carinfo.getData().getCar().getCerstate().equals("1")){
            fdjnum.setEnabled(false);
            fdjnum.setTextColor(getResources().getColor(R.color.text_gray));
            carnum.setEnabled(false);
            carnum.setTextColor(getResources().getColor(R.color.text_gray));
            sel_date.setEnabled(false);
            sel_date.setTextColor(getResources().getColor(R.color.text_gray));
            normal_sel.setEnabled(false);
            normal_sel.setTextColor(getResources().getColor(R.color.text_gray));
            weight.setEnabled(false);
            weight.setTextColor(getResources().getColor(R.color.text_gray));

        }

        Button okBtn = (Button) shzdialog.findViewById(R.id.okBtn);
        ImageView closeView = (ImageView) shzdialog.findViewById(R.id.close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shzdialog.dismiss();
            }
        });
        sel_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date picker opens only when pressTimes() returns false, which keeps quick
                // repeated taps from stacking pickers.
                if(!pressTimes()) {
                    showDatePicker(sel_date);
                }
            }
        });
        normal_sel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String items[] = {"新能源", "国一", "国二", "国三", "国四","国五","国六"};
                AlertDialog.Builder builder = new AlertDialog.Builder(SelectYhdActivity.this);
                builder.setTitle("排放阶段");
                //    指定下拉列表的显示数据
                //    设置一个下拉的列表选择项
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen label text itself is stored and later submitted; the index is
                        // not kept.
                        normal_sel.setText(items[which]);
                    }
                });
                builder.create().show();
            }
        });
        final TextView carNocolor=(TextView) shzdialog.findViewById(R.id.carNocolor);
        final TextView oiltype=(TextView) shzdialog.findViewById(R.id.oiltype);
        final TextView cartype=(TextView) shzdialog.findViewById(R.id.cartype);
        carNocolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String items[] = {"蓝牌", "黄牌", "白牌", "黑牌", "新能源绿牌","其他","新能源黄牌"};
                AlertDialog.Builder builder = new AlertDialog.Builder(SelectYhdActivity.this);
                builder.setTitle("车牌颜色");
                //    指定下拉列表的显示数据
                //    设置一个下拉的列表选择项
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        carNocolor.setText(items[which]);
                    }
                });
                builder.create().show();
            }
        });
        oiltype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String items[] = {"汽油", "柴油", "白牌", "电", "混合油","天然气","化石油气","甲醇","乙醇","太阳能","混合动力","氢","生物燃料","无","其他"};
                AlertDialog.Builder builder = new AlertDialog.Builder(SelectYhdActivity.this);
                builder.setTitle("燃料类型");
                //    指定下拉列表的显示数据
                //    设置一个下拉的列表选择项
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        oiltype.setText(items[which]);
                    }
                });
                builder.create().show();
            }
        });
        cartype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String items[] = {"重型半挂车", "重型普通半挂车", "重型厢式半挂车", "重型平板半挂车", "重型集装箱半挂车","重型自卸半挂车","重型特殊结构半挂车","重型仓栅式半挂车","重型旅居半挂车","重型专项作业半挂车","重型低平板半挂车","重型车辆运输半挂车","重型罐式自卸半挂车","重型平板自卸半挂车","重型集装箱自卸半挂车","重型特殊结构自卸半挂车","重型仓栅式自卸半挂车","重型专项作业自卸半挂车","重型低平板自卸半挂车","重型中置轴旅居挂车","其他（不在环保要求卡控的车辆）"};
                AlertDialog.Builder builder = new AlertDialog.Builder(SelectYhdActivity.this);
                builder.setTitle("车牌类型");
                //    指定下拉列表的显示数据
                //    设置一个下拉的列表选择项
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cartype.setText(items[which]);
                    }
                });
                builder.create().show();
            }
        });

        // Checks the fields in a fixed order and shows a toast for the first empty one only. When
        // all are filled, the dialog is dismissed first, which fires the routing listener above,
        // and then the form is submitted with epstatus "3".
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(UtilityTool.isNull(fdjnum.getText().toString())){
                    showToastShort("请输入发动机号码");
                }else if(UtilityTool.isNull(carnum.getText().toString())){
                    showToastShort("请输入车辆识别代号");
                }else if(UtilityTool.isNull(sel_date.getText().toString())){
                    showToastShort("请选择行驶证注册日期");
                }else if(UtilityTool.isNull(normal_sel.getText().toString())){
                    showToastShort("请选择排放阶段");
                }else if(UtilityTool.isNull(weight.getText().toString())){
                    showToastShort("请输入核载（牵引）重量");
                }else if(UtilityTool.isNull(lastyear.getText().toString())){
                    showToastShort("请选择最近年检日期");
                }else if(UtilityTool.isNull(uerfullyear.getText().toString())){
                    showToastShort("请选择年检有效期");
                }else if(UtilityTool.isNull(linkstate.getText().toString())){
                    showToastShort("请选择联网状态");
                }else if(UtilityTool.isNull(carmodelnum.getText().toString())){
                    showToastShort("请输入车辆品牌型号");
                }else if(UtilityTool.isNull(userinfo.getText().toString())){
                    showToastShort("请输入车辆使用性质");
                }else if(UtilityTool.isNull(carteamInfo.getText().toString())){
                    showToastShort("请输入车队信息");
                }else if(UtilityTool.isNull(carNocolor.getText().toString())){
                    showToastShort("请选择车牌颜色");
                }else if(UtilityTool.isNull(oiltype.getText().toString())){
                    showToastShort("请选择燃料类型");
                }else if(UtilityTool.isNull(cartype.getText().toString())){
                    showToastShort("请选择车辆类型");
                }else{
                    shzdialog.dismiss();

                    // Car state and plate number are taken from the cached carinfo, and the id
                    // from the carId field set by the list tap.
                    EditCarInfo(carId,"3",carinfo.getData().getCar().getState(),carinfo.getData().getCar().getPlateNum(),
                            lastyear.getText().toString(),uerfullyear.getText().toString(),linkstate.getText().toString(),
                            carmodelnum.getText().toString(),userinfo.getText().toString(),carteamInfo.getText().toString(),carNocolor.getText().toString(),
                            oiltype.getText().toString(),cartype.getText().toString());
                }
            }
        });

        // Prefill happens only for epstatus "1": the reason text goes into th_step1 and each field
        // gets its stored value so the user can correct and resubmit.
        if(thStep1View!=null && carinfo.getData().getCar().getEpstatus().equals("1")){
            thStep1View.setText(carinfo.getData().getCar().getEpreason());
            fdjnum.setText(carinfo.getData().getCar().getEngineNum());
            carnum.setText(carinfo.getData().getCar().getVin());
            if(UtilityTool.isNotNull(carinfo.getData().getCar().getLicenseDate())){
                // Keeps only the part before the first space, so a value like "yyyy-MM-dd
                // HH:mm:ss" shows as "yyyy-MM-dd".
                String temp[]=carinfo.getData().getCar().getLicenseDate().split(" ");
                String date = temp[0];
                sel_date.setText(date);
            }
            normal_sel.setText(carinfo.getData().getCar().getEmissionStage());
            weight.setText(carinfo.getData().getCar().getLoads());
            String temp[]=UtilityTool.getString(carinfo.getData().getCar().getLatestCheckDate()).split(" ");
            String lastcheckdate = temp[0];
            lastyear.setText(lastcheckdate);
            String validity=carinfo.getData().getCar().getValidity();
            uerfullyear.setText(validity);
            String networkingStatus=carinfo.getData().getCar().getNetworkingStatus();
            linkstate.setText(networkingStatus);
            carmodelnum.setText(carinfo.getData().getCar().getBrandModel());
            userinfo.setText(carinfo.getData().getCar().getUseNature());
            carteamInfo.setText(carinfo.getData().getCar().getFleetInfo());
            carNocolor.setText(carinfo.getData().getCar().getPlateType());
            oiltype.setText(carinfo.getData().getCar().getFuelType());
            cartype.setText(carinfo.getData().getCar().getCarType());
        }
        // The plate number is shown for both the fill-in and the prefilled layout.
        carNoXmView.setText(carinfo.getData().getCar().getPlateNum());
        if(lastyear!=null){
            lastyear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!pressTimes()) {
                        showDatePicker(lastyear);
                    }
                }
            });
        }
        if(uerfullyear!=null){
            uerfullyear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Validity options are submitted as these literal strings.
                    final String[] items = {"0.5", "1", "2", "3"};
                    new AlertDialog.Builder(SelectYhdActivity.this).setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            uerfullyear.setText(items[which]);

                        }
                    }).show();
                }
            });
        }
        if(linkstate!=null){
            linkstate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String[] items = {"未联网", "已联网"};
                    new AlertDialog.Builder(SelectYhdActivity.this).setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            linkstate.setText(items[which]);
                            // The tag keeps the chosen index (0 or 1), but submission sends the
                            // visible text.
                            linkstate.setTag(which);
                        }
                    }).show();
                }
            });
        }
    }

    /**
     * Opens a date-only picker limited to the range from 2000-01-01 00:00 up to the current time
     * and writes the chosen date without its time part into dateTv. If parsing the minimum date
     * failed, minDate would stay at now and the range would shrink to today.
     */
    private void showDatePicker(final TextView dateTv) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Date minDate = new Date();
        Date maxDate = new Date();
        try {
            minDate = sdf.parse("2000-01-01 00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // startTime holds the formatted minimum date, so the picker opens scrolled to the earliest
        // date, not today.
        String startTime = sdf.format(minDate);
        String endTime = sdf.format(maxDate);
        // 通过日期字符串初始化日期，格式请用：yyyy-MM-dd HH:mm
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // The picker returns "yyyy-MM-dd HH:mm"; splitting on the space keeps just the
                // date.
                String[] temp = time.split(" ");
                String date = temp[0];
                dateTv.setText(date);
            }
        }, startTime, endTime);
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
        customDatePicker.show(startTime);
    }

    /**
     * Submits the environmental info through editCar. The first five values come from the member
     * view fields, the rest from the arguments, along with the belongPeopleName from the login
     * bean and the cached cerstate sent back unchanged.
     */
    private void EditCarInfo(String carid,String epstatus,String state,String plateNum,String lastyear,String userfuldate,String linkstate,String carmodel,String userinfo,
                             String carteam,String carNocolor,String oiltype,String cartype) {
        showProgressDialog("提交中...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("id",carid);
        // Engine number and VIN are upper-cased before sending; other text is sent as typed.
        map.put("engineNum",fdjnum.getText().toString().toUpperCase());
        map.put("vin",carnum.getText().toString().toUpperCase());
        map.put("licenseDate",sel_date.getText().toString());
        map.put("emissionStage",normal_sel.getText().toString());
        map.put("loads",weight.getText().toString());
        map.put("epstatus",epstatus);
        map.put("state",state);
        map.put("plateNum",plateNum);
        map.put("belongPeopleName",getLoginBean().getName());

        map.put("latestCheckDate",lastyear);
        map.put("validity",userfuldate);
        map.put("networkingStatus",linkstate);
        map.put("cerstate",carinfo.getData().getCar().getCerstate());
        map.put("brandModel",carmodel);
        map.put("useNature",userinfo);
        map.put("fleetInfo",carteam);
        map.put("plateType",carNocolor);
        map.put("fuelType",oiltype);
        map.put("carType",cartype);


        RequestBean RequestBean = new RequestBean();
        RequestBean.setRequestDataMap(map);
        RequestBean.setParseClass(CloudBaseParserBean.class);

        ServerUtil.editCar(RequestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {

                        CloudBaseParserBean response = (CloudBaseParserBean) paramObject;
                        // The form dialog was already dismissed before this request, so on a
                        // non-200 code only the server message is shown.
                        if(200 == response.getCode()){
                            showToastShort("提交成功，正在审核中");
                        }else{
                            showToastShort(response.getMessage());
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
     * Binds a car photo dialog. Close dismisses the dialog and also finishes this screen. OK
     * requires both picture names before calling the 4-argument EditCarInfo. Tapping either image
     * sets isCarXsz and opens the camera tip.
     */
    private void setCarDialog(final Dialog dialog) {
        TextView carNoXmView=(TextView)dialog.findViewById(R.id.carNo_xm);
        xszImg=(RatioImageView)dialog.findViewById(R.id.xszImg);
        carHeadImg=(RatioImageView)dialog.findViewById(R.id.carHeadImg);
        Button okBtn = (Button) dialog.findViewById(R.id.okBtn);
        ImageView closeView = (ImageView) dialog.findViewById(R.id.close);
        carNoXmView.setText(carinfo.getData().getCar().getPlateNum());
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picture names are filled only by upLoad; a photo merely shown in the view
                // does not count.
                if(UtilityTool.isNull(XszPicName)){
                    showToastShort("请上传您的行驶证照片");
                }else if(UtilityTool.isNull(CarHeadPicName)){
                    showToastShort("请上传您的车辆前脸照片");
                }else{
                    EditCarInfo(carinfo.getData().getCar().getId(),XszPicName,CarHeadPicName,dialog);
                }
            }
        });
        xszImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!pressTimes()){
                    // The flag is set before the tip dialog so the later crop and upload results
                    // go to the licence slot.
                    isCarXsz=true;
                    Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(SelectYhdActivity.this, R.layout.dialog_camera);

                    dialog.show();
                    setCameraTipDialog(dialog,R.mipmap.xszicon);
                }

            }
        });
        carHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!pressTimes()){
                    isCarXsz=false;
                    Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(SelectYhdActivity.this, R.layout.dialog_camera);

                    dialog.show();
                    setCameraTipDialog(dialog,R.mipmap.carhead);
                }


            }
        });
    }

    /**
     * Like setCarDialog, but shows the note text and preloads the existing picture names and
     * images from carinfo. Because the names are already filled, OK can resubmit without new
     * uploads.
     */
    private void setEdCarDialog(final Dialog dialog) {
        TextView carNoXmView=(TextView)dialog.findViewById(R.id.carNo_xm);
        TextView thStep1View=(TextView)dialog.findViewById(R.id.th_step1);
        xszImg=(RatioImageView)dialog.findViewById(R.id.xszImg);
        carHeadImg=(RatioImageView)dialog.findViewById(R.id.carHeadImg);
        Button okBtn = (Button) dialog.findViewById(R.id.okBtn);
        ImageView closeView = (ImageView) dialog.findViewById(R.id.close);

        carNoXmView.setText(carinfo.getData().getCar().getPlateNum());
        thStep1View.setText(carinfo.getData().getCar().getNote());
        XszPicName=carinfo.getData().getCar().getVehicleLicenseImg();
        CarHeadPicName=carinfo.getData().getCar().getCarFrontImg();
        ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(XszPicName), xszImg, LoadLocalImageUtil.getInstance().getOptionsnormal());
        ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(CarHeadPicName), carHeadImg, LoadLocalImageUtil.getInstance().getOptionsnormal());
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(UtilityTool.isNull(XszPicName)){
                    showToastShort("请上传您的行驶证照片");
                }else if(UtilityTool.isNull(CarHeadPicName)){
                    showToastShort("请上传您的车辆前脸照片");
                }else{
                    EditCarInfo(carinfo.getData().getCar().getId(),XszPicName,CarHeadPicName,dialog);
                }
            }
        });
        xszImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!pressTimes()){
                    isCarXsz=true;
                    Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(SelectYhdActivity.this, R.layout.dialog_camera);

                    dialog.show();
                    setCameraTipDialog(dialog,R.mipmap.xszicon);
                }

            }
        });
        carHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!pressTimes()){
                    isCarXsz=false;
                    Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(SelectYhdActivity.this, R.layout.dialog_camera);

                    dialog.show();
                    setCameraTipDialog(dialog,R.mipmap.carhead);
                }


            }
        });
    }

    /**
     * Submits the driver's ID card image name, licence image name and ID number through
     * editDriver, keyed by the logged-in driver id; code 200 shows the under-review toast.
     */
    private void EditDriverInfo(String IdCardPicName, String JsCardPicName, String IdCard,final Dialog dialog) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("id",JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        map.put("idCardImg",IdCardPicName);
        map.put("drivingLicenceImg",JsCardPicName);
        map.put("idCardNo",IdCard);


        RequestBean RequestBean = new RequestBean();
        RequestBean.setRequestDataMap(map);
        RequestBean.setParseClass(CloudBaseParserBean.class);

        ServerUtil.editDriver(RequestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {

                                CloudBaseParserBean response = (CloudBaseParserBean) paramObject;
                                if(200 == response.getCode()){
                                    showToastShort("提交成功，正在审核中");
                                    popupWindow.dismiss();
                                }else{
                                    showToastShort(response.getMessage());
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
     * Routes on the driver's auth state: "1" and "4" go on to fetch the selected car, "0" and "2"
     * only show a toast, and "3" and "5" open the fill-in or edit driver screens. Those two use
     * request code 0, which onActivityResult answers by fetching the driver again. Other values do
     * nothing.
     */
    private void refreshDriverUI() {
        switch (driverInfo.getData().getDriver().getCustUser().getAuthState()){
            case "1":
                if(driverInfo!=null){
                    getCarInfo(carId);
                }
                break;
            case "0":
                showToastShort("司机认证已关闭");
                break;
            case "2":
                showToastShort("司机未注册");
                break;
            case "3":
                startActivityForResult(new Intent(this, PutSjInfoDialogActivity.class).putExtra("KEY_OBJECT",driverInfo),0);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
            case "4":
                if(driverInfo!=null){
                    getCarInfo(carId);
                }
                break;
            case "5":
                startActivityForResult(new Intent(this, EditSjInfoDialogActivity.class).putExtra("KEY_OBJECT",driverInfo),0);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
        }

    }

    /**
     * Review-pending dialog. OK and close both dismiss it, and any dismissal finishes this screen
     * through the listener at the end. The help text opens a hotline chooser.
     */
    private void setShzSjDialog(final Dialog shzdialog) {

        Button okBtn = (Button) shzdialog.findViewById(R.id.okBtn);
        ImageView closeView = (ImageView) shzdialog.findViewById(R.id.close);

        TextView help_phone=(TextView)shzdialog.findViewById(R.id.help_phone);
        // Html.fromHtml renders the hotline label underlined and coloured so it reads as a link.
        help_phone.setText(Html.fromHtml("请拨打"+"<u><font color='#00A0EB'>示例物流车辆认证服务热线"+"</font></u>"));
        help_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = DialogUtil.showSelfDefineViewDialog(SelectYhdActivity.this, R.layout.dialog_yuncloudphone);
                setphoneDialog(dialog);
                dialog.show();
            }
            private void setphoneDialog(final Dialog celldialog) {
                TextView ntcell=celldialog.findViewById(R.id.ntcell);
                TextView czcell=celldialog.findViewById(R.id.czcell);
                TextView hacell=celldialog.findViewById(R.id.hacell);
                TextView cancelView=celldialog.findViewById(R.id.cancel_action);
                // Each tag holds the number to dial, and the click handlers below read the tag
                // rather than parsing the displayed HTML text.
                ntcell.setTag("0000-00000001");
                czcell.setTag("0000-00000002");
                hacell.setTag("0000-00000003");
                ntcell.setText(Html.fromHtml("南通热线："+"<font color='#00A0EB'>"+"0000-00000001"+"</font>"));
                czcell.setText(Html.fromHtml("常州热线："+"<font color='#00A0EB'>"+"0000-00000002"+"</font>"+"转0001<br/>（审核时间：8点30分～16点30分）"));
                hacell.setText(Html.fromHtml("淮安热线："+"<font color='#00A0EB'>"+"0000-00000003"+"</font>"));

                ntcell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UtilityTool.callPhone(SelectYhdActivity.this,ntcell.getTag().toString());
                    }
                });
                czcell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UtilityTool.callPhone(SelectYhdActivity.this,czcell.getTag().toString());
                    }
                });
                hacell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UtilityTool.callPhone(SelectYhdActivity.this,hacell.getTag().toString());
                    }
                });
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        celldialog.dismiss();
                    }
                });
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shzdialog.dismiss();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shzdialog.dismiss();
            }
        });

        // Finishing here means every way out of this dialog also leaves the vehicle selection
        // screen.
        shzdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
    }

    /**
     * Prefilled driver correction dialog. It shows the note, name, ID number and current images,
     * and on OK checks the ID number and both image names in that order before calling
     * EditDriverInfo.
     */
    private void setEdSjDialog(final Dialog dialog) {
        Button okBtn = (Button) dialog.findViewById(R.id.okBtn);
        ImageView closeView = (ImageView) dialog.findViewById(R.id.close);
        TextView thStep1View=(TextView)dialog.findViewById(R.id.th_step1);
        TextView thsjView=(TextView)dialog.findViewById(R.id.thsj_xm);
        EditText IdCard=(EditText)dialog.findViewById(R.id.IdCard);
        IdCardPic=(RatioImageView)dialog.findViewById(R.id.IdCardPic);  //身份证
        JsCardPic=(RatioImageView)dialog.findViewById(R.id.JsCardPic);  //驾驶证
        thStep1View.setText(driverInfo.getData().getDriver().getCustUser().getNote());
        thsjView.setText(driverInfo.getData().getDriver().getCustUser().getName());
        IdCard.setText(driverInfo.getData().getDriver().getCustUser().getIdCardNo());
        // The names are seeded from the server record so OK passes even if the user replaces
        // neither picture.
        IdCardPicName = driverInfo.getData().getDriver().getDriverExt().getIdCardImg();//身份证
        JsCardPicName = driverInfo.getData().getDriver().getDriverExt().getDrivingLicenceImg();//驾驶证

        ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(driverInfo.getData().getDriver().getDriverExt().getIdCardImg()), IdCardPic, LoadLocalImageUtil.getInstance().getOptionsnormal());
        ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(driverInfo.getData().getDriver().getDriverExt().getDrivingLicenceImg()), JsCardPic, LoadLocalImageUtil.getInstance().getOptionsnormal());
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(UtilityTool.isNull(IdCard.getText().toString())){
                    showToastShort("请输入您的身份证号");
                }else if(UtilityTool.isNull(IdCardPicName)){
                    showToastShort("请上传您的身份证照片");
                }else if(UtilityTool.isNull(JsCardPicName)){
                    showToastShort("请上传您的驾驶证照片");
                }else{
                    EditDriverInfo(IdCardPicName,JsCardPicName,IdCard.getText().toString(),dialog);
                }
            }
        });
        IdCardPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!pressTimes()){
                    // Marks the ID card slot before the camera tip opens; the crop and upload
                    // results read this flag.
                    isIDPic=true;
                    Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(SelectYhdActivity.this, R.layout.dialog_camera);
                    dialog.show();
                    setCameraTipDialog(dialog,R.mipmap.sfzicon);
                }

            }
        });
        JsCardPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!pressTimes()){
                    isIDPic=false;
                    Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(SelectYhdActivity.this, R.layout.dialog_camera);
                    dialog.show();
                    setCameraTipDialog(dialog,R.mipmap.jszicon);
                }

            }
        });
    }

    /**
     * Shows a sample image for the photo being requested. OK dismisses the tip and starts
     * PhotoUtils.getPhoto only when all three permission checks pass. Because && short-circuits,
     * the first missing permission stops the chain and the later ones are not checked in that tap.
     * Codes 17, 18 and 19 match the branches in onRequestPermissionsResult.
     */
    private void setCameraTipDialog(final Dialog tipdialog, int resource) {
        ImageView closeView = (ImageView) tipdialog.findViewById(R.id.close);
        YuanJiaoImageView img=(YuanJiaoImageView) tipdialog.findViewById(R.id.img);
        Button okBtn = (Button) tipdialog.findViewById(R.id.okBtn);
        img.setImageResource(resource);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipdialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipdialog.dismiss();
                if(baseCheckPermission(Manifest.permission.CAMERA,17)
                        &&baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,18)
                        &&baseCheckPermission(Manifest.permission.READ_EXTERNAL_STORAGE,19)){
                    PhotoUtils.isFaceing=false;
                    // The camera result is written to takePath and the album result comes back in
                    // the intent; both are handled in onActivityResult under CAMERA_CODE and
                    // ALBUM_CODE.
                    PhotoUtils.getPhoto(SelectYhdActivity.this,CAMERA_CODE,ALBUM_CODE,takePath);
                }
            }
        });

    }
    /**
     * Runs only on API 23 and higher. It checks the camera permission alone, and if that one is
     * missing it requests all three together with request code 0. Code 0 matches none of the
     * branches in onRequestPermissionsResult, so that result is handled only by the superclass.
     */
    private void quanxian() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permissions[] = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        /*
         * 检查是否已有相机权限
         */
            boolean isAllGranted = checkSelfPermission(permissions[0]) == PackageManager.PERMISSION_GRANTED;

        /*
         * 没有则申请权限
         */
            if (!isAllGranted) {
                this.requestPermissions(
                        permissions,
                        0
                );
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 17, 18 and 19 come from the checks in setCameraTipDialog. Each logs a grant; a
        // denial or an empty result array leads to onNotShowRequestPermission with the same code.
        if (requestCode == 17) {
            // 处理第一个权限的回调
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                String result = "Result权限被允许" + grantResults[0];
                UtilityTool.Logcat(result);

            } else {
                // 如果拒绝则进行弹窗提示
                String result = "Result权限被拒绝";
                UtilityTool.Logcat(result);
                onNotShowRequestPermission(requestCode);
            }

        } else if (requestCode == 18) {
            // 处理第二个权限的回调
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                String result = "Result权限被允许" + grantResults[0];
                UtilityTool.Logcat(result);
            } else {
                // 如果拒绝则进行弹窗提示
                String result = "Result权限被拒绝";
                UtilityTool.Logcat(result);
                onNotShowRequestPermission(requestCode);
            }
        } else if (requestCode == 19) {
            // 处理第三个权限的回调
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                String result = "Result权限被允许" + grantResults[0];
                UtilityTool.Logcat(result);
            } else {
                // 如果拒绝则进行弹窗提示
                String result = "Result权限被拒绝";
                UtilityTool.Logcat(result);
                onNotShowRequestPermission(requestCode);
            }
        }
    }

    @Override
    protected void onNotShowRequestPermission(int requestCode) {
        super.onNotShowRequestPermission(requestCode);
        // All three codes show the same dialogtip layout; setTipDialog then picks the text by
        // code.
        if (requestCode == 17) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, requestCode);
        } else if (requestCode == 18) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, requestCode);
        } else if (requestCode == 19) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, requestCode);
        }
    }

    /**
     * Codes 18 and 19 share the storage message, and only code 17 gets the camera message.
     */
    private void setTipDialog(final Dialog dialog, int request) {
        TextView view = (TextView) dialog.findViewById(R.id.Tipdes);
        if (request == 17) {
            view.setText("您的App的相机权限被拒绝，无法启动相机,请前往——设置>>更多应用>>已下载>>示例物流>>权限管理，允许相机权限");
        } else if (request == 18) {
            view.setText("请前往——设置>>更多应用>>已下载>>示例物流>>权限管理，开启App的读写手机存储权限");
        } else if (request == 19) {
            view.setText("请前往——设置>>更多应用>>已下载>>示例物流>>权限管理，开启App的读写手机存储权限");
        }
    }


    /**
     * Only RESULT_OK is handled. A camera or album result is sent to cropping at 328 by 269 into
     * tempPath. The crop result is compressed and displayed, and request code 0 from the driver
     * screens triggers a fresh driver fetch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_CODE) {
                PhotoUtils.photoZoom(this, Uri.fromFile(new File(takePath)),  tempPath,ZOOM_CODE,328, 269);
            } else if (requestCode == ALBUM_CODE) {
                // An album result without data is ignored, so no crop starts.
                if(data!=null){
                    PhotoUtils.photoZoom(this, data.getData(),  tempPath,ZOOM_CODE,328, 269);
                }

            } else if(requestCode==ZOOM_CODE){
                // Compresses tempPath into compressPath; the existence check below skips display
                // when no output file is there.
                UtilityTool.compressImageByPixel(tempPath,compressPath);
                if(new File(compressPath).exists()){

                    Bitmap bitmap = BitmapFactory.decodeFile(compressPath);

                    // Decides the target by whether car info was loaded: with no carinfo the photo
                    // is a driver document picked by isIDPic, otherwise a car photo picked by
                    // isCarXsz.
                    if (carinfo == null) {//上传身份证或驾驶证
                        if(isIDPic){
                            showToastShort("身份证照片");
                            // 展示到UI界面上
                            if(IdCardPic!=null){
                                IdCardPic.setImageBitmap(bitmap);
                            }
                        }else{
                            showToastShort("驾驶证照片");
                            // 展示到UI界面上
                            if(JsCardPic!=null){
                                JsCardPic.setImageBitmap(bitmap);
                            }
                        }
                    }else{
                        if (isCarXsz) {//上传行驶证或车头照
                            xszImg.setImageBitmap(bitmap);
                        } else {
                            carHeadImg.setImageBitmap(bitmap);
                        }
                    }

                }
            }else if (requestCode == 0) {
                // Request code 0 comes from refreshDriverUI's startActivityForResult calls;
                // refetching restarts the chain with the updated driver record.
                getDriverInfo();
            }
        }
    }

    /**
     * Uploads one file with fixed parameters. On success the returned fid is stored in the
     * picture-name field chosen by the same carinfo, isIDPic and isCarXsz rules that
     * onActivityResult uses.
     */
    private void upLoad(String filepath) {
        showProgressDialog("正在处理...");

        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
        requestDataMap.put("paramName", "file");
        requestDataMap.put("fileImgSize", "100");
        requestDataMap.put("storeName","ds_upload");

        RequestBean requestBen = new RequestBean();
        requestBen.setRequestDataMap(requestDataMap);
        requestBen.setParseClass(UploadFileParserBean.class);

        List<String> urls = new ArrayList<String>();
        urls.add(filepath);
        ServerUtil.uploadFile(urls, requestBen, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        UploadFileParserBean response = (UploadFileParserBean) paramObject;
                        // Success here is code 1, unlike the 200 checked by the other requests in
                        // this activity.
                        if(1 == response.getCode()){
                            showToastShort("上传成功");
                            Imgicon=response.getFid();
                            if(carinfo==null){
                                if(isIDPic){
                                    IdCardPicName=Imgicon;
                                }else{
                                    JsCardPicName=Imgicon;
                                }
                            }else if(isCarXsz){
                                XszPicName=Imgicon;
                            }else{
                                CarHeadPicName=Imgicon;
                            }
                        }else{
                            showToastShort(response.getMessage());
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
     * Sends only the car id and the two picture names through editCar. Code 200 dismisses the
     * passed dialog; any other code shows the message and leaves the dialog open so the user can
     * retry.
     */
    private void EditCarInfo(String carId, String XszPicName, String CarHeadPicName,final Dialog dialog) {
        showProgressDialog("提交中...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("id",carId);
        map.put("vehicleLicenseImg",XszPicName);
        map.put("carFrontImg",CarHeadPicName);


        RequestBean RequestBean = new RequestBean();
        RequestBean.setRequestDataMap(map);
        RequestBean.setParseClass(CloudBaseParserBean.class);

        ServerUtil.editCar(RequestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {

                        CloudBaseParserBean response = (CloudBaseParserBean) paramObject;
                        if(200 == response.getCode()){
                            showToastShort("提交成功，正在审核中");
                            dialog.dismiss();
                        }else{
                            showToastShort(response.getMessage());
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
