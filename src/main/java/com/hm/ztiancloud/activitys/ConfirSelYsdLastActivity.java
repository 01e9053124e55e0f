/*
 * Shows the driver a confirmation list of the items marked selected in a serialized list passed by
 * intent, then submits them as bills, with car and driver ids, to the server. Each selected item
 * goes into two lists: one that the list adapter shows, and one of BillsBean that forms the
 * request payload. With basename "NT", the button first offers a dialog that can open a browser
 * page to collect accompanying persons, whose JSON result is parsed and attached before
 * submitting; other bases submit at once. A 200 reply opens the running-list screen and broadcasts
 * a close event over EventBus; a 500 reply shows an error dialog. Once fine-location permission is
 * granted, an AMap client reports positions every 20 seconds and stores the distance to a fixed
 * coordinate chosen by basename.
 */
package com.hm.ztiancloud.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.ConfirSelYsdLastdDataAdapter;
import com.hm.ztiancloud.domains.CarInfoParserBean;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.OthersJsonDataBean;
import com.hm.ztiancloud.domains.SjYsRuningListParserBean;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.webpage.BrowserActivity;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConfirSelYsdLastActivity extends BasicActivity {
    /**
     * Request code for the location-settings screen; onActivityResult here checks only code 100,
     * so that result gets nothing beyond super.
     */
    private int GPS_REQUEST_CODE = 10;
    private ListView listview;
    private Button thBtn;
    private TextView titleSelTh, sj_name, carNum_tv;
    private String carId, state, basename;
    /**
     * Filled only by getCarInfo's success callback.
     */
    private CarInfoParserBean carinfo;
    private SjYsRuningListParserBean sjCarDetailListParserBean;
    /**
     * Set from the browser page's result; stays null on the direct submit path, so mkCard then
     * sends no accompanying persons.
     */
    private OthersJsonDataBean persons;

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_confir_sel_ys_last);
        // KEY_OBJECT must hold a bean whose getData() is non-null, because the list is iterated
        // without a check.
        sjCarDetailListParserBean = (SjYsRuningListParserBean) getIntent().getSerializableExtra("KEY_OBJECT");
        List<SjYsRuningListParserBean.SjYsdItemDataBean> data = sjCarDetailListParserBean.getData();
        for (SjYsRuningListParserBean.SjYsdItemDataBean dataBean : data) {
            // Only flagged items are kept, and each is added to both bills and array at once, so
            // the two lists stay index-aligned.
            if (dataBean.isIsselected()) {
                BillsBean billsBean = new BillsBean(dataBean.getServiceNo(), dataBean.getOrderNo(), dataBean.getOrderItem(), dataBean.getId());
                bills.add(billsBean);
                array.add(dataBean);
            }
        }
        // AMap privacy consent is declared here, before quanxian can construct an
        // AMapLocationClient.
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);
        quanxian();
    }

    private void quanxian() {
        // From Android 6.0 on, fine location is a runtime permission. When it is missing, the
        // request uses code 0 and returns, and location starts later from
        // onRequestPermissionsResult instead.
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.M) {
            String[] strings={Manifest.permission.ACCESS_FINE_LOCATION};
            if (checkSelfPermission(strings[0])!= PackageManager.PERMISSION_GRANTED){
                requestPermissions(strings,0);
                return;
            } else {
                initLocation();
            }
        } else {
            // Below Android 6.0 the permission is granted at install time, so location starts at
            // once.
            initLocation();
        }
    }

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    private LatLng currentLatLng;
    /**
     * Distance from RealDistance; it stays 0 until a successful fix arrives with a known basename.
     */
    private long dis;
    AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                int errorCode = loc.getErrorCode();
                // AMap uses error code 0 for a successful fix.
                if (errorCode == 0) {
                    currentLatLng = new LatLng(loc.getLatitude(), loc.getLongitude());
                    LatLng targetLatLng = null;
                    // Picks a fixed target coordinate per basename. Any other code leaves
                    // targetLatLng null, so dis keeps its previous value.
                    switch (basename) {
                        case "CZ":
                            targetLatLng = new LatLng(31.81, 119.97);
                            break;
                        case "ZJ":
                            targetLatLng = new LatLng(32.19, 119.42);
                            break;
                        case "NT":
                            targetLatLng = new LatLng(31.98, 120.89);
                            break;
                        case "HA":
                            targetLatLng = new LatLng(33.55, 119.11);
                            break;
                    }
                    if (targetLatLng != null) {
                        // Both points go to RealDistance as longitude first, then latitude, which
                        // is the reverse of LatLng's argument order.
                        dis = UtilityTool.RealDistance(loc.getLongitude(), loc.getLatitude(), targetLatLng.longitude, targetLatLng.latitude);
                    }
                } else {
                    // A non-zero error code is only logged; currentLatLng and dis keep their
                    // previous values.
                    UtilityTool.Logcat("定位失败，loc is null");
                }
            }
        }
    };

    private void initLocation() {
        // Any exception from building the client is swallowed, so location then stays off and
        // locationClient may remain null.
        try {
            locationClient = new AMapLocationClient(getApplicationContext());
            locationOption = getDefaultOption();
            /**
             * 设置定位参数
             */
            locationClient.setLocationOption(locationOption);
            // 设置定位监听
            locationClient.setLocationListener(locationListener);
            startLocation();
        } catch (Exception e) {

        }
    }

    private AMapLocationClientOption getDefaultOption() {
        // Continuous high-accuracy mode with a 20000 ms interval and a 30000 ms HTTP timeout. Mock
        // locations are disabled, the address is requested, and cached fixes are allowed.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setMockEnable(false);
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mOption.setGpsFirst(false);
        mOption.setHttpTimeOut(30000);
        mOption.setInterval(20000);
        mOption.setNeedAddress(true);
        mOption.setOnceLocation(false);
        mOption.setOnceLocationLatest(false);
        // setLocationProtocol is static, so it sets the protocol for every client in the process,
        // not just this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        mOption.setSensorEnable(false);
        mOption.setWifiScan(true);
        mOption.setLocationCacheEnable(true);
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return mOption;
    }

    private void startLocation() {
        // Re-applies the option before starting, so changes made to locationOption take effect.
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }


    private void stopLocation() {
        // The client can be null when permission was denied or construction failed.
        if (null != locationClient) {
            locationClient.stopLocation();
        }
    }

    /**
     * Runs on the main thread. Any "Event_Close_Activity" post, including the one from this
     * class's own refreshUI, finishes this screen. getEventType() must be non-null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier eventBusCarrier) {
        if (eventBusCarrier == null) {
            return;
        }
        if (eventBusCarrier.getEventType().equals("Event_Close_Activity")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops updates before destroying the client, then unregisters so EventBus keeps no
        // reference to the finished activity.
        stopLocation();
        destroyLocation();
        EventBus.getDefault().unregister(this);
    }

    private void destroyLocation() {
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            // Clearing both fields keeps stopLocation's null check meaningful after destruction.
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * Both lists are filled in initView from the selected items; array backs the adapter, and
     * bills is sent by mkCard.
     */
    private List<SjYsRuningListParserBean.SjYsdItemDataBean> array = new ArrayList<>();
    private List<BillsBean> bills = new ArrayList<>();

    @Override
    protected void initData() {
        showBack();
        // KEY_NAME is shown as the car number and used as the title prefix, e.g. "X" becomes
        // "X-确认信息".
        String num = getIntent().getStringExtra("KEY_NAME");
        carId = getIntent().getStringExtra("KEY_ID");
        state = getIntent().getStringExtra("KEY_STATUS");
        // basename selects both the location target and the accompanying-person branch of the
        // button.
        basename = getIntent().getStringExtra("BASENAME");
        listview = (ListView) findViewById(R.id.listview);
        thBtn = (Button) findViewById(R.id.thBtn);
        titleSelTh = (TextView) findViewById(R.id.titleSelTh);
        sj_name = (TextView) findViewById(R.id.sj_name);
        carNum_tv = (TextView) findViewById(R.id.carNum);
        sj_name.setText(getLoginBean().getName());
        carNum_tv.setText(num);
        titleSelTh.setText(num + "-" + "确认信息");
        adapter = new ConfirSelYsdLastdDataAdapter(array);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        thBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when pressTimes() reports true. Otherwise the button stays
                // disabled until a reply, a failure or a cancelled browser page enables it again.
                if (pressTimes()) return;
                thBtn.setEnabled(false);
                // Only "NT" asks about accompanying persons; the constant comes first, so a null
                // basename takes the else branch.
                if ("NT".equals(basename)) {
                    final Dialog othersdialog = DialogUtil.showSelfDefineViewDialogCenter(ConfirSelYsdLastActivity.this, R.layout.dialog_others);
                    othersdialog.show();
                    setOthersDialog(othersdialog);
                } else {
                    mkCard();
                }
            }

            private void setOthersDialog(Dialog othersdialog) {
                Button okBtn = (Button) othersdialog.findViewById(R.id.okBtn);
                Button cancelBtn = (Button) othersdialog.findViewById(R.id.cancelBtn);
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        othersdialog.dismiss();
                        thBtn.setEnabled(false);
                        Intent intent = new Intent(ConfirSelYsdLastActivity.this, BrowserActivity.class);
                        intent.putExtra("title", "添加随车人员");
                        String url = "https://service.example/carPeople/";
                        Uri uri = Uri.parse(url);

                        intent.setData(uri);
                        // Request code 100 ties the browser result to onActivityResult.
                        startActivityForResult(intent, 100);
                    }
                });
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancelling the dialog submits right away, without accompanying persons.
                        othersdialog.dismiss();
                        mkCard();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the KEY_JSON extra is parsed into persons and then submitted. Any other
        // result for code 100 enables the button again so the user can retry.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            String str = data.getStringExtra("KEY_JSON");
            UtilityTool.Logcat(str);
            Gson gson = new Gson();
            // Gson returns null for a null string, so persons then stays null and mkCard omits the
            // persons entry.
            persons = gson.fromJson(str, OthersJsonDataBean.class);

            mkCard();
        } else if (requestCode == 100) {
            thBtn.setEnabled(true);
        }

    }

    /**
     * Wires a confirmation dialog: okBtn disables the button and submits through mkCard, while
     * nopass only dismisses.
     */
    private void setMakeCardDialog(Dialog shzdialog) {
        Button okbtn = (Button) shzdialog.findViewById(R.id.okBtn);
        Button nopass = (Button) shzdialog.findViewById(R.id.nopass);
        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shzdialog.dismiss();
                thBtn.setEnabled(false);
                mkCard();
            }
        });
        nopass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shzdialog.dismiss();
            }
        });
    }

    /**
     * Loads car details by id into carinfo. A null reply shows "车辆状态异常", a code other than 200
     * shows the server message, and fail() does nothing.
     */
    private void getCarInfo(String carId) {
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("id", carId);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(CarInfoParserBean.class);
        ServerUtil.getCarInfo(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObj) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        carinfo = (CarInfoParserBean) paramObj;
                        if (carinfo == null) {
                            showToastShort("车辆状态异常");
                            return;
                        }
                        if (200 != carinfo.getCode()) {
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
     * Value holder for one selected item's service number, order number, order item and id; the
     * bills list of these goes into the request map under "bills".
     */
    class BillsBean {
        private String orderNo;
        private String orderItem;
        private String id;
        private String serviceNo;

        public BillsBean(String serviceNo, String orderNo, String orderItem, String id) {
            this.serviceNo = serviceNo;
            this.orderItem = orderItem;
            this.orderNo = orderNo;
            this.id = id;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getOrderItem() {
            return orderItem;
        }

        public void setOrderItem(String orderItem) {
            this.orderItem = orderItem;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getServiceNo() {
            return serviceNo;
        }

        public void setServiceNo(String serviceNo) {
            this.serviceNo = serviceNo;
        }
    }

    /**
     * Submits the selection. The LinkedHashMap keeps the keys in insertion order: carId, driverId,
     * bills, then optionally accompanyingPersonels.
     */
    private void mkCard() {
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("carId", carId);
        map.put("driverId", getLoginBean().getId());
        map.put("bills", bills);
        // Each link of the chain is checked, so persons are sent only when the list exists and has
        // at least one entry.
        if (persons != null && persons.getParamter() != null && persons.getParamter().getPersons() != null && persons.getParamter().getPersons().size() > 0) {
            map.put("accompanyingPersonels", persons.getParamter().getPersons());
        }
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(map);
        requestBean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.servicemkCard(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObj) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        // Enabled before the code is checked, so every non-null and null reply
                        // alike leaves the button usable.
                        thBtn.setEnabled(true);
                        CloudBaseParserBean result = (CloudBaseParserBean) paramObj;
                        // A null parsed reply is reported as a possible login elsewhere.
                        if (result == null) {
                            showToastShort("您的账号可能在别处登录，请重新登录");
                            return;
                        }
                        if (200 == result.getCode()) {
                            refreshUI(result);
                        } else if (500 == result.getCode()) {
                            final Dialog shzdialog = DialogUtil.showSelfDefineViewDialogCenter(ConfirSelYsdLastActivity.this, R.layout.dialog_makecard);
                            setMakeCardError(shzdialog, result);
                            shzdialog.show();
                            showToastShort(result.getMessage());
                        } else {

                            showToastShort(result.getMessage());
                        }
                    }

                    private void setMakeCardError(Dialog dialog, CloudBaseParserBean result) {
                        TextView tip = (TextView) dialog.findViewById(R.id.tip);
                        Button okBtn = (Button) dialog.findViewById(R.id.okBtn);
                        ImageView close = (ImageView) dialog.findViewById(R.id.close);
                        tip.setText(result.getMessage());
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        okBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // FLAG_ACTIVITY_CLEAR_TOP returns to an existing SelectThdActivity
                                // in the task and removes the activities above it; this screen
                                // finishes as well.
                                startActivity(new Intent(ConfirSelYsdLastActivity.this, SelectThdActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                finish();
                            }
                        });
                    }

                    @Override
                    public void fail() {
                        // A failed request enables the button again so the submission can be
                        // retried.
                        thBtn.setEnabled(true);
                    }
                });
            }
        });
    }

    private void refreshUI(CloudBaseParserBean responseBean) {
        // Opens the running list for this car with KEY_STATUS 1. The close event then finishes
        // every subscribed screen, and this one finishes directly too.
        startActivity(new Intent(ConfirSelYsdLastActivity.this, SjRuningYsdActivity.class).putExtra("KEY_ID", carId).putExtra("KEY_STATUS", 1));
        EventBus.getDefault().post(new EventBusCarrier("Event_Close_Activity", null));
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 0 matches the request made in quanxian.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)//选择了“始终允许”
            {
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
                initLocation();
            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                // Code 17 selects the permission-settings text in setTipDialog.
                onNotShowRequestPermission(17);
            }
        }
    }

    @Override
    protected void onNotShowRequestPermission(int requestCode) {
        // -1 shows the turn-on-GPS dialog; any other code shows the tip dialog.
        if (requestCode == -1) {
            final Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(this, R.layout.reldialog);
            dialog.show();
            setDialogClick(dialog, "为了给您更精确的定位，请开启Gps");
        } else {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, requestCode);
        }
    }


    private void setDialogClick(final Dialog dialog, final String tip) {
        Button action = (Button) dialog.findViewById(R.id.cancel_action);
        Button action1 = (Button) dialog.findViewById(R.id.OkBtn);
        TextView content = (TextView) dialog.findViewById(R.id.content);
        action1.setText("去设置");
        content.setText(tip);
        action1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Opens the system location-source settings, using GPS_REQUEST_CODE as the request
                // code.
                Intent intent1 = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent1, GPS_REQUEST_CODE);
            }
        });
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void setTipDialog(final Dialog dialog, int COde) {
        TextView tip = (TextView) dialog.findViewById(R.id.Tipdes);
        // Only code 17 sets a text, the path to the app's location permission; other codes keep
        // the layout's default text.
        if (COde == 17) {
            tip.setText("您的App的定位权限被拒绝，无法获取位置信息,请前往——设置>>更多应用>>已下载>>" + getResources().getString(R.string.app_name) + ">>权限管理，选择>>始终允许>>定位权限");
        }
    }
}
