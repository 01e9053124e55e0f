/*
 * Lets the logged-in driver pick a vehicle from a list, then runs a chain of server checks on the
 * driver and that vehicle before it opens the next screen or a dialog. initData reads KEY_STATUS,
 * loads two vehicle lists into one adapter, and fetches a notice that is shown at most once per
 * day or per new notice version. Tapping a row runs an asynchronous chain: getcarState, then
 * getDriverInfo and refreshDriverUI, then getCarInfo and refreshCarUI, which branches on the car's
 * state and epstatus strings. The steps share the carId, baseName, driverInfo and carinfo fields,
 * so each step relies on the one before it having stored its result. Photos follow a separate
 * path: setCameraTipDialog checks permissions, PhotoUtils captures or picks an image, and
 * onActivityResult crops, compresses and previews it, with the isIDPic or isCarXsz flag choosing
 * which picture slot it fills.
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
import com.hm.ztiancloud.adapters.SelThdDataAdapter;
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

//关联车辆

public class SelectThdActivity extends BasicActivity {

    /**
     * Row list. It is given its adapter only when the first vehicle-list response arrives.
     */
    private ListView listview;
    /**
     * Null until the first list response. refreshUI wraps it around that first bean and appends
     * every later response into the same bean's data list.
     */
    private SelThdDataAdapter adapter;

    /**
     * Id of the last tapped row. getCarInfo and the 13-argument EditCarInfo read it after several
     * asynchronous steps have finished.
     */
    private String carId;
    private String idcard;
    /**
     * Base name of the last tapped row. It is sent with getcarState and forwarded as the BASENAME
     * extra when refreshCarUI opens the next activity.
     */
    private String baseName;

    //保存图片的临时路径
    public String SDCARD_DIR = ContextCompat.getExternalFilesDirs(App.getContext(), null)[0].getAbsolutePath();
    /**
     * The camera writes its capture here. This path and the two below sit in the first directory
     * that getExternalFilesDirs returns, which belongs to the app.
     */
    private String takePath = SDCARD_DIR + "/takePhoto.jpg";
    /**
     * The crop step writes its output here.
     */
    private String tempPath = SDCARD_DIR + "/tempPhoto.jpg";
    /**
     * compressImageByPixel writes its result here, and onActivityResult decodes this file for the
     * preview.
     */
    private String compressPath = SDCARD_DIR + "/tempPhotocompress.jpg";
    /**
     * Taken from the KEY_STATUS extra, with -1 meaning the extra is missing. It is sent with both
     * list requests, and refreshCarUI uses it to choose ConfirSelThActivity (0) or
     * SjReadythtActivity (1).
     */
    private int state;
    /**
     * Last parsed driver response. It is assigned before the code check, so a response without
     * code 200 still replaces the previous value that refreshCarUI and the dismiss listener read.
     */
    private DriverInfoParserBean driverInfo;
    /**
     * Last parsed car response, assigned the same way. Whether it is null decides if photo results
     * go to the driver pictures (null) or the car pictures (non-null), both in onActivityResult
     * and in upLoad.
     */
    private CarInfoParserBean carinfo;

    //调用系统相机的请求码
    protected static final int CAMERA_CODE = 100;
    //调用系统相册的请求码
    protected static final int ALBUM_CODE = 101;
    //调用系统裁剪的请求码
    protected static final int ZOOM_CODE = 102;
    /**
     * Preview views. They are bound by whichever dialog setup ran last, so they stay null until
     * that setup has run.
     */
    private RatioImageView IdCardPic, JsCardPic, xszImg, carHeadImg;
    private EditText IdCard;
    /**
     * Server file id of the ID-card picture. upLoad fills it, or setEdSjDialog presets it from the
     * driver's stored data.
     */
    private String IdCardPicName;
    /**
     * True after the ID-card picture is tapped and false after the driving-licence picture is
     * tapped. It is read only while carinfo is null.
     */
    private boolean isIDPic = false;
    /**
     * Imgicon holds the fid from the last successful upload. XszPicName and CarHeadPicName are the
     * licence and front-view image ids that the 4-argument EditCarInfo submits.
     */
    private String Imgicon, XszPicName, CarHeadPicName;
    private String JsCardPicName;
    /**
     * True after the vehicle-licence picture is tapped and false after the car-front picture is
     * tapped. It is read only while carinfo is non-null.
     */
    private boolean isCarXsz = false;
    /**
     * Replaced with a new picker on every showDatePicker call.
     */
    private CustomDatePicker customDatePicker;
    /**
     * These form fields are bound in setShzCarHbDialog and read back by the 13-argument
     * EditCarInfo, so that submit works only after the dialog has bound them.
     */
    private TextView sel_date, normal_sel;
    private EditText fdjnum, carnum, weight;

    @Override
    protected void initView() {
        // Registers before the layout is set, so an Event_Close_Activity event can close this
        // screen. onDestroy removes the registration.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_select_thd);
        // Asks for the camera and storage permissions up front. setCameraTipDialog checks them
        // again before any capture.
        quanxian();
    }

    //接收消息方法，方法名称可以自定义
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier eventBusCarrier) {
        // A null carrier is ignored.
        if (eventBusCarrier == null) {
            return;
        }

        // Only the close event is handled. Every other event type is ignored.
        if (eventBusCarrier.getEventType().equals("Event_Close_Activity")) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy so this finishing activity gets no more events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        showBack();
        listview = findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the merged data list.
                // carId and baseName are kept in fields because the chain that follows
                // (getcarState, getDriverInfo, getCarInfo, refreshCarUI) is asynchronous and reads
                // them later.
                carId = adapter.getResult().getData().get(i).getCarId();
                baseName = adapter.getResult().getData().get(i).getBaseName();
                String plateNum = adapter.getResult().getData().get(i).getPlateNum();
                // First step of the chain. Only a carState other than "1" lets it go on to driver
                // and car checks.
                getcarState(plateNum, baseName);

            }
        });
        // The default of -1 means the caller passed no status. The screen then shows a toast and
        // finishes before sending any request.
        state = getIntent().getIntExtra("KEY_STATUS", -1);
        if (state == -1) {
            showToastShort("参数有误");
            finish();
            return;
        }
        // The two list requests run at the same time, and each response goes through refreshUI, so
        // rows appear in the order the responses arrive.
        getlbCarList();
        getNtlbCarList();
        // Sent alongside the list requests. Its dialog is shown only when notice() decides the
        // user has not yet seen it today or this version.
        notice();

    }

    /**
     * Fills the notice dialog with the server text. The OK button only dismisses the dialog.
     */
    private void setWarningDialog(Dialog waringdialog, NoticeParserBean notice) {
        TextView destnation = waringdialog.findViewById(R.id.destnation);
        Button btn = waringdialog.findViewById(R.id.okBtn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waringdialog.dismiss();
            }
        });
        destnation.setText(notice.getData().getNotice());
    }

    /**
     * Loads one of the two vehicle lists. The driverId comes from the login bean decoded from the
     * token in the main SharedPreferences, and the state filter is the one read from the intent.
     */
    private void getlbCarList() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("driverId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        map.put("state", state);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(SjCarParserBean.class);
        ServerUtil.getlbCarList(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        SjCarParserBean sjCarParserBean = (SjCarParserBean) paramObject;
                        // A null parse result is reported as a possible login on another device,
                        // and the list is left unchanged.
                        if (sjCarParserBean == null) {
                            showToastShort("数据异常，您的账号可能在其他设备登录！！");
                            return;
                        }
                        // Only code 200 adds rows. Any other code shows the server message.
                        if (200 == sjCarParserBean.getCode()) {
                            refreshUI(sjCarParserBean);
                        } else {
                            showToastShort(sjCarParserBean.getMessage());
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
     * Same parameters and handling as getlbCarList, sent to a different endpoint. This is the one
     * that shows the progress dialog for the initial load.
     */
    private void getNtlbCarList() {
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("driverId", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        map.put("state", state);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(SjCarParserBean.class);
        ServerUtil.getNtlbCarList(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        SjCarParserBean sjCarParserBean = (SjCarParserBean) paramObject;
                        if (sjCarParserBean == null) {
                            showToastShort("数据异常，您的账号可能在其他设备登录！！");
                            return;
                        }
                        if (200 == sjCarParserBean.getCode()) {
                            refreshUI(sjCarParserBean);
                        } else {
                            showToastShort(sjCarParserBean.getMessage());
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
     * Merges list responses. Example: the first response has 2 cars and becomes the adapter's
     * bean; the second has 3 and is appended, giving 5 rows with positions 0–1 from the first
     * response.
     */
    private void refreshUI(SjCarParserBean sjCarParserBean) {
        if (adapter == null) {
            adapter = new SelThdDataAdapter(sjCarParserBean);
            listview.setAdapter(adapter);
        } else {
            adapter.getResult().getData().addAll(sjCarParserBean.getData());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches the logged-in driver by the id from the stored token. On code 200, refreshDriverUI
     * decides whether to go on to the car check.
     */
    private void getDriverInfo() {
        showProgressDialog("正在获取");
        LinkedHashMap<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("id", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(paramMap);
        requestBean.setParseClass(DriverInfoParserBean.class);
        ServerUtil.getDriverInfo(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        driverInfo = (DriverInfoParserBean) paramObject;
                        // A null result stops the chain without a message.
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
     * Fetches full details for the tapped car. On code 200, refreshCarUI chooses the next screen.
     */
    private void getCarInfo(String carId) {
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("id", carId);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(paramMap);
        requestBean.setParseClass(CarInfoParserBean.class);
        ServerUtil.getCarInfo(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, Object paramObject) {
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
     * Asks the server whether the plate can be selected, using type 0 and the row's base name.
     */
    private void getcarState(String plateNum, String baseName) {
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        param.put("plateNum", plateNum);
        param.put("type", 0);
        param.put("baseName", baseName);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(param);
        requestBean.setParseClass(NoticeParserBean.class);
        ServerUtil.getcarState(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        NoticeParserBean noticeParserBean = (NoticeParserBean) paramObject;
                        if (noticeParserBean == null) {
                            return;
                        }
                        if (200 == noticeParserBean.getCode()) {
                            // Missing data or any carState other than "1" goes on to the driver
                            // check. "1" shows the unselectable dialog and ends the chain there.
                            if (noticeParserBean.getData() != null && UtilityTool.isNotNull(noticeParserBean.getData().getCarState()) && noticeParserBean.getData().getCarState().equals("1")) {
                                Dialog unseltipdialog = DialogUtil.showSelfDefineViewDialogCenter(SelectThdActivity.this, R.layout.dialog_unseltip);
                                setunSelWarningDialog(unseltipdialog);
                                unseltipdialog.show();
                            } else {
                                getDriverInfo();
                            }

                        } else {
                            showToastShort(noticeParserBean.getMessage());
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
     * The unselectable dialog has only a close icon, which dismisses it.
     */
    private void setunSelWarningDialog(Dialog waringdialog) {
        ImageView closeview = waringdialog.findViewById(R.id.close);
        closeview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waringdialog.dismiss();
            }
        });
    }

    /**
     * Fetches the notice with type 1. Two per-account SharedPreferences keys (account + "SjNotice"
     * for the version, account + "SjShowNotice" for the day) limit how often it is shown.
     */
    private void notice() {
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        param.put("type", 1);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(param);
        requestBean.setParseClass(NoticeParserBean.class);
        ServerUtil.notice(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        NoticeParserBean ntcinfo = (NoticeParserBean) paramObject;
                        if (ntcinfo == null) {
                            return;
                        }
                        if (200 == ntcinfo.getCode()) {
                            String noticeVersionSp = UtilityTool.getStringFromMainSP(App.getContext(), getLoginBean().getAccount().concat("SjNotice"));
                            String showNoticeSp = UtilityTool.getStringFromMainSP(App.getContext(), getLoginBean().getAccount().concat("SjShowNotice"));
                            String sysTimeDate = UtilityTool.getDefineDayDateString(System.currentTimeMillis(), "yyyy-MM-dd");
                            // The dialog shows if the version differs from the stored one or the
                            // stored day is not today. Example: same version and stored day equal
                            // to today means nothing is shown; a new version or the next day shows
                            // it again.
                            if (ntcinfo.getData() != null && (!ntcinfo.getData().getVersion().equals(noticeVersionSp) || !showNoticeSp.equals(sysTimeDate))) {
                                // Both keys are saved before showing, so reopening the screen
                                // later the same day does not show the same notice again.
                                UtilityTool.saveStringToMainSP(App.getContext(), getLoginBean().getAccount().concat("SjShowNotice"), sysTimeDate);
                                UtilityTool.saveStringToMainSP(App.getContext(), getLoginBean().getAccount().concat("SjNotice"), ntcinfo.getData().getVersion());
                                Dialog waringdialog = DialogUtil.showSelfDefineViewDialogCenter(SelectThdActivity.this, R.layout.dialog_hbwarning);
                                setWarningDialog(waringdialog, ntcinfo);
                                waringdialog.show();
                            }
                        } else {
                            showToastShort(ntcinfo.getMessage());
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
     * @function 车辆状态 0 未认证，1 已认证 2已提交,待审核 5审核不通过，9关闭
     */
    private void refreshCarUI() {
        // A null car result falls back to fetching the driver again.
        if (carinfo != null) {
            switch (carinfo.getData().getCar().getState()) {
                // State "0" (not yet verified) opens the car-info form with the whole carinfo bean
                // as KEY_OBJECT.
                case "0":
                    startActivity(new Intent(this, PutCarInfoDialogActivity.class).putExtra("KEY_OBJECT", carinfo));
                    overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                    break;
                case "1":
                    // Holds when epstatus is null, "2" or "3". The branches below handle "0" and
                    // "1", and any other epstatus value does nothing.
                    if (carinfo == null || carinfo.getData().getCar().getEpstatus() == null || carinfo.getData().getCar().getEpstatus().equals("2") || carinfo.getData().getCar().getEpstatus().equals("3")) {
                        // Goes forward only when the driver's authState is "1" and epstatus is
                        // exactly "2". A null epstatus fails the "2".equals check.
                        if (driverInfo != null && driverInfo.getData().getDriver().getCustUser().getAuthState().equals("1") && "2".equals(carinfo.getData().getCar().getEpstatus())) {
                            if (state == 0) {
                                startActivity(new Intent(this, ConfirSelThActivity.class).putExtra("KEY_NAME", carinfo.getData().getCar().getPlateNum()).putExtra("KEY_ID", carinfo.getData().getCar().getId()).putExtra("KEY_STATUS", carinfo.getData().getCar().getState()).putExtra("BASENAME", baseName));
                            } else if (state == 1) {
                                startActivity(new Intent(this, SjReadythtActivity.class).putExtra("KEY_NAME", carinfo.getData().getCar().getPlateNum()).putExtra("KEY_ID", carinfo.getData().getCar().getId()).putExtra("BASENAME", baseName));
                            }
                        } else if (driverInfo != null && driverInfo.getData().getDriver().getCustUser().getAuthState().equals("4") || "3".equals(carinfo.getData().getCar().getEpstatus())) {
                            Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.sj_shz_info_pop);
                            dialog.show();
                            setShzSjDialog(dialog);
                        }
                    } else if (carinfo != null && carinfo.getData().getCar().getEpstatus().equals("0")) {
                        // Epstatus "0" opens the environmental-info form, which setShzCarHbDialog
                        // binds.
                        Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.sjhbinfo_pop);
                        dialog.show();
                        setShzCarHbDialog(dialog);
                    } else if (carinfo != null && carinfo.getData().getCar().getEpstatus().equals("1")) {
                        // Epstatus "1" opens the form layout that has th_step1. setShzCarHbDialog
                        // prefills it with the stored values and the reason in epreason.
                        Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.sjhbed_info_pop);
                        dialog.show();
                        setShzCarHbDialog(dialog);
                    }
                    break;
                case "2": {
                    // State "2" (submitted, awaiting review) shows the pending dialog, and
                    // dismissing it finishes this activity.
                    Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.sj_carshz_info_pop);
                    dialog.show();
                    setShzSjDialog(dialog);
                    break;
                }
                // States "3" and "4" do nothing.
                case "3":
                case "4":
                    break;
                case "5":
                    // State "5" (review rejected) opens the edit form with the full carinfo bean.
                    startActivity(new Intent(this, EditCarInfoDialogActivity.class).putExtra("KEY_OBJECT", carinfo));
                    overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                    break;
                case "9": {
                    // State "9" (closed) shows a tip. Both its buttons only dismiss it.
                    Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(this, R.layout.dialog_carclose_tip);
                    dialog.show();
                    setCloseCarHbDialog(dialog);
                    break;
                }
                default:
                    // Any other state shows the raw value followed by the legend of known states.
                    showToastShort(carinfo.getData().getCar().getState() + "：" + "0 未认证 1 已认证 2 已提交,待审核  5审核不通过 9关闭");
            }
        } else {
            getDriverInfo();
        }
    }

    private void setCloseCarHbDialog(Dialog closedialog) {
        Button btn = closedialog.findViewById(R.id.okBtn);
        ImageView closeview = closedialog.findViewById(R.id.close);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closedialog.dismiss();
            }
        });
        closeview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closedialog.dismiss();
            }
        });
    }

    private void setShzCarHbDialog(Dialog shzdialog) {
        // Runs on every dismissal, including the one the OK button triggers before it submits. At
        // that point carinfo still holds the fetched epstatus, not the "3" being sent, so the next
        // step is chosen from that fetched epstatus.
        shzdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (driverInfo != null && driverInfo.getData().getDriver().getCustUser().getAuthState().equals("1")) {
                    // A driver with authState "1" goes forward only if epstatus is set and is not
                    // "0". Otherwise a toast asks for the environmental info.
                    if (carinfo != null && carinfo.getData().getCar().getEpstatus() != null && !carinfo.getData().getCar().getEpstatus().equals("0")) {
                        if (state == 0) {
                            startActivity(new Intent(SelectThdActivity.this, ConfirSelThActivity.class).putExtra("KEY_NAME", carinfo.getData().getCar().getPlateNum()).putExtra("KEY_ID", carinfo.getData().getCar().getId()).putExtra("KEY_STATUS", carinfo.getData().getCar().getState()));
                        } else if (state == 1) {
                            startActivity(new Intent(SelectThdActivity.this, SjReadythtActivity.class).putExtra("KEY_NAME", carinfo.getData().getCar().getPlateNum()).putExtra("KEY_ID", carinfo.getData().getCar().getId()));
                        }
                    } else {
                        showToastShort("请提交车辆环保信息");
                    }
                } else if (driverInfo != null && driverInfo.getData().getDriver().getCustUser().getAuthState().equals("4")) {
                    Dialog dialog1 = DialogUtil.showSelfDefineViewDialog(SelectThdActivity.this, R.layout.sj_shz_info_pop);
                    dialog1.show();
                    setShzSjDialog(dialog1);
                }
            }
        });

        TextView stepview = shzdialog.findViewById(R.id.th_step1);
        TextView carNoview = shzdialog.findViewById(R.id.carNo_xm);
        // These five views are kept in fields because the 13-argument EditCarInfo reads their text
        // directly. The other views are passed to it as arguments.
        fdjnum = shzdialog.findViewById(R.id.fdjnum);
        carnum = shzdialog.findViewById(R.id.carnum);
        sel_date = shzdialog.findViewById(R.id.sel_date);
        normal_sel = shzdialog.findViewById(R.id.normal_sel);
        weight = shzdialog.findViewById(R.id.weight);
        TextView lastyear = shzdialog.findViewById(R.id.lastyear);
        TextView uerfullyear = shzdialog.findViewById(R.id.uerfullyear);
        TextView linkstate = shzdialog.findViewById(R.id.linkstate);
        EditText carmodelnum = shzdialog.findViewById(R.id.carmodelnum);
        EditText userinfo = shzdialog.findViewById(R.id.userinfo);
        EditText carteamInfo = shzdialog.findViewById(R.id.carteamInfo);
        TextView carNocolor = shzdialog.findViewById(R.id.carNocolor);
        TextView oiltype = shzdialog.findViewById(R.id.oiltype);
        TextView cartype = shzdialog.findViewById(R.id.cartype);
        // When cerstate is "1", these five fields are locked and greyed out. The remaining fields
        // stay editable.
        if (carinfo != null && carinfo.getData() != null && carinfo.getData().getCar() != null && UtilityTool.isNotNull(carinfo.getData().getCar().getCerstate()) && carinfo.getData().getCar().getCerstate().equals("1")) {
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
        Button btn = shzdialog.findViewById(R.id.okBtn);
        ImageView closeview = shzdialog.findViewById(R.id.close);
        // A TransformationMethod changes only how the text is displayed, not what getText returns,
        // which is why EditCarInfo uppercases engineNum and vin itself.
        carnum.setTransformationMethod(new AllCapTransformationMethod());
        closeview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shzdialog.dismiss();
            }
        });

        //发动机号
        fdjnum.setTransformationMethod(new AllCapTransformationMethod());
        carnum.setTransformationMethod(new AllCapTransformationMethod());
        sel_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When pressTimes() returns true, the tap is ignored and no picker opens.
                if (!pressTimes()) {
                    showDatePicker(sel_date);
                }

            }
        });

        normal_sel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker stores the chosen label text, not its index, and that text is what is
                // submitted.
                final String[] items = new String[]{"新能源", "国一", "国二", "国三", "国四", "国五", "国六"};
                AlertDialog.Builder listDialog = new AlertDialog.Builder(SelectThdActivity.this);
                listDialog.setTitle("排放阶段").setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which 下标从0开始
                        normal_sel.setText(items[which]);
                    }
                }).create().show();
            }
        });


        carNocolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] items = new String[]{"蓝牌", "黄牌", "白牌", "黑牌", "新能源绿牌", "其他", "新能源黄牌"};
                AlertDialog.Builder listDialog = new AlertDialog.Builder(SelectThdActivity.this);
                listDialog.setTitle("车牌颜色").setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which 下标从0开始
                        carNocolor.setText(items[which]);
                    }
                }).create().show();
            }
        });
        oiltype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] items = new String[]{"汽油", "柴油", "白牌", "电", "混合油", "天然气", "化石油气", "甲醇", "乙醇", "太阳能", "混合动力", "氢", "生物燃料", "无", "其他"};
                AlertDialog.Builder listDialog = new AlertDialog.Builder(SelectThdActivity.this);
                listDialog.setTitle("燃料类型").setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which 下标从0开始
                        oiltype.setText(items[which]);
                    }
                }).create().show();
            }
        });

        cartype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] items = new String[]{"重型半挂车", "重型普通半挂车", "重型厢式半挂车", "重型平板半挂车", "重型集装箱半挂车", "重型自卸半挂车", "重型特殊结构半挂车", "重型仓栅式半挂车", "重型旅居半挂车", "重型专项作业半挂车", "重型低平板半挂车", "重型车辆运输半挂车", "重型罐式自卸半挂车", "重型平板自卸半挂车", "重型集装箱自卸半挂车", "重型特殊结构自卸半挂车", "重型仓栅式自卸半挂车", "重型专项作业自卸半挂车", "重型低平板自卸半挂车", "重型中置轴旅居挂车", "其他（不在环保要求卡控的车辆）"};
                AlertDialog.Builder listDialog = new AlertDialog.Builder(SelectThdActivity.this);
                listDialog.setTitle("车辆类型").setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which 下标从0开始
                        cartype.setText(items[which]);
                    }
                }).create().show();
            }
        });

        // Checks the 13 fields in order and stops at the first empty one with a matching toast.
        // Only when all are filled does the dialog close and the data go out.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilityTool.isNull(fdjnum.getText().toString())) {
                    showToastShort("请输入发动机号码");
                    return;
                }
                if (UtilityTool.isNull(carnum.getText().toString())) {
                    showToastShort("请输入车辆识别代号");
                    return;
                }

                if (UtilityTool.isNull(sel_date.getText().toString())) {
                    showToastShort("请选择行驶证注册日期");
                    return;
                }
                if (UtilityTool.isNull(normal_sel.getText().toString())) {
                    showToastShort("请选择排放阶段");
                    return;
                }
                if (UtilityTool.isNull(weight.getText().toString())) {
                    showToastShort("请输入核载（牵引）重量");
                    return;
                }
                if (UtilityTool.isNull(lastyear.getText().toString())) {
                    showToastShort("请选择最近年检日期");
                    return;
                }
                if (UtilityTool.isNull(uerfullyear.getText().toString())) {
                    showToastShort("请选择年检有效期");
                    return;
                }
                if (UtilityTool.isNull(linkstate.getText().toString())) {
                    showToastShort("请选择联网状态");
                    return;
                }
                if (UtilityTool.isNull(carmodelnum.getText().toString())) {
                    showToastShort("请输入车辆品牌型号");
                    return;
                }
                if (UtilityTool.isNull(userinfo.getText().toString())) {
                    showToastShort("请输入车辆使用性质");
                    return;
                }
                if (UtilityTool.isNull(carteamInfo.getText().toString())) {
                    showToastShort("请输入车队信息");
                    return;
                }

                if (UtilityTool.isNull(carNocolor.getText().toString())) {
                    showToastShort("请选择车牌颜色");
                    return;
                }
                if (UtilityTool.isNull(oiltype.getText().toString())) {
                    showToastShort("请选择燃料类型");
                    return;
                }
                if (UtilityTool.isNull(cartype.getText().toString())) {
                    showToastShort("请选择车辆类型");
                    return;
                }
                // Dismissing first fires the dismiss listener above, so navigation and the submit
                // request both start from this click.
                shzdialog.dismiss();
                // Sends "3" as the new epstatus and resends the car's current state and plate
                // unchanged.
                EditCarInfo(carId, "3", carinfo.getData().getCar().getState(), carinfo.getData().getCar().getPlateNum(), lastyear.getText().toString(), uerfullyear.getText().toString(), linkstate.getText().toString(), carmodelnum.getText().toString(), userinfo.getText().toString(), carteamInfo.getText().toString(), carNocolor.getText().toString(), oiltype.getText().toString(), cartype.getText().toString());
            }
        });
        // Prefill runs only for the layout that has th_step1 and only when epstatus is "1". That
        // layout shows the reason and the values sent before.
        if (stepview != null && carinfo.getData().getCar().getEpstatus().equals("1")) {
            stepview.setText(carinfo.getData().getCar().getEpreason());
            fdjnum.setText(carinfo.getData().getCar().getEngineNum());
            carnum.setText(carinfo.getData().getCar().getVin());
            if (UtilityTool.isNotNull(carinfo.getData().getCar().getLicenseDate())) {
                // Keeps only the text before the first space, so a stored "day time" value shows
                // as just the day.
                String createTimeDate = carinfo.getData().getCar().getLicenseDate().split(" ")[0];
                sel_date.setText(createTimeDate);
            }
            normal_sel.setText(carinfo.getData().getCar().getEmissionStage());
            weight.setText(carinfo.getData().getCar().getLoads());
            lastyear.setText(UtilityTool.getString(carinfo.getData().getCar().getLatestCheckDate()).split(" ")[0]);
            uerfullyear.setText(carinfo.getData().getCar().getValidity());
            linkstate.setText(carinfo.getData().getCar().getNetworkingStatus());
            carmodelnum.setText(carinfo.getData().getCar().getBrandModel());
            userinfo.setText(carinfo.getData().getCar().getUseNature());
            carteamInfo.setText(carinfo.getData().getCar().getFleetInfo());
            carNocolor.setText(carinfo.getData().getCar().getPlateType());
            oiltype.setText(carinfo.getData().getCar().getFuelType());
            cartype.setText(carinfo.getData().getCar().getCarType());
        }
        // The plate is shown in both layouts, whether or not the prefill ran.
        carNoview.setText(carinfo.getData().getCar().getPlateNum());
        // These views are null-checked because only some layouts contain them.
        if (lastyear != null) {
            lastyear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!pressTimes()) {
                        showDatePicker(lastyear);
                    }
                }
            });
        }

        if (uerfullyear != null) {
            uerfullyear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Validity choices, stored as the chosen label text.
                    final String[] items = new String[]{"0.5", "1", "2", "3"};
                    new AlertDialog.Builder(SelectThdActivity.this).setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which 下标从0开始
                            uerfullyear.setText(items[which]);
                        }
                    }).show();
                }
            });
        }
        if (linkstate != null) {
            linkstate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String[] items = new String[]{"未联网", "已联网"};
                    new AlertDialog.Builder(SelectThdActivity.this).setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which 下标从0开始
                            linkstate.setText(items[which]);
                            // The tag keeps the chosen index (0 for not networked, 1 for
                            // networked). The submit sends the label text.
                            linkstate.setTag(which);
                        }
                    }).show();
                }
            });
        }
    }


    /**
     * The range runs from a fixed start parsed with the same pattern up to now, and the picker
     * opens at that start. If the parse failed, date would stay at now and the start would equal
     * the end.
     */
    private void showDatePicker(TextView dateTv) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Date now = new Date();
        Date date = new Date();
        try {
            date = sdf.parse("2000-01-01 00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String startTime = sdf.format(date);
        String endTime = sdf.format(now);
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // The picker returns "date time", and only the date part is shown in the target
                // view.
                String createTimeDate = time.split(" ")[0];
                dateTv.setText(createTimeDate);
            }
        }, startTime, endTime);
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
        // 日期格式为yyyy-MM-dd HH:mm
        customDatePicker.show(startTime);
    }


    /**
     * Builds the environmental-info submission from its arguments plus the text of the five
     * field-bound views. It therefore needs setShzCarHbDialog to have bound those fields and
     * carinfo to be set.
     */
    private void EditCarInfo(String carid, String status, String carstate, String plateName, String latestCheckDate, String validity, String networkingStatus, String brandModel, String useNature, String fleetInfo, String plateType, String fuelType, String carType) {
        showProgressDialog("提交中...");
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        param.put("id", carid);
        param.put("engineNum", fdjnum.getText().toString().toUpperCase());
        param.put("vin", carnum.getText().toString().toUpperCase());
        param.put("licenseDate", sel_date.getText().toString());
        param.put("emissionStage", normal_sel.getText().toString());
        param.put("loads", weight.getText().toString());
        param.put("epstatus", status);
        param.put("state", carstate);
        param.put("plateNum", plateName);
        param.put("belongPeopleName", getLoginBean().getName());
        param.put("latestCheckDate", latestCheckDate);
        param.put("validity", validity);
        param.put("networkingStatus", networkingStatus);
        // cerstate is sent back unchanged from the fetched car.
        param.put("cerstate", carinfo.getData().getCar().getCerstate());
        param.put("brandModel", brandModel);
        param.put("useNature", useNature);
        param.put("fleetInfo", fleetInfo);
        param.put("plateType", plateType);
        param.put("fuelType", fuelType);
        param.put("carType", carType);

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(param);
        requestBean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.editCar(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        CloudBaseParserBean info = (CloudBaseParserBean) paramObject;
                        // Code 200 shows a toast saying the submission is under review. Any other
                        // code shows the server message.
                        if (200 == info.getCode()) {
                            showToastShort("提交成功，正在审核中");
                        } else {
                            showToastShort(info.getMessage());
                        }
                    }

                    @Override
                    public void fail() {
                    }
                });
            }
        });
    }

    //设置车辆未认证界面UI
    private void setCarDialog(Dialog dialog) {
        // Binds the photo-upload dialog for an unverified car and points the xszImg and carHeadImg
        // fields at its views, so onActivityResult previews into this dialog.
        TextView carNo_xm = dialog.findViewById(R.id.carNo_xm);
        xszImg = dialog.findViewById(R.id.xszImg);
        carHeadImg = dialog.findViewById(R.id.carHeadImg);
        Button okBtn = dialog.findViewById(R.id.okBtn);
        ImageView close = dialog.findViewById(R.id.close);
        carNo_xm.setText(carinfo.getData().getCar().getPlateNum());
        // Closing this dialog also finishes the activity.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both picture ids must come from a successful upload before the 4-argument
                // EditCarInfo is called.
                if (UtilityTool.isNull(XszPicName)) {
                    showToastShort("请上传您的行驶证照片");
                    return;
                }
                if (UtilityTool.isNull(CarHeadPicName)) {
                    showToastShort("请上传您的车辆前脸照片");
                    return;
                }
                EditCarInfo(carinfo.getData().getCar().getId(), XszPicName, CarHeadPicName, dialog);
            }
        });

        xszImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pressTimes()) {
                    // The flag is set before the camera tip opens, so a later crop result or
                    // upload goes to the licence slot.
                    isCarXsz = true;
                    Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(SelectThdActivity.this, R.layout.dialog_camera);
                    dialog.show();
                    setCameraTipDialog(dialog, R.mipmap.xszicon);
                }
            }
        });

        carHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pressTimes()) {
                    isCarXsz = false;
                    Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(SelectThdActivity.this, R.layout.dialog_camera);
                    dialog.show();
                    setCameraTipDialog(dialog, R.mipmap.carhead);
                }
            }
        });
    }


    //编辑车辆
    private void setEdCarDialog(Dialog dialog) {
        // Same as setCarDialog, for a car whose review was rejected. It shows the server note and
        // preloads the stored images.
        TextView carNo_xm = dialog.findViewById(R.id.carNo_xm);
        TextView step1 = dialog.findViewById(R.id.th_step1);
        xszImg = dialog.findViewById(R.id.xszImg);
        carHeadImg = dialog.findViewById(R.id.carHeadImg);
        Button okBtn = dialog.findViewById(R.id.okBtn);
        ImageView close = dialog.findViewById(R.id.close);
        carNo_xm.setText(carinfo.getData().getCar().getPlateNum());
        step1.setText(carinfo.getData().getCar().getNote());
        // Presetting the ids means that resubmitting without retaking a photo sends the existing
        // server images.
        XszPicName = carinfo.getData().getCar().getVehicleLicenseImg();
        CarHeadPicName = carinfo.getData().getCar().getCarFrontImg();

        ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(XszPicName), xszImg, LoadLocalImageUtil.getInstance().getOptionsnormal());
        ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(CarHeadPicName), carHeadImg, LoadLocalImageUtil.getInstance().getOptionsnormal());
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilityTool.isNull(XszPicName)) {
                    showToastShort("请上传您的行驶证照片");
                    return;
                }
                if (UtilityTool.isNull(CarHeadPicName)) {
                    showToastShort("请上传您的车辆前脸照片");
                    return;
                }
                EditCarInfo(carinfo.getData().getCar().getId(), XszPicName, CarHeadPicName, dialog);
            }
        });

        xszImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pressTimes()) {
                    isCarXsz = true;
                    Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(SelectThdActivity.this, R.layout.dialog_camera);
                    dialog.show();
                    setCameraTipDialog(dialog, R.mipmap.xszicon);
                }
            }
        });

        carHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pressTimes()) {
                    isCarXsz = false;
                    Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(SelectThdActivity.this, R.layout.dialog_camera);
                    dialog.show();
                    setCameraTipDialog(dialog, R.mipmap.carhead);
                }
            }
        });
    }


    /**
     * Submits the driver's ID number and the ID-card and driving-licence image ids for the
     * logged-in driver id.
     */
    private void EditDriverInfo(String idcardpic, String dringimg, String IdNum, Dialog dialog) {
        LinkedHashMap<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("id", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        paramMap.put("idCardImg", idcardpic);
        paramMap.put("drivingLicenceImg", dringimg);
        paramMap.put("idCardNo", IdNum);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(paramMap);
        requestBean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.editDriver(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        CloudBaseParserBean info = (CloudBaseParserBean) paramObject;
                        // Code 200 reports that review is pending. Any other code shows the server
                        // message.
                        if (200 == info.getCode()) {
                            showToastShort("提交成功，正在审核中");
                            popupWindow.dismiss();
                        } else {
                            showToastShort(info.getMessage());
                        }

                    }

                    @Override
                    public void fail() {
                    }
                });
            }
        });
    }

    private void refreshDriverUI() {
        // Branches on the driver's authState. "1" (verified) and "4" (pending) go on to the car
        // check, and "0" and "2" only show a toast.
        switch (driverInfo.getData().getDriver().getCustUser().getAuthState()) {
            case "0":
                showToastShort("司机认证已关闭");
                break;
            case "1"://司机已认证
                if (driverInfo != null) {
                    getCarInfo(carId);
                }
                break;
            case "2":
                showToastShort("司机未注册");
                break;
            case "3":
                // "3" opens the driver-info form with request code 0. When it returns RESULT_OK,
                // onActivityResult runs getDriverInfo again and the chain restarts.
                startActivityForResult(new Intent(this, PutSjInfoDialogActivity.class).putExtra("KEY_OBJECT", driverInfo), 0);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
            case "4"://司机待审核
                if (driverInfo != null) {
                    getCarInfo(carId);
                }
                break;
            case "5"://司机审核驳回
                // "5" (rejected) opens the edit form with request code 0, handled the same way on
                // return.
                startActivityForResult(new Intent(this, EditSjInfoDialogActivity.class).putExtra("KEY_OBJECT", driverInfo), 0);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
            default:
                break;
        }
    }


    //设置司机待审核界面
    private void setShzSjDialog(Dialog shzdialog) {
        // Wires the pending-review dialog. Its OK button and close icon both dismiss it, and the
        // dismiss listener below finishes the activity.
        Button btn = shzdialog.findViewById(R.id.okBtn);
        ImageView closeview = shzdialog.findViewById(R.id.close);
        TextView help_phone = shzdialog.findViewById(R.id.help_phone);
        // The underlined help text opens a second dialog listing regional hotlines.
        help_phone.setText(Html.fromHtml("请拨打<u><font color='#00A0EB'>示例应用车辆认证服务热线</font></u>"));
        help_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog celldialog = DialogUtil.showSelfDefineViewDialog(SelectThdActivity.this, R.layout.dialog_yuncloudphone);
                setphoneDialog(celldialog);
                celldialog.show();
            }

            private void setphoneDialog(Dialog celldialog) {
                TextView ntcell = celldialog.findViewById(R.id.ntcell);
                TextView czcell = celldialog.findViewById(R.id.czcell);
                TextView hacell = celldialog.findViewById(R.id.hacell);
                TextView cancel_action = celldialog.findViewById(R.id.cancel_action);
                // Each row's tag holds the number string that callPhone dials when that row is
                // tapped.
                ntcell.setTag("0000-00000001");
                czcell.setTag("0000-00000002");
                hacell.setTag("0000-00000003");
                ntcell.setText(Html.fromHtml("南通热线：<font color='#00A0EB'>0000-00000001</font>"));
                czcell.setText(Html.fromHtml("常州热线：<font color='#00A0EB'>0000-00000002</font>转0001<br/>（审核时间：8点30分～16点30分）"));
                hacell.setText(Html.fromHtml("淮安热线：<font color='#00A0EB'>0000-00000003</font>"));
                ntcell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UtilityTool.callPhone(SelectThdActivity.this, ntcell.getTag().toString());
                    }
                });
                czcell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UtilityTool.callPhone(SelectThdActivity.this, czcell.getTag().toString());
                    }
                });
                hacell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UtilityTool.callPhone(SelectThdActivity.this, hacell.getTag().toString());
                    }
                });
                cancel_action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        celldialog.dismiss();
                    }
                });
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shzdialog.dismiss();
            }
        });
        closeview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shzdialog.dismiss();
            }
        });

        // Any dismissal ends this screen, so after a pending notice the user returns to the
        // caller.
        shzdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }


    //编辑司机界面
    private void setEdSjDialog(Dialog dialog) {
        // Binds the driver edit dialog and fills it with the stored name, ID number, note and
        // images. The stored image ids are kept, so resubmitting without new photos sends the old
        // ones.
        Button btn = dialog.findViewById(R.id.okBtn);
        ImageView closeview = dialog.findViewById(R.id.close);
        TextView step1 = dialog.findViewById(R.id.th_step1);
        TextView th_xm = dialog.findViewById(R.id.thsj_xm);
        EditText IdCard = dialog.findViewById(R.id.IdCard);
        IdCardPic = dialog.findViewById(R.id.IdCardPic);
        JsCardPic = dialog.findViewById(R.id.JsCardPic);
        step1.setText(driverInfo.getData().getDriver().getCustUser().getNote());
        th_xm.setText(driverInfo.getData().getDriver().getCustUser().getName());
        IdCard.setText(driverInfo.getData().getDriver().getCustUser().getIdCardNo());
        IdCardPicName = driverInfo.getData().getDriver().getDriverExt().getIdCardImg();
        JsCardPicName = driverInfo.getData().getDriver().getDriverExt().getDrivingLicenceImg();
        ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(driverInfo.getData().getDriver().getDriverExt().getIdCardImg()), IdCardPic, LoadLocalImageUtil.getInstance().getOptionsnormal());
        ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(driverInfo.getData().getDriver().getDriverExt().getDrivingLicenceImg()), JsCardPic, LoadLocalImageUtil.getInstance().getOptionsnormal());
        closeview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ID number and both image ids are required before EditDriverInfo is called.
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
                EditDriverInfo(IdCardPicName, JsCardPicName, IdCard.getText().toString(), dialog);
            }
        });
        IdCardPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pressTimes()) {
                    // Marks the ID-card slot so the later crop result and upload go there.
                    isIDPic = true;
                    Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(SelectThdActivity.this, R.layout.dialog_camera);
                    dialog.show();
                    setCameraTipDialog(dialog, R.mipmap.sfzicon);
                }
            }
        });
        JsCardPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pressTimes()) {
                    isIDPic = false;
                    Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(SelectThdActivity.this, R.layout.dialog_camera);
                    dialog.show();
                    setCameraTipDialog(dialog, R.mipmap.jszicon);
                }
            }
        });
    }

    /**
     * Shows a sample image for the requested photo type. OK closes the tip and starts capture only
     * if the permission checks pass.
     */
    private void setCameraTipDialog(Dialog dialog, int img) {
        ImageView closeview = dialog.findViewById(R.id.close);
        YuanJiaoImageView cameraimg = dialog.findViewById(R.id.img);
        Button btn = dialog.findViewById(R.id.okBtn);
        cameraimg.setImageResource(img);
        closeview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Checks camera, then write storage, then read storage, with request codes 17, 18
                // and 19. Because && short-circuits, a failing check stops the later ones, and
                // capture starts only when all three return true.
                if (baseCheckPermission(Manifest.permission.CAMERA, 17) && baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 18) && baseCheckPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 19)) {
                    PhotoUtils.isFaceing = false;
                    // Offers camera or album. The camera writes to takePath, and the result comes
                    // back through onActivityResult with CAMERA_CODE or ALBUM_CODE.
                    PhotoUtils.getPhoto(SelectThdActivity.this, CAMERA_CODE, ALBUM_CODE, takePath);
                }
            }
        });
    }


    //授权限码
    private void quanxian() {

        // Runtime permissions apply from API 23. Below that, nothing is requested here.
        if (Build.VERSION.SDK_INT >= 23) {
            //先判断有没有权限 ，没有就在这里进行权限的申请
            String[] mPermissionList = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

            // Only the camera permission is checked, but when it is missing all three are
            // requested together with request code 0.
            if (checkSelfPermission(mPermissionList[0])
                    != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                requestPermissions(mPermissionList, 0);
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only codes 17, 18 and 19 are handled. A denial shows the tip dialog that explains how to
        // enable that permission.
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
        } else if (requestCode == 19) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(requestCode);
            }
        }
    }

    @Override
    protected void onNotShowRequestPermission(int requestCode) {
        super.onNotShowRequestPermission(requestCode);
        // The three codes share one layout. setTipDialog picks the text for each.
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

    private void setTipDialog(final Dialog dialog, int requestCode) {
        TextView Tipdes = dialog.findViewById(R.id.Tipdes);
        // Code 17 gets the camera text, and 18 and 19 share the storage text.
        if (requestCode == 17) {
            Tipdes.setText("您的App的相机权限被拒绝，无法启动相机,请前往——设置>>更多应用>>已下载>>示例应用>>权限管理，允许相机权限");
        } else if (requestCode == 18) {
            Tipdes.setText("请前往——设置>>更多应用>>已下载>>示例应用>>权限管理，开启App的读写手机存储权限");
        } else if (requestCode == 19) {
            Tipdes.setText("请前往——设置>>更多应用>>已下载>>示例应用>>权限管理，开启App的读写手机存储权限");
        }
    }


    //实现onActivityResult方法，对启动另一个Activity返回的数据进行解析处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //resultCode 是启动的那个Activity 的返回码
        switch (resultCode) {
            // Only RESULT_OK results are handled. Cancelled captures, crops and forms are ignored.
            case RESULT_OK:
                //判断是哪一个返回码 ，就实现哪一个Activity界面跳转
                if (requestCode == CAMERA_CODE) {
                    // Crops the captured file into tempPath. The two numbers are the crop size
                    // values passed to PhotoUtils.
                    PhotoUtils.photoZoom(SelectThdActivity.this, Uri.fromFile(new File(takePath)), tempPath, ZOOM_CODE, 328, 269);
                } else if (requestCode == ALBUM_CODE) {
                    // Album results need the picked Uri from data. A null intent skips the crop.
                    if (data != null) {
                        PhotoUtils.photoZoom(SelectThdActivity.this, data.getData(), tempPath, ZOOM_CODE, 328, 269);
                    }
                }
                else if (requestCode == ZOOM_CODE) {
                    //压缩
                    UtilityTool.compressImageByPixel(tempPath, compressPath);
                    // If compression produced no file, nothing is previewed. The preview shows
                    // only the local image, and server ids come from upLoad.
                    if (new File(compressPath).exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(compressPath);
                        // The same routing upLoad uses: with no car loaded, the picture belongs to
                        // the driver (ID card or licence); otherwise it belongs to the car
                        // (vehicle licence or front view).
                        if (carinfo == null) {
                            if (isIDPic) {
                                showToastShort("身份证照片");
                                if (IdCardPic != null) {
                                    IdCardPic.setImageBitmap(bitmap);
                                }
                            } else {
                                showToastShort("驾驶证照片");
                                if (JsCardPic != null) {
                                    JsCardPic.setImageBitmap(bitmap);
                                }
                            }
                        } else {
                            if (isCarXsz) {
                                xszImg.setImageBitmap(bitmap);
                            } else {
                                carHeadImg.setImageBitmap(bitmap);
                            }
                        }
                    }
                } else if (requestCode == 0) {
                    // Request code 0 is the driver form returning, so the driver check starts
                    // again.
                    getDriverInfo();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uploads one file. paramName, fileImgSize and storeName are fixed request fields.
     */
    private void upLoad(String filepath) {
        showProgressDialog("正在处理...");
        LinkedHashMap<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("paramName", "file");
        paramMap.put("fileImgSize", "100");
        paramMap.put("storeName", "ds_upload");
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(paramMap);
        requestBean.setParseClass(UploadFileParserBean.class);
        List<String> fileList = new ArrayList<>();
        fileList.add(filepath);
        ServerUtil.uploadFile(fileList, requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        UploadFileParserBean uploadFileParserBean = (UploadFileParserBean) paramObject;
                        // This endpoint treats code 1 as success, unlike the 200 checked
                        // elsewhere.
                        if (uploadFileParserBean.getCode() == 1) {
                            showToastShort("上传成功");
                            Imgicon = uploadFileParserBean.getFid();
                            // Stores the returned fid in one of four name fields. carinfo and the
                            // isIDPic or isCarXsz flag choose the field, the same way
                            // onActivityResult chooses the preview.
                            if (carinfo == null) {
                                if (isIDPic) {
                                    IdCardPicName = Imgicon;
                                } else {
                                    JsCardPicName = Imgicon;
                                }
                            } else {
                                if (isCarXsz) {
                                    XszPicName = Imgicon;
                                } else {
                                    CarHeadPicName = Imgicon;
                                }
                            }

                        } else {
                            showToastShort(uploadFileParserBean.getMessage());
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
     * Submits only the two image ids for the car. On code 200 it closes the dialog; otherwise it
     * shows the server message and leaves the dialog open so the user can retry.
     */
    private void EditCarInfo(String carId, String vehicleLicenseImg, String carFrontImg, Dialog dialog) {
        showProgressDialog("提交中...");
        LinkedHashMap<String, Object> paramMap = new LinkedHashMap<>();
        paramMap.put("id", carId);
        paramMap.put("vehicleLicenseImg", vehicleLicenseImg);
        paramMap.put("carFrontImg", carFrontImg);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(paramMap);
        requestBean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.editCar(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        CloudBaseParserBean info = (CloudBaseParserBean) paramObject;
                        if (200 == info.getCode()) {
                            showToastShort("提交成功，正在审核中");
                            dialog.dismiss();
                        } else {
                            showToastShort(info.getMessage());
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
