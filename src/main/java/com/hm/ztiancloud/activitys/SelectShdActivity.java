/*
 * Lists the logged-in driver's vehicles and, when one is tapped, runs a chain of server checks
 * before a car can be confirmed: the car's lock state, then the driver's certification state, then
 * the car's own record and environmental-review status. Each step stores its parsed result in a
 * field (carId, baseName, driverInfo, carinfo) that later steps and dialog handlers read, so the
 * order getcarState, getDriverInfo, getCarInfo, refreshCarUI must be kept. Depending on those
 * states it opens another activity or shows a dialog for entering environmental data, viewing
 * review status or calling a support line. A shared photo pipeline (camera or album, then crop,
 * then compress) fills whichever image slot isIDPic or isCarXsz points at, and whether carinfo is
 * null picks driver slots or car slots. Camera and storage permissions use request codes 17 to 19,
 * and a denied one leads to a tip dialog with settings guidance.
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
import com.hm.ztiancloud.adapters.SelShdDataAdapter;
import com.hm.ztiancloud.domains.CarInfoParserBean;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.DriverInfoParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.NoticeParserBean;
import com.hm.ztiancloud.domains.SjCarParserBean;
import com.hm.ztiancloud.domains.UploadFileParserBean;
import com.hm.ztiancloud.utils.AllCapTransformationMethod;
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

/**
 * 选择车辆列表
 */
public class SelectShdActivity extends BasicActivity {
    /**
     * Vehicle list; a new adapter is set on it after each successful list request, so item
     * positions always refer to the latest response.
     */
    private ListView listview;
    /**
     * Holds the last SjCarParserBean; the item click handler reads the tapped car by indexing
     * getResult().getData() with the clicked position.
     */
    private SelShdDataAdapter adapter;
    /** 相册选取的requestCode */
    protected static final int ALBUM_CODE = 101;
    /** 相机拍摄的requestCode */
    protected static final int CAMERA_CODE = 100;

