/*
 * Shows a worker-center count for one boat port and lets the user pick that port by hand or have
 * it chosen from the device location. init wires the click handlers and starts loading up to 100
 * ports into portresult. The port chooser and the nearest-port search only do anything once that
 * list has arrived. Both paths set portId and portName, then call workercount, whose reply
 * refreshUI writes into wth_nums_tv. A location fix starts only when the EventBus event
 * Event_REFRESHBoatLocationUI arrives, and a manual pick (selport) stops later fixes from
 * overriding the chosen port.
 */
package com.hm.ztiancloud.fragemnts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.hm.ztiancloud.activitys.SelectInBoatThdActivity;
import com.hm.ztiancloud.activitys.SjRuningThActivity;
import com.hm.ztiancloud.domains.BoatPortListBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.WorkerCenterNumsBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.webpage.BrowserActivity;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the selected port, the loaded port list and a lazily built AMap location client for the
 * fragment's lifetime.
 */
public class FragmentBoatWorkerCenter extends Fragment {
    /**
     * index comes from the fragment arguments and is read only in debug log lines.
     */
    private int index, lastItem;
    private String state;
    private TextView wth_nums_tv;
    /**
     * isViewCreate and isViewVisible gate lazyLoad. selport is set to true by a manual pick in the
     * chooser dialog and is never cleared in this class.
     */
    private boolean isViewVisible,isViewCreate,selport;

    private TextView selmatou;
    private int jxzCount = 0;
    //默认选择港区id
    private String portId;
    /**
     * Passed on to SelectInBoatThdActivity together with portId. Both stay null until a port is
     * picked or located.
     */
    private String portName;
    /**
     * Stays null until the port list reply is stored on the UI thread, and it is also stored as
     * null when that reply has no parsed object.
     */
    private BoatPortListBean portresult;


    //===============================================地图=====================================================================
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Created on the first initLocation call, reused after that, and destroyed and set back to
     * null in onDestroy.
     */
    private AMapLocationClient mlocationClient;
    private boolean refreshLocation = false;
    /**
     * Last successful non-mock fix. Only the nearest-port search reads it.
     */
    private LatLng latLng;

    /**
     * Puts index and state into the arguments Bundle rather than into fields, so the framework
     * hands them back when it recreates the fragment.
     */
    public static FragmentBoatWorkerCenter newInstance(int index, String state) {
        FragmentBoatWorkerCenter fragment = new FragmentBoatWorkerCenter();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString("state", state);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, index keeps its default 0 and state stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            index = bundle.getInt("index");
            state = bundle.getString("state");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_boat_worker_center, container, false);
        init(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered with each view. Unregistration runs in both onDestroyView and onDestroy.
        EventBus.getDefault().register(this);
        Log.d("test", "onViewCreated===================================" + index);
        isViewCreate = true;
        // lazyLoad only logs here, and only when a visible hint was received before the view was
        // created.
        lazyLoad();
    }


