/*
 * Shows a map of stores, each with a radius circle, plus car markers, keeps car and store counts
 * refreshed, and plans multi-route drives to a store. onCreateView calls init, which takes the
 * AMap from the MapView, registers the touch, location and navigation listeners, fires the store,
 * subscription and car requests, and starts the count polling loop on handler. Location fixes fill
 * startList. setNavTipDialog fills endList and calls showRoutes, whose int[] success callback
 * draws each path into routeOverlays, fills roads, shows popupWindow and calls changeRoute.
 * EventBus events from other screens replace the markers or close the popup, and onDestroy undoes
 * the registrations and stops polling.
 */
package com.hm.ztiancloud.fragemnts;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapRestrictionInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.activitys.FhMapModeActivity;
import com.hm.ztiancloud.activitys.InFactoryCarITabActivity;
import com.hm.ztiancloud.domains.CarInfoAllLocationBean;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.FhNumsParserBean;
import com.hm.ztiancloud.domains.LocationsParserBean;
import com.hm.ztiancloud.domains.StoreInfoAllLocationBean;
import com.hm.ztiancloud.domains.StoreListParserBean;
import com.hm.ztiancloud.utils.AMapUtil;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.utils.jpush.PushSetUtil;
import com.hm.ztiancloud.webpage.BrowserActivity;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentFhMapFragment extends Fragment implements AMap.OnMyLocationChangeListener,
        AMap.OnMapTouchListener, AMapNaviListener {

    /**
     * Obtained once in init; every marker, circle, camera and overlay call below goes through it,
     * so it must be set before any network callback or location fix arrives.
     */
    private AMap amap;
    private MapView mapView; //地图容器视图
    /**
     * Request code passed to startActivityForResult when setDialogClick opens the system location
     * settings.
     */
    private int GPS_REQUEST_CODE=10; //判断是否开启定位返回的请求码
    private MyLocationStyle myLocationStyle; //蓝色小圆点说明类
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255); //绘制图形的边框颜色
    private static final int FILL_COLOR = Color.argb(100, 0, 0, 180); //定位小圆点内陷颜色
    /**
     * Read and reset only in onTouch, together with isanimate.
     */
    private boolean is3d=false; ///是否开启3D效果
    /**
     * True until the first location fix with extras recentres the camera; after that the camera
     * follows the user's own panning instead of each fix.
     */
    private boolean isanimate=true; //是否移动地图视角
    private View view;

    private static final String ARG_PARAM = "index";
    private static final String ARG_PARAM2 = "state";
    /**
     * Created lazily by showProgressDialog and reused on later calls rather than rebuilt.
     */
    private ProgressDialog progDialog;// 搜索时进度条
    /**
     * Application-wide navigation instance taken in init; it stays null if getInstance throws
     * there, because that exception is swallowed.
     */
    private AMapNavi mAMapNavi;
    private final int ROUTE_TYPE_DRIVE = 2;//驾车类型
    private NaviLatLng startLatlng, endLatlng;
    /**
     * All four start false and are passed as-is to strategyConvert in showRoutes to pick the
     * route-planning strategy.
     */
    private boolean cost, hightspeed, avoidhightspeed, congestion;
    /**
     * Set by drawRoutes once any path is drawn; changeRoute refuses to run until it is true.
     */
    private boolean calculateSuccess;
    private LocationsParserBean data;
    private Marker mStartMarker, mEndMarker, pressmarker;
    /**
     * Origin list for calculateDriveRoute; onMyLocationChange replaces its contents with the
     * single latest fix, so it is empty until the first usable fix.
     */
    private List<NaviLatLng> startList = new ArrayList<NaviLatLng>();
    /**
     * Display labels, one per drawn path, in the order the success callback delivers route ids;
     * the route chooser dialog shows them and its clicked position becomes routeIndex.
     */
    private List<String> roads = new ArrayList<String>();
    private List<NaviLatLng> wayList = new ArrayList<NaviLatLng>();
    /**
     * Destination list; setNavTipDialog clears it and adds exactly one store point before each
     * calculation.
     */
    private List<NaviLatLng> endList = new ArrayList<NaviLatLng>();
    /**
     * Drawn route overlays keyed by route id; SparseArray keeps keys in ascending order, so
     * keyAt(i) is the i-th smallest id, which is how changeRoute turns routeIndex into an id.
     */
    private SparseArray<RouteOverLay> routeOverlays = new SparseArray<RouteOverLay>();
    private boolean chooseRouteSuccess = false;
    private PopupWindow popupWindow;
    private Button navBtn;
    private TextView timer, distance, sel_path;
    /**
     * Position picked in the route chooser, used by changeRoute as an index into routeOverlays;
     * starts at 0 so the first route is highlighted by default.
     */
    private int routeIndex;
    /**
     * Grows by one on each highlight so the newest focused route draws above all earlier ones; for
     * example the first pick gets 1 and the next gets 2.
     */
    private int zindex = 1;
    private ImageView close;
    private TextView title;
    private TextView cars_num_tv;
    private TextView storeNums;
    /**
     * First count request; init posts it once, and selectTypesNum removes it before scheduling
     * each later round.
     */
    private Runnable timerunable;
    /**
     * Created with the fragment, so posted runnables run on the main thread; onDestroy clears all
     * of them.
     */
    private Handler handler = new Handler();

    /**
     * Packs the page index and state string into the arguments bundle under the keys "index" and
     * "state".
     */
    public static FragmentFhMapFragment newInstance(int page, String state) {
        FragmentFhMapFragment fragment = new FragmentFhMapFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM, page);
        args.putString(ARG_PARAM2, state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so selectTab receives events for the
        // whole fragment lifetime, including while the view is torn down.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_fh_center, container, false);
        // Privacy consent is reported to the map SDK before the MapView is looked up and used;
        // both show flags and the agree flag are passed as true.
        MapsInitializer.updatePrivacyShow(getActivity(),true, true);
        MapsInitializer.updatePrivacyAgree(getActivity(),true);
        mapView = (MapView) view.findViewById(R.id.map);
        TextView mapmode=(TextView) view.findViewById(R.id.mapmode);
        FrameLayout guidelay=(FrameLayout) view.findViewById(R.id.guidelay);
        FrameLayout thlay=(FrameLayout) view.findViewById(R.id.thlay);
        cars_num_tv=view.findViewById(R.id.cars_num_tv);
        storeNums=view.findViewById(R.id.storeNums);
        mapmode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),FhMapModeActivity.class));
            }
        });
        guidelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the usage guide in the in-app browser, with its title passed as an extra
                // and the page address as the intent data.
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra("title", "使用指南");
                intent.setData(Uri.parse("https://portal.example/#/totalhelp"));
                startActivity(intent);
            }
        });
        thlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),InFactoryCarITabActivity.class));
            }
        });
        // Must run after mapView is found; the saved state is handed on so the MapView can restore
        // itself.
        init(savedInstanceState);

        return view;
    }

    /**
     * 获取进厂车辆和离厂车辆数量
     */
    private void selectTypesNum(){
        // Sends an empty parameter map; the response is parsed into FhNumsParserBean.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(params);
        requestBean.setParseClass(FhNumsParserBean.class);
        ServerUtil.selectTypesNum(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                // The reply can arrive after the fragment has left its activity; returning here
                // avoids touching a missing activity.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null object means no parsed reply, so the UI is left unchanged.
                        final FhNumsParserBean responseBean=(FhNumsParserBean)paramObject;
                        if (responseBean == null){
                            return;
                        }else{
                            // Only a 200 code with data updates the two counters and schedules the
                            // next round; a failed or empty reply schedules nothing, so polling
                            // stops at that point.
                            if (responseBean != null && 200 == responseBean.getCode()) {
                                if(responseBean.getData() != null){
                                    cars_num_tv.setText(responseBean.getData().getAllCarCnt());
                                    storeNums.setText(responseBean.getData().getHasCarPointsCnt());
                                    // Drops the initial timerunable if it is still pending, so it
                                    // cannot produce a second overlapping poll chain.
                                    handler.removeCallbacks(timerunable);
                                    // Next poll 10000 ms after this reply; for example a success
                                    // at 0 s triggers the next request at about 10 s, so the gap
                                    // is ten seconds plus request time.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            selectTypesNum();
                                        }
                                    },10000);
                                }
                            }else{
                                Toast.makeText(getActivity(), responseBean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
            }
        });

    }
    /**
     * 获取当前位置所有车辆
     */
    private void selectCurrentPOS(){
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        RequestBean requestBean = new RequestBean();
        // carrierType is fixed at 1 for this request.
        params.put("carrierType",1);
        requestBean.setRequestDataMap(params);
        requestBean.setParseClass(CarInfoAllLocationBean.class);
        ServerUtil.selectCurrentPOS(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final CarInfoAllLocationBean responseBean=(CarInfoAllLocationBean)paramObject;
                        if (responseBean == null){
                            return;
                        }else{
                            if (responseBean != null && 200 == responseBean.getCode()) {
                                if(responseBean.getData() != null){
                                    // Each car in the list becomes a marker; a successful reply
                                    // with an empty list shows the server message instead.
                                    if(responseBean.getData() != null && responseBean.getData().getList() != null && responseBean.getData().getList().size() > 0){
                                        java.util.Iterator<CarInfoAllLocationBean.CarInfoAllLocationItem> ites = responseBean.getData().getList().iterator();
                                        while(ites.hasNext()) {
                                            CarInfoAllLocationBean.CarInfoAllLocationItem item = ites.next();
                                            // Bad coordinates make getMapCarMarker return null
                                            // without a marker, and the loop continues with the
                                            // next car.
                                            getMapCarMarker(item);
                                        }
                                    }else{
                                        Toast.makeText(getActivity(), responseBean.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }else{
                                Toast.makeText(getActivity(), responseBean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
            }
        });

    }

    /**
     * 获取已订阅门店名单获取推送
     */
    private void followList(){
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        RequestBean requestBean = new RequestBean();
        // userId is added only when a login bean exists; otherwise the request goes out with no
        // parameters.
        if(UtilityTool.getAdminCLoudLoginParserBean() != null){
            params.put("userId",UtilityTool.getAdminCLoudLoginParserBean().getUserId());
        }
        requestBean.setRequestDataMap(params);
        requestBean.setParseClass(StoreListParserBean.class);
        ServerUtil.followList(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final StoreListParserBean responseBean=(StoreListParserBean)paramObject;
                        if (responseBean == null){
                            return;
                        }else{
                            if (responseBean != null && 200 == responseBean.getCode()) {
                                // Store tags from the reply become the device's push tags through
                                // PushSetUtil with ACTION_SET.
                                List<String> spList = responseBean.getTag();
                                //将已订阅的门店设置为推送标签
                                PushSetUtil jhz=new PushSetUtil(getActivity());
                                // Copying into a HashSet removes duplicate tags; the list must not
                                // be null, since addAll would throw.
                                Set<String> set= new HashSet<String>();
                                set.addAll(spList);
                                jhz.setTagAliasAction(set,null,PushSetUtil.ACTION_SET,false);
                            }else{
                                Toast.makeText(getActivity(), responseBean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
            }
        });
    }
    /**
     * Sends a location id and a car message to the server; success is silent and only a non-200
     * reply shows a toast.
     */
    private void gpspush(String locId,String carMsg){
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        RequestBean requestBean = new RequestBean();
        params.put("locId",locId);
        params.put("carMsg",carMsg);
        requestBean.setRequestDataMap(params);
        requestBean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.gpspush(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final CloudBaseParserBean responseBean=(CloudBaseParserBean)paramObject;
                        if (responseBean == null){
                            return;
                        }else{
                            if (responseBean == null || 200 != responseBean.getCode()) {
                                Toast.makeText(getActivity(), responseBean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
            }
        });
    }
    /**
     * 初始化AMap对象
     */
    protected void init(Bundle savedInstanceState) {

        //初始化地图控制器对象
        mapView.onCreate(savedInstanceState); //地图容器视图绑定生命周期
        // The listeners and the navigation instance are attached only on the first pass, when the
        // map object is fetched.
        if (amap == null) { //尚未获取地图对象时
            amap = mapView.getMap(); //则加载
            amap.setOnMapTouchListener(this);//检测手指滑屏
            amap.setOnMyLocationChangeListener(this);
            // Any failure getting the navigation instance is swallowed, leaving mAMapNavi null.
            try{
                mAMapNavi = AMapNavi.getInstance(this.getActivity().getApplication());
                mAMapNavi.addAMapNaviListener(this);
            }catch(Exception e){

            }


        }
        // Loads the stores, their circles and markers; the argument is not used by the request
        // body.
        getLocations(0);
        //设置显示定位按钮 并且可以点击
        quanxian();//权限申请
        // followList and selectCurrentPOS are one-off requests; only the counts are polled.
        followList();
        selectCurrentPOS();
        // Posting instead of calling directly runs the first count request on a later main-loop
        // pass; selectTypesNum then keeps the chain going itself.
        timerunable=new Runnable() {
            @Override
            public void run() {
                selectTypesNum();
            }
        };
        handler.post(timerunable);
    }

    /**
     * 获取门店信息
     * @param type
     */
    private void getLocations(int type) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // The request always sends type 1, whatever type argument the method receives.
        params.put("type",1);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(params);
        requestBean.setParseClass(StoreInfoAllLocationBean.class);
        ServerUtil.admingetLocations(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                //获取全部门店
                final StoreInfoAllLocationBean responseBean=(StoreInfoAllLocationBean)paramObject;
                // Unlike the other requests, this callback does not wrap its map work in
                // runOnUiThread.
                if(responseBean != null && responseBean.getCode() == 200){
                    if (responseBean.getData()!=null&&responseBean.getData().getList()!=null&&responseBean.getData().getList().size() > 0) {
                        // Stores the full response through UtilityTool; popup dismissal later
                        // reads store data back through UtilityTool to redraw the store markers.
                        UtilityTool.setStoreLocationsParserBean(responseBean);//本地存储门店数据
                        Iterator<StoreInfoAllLocationBean.StoreInfoAllLocationItem> ite = responseBean.getData().getList().iterator();
                        while(ite.hasNext()) {
                            StoreInfoAllLocationBean.StoreInfoAllLocationItem item = ite.next();
                            // Each store gets both a named marker and a radius circle.
                            getMapMarker(item);
                            addCircle(item);
                        }


                        //默认厂区居中展示
                        amap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(31.703598,120.082583)));
                    }
                }
            }
        });
    }
    /**
     * Draws a translucent circle around a store, using its lat and lng strings as the centre and
     * ran as the radius in metres; for example ran "500" gives a 500 m circle. Non-numeric values
     * throw here because nothing catches them.
     */
    private void addCircle(StoreInfoAllLocationBean.StoreInfoAllLocationItem item){
        LatLng nowlatLng=new LatLng(Double.valueOf(item.getLat()), Double.valueOf(item.getLng()));
        CircleOptions pCircle=new CircleOptions();
        pCircle.center(nowlatLng).radius(Integer.valueOf(item.getRan())).fillColor(Color.argb(55, 0, 158, 255)) // 填充颜色
                .strokeColor(Color.argb(100, 0, 118, 244)) // 边框颜色
                .strokeWidth(1);
        amap.addCircle(pCircle);
    }
    /**
     * 开始搜索路径规划方案
     */
    private void showRoutes() {
        // Stays 0 if strategyConvert throws, so a conversion failure still plans with strategy 0.
        int strategy = 0;
        try {
            //再次强调，最后一个参数为true时代表多路径，否则代表单路径
            strategy = mAMapNavi.strategyConvert(congestion, avoidhightspeed, cost, hightspeed, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A negative strategy skips calculation; otherwise the result arrives asynchronously, and
        // the int[] success callback in this class draws it.
        if (strategy >= 0)
            mAMapNavi.calculateDriveRoute(startList, endList, wayList, strategy);
    }

    /**
     * 导航起步底部弹窗
     *
     * @param marker
     */
    private void showNavPopwindow(Marker marker) {
        // Inflated without a parent, so the PopupWindow built in setNavTipDialog decides its size.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_navtip, null);
        setNavTipDialog(contentView, marker);
    }

    /**
     * 导航起步弹窗
     */
    private void setNavTipDialog(View view, Marker marker) {
        // The marker must carry a StoreInfoAllLocationItem as its object, as getMapMarker sets;
        // other objects fail this cast.
        StoreInfoAllLocationBean.StoreInfoAllLocationItem data = (StoreInfoAllLocationBean.StoreInfoAllLocationItem) marker.getObject();
        // These views are kept in fields and replaced on every call, so changeRoute always writes
        // into the newest popup.
        navBtn = view.findViewById(R.id.navBtn);
        title = view.findViewById(R.id.title);
        timer = view.findViewById(R.id.timer);
        distance = view.findViewById(R.id.distance);
        sel_path = view.findViewById(R.id.sel_path);
        close = view.findViewById(R.id.close);
        title.setText("前去" + data.getName());
        sel_path.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);  //下划线
        sel_path.getPaint().setAntiAlias(true);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

            }
        });
        sel_path.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Snapshots the current labels; the clicked position indexes them in the same
                // order they were added in onCalculateRouteSuccess.
                String[] rodes= new String[roads.size()];
                roads.toArray(rodes);
                new AlertDialog.Builder(getActivity()).setTitle("选择您喜欢的路线").setIcon(R.mipmap.startinglogo)
                        .setItems(rodes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stores the position, and changeRoute turns it into a route id
                                // through routeOverlays.keyAt.
                                routeIndex = which;
                                changeRoute();
                            }
                        }).create().show();
            }
        });
        navBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // A new popup is built on every call, replacing the previous reference; it is shown only
        // later, when route calculation succeeds.
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        // Dismissal removes the route overlays, then wipes the whole map, including circles and
        // car markers, and redraws only the store markers, so circles and cars stay cleared until
        // fetched again.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //清除导航路线
                clearRoute();
                amap.clear();
                if(UtilityTool.getlocationsParserBean() != null){
                    java.util.Iterator<StoreInfoAllLocationBean.StoreInfoAllLocationItem> ites = UtilityTool.getStorelocationsParserBean().getData().getList().iterator();
                    while(ites.hasNext()) {
                        StoreInfoAllLocationBean.StoreInfoAllLocationItem item = ites.next();
                        getMapMarker(item);
                    }
                }

            }
        });

        // Exactly one destination, the tapped store; the origin comes from startList, which must
        // already hold a location fix.
        endList.clear();

            endLatlng = new NaviLatLng(Double.valueOf(data.getLat()), Double.valueOf(data.getLng()));
            endList.add(endLatlng);


        showRoutes();
    }

    @Override
    public void onResume() {
        // MapView needs each lifecycle event forwarded to it to resume rendering.
        super.onResume();   //重写生命周期
        if (mapView != null) {//判断地图容器视图是否是被初始化
            mapView.onResume();//重写生命周期

        }
    }

    /**
     * Draws one computed path and records it by id; a call for any path marks the calculation as
     * successful.
     */
    private void drawRoutes(int routeId, AMapNaviPath path) {
        calculateSuccess = true;
        // Resets the tilt to 0 before drawing so the route lies flat on the map.
        amap.moveCamera(CameraUpdateFactory.changeTilt(0));//地图倾斜角设为0
        RouteOverLay routeOverLay = new RouteOverLay(amap, path, getActivity());
        //显不显示实时交通状况
        routeOverLay.setTrafficLine(false);
        //将路线信息展示在地图上面
        routeOverLay.addToMap();
        //添加到集合当中，方便等会儿切换路线控制集合中的颜色
        routeOverlays.put(routeId, routeOverLay);

    }

    /**
     * Highlights the chosen route and shows its length and time in the popup; it needs
     * setNavTipDialog to have set distance and timer and at least one drawn route.
     */
    public void changeRoute() {
        if (!calculateSuccess) {
            Toast.makeText(getActivity(), "请先算路", Toast.LENGTH_SHORT).show();
            return;
        }
        // With a single route there is nothing to dim or reorder, so it is selected directly and
        // the current navigation path supplies the figures.
        if (routeOverlays.size() == 1) {//如果只有一条路线的时候
            //算路成功以后，将路线传给导航
            chooseRouteSuccess = true;
            mAMapNavi.selectRouteId(routeOverlays.keyAt(0));
            distance.setText(AMapUtil.getFriendlyLength(mAMapNavi.getNaviPath().getAllLength()));
            timer.setText(AMapUtil.getFriendlyTime(mAMapNavi.getNaviPath().getAllTime()));
            return;
        }
        //拿到当前选中的路线Id
        int focusRouteId = routeOverlays.keyAt(routeIndex);
        //路线线路设置为不选中模式
        for (int i = 0; i < routeOverlays.size(); i++) {
            int rouetId = routeOverlays.keyAt(i);
            routeOverlays.get(rouetId).setTransparency(0.4f);
        }
        RouteOverLay routeOverLay = routeOverlays.get(focusRouteId);
        if (routeOverLay != null) {

            routeOverLay.setTransparency(1);
            routeOverLay.setZindex(zindex++); ///设置覆盖标识，标识越高，路由覆盖物越在在上层
        }
        //重新设置选中了的线路
        mAMapNavi.selectRouteId(focusRouteId);
        // Length and time come from the selected path, formatted by AMapUtil into readable text.
        distance.setText(AMapUtil.getFriendlyLength(mAMapNavi.getNaviPaths().get(focusRouteId).getAllLength()));
        timer.setText(AMapUtil.getFriendlyTime(mAMapNavi.getNaviPaths().get(focusRouteId).getAllTime()));
        chooseRouteSuccess = true;
        //获得限行信息，如有则提示
        AMapRestrictionInfo info = mAMapNavi.getNaviPath().getRestrictionInfo();
        if (!TextUtils.isEmpty(info.getRestrictionTitle())) {
            Toast.makeText(getActivity(), info.getRestrictionTitle(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes each overlay's drawing from the map before dropping the references, so no route
     * lines are left behind.
     */
    private void clearRoute() {

        for (int i = 0; i < routeOverlays.size(); i++) {
            RouteOverLay routeOverlay = routeOverlays.valueAt(i);
            routeOverlay.removeFromMap();
        }
        routeOverlays.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paused and saved-state events are forwarded to the MapView only once it exists.
        if (mapView != null) {
            mapView.onPause();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus, clears every pending handler post so polling stops, destroys
        // the MapView, empties the route lists, then detaches and destroys the navigation
        // instance.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        if (mapView != null) {
            mapView.onDestroy();
        }
        startList.clear();
        wayList.clear();
        endList.clear();
        routeOverlays.clear();
        mAMapNavi.removeAMapNaviListener(this); //移除
        AMapNavi.destroy();
    }


    /**
     * 加载地图 并显示定位按钮
     */
    private void setUpMap() {
        // Styles the location dot with a custom icon, border colour, border width and fill colour
        // from the constants above.
        myLocationStyle = new MyLocationStyle(); //蓝色小圆点说明类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location_marker));// 设置小蓝点的图标
        myLocationStyle.strokeColor(STROKE_COLOR);
        myLocationStyle.strokeWidth(2.0F);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(FILL_COLOR);
        //定位图标样式  LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER为定位点旋转但地图不旋转，同时不显示方向角变化
        amap.setMyLocationStyle(myLocationStyle.myLocationType(com.amap.api.maps.model.MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER));
        amap.getUiSettings().setMyLocationButtonEnabled(true); //设置默认定位按钮是否显示
        // Turning the location layer on starts the fixes that reach onMyLocationChange.
        amap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        amap.getUiSettings().setCompassEnabled(true);
        amap.getUiSettings().setZoomControlsEnabled(false);
        amap.getUiSettings().setZoomPosition(16);
        // Zoom-out is limited to level 14.
        amap.setMinZoomLevel(14F);
    }

    /**
     * Renders the popview layout with the store name into a bitmap icon and attaches the store
     * item to the marker, which setNavTipDialog reads back. Any failure, such as an unparsable
     * coordinate, is swallowed and null is returned.
     */
    private Marker getMapMarker(StoreInfoAllLocationBean.StoreInfoAllLocationItem item) {
        View minfowindow = LayoutInflater.from(getActivity()).inflate(R.layout.popview,mapView,false);
        TextView pop_title=minfowindow.findViewById(R.id.pop_title);
        pop_title.setText(item.getName());
        try{
            BitmapDescriptor des = BitmapDescriptorFactory.fromView(minfowindow);
            MarkerOptions markerOptions = new MarkerOptions();
            LatLng position=new LatLng(Double.valueOf(item.getLat()), Double.valueOf(item.getLng()));
            markerOptions.position(position);
            markerOptions.icon(des);
            markerOptions.title(item.getName());
            Marker smarker = amap.addMarker(markerOptions);
            smarker.setObject(item);
            smarker.setVisible(true);
            smarker.setInfoWindowEnable(false);
            // Animates the marker towards its own position.
            TranslateAnimation translateAnimation = new TranslateAnimation(position);
            smarker.setAnimation(translateAnimation);
            smarker.startAnimation();
            return smarker;
        }catch(Exception e){

        }
        return null;
    }

    /**
     * Same rendering as getMapMarker, but with the car layout, no title and the car item as the
     * marker object; failures also return null.
     */
    private Marker getMapCarMarker(CarInfoAllLocationBean.CarInfoAllLocationItem item) {
        View minfowindow = LayoutInflater.from(getActivity()).inflate(R.layout.carcirclemapicon,mapView,false);
        try{
            BitmapDescriptor des = BitmapDescriptorFactory.fromView(minfowindow);
            MarkerOptions markerOptions = new MarkerOptions();
            LatLng position=new LatLng(Double.parseDouble(item.getLat()), Double.parseDouble(item.getLng()));
            markerOptions.position(position);
            markerOptions.icon(des);
            Marker smarker = amap.addMarker(markerOptions);
            smarker.setObject(item);
            smarker.setVisible(true);
            smarker.setInfoWindowEnable(false);
            TranslateAnimation translateAnimation = new TranslateAnimation(position);
            smarker.setAnimation(translateAnimation);
            smarker.startAnimation();
            return smarker;
        }catch(Exception e){

        }
        return null;
    }
    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Only acts while is3d is true: it resets both flags, so later fixes no longer move the
        // camera, and reapplies the non-centring location style.
        if (is3d == true) {
            is3d = false;
            isanimate = false;//禁用地图视角的移动

            //修改蓝色小圆点
            amap.setMyLocationStyle(myLocationStyle.myLocationType(com.amap.api.maps.model.MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER));
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Stores each usable fix globally and as the route origin, recentres the camera on the
        // first fix with extras, and broadcasts the position.
        if (location != null) {
            Log.v("amap", "onMyLocationChange" + " 定位成功， lat: " + location.getLatitude() + " lon: " + location.getLongitude());
            // A latitude of exactly 0 is treated as no real fix and ignored completely.
            if(location.getLatitude() == 0){
                return;
            }
            Bundle bundle = location.getExtras();
            UtilityTool.currentlocation=location;//获取当前定位对象，在进入点击导航时进行用
            // startList always holds just the latest fix, so a route is planned from wherever the
            // user was last seen.
            startList.clear();
            startLatlng =new NaviLatLng(location.getLatitude(), location.getLongitude());
            startList.add(startLatlng);
            if (bundle != null) {
                int errorCode = bundle.getInt(MyLocationStyle.ERROR_CODE);
                String errorInfo = bundle.getString(MyLocationStyle.ERROR_INFO);
                // 定位类型，可能为GPS WIFI等，具体可以参考官网的定位SDK介绍
                int locationType = bundle.getInt(MyLocationStyle.LOCATION_TYPE);
                //获取地图当前视角为移动为用户位置
                if(isanimate==true){
                    isanimate=false;
                    amap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(
                            location.getLatitude(), location.getLongitude())));
                }
                // selectTab in this class does not handle this event type, so the broadcast only
                // reaches other subscribers.
                EventBus.getDefault().post(new EventBusCarrier("Event_FactoryMapAddress_Refresh",new LatLng(
                        location.getLatitude(), location.getLongitude())));
            } else {
                Log.e("amap", "定位信息， bundle is null ");
            }

        } else {
            Log.e("amap", "定位失败");
        }
    }

    /**
     * 权限申请
     */
    private void quanxian() {
        //判断系统版本是否高于23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};//定义请求权限数组
            //判断权限安全级别
            if (getActivity().checkSelfPermission(perms[0]) != PackageManager.PERMISSION_GRANTED) {
                // Request code 0 is matched in onRequestPermissionsResult, which sets up the map
                // only if the user grants the permission.
                requestPermissions(perms, 0);
            } else {
                setUpMap();//加载地图

            }
        } else {
            setUpMap();//加载地图
        }

    }

    /**   接管权限申请的回调方法   */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //判断请求码，如果相同
        if (requestCode == 0) {
            //判断权限是否获得，如果获得
            if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
                setUpMap();
            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                //权限被拒绝
                onNotShowRequestPermission(17);

            }
        }

    }
    /** 权限被拒绝 */
    protected void onNotShowRequestPermission(int i) {
        //判断i，如果为-1
        if (i == -1) {
            Dialog selfDefineViewDialogCenter = DialogUtil.showSelfDefineViewDialogCenter(getActivity(), R.layout.reldialog);
            selfDefineViewDialogCenter.show();
            setDialogClick(selfDefineViewDialogCenter,"为了给您更精确的定位，请开启Gps");
        }else{
            Dialog selfDefineViewDialog = DialogUtil.showSelfDefineViewDialog(getActivity(), R.layout.dialogtip);
            selfDefineViewDialog.show();
            setTipDialog(selfDefineViewDialog, i);
        }

    }
    /** 开启Gps点击跳转设置 */
    private void setDialogClick(final Dialog selfDefineViewDialogCenter,final String tip) {
        Button gobtn = selfDefineViewDialogCenter.findViewById(R.id.cancel_action);
        Button setbtn = selfDefineViewDialogCenter.findViewById(R.id.OkBtn);
        TextView content= selfDefineViewDialogCenter.findViewById(R.id.content);
        // The OK button is relabelled and sends the user to system location settings; the cancel
        // button only closes the dialog.
        setbtn.setText("去设置");
        content.setText(tip);
        setbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selfDefineViewDialogCenter.dismiss();
                //跳转GPS设置界面
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, GPS_REQUEST_CODE);

            }
        });
        gobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selfDefineViewDialogCenter.dismiss();
            }
        });
    }
    /**
     * 权限申请被拒绝后的提示
     */
    private void setTipDialog(Dialog SelfDefineViewDialog, int i) {
        TextView tipdec =SelfDefineViewDialog.findViewById(R.id.Tipdes);
        if (i==17) {
            tipdec.setText("您的App的定位权限被拒绝，无法获取位置信息," +
                    "请前往——设置>>更多应用>>已下载>>示例应用>>权限管理，允许定位权限");
        }else if (i==18) {
            tipdec.setText("请前往——设置>>更多应用>>已下载>>示例应用>>权限管理，开启App的读写手机存储权限");
        }else if (i==19) {
            tipdec.setText("请前往——设置>>更多应用>>已下载>>示例应用>>权限管理，开启App的读写手机存储权限");
        }
    }

    /**
     * 显示进度框
     */
    private void showProgressDialog() {
        // Reuses one dialog instance; it is a cancelable spinner with a searching message.
        if (progDialog == null)
            progDialog = new ProgressDialog(getActivity());
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索");
        progDialog.show();
    }

    /**
     * 隐藏进度框
     */
    private void dissmissProgressDialog() {
        // Safe to call before any show, since it does nothing while the dialog is null.
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /**
     * Delivered on the main thread, so map and popup calls here need no thread switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectTab(EventBusCarrier mEvent) {
        if (mEvent == null) { return; }
        if(mEvent.getEventType().equals("Event_FactoryMapTab")){

            // The event object must be a StoreInfoAllLocationItem; the map is wiped, and only that
            // store's marker is shown.
            final StoreInfoAllLocationBean.StoreInfoAllLocationItem responseBean=(StoreInfoAllLocationBean.StoreInfoAllLocationItem)mEvent.getObject();
            amap.clear();
            // The overlays were already erased by amap.clear, so only the references are dropped
            // here.
            routeOverlays.clear();
            getMapMarker(responseBean);
        }else if(mEvent.getEventType().equals("Event_FactoryMapDISPOPWINDOW")){
            if(popupWindow != null && popupWindow.isShowing()){
                // Dismissing fires the popup's onDismiss, which clears routes and redraws the
                // store markers.
                popupWindow.dismiss();
            }

        }


    }

    // 将View转为marker的Icon
    private BitmapDescriptor makeEndIcon(LocationsParserBean.LocationsDataParserBean.AddressBean data) {
        // Builds a destination icon from the same popview layout as the store markers, showing the
        // address name.
        View nview = LayoutInflater.from(getActivity()).inflate(R.layout.popview,mapView,false);
        TextView pop_title=nview.findViewById(R.id.pop_title);
        pop_title.setText(data.getName());
        BitmapDescriptor des = BitmapDescriptorFactory.fromView(nview);
        return des;
    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        // Starts from an empty map and empty route lists, so each calculation replaces the
        // previous routes entirely.
        amap.clear();
        routeOverlays.clear();
        roads.clear();

        if (pressmarker != null) {
            LocationsParserBean.LocationsDataParserBean.AddressBean ad = (LocationsParserBean.LocationsDataParserBean.AddressBean) pressmarker.getObject();
            mEndMarker = amap.addMarker(new MarkerOptions().icon(makeEndIcon(ad)));
            mEndMarker.setPosition(new LatLng(ad.getLat(), ad.getLng()));
            getMapMarker((StoreInfoAllLocationBean.StoreInfoAllLocationItem) pressmarker.getObject());

        }
        //获取路径规划线路，用来加载到地图上
        HashMap<Integer, AMapNaviPath> paths = mAMapNavi.getNaviPaths();
        // Only ids that have a path get a label and an overlay, so roads and routeOverlays stay
        // the same length.
        for (int i = 0; i < ints.length; i++) {
            AMapNaviPath path = paths.get(ints[i]);

            if (path != null) {
                // Labels combine the friendly time and length of the path, separated by a space.
                roads.add(AMapUtil.getFriendlyTime(path.getAllTime()) + " " + AMapUtil.getFriendlyLength(path.getAllLength()));
                drawRoutes(ints[i], path);
            }

        }
        // The popup built in setNavTipDialog is shown at the bottom only now that routes exist,
        // and changeRoute then highlights the route at routeIndex.
        popupWindow.showAtLocation(mapView, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
        changeRoute();

    }

    /**
     * The navigation callbacks from here down have empty bodies; guidance text, GPS state, arrival
     * and rerouting do not affect this screen.
     */
    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    /**
     * A failed calculation does nothing, so the popup is never shown and no message appears.
     */
    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void hideLaneInfo() {

    }

    /**
     * Only the int[] overload above draws routes; this result-object overload and its failure twin
     * are left empty.
     */
    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    /**
     * Ring, route-notify and weak-signal events are also received here without any effect.
     */
    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onGpsSignalWeak(boolean b) {

    }

}