    /** 图片裁剪的requestCode */
    protected static final int ZOOM_CODE = 102;
    /**
     * Base directory for the three working image files, taken from the first entry of the
     * app-specific external files directories when the instance is created.
     */
    public String SDCARD_DIR = ContextCompat.getExternalFilesDirs(App.getContext(), null)[0].getAbsolutePath();
    /**
     * Camera output file; onActivityResult crops from this path after CAMERA_CODE returns, so
     * every capture overwrites the previous one.
     */
    private String takePath = SDCARD_DIR+"/takePhoto.jpg";
    /**
     * Crop output for both camera and album images; ZOOM_CODE handling compresses this file into
     * compressPath.
     */
    private String tempPath = SDCARD_DIR+"/tempPhoto.jpg";
    /**
     * Compressed image that is decoded into the Bitmap shown in the current image slot.
     */
    private String compressPath = SDCARD_DIR+"/tempPhotocompress.jpg";
    /**
     * Driver image views are bound by setEdSjDialog, car image views by setCarDialog or
     * setEdCarDialog; onActivityResult writes the cropped bitmap into one of them.
     */
    private RatioImageView IdCardPic,JsCardPic,carHeadImg,xszImg;
    /**
     * Slot selectors for the photo pipeline: isIDPic picks ID card over driving licence when
     * carinfo is null, isCarXsz picks licence photo over front photo otherwise; both are set by
     * the image click handlers before the camera dialog opens.
     */
    private boolean isIDPic=false,isCarXsz=false;
    /**
     * fdjnum, carnum and weight are rebound each time setShzCarHbDialog runs and are then read
     * directly by the 13-argument EditCarInfo, so that dialog must be set up before submitting.
     */
    private  EditText IdCard,fdjnum,carnum, weight;
    /**
     * Null until getCarInfo succeeds; besides driving refreshCarUI, its null-ness decides whether
     * photo results go to driver slots or car slots.
     */
    private CarInfoParserBean carinfo;
    /**
     * Set by getDriverInfo; its authState is checked in refreshDriverUI, refreshCarUI and the
     * dismiss listener in setShzCarHbDialog.
     */
    private DriverInfoParserBean driverInfo;
    /**
     * carId and baseName come from the tapped list item; the *PicName fields hold server file ids,
     * either preloaded from existing records or set by upLoad, and the submit buttons refuse to
     * send while they are empty.
     */
    private String baseName,carId,IdCardPicName,JsCardPicName,XszPicName,CarHeadPicName,Imgicon,idcard;
    /**
     * Sent as the list filter and checked as 0 before opening the confirmation screen; as an int
     * field it starts at 0.
     */
    private int state;
    /**
     * Replaced on each showDatePicker call, so only the most recent picker is referenced.
     */
    private CustomDatePicker customDatePicker;
    /**
     * Bound in setShzCarHbDialog and read in EditCarInfo as licenseDate and emissionStage.
     */
    private TextView sel_date,normal_sel;
    /**
     * Registers for EventBus first so a close event can finish this screen, then sets the layout
     * and asks for camera and storage permissions.
     */
    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_select_shd);
        quanxian();

    }
    /**
     * Finishes this screen when an event of type "Event_Close_Activity" arrives; a null event is
     * ignored and any other type does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//使用EventBus传递实体类
    public void refreshListViewUI(EventBusCarrier event) {
        if (event == null) {
            return;
        }

        if (event.getEventType().equals("Event_Close_Activity")) {
            finish();
        }
    }

    /**
     * Unregisters from EventBus to balance the registration made in initView, so the bus keeps no
     * reference to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void initData() {
        showBack();

        // Clicking a car stores its carId and baseName in fields because later asynchronous steps
        // (getCarInfo, the KEY_TYPE extra) read them after this handler has returned.
        listview= (ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                carId=adapter.getResult().getData().get(position).getCarId();
                baseName=adapter.getResult().getData().get(position).getBaseName();
                String PlateNum=adapter.getResult().getData().get(position).getPlateNum();
                // Starts the check chain with the car's lock state; nothing else happens until
                // that response arrives.
                getcarState(PlateNum,baseName);
            }
        });
        // The vehicle list and the notice are requested independently; neither waits for the
        // other.
        getlbCarList();
        notice();
    }

    /**
     * Sends plateNum, type 1 and baseName and parses a NoticeParserBean; a carState of "1" shows
     * the warning dialog and stops, while any other carState, including null or empty, continues
     * with getDriverInfo.
     */
    private void getcarState(String PlateNum,String baseName) {
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("plateNum",PlateNum);
        map.put("type",1);
        map.put("baseName",baseName);
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(NoticeParserBean.class);
        ServerUtil.getcarState(bean, new DataCallbackListener() {
            @Override
            public void processData(int statusCode, Object paramObject) {
                final Object paramObject1 = paramObject;
                RunMainThread(statusCode, new SuccessListener() {
                    @Override
                    public void Success() {
                        NoticeParserBean noticeInfo = (NoticeParserBean) paramObject1;
                        if (noticeInfo == null) {
                            return;
                        }
                        if (200 == noticeInfo.getCode()) {
                            // Both the data object and carState are checked before the comparison,
                            // so a response without data also falls through to getDriverInfo.
                            if(noticeInfo.getData()!=null&&UtilityTool.isNotNull(noticeInfo.getData().getCarState())&&noticeInfo.getData().getCarState().equals("1")){
                                final Dialog warningdialog = DialogUtil.showSelfDefineViewDialogCenter(SelectShdActivity.this, R.layout.dialog_unseltip);
                                setunSelWarningDialog(warningdialog);
                                warningdialog.show();
                            }else{
                                getDriverInfo();
                            }

                        } else {
                            showToastShort(noticeInfo.getMessage());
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
     * Only the close icon is wired; the warning dialog just dismisses and the user stays on the
     * list.
     */
    private void setunSelWarningDialog(Dialog waringdialog) {
        ImageView close= (ImageView) waringdialog.findViewById(R.id.close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                waringdialog.dismiss();
            }
        });
    }

    /**
     * Shows the notice text and closes on OK; the caller only invokes this after confirming
     * getData() is non-null.
     */
    private void setWarningDialog(Dialog warningdialog,NoticeParserBean noticeInfo) {
        TextView destnation=(TextView)warningdialog.findViewById(R.id.destnation);  Button okBtn=(Button)warningdialog.findViewById(R.id.okBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                warningdialog.dismiss();
            }
        });
        destnation.setText(noticeInfo.getData().getNotice());
    }

    /**
     * Requests the driver's vehicles using the driver id decoded from the saved login token
     * together with the state filter, then rebuilds the list on code 200.
     */
    private void getlbCarList() {
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("driverId",JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        map.put("state",state);
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(SjCarParserBean.class);
        ServerUtil.getdevliveryCarList(bean, new DataCallbackListener() {
            @Override
            public void processData(int statusCode, Object paramObject) {
                final Object paramObject1 = paramObject;
                RunMainThread(statusCode, new SuccessListener() {
                    @Override
                    public void Success() {
                        SjCarParserBean result = (SjCarParserBean) paramObject1;
                        // A null parse result is reported as a possible login from another device
                        // rather than as an empty list.
                        if (result == null) {
                            showToastShort("数据异常，您的账号可能在其他设备登录！！");
                            return;
                        }
                        if (200 == result.getCode()) {
                            refreshUI(result);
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
     * Creates a fresh adapter each time instead of updating the old one, so the list reflects only
     * the latest response.
     */
    private void refreshUI(SjCarParserBean result) {
        adapter=new SelShdDataAdapter(result);
        listview.setAdapter(adapter);
    }
    /**
     * Fetches the driver record by the id decoded from the saved login token and hands it to
     * refreshDriverUI on code 200.
     */
    private void getDriverInfo() {
        showProgressDialog("正在获取");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("id",JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(DriverInfoParserBean.class);
        ServerUtil.getDriverInfo(bean, new DataCallbackListener() {
            @Override
            public void processData(int statusCode, Object paramObject) {
                final Object paramObject1 = paramObject;
                RunMainThread(statusCode, new SuccessListener() {
                    @Override
                    public void Success() {
                        // The field is assigned before the null check, so a null response clears
                        // any earlier driverInfo that other handlers check.
                        driverInfo = (DriverInfoParserBean) paramObject1;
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
     * Fetches the car by id and hands it to refreshCarUI on code 200; the cast result is written
     * into the carinfo field first.
     */
    private void getCarInfo(String carId) {

        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("id",carId);
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(CarInfoParserBean.class);
        ServerUtil.getCarInfo(bean, new DataCallbackListener() {
            @Override
            public void processData(int statusCode, Object paramObject) {
                final Object paramObject1 = paramObject;
                RunMainThread(statusCode, new SuccessListener() {
                    @Override
                    public void Success() {
                        // As with driverInfo, a null response sets carinfo to null, which also
                        // switches later photo results back to the driver slots.
                        carinfo = (CarInfoParserBean) paramObject1;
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
     * Fetches the type-1 notice and shows it in a dialog only when it has not yet been shown today
     * or its version differs from the one stored for this account.
     */
    private void notice() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("type",1);
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(NoticeParserBean.class);
        ServerUtil.notice(bean, new DataCallbackListener() {
            @Override
            public void processData(int statusCode, Object paramObject) {
                final Object paramObject1 = paramObject;
                RunMainThread(statusCode, new SuccessListener() {
                    @Override
                    public void Success() {
                        NoticeParserBean noticeInfo = (NoticeParserBean) paramObject1;
                        if (noticeInfo == null) {
                            return;
                        }
                        if (200 == noticeInfo.getCode()) {
                            // Both keys are the account name plus a fixed suffix, so each account
                            // on the device keeps its own notice version and last show date.
                            String noticeVersion = UtilityTool.getStringFromMainSP(App.getContext(), getLoginBean().getAccount().concat("SjNotice"));
                            String noticeShowDate = UtilityTool.getStringFromMainSP(App.getContext(), getLoginBean().getAccount().concat("SjShowNotice"));
                            String date = UtilityTool.getDefineDayDateString(System.currentTimeMillis(), "yyyy-MM-dd");
                            // Example: stored version "v1" and today's date stored; a response
                            // with version "v2" differs, so the dialog shows and "v2" is saved; a
                            // later call the same day with "v2" matches both and shows nothing.
                            if (noticeInfo.getData()!=null&&(!noticeInfo.getData().getVersion().equals(noticeVersion) || !noticeShowDate.equals(date))) {
                                // The date and version are saved before the dialog is shown, so
                                // closing it without reading still counts as shown for today.
                                UtilityTool.saveStringToMainSP(App.getContext(), getLoginBean().getAccount().concat("SjShowNotice"), date);
                                UtilityTool.saveStringToMainSP(App.getContext(), getLoginBean().getAccount().concat("SjNotice"), noticeInfo.getData().getVersion());
                                final Dialog warningdialog = DialogUtil.showSelfDefineViewDialogCenter(SelectShdActivity.this, R.layout.dialog_hbwarning);
                                setWarningDialog(warningdialog,noticeInfo);
                                warningdialog.show();
                            }


                        } else {
                            showToastShort(noticeInfo.getMessage());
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
     * Routes on the car's state: "0" opens the create form, "1" branches on the environmental
     * status epstatus, "2" shows the under-review dialog, "5" opens the edit form, "9" shows the
     * closed-car tip, "3" and "4" do nothing and any other value shows a toast with the raw state.
     */
    private void refreshCarUI() {
        if (carinfo != null) {
            switch (carinfo.getData().getCar().getState()) {
                case "0":
                    startActivity(new Intent(this, PutCarInfoDialogActivity.class).putExtra("KEY_OBJECT", carinfo));
                    overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                    break;
                case "1":
                    // With state "1", an epstatus of "0" or "1" opens an environmental-data
                    // dialog; a null epstatus or one of "2" or "3" goes to the else branch.
                    if(carinfo!=null&&carinfo.getData().getCar().getEpstatus()!=null&&!carinfo.getData().getCar().getEpstatus().equals("2")&&!carinfo.getData().getCar().getEpstatus().equals("3")){
                        if(carinfo!=null&&carinfo.getData().getCar().getEpstatus().equals("0")){
                            final Dialog carhbInfo = DialogUtil.showSelfDefineViewDialog(SelectShdActivity.this, R.layout.sjhbinfo_pop);
                            carhbInfo.show();
                            // Both environmental dialogs share setShzCarHbDialog; the layout
                            // opened for epstatus "1" is the one whose th_step1 view triggers
                            // pre-filling there.
                            setShzCarHbDialog(carhbInfo);
                        }else if(carinfo!=null&&carinfo.getData().getCar().getEpstatus().equals("1")){
                            final Dialog carhbInfo = DialogUtil.showSelfDefineViewDialog(SelectShdActivity.this, R.layout.sjhbed_info_pop);
                            carhbInfo.show();
                            setShzCarHbDialog(carhbInfo);
                        }
                    }else{
                        // Confirmation opens only when the driver is certified ("1"), epstatus is
                        // "2" and state is 0; KEY_TYPE carries the baseName saved from the tapped
                        // list item.
                        if (driverInfo != null && driverInfo.getData().getDriver().getCustUser().getAuthState().equals("1") && "2".equals(carinfo.getData().getCar().getEpstatus())) {
                            if (state == 0) {
                                startActivity(new Intent(this, ConfirSelShActivity.class).putExtra("KEY_NAME",carinfo.getData().getCar().getPlateNum())
                                        .putExtra("KEY_ID", carinfo.getData().getCar().getId())
                                        .putExtra("KEY_STATUS",carinfo.getData().getCar().getState())
                                        .putExtra("KEY_TYPE",baseName)
                                );
                            } else {

                            }
                        } else if (driverInfo != null && driverInfo.getData().getDriver().getCustUser().getAuthState().equals("4")||"3".equals(carinfo.getData().getCar().getEpstatus())) {
                            //认证审核中
                            final Dialog carhbInfo = DialogUtil.showSelfDefineViewDialog(SelectShdActivity.this, R.layout.sj_shz_info_pop);
                            // Because && binds tighter than ||, this branch runs either for a
                            // driver with authState "4" or for epstatus "3" regardless of
                            // driverInfo; the dialog's dismiss listener then finishes this
                            // activity.
                            carhbInfo.show();
                            setShzSjDialog(carhbInfo);
                        }
                    }
                    break;
                case "2":
                    //车辆审核中
                    final Dialog shzhbInfo = DialogUtil.showSelfDefineViewDialog(SelectShdActivity.this, R.layout.sj_carshz_info_pop);
                    // setShzSjDialog makes any dismissal of this dialog finish the activity, so
                    // the user returns to the previous screen.
                    shzhbInfo.show();
                    setShzSjDialog(shzhbInfo);
                    break;
                case "3":
                    // States "3" and "4" produce no dialog, toast or navigation.
                    break;
                case "4":
                    break;
                case "5":
                    // State "5" opens the edit form with the whole carinfo bean so it can show the
                    // existing values.
                    startActivity(new Intent(this, EditCarInfoDialogActivity.class).putExtra("KEY_OBJECT", carinfo));
                    overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                    break;
                case "9":
                    // The closed-car tip only dismisses itself; the user stays on the list.
                    final Dialog clsehbInfo = DialogUtil.showSelfDefineViewDialogCenter(SelectShdActivity.this, R.layout.dialog_carclose_tip);
                    clsehbInfo.show();
                    setCloseCarHbDialog(clsehbInfo);
                    break;
                default:
                    // Unlisted states fall through to a toast that shows the raw state next to a
                    // legend of the known codes.
                    showToastShort(carinfo.getData().getCar().getState() + "：0 未认证 1 已认证 2 已提交,待审核  5审核不通过 9关闭");
                    break;
            }
        } else {
            // With no car record the chain restarts from the driver check.
            getDriverInfo();
        }
    }
    /**
     * Both OK and the close icon only dismiss the dialog; no request is sent.
     */
    private void setCloseCarHbDialog(Dialog shzhbInfo) {
        Button okBtn=(Button)shzhbInfo.findViewById(R.id.okBtn);
        ImageView close=(ImageView)shzhbInfo.findViewById(R.id.close);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shzhbInfo.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shzhbInfo.dismiss();
            }
        });
    }

    /**
     * Wires the environmental-data dialog: locks certified fields, attaches pickers, validates and
     * submits, and on dismissal continues to confirmation or to the driver-review dialog.
     */
    private void setShzCarHbDialog(Dialog shzhbInfo) {
        // Runs on every dismissal, whether by the close icon or after a valid submit, so a
        // certified driver with state 0 goes on to confirmation either way.
        shzhbInfo.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (driverInfo != null && driverInfo.getData().getDriver().getCustUser().getAuthState().equals("1")) {
                    if (state == 0) {
                        // This path passes plate, id and state but no KEY_TYPE, unlike the
                        // confirmation opened directly from refreshCarUI.
                        startActivity(new Intent(SelectShdActivity.this, ConfirSelShActivity.class).putExtra("KEY_NAME", carinfo.getData().getCar().getPlateNum())
                                .putExtra("KEY_ID", carinfo.getData().getCar().getId())
                                .putExtra("KEY_STATUS", carinfo.getData().getCar().getState())
                        );
                    } else {

                    }
                } else if (driverInfo != null && driverInfo.getData().getDriver().getCustUser().getAuthState().equals("4")) {
                    //认证审核中
                    final Dialog carhbInfo = DialogUtil.showSelfDefineViewDialog(SelectShdActivity.this, R.layout.sj_shz_info_pop);
                    carhbInfo.show();
                    setShzSjDialog(carhbInfo);
                }
            }
        });
        TextView th_step1 =(TextView)shzhbInfo.findViewById(R.id.th_step1);
        TextView carNo_xm =(TextView)shzhbInfo.findViewById(R.id.carNo_xm);
         // These five views are stored in fields rather than locals because the 13-argument
         // EditCarInfo reads them directly when building the request.
         fdjnum=(EditText)shzhbInfo.findViewById(R.id.fdjnum);
         carnum=(EditText)shzhbInfo.findViewById(R.id.carnum);
        sel_date =(TextView)shzhbInfo.findViewById(R.id.sel_date);
        normal_sel =(TextView)shzhbInfo.findViewById(R.id.normal_sel);
        weight=(EditText)shzhbInfo.findViewById(R.id.weight);
         TextView lastyear =(TextView)shzhbInfo.findViewById(R.id.lastyear);
        TextView uerfullyear =(TextView)shzhbInfo.findViewById(R.id.uerfullyear);
        TextView linkstate =(TextView)shzhbInfo.findViewById(R.id.linkstate);
        EditText carmodelnum =(EditText)shzhbInfo.findViewById(R.id.carmodelnum);
        EditText userinfo =(EditText)shzhbInfo.findViewById(R.id.userinfo);
        EditText carteamInfo =(EditText)shzhbInfo.findViewById(R.id.carteamInfo);
        // When cerstate is "1" the engine number, VIN, licence date, emission stage and load are
        // disabled and greyed, leaving only the remaining fields editable; the same five values
        // are still sent as they stand.
        if(carinfo!=null&&carinfo.getData()!=null&&carinfo.getData().getCar()!=null&&UtilityTool.isNotNull(carinfo.getData().getCar().getCerstate())&&carinfo.getData().getCar().getCerstate().equals("1")){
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
        Button okBtn=(Button)shzhbInfo.findViewById(R.id.okBtn);
        ImageView close=(ImageView)shzhbInfo.findViewById(R.id.close);
        // Displays engine number and VIN in capitals; EditCarInfo also upper-cases the text before
        // sending, so the stored value matches what is shown.
        fdjnum.setTransformationMethod(new AllCapTransformationMethod());
        carnum.setTransformationMethod(new AllCapTransformationMethod());
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shzhbInfo.dismiss();
            }
        });
        sel_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!pressTimes()) {
                    showDatePicker(sel_date);
                }
            }
        });
        normal_sel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen label itself, not its index, becomes the text sent as emissionStage.
                final String[] items = new String[]{"新能源","国一", "国二", "国三", "国四", "国五", "国六"};
                new AlertDialog.Builder(SelectShdActivity.this).setTitle("排放阶段")
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                normal_sel.setText(items[which]);
                            }
                        }).create().show();
            }
        });
        // These three pickers are looked up here and captured by the submit handler, which reads
        // their text when building the request.
        TextView carNocolor =(TextView)shzhbInfo.findViewById(R.id.carNocolor);
        TextView oiltype =(TextView)shzhbInfo.findViewById(R.id.oiltype);
        TextView cartype =(TextView)shzhbInfo.findViewById(R.id.cartype);
        carNocolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The plate colour is sent as the chosen label text.
                final String[] items = new String[]{"蓝牌","黄牌", "白牌", "黑牌", "新能源绿牌", "其他", "新能源黄牌" };
                new AlertDialog.Builder(SelectShdActivity.this).setTitle("车牌颜色")
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                carNocolor.setText(items[which]);
                            }
                        }).create().show();
            }
        });
        oiltype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fuel type is sent as the chosen label text.
                final String[] items = new String[]{"汽油","柴油", "白牌", "电", "混合油", "天然气", "化石油气", "甲醇","乙醇", "太阳能","混合动力", "氢" , "生物燃料" , "无" , "其他" };
                new AlertDialog.Builder(SelectShdActivity.this).setTitle("燃料类型")
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                oiltype.setText(items[which]);
                            }
                        }).create().show();
            }
        });
        cartype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The vehicle type is sent as the chosen label; the last option covers vehicles
                // outside the environmental check.
                final String[] items = new String[]{"重型半挂车",
                        "重型普通半挂车",
                        "重型厢式半挂车",
                        "重型平板半挂车",
                        "重型集装箱半挂车",
                        "重型自卸半挂车",
                        "重型特殊结构半挂车",
                        "重型仓栅式半挂车",
                        "重型旅居半挂车",
                        "重型专项作业半挂车",
                        "重型低平板半挂车",
                        "重型车辆运输半挂车",
                        "重型罐式自卸半挂车",
                        "重型平板自卸半挂车",
                        "重型集装箱自卸半挂车",
                        "重型特殊结构自卸半挂车",
                        "重型仓栅式自卸半挂车",
                        "重型专项作业自卸半挂车",
                        "重型低平板自卸半挂车",
                        "重型中置轴旅居挂车",
                        "其他（不在环保要求卡控的车辆）"};
                new AlertDialog.Builder(SelectShdActivity.this).setTitle("车辆类型")
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cartype.setText(items[which]);
                            }
                        }).create().show();
            }
        });
        // Checks the thirteen fields in a fixed order and stops at the first empty one with its
        // own toast; only when all are filled does it dismiss and submit.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UtilityTool.isNull(fdjnum.getText().toString())) {
                    showToastShort("请输入发动机号码");
                } else if (UtilityTool.isNull(carnum.getText().toString())) {
                    showToastShort("请输入车辆识别代号");
                } else if (UtilityTool.isNull(sel_date.getText().toString())) {
                    showToastShort("请选择行驶证注册日期");
                } else if (UtilityTool.isNull(normal_sel.getText().toString())) {
                    showToastShort("请选择排放阶段");
                } else if (UtilityTool.isNull(weight.getText().toString())) {
                    showToastShort("请输入核载（牵引）重量");
                }
                else if (UtilityTool.isNull(lastyear.getText().toString())) {
                    showToastShort("请选择最近年检日期");
                }
                else if (UtilityTool.isNull(uerfullyear.getText().toString())) {
                    showToastShort("请选择年检有效期");
                }
                else if (UtilityTool.isNull(linkstate.getText().toString())) {
                    showToastShort("请选择联网状态");
                }
                else if (UtilityTool.isNull(carmodelnum.getText().toString())) {
                    showToastShort("请输入车辆品牌型号");
                }
                else if (UtilityTool.isNull(userinfo.getText().toString())) {
                    showToastShort("请输入车辆使用性质");
                }
                else if (UtilityTool.isNull(carteamInfo.getText().toString())) {
                    showToastShort("请输入车队信息");
                }
                else if (UtilityTool.isNull(carNocolor.getText().toString())) {
                    showToastShort("请选择车牌颜色");
                }
                else if (UtilityTool.isNull(oiltype.getText().toString())) {
                    showToastShort("请选择燃料类型");
                }
                else if (UtilityTool.isNull(cartype.getText().toString())) {
                    showToastShort("请选择车辆类型");
                }else {
                    // Dismissing first fires the dismiss listener above before the request is
                    // sent. The literal "3" is passed as epstatus.
                    shzhbInfo.dismiss();
                    // state and plateNum are taken unchanged from carinfo; the five field-bound
                    // values are read inside EditCarInfo, the other eight are passed in here.
                    EditCarInfo(carId,"3",carinfo.getData().getCar().getState(),carinfo.getData().getCar().getPlateNum(),lastyear.getText().toString(),uerfullyear.getText().toString(),
                            linkstate.getText().toString(),carmodelnum.getText().toString(),userinfo.getText().toString(),carteamInfo.getText().toString(),carNocolor.getText().toString(),
                            oiltype.getText().toString(),
                            cartype.getText().toString());
                }
            }
        });
        // Pre-filling needs both a th_step1 view in the inflated layout and epstatus "1"; it then
        // shows the reason text and copies every stored value into the form.
        if(th_step1!=null){
            if(carinfo.getData().getCar().getEpstatus().equals("1")){
                th_step1.setText(carinfo.getData().getCar().getEpreason());
                fdjnum.setText(carinfo.getData().getCar().getEngineNum());
                carnum.setText(carinfo.getData().getCar().getVin());
                if(UtilityTool.isNotNull(carinfo.getData().getCar().getLicenseDate())){
                    // Keeps only the part before the first space, so a stored "yyyy-MM-dd
                    // HH:mm:ss" value is shown as "yyyy-MM-dd".
                    String[] datas_test = carinfo.getData().getCar().getLicenseDate().split(" ");
                    String date=datas_test[0];
                    sel_date.setText(date);
                }

                normal_sel.setText(carinfo.getData().getCar().getEmissionStage());
                weight.setText(carinfo.getData().getCar().getLoads());
                // UtilityTool.getString wraps the stored check date before it is split on the
                // first space like the licence date.
                String[] lastday = UtilityTool.getString(carinfo.getData().getCar().getLatestCheckDate()).split(" ");
                String ld=lastday[0];
                lastyear.setText(ld);
                String validity =carinfo.getData().getCar().getValidity();
                uerfullyear.setText(validity);
                String networkingStatus =carinfo.getData().getCar().getNetworkingStatus();
                linkstate.setText(networkingStatus);
                carmodelnum.setText(carinfo.getData().getCar().getBrandModel());
                userinfo.setText(carinfo.getData().getCar().getUseNature());
                carteamInfo.setText(carinfo.getData().getCar().getFleetInfo());
                carNocolor.setText(carinfo.getData().getCar().getPlateType());
                oiltype.setText(carinfo.getData().getCar().getFuelType());
                cartype.setText(carinfo.getData().getCar().getCarType());
            }

        }
        // The plate number is set for every layout, outside the pre-fill branch.
        carNo_xm.setText(carinfo.getData().getCar().getPlateNum());
        if(lastyear!=null){
            // The latest inspection date uses the same date picker as the licence date and shows
            // only the date part.
            lastyear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!pressTimes()) {
                        showDatePicker(lastyear );
                    }
                }
            });
        }
        if(uerfullyear!=null){
            uerfullyear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Validity is chosen from fixed year counts and submitted as the text of the
                    // chosen entry.
                    String[] items = new String[]{"0.5", "1","2","3"};
                    new AlertDialog.Builder(SelectShdActivity.this)
                            .setItems(items, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    uerfullyear.setText(items[which]);
                                }
                            })
                            .show();
                }
            });
        }
        if(linkstate!=null){
            linkstate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String[] items = new String[]{"未联网", "已联网"};
                    new AlertDialog.Builder(SelectShdActivity.this)
                            .setItems(items, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    linkstate.setText(items[which]);
                                    // The chosen index is also kept as the view's tag; the value
                                    // submitted is the label text.
                                    linkstate.setTag(which);
                                }
                            })
                            .show();
                }
            });
        }
    }
    /**
     * Opens a day-only picker ranging from the fixed start literal up to the current time and
     * writes the chosen date into the given view.
     */
    private void showDatePicker(final TextView dateTv) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Date now = new Date();
        Date endData = new Date();
        // If parsing ever failed, now would keep the current time and the range would start and
        // end at the same moment.
        try {
            now = dateFormat.parse("2000-01-01 00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String date = dateFormat.format(now);
        String end = dateFormat.format(endData);

        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // The picker returns "yyyy-MM-dd HH:mm"; only the part before the space is kept.
                String[] datas_test = time.split(" ");
                String date=datas_test[0];
                dateTv.setText(date);
            }
        }, date, end);
        customDatePicker.showSpecificTime(false); // 不显示时和分
        // Scrolling wraps around from the last value back to the first.
        customDatePicker.setIsLoop(true); // 允许循环滚动
        customDatePicker.show(date);
    }

    /**
     * Builds the full environmental update from the bound form fields plus the given values and
     * posts it with editCar; setShzCarHbDialog must have run first, since fdjnum, carnum,
     * sel_date, normal_sel and weight are read here.
     */
    private void EditCarInfo(String Id, String epstatus, String state, String plateNum,
                             String latestCheckDate, String validity, String networkingStatus, String brandModel,
                             String useNature, String fleetInfo,String plateType,String fuelType,String carType) {
        showProgressDialog("提交中...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("id",Id);
        // Engine number and VIN are upper-cased before sending, matching how
        // AllCapTransformationMethod displays them.
        map.put("engineNum",fdjnum.getText().toString().toUpperCase());
        map.put("vin",carnum.getText().toString().toUpperCase());
        map.put("licenseDate",sel_date.getText().toString());
        map.put("emissionStage",normal_sel.getText().toString());
        map.put("loads",weight.getText().toString());
        map.put("epstatus",epstatus);

        map.put("state",state);
        map.put("plateNum",plateNum);
        // The submitter name comes from the login bean, not from the car record.
        map.put("belongPeopleName",getLoginBean().getName());
        map.put("latestCheckDate",latestCheckDate);
        map.put("validity",validity);
        map.put("networkingStatus",networkingStatus);
        // cerstate is echoed back unchanged from the loaded car so the update does not alter it.
        map.put("cerstate",carinfo.getData().getCar().getCerstate());
        map.put("brandModel",brandModel);
        map.put("useNature",useNature);
        map.put("fleetInfo",fleetInfo);
        map.put("plateType",plateType);
        map.put("fuelType",fuelType);
        map.put("carType",carType);

        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.editCar(bean, new DataCallbackListener() {
            @Override
            public void processData(int statusCode, Object paramObject) {
                final Object paramObject1 = paramObject;
                RunMainThread(statusCode, new SuccessListener() {
                    @Override
                    public void Success() {
                        CloudBaseParserBean baseParserBean = (CloudBaseParserBean) paramObject1;
                        // The dialog was already dismissed before sending, so success only shows a
                        // toast and failure shows the server message.
                        if (200 == baseParserBean.getCode()) {
                            showToastShort("提交成功，正在审核中");
                        } else {
                            showToastShort(baseParserBean.getMessage());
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
     * Wires a dialog for the car's licence and front photos; OK submits only when both file ids
     * are present, and close also finishes this activity.
     */
    private void setCarDialog(Dialog shzhbInfo) {
        TextView carNo_xm = (TextView) shzhbInfo.findViewById(R.id.carNo_xm);
        xszImg = (RatioImageView) shzhbInfo.findViewById(R.id.xszImg);
        carHeadImg = (RatioImageView) shzhbInfo.findViewById(R.id.carHeadImg);
        Button okBtn = (Button) shzhbInfo.findViewById(R.id.okBtn);
        ImageView close = (ImageView) shzhbInfo.findViewById(R.id.close);
        carNo_xm.setText(carinfo.getData().getCar().getPlateNum());
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing ends the whole screen, not just the dialog.
                shzhbInfo.dismiss();
                finish();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UtilityTool.isNull(XszPicName)) {
                    showToastShort("请上传您的行驶证照片");
                } else if (UtilityTool.isNull(CarHeadPicName)) {
                    showToastShort("请上传您的车辆前脸照片");
                } else {
                    // Uses the four-argument overload, which sends only the two image ids and
                    // dismisses this dialog on success.
                    EditCarInfo(carinfo.getData().getCar().getId(), XszPicName, CarHeadPicName, shzhbInfo);
                }
            }
        });
        xszImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!pressTimes()) {
                    // The flag must be set before the camera flow starts, since both
                    // onActivityResult and upLoad use it to pick the slot.
                    isCarXsz = true;
                    final Dialog tipdialog = DialogUtil.showSelfDefineViewDialogCenter(SelectShdActivity.this, R.layout.dialog_camera);
                    tipdialog.show();
                    setCameraTipDialog(tipdialog, R.mipmap.xszicon);
                }
            }
        });
        carHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!pressTimes()) {
                    isCarXsz = false;
                    final Dialog tipdialog = DialogUtil.showSelfDefineViewDialogCenter(SelectShdActivity.this, R.layout.dialog_camera);
                    tipdialog.show();
                    setCameraTipDialog(tipdialog, R.mipmap.carhead);
                }
            }
        });
    }
    /**
     * Like setCarDialog, but shows the reviewer's note and preloads the existing image ids and
     * pictures so an unchanged photo still passes validation.
     */
    private void setEdCarDialog(Dialog shzhbInfo) {
        TextView carNo_xm = (TextView) shzhbInfo.findViewById(R.id.carNo_xm);
        TextView th_step1 =(TextView)shzhbInfo.findViewById(R.id.th_step1);
        xszImg = (RatioImageView) shzhbInfo.findViewById(R.id.xszImg);
        carHeadImg = (RatioImageView) shzhbInfo.findViewById(R.id.carHeadImg);
        Button okBtn = (Button) shzhbInfo.findViewById(R.id.okBtn);
        ImageView close = (ImageView) shzhbInfo.findViewById(R.id.close);
        carNo_xm.setText(carinfo.getData().getCar().getPlateNum());
        th_step1.setText(carinfo.getData().getCar().getNote());
        // Preloading the ids means OK can resubmit the existing images without a new upload.
        XszPicName = carinfo.getData().getCar().getVehicleLicenseImg();
         CarHeadPicName = carinfo.getData().getCar().getCarFrontImg();
        ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(XszPicName), xszImg, LoadLocalImageUtil.getInstance().getOptionsnormal());
        ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(CarHeadPicName), carHeadImg, LoadLocalImageUtil.getInstance().getOptionsnormal());
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shzhbInfo.dismiss();
                finish();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UtilityTool.isNull(XszPicName)) {
                    showToastShort("请上传您的行驶证照片");
                } else if (UtilityTool.isNull(CarHeadPicName)) {
                    showToastShort("请上传您的车辆前脸照片");
                } else {
                    EditCarInfo(carinfo.getData().getCar().getId(), XszPicName, CarHeadPicName, shzhbInfo);
                }
            }
        });
        xszImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!pressTimes()) {
                    isCarXsz = true;
                    final Dialog tipdialog = DialogUtil.showSelfDefineViewDialogCenter(SelectShdActivity.this, R.layout.dialog_camera);
                    tipdialog.show();
                    setCameraTipDialog(tipdialog, R.mipmap.xszicon);
                }
            }
        });
        carHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!pressTimes()) {
                    isCarXsz = false;
                    final Dialog tipdialog = DialogUtil.showSelfDefineViewDialogCenter(SelectShdActivity.this, R.layout.dialog_camera);
                    tipdialog.show();
                    setCameraTipDialog(tipdialog, R.mipmap.carhead);
                }
            }
        });
    }
    /**
     * Posts the driver's ID and licence image ids plus ID number for the logged-in driver; on code
     * 200 it shows a toast and dismisses popupWindow.
     */
    private void EditDriverInfo(String idCardImg, String drivingLicenceImg, String idCardNo,final Dialog closedialog) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("id",JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        map.put("idCardImg",idCardImg);
        map.put("drivingLicenceImg",drivingLicenceImg);
        map.put("idCardNo",idCardNo);
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.editDriver(bean, new DataCallbackListener() {
            @Override
            public void processData(int statusCode, Object paramObject) {
                final Object paramObject1 = paramObject;
                RunMainThread(statusCode, new SuccessListener() {
                    @Override
                    public void Success() {
                        CloudBaseParserBean baseParserBean = (CloudBaseParserBean) paramObject1;
                        if (200 == baseParserBean.getCode()) {
                            showToastShort("提交成功，正在审核中");
                            popupWindow.dismiss();
                        } else {
                            showToastShort(baseParserBean.getMessage());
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
     * Routes on driver authState: "1" and "4" go on to the car check, "3" and "5" open the driver
     * form activities with request code 0, "0" and "2" show a toast, and other values do nothing.
     */
    private void refreshDriverUI() {
        switch (driverInfo.getData().getDriver().getCustUser().getAuthState()) {
            case "0":
                showToastShort("司机认证已关闭");
                break;
            case "1":
                if (driverInfo != null) {
                    // Uses the carId saved from the tapped list item.
                    getCarInfo(carId);
                }
                break;
            case "2":
                showToastShort("司机未注册");
                break;
            case "3":
                // Request code 0 makes onActivityResult fetch the driver record again when this
                // form returns RESULT_OK.
                startActivityForResult(new Intent(this, PutSjInfoDialogActivity.class).putExtra("KEY_OBJECT", driverInfo), 0);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
            case "4":
                if (driverInfo != null) {
                    getCarInfo(carId);
                }
                break;
            case "5":
                // Same request code 0 as the create form, so a successful edit also restarts from
                // getDriverInfo.
                startActivityForResult(new Intent(this, EditSjInfoDialogActivity.class).putExtra("KEY_OBJECT", driverInfo), 0);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
            default:
                break;
        }
    }

    /**
     * Wires the review-status dialog: OK and close dismiss it, a link opens the hotline picker,
     * and the dismiss listener finishes this activity.
     */
    private void setShzSjDialog(Dialog shzhbInfo) {
        Button okBtn=(Button)shzhbInfo.findViewById(R.id.okBtn);
        ImageView close=(ImageView)shzhbInfo.findViewById(R.id.close);
        TextView help_phone =(TextView)shzhbInfo.findViewById(R.id.help_phone);
        // The underlined blue text marks the link that opens the hotline picker.
        help_phone.setText(Html.fromHtml("请拨打<u><font color='#00A0EB'>示例车辆认证服务热线</font></u>"));
        help_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog celldialog = DialogUtil.showSelfDefineViewDialog(SelectShdActivity.this, R.layout.dialog_yuncloudphone);
                setphoneDialog(celldialog);
                celldialog.show();
            }

            // Each hotline row stores its number as the view tag, and its click handler dials that
            // tag, so the displayed text and the dialled number are set separately.
            private void setphoneDialog(Dialog celldialog) {
                TextView ntcell=(TextView)celldialog.findViewById(R.id.ntcell);
                TextView czcell=(TextView)celldialog.findViewById(R.id.czcell);
                TextView hacell=(TextView)celldialog.findViewById(R.id.hacell);
                TextView cancelView=(TextView)celldialog.findViewById(R.id.cancel_action);
                ntcell.setTag("0000-55500001");
                czcell.setTag("0000-55500002");
                hacell.setTag("0000-55500003");
                ntcell.setText(Html.fromHtml("南通热线：<font color='#00A0EB'>0000-55500001</font>"));
                czcell.setText(Html.fromHtml("常州热线：<font color='#00A0EB'>0000-55500002</font>转0000<br/>（审核时间：8点30分～16点30分）"));
                hacell.setText(Html.fromHtml("淮安热线：<font color='#00A0EB'>0000-55500003</font>"));
                ntcell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UtilityTool.callPhone(SelectShdActivity.this,ntcell.getTag().toString());
                    }
                });
                czcell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UtilityTool.callPhone(SelectShdActivity.this,czcell.getTag().toString());
                    }
                });
                hacell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UtilityTool.callPhone(SelectShdActivity.this,hacell.getTag().toString());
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
                shzhbInfo.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shzhbInfo.dismiss();
            }
        });
        // Any dismissal, including by OK, ends this activity.
        shzhbInfo.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
    }

    /**
     * Wires a driver re-edit dialog: shows the reviewer's note, name, ID number and stored images,
     * then validates and sends via EditDriverInfo.
     */
    private void setEdSjDialog(Dialog shzhbInfo) {
        Button okBtn=(Button)shzhbInfo.findViewById(R.id.okBtn);
        ImageView close=(ImageView)shzhbInfo.findViewById(R.id.close);
        TextView th_step1 =(TextView)shzhbInfo.findViewById(R.id.th_step1);
        TextView thsj_xm =(TextView)shzhbInfo.findViewById(R.id.thsj_xm);
        // This local EditText hides the IdCard field, so the submit handler reads the dialog's own
        // view.
        EditText IdCard=(EditText)shzhbInfo.findViewById(R.id.IdCard);
        IdCardPic=(RatioImageView)shzhbInfo.findViewById(R.id.IdCardPic);
        JsCardPic=(RatioImageView)shzhbInfo.findViewById(R.id.JsCardPic);
        th_step1.setText(driverInfo.getData().getDriver().getCustUser().getNote());
        thsj_xm.setText(driverInfo.getData().getDriver().getCustUser().getName());
        IdCard.setText(driverInfo.getData().getDriver().getCustUser().getIdCardNo());
        // Preloading the stored image ids lets OK pass validation when the user changes only the
        // ID number.
        IdCardPicName=driverInfo.getData().getDriver().getDriverExt().getIdCardImg();
        JsCardPicName=driverInfo.getData().getDriver().getDriverExt().getDrivingLicenceImg();
        ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(driverInfo.getData().getDriver().getDriverExt().getIdCardImg()), IdCardPic, LoadLocalImageUtil.getInstance().getOptionsnormal());
        ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(driverInfo.getData().getDriver().getDriverExt().getDrivingLicenceImg()), JsCardPic, LoadLocalImageUtil.getInstance().getOptionsnormal());
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shzhbInfo.dismiss();
                finish();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks ID number, ID image and licence image in order and shows a toast for the
                // first one missing.
                if (UtilityTool.isNull(IdCard.getText().toString())) {
                    showToastShort("请输入您的身份证号");
                } else if (UtilityTool.isNull(IdCardPicName)) {
                    showToastShort("请上传您的身份证照片");
                } else if (UtilityTool.isNull(JsCardPicName)) {
                    showToastShort("请上传您的驾驶证照片");
                } else {
                    EditDriverInfo(IdCardPicName, JsCardPicName, IdCard.getText().toString(),shzhbInfo);
                }

            }
        });
        IdCardPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!pressTimes()) {
                    // true routes the next photo to the ID card slot, false to the licence slot.
                    isIDPic = true;
                    final Dialog tipdialog = DialogUtil.showSelfDefineViewDialogCenter(SelectShdActivity.this, R.layout.dialog_camera);
                    tipdialog.show();
                    setCameraTipDialog(tipdialog, R.mipmap.sfzicon);
                }
            }
        });
        JsCardPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!pressTimes()) {
                    isIDPic = false;
                    final Dialog tipdialog = DialogUtil.showSelfDefineViewDialogCenter(SelectShdActivity.this, R.layout.dialog_camera);
                    tipdialog.show();
                    setCameraTipDialog(tipdialog, R.mipmap.jszicon);
                }
            }
        });
    }

    /**
     * Shows a sample image for the photo being requested; OK then starts the camera or album
     * picker once all three permissions pass.
     */
    private void setCameraTipDialog(Dialog tipdialog,int resource) {
        ImageView close =(ImageView)tipdialog.findViewById(R.id.close);

        YuanJiaoImageView img =(YuanJiaoImageView)tipdialog.findViewById(R.id.img);
        Button okBtn=(Button)tipdialog.findViewById(R.id.okBtn);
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
                // The checks short-circuit in order camera, write, read, each with its own request
                // code 17 to 19; the first one that fails stops the chain and the picker does not
                // open.
                if (baseCheckPermission(Manifest.permission.CAMERA, 17)
                        && baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 18)
                        && baseCheckPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 19)) {
                    // The flag is cleared before getPhoto, and the camera writes into takePath for
                    // onActivityResult to crop.
                    PhotoUtils.isFaceing=false;
                    PhotoUtils.getPhoto(SelectShdActivity.this, CAMERA_CODE, ALBUM_CODE,takePath);
                }
            }
        });

    }

    /**
     * 申请必要权限
     */
    private void quanxian() {
        // On Android 6.0 and later, only the camera permission is checked, but if it is missing
        // all three permissions are requested together with request code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};

            int ret = checkSelfPermission(permissions[0]);
            if (ret != PackageManager.PERMISSION_GRANTED) {
                // Request code 0 matches none of the 17, 18 or 19 branches in
                // onRequestPermissionsResult, so its result is handled only by the superclass.
                requestPermissions(permissions, 0);
            }
        }
    }
    /**
     * Handles the per-permission request codes 17, 18 and 19 from setCameraTipDialog; each looks
     * at the first grant result and passes a denial on to onNotShowRequestPermission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 17) {
            // An empty grantResults array, as when the request is interrupted, is treated as a
            // denial.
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

    /**
     * After the superclass handling, shows the tip dialog whose text setTipDialog picks by request
     * code; codes other than 17, 18 and 19 show nothing here.
     */
    @Override
    protected void onNotShowRequestPermission(int permission) {
        super.onNotShowRequestPermission(permission);
        if (permission == 17) {

            final Dialog tipdialog = DialogUtil.showSelfDefineViewDialog(SelectShdActivity.this, R.layout.dialogtip);
            tipdialog.show();
            setTipDialog(tipdialog, permission);
        }else if (permission == 18) {

            final Dialog tipdialog = DialogUtil.showSelfDefineViewDialog(SelectShdActivity.this, R.layout.dialogtip);
            tipdialog.show();

            setTipDialog(tipdialog, permission);
        }
        else if (permission == 19) {

            final Dialog tipdialog = DialogUtil.showSelfDefineViewDialog(SelectShdActivity.this, R.layout.dialogtip);
            tipdialog.show();

            setTipDialog(tipdialog, permission);
        }
    }

    /**
     * Code 17 gets the camera text; codes 18 and 19 share the same storage text, since both
     * concern reading or writing storage.
     */
    private void setTipDialog(final Dialog tipdialog, int permission) {
        TextView dialogtip=(TextView)tipdialog.findViewById(R.id.Tipdes);
        if (permission == 17) {
            dialogtip.setText("您的App的相机权限被拒绝，无法启动相机,请前往——设置>>更多应用>>已下载>>示例应用>>权限管理，允许相机权限");
        }else if (permission == 18) {
            dialogtip.setText("请前往——设置>>更多应用>>已下载>>示例应用>>权限管理，开启App的读写手机存储权限");
        } else if (permission == 19) {
            dialogtip.setText("请前往——设置>>更多应用>>已下载>>示例应用>>权限管理，开启App的读写手机存储权限");
        }
    }
    /**
     * Only RESULT_OK results are handled: camera and album results are cropped, the crop is
     * compressed and shown, and request code 0 from the driver forms reloads the driver record.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The crop writes to tempPath with output size 328 by 269, and its result returns
            // under ZOOM_CODE.
            if (requestCode == CAMERA_CODE) {
                // 裁剪
                PhotoUtils.photoZoom(this, Uri.fromFile(new File(takePath)), tempPath,ZOOM_CODE,328,269);
            } else if (requestCode == ALBUM_CODE && data != null) {
                // An album result without data is ignored, so no crop starts.
                PhotoUtils.photoZoom(this, data.getData(), tempPath,ZOOM_CODE,328,269);
            } else if (requestCode == ZOOM_CODE ) {
                // The crop is compressed into compressPath, and the bitmap is shown only if that
                // file exists afterwards.
                UtilityTool.compressImageByPixel(tempPath,compressPath) ;
                if (new File(compressPath).exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(compressPath);
                    // A null carinfo means the driver flow, so isIDPic picks the ID or licence
                    // view; otherwise isCarXsz picks the licence or front view.
                    if (carinfo==null) {
                        if (isIDPic) {
                            showToastShort("身份证照片");
                            if (IdCardPic != null)
                                IdCardPic.setImageBitmap(bitmap);
                        } else {
                            showToastShort("驾驶证照片");
                            if (JsCardPic != null)
                                JsCardPic.setImageBitmap(bitmap);
                        }
                    }else{
                        if(isCarXsz){
                            xszImg.setImageBitmap(bitmap);
                        }
                        else{
                            carHeadImg.setImageBitmap(bitmap);
                        }
                    }

                }
            }else if(requestCode==0){
                // Returning from the driver create or edit form restarts the chain from the driver
                // check.
                getDriverInfo();
            }
        }
    }
    /**
     * Uploads one image file and stores the returned file id into the slot selected by the same
     * carinfo and flag rules as onActivityResult.
     */
    private void upLoad(String path) {
        showProgressDialog("正在处理...");
        LinkedHashMap<String, Object> fileparams = new LinkedHashMap<>();
        fileparams.put("paramName","file");
        fileparams.put("fileImgSize","100");
        fileparams.put("storeName","ds_upload");
        RequestBean fbean = new RequestBean();
        fbean.setRequestDataMap(fileparams);
        fbean.setParseClass(UploadFileParserBean.class);
        List<String> imgs = new ArrayList<String>();
        imgs.add(path);
        ServerUtil.uploadFile(imgs, fbean,
                new DataCallbackListener() {
                    @Override
                    public void processData(int statusCode, Object paramObject) {
                        final Object paramObject1 = paramObject;
                        RunMainThread(statusCode, new SuccessListener() {
                            @Override
                            public void Success() {
                                UploadFileParserBean result = (UploadFileParserBean) paramObject1;
                                // This endpoint signals success with code 1, unlike the other
                                // requests here, which check 200.
                                if (result.getCode() == 1) {
                                    showToastShort("上传成功");
                                    Imgicon = result.getFid();
                                    // The id is written only to the selected name field; the
                                    // submit buttons later send these names.
                                    if(carinfo==null){
                                        if (isIDPic) {
                                            IdCardPicName= Imgicon;
                                        } else {
                                            JsCardPicName= Imgicon;
                                        }
                                    }else{
                                        if(isCarXsz){
                                            XszPicName= Imgicon;
                                        }
                                        else{
                                            CarHeadPicName= Imgicon;
                                        }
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
     * Sends only the car's licence and front image ids; on code 200 it shows a toast and dismisses
     * the dialog that started the submission.
     */
    private void EditCarInfo(String Id, String vehicleLicenseImg, String carFrontImg, final Dialog closedialog) {
        showProgressDialog("提交中...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("id",Id);
        map.put("vehicleLicenseImg",vehicleLicenseImg);
        map.put("carFrontImg",carFrontImg);
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.editCar(bean, new DataCallbackListener() {
            @Override
            public void processData(int statusCode, Object paramObject) {
                final Object paramObject1 = paramObject;
                RunMainThread(statusCode, new SuccessListener() {
                    @Override
                    public void Success() {
                        CloudBaseParserBean baseParserBean = (CloudBaseParserBean) paramObject1;
                        if (200 == baseParserBean.getCode()) {
                            showToastShort("提交成功，正在审核中");
                            // On failure the dialog stays open, so the user can retry with the
                            // same images.
                            closedialog.dismiss();
                        } else {
                            showToastShort(baseParserBean.getMessage());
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
