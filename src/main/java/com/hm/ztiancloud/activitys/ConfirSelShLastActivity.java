/*
 * Shows the delivery lines the user selected on the previous screen, lets the logged-in driver
 * confirm them, and submits them with the car id through ServerUtil.shmkCard. On creation it keeps
 * only the selected detail entries, both as list rows and as BillsBean request items, and starts
 * continuous AMap location once fine-location permission is granted, storing the distance from
 * each fix to a fixed point chosen by basename. The confirm button stays disabled while a
 * submission is pending. For basename "NT" a dialog first offers a browser page for adding
 * accompanying persons, and its JSON result is parsed and attached to the request. A 200 reply
 * opens SjRuningShActivity and posts "Event_Close_Activity", which every registered instance, this
 * one included, answers by finishing.
 */
package com.hm.ztiancloud.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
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
import com.hm.ztiancloud.adapters.ConfirSelShLastdDataAdapter;
import com.hm.ztiancloud.domains.CarInfoParserBean;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.OthersJsonDataBean;
import com.hm.ztiancloud.domains.SjShCarDetailListParserBean;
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

public class ConfirSelShLastActivity extends BasicActivity {


    private TextView carNum_tv, sj_name;
    private String carId;
    private String state;
    private String basename;
    private TextView titleSelTh;
    private ListView listview;
    private Button thBtn;

    /**
     * Selected detail entries shown by the adapter, in the same order as bills.
     */
    private List<SjShCarDetailListParserBean.SjShCarDetailDataBean> array = new ArrayList<>();
    /**
     * Request items built from the same selected entries; sent under the "bills" key by mkCard.
     */
    private List<BillsBean> bills = new ArrayList<>();
    /**
     * Stays null until a RESULT_OK for request code 100 is parsed; mkCard sends it only when its
     * person list is non-empty.
     */
    private OthersJsonDataBean persons;

