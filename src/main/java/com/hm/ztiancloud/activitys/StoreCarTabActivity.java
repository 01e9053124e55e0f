/*
 * Shows one warehouse's screen, identified by the name passed in as KEY_NAME: two car-list pages,
 * a tab strip to switch them, and a follow toggle. onCreate builds both list fragments with that
 * name, wires the tabs and asks the server through judgefocus whether the logged-in user follows
 * the warehouse; the toggle only becomes usable after a success reply. Tapping the toggle clears
 * push tags and sends a follow or unfollow request; a successful reply flips the toggle, sets
 * RESULT_OK for the caller and posts Event_RefreshFHWORKER on EventBus. Location code checks the
 * fine-location permission, runs a continuous AMap client that posts each fix as
 * Event_CarInfoAddress_Refresh, stops it in onStop and destroys it, together with the EventBus
 * registration, in onDestroy.
 */
package com.hm.ztiancloud.activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.MyPagerReadAdapter;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.LocationParserBean;
import com.hm.ztiancloud.fragemnts.CarCome2_0ListFragment;
import com.hm.ztiancloud.fragemnts.CarWait2_0ListFragment;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.utils.jpush.PushSetUtil;
import com.hm.ztiancloud.wegits.ViewPagerSlide;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself on the default EventBus in onCreate and unregisters in onDestroy, so events are
 * only delivered between those two calls.
 */
public class StoreCarTabActivity extends BasicFragmentActivity {
    private TextView boatowner;
    private TextView boatname;
    private String name;
    private String warhouseId;
    /**
     * Read by getLocation to build the locId parameter; it must hold a value before that request
     * is built.
     */
    private String id;
    /**
     * Filled from the KEY_ID extra of any RESULT_OK activity result.
     */
    private String ids;
    private FrameLayout empty_lay;

