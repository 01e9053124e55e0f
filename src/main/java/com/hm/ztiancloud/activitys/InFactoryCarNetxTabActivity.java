/*
 * Hosts two list screens for one location: cars waiting to enter and cars already in the factory.
 * They sit in a pager that cannot be swiped and are switched by two tab views, alongside a push
 * toggle that follows or unfollows the location on the server. onCreate reads KEY_ID and KEY_NAME,
 * builds both fragments in a fixed order, wires the tabs, then calls getLocation so the toggle
 * shows the server's follow state. A toggle click sends the opposite state through followLoc and,
 * on success, reads the state back rather than flipping it locally. The location client reports
 * each fix as an EventBus event; it is stopped in onStop and released in onDestroy, together with
 * the EventBus unregistration.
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
import com.hm.ztiancloud.fragemnts.CarComeListFragment;
import com.hm.ztiancloud.fragemnts.CarWaitListFragment;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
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
 * 在厂车Tab
 */
public class InFactoryCarNetxTabActivity extends BasicFragmentActivity {

    private TextView tabtitle;
    private TextView push;
    private ViewPagerSlide viewPager;
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * id comes from KEY_ID; it filters both fragments and, with a "y_" prefix removed, becomes the
     * locId of every server request, so the caller must supply it.
     */
    private String id, name;
    private TextView boatname;//船名
    private FrameLayout empty_lay;
    private TextView boatowner;//老板名字
    /**
     * Set from the KEY_ID extra of any RESULT_OK result delivered to onActivityResult.
     */
    private String ids;