    private SjShCarDetailListParserBean sjCarDetailListParserBean;
    private CarInfoParserBean carinfo;

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy; without it the close event posted by refreshUI
        // would not finish this screen.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_confir_sel_sh_last);
        // Expects the serialized list bean under "KEY_OBJECT"; its getData() list is iterated
        // directly.
        sjCarDetailListParserBean = (SjShCarDetailListParserBean) getIntent().getSerializableExtra("KEY_OBJECT");
        // Keeps only ticked entries; for example, 5 entries with 2 selected give 2 rows and 2
        // bills in the same order.
        for (SjShCarDetailListParserBean.SjShCarDetailDataBean detail : sjCarDetailListParserBean.getData()) {
            if (detail.isIsselected()) {
                BillsBean billsBean = new BillsBean(detail.getDisplistNo(), detail.getOrderNo(), detail.getOrderItem(), detail.getId());
                bills.add(billsBean);
                array.add(detail);
            }
        }
        // The privacy flags are set before quanxian can reach initLocation, because the AMap SDK
        // checks them when a location client is constructed.
        MapsInitializer.updatePrivacyShow(ConfirSelShLastActivity.this, true, true);
        MapsInitializer.updatePrivacyAgree(ConfirSelShLastActivity.this, true);
        quanxian();
    }

    /**
     * Runtime permission checks exist only from Android 6 (M); below that the permission is
     * granted at install time and location starts at once. A request here uses code 0, which
     * onRequestPermissionsResult handles.
     */
    private void quanxian() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permiss = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            if (checkSelfPermission(permiss[0]) != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                requestPermissions(permiss, 0);
            } else {
                //初始化
                initLocation();
            }
        } else {
            //初始化
            initLocation();
        }
    }

    /**
     * 声明AMapLocationClient类对象
     */
    private AMapLocationClient locationClient = null;


    /**
     * Kept so startLocation can re-apply the options; both fields are cleared in destroyLocation.
     */
    private AMapLocationClientOption locationOption = null;

    /**
     * Builds the client on the application context, applies the default options, attaches
     * locationListener and starts updates. Any exception during setup is caught, so the screen
     * keeps working and dis stays at its last value, 0 if no fix has arrived.
     */
    private void initLocation() {
        try {
            //初始化client
            locationClient = new AMapLocationClient(this.getApplicationContext());
            locationOption = getDefaultOption();
            locationClient.setLocationOption(locationOption);
            // 设置定位监听
            locationClient.setLocationListener(locationListener);
            startLocation();
        } catch (Exception e) {
        }
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // Continuous high-accuracy location with a fix every 20 s, reverse-geocoded address, Wi-Fi
        // scanning and cached fixes allowed, and mock locations refused.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setMockEnable(false);
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度
        mOption.setGpsFirst(false); // 不优先使用gps
        mOption.setHttpTimeOut(30000);// 网络请求超时时间30秒
        mOption.setInterval(20000);// 定位间隔20秒
        mOption.setNeedAddress(true);// 返回逆地理地址信息
        mOption.setOnceLocation(false);// 持续定位
        mOption.setOnceLocationLatest(false); // 不等待wifi刷新
        // This setter is static, so the HTTP protocol applies to every client in the process, not
        // only to mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP); // 网络请求协议使用HTTP
        mOption.setSensorEnable(false); // 不使用传感器
        mOption.setWifiScan(true); // 开启wifi扫描
        mOption.setLocationCacheEnable(true); // 使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT); // 逆地理信息使用默认语言
        return mOption;
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // Re-applies the stored options before each start, so an edited locationOption takes
        // effect.
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        // The null check matters because onDestroy calls this even when permission was denied and
        // no client was built.
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * 定位监听
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {
                if (location.getErrorCode() == 0) {
                    currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    LatLng latLng = null;
                    switch (basename) {
                        case "NT":
                            latLng = new LatLng(31.98, 120.89);
                            break;
                        case "HA":
                            latLng = new LatLng(33.55, 119.11);
                            break;
                        case "ZJ":
                            latLng = new LatLng(32.19, 119.42);
                            break;
                        case "CZ":
                            latLng = new LatLng(31.81, 119.97);
                            break;
                    }

                    // For a basename outside the four cases no point is chosen and dis keeps its
                    // previous value.
                    if (latLng != null) {
                        dis = UtilityTool.RealDistance(location.getLongitude(), location.getLatitude(), latLng.longitude, latLng.latitude);
                    }

                } else {
                    UtilityTool.Logcat("定位失败，loc is null");
                }
            }
        }
    };

    /**
     * Distance from the latest fix to the basename point. It is 0 until the first usable fix and
     * is only logged when the confirm button is pressed.
     */
    private long dis;
    private LatLng currentLatLng;

    /**
     * Delivered on the main thread. Only "Event_Close_Activity" finishes the screen; other event
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier carrier) {
        if (carrier == null) return;
        if (carrier.getEventType().equals("Event_Close_Activity")) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        // Location is stopped and released before unregistering, so no late callback finds a
        // destroyed client.
        super.onDestroy();
        stopLocation();
        destroyLocation();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 销毁定位
     */
    private void destroyLocation() {
        // onDestroy releases the SDK resources; nulling the fields makes a repeated call a no-op.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    protected void initData() {
        showBack();
        // Extras supply the car number, car id, status and basename. carId is later sent by
        // mkCard, and basename picks both the reference point and the "NT" dialog path.
        String carNum = getIntent().getStringExtra("KEY_NAME");
        carId = getIntent().getStringExtra("KEY_ID");
        state = getIntent().getStringExtra("KEY_STATUS");
        basename = getIntent().getStringExtra("BASENAME");
        listview = (ListView) findViewById(R.id.listview);
        thBtn = (Button) findViewById(R.id.thBtn);
        titleSelTh = (TextView) findViewById(R.id.titleSelTh);
        sj_name = (TextView) findViewById(R.id.sj_name);
        carNum_tv = (TextView) findViewById(R.id.carNum);
        // The driver name comes from the login bean, the same source as the driverId sent in
        // mkCard.
        sj_name.setText(getLoginBean().getName());
        carNum_tv.setText(carNum);
        titleSelTh.setText(carNum + "-确认信息");

        // Binds to array, which initView has already filled with the selected entries.
        adapter = new ConfirSelShLastdDataAdapter(array);
        listview.setAdapter(adapter);
        // Row taps do nothing on this screen.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });

        thBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When pressTimes() returns true the tap is ignored before the button is disabled.
                if (pressTimes()) {
                    return;
                }
                UtilityTool.Logcat("dis:" + basename + ":" + dis);
                // Re-enabled by mkCard's Success or fail callbacks, or by onActivityResult when
                // the browser returns without RESULT_OK.
                thBtn.setEnabled(false);
                // 点击确定
                if ("NT".equals(basename)) {
                    final Dialog othersdialog =
                            DialogUtil.showSelfDefineViewDialogCenter(ConfirSelShLastActivity.this, R.layout.dialog_others);
                    othersdialog.show();
                    setOthersDialog(othersdialog);
                } else {
                    mkCard();
                }

            }

            // OK opens BrowserActivity for request code 100, whose result feeds persons before
            // submitting. Cancel submits without persons.
            private void setOthersDialog(final Dialog othersdialog) {
                Button okBtn = (Button) othersdialog.findViewById(R.id.okBtn);
                Button cancelBtn = (Button) othersdialog.findViewById(R.id.cancelBtn);
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        othersdialog.dismiss();
                        thBtn.setEnabled(false);
                        Intent intent = new Intent(ConfirSelShLastActivity.this, BrowserActivity.class);
                        intent.putExtra("title", "添加随车人员");
                        intent.setData(Uri.parse("https://cloud.example/link/carPeople/"));
                        startActivityForResult(intent, 100);

                    }
                });

                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
        // A RESULT_OK reply carries the persons JSON under "KEY_JSON"; it is parsed into persons,
        // then submitted. Any other result for code 100 only re-enables the button so the user can
        // try again.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            String json = data.getStringExtra("KEY_JSON");
            UtilityTool.Logcat(json);
            Gson gson = new Gson();
            persons = gson.fromJson(json, OthersJsonDataBean.class);
            mkCard();
        } else if (requestCode == 100) {
            thBtn.setEnabled(true);
        }
    }

    /**
     * Fetches car info by id into carinfo, with a toast when the reply is empty or its code is not
     * 200.
     */
    private void getCarInfo(String id) {
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        param.put("id", id);

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(param);
        requestBean.setParseClass(CarInfoParserBean.class);

        ServerUtil.getCarInfo(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, Object paramObject) {
                final Object paramObject1 = paramObject;

                // Both callbacks go through RunMainThread with the request status paramInt.
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        carinfo = (CarInfoParserBean) paramObject1;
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
     * Builds the request map carId, driverId, bills and, when present, accompanyingPersonels;
     * LinkedHashMap keeps that insertion order. Every reply re-enables the button. A 200 reply
     * moves on through refreshUI, a 500 reply shows an error dialog, and other codes show the
     * message.
     */
    private void mkCard() {
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> param = new LinkedHashMap<>();
        param.put("carId", carId);
        param.put("driverId", getLoginBean().getId());
        param.put("bills", bills);
        // The checks guard each level of the parsed JSON. For example, an empty persons list
        // leaves the accompanyingPersonels key out entirely.
        if (persons != null && persons.getParamter() != null
                && persons.getParamter().getPersons() != null
                && persons.getParamter().getPersons().size() > 0) {
            param.put("accompanyingPersonels", persons.getParamter().getPersons());
        }

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(param);
        requestBean.setParseClass(CloudBaseParserBean.class);

        ServerUtil.shmkCard(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, Object paramObject) {
                final Object paramObject1 = paramObject;

                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        thBtn.setEnabled(true);

                        CloudBaseParserBean result = (CloudBaseParserBean) paramObject1;
                        // A null parse result is reported as a login-elsewhere message, and
                        // nothing else happens.
                        if (result == null) {
                            showToastShort("您的账号可能在别处登录，请重新登录");
                            return;
                        }

                        if (200 == result.getCode()) {
                            refreshUI(result);
                        } else if (500 == result.getCode()) {
                            final Dialog dialog =
                                    DialogUtil.showSelfDefineViewDialogCenter(ConfirSelShLastActivity.
                                            this, R.layout.dialog_makecard);
                            setMakeCardError(dialog, result);
                            dialog.show();
                            showToastShort(result.getMessage());
                        } else {
                            showToastShort(result.getMessage());
                        }

                    }

                    // Close only dismisses the dialog. OK goes back to SelectThdActivity with
                    // FLAG_ACTIVITY_CLEAR_TOP, which removes activities stacked above an existing
                    // instance of it in the task, then finishes this screen.
                    private void setMakeCardError(final Dialog dialog, CloudBaseParserBean result) {
                        TextView tip = (TextView) dialog.findViewById(R.id.tip);
                        Button ok_action = (Button) dialog.findViewById(R.id.okBtn);
                        ImageView close = (ImageView) dialog.findViewById(R.id.close);
                        tip.setText(result.getMessage());
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                        ok_action.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                Intent intent = new Intent(ConfirSelShLastActivity.this, SelectThdActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void fail() {
                        thBtn.setEnabled(true);
                    }
                });
            }
        });
    }

    /**
     * Opens SjRuningShActivity with the car id and an int status 1, then posts the close event so
     * other registered instances finish as well as this one.
     */
    private void refreshUI(CloudBaseParserBean result) {

        Intent intent = new Intent(this, SjRuningShActivity.class);
        intent.putExtra("KEY_ID", carId);
        intent.putExtra("KEY_STATUS", 1);
        startActivity(intent);
        EventBus.getDefault().post(new EventBusCarrier("Event_Close_Activity", null));
        finish();

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 0 matches the request made in quanxian. A grant starts location; a denial or empty
        // result shows the denied-permission tip through code 17.
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 允许权限
                    UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
                    initLocation();
                } else {
                    // 拒绝权限方法
                    UtilityTool.Logcat("Result权限被拒绝");
                    onNotShowRequestPermission(17);//拒绝权限编码
                }
                break;
        }
    }

    @Override
    protected void onNotShowRequestPermission(int code) {
        if (code == -1) {
            final Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(this, R.layout.reldialog);
            dialog.show();
            String content = "为了给您更精确的定位，请开启Gps";
            setDialogClick(dialog, content);
        } else {
            final Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, code);
        }
    }

    /**
     * Request code for the location-settings screen; this class does not handle its result.
     */
    private int GPS_REQUEST_CODE = 10;

    private void setDialogClick(final Dialog dialog, final String content) {
        Button dialogBtn_cancel = (Button) dialog.findViewById(R.id.cancel_action);
        Button dialogBtn_comfirm = (Button) dialog.findViewById(R.id.OkBtn);
        TextView content_tv = (TextView) dialog.findViewById(R.id.content);
        dialogBtn_comfirm.setText("去设置");
        content_tv.setText(content);
        dialogBtn_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // This action string is the value of Settings.ACTION_LOCATION_SOURCE_SETTINGS.
                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                startActivityForResult(intent, GPS_REQUEST_CODE); // 设置完成后返回到原来的界面
            }
        });
        dialogBtn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void setTipDialog(final Dialog dialog, int code) {
        TextView tv_msg = (TextView) dialog.findViewById(R.id.Tipdes);

        // Only code 17 sets a message; other codes keep the layout's own text.
        if (code == 17) {
            tv_msg.setText("您的App的定位权限被拒绝，无法获取位置信息" +
                    "," + "请前往——设置>>更多应用>>已下载>>"
                    + getResources().getString(R.string.app_name) + ">>权限管理，" + "选择>>始终允许>>定位权限");
        }
    }


    /**
     * One request item per selected detail entry, carrying its dispatch-list number, order number,
     * order item and id for mkCard's "bills" list.
     */
    class BillsBean {
        private String orderNo;
        private String orderItem;
        private String displistNo;
        private String id;


        /**
         * The argument order differs from the field order: displistNo comes first, matching the
         * call in initView.
         */
        public BillsBean(String displistNo, String orderNo, String orderItem, String id) {
            this.displistNo = displistNo;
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

        public String getDisplistNo() {
            return displistNo;
        }

        public void setDisplistNo(String displistNo) {
            this.displistNo = displistNo;
        }


    }
}