    /**
     * Index 0 is the waiting-car list and index 1 the coming-car list, matching tab children 0 and
     * 1 in initData.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private ViewPagerSlide viewPager;
    /**
     * push is the follow toggle: selected means the user follows this warehouse.
     */
    private TextView tabtitle,push;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_store_tab);
        showBack();
        tabtitle = findViewById(R.id.tabtitle);
        push = findViewById(R.id.push);
        // The follow button starts unselected and disabled. Only a successful judgefocus
        // enables it, so the user cannot toggle before the current follow state is known.
        push.setSelected(false);
        viewPager= (ViewPagerSlide) findViewById(R.id.viewpager);
        // Page changes here are driven by the tab clicks in initData, which call setCurrentItem.
        viewPager.setSlide(false);
        name = getIntent().getStringExtra("KEY_NAME");
        warhouseId = getIntent().getStringExtra("KEY_ID");
        tabtitle.setText(name);
        // Both fragments receive the warehouse name from the intent; the first argument (2 and 10)
        // is passed through unchanged.
        CarWait2_0ListFragment calc = CarWait2_0ListFragment.newInstance(2, name);
        fragmentList.add(calc);
        CarCome2_0ListFragment xt = CarCome2_0ListFragment.newInstance(10, name);
        fragmentList.add(xt);
        MyPagerReadAdapter adapter = new MyPagerReadAdapter(getSupportFragmentManager(), this, fragmentList, null);
        viewPager.setAdapter(adapter);
        // A limit of 1 keeps one page on each side alive, so with only two pages both fragments
        // stay created while the user switches tabs.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);
        push.setEnabled(false);
        push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushSetUtil util = new PushSetUtil(App.getContext());
                // Push tags are cleared before every follow change; StoreListActivity sets them
                // again from the full focus list when it reloads after this screen returns
                // RESULT_OK.
                util.setTagAliasAction(null, null, PushSetUtil.ACTION_CLEAN, false);

                // The selected state decides the direction: a followed warehouse is unfollowed
                // through deleteFocus, otherwise followLoc follows it.
                if (push.isSelected()) {
                    showProgressDialog("正在处理...");
                    deleteFocus();
                } else {
                    showProgressDialog("正在处理...");
                    followLoc();
                }
            }
        });

        // initData wires the tab strip first; judgefocus then fetches the follow state that
        // enables the toggle.
        initData();
        judgefocus();
    }

    /**
     * Expects the xttab layout to have exactly two children. Child 0 starts selected to match page
     * 0. A tap on the unselected tab deselects the other, selects itself and moves the pager. A
     * tap on the tab that is already selected does nothing.
     */
    protected void initData() {
        final LinearLayout xttab = (LinearLayout) findViewById(R.id.xttab);
        xttab.getChildAt(0).setSelected(true);
        xttab.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!v.isSelected()) {
                    xttab.getChildAt(1).setSelected(false);
                    v.setSelected(true);
                    viewPager.setCurrentItem(0);
                }
            }
        });
        xttab.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!v.isSelected()) {
                    xttab.getChildAt(0).setSelected(false);
                    v.setSelected(true);
                    viewPager.setCurrentItem(1);
                }
            }
        });
    }

    /**
     * Sends a follow request for the warehouse name. A reply code of 0 means success; any other
     * code shows the server message and leaves the toggle unchanged.
     */
    private void followLoc() {
        LinkedHashMap<String, Object> stringObjectLinkedHashMap = new LinkedHashMap<>();
        RequestBean requestBean = new RequestBean();
        // Without login data the request is still sent, carrying only warehouseName.
        if (UtilityTool.getAdminCLoudLoginParserBean() != null) {//如果有登录信息
            stringObjectLinkedHashMap.put("userId", UtilityTool.getAdminCLoudLoginParserBean().getUserId());
        }
        stringObjectLinkedHashMap.put("warehouseName", name);
        requestBean.setRequestDataMap(stringObjectLinkedHashMap);
        requestBean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.followLoc2_0(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        CloudBaseParserBean bean = (CloudBaseParserBean) paramObject;
                        if (bean == null) {
                            return;
                        }
                        if (bean != null && 0 == bean.getCode()) {//如果成功，更新关注状态
                            push.setSelected(true);
                            // RESULT_OK tells StoreListActivity, which opened this screen with
                            // request code 0, to reload its focus list when this screen closes.
                            setResult(RESULT_OK);
                            EventBus.getDefault().post(new EventBusCarrier("Event_RefreshFHWORKER", null));
                        } else {//如果失败，则提示失败信息
                            Toast.makeText(StoreCarTabActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // A failed request changes nothing, so the toggle keeps its previous state.
                    @Override
                    public void fail() {
                    }
                });
            }
        });
    }
    /**
     * Mirrors followLoc with the same parameters, but calls the unfollow endpoint and clears the
     * toggle on code 0.
     */
    private void deleteFocus() {
        LinkedHashMap<String, Object> stringObjectLinkedHashMap = new LinkedHashMap<>();
        RequestBean requestBean = new RequestBean();
        if (UtilityTool.getAdminCLoudLoginParserBean() != null) {//如果有登录信息
            stringObjectLinkedHashMap.put("userId", UtilityTool.getAdminCLoudLoginParserBean().getUserId());
        }
        stringObjectLinkedHashMap.put("warehouseName", name);
        requestBean.setRequestDataMap(stringObjectLinkedHashMap);
        requestBean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.deleteFocus(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        CloudBaseParserBean bean = (CloudBaseParserBean) paramObject;
                        if (bean == null) {
                            return;
                        }
                        if (bean != null && 0 == bean.getCode()) {//如果成功，更新关注状态
                            push.setSelected(false);
                            setResult(RESULT_OK);
                            EventBus.getDefault().post(new EventBusCarrier("Event_RefreshFHWORKER", null));
                        } else {//如果失败，则提示失败信息
                            Toast.makeText(StoreCarTabActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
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
     * Loads the current follow state. On code 0 it enables the toggle and selects it when isFlag
     * is true. On any other code, or an empty reply, the toggle stays disabled.
     */
    private void judgefocus() {
        showProgressDialog("正在加载...");
        LinkedHashMap<String, Object> stringObjectLinkedHashMap = new LinkedHashMap<>();
        RequestBean requestBean = new RequestBean();
        if (UtilityTool.getAdminCLoudLoginParserBean() != null) {//如果有登录信息
            stringObjectLinkedHashMap.put("userId", UtilityTool.getAdminCLoudLoginParserBean().getUserId());
        }
        stringObjectLinkedHashMap.put("warehouseName", name);
        requestBean.setRequestDataMap(stringObjectLinkedHashMap);
        requestBean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.judgefocus(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        CloudBaseParserBean bean = (CloudBaseParserBean) paramObject;
                        if (bean == null) {
                            return;
                        }
                        if (bean != null && 0 == bean.getCode()) {//如果成功，显示关注状态
                            push.setEnabled(true);
                            UtilityTool.Logcat("是否一关注该仓库：" + bean.isFlag());
                            push.setSelected(bean.isFlag());
                        } else {//如果失败，则提示失败信息
                            Toast.makeText(StoreCarTabActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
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
     * Reads the follow state from the location endpoint. Unlike the other requests here, success
     * is code 200, and a followState of 1 selects the toggle while any other value clears it.
     */
    private void getLocation() {
        LinkedHashMap<String, Object> stringObjectLinkedHashMap = new LinkedHashMap<>();
        RequestBean requestBean = new RequestBean();
        if (UtilityTool.getAdminCLoudLoginParserBean() != null) {
            stringObjectLinkedHashMap.put("userId", UtilityTool.getAdminCLoudLoginParserBean().getUserId());
        }
        // If id contains "y_", its first two characters are dropped, so "y_123" is sent as "123";
        // any other id is sent unchanged.
        stringObjectLinkedHashMap.put("locId", id.contains("y_") ? id.substring(2) : id);
        requestBean.setRequestDataMap(stringObjectLinkedHashMap);
        requestBean.setParseClass(LocationParserBean.class);
        ServerUtil.getLocation(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        LocationParserBean bean = (LocationParserBean) paramObject;
                        if (bean == null) {
                            return;
                        }
                        if (bean != null && 200 == bean.getCode()) {
                            // When data is missing the toggle keeps its current state.
                            if (bean.getData() != null) {
                                push.setSelected(bean.getData().getFollowState() == 1);
                            }
                        } else {
                            Toast.makeText(StoreCarTabActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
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
     * On API 23 and above, fine location is requested at runtime with request code 0, and the
     * answer arrives in onRequestPermissionsResult. If the permission is already granted, or on
     * older versions, location starts at once.
     */
    private void quanxian() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //验证是否许可权限
            String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
            if (checkSelfPermission(permissions[0])
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, 0);
            } else {
                initLocation();
            }
        } else {
            initLocation();
        }
    }


    /**
     * Creates the client, applies getDefaultOption and attaches locationListener before
     * startLocation, so no fix can arrive without a listener.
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
            startLocation();
        } catch (Exception e) {
        }
    }

    /**
     * Both stay null until initLocation runs and return to null in destroyLocation; stopLocation
     * checks for null before using the client.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * 启动定位
     */
    private void startLocation() {
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 默认的定位参数
     *
     */
    private AMapLocationClientOption getDefaultOption() {
        // Builds continuous high-accuracy settings: a fix every 40 s with a 30 s network timeout
        // and a reverse-geocoded address.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setMockEnable(false);
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setGpsFirst(false);//不优先使用gps
        mOption.setHttpTimeOut(30000);//网络请求超时时间为30秒
        mOption.setInterval(40000);//定位间隔为40秒
        mOption.setNeedAddress(true);//返回逆地理地址信息
        mOption.setOnceLocation(false);//持续定位
        mOption.setOnceLocationLatest(false);//不等待wifi刷新
        // This setter is static, so the HTTP protocol applies to the location library as a whole,
        // not only to this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//网络请求使用HTTP协议
        mOption.setSensorEnable(false);//不使用传感器
        mOption.setWifiScan(true); //开启wifi扫描
        mOption.setLocationCacheEnable(true); //使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//逆地理信息使用默认语言
        return mOption;
    }

    /**
     * Updates stop whenever the screen leaves view; the client object itself is kept until
     * onDestroy.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopLocation();
    }
    /**
     * 停止定位
     */
    private void stopLocation(){
        // 停止定位
        if(locationClient!=null){
            locationClient.stopLocation();
        }

    }

    /**
     * 销毁定位
     */
    private void destroyLocation(){
        // Clearing both fields after onDestroy makes later stopLocation or destroyLocation calls
        // do nothing.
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

    //声明定位回调监听器
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                //解析定位结果
                if (loc.getErrorCode() == 0) {
                    UtilityTool.Logcat("定位成功：");
                    EventBus.getDefault().post(new EventBusCarrier("Event_CarInfoAddress_Refresh", new LatLng(loc.getLatitude(), loc.getLongitude())));
                } else {
                    UtilityTool.Logcat("定位失败，loc is null");
                    //定位失败
                }
            }
        }
    };



    /**
     * Request code 0 matches the request made in quanxian. A grant starts location. A denial, or
     * an empty result array, shows the tip dialog with type 17.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) {
            if (grantResults.length >0  && grantResults[0]== PackageManager.PERMISSION_GRANTED) {
                UtilityTool.Logcat("Result权限被允许"+grantResults[0]);
                initLocation();
            }else {
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(17);
            }
        }
    }

    /**
     * Type -1 opens the dialog that points to the GPS settings; any other type opens the
     * permission tip dialog.
     */
    @Override
    protected void onNotShowRequestPermission(int permessonType) {
        if (permessonType == -1) {
            Dialog dialog1 = DialogUtil.showSelfDefineViewDialogCenter(StoreCarTabActivity.this, R.layout.reldialog);
            dialog1.show();
            setDialogClick(dialog1,"为了给您更精确的定位，请开启Gps");
        } else {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(StoreCarTabActivity.this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, permessonType);
        }

    }

    /**
     * The confirm button is relabelled and, when tapped, dismisses the dialog and opens the system
     * location-source settings with GPS_REQUEST_CODE; cancel only dismisses the dialog.
     */
    private void setDialogClick(final Dialog dialog, String tip) {
        Button cancle = (Button) dialog.findViewById(R.id.cancel_action);
        Button yes = (Button) dialog.findViewById(R.id.OkBtn);
        TextView content = (TextView) dialog.findViewById(R.id.content);
        yes.setText("去设置");
        content.setText(tip);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(locationIntent, GPS_REQUEST_CODE);
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Request code for the location settings screen opened from setDialogClick.
     */
    private int GPS_REQUEST_CODE = 10;

    private void setTipDialog(Dialog dialog, int permessonType) {
        TextView Tipdes = (TextView) dialog.findViewById(R.id.Tipdes);
        // Only type 17 gets a text; any other type leaves the layout's default tip.
        if (permessonType == 17) {
            Tipdes.setText("您的App的定位权限被拒绝，无法获取位置信息,请前往——设置>>更多应用>>已下载>>" + getResources().getString(R.string.app_name) + ">>权限管理，允许定位权限");
        }
    }
    /**
     * Handles results only on RESULT_OK. KEY_TYPE defaults to 0. Request code 0 targets the boat
     * name and 1 the boat owner. Type 0 puts the whole value into that one field; any other type
     * splits a value such as "A/B" into name "A" and owner "B". Nothing is written when the view
     * for that request code is null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            int type = data.getIntExtra("KEY_TYPE", 0);
            String values = data.getStringExtra("KEY_VALUE");
            ids = data.getStringExtra("KEY_ID");
            UtilityTool.Logcat("type:" + type + "------value" + values);
            switch (requestCode) {
                case 0:
                    if (null != boatname) {
                        if (type == 0) {
                            boatname.setText(values);
                        } else {
                            boatname.setText(values.split("/")[0]);
                            boatowner.setText(values.split("/")[1]);
                        }
                    }
                    break;
                case 1:
                    if (null != boatowner) {
                        if (type == 0) {
                            boatowner.setText(values);
                        } else {
                            boatname.setText(values.split("/")[0]);
                            boatowner.setText(values.split("/")[1]);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void showToastShort(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyLocation();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the rightImg view with the given image and click handler.
     */
    @Override
    protected void showRightImg(int resId, View.OnClickListener listener) {
        ImageView img = (ImageView) findViewById(R.id.rightImg);
        img.setVisibility(View.VISIBLE);
        img.setImageResource(resId);
        img.setOnClickListener(listener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(EventBusCarrier carrier) {
    }
}