    @Override
    public void showToastShort(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; registering is accepted because the class declares
        // the @Subscribe method updateUI.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_store_tab);
        showBack();
        showRightBtn("地图",new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        tabtitle = (TextView) findViewById(R.id.tabtitle);
        push = (TextView) findViewById(R.id.push);
        // Starts unselected; getLocation later sets it from the server's followState.
        push.setSelected(false);
        viewPager = (ViewPagerSlide) findViewById(R.id.viewpager);
        // Swiping is off, so pages change only through the tab clicks in initData, which keeps the
        // tab highlight and the page in step.
        viewPager.setSlide(false);
        id = getIntent().getStringExtra("KEY_ID");
        name = getIntent().getStringExtra("KEY_NAME");
        tabtitle.setText(name);

        //待进车界面
        CarWaitListFragment carWaitListFragment = CarWaitListFragment.newInstance(2, id);
        fragmentList.add(carWaitListFragment);

        //在厂车界面
        CarComeListFragment carComeListFragment = CarComeListFragment.newInstance(10, id);
        // Added second, so it is page 1.
        fragmentList.add(carComeListFragment);

        //设置adapter
        MyPagerReadAdapter myPagerAdapter = new MyPagerReadAdapter(getSupportFragmentManager(), this, fragmentList, null);
        viewPager.setAdapter(myPagerAdapter);
        // With only two pages, a limit of 1 keeps both fragments alive once created.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);
        //定位推送接口
        push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog opens before the request so the user sees that the toggle is
                // being processed.
                showProgressDialog("正在处理...");
                followLoc();
            }
        });
        initData();
        // Called after the tabs are wired; it fetches the initial follow state for the toggle.
        getLocation();
    }

    /**
     * Wires the first two children of xttab as tabs; the layout must have at least two children. A
     * click only acts when the tapped tab is not already selected: it clears the other tab,
     * selects itself and moves the pager to the matching index.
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
     * Sends a follow or unfollow request for this location. On code 200 it calls getLocation, so
     * push changes only after the server confirms. Any other code shows the server message, and a
     * null parsed result or a failure leaves the toggle unchanged.
     */
    private void followLoc() {
        LinkedHashMap<String, Object> allParams = new LinkedHashMap<>();
        RequestBean requestBean = new RequestBean();
        // userId is added only when a login bean exists; otherwise the request goes without it.
        if (UtilityTool.getAdminCLoudLoginParserBean() != null) {
            allParams.put("userId", UtilityTool.getAdminCLoudLoginParserBean().getUserId());
        }

        // The first two characters are dropped when id contains "y_", e.g. "y_123" becomes "123",
        // while "123" is sent unchanged.
        allParams.put("locId", id.contains("y_") ? id.substring(2) : id);
        // Sends the opposite of the current toggle: unselected gives 1, selected gives 0.
        allParams.put("folState", !push.isSelected() ? 1 : 0);
        requestBean.setRequestDataMap(allParams);
        requestBean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.followLoc(requestBean, new DataCallbackListener() {

            @Override
            public void processData(int paramInt, final Object paramObject) {
                // The status int and the parsed object are handed to RunMainThread; the UI work
                // happens in Success.
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {

                        CloudBaseParserBean cloudBaseParserBean = (CloudBaseParserBean) paramObject;
                        if (cloudBaseParserBean == null) {
                            return;
                        }
                        // Only code 200 counts as success.
                        if (cloudBaseParserBean != null && 200 == cloudBaseParserBean.getCode()) { //请求成功
                            getLocation();
                        } else {
                            Toast.makeText(InFactoryCarNetxTabActivity.this, cloudBaseParserBean.getMessage(), Toast.LENGTH_SHORT).show();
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
     * Reads the follow state for locId. A followState of 1 selects push, and any other value
     * deselects it. A null data part leaves push as it was, and a non-200 code shows the server
     * message.
     */
    private void getLocation() {
        LinkedHashMap<String, Object> allParams = new LinkedHashMap<>();
        RequestBean requestBean = new RequestBean();
        if (UtilityTool.getAdminCLoudLoginParserBean() != null) {
            allParams.put("userId", UtilityTool.getAdminCLoudLoginParserBean().getUserId());
        }
        allParams.put("locId", id.contains("y_") ? id.substring(2) : id);
        requestBean.setRequestDataMap(allParams);
        requestBean.setParseClass(LocationParserBean.class);
        ServerUtil.getLocation(requestBean, new DataCallbackListener() {

            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {

                        LocationParserBean locBean = (LocationParserBean) paramObject;
                        if (locBean == null) {
                            return;
                        }
                        if (locBean != null && 200 == locBean.getCode()) { //请求成功
                            if (locBean.getData() != null) {
                                //设置是否选中
                                push.setSelected(locBean.getData().getFollowState() == 1 ? true : false);
                            }
                        } else {
                            Toast.makeText(InFactoryCarNetxTabActivity.this, locBean.getMessage(), Toast.LENGTH_SHORT).show();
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
     * On API 23 and later, requests ACCESS_FINE_LOCATION with request code 0 when it is not
     * granted, and the answer arrives in onRequestPermissionsResult. If it is already granted, or
     * on older versions where permissions come with installation, location starts at once.
     */
    private void quanxian() {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.M) {
            String Permission = Manifest.permission.ACCESS_FINE_LOCATION;
            String[] Per = {Permission};
            if ((checkSelfPermission(Permission) != PackageManager.PERMISSION_GRANTED)) {
                /** 申请请求权限 */
                requestPermissions(Per, 0);
            } else {
                initLocation();
            }
        } else {
            initLocation();
        }
    }

    /**
     * 定位相关
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Request code for the system location settings screen; onActivityResult matches only 0 and 1,
     * so its result falls to the default branch.
     */
    private int GPS_REQUEST_CODE = 10;

    /**
     * Builds the client on the application context, applies the default options and listener, then
     * starts it. An exception here is swallowed, and the null checks in stopLocation and
     * destroyLocation cover a client that was never built.
     */
    private void initLocation() {
        //初始化client
        try {
            locationClient = new AMapLocationClient(this.getApplicationContext());
            locationOption = getDefaultOption();
            locationClient.setLocationOption(locationOption);
            locationClient.setLocationListener(locationListener);
            startLocation();
        } catch (Exception e) {
        }
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // Needs the client created in initLocation.
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setGpsFirst(false);//设置gps不优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间为30秒
        mOption.setInterval(40000);//设置定位间隔为40秒
        mOption.setNeedAddress(true);//设置返回逆地理地址信息
        mOption.setOnceLocation(false);//设置持续定位
        mOption.setOnceLocationLatest(false);//设置不等待wifi刷新
        // A static setter, so the HTTP protocol applies to the location library as a whole, not
        // only to this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //设置网络请求的协议为HTTP
        mOption.setSensorEnable(false);//设置不使用传感器
        mOption.setWifiScan(true); //设置开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//设置逆地理信息的语言为默认语言
        return mOption;
    }

    /**
     * 定位监听
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {
                if (location.getErrorCode() == 0) {
                    UtilityTool.Logcat("定位成功：");
                    EventBus.getDefault().post(new EventBusCarrier("Event_CarInfoAddress_Refresh", new LatLng(location.getLatitude(),location.getLongitude())));
                } else {
                    UtilityTool.Logcat("定位失败，loc is null");
                }
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Stops updates when the activity is no longer visible; the client itself is released only
        // in onDestroy.
        stopLocation();
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        // 停止定位
        if (null != locationClient) {
            locationClient.stopLocation();
        }
    }

    /**
     * 销毁定位
     */
    private void destroyLocation() {
        if (null != locationClient) {
            locationClient.onDestroy();
            // Both fields are cleared so that later stop or destroy calls skip the released
            // client.
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * Handles only request code 0, from quanxian. A grant starts location; an empty result array,
     * as from a cancelled request, counts as a denial and shows tip 17.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
                    initLocation();
                } else {
                    UtilityTool.Logcat("Result权限被拒绝");
                    onNotShowRequestPermission(17);
                }
            default:
                break;
        }

    }

    /**
     * A request of -1 shows the GPS dialog with a settings button; any other value shows the
     * generic tip dialog, which setTipDialog fills with text only for 17.
     */
    @Override
    protected void onNotShowRequestPermission(int request) {
        if (request == -1) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(InFactoryCarNetxTabActivity.this, R.layout.reldialog);
            dialog.show();
            setDialogClick(dialog, "为了给您更精确的定位，请开启Gps");

        } else {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(InFactoryCarNetxTabActivity.this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, request);
        }
    }

    /**
     * OK dismisses the dialog and opens the system location source settings with GPS_REQUEST_CODE;
     * cancel only dismisses.
     */
    private void setDialogClick(final Dialog dialog, final String message) {
        Button cancel = (Button) dialog.findViewById(R.id.cancel_action);
        Button ok = (Button) dialog.findViewById(R.id.OkBtn);
        TextView content = (TextView) dialog.findViewById(R.id.content);
        ok.setText("去设置");
        content.setText(message);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, GPS_REQUEST_CODE);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void setTipDialog(final Dialog dialog, int request) {
        TextView tipdes = (TextView) dialog.findViewById(R.id.Tipdes);
        // For other request values the layout's own text stays.
        if (request == 17) {
            tipdes.setText("您的App的定位权限被拒绝，无法获取位置信息,请前往——设置>>更多应用>>已下载>>" + getResources().getString(R.string.app_name) + ">>权限管理，允许定位权限");
        }
    }

    /**
     * Only RESULT_OK is processed, and data must then be present. Request 0 targets boatname and
     * request 1 targets boatowner. Type 0 writes the value into that one field; any other type
     * splits it on "/", so "Name/Owner" puts "Name" in boatname and "Owner" in boatowner. The null
     * checks skip the update when the views are absent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            int type = data.getIntExtra("KEY_TYPE", 0);
            String value = data.getStringExtra("KEY_VALUE");
            ids = data.getStringExtra("KEY_ID");
            UtilityTool.Logcat("type:" + type + "------value" + value);
            switch (requestCode) {
                case 0:
                    if (boatname != null) {
                        if (type == 0) {
                            boatname.setText(value);
                        } else {
                            boatname.setText(value.split("/")[0]);
                            boatowner.setText(value.split("/")[1]);
                        }
                    }
                    break;
                case 1:
                    if (boatowner != null) {
                        if (type == 0) {
                            boatowner.setText(value);
                        } else {
                            boatname.setText(value.split("/")[0]);
                            boatowner.setText(value.split("/")[1]);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void showRightImg(int imageResoure, View.OnClickListener onClickListener) {
        // Uses this layout's rightImg view, made visible with the given image and listener.
        final ImageView iv_img = (ImageView) findViewById(R.id.rightImg);
        iv_img.setVisibility(View.VISIBLE);
        iv_img.setImageResource(imageResoure);
        iv_img.setOnClickListener(onClickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyLocation();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread and has an empty body; it is what gives this class a subscriber
     * method for the register call in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(EventBusCarrier event) {
    }
}
