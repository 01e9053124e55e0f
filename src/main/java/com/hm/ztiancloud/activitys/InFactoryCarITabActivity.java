/*
 * Shows three pages of CarInFactoryListFragment in a pager, switched only by three tab views, and
 * runs continuous AMap location updates. Each successful fix is posted on the default EventBus as
 * a LatLng with the key "Event_CarInfoAddress_Refresh". On API 23+ the location client is created
 * only after fine-location permission is granted. Updates stop in onStop, restart in onRestart,
 * and the client is destroyed in onDestroy, where the EventBus registration is also removed.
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
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.LatLng;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.adapters.MyPagerReadAdapter;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.fragemnts.CarInFactoryListFragment;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.wegits.ViewPagerSlide;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InFactoryCarITabActivity extends BasicFragmentActivity {
    private TextView tabtitle, boatname, boatowner;
    /**
     * Written from the KEY_ID extra of any OK result in onActivityResult.
     */
    private String ids;
    private ViewPagerSlide viewPager;
    private List<Fragment> fragmentList = new ArrayList<>();
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * Request code used when opening the system location settings from the GPS dialog.
     */
    private int GPS_REQUEST_CODE = 10;
    private FrameLayout empty_lay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus refuses to register a class that has no @Subscribe method, so the empty
        // updateUI below must stay while this call remains; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_infactory_tab);
        showBack();
        // Null when the caller added no KEY_FROM extra; decides what the right button does.
        String from = getIntent().getStringExtra("KEY_FROM");
        showRightBtn("地图", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a KEY_FROM extra this screen simply closes. Without one it opens
                // FhMapModeActivity and passes its own class name as that screen's KEY_FROM.
                if (UtilityTool.isNotNull(from)){
                    finish();
                }else {
                    startActivity(new Intent(InFactoryCarITabActivity.this, FhMapModeActivity.class).putExtra("KEY_FROM", InFactoryCarITabActivity.class.getName()));
                }
            }
        });
        // Both privacy calls come before quanxian(), because quanxian() may build the
        // AMapLocationClient right away and the SDK checks these flags when the client is created.
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);
        quanxian();

        tabtitle = findViewById(R.id.tabtitle);
        viewPager = findViewById(R.id.viewpager);
        empty_lay = findViewById(R.id.empty_lay);
        // Pages change only through the tab clicks set up in initData.
        viewPager.setSlide(false);
        // Page order must match the child order of the xttab layout: tab child i selects page i.
        CarInFactoryListFragment carInFactoryFragment = CarInFactoryListFragment.newInstance(2, "");
        fragmentList.add(carInFactoryFragment);

        CarInFactoryListFragment outTimeFragment = CarInFactoryListFragment.newInstance(10, "");
        fragmentList.add(outTimeFragment);

        CarInFactoryListFragment outFactoryFragment = CarInFactoryListFragment.newInstance(1, "");
        fragmentList.add(outFactoryFragment);

        MyPagerReadAdapter adapter = new MyPagerReadAdapter(getSupportFragmentManager(), this, fragmentList, null);
        viewPager.setAdapter(adapter);
        // A limit of 2 keeps all three pages alive, the current one plus two others, so switching
        // tabs does not recreate fragments.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        initData();
    }

    protected void initData() {
        final LinearLayout xttab = findViewById(R.id.xttab);
        // Matches setCurrentItem(0) so the first tab starts highlighted.
        xttab.getChildAt(0).setSelected(true);
        xttab.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click on the tab that is already selected does nothing. Otherwise the handler
                // clears the other two tabs so exactly one stays selected.
                if (!view.isSelected()) {
                    xttab.getChildAt(1).setSelected(false);
                    xttab.getChildAt(2).setSelected(false);
                    view.setSelected(true);
                    viewPager.setCurrentItem(0);
                }
            }
        });

        xttab.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!view.isSelected()) {
                    xttab.getChildAt(0).setSelected(false);
                    xttab.getChildAt(2).setSelected(false);
                    view.setSelected(true);
                    viewPager.setCurrentItem(1);
                }
            }
        });

        xttab.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!view.isSelected()) {
                    xttab.getChildAt(0).setSelected(false);
                    xttab.getChildAt(1).setSelected(false);
                    view.setSelected(true);
                    viewPager.setCurrentItem(2);
                }
            }
        });

    }

    private void quanxian() {
        // Before API 23, permissions are granted at install, so location starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  //判断是否为android6.0系统版本，如果是，需要动态添加权限
            String[] perms = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            if (checkSelfPermission(perms[0]) != PackageManager.PERMISSION_GRANTED) {// 没有权限，申请权限。
                // Request code 0 is the value onRequestPermissionsResult checks for.
                requestPermissions(perms, 0);
            } else {
                // 已有权限，直接定位
                initLocation();
            }
        } else {
            // 系统低于6.0直接执行
            initLocation();
        }
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // Any exception ends setup without a message. The null checks in onRestart, stopLocation
        // and destroyLocation then treat a client that was never built as absent.
        try {
            //初始化client
            locationClient = new AMapLocationClient(getApplicationContext());
            locationOption = getDefaultOption();
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            //// 设置定位监听
            locationClient.setLocationListener(locationListener);
            // startLocation sets the option again before starting, so it also works after a stop
            // in onStop.
            startLocation();
        } catch (Exception e) {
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
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // A timeout of 30000 ms is 30 s. Because setOnceLocation is false, a new fix is requested
        // every 40000 ms, or 40 s, until stopLocation runs.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setMockEnable(false);//位置是否模拟使用
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setGpsFirst(false);//设置是否gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        mOption.setInterval(40000);//设置定位间隔
        mOption.setNeedAddress(true);//设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);//设置是否只定位一次
        mOption.setOnceLocationLatest(false);//设置是否等待设备wifi刷新
        // This setter is static, so the HTTP protocol applies to every client, not just to this
        // option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        mOption.setSensorEnable(false);//设置是否使用传感器
        mOption.setWifiScan(true); //设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置是否使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//设置逆地理信息的语言
        return mOption;
    }

    /**
     * 定位监听
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {
                // An error code of 0 means success. Any other code is only logged and no event is
                // posted.
                if (location.getErrorCode() == 0) {
                    UtilityTool.Logcat("定位成功：");
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    // Subscribers elsewhere receive this position; this activity's own updateUI
                    // also receives it but ignores it.
                    EventBus.getDefault().post(new EventBusCarrier("Event_CarInfoAddress_Refresh", latLng));
                } else {
                    UtilityTool.Logcat("定位失败，loc is null");
                }

            }
        }
    };

    /**
     * onRestart runs only after an earlier onStop, so this resumes the updates that onStop halted.
     * On the first launch, initLocation starts them instead.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (locationClient != null) {
            startLocation();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopLocation();
    }

    private void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();//停止当前的定位请求
        }
    }

    /**
     * Clearing both fields turns any later stop or restart into a no-op.
     */
    private void destroyLocation() {
        if (null != locationClient) {
            // 销毁定位客户端并释放参数
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On denial, code 17 is passed on, and setTipDialog picks its permission message by that
        // code.
        if (requestCode == 0) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
                // 获取到权限，作相应处理
                initLocation();
            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                // 没有获取到权限，做特殊处理
                onNotShowRequestPermission(17);
            }
        }
    }

    @Override
    protected void onNotShowRequestPermission(int code) {
        // Code -1 shows a GPS prompt with a button that opens location settings. Any other code
        // shows the tip dialog.
        if (code == -1) {
            final Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(InFactoryCarITabActivity.this, R.layout.reldialog);
            dialog.show();
            setDialogClick(dialog, "为了给您更精确的定位，请开启Gps");
        } else {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(InFactoryCarITabActivity.this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, code);
        }
    }

    private void setDialogClick(Dialog dialog, String tip) {
        Button cancel_action = dialog.findViewById(R.id.cancel_action);
        Button OkBtn = dialog.findViewById(R.id.OkBtn);
        TextView content = dialog.findViewById(R.id.content);
        OkBtn.setText("去设置");
        content.setText(tip);
        OkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // The switch in onActivityResult handles only request codes 0 and 1, so returning
                // with code 10 does not reach either case.
                startActivityForResult(intent, GPS_REQUEST_CODE);
            }
        });

        cancel_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void setTipDialog(Dialog dialog, int code) {
        TextView Tipdes = dialog.findViewById(R.id.Tipdes);
        // Only code 17 sets text; any other code leaves the layout's own text in place.
        if (code == 17) {
            Tipdes.setText("您的App的定位权限被拒绝，无法获取位置信息," +
                    "请前往——设置>>更多应用>>已下载>>"+getResources().getString(R.string.app_name)+">>权限管理，允许定位权限");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A type of 0 means the whole value goes to a single field. Any other type expects
            // "name/owner": for example, "A/B" sets boatname to "A" and boatowner to "B". This
            // needs at least one slash.
            int type = data.getIntExtra("KEY_TYPE", 0);
            String value = data.getStringExtra("KEY_VALUE");
            ids = data.getStringExtra("KEY_ID");
            UtilityTool.Logcat("type:" + type + "------value" + value);
            switch (requestCode) {
                // Request code 1 fills the owner field and request code 0 fills the name field;
                // other request codes change nothing.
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
            }
        }
    }

    @Override
    public void showToastShort(String conteng) {
        // Shows a short toast in this activity's context.
        Toast.makeText(this, conteng, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the location client after super.onDestroy releases the SDK resources.
        // Unregistering afterwards stops event delivery to this finished activity.
        destroyLocation();
        EventBus.getDefault().unregister(this);
    }

    // 接收eventbus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(EventBusCarrier object) {
    }

    @Override
    protected void showRightImg(int imgres, View.OnClickListener onclick) {
        // Uses the rightImg view in this activity's layout and makes it visible before attaching
        // the icon and click handler.
        ImageView imageView = findViewById(R.id.rightImg);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(imgres);
        imageView.setOnClickListener(onclick);
    }
}
