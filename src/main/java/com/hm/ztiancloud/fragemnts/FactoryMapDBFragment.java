/*
 * Shows points of interest whose names contain 地磅 as markers on an AMap map. A tap on one
 * calculates driving routes to it from the current location, shows them for comparison in a bottom
 * popup, and can open MapRouteActivity for that point. Points come from the location list cached
 * in UtilityTool, and each marker carries its AddressBean. The location callback keeps startList
 * current, a marker tap fills endList and builds the popup, and AMapNavi's int[] success callback
 * draws every route, fills the route labels and shows the popup. Dismissing the popup removes the
 * routes and redraws the markers. EventBus events move the map to a point or close the popup, and
 * each location fix is posted as a refresh event.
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
import android.os.Build;
import android.os.Bundle;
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
import android.widget.ImageView;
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
import com.hm.ztiancloud.activitys.MapRouteActivity;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.LocationsParserBean;
import com.hm.ztiancloud.domains.LocationsParserBean.LocationsDataParserBean.AddressBean;
import com.hm.ztiancloud.utils.AMapUtil;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 地图生成
 */
public class FactoryMapDBFragment extends Fragment implements AMap.OnMyLocationChangeListener,AMap.OnMapTouchListener,AMapNaviListener {
    
    /**
     * Request code sent with the location-settings intent in setDialogClick.
     */
    private int GPS_REQUEST_CODE = 10;
    private View view;
    private AMap amap;  //地图控制器
    private MapView mapView;  //地图
    private MyLocationStyle myLocationStyle;
    /**
     * Outline alpha is 180 of 255 and fill alpha is 100, so the accuracy circle's border is more
     * opaque than its inside.
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(100, 0, 0, 180);
    /**
     * Set true when a dw click switches the location style to MAP_ROTATE; onTouch resets it, so a
     * second click only re-applies that mode after a touch.
     */
    private boolean is3d=false;  //点击图标3d切换以及是否处于定位中心点的状态
    /**
     * Stays true until the first usable fix animates the camera or the user touches the map,
     * whichever comes first.
     */
    private boolean isanimate=true; //定位时是否以动画的形式执行动作
    private ImageView dw; //定位按钮
    private LocationsParserBean data;

    /**
     * Last tapped marker that carries an AddressBean; onCalculateRouteSuccess reads its object to
     * redraw the destination after clearing the map.
     */
    private Marker pressmarker;

    private Marker mEndMarker;

    private Marker mStartMarker;

    /**
     * Keyed by AMapNavi route id. SparseArray keeps keys in ascending order, so keyAt(i) is the
     * i-th smallest id, which changeRoute relies on when it maps a list position to a route.
     */
    private SparseArray<RouteOverLay> routeOverlays;
    /**
     * Set by drawRoutes; changeRoute shows a toast and does nothing until at least one route has
     * been drawn.
     */
    private boolean calculateSuccess;

    private boolean congestion;
    private boolean cost;
    private boolean avoidhightspeed;
    private boolean hightspeed;

    private final int ROUTE_TYPE_DRIVE = 2;
    /**
     * startList and endList each hold at most one point, because their writers clear them before
     * adding. wayList is passed as the waypoint list, and this class never adds to it.
     */
    private List<NaviLatLng> startList = new ArrayList<NaviLatLng>();
    private NaviLatLng startLatlng ;
    /**
     * One "time length" label per drawn path, in the order the success callback delivers ids; the
     * sel_path dialog lists them.
     */
    private List<String> roads=new ArrayList<>();
    private AMapNavi mAMapNavi;
    private List<NaviLatLng> wayList = new ArrayList<NaviLatLng>();
    private List<NaviLatLng> endList = new ArrayList<NaviLatLng>();
    private NaviLatLng endLatlng ;

    // 菜单项
    private PopupWindow popupWindow;
    private Button navBtn;
    private TextView title;
    private TextView timer;
    private ImageView close;
    private TextView distance;
    private TextView sel_path;
    /**
     * A position in the route list, not a route id; changeRoute turns it into an id through
     * routeOverlays.keyAt.
     */
    private int routeIndex;
    private ProgressDialog progDialog; //搜索进度条

