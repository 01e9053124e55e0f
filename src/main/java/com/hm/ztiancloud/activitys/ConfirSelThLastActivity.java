/*
 * Shows the goods a driver selected for one vehicle and submits them to make a card, after
 * checking the device's distance from a fixed point picked by a base code. initView copies the
 * selected items from the incoming bean into the list shown on screen and into the bill list sent
 * to the server. It then asks for location permission and starts continuous AMap positioning,
 * whose listener keeps the dis field up to date. initData reads the car, status and base code from
 * the Intent, binds the views and wires the submit button, which calls mkCard or ntmkCard;
 * ntmkCard may first wait for a browser page to return accompanying persons as JSON. A success
 * dialog leads to the next screen and posts a close event over EventBus, which this activity also
 * listens for.
 */
package com.hm.ztiancloud.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import com.hm.ztiancloud.adapters.ConfirSelThLastdDataAdapter;
import com.hm.ztiancloud.domains.CarInfoParserBean;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.OthersJsonDataBean;
import com.hm.ztiancloud.domains.SjCarDetailListParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.webpage.BrowserActivity;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConfirSelThLastActivity extends BasicActivity {

    private ListView listview;
    private TextView sj_name, carNum_tv;
    private Button thBtn;
    /**
     * Selected beans shown by the adapter. Filled in initView in the same order as bills, one
     * entry per selected bean.
     */
    private List<SjCarDetailListParserBean.SjCarDetailDataBean> array = new ArrayList<>();
    private SjCarDetailListParserBean sjCarDetailListParserBean;
    private CarInfoParserBean carinfo;
    private String carId;
    private String state;

    private TextView titleSelTh;
    /**
     * Request payload entries, one per selected bean. Both mkCard and ntmkCard send this list
     * under the key "bills".
     */
    private List<BillsBean> bills = new ArrayList<>();
    /**
     * Base code from the BASENAME extra. It chooses the target coordinate and which card request
     * is sent, and it is passed on to the next screen.
     */
    private String basename;
    /**
     * Last result of RealDistance. It starts at 0 and changes only when a fix succeeds and
     * basename matches a known code, so before such a fix the submit check sees 0.
     */
    private long dis;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    //当前位置标记
    private LatLng currentLatLng;

    /**
     * Called by the AMap client on each fix. In the continuous mode set by getDefaultOption this
     * happens about every 20000 ms.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                //解析定位结果
                if (loc.getErrorCode() == 0) {
                    currentLatLng = new LatLng(loc.getLatitude(), loc.getLongitude());
                //公司标记点
                    LatLng targetLatlng = null;
                    if (basename != null) {
                        // Each fix reads basename as it is at that moment. Four codes map to fixed
                        // coordinates; any other code, or a null basename, leaves targetLatlng
                        // null and dis keeps its old value. For example "NT" sets a target, while
                        // "XX" leaves dis unchanged.
                        switch (basename) {
                            case "HA":
                                targetLatlng = new LatLng(33.55, 119.11);
                                break;
                            case "ZJ":
                                targetLatlng = new LatLng(32.19, 119.42);
                                break;
                            case "CZ"://常州
                                targetLatlng = new LatLng(31.81, 119.97);
                                break;
                            case "NT"://南通
                                targetLatlng = new LatLng(31.98, 120.89);
                                break;
                        }
                    }
                    if (targetLatlng != null) {
                        // RealDistance takes longitude before latitude for both points, the
                        // reverse of the LatLng constructor's (latitude, longitude) order.
                        dis = UtilityTool.RealDistance(loc.getLongitude(), loc.getLatitude(), targetLatlng.longitude, targetLatlng.latitude);
                    }
                } else {
                    UtilityTool.Logcat("定位失败，loc is null");
                }
            }
        }
    };
    /**
     * Request code for the location settings screen opened in setDialogClick. onActivityResult
     * here acts only on request code 100.
     */
    private int GPS_REQUEST_CODE = 10;
    /**
     * Accompanying persons parsed from the browser page's JSON. Null until a result arrives, and
     * it is kept for any later ntmkCard call.
     */
    private OthersJsonDataBean persons;

    @Override
    protected void initView() {
        // Paired with unregister in onDestroy. Without this, refreshListViewUI would never receive
        // the close event.
        EventBus.getDefault().register(this);//初始化EventBus
        setContentView(R.layout.activity_confir_sel_th_last);

        // Precondition: the Intent must carry a SjCarDetailListParserBean under KEY_OBJECT with
        // non-null data, or the loop below throws.
        sjCarDetailListParserBean = (SjCarDetailListParserBean) getIntent().getSerializableExtra("KEY_OBJECT");
        //选中的货物
        List<SjCarDetailListParserBean.SjCarDetailDataBean> data = sjCarDetailListParserBean.getData();
        // Only beans flagged as selected are kept. For example, 5 beans with 2 selected give 2
        // list rows and 2 bills. If none are selected, both lists stay empty and requests send
        // empty bills.
        for (SjCarDetailListParserBean.SjCarDetailDataBean bean : data) {
            boolean isselected = bean.isIsselected();

            if (isselected) {
                BillsBean billsBean = new BillsBean(bean.getDisplistNo(), bean.getOrderNo(), bean.getOrderItem(), bean.getId());
                bills.add(billsBean);

                array.add(bean);
            }
        }
        // These privacy calls run before quanxian, which may create the AMapLocationClient, so
        // they come before any client is built.
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);
        quanxian();
    }

    private void quanxian() {
        // On API 23 and up the permission is checked at runtime. If granted, location starts at
        // once; if not, a request with code 0 goes out and onRequestPermissionsResult starts
        // location on a grant. Below API 23 location starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
            if (checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, 0);
            } else {
                initLocation();
            }
        } else {
            initLocation();
        }
    }

    /**
     * Builds the client with the application context, applies the options, attaches
     * locationListener and starts it. Any exception is swallowed, so locationClient may remain
     * null; the stop and destroy methods check for null.
     */
    private void initLocation() {
        try {
            //初始化client
            locationClient = new AMapLocationClient(getApplicationContext());
            locationOption = getDefaultOption();
            //设置定位参数
            locationClient.setLocationOption(locationOption);
            // 设置定位监听
            locationClient.setLocationListener(locationListener);
            //启动定位
            startLocation();
        } catch (Exception ignored) {
        }
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        // 停止定位
        if (null != locationClient) {
            // The client exists only if initLocation ran and succeeded, hence the null check.
            locationClient.stopLocation();
        }
    }

    /**
     * 销毁定位
     */
    private void destroyLocation() {
        // Releases the client and clears both fields, so later stop or destroy calls do nothing.
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * Builds continuous, high-accuracy options: 20000 ms interval, 30000 ms network timeout,
     * address lookup, wifi scan and cached fixes, with mock locations off.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setMockEnable(false);
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setGpsFirst(false); //设置不优先使用gps
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        mOption.setInterval(20000);//设置定位间隔
        mOption.setNeedAddress(true);//设置返回逆地理地址信息
        // In continuous mode the listener keeps firing, so dis follows the device until
        // stopLocation runs in onDestroy.
        mOption.setOnceLocation(false);//设置持续定位
        mOption.setOnceLocationLatest(false);//设置不等待wifi刷新
        // setLocationProtocol is a static setter, so it applies to every option object in the
        // process, not only mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
        mOption.setSensorEnable(false);//设置不使用传感器
        mOption.setWifiScan(true); //设置开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//设置逆地理信息的语言
        return mOption;
    }

    /**
     * Delivered on the main thread. A null carrier is ignored, and only the "Event_Close_Activity"
     * type finishes the screen. This activity posts that event itself, so it also receives it.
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
        // Order matters: stopLocation must run before destroyLocation, because destroyLocation
        // nulls locationClient and would turn the stop into a no-op.
        super.onDestroy();
        stopLocation();//停止定位
        destroyLocation();//销毁定位
        // Undoes the registration made in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        showBack();
        // KEY_NAME is the car number shown on screen. KEY_ID becomes carId, sent in requests and
        // forwarded to the next screen. KEY_STATUS is kept in state.
        String carNum = getIntent().getStringExtra("KEY_NAME");
        carId = getIntent().getStringExtra("KEY_ID");
        state = getIntent().getStringExtra("KEY_STATUS");
        basename = getIntent().getStringExtra("BASENAME");
        // These lookups need the layout that initView set with setContentView to be applied
        // already.
        listview = (ListView) findViewById(R.id.listview);
        thBtn = (Button) findViewById(R.id.thBtn);
        titleSelTh = (TextView) findViewById(R.id.titleSelTh);
        sj_name = (TextView) findViewById(R.id.sj_name);
        carNum_tv = (TextView) findViewById(R.id.carNum);
        // getLoginBean supplies the driver's name here and the driverId used in both card
        // requests.
        sj_name.setText(getLoginBean().getName());
        carNum_tv.setText(carNum);
        // For example, a car number of "X1" gives the title "X1-确认信息".
        titleSelTh.setText(carNum + "-确认信息");
        adapter = new ConfirSelThLastdDataAdapter(array);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        thBtn.setOnClickListener(new View.OnClickListener() {//制卡
            @Override
            public void onClick(View v) {
                // When pressTimes() returns true, the click is dropped before any state changes.
                if (pressTimes()) {
                    return;
                }
                UtilityTool.Logcat("dis:" + dis);
                // Distance gate. A distance under 100000 submits directly; anything else opens
                // dialog_make_card to confirm first. For example, dis of 0 (no matching fix yet)
                // passes, while 150000 shows the dialog.
                if (dis < 100000) {
                    // Disabled to stop a second submission. It is re-enabled by the request
                    // callbacks or by a browser result that is not RESULT_OK.
                    thBtn.setEnabled(false);
                    // Routing: "NT" first asks about accompanying persons, any other non-empty
                    // code calls ntmkCard, and an empty or null basename calls mkCard.
                    if (UtilityTool.isNotNull(basename)) {
                        if ("NT".equals(basename)) {
                            Dialog othersdialog = DialogUtil.showSelfDefineViewDialogCenter(ConfirSelThLastActivity.this, R.layout.dialog_others);
                            othersdialog.show();
                            setOthersDialog(othersdialog);
                        } else {
                            ntmkCard();
                        }
                    } else {
                        mkCard();
                    }
                } else {
                    Dialog shzdialog = DialogUtil.showSelfDefineViewDialogCenter(ConfirSelThLastActivity.this, R.layout.dialog_make_card);
                    shzdialog.show();
                    setMakeCardDialog(shzdialog);
                }
            }

            // The OK button opens a browser page for adding persons, and its result comes back
            // through onActivityResult. Cancel submits at once with whatever persons value is
            // already held.
            private void setOthersDialog(final Dialog othersdialog) {
                Button okBtn = othersdialog.findViewById(R.id.okBtn);
                Button cancelBtn = othersdialog.findViewById(R.id.cancelBtn);
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        othersdialog.dismiss();
                        thBtn.setEnabled(false);
                        Intent intent = new Intent(ConfirSelThLastActivity.this, BrowserActivity.class);
                        intent.putExtra("title", "添加随车人员");
                        intent.setData(Uri.parse("https://cloud.example/link/carPeople/"));
                        // Request code 100 must match the check in onActivityResult.
                        startActivityForResult(intent, 100);
                    }
                });
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        othersdialog.dismiss();
                        ntmkCard();
                    }
                });
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On RESULT_OK, the KEY_JSON extra is parsed into persons and the card is submitted. Any
        // other result for code 100 re-enables the button so the user can try again.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            String stringExtra = data.getStringExtra("KEY_JSON");
            UtilityTool.Logcat(stringExtra);
            Gson gson = new Gson();
            // Each result replaces persons entirely. The JSON fields must match OthersJsonDataBean
            // for Gson to fill them.
            persons = gson.fromJson(stringExtra, OthersJsonDataBean.class);
            ntmkCard();
        } else if (requestCode == 100) {
            thBtn.setEnabled(true);
        }
    }

    /**
     * Confirmation for the out-of-range case. OK follows the base-code rule, but any non-empty
     * basename, NT included, goes straight to ntmkCard without the persons prompt. The button is
     * not disabled on this path before OK, so dismissing the dialog leaves it usable.
     */
    private void setMakeCardDialog(final Dialog shzdialog) {
        Button okBtn = shzdialog.findViewById(R.id.okBtn);
        Button nopassBtn = shzdialog.findViewById(R.id.nopass);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shzdialog.dismiss();
                thBtn.setEnabled(false);
                if (UtilityTool.isNotNull(basename)) {
                    ntmkCard();
                } else {
                    mkCard();
                }
            }
        });

        nopassBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shzdialog.dismiss();
            }
        });
    }

    /**
     * Posts the car id and expects a CarInfoParserBean. A null result shows a fixed toast, code
     * 200 does nothing further, and any other code shows the server message. fail does nothing.
     */
    private void getCarInfo(String carId) {
        showProgressDialog("请稍候...");

        LinkedHashMap<String, Object> hashMap = new LinkedHashMap<>();
        hashMap.put("id", carId);

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(hashMap);
        requestBean.setParseClass(CarInfoParserBean.class);
        ServerUtil.getCarInfo(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {

                        carinfo = (CarInfoParserBean) paramObject;

                        if (carinfo == null) {
                            showToastShort("车辆状态异常");
                            return;
                        }
                        int code = carinfo.getCode();
                        switch (code) {
                            case 200:
                                break;
                            default:
                                showToastShort(carinfo.getMessage());
                                break;
                        }
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        });
    }

    /*制卡*/
    private void mkCard() {
        // Sends carId, the driver id and bills, and parses the reply as CloudBaseParserBean.
        showProgressDialog("请稍候...");

        LinkedHashMap<String, Object> hashMap = new LinkedHashMap<>();
        hashMap.put("carId", carId);
        hashMap.put("driverId", getLoginBean().getId());
        hashMap.put("bills", bills);

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(hashMap);
        requestBean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.mkCard(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                // The status int and listener go to the base class's RunMainThread. The UI
                // handling below sits in its Success and fail methods.
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        // Re-enabled before the reply is checked, so every outcome, including a
                        // null reply, leaves the button usable.
                        thBtn.setEnabled(true);
                        CloudBaseParserBean carCard = (CloudBaseParserBean) paramObject;
                        if (carCard == null) {
                            showToastShort("您的账号可能在别处登录，请重新登录");
                            return;
                        }
                        int code = carCard.getCode();//200 代表成功的
                        // Code 200 opens the success dialog. Code 500 opens an error dialog and
                        // also toasts the same message. Any other code only toasts the message.
                        switch (code) {
                            case 200:
                                refreshUI(carCard);
                                break;
                            case 500:
                                Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(ConfirSelThLastActivity.this, R.layout.dialog_makecard);
                                setMakeCardError(dialog, carCard);
                                dialog.show();
                                showToastShort(carCard.getMessage());
                                break;
                            default:
                                showToastShort(carCard.getMessage());
                                break;
                        }
                    }

                    // Close only dismisses, so the user stays here. OK returns to
                    // SelectThdActivity with FLAG_ACTIVITY_CLEAR_TOP, which clears activities
                    // above it if it is already in the task, then finishes this one.
                    private void setMakeCardError(final Dialog dialog, CloudBaseParserBean carCard) {
                        TextView tip = dialog.findViewById(R.id.tip);
                        Button okBtn = dialog.findViewById(R.id.okBtn);
                        ImageView close = dialog.findViewById(R.id.close);
                        tip.setText(carCard.getMessage());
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
                                startActivity(new Intent(ConfirSelThLastActivity.this, SelectThdActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                finish();
                            }
                        });
                    }

                    @Override
                    public void fail() {
                        // A failed call also re-enables the button so the user can retry.
                        thBtn.setEnabled(true);
                    }
                });

            }
        });
    }

    /**
     * Works like mkCard but calls ServerUtil.ntmkCard and may add accompanying persons. The reply
     * handling below duplicates mkCard's, so changes must be made in both places.
     */
    private void ntmkCard() {
        showProgressDialog("请稍候...");

        LinkedHashMap<String, Object> hashMap = new LinkedHashMap<>();
        hashMap.put("carId", carId);
        hashMap.put("driverId", getLoginBean().getId());
        hashMap.put("bills", bills);
        // The persons key is added only when the parsed list exists and is non-empty. With zero
        // persons, the request carries no accompanyingPersonels entry at all.
        if (persons != null) {
            if (persons.getParamter() != null) {
                if (persons.getParamter().getPersons() != null && persons.getParamter().getPersons().size() > 0) {
                    hashMap.put("accompanyingPersonels", persons.getParamter().getPersons());
                }
            }
        }

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(hashMap);
        requestBean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.ntmkCard(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        thBtn.setEnabled(true);
                        CloudBaseParserBean carCard = (CloudBaseParserBean) paramObject;
                        if (carCard == null) {
                            showToastShort("您的账号可能在别处登录，请重新登录");
                            return;
                        }
                        int code = carCard.getCode();//200 代表成功的
                        switch (code) {
                            case 200:
                                refreshUI(carCard);
                                break;
                            case 500:
                                Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(ConfirSelThLastActivity.this, R.layout.dialog_makecard);
                                setMakeCardError(dialog, carCard);
                                dialog.show();
                                showToastShort(carCard.getMessage());
                                break;
                            default:
                                showToastShort(carCard.getMessage());
                                break;
                        }
                    }

                    // Same error dialog wiring as in mkCard: close stays on this screen, and OK
                    // goes back to SelectThdActivity.
                    private void setMakeCardError(final Dialog dialog, CloudBaseParserBean carCard) {
                        TextView tip = dialog.findViewById(R.id.tip);
                        Button okBtn = dialog.findViewById(R.id.okBtn);
                        ImageView close = dialog.findViewById(R.id.close);
                        tip.setText(carCard.getMessage());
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
                                startActivity(new Intent(ConfirSelThLastActivity.this, SelectThdActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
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
     * Opens the success dialog. What happens next is driven by that dialog's dismiss listener.
     */
    private void refreshUI(CloudBaseParserBean carCard) {
        Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(this, R.layout.dialog_makecard_success);
        setMakeCardSuccess(dialog, carCard);
        dialog.show();
    }

    /**
     * Both buttons only dismiss. Navigation lives in the dismiss listener, so every way of
     * dismissing the dialog leads to the next screen.
     */
    private void setMakeCardSuccess(final Dialog dialog, CloudBaseParserBean carCard) {
        Button okBtn = dialog.findViewById(R.id.okBtn);
        ImageView close = dialog.findViewById(R.id.close);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Starts SjReadythtActivity with carId and basename, posts the close event so listening
        // screens finish, then finishes this one.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                startActivity(new Intent(ConfirSelThLastActivity.this, SjReadythtActivity.class).putExtra("KEY_ID", carId).putExtra("BASENAME", basename));
                EventBus.getDefault().post(new EventBusCarrier("Event_Close_Activity", null));
                finish();
            }
        });
    }

    /*
    小程序跳转
     */
    private void jumpToWxMinprogram() {
        // The positive button reads the saved login token, launches the release version of a
        // WeChat mini program with the token in its page path, posts the close event and finishes.
        // The negative button follows the same path as closing the success dialog.
        new AlertDialog.Builder(this).setMessage("是否跳转小程序").setPositiveButton(" 前往小程序", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String token = UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN");
                String app_id = "YOUR_WECHAT_APP_ID";
                IWXAPI api = WXAPIFactory.createWXAPI(ConfirSelThLastActivity.this, app_id);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINIPROGRAM_ID"; // 填小程序原始id

                req.path = "pages/login/index?token=" + token;//拉起小程序页面的可带参路径
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 打开正式版
                api.sendReq(req);
                EventBus.getDefault().post(new EventBusCarrier("Event_Close_Activity", null));
                finish();
            }
        }).setNegativeButton("回到App", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(ConfirSelThLastActivity.this, SjReadythtActivity.class).putExtra("KEY_ID", carId).putExtra("BASENAME", basename));
                EventBus.getDefault().post(new EventBusCarrier("Event_Close_Activity", null));
                finish();
            }
        }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 matches the one used in quanxian. An empty grantResults array is handled
        // as a denial.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //用户允许改权限，执行后续
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
                initLocation();
            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                // Code 17 selects the permission-denied text in setTipDialog.
                onNotShowRequestPermission(17);
            }
        }
    }

    @Override
    protected void onNotShowRequestPermission(int request) {
        // -1 shows the dialog that sends the user to GPS settings. Any other value shows the
        // dialogtip layout.
        if (request == -1) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(this, R.layout.reldialog);
            dialog.show();
            setDialogClick(dialog, "为了给您更精确的定位，请开启Gps");
        } else {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, request);
        }
    }

    /**
     * OK opens the system location source settings under GPS_REQUEST_CODE; cancel only closes the
     * dialog.
     */
    private void setDialogClick(final Dialog dialog, final String content) {
        Button cancelBtn = dialog.findViewById(R.id.cancel_action);
        Button okBtn = dialog.findViewById(R.id.OkBtn);
        TextView contentTv = dialog.findViewById(R.id.content);
        okBtn.setText("去设置");
        contentTv.setText(content);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 转到手机设置界面，用户设置GPS
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, GPS_REQUEST_CODE); // 设置完成后返回到原来的界面
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Only request 17 fills in the description. Any other code leaves the layout's own text.
     */
    private void setTipDialog(final Dialog dialog, int request) {
        TextView desTv = dialog.findViewById(R.id.Tipdes);
        if (request == 17) {
            // The app name is read from resources, so the path shown matches the installed label.
            String des = "您的App的定位权限被拒绝，无法获取位置信息,请前往——设置>>更多应用>>已下载>>" + getResources().getString(R.string.app_name) + ">>权限管理，选择>>始终允许>>定位权限";
            desTv.setText(des);
        }
    }

    /**
     * Holds the four identifiers of one selected bean. The constructor takes them in the order
     * dispList, ordNo, orderitem, id, matching the call in initView.
     */
    class BillsBean {
        private String displistNo, orderNo, orderItem, id;

        public BillsBean(String dispList, String ordNo, String orderitem, String id) {
            this.displistNo = dispList;
            this.orderItem = orderitem;
            this.orderNo = ordNo;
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