    /**
     * Only records visibility and does not call lazyLoad, so a hint that arrives after the view
     * exists triggers nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("test", "setUserVisibleHint===================================" + index + isVisibleToUser);
        if (isVisibleToUser) {
            isViewVisible = true;
        } else {
            isViewVisible = false;
        }
    }

    private void lazyLoad() {
        if (isViewCreate && isViewVisible) {
            Log.d("test", "lazyLoad===================================" + index);
        }
    }

    //================================================初始化========================================
    private void init(View rootview) {
        // The privacy display and consent state is reported to the map SDK here, before
        // initLocation can construct an AMapLocationClient.
        MapsInitializer.updatePrivacyShow(getActivity(), true, true);
        MapsInitializer.updatePrivacyAgree(getActivity(), true);
        FrameLayout guidelayout = (FrameLayout) rootview.findViewById(R.id.guidelay);
        LinearLayout sel_thd_lay = (LinearLayout) rootview.findViewById(R.id.sel_thd_lay);
        LinearLayout fline_lay = (LinearLayout) rootview.findViewById(R.id.finishlay);
        wth_nums_tv = rootview.findViewById(R.id.wth_nums_tv);
        selmatou = rootview.findViewById(R.id.selmatou);
        selmatou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until portList has stored a result, a tap only shows a toast instead of opening
                // the chooser.
                if (portresult != null) {
                    // Dialog item positions match list positions, so tapping item 2 takes the id
                    // and name from getData().get(2).
                    final CharSequence[] items = new CharSequence[portresult.getData().size()];
                    for (int i = 0; i < portresult.getData().size(); i++) {
                        items[i] = portresult.getData().get(i).getName();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("选择码头");
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            selmatou.setText(Html.fromHtml(String.valueOf(items[item])
                                    + "<font color='#00A0EB'>【选择】</font>"));
                            // Marks the choice as manual so the location listener will not replace
                            // it.
                            selport = true;
                            portId = portresult.getData().get(item).getId();
                            portName = portresult.getData().get(item).getName();
                            // Asks for the count of the newly chosen port, and the reply updates
                            // wth_nums_tv.
                            workercount(portId);
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    showToastShort("没有可选码头");
                }
            }
        });
        //使用指南
        guidelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra("title", "使用指南");
                Uri data = Uri.parse("https://portal.example/#/totalhelp");
                intent.setData(data);
                startActivity(intent);
            }
        });
        //选择艇户
        sel_thd_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // portId and portName are sent as they are, so they are null if no port has been
                // picked or located yet.
                getActivity().startActivity(new Intent(getActivity(), SelectInBoatThdActivity.class)
                        .putExtra("KEY_STATUS", 0)
                        .putExtra("KEY_ID", portId)
                        .putExtra("KEY_NAME", portName));
            }

            private void setSjOptionDialog(Dialog dialog) {
                Button confirm = (Button) dialog.findViewById(R.id.okBtn);
                ImageView close = (ImageView) dialog.findViewById(R.id.close);
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().startActivity(new Intent(getActivity(), SjRuningThActivity.class)
                                .putExtra("KEY_STATUS", 1));
                        dialog.dismiss();
                    }
                });
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }

        });
        //已完成订单
        fline_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the port id is passed here, with status 3, and it may still be null.
                getActivity().startActivity(new Intent(getActivity(), SelectInBoatThdActivity.class)
                        .putExtra("KEY_STATUS", 3).putExtra("KEY_ID", portId));
            }
        });

        //获取港区
        portList();
    }

    /**
     * Sends portId to the worker-count endpoint and handles the reply on the UI thread. A non-200
     * status posts Event_Server_ERROR but does not stop the handling. A null parsed bean clears
     * the stored cookie and shows a login-failed toast. Only a bean whose own code is 200 reaches
     * refreshUI.
     */
    private void workercount(String portid) {
        LinkedHashMap hashMap = new LinkedHashMap();
        RequestBean requestBean = new RequestBean();
        hashMap.put("portId", portid);
        requestBean.setRequestDataMap(hashMap);
        requestBean.setParseClass(WorkerCenterNumsBean.class);
        ServerUtil.workercount(requestBean, new DataCallbackListener() {

            @Override
            public void processData(int paramInt, final Object paramObject) {
                if (paramInt != 200) {
                    EventBus.getDefault().post(new EventBusCarrier("Event_Server_ERROR", null));
                }
                // If the fragment is no longer attached, the reply is dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WorkerCenterNumsBean movingRoadBeans = (WorkerCenterNumsBean) paramObject;
                        if (movingRoadBeans == null) {
                            UtilityTool.removeValueFromMainSP(App.getContext(), "SP_MAIN_Cookie");
                            showToastShort("登录失败");
                        }
                        // The null check comes again because the branch above does not return.
                        if (movingRoadBeans != null && 200 == movingRoadBeans.getCode()) {
                            refreshUI(movingRoadBeans);
                        }
                    }
                });
            }
        });
    }

    /**
     * Requests page 1 with a limit of 100, so the chooser and the nearest-port search work only on
     * that first page.
     */
    private void portList() {
        LinkedHashMap hashMap = new LinkedHashMap();
        hashMap.put("limit", 100);
        hashMap.put("page", 1);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(hashMap);
        requestBean.setParseClass(BoatPortListBean.class);
        ServerUtil.portList(requestBean, new DataCallbackListener() {

            @Override
            public void processData(int paramInt, final Object paramObject) {
                if (paramInt != 200) {
                    EventBus.getDefault().post(new EventBusCarrier("Event_Server_ERROR", null));
                }
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Assigned on the UI thread, where the chooser click handler reads it.
                            portresult = (BoatPortListBean) paramObject;
                        }
                    });
                }

            }
        });
    }


    /**
     * Shows the C1 value as text, so C1 = 5 displays "5". A reply without data shows the
     * placeholder text instead.
     */
    private void refreshUI(WorkerCenterNumsBean result) {
        if (result.getData() != null) {
            wth_nums_tv.setText(result.getData().getC1() + "");
        } else {
            wth_nums_tv.setText("无");
        }
    }

    public void showToastShort(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Of the matched event types, only Event_REFRESHBoatLocationUI does
     * anything, and it starts a new location fix.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListViewUI(EventBusCarrier event) {
        if (event == null) return;
        if (event.getEventType().equals("Event_Close_Activity")) {

        } else if (event.getEventType().equals("Event_WJC_Close_Th")) {

        } else if (event.getEventType().equals("Event_Close_Th")) {

        } else if (event.getEventType().equals("Event_YCC_Close_Th")) {

        } else if (event.getEventType().equals("Event_REFRESHUI")) {

        } else if (event.getEventType().equals("Event_REFRESHBoatLocationUI")) {
            initLocation();
        }
    }

    /**
     * Builds and configures the client only on the first call, then starts a fix on every call.
     * Any exception, including one from the client constructor, is only logged, so no fix is
     * requested and the port label stays unchanged.
     */
    private void initLocation() {
        try {
            if (mlocationClient == null) {
                mlocationClient = new AMapLocationClient(getActivity()); //初始化定位
                mLocationOption = getDefaultOption();
                mlocationClient.setLocationOption(mLocationOption);
                mlocationClient.setLocationListener(locationListener);//设置定位回调监听
            }
            startLocation();
        } catch (Exception e) {
            UtilityTool.Logcat(e.getMessage());
        }

    }

    //	=======================================开始定位=========================================
    private void startLocation() {
        if (mlocationClient != null) {
            // The stored option is applied again before each start, so every fix uses the
            // single-shot settings from getDefaultOption.
            mlocationClient.setLocationOption(mLocationOption);
            //启动定位
            mlocationClient.startLocation();
        }
    }

    //==============================声明AMapLocationListener类，监听定位=========================
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.isFromMockProvider()) {
                    showToastShort("系统检测到您的定位信息异常，请勿虚假定位！");
                } else {
                    if (amapLocation.getErrorCode() == 0) {
                        UtilityTool.Logcat("定位成功：");
                        latLng = new LatLng(amapLocation.getLatitude(),
                                amapLocation.getLongitude());

                        // 选出离当前位置最近的码头
                        if (portresult != null && !portresult.getData().isEmpty()) {
                            BoatPortListBean.BoatPortListItemBean nearportlist = portresult.getData().get(0);
                            // RealDistance takes longitude before latitude for both points, and
                            // every call here follows that order.
                            long bmin = UtilityTool.RealDistance(latLng.longitude, latLng.latitude,
                                    nearportlist.getLng(), nearportlist.getLat());
                            for (BoatPortListBean.BoatPortListItemBean s : portresult.getData()) {
                                long bmin1 = UtilityTool.RealDistance(latLng.longitude, latLng.latitude,
                                        s.getLng(), s.getLat());
                                if (bmin > bmin1) {
                                    nearportlist = s;
                                    bmin = bmin1;
                                }
                            }

                            // The label, portId, portName and the count change only while the
                            // user has not picked a port by hand.
                            if (!selport) {
                                selmatou.setText(Html.fromHtml(nearportlist.getName()
                                        + "<font color='#00A0EB'>【选择】</font>"));
                                portId = nearportlist.getId();
                                portName = nearportlist.getName();
                                workercount(portId);
                            }

                        }

                    } else {
                        UtilityTool.Logcat("定位失败，loc is null");
                        showToastShort("定位失败，loc is null");
                    }
                }

            }
        }
    };


    /**
     * Builds a high-accuracy, single-shot option, so each startLocation call delivers one fix
     * rather than repeating at the 20 s interval.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        // Mock locations are turned off in the client as well, and the listener still checks
        // isFromMockProvider on each fix.
        mOption.setMockEnable(false);
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置高精度定位模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间，单位ms
        mOption.setInterval(20000);//可选，设置发起定位请求的间隔，单位ms
        mOption.setOnceLocation(true);  //设为单次
        mOption.setOnceLocationLatest(false);//可选，设置是否等待获取最近一次精确定位
        // setLocationProtocol is static, so it sets the protocol for every location client in the
        // process, not just this option.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选，设置网络请求的协议
        mOption.setSensorEnable(false);//可选，设置是否使用传感器
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//可选，设置逆地理信息的语言
        return mOption;
    }

    //=======================================权限处理======================================
    //运行时权限，请求的回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 is handled, and only the first grant result is checked. A grant
        // starts location and a denial shows the tip dialog of type 17.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//权限被允许
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
                initLocation();
            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(17);
            }
        }
    }

    //==============================权限被拒绝，进行提示=====================
    protected void onNotShowRequestPermission(int Type) {
        Dialog dialog = null;
        if (Type != -1) {
            dialog = (DialogUtil.showSelfDefineViewDialog(getActivity(), R.layout.dialogtip));
            dialog.show();
            setTipDialog(dialog, Type);
        }
    }

    /**
     * Fills the Tipdes view of the dialog that is already shown, so the text changes after the
     * dialog has appeared.
     */
    private void setTipDialog(final Dialog dialog, int Type) {

        TextView Tip1 = (TextView) dialog.findViewById(R.id.Tipdes);

        //定位权限
        if (Type == 17) {
            Tip1.setText("您的App的定位权限被拒绝，无法获取位置信息,请前往——设置>>更多应用>>已下载>>示例应用>>权限管理，允许定位权限");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops any pending fix, destroys and drops the client, so a later initLocation would
        // build a new one.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