    public FactoryMapDBFragment() {
        // Created here so that clearRoute, onDestroy and the navigation callbacks can use it
        // before any route exists.
        routeOverlays = new SparseArray<RouteOverLay>();
    }


    private boolean chooseRouteSuccess = false;
    /**
     * Incremented on every multi-route selection, so the most recently chosen overlay is drawn
     * above earlier ones.
     */
    private int zindex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for selectTab to receive events; it is paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Fragment中，需要在onCreateView中将布局view返回
     */
    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.map_fragment, container, false);
        // These privacy calls run before init calls mapView.onCreate, so they are in place when
        // the map is created.
        MapsInitializer.updatePrivacyShow(getActivity(),true,true);
        MapsInitializer.updatePrivacyAgree(getActivity(),true);
        mapView = (MapView) view.findViewById(R.id.map);
        dw=(ImageView)view.findViewById(R.id.dw);
        init(savedInstanceState);
        return view;
    }
    /**
     * Order matters: the map must exist before listeners, markers and the camera move, and the
     * permission check runs last because setUpMap needs amap.
     */
    protected void init(Bundle savedInstanceState) {
        // MapView 的生命周期和Fragment同步
        mapView.onCreate(savedInstanceState);
        // The null guard attaches the touch, location, navigation and marker listeners only once
        // per map controller.
        if (amap == null) {
            amap = mapView.getMap();
            //监听整个地图的touch事件
            amap.setOnMapTouchListener(this);
            amap.setOnMyLocationChangeListener(this);
            // Any exception from getting the navigator is swallowed, and mAMapNavi then stays
            // null.
            try{
                mAMapNavi = AMapNavi.getInstance(getActivity().getApplication());
                mAMapNavi.addAMapNaviListener(this);
            }catch (Exception e)
            {

            }

            AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) { // 记录选中的点并弹出导航提示
                    // Only markers made by getMapMarker carry an AddressBean. The destination
                    // marker added in onCalculateRouteSuccess has no object, so tapping it never
                    // opens the popup. Both paths return false, which leaves the SDK's default
                    // marker handling in place.
                    if (!(marker.getObject() instanceof AddressBean)) {
                        return false;
                    }
                    pressmarker = marker;
                    showNavPopwindow(marker);

                    return false;
                }
            };

            amap.setOnMarkerClickListener(markerClickListener);
        }

        // This assumes a non-null cached bean also has non-null data and a non-null location list.
        if(UtilityTool.getlocationsParserBean()!=null)
        {
            for(LocationsParserBean.LocationsDataParserBean.AddressBean item:UtilityTool.getlocationsParserBean().getData().getLocations())
            {
                if(item.getName().contains("地磅")) {
                    getMapMarker(item);  //生成地址信息图标
                }
            }

            // The camera moves to a fixed coordinate, not to the user; the first location fix
            // later animates to the real position.
            amap.animateCamera(CameraUpdateFactory.newLatLng(new com.amap.api.maps.model.LatLng(31.703598, 120.082583)));

        }
        else
        {
            Toast.makeText(getActivity(),"兴趣点为空",Toast.LENGTH_SHORT).show();
        }
        dw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amap.setMyLocationEnabled(true);  // 设置定位蓝点
                // myLocationStyle exists only after setUpMap has run, which needs the location
                // permission. Until then a click only turns on the location layer.
                if (amap!=null && !is3d && myLocationStyle != null) {
                    is3d=true;
                    amap.setMyLocationStyle(myLocationStyle.myLocationType(com.amap.api.maps.model.MyLocationStyle.LOCATION_TYPE_MAP_ROTATE));
                }
            }
        });
        quanxian();
    }

    /**
     * 计算路线
     */
    private void showRoutes() {
        // If strategyConvert throws, a_s keeps 0, which passes the check below, so calculation
        // still runs with strategy 0. A negative value returned by strategyConvert skips the
        // calculation entirely.
        int a_s=0;
        try {
           a_s = mAMapNavi.strategyConvert(congestion, avoidhightspeed, cost, hightspeed, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (a_s >= 0) {

            // The result arrives later, through onCalculateRouteSuccess(int[]). startList holds a
            // point only after onMyLocationChange has seen a fix with a non-zero latitude.
            mAMapNavi.calculateDriveRoute(startList, endList, wayList, a_s);
        }
    }
    private void showNavPopwindow(Marker marker) {
        // A fresh layout is inflated on every tap, so the view fields assigned in setNavTipDialog
        // always refer to the newest popup.
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_navtip, null);
        setNavTipDialog(contentView, marker);

    }
    private void setNavTipDialog(View contentView, Marker marker) {  // 选择终点
        // The click listener only reaches this method for markers whose object is an AddressBean,
        // so the cast matches what the marker holds.
        AddressBean endlocation = (AddressBean) marker.getObject();
        navBtn = (Button) contentView.findViewById(R.id.navBtn);
        title = (TextView) contentView.findViewById(R.id.title);
        timer = (TextView) contentView.findViewById(R.id.timer);
        distance = (TextView) contentView.findViewById(R.id.distance);
        sel_path = (TextView) contentView.findViewById(R.id.sel_path);
        close = (ImageView) contentView.findViewById(R.id.close);
        title.setText("前去" + endlocation.getName());
        sel_path.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        sel_path.getPaint().setAntiAlias(true); // 抗锯齿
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

                // The labels come from the latest route calculation; the chosen position is stored
                // in routeIndex and resolved to a route id by changeRoute.
                String[] road=new String[roads.size()];
                roads.toArray(road);  // 将集合转数组
                new AlertDialog.Builder(getActivity())
                        .setTitle("选择您喜欢的路线")
                        .setIcon(R.mipmap.startinglogo)
                        .setItems(road, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                routeIndex=which;
                                changeRoute();
                            }
                        })
                        .create()
                        .show();
            }
        });
        navBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MapRouteActivity.class);
                // The destination AddressBean is handed to MapRouteActivity under the KEY_OBJECT
                // key.
                intent.putExtra("KEY_OBJECT", endlocation);
                startActivity(intent);
            }
        });

        // Dismissing the previous popup fires its onDismiss, which removes that popup's routes and
        // redraws the markers before the new request starts.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // The popup is created here but only shown by onCalculateRouteSuccess, once routes exist.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Taps outside do not close it. It closes through the close icon, a DISPOPWINDOW event, or
        // the next marker tap.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Overlays are removed first, then the whole map is cleared, which also drops the
                // destination marker. The cached points are then redrawn, so the map returns to
                // its state before the tap.
                clearRoute();
                  amap.clear();
                if(UtilityTool.getlocationsParserBean()!=null) {
                    for (LocationsParserBean.LocationsDataParserBean.AddressBean item : UtilityTool.getlocationsParserBean().getData().getLocations()) {
                        if (item.getName().contains("地磅")) {
                            getMapMarker(item);  //生成地址信息图标
                        }
                    }
                }
            }
        });
        // The destination list is replaced with the single tapped point before routes are
        // requested.
        endList.clear();
        endLatlng = new NaviLatLng(endlocation.getLat(),endlocation.getLng());
        endList.add(endLatlng);
        showRoutes();
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs these lifecycle calls forwarded from the fragment; the null checks cover
        // calls made before onCreateView.
        if (mapView != null) {
            mapView.onResume();
        }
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

    /**
     * Called once per route id. It sets calculateSuccess, flattens the camera tilt, and stores the
     * overlay under that id so that changeRoute and clearRoute can find it later.
     */
    private void drawRoutes(int routeId, AMapNaviPath path) {
        calculateSuccess = true;
        amap.moveCamera(CameraUpdateFactory.changeTilt(0));   // 地图禁止倾斜
        RouteOverLay routeOverLay = new RouteOverLay(amap, path,    getActivity());
        routeOverLay.setTrafficLine(false);
        routeOverLay.addToMap();
        routeOverlays.put(routeId, routeOverLay);
    }

    /**
     * Selects the route at routeIndex. With several routes, all overlays fade to 0.4 transparency,
     * the chosen one returns to 1 and moves on top, and the popup's distance and time show that
     * route's totals.
     */
    public void changeRoute() {
        if (!calculateSuccess) {
            Toast.makeText(getActivity(), "请先算路", Toast.LENGTH_SHORT).show();
            return;
        }

        // With a single route, that route is selected directly and its totals are read from the
        // current path; no transparency or z-index change is needed.
        if (routeOverlays.size() == 1) {
            chooseRouteSuccess = true;
            mAMapNavi.selectRouteId(routeOverlays.keyAt(0));
            distance.setText(AMapUtil.getFriendlyLength(mAMapNavi.getNaviPath().getAllLength()));
            timer.setText(AMapUtil.getFriendlyTime(mAMapNavi.getNaviPath().getAllTime()));
            return;
        }
        // For example, with route ids 12, 13 and 14 and routeIndex 1, keyAt(1) gives 13, so route
        // 13 is highlighted and selected.
        int routID = routeOverlays.keyAt(routeIndex);
        for (int i = 0; i < routeOverlays.size(); i++) {
            int key = routeOverlays.keyAt(i);
            routeOverlays.get(key).setTransparency(0.4f);
        }
        RouteOverLay routeOverLay = routeOverlays.get(routID);
        if (routeOverLay != null) {
            routeOverLay.setTransparency(1);
            routeOverLay.setZindex(zindex++);
        }
        mAMapNavi.selectRouteId(routID);

        distance.setText(AMapUtil.getFriendlyLength(mAMapNavi.getNaviPaths().get(routID).getAllLength()));
        timer.setText(AMapUtil.getFriendlyTime(mAMapNavi.getNaviPaths().get(routID).getAllTime()));
        chooseRouteSuccess = true;
        // 选路成功
        AMapRestrictionInfo info = mAMapNavi.getNaviPath().getRestrictionInfo();
        if (!TextUtils.isEmpty(info.getRestrictionTitle())) {
            Toast.makeText(getActivity(), info.getRestrictionTitle(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Each overlay is taken off the map before the array is emptied, so no drawn route is left
     * without a reference.
     */
    private void clearRoute() {
        for (int i = 0; i < routeOverlays.size(); i++) {
            RouteOverLay routeOverlay = routeOverlays.valueAt(i);
            routeOverlay.removeFromMap();
        }
        routeOverlays.clear();
    }

    //获取所有兴趣点
    private void getLocations()
    {
        // The request carries version 0 and asks for the reply to be parsed into
        // LocationsParserBean.
        LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("version",0);
        RequestBean params = new RequestBean();
        params.setRequestDataMap(paramsMap);
        params.setParseClass(LocationsParserBean.class);


        ServerUtil.getLocations(params, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                // Handling runs on the UI thread because it adds map markers and updates the
                // shared cache.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        data = (LocationsParserBean) paramObject;
                        // Any response code other than 200 leaves the map and the global cache
                        // untouched.
                        if (data != null && 200 == data.getCode()) {
                            UtilityTool.setLocationsParserBean(data); //LocationBean  全局存储兴趣点
                            // Markers are added only when the list is present and non-empty; a 200
                            // reply with an empty list is still cached.
                            if (data != null && data.getData() != null && data.getData().getLocations()!=null && data.getData().getLocations().size()>0) {
                                UtilityTool.setLocationsParserBean(data);  // LocationBean 全局存储兴趣点方法
                                for(LocationsParserBean.LocationsDataParserBean.AddressBean item:data.getData().getLocations())
                                {
                                    if(item.getName().contains("地磅")) {

                                        getMapMarker(item);

                                    }
                                }

                            }

                        }
                    }
                });
            }
        });
    }
    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState); // 保存地图当前的状态
        }

    }
    @Override
    public void onDestroy() {
        // The map is destroyed, the point lists and overlay map are emptied, and this listener is
        // removed before the shared navigator is destroyed.
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        startList.clear();
        wayList.clear();
        endList.clear();
        routeOverlays.clear();
        mAMapNavi.removeAMapNaviListener(this);
        AMapNavi.destroy();
        // This matches the register call in onCreate, so no further events reach this destroyed
        // fragment.
        EventBus.getDefault().unregister(this);

    }

    /*设置定位蓝点样式并启动定位*/

    private void setUpMap() {

        // The style is kept in a field because the dw click and onTouch switch its type later.
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location_marker));
        myLocationStyle.strokeColor(STROKE_COLOR);
        myLocationStyle.strokeWidth(2.0f);
        myLocationStyle.radiusFillColor(FILL_COLOR);//设置圆形的填充颜色
        // 设置定位蓝点的Style
        amap.setMyLocationStyle(myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER));
        amap.getUiSettings().setMyLocationButtonEnabled(true);
        amap.setMyLocationEnabled(true);  // 表示启动定位
        amap.getUiSettings().setCompassEnabled(true);
        //禁用默认的缩放
        amap.getUiSettings().setZoomControlsEnabled(false);
        amap.getUiSettings().setZoomPosition(16);

    }
    /*
    往地图上打兴趣点图标
     */

    private Marker getMapMarker(AddressBean addressBean)
    {
        // The marker's icon is the popview layout, showing the point's name, rendered to a bitmap.
        View popview = LayoutInflater.from(getActivity()).inflate(R.layout.popview,mapView, false);
        TextView name= (TextView)popview.findViewById(R.id.pop_title);
        name.setText(addressBean.getName());
        try {
            BitmapDescriptor mBitmap = BitmapDescriptorFactory.fromView(popview);
            MarkerOptions addmk = new MarkerOptions();
            LatLng latt = new LatLng(addressBean.getLat(),addressBean.getLng());
            addmk.position(latt);
            addmk.icon(mBitmap);
            addmk.title(addressBean.getName());
            Marker marker=amap.addMarker(addmk);
            // The attached AddressBean is what the marker click listener checks for and what
            // setNavTipDialog and onCalculateRouteSuccess read back.
            marker.setObject(addressBean);
            marker.setVisible(true);
            marker.setInfoWindowEnable(false);
            // The translate animation targets the marker's own position.
            TranslateAnimation translateAnimation = new TranslateAnimation(latt);
            marker.setAnimation(translateAnimation);
            marker.startAnimation();
            return  marker;
        } catch (Exception e) {
        }
        // Returns null if building the icon or marker throws; no caller in this class uses the
        // return value.
        return null;
    }

    /**
     * 用户触摸地图后则需要停止地图的定位状态，同时动画消失
     */
    @Override
    public void onTouch(MotionEvent motionEvent) {
        // A touch while in MAP_ROTATE mode switches back to the rotate-no-center style. Clearing
        // isanimate also stops any later first-fix camera animation.
        if(is3d)
        {
            is3d=false;
            isanimate=false;
            amap.setMyLocationStyle(myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER));
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (location != null) {
            Log.v("amap", "onMyLocationChange 定位成功， lat: " + location.getLatitude() + " lon: " + location.getLongitude());
            // A latitude of exactly 0 is treated as no fix, so nothing below runs for it.
            if(location.getLatitude()==0)  // 未定位到时
                return;
            Bundle bundle = location.getExtras();
            // The fix is stored globally, and startList is replaced so the next showRoutes starts
            // from here.
            UtilityTool.currentlocation = location;
            startList.clear();
            startLatlng = new NaviLatLng(location.getLatitude(), location.getLongitude());
            startList.add(startLatlng);
            if (bundle != null) {
                int errorCode = bundle.getInt("errorCode");
                String errorInfo = bundle.getString("errorInfo");
                int locationType = bundle.getInt("locationType");
                // Only the first usable fix animates the camera, and only if the user has not
                // touched the map first.
                if(isanimate==true) { //只有在初始进入地图或第一次获取定位信息以动画的形式走一次即可，其他时间均以定位的方式显示在地图上
                    isanimate=false;
                    amap.animateCamera(CameraUpdateFactory.newLatLng(new com.amap.api.maps.model.LatLng(location.getLatitude(), location.getLongitude())));
                }
                // The refresh event is posted on every fix that has extras, carrying the fix as a
                // LatLng.
                EventBus.getDefault().post(new EventBusCarrier("Event_FactoryMapAddress_Refresh",new LatLng(location.getLatitude(), location.getLongitude())));
            } else {
                Log.e("amap", "定位信息， bundle is null ");

            }

        } else {
            Log.e("amap", "定位失败");
        }

    }
    /*
    地图加载所需要的权限需要手动添加到权限集合中
     */
    private void quanxian() {
        // Before API 23 location permission needs no runtime check, so the map is set up at once.
        if (Build.VERSION.SDK_INT >= 23) {
            int permission = getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            String[] mPermissionList = new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION};
            if (permission != PackageManager.PERMISSION_GRANTED) { // 没有获取到权限，从新请求，
                // Request code 0 is the one onRequestPermissionsResult checks.
                requestPermissions(mPermissionList, 0);
            } else { //有权限直接加载
                setUpMap();
            }
        } else {
            setUpMap();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) {
            // Only the first result is examined, because only fine location was requested. A
            // denial shows the type 17 tip.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
                setUpMap();
            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(17);
                return;
            }

        }
    }
    /**
     * 无位置权限或者GPS未开启
     */
    protected void onNotShowRequestPermission(int type) {
        Dialog dialog;
        // Type -1 shows the GPS prompt; any other type shows the permission tip, whose text
        // setTipDialog picks.
        if (type == -1) {
            dialog = DialogUtil.showSelfDefineViewDialogCenter(getActivity(), R.layout.reldialog);
            dialog.show();
            setDialogClick(dialog, "为了给您更精确的定位，请开启Gps");
        } else {
            dialog = DialogUtil.showSelfDefineViewDialog(getActivity(), R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, type);
        }
    }

    /**
     * GPS开关提醒
     */
    private void setDialogClick(final Dialog dialog, String str) {
        Button buttonQuxiao = (Button) dialog.findViewById(R.id.cancel_action);
        Button buttonQueding = (Button) dialog.findViewById(R.id.OkBtn);
        TextView content = (TextView) dialog.findViewById(R.id.content);
        buttonQueding.setText("去设置");
        content.setText(str);
        buttonQueding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 转到手机设置界面，用户设置GPS
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // The system location settings screen opens with GPS_REQUEST_CODE as the request
                // code.
                startActivityForResult(intent, GPS_REQUEST_CODE); // 设置完成后返回到原来的界面
            }
        });
        buttonQuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 判断是否需要手动开启权限提醒
     */
    private void setTipDialog(final Dialog dialog, int type) {
        TextView tip = (TextView) dialog.findViewById(R.id.Tipdes);
        // Types 18 and 19 get the same storage text; any other type keeps the text the layout
        // already has.
        if (type == 17) { // 单纯的设置的位置权限
            tip.setText("您的App的定位权限被拒绝，无法获取位置信息,请前往——设置>>更多应用>>已下载>>移动中天>>权限管理，允许定位权限");
        } else if (type == 18) {  // 读写文件权限
           tip.setText("请前往——设置>>更多应用>>已下载>>移动中天>>权限管理，开启App的读写手机存储权限");
        }else if(type==19)  // 写权限
        {
            tip.setText("请前往——设置>>更多应用>>已下载>>移动中天>>权限管理，开启App的读写手机存储权限");
        }

    }

    private void showProgressDialog() {
        // One dialog instance is reused, and its style and message are set again on every call.
        if (progDialog == null)
            progDialog = new ProgressDialog(getActivity());
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索");
        progDialog.show();
    }

    /**
     * 隐藏進度条对话框
     */
    private void dissmissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void selectTab(EventBusCarrier event) {  // 当选择的时候，地图移动
       // Runs on the main thread because it changes the map. FactoryMapTab replaces every marker
       // with the selected point and centers on it. DISPOPWINDOW closes a visible popup, which
       // triggers the cleanup in onDismiss.
       if(event==null) return;

        if(event.getEventType().equals("Event_FactoryMapTab"))
        {
            AddressBean addressBean = (AddressBean)event.getObject();
            // Overlay references are dropped together with the map contents, so a later
            // changeRoute only sees newly drawn routes.
            amap.clear(); // 清除所有点
            routeOverlays.clear(); // 清除所有路径
            amap.animateCamera(CameraUpdateFactory.newLatLng(new com.amap.api.maps.model.LatLng(addressBean.getLat(), addressBean.getLng())));
            getMapMarker(addressBean);

        }
        else if(event.getEventType().equals("Event_FactoryMapDISPOPWINDOW"))
        {
            if(popupWindow!=null && popupWindow.isShowing())
            {
                popupWindow.dismiss();
            }

        }

    }



    /**
     * 路线处理 目标点图标点生成
     */
    private BitmapDescriptor makeEndIcon(AddressBean addressBean) {
        // Uses the same popview layout as the point markers, so the destination looks like the
        // other markers.
        BitmapDescriptor endBitmap;
        View endView = LayoutInflater.from(getActivity()).inflate(
                R.layout.popview, mapView, false);
        ((TextView) endView.findViewById(R.id.pop_title)).setText(addressBean.getName());
        endBitmap = BitmapDescriptorFactory.fromView(endView);
        return endBitmap;
    }
    /**
     * The map is cleared, then the destination is redrawn twice: once as an icon-only marker and
     * once as a clickable AddressBean marker. Each returned path is labeled and drawn, the popup
     * prepared in setNavTipDialog is shown, and the first route is selected. Ids with no path are
     * skipped, which keeps roads and routeOverlays the same size.
     */
    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        // 算路成功，根据ID取到相关路线信息
        amap.clear();
        routeOverlays.clear();
        roads.clear();
        // Other points disappear with the clear and come back only when the popup is dismissed.
        if(pressmarker!=null)
        {
            AddressBean addressBean = (AddressBean)pressmarker.getObject();
            mEndMarker = amap.addMarker(new MarkerOptions().icon(makeEndIcon(addressBean)));
            mEndMarker.setPosition(new LatLng(addressBean.getLat(),addressBean.getLng()));
            getMapMarker((AddressBean)pressmarker.getObject());
        }

        HashMap<Integer, AMapNaviPath> paths = mAMapNavi.getNaviPaths();
        for (int i = 0; i < ints.length; i++) {
            AMapNaviPath path = paths.get(ints[i]);
            if (path != null) {
                roads.add(AMapUtil.getFriendlyTime(path.getAllTime()) + " "+ AMapUtil.getFriendlyLength(path.getAllLength()));
                drawRoutes(ints[i], path);
            }
        }
        // This depends on setNavTipDialog having created popupWindow before requesting the route.
        popupWindow.showAtLocation(mapView,Gravity.BOTTOM, 0, 0);
        popupWindow.update();
        // A fresh calculation starts again from index 0, which selects the smallest route id.
        routeIndex = 0;
        changeRoute();

    }
    /**
     * All route handling is in the int[] overload; this overload does nothing.
     */
    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    /**
     * Failures get no handling here, so the popup built in setNavTipDialog stays hidden when no
     * route is found.
     */
    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    /**
     * This and the remaining AMapNaviListener methods are required by the interface and do
     * nothing; this screen only calculates and draws routes.
     */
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
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapCameraInfos) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] amapServiceAreaInfos) {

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
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onGpsSignalWeak(boolean b) {

    }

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
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }
}
