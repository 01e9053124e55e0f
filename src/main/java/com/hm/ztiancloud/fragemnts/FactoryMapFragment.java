/*
 * Shows an AMap map of points of interest and plans driving routes from the device's location to a
 * point the user taps. Points come from the list cached in UtilityTool, and each one becomes a
 * marker that carries its AddressBean. Tapping a marker builds a bottom popup, puts that point in
 * endList and asks AMapNavi to calculate routes from startList, which onMyLocationChange keeps at
 * the latest fix. The asynchronous onCalculateRouteSuccess(int[]) redraws the map, draws one
 * RouteOverLay per route into routeOverlays, fills the roads labels, shows the popup and calls
 * changeRoute. changeRoute highlights the route at routeIndex and writes its distance and time
 * into the popup. Dismissing the popup removes the routes and redraws every cached point, and
 * EventBus events can narrow the map to a single point or dismiss the popup.
 */
package com.hm.ztiancloud.fragemnts;

import android.Manifest;
import android.app.ActionBar;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class FactoryMapFragment extends Fragment implements AMap.OnMyLocationChangeListener,
        AMap.OnMapTouchListener, AMapNaviListener {
    private MapView mapView;
    private AMap amap;
    private MyLocationStyle myLocationStyle;
    /**
     * Border colour of the accuracy circle around the location dot, at alpha 180 of 255. setUpMap
     * applies it.
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    /**
     * Fill colour of the accuracy circle, at alpha 100 of 255 so the map stays visible under it.
     */
    private static final int FILL_COLOR = Color.argb(100, 0, 0, 180);
    private ImageView dw;
    private View view;
    /**
     * Request code passed with the location-settings intent in setDialogClick.
     */
    private int GPS_REQUEST_CODE = 10;
    /**
     * True while the dw button has switched the location style to map-rotate mode. Any map touch
     * turns it back off in onTouch.
     */
    private boolean is3d = false;
    /**
     * Lets only the first location fix move the camera. It is cleared after that fix, or earlier
     * by a map touch, so later fixes never pull the view away from where the user panned.
     */
    private boolean isanimate = true;
    private Button navBtn;
    private final int ROUTE_TYPE_DRIVE =2;//执行驾车路径
    private ProgressDialog progDialog = null;
    private TextView title,timer,distance,sel_path;
    /**
     * Position in routeOverlays' key order, not a route id. The route picker sets it, and each new
     * calculation resets it to 0.
     */
    private int routeIndex;
    private ImageView close;
    private PopupWindow popupWindow;
    private AMapNavi mAMapNavi;
    /**
     * startLatlng is the latest location fix and endLatlng is the tapped point; each sits as the
     * single entry of startList or endList.
     */
    private NaviLatLng startLatlng, endLatlng;
    private List<NaviLatLng> startList = new ArrayList<NaviLatLng>();
    /**
     * One "time length" label per drawn route, in the order the calculation returned the ids.
     * These labels are the items of the route picker dialog.
     */
    private List<String> roads = new ArrayList<String>();
    private List<NaviLatLng> wayList = new ArrayList<NaviLatLng>();
    private List<NaviLatLng> endList = new ArrayList<NaviLatLng>();
    private LocationsParserBean data;
    /**
     * Maps each AMapNavi route id to its overlay so that changeRoute can restyle it and clearRoute
     * can remove it.
     */
    private SparseArray<RouteOverLay> routeOverlays = new SparseArray<RouteOverLay>();
    /**
     * Set once any route has been drawn; changeRoute refuses to run until then.
     */
    private boolean calculateSuccess;
    private boolean congestion,//躲避拥堵
            cost,//避免收费
            hightspeed,//高速优先
            avoidhightspeed;//不走高速
    private boolean chooseRouteSuccess = false;
    /**
     * Raised each time a route is highlighted, so the latest choice is drawn above the routes
     * chosen earlier.
     */
    private int zindex = 1;
    /**
     * pressmarker is the last point marker tapped; onCalculateRouteSuccess reads its AddressBean
     * to redraw the destination.
     */
    private Marker mStartMarker, mEndMarker,pressmarker;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy, so selectTab receives events
        // for the whole fragment lifetime rather than only while the view exists.
        EventBus.getDefault().register(this);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.map_fragment, container, false);
        // Records to the map SDK that its privacy notice was shown and agreed to, before the map
        // is taken from the view.
        MapsInitializer.updatePrivacyShow(getActivity(),true,true);
        MapsInitializer.updatePrivacyAgree(getActivity(),true);
        mapView =  view.findViewById(R.id.map);
        dw = view.findViewById(R.id.dw);
        init(savedInstanceState);
        return view;
    }

    protected void init(Bundle savedInstanceState) {
        // The MapView must get onCreate before getMap is called; the other lifecycle methods below
        // forward to it in the same way.
        mapView.onCreate(savedInstanceState);
        // Listeners and the navigator are wired up only while amap is still unset, so a second
        // call does not register them again.
        if (amap == null) {
            amap = mapView.getMap();
            amap.setOnMapTouchListener(this);
            amap.setOnMyLocationChangeListener(this);
            try {
                // AMapNavi is a process-wide singleton taken from the application context. If
                // getInstance throws, mAMapNavi stays null.
                mAMapNavi = AMapNavi.getInstance(getActivity().getApplication());
                mAMapNavi.addAMapNaviListener(this);
            } catch (Exception e) {
            }
            AMap.OnMarkerClickListener markerClickListener= new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Only markers that carry an AddressBean open the route popup; any other
                    // marker falls through to the default handling.
                    if (!(marker.getObject() instanceof AddressBean)) {
                        return false;
                    }
                    pressmarker = marker;
                    showNavPopwindow(marker);
                    // Returning false lets the map also run its default marker-click behaviour
                    // after the popup is started.
                    return false;
                }
            };
            amap.setOnMarkerClickListener(markerClickListener);

        }
        // With no cached point list nothing is drawn, and a toast says the points of interest are
        // empty.
        if(UtilityTool.getlocationsParserBean()!=null) {
            for (LocationsParserBean.LocationsDataParserBean.AddressBean bean : UtilityTool.getlocationsParserBean().getData().getLocations()) {
                getMapMarker(bean);
            }
            // Centres the camera on a fixed coordinate. The first location fix in
            // onMyLocationChange may move it again.
            amap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(31.703598,120.082583)));
        }else {
            Toast.makeText(getActivity(),"兴趣点为空",Toast.LENGTH_SHORT).show();
        }
        dw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If setUpMap has not run yet (the permission was not granted), myLocationStyle is
                // null and the click only turns location on.
                amap.setMyLocationEnabled(true);
                if (amap != null && !is3d && myLocationStyle != null) {
                    is3d = true;
                    amap.setMyLocationStyle(myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_MAP_ROTATE));
                    //设置为定位模式为旋转地图，图标不会动
                }
            }
        });
        // Asks for fine location when needed. setUpMap, which builds myLocationStyle, runs only
        // once that permission is available.
        quanxian();
    }

    private void showRoutes() {
        // If strategyConvert throws, strategy stays 0 and the calculation still runs with that
        // value. A negative result skips the calculation altogether.
        int strategy = 0;
        try {
            strategy = mAMapNavi.strategyConvert(congestion, avoidhightspeed, cost, hightspeed, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (strategy >= 0) {
            // The result arrives asynchronously through the AMapNaviListener callbacks. Only
            // onCalculateRouteSuccess(int[]) acts on it here.
            mAMapNavi.calculateDriveRoute(startList, endList, wayList, strategy);
        }
    }

    /**
     * 显示自定义导航
     */
    private void showNavPopwindow(Marker marker) {
        // A new content view is inflated on every tap, so each popup gets fresh widgets.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_navtip, null);
        setNavTipDialog(view,marker);
    }

    /**
     * 导航小弹出框
     */
    private void setNavTipDialog(View contentView,Marker marker) {
        // The marker click listener checked that the object is an AddressBean before calling this,
        // so the cast holds on that path.
        final AddressBean endlocation = (AddressBean) marker.getObject();
        // These fields are reassigned to the new popup's widgets, which is where changeRoute later
        // writes the distance and time.
        navBtn = contentView.findViewById(R.id.navBtn);
        title = contentView.findViewById(R.id.title);
        timer = contentView.findViewById(R.id.timer);
        distance = contentView.findViewById(R.id.distance);
        sel_path = contentView.findViewById(R.id.sel_path);
        close = contentView.findViewById(R.id.close);
        title.setText("前去"+endlocation.getName());
        sel_path.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        sel_path.getPaint().setAntiAlias(true);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(popupWindow!=null) {
                    popupWindow.dismiss();
                }
            }
        });
        sel_path.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker lists the labels of the last successful calculation; an empty roads
                // list gives an empty dialog.
                final String[] si = new String[roads.size()];
                roads.toArray(si);
                new AlertDialog.Builder(getActivity())
                        .setTitle("选择您喜欢的路线")
                        .setIcon(R.mipmap.startinglogo)
                        .setItems(si, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The tapped item index becomes routeIndex. This lines up with the
                                // overlays because changeRoute picks by key order, not by route
                                // id.
                                routeIndex = i;
                                changeRoute();
                            }
                        }).create().show();

            }
        });
        navBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the destination to MapRouteActivity under "KEY_OBJECT", which takes over
                // the actual navigation.
                Intent intent  = new Intent(getActivity(), MapRouteActivity.class);
                intent.putExtra("KEY_OBJECT",endlocation);
                startActivity(intent);
            }
        });
        // Each marker tap dismisses any earlier popup, then builds a new content view and popup and
        // replaces popupWindow. The title, timer, distance and sel_path fields then point at the
        // newest view.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = new PopupWindow(contentView,
                ActionBar.LayoutParams.MATCH_PARENT,  ActionBar.LayoutParams.WRAP_CONTENT);
        // Touches outside the popup do not dismiss it; only the close button, a new marker tap or
        // the dismiss event do.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On dismiss the route overlays are removed and the map is cleared, then every
                // cached point is drawn again. This undoes the single-destination view that
                // onCalculateRouteSuccess builds.
                clearRoute();
                amap.clear();
                if(UtilityTool.getlocationsParserBean()!=null) {
                    for (LocationsParserBean.LocationsDataParserBean.AddressBean bean : UtilityTool.getlocationsParserBean().getData().getLocations()) {
                        getMapMarker(bean);
                    }
                }
            }
        });
        // The popup is not shown yet; onCalculateRouteSuccess shows it once routes exist. If the
        // calculation fails, the popup stays hidden.
        endList.clear();
        endLatlng = new NaviLatLng(endlocation.getLat(), endlocation.getLng());
        endList.add(endLatlng);
        showRoutes();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    private void drawRoutes(int routeId, AMapNaviPath path) {
        calculateSuccess = true;
        // Resets the camera tilt to 0 before each overlay is drawn, so the route lines are seen
        // flat from above.
        amap.moveCamera(CameraUpdateFactory.changeTilt(0));
        RouteOverLay routeOverLay = new RouteOverLay(amap, path,getActivity());
        // Routes are drawn without traffic colouring, so the highlight set by changeRoute is the
        // only visual difference between them.
        routeOverLay.setTrafficLine(false);
            routeOverLay.addToMap();

        // A second route with the same id would replace the first in the map, but its old overlay
        // would stay drawn.
        routeOverlays.put(routeId, routeOverLay);
    }
    /**
     * 显示当前需要显示的线路方案
     */
    public void changeRoute() {
        if (!calculateSuccess) {
            Toast.makeText(getActivity(), "请先算路",Toast.LENGTH_SHORT).show();
            return;
        }
        // With one route its key is selected directly and getNaviPath supplies the figures. The
        // routeIndex is not consulted in this case.
        if (routeOverlays.size() == 1) {//判断添加到AMap上有几条路线，如果只有一条则选择这条
            chooseRouteSuccess = true;
            mAMapNavi.selectRouteId(routeOverlays.keyAt(0));//选中路线
            distance.setText(AMapUtil.getFriendlyLength( mAMapNavi.getNaviPath().getAllLength()));
            timer.setText(AMapUtil.getFriendlyTime(mAMapNavi.getNaviPath().getAllTime()));
            return;
        }
        //在有多条线路的状态下，选择某条线路，突出显示选中的线路
        int routeID = routeOverlays.keyAt(routeIndex);
        for (int i = 0; i < routeOverlays.size(); i++) {
            int key = routeOverlays.keyAt(i);
            RouteOverLay routeOverlay = routeOverlays.get(key);
            routeOverlay.setTransparency(0.4f);//将所有线路的透明度变低，再突出选中的线路
        }
        RouteOverLay routeOverlay = routeOverlays.get(routeID);
        if (routeOverlay != null) {
            routeOverlay.setTransparency(1);
            routeOverlay.setZindex(zindex++);
        }
        mAMapNavi.selectRouteId(routeID);//选中路线
        // The figures come from the path stored under the chosen id, formatted by AMapUtil into
        // the popup's distance and timer views.
        distance.setText(AMapUtil.getFriendlyLength(mAMapNavi.getNaviPaths().get(routeID).getAllLength()));
        timer.setText(AMapUtil.getFriendlyTime(mAMapNavi.getNaviPaths().get(routeID).getAllTime()));
        chooseRouteSuccess = true;
        mAMapNavi.getNaviPath().getRestrictionInfo();
    }
    /**
     * 清除当前地图上算的路线
     */
    private void clearRoute() {
        for (int i = 0; i < routeOverlays.size(); i++) {
            RouteOverLay routeOverlay = routeOverlays.valueAt(i);
            // Each overlay is removed from the map before the references are dropped. Clearing
            // only the array would leave the lines drawn.
            routeOverlay.removeFromMap();
        }
        routeOverlays.clear();
    }


    private void getLocations(){
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        // Asks the server for point locations with version 0; the response is parsed into
        // LocationsParserBean.
        requestDataMap.put("version",0);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(LocationsParserBean.class);
        ServerUtil.getLocations(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                // The callback is switched onto the UI thread because it adds markers to the map.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        data = (LocationsParserBean) paramObject;
                        // The result is cached whenever the code is 200, even if its location
                        // list is empty. Markers are drawn only for a non-empty list.
                        if (200 == data.getCode()) {
                            UtilityTool.setLocationsParserBean(data);
                            if(data!=null&&data.getData()!=null&&data.getData().getLocations()!=null&&
                            data.getData().getLocations().size()>0) {
                                UtilityTool.setLocationsParserBean(data);
                                for (LocationsParserBean.LocationsDataParserBean.AddressBean bean : data.getData().getLocations()) {
                                    getMapMarker(bean);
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
        // Forwards pause to the MapView, matching the forwarding in onResume.
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            // Lets the MapView save its own state into the same bundle that init passes back to
            // mapView.onCreate.
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mapView != null) {
            mapView.onDestroy();
        }
        // The start, end and waypoint lists and the overlay map are emptied, then the navigator
        // listener is removed and the AMapNavi singleton destroyed.
        startList.clear();
        wayList.clear();
        endList.clear();
        routeOverlays.clear();
        mAMapNavi.removeAMapNaviListener(this);
        AMapNavi.destroy();
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // The style object is kept in a field because both the dw button and onTouch switch its
        // location type later.
        myLocationStyle = new MyLocationStyle();
        //初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location_marker));
        //自定义定位蓝点图标
        myLocationStyle.strokeColor(STROKE_COLOR);
        myLocationStyle.strokeWidth(2);
        myLocationStyle.radiusFillColor(FILL_COLOR);
        // This no-centre rotate mode is the default. dw switches to map-rotate mode, and onTouch
        // switches back to this one.
        amap.setMyLocationStyle(myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER));//定位点依照设备方向旋转，视角不移动到地图中心点
        amap.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示，非必需设置。
        amap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        amap.getUiSettings().setCompassEnabled(true);// 设置指南针是否显示
        amap.getUiSettings().setZoomControlsEnabled(false);//设置缩放按钮是否显示
        amap.getUiSettings().setZoomPosition(16);//设置缩放按钮的位置

    }

    private  Marker getMapMarker(final AddressBean bean) {
        // The marker icon is a rendered popview layout showing the point's name. It is inflated
        // against mapView for layout parameters but not attached.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popview, mapView, false);
        ((TextView) view.findViewById(R.id.pop_title)).setText(bean.getName());
        try {
            final BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
            final MarkerOptions markerOptions = new MarkerOptions();
            final LatLng latLng = new LatLng(bean.getLat(), bean.getLng());
            markerOptions.position(latLng);
            markerOptions.icon(bitmapDescriptor);
            markerOptions.title(bean.getName());
            try {
                Marker marker = amap.addMarker(markerOptions);
                // The AddressBean attached here is what the marker click listener and
                // onCalculateRouteSuccess read back.
                marker.setObject(bean);
                marker.setVisible(true);
                marker.setInfoWindowEnable(false);
                // Animates the marker to its own position, giving a short entry animation.
                marker.setAnimation(new TranslateAnimation(latLng));
                marker.startAnimation();
                return marker;
            } catch (Exception e) {

            }
        } catch (Exception e) {

        }
        // Any exception while building or adding the marker is swallowed and null is returned, so
        // callers get no marker and no error.
        return null;
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Any touch in map-rotate mode returns to the no-centre mode and stops the first-fix
        // camera move, so the map stays where the user moves it.
        if (is3d) {
            is3d = false;
            isanimate = false;
            amap.setMyLocationStyle(myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER));
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        // 定位回调监听
        if (location != null) {
            Log.v("amap", "onMyLocationChange 定位成功， lat: " + location.getLatitude() + " lon: " + location.getLongitude());
            // A latitude of exactly 0.0 is treated as no fix and ignored, so neither the start
            // point nor the shared location changes.
            if (location.getLatitude() == 0.0) {
                return;
            }
            Bundle bundle = location.getExtras();
            UtilityTool.currentlocation =location;
            // startList always holds just the latest fix; this is the origin that showRoutes uses
            // in its next calculation.
            startList.clear();
            startLatlng = new NaviLatLng(location.getLatitude(), location.getLongitude());
            startList.add(startLatlng);
            if (bundle != null) {
                int errorCode = bundle.getInt("errorCode");
                String errorInfo = bundle.getString("errorInfo");
                // 定位类型，可能为GPS WIFI等
                int locationType = bundle.getInt("locationType");
                // The camera moves only on the first fix that has extras, and only if the user has
                // not touched the map yet.
                if (isanimate) {
                    isanimate = false;
                    amap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
                }
                // Publishes the new position to EventBus subscribers as
                // "Event_FactoryMapAddress_Refresh". Fixes without extras are not published.
                EventBus.getDefault().post(new EventBusCarrier("Event_FactoryMapAddress_Refresh",new LatLng(location.getLatitude(), location.getLongitude())));
            } else {
                Log.e("amap", "定位信息， bundle is null ");
            }
        } else {
            Log.e("amap", "定位失败");
        }
    }
    private void quanxian() {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // Before API 23 the permission is granted at install time, so the map is set up at once.
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            String[] permissionArray = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};//新建权限数组
            if (getActivity().checkSelfPermission(permissionArray[0]) != PackageManager.PERMISSION_GRANTED) {
                // Request code 0 is the one onRequestPermissionsResult handles.
                requestPermissions(permissionArray, 0);
            } else {
                setUpMap();
            }
        } else {
            setUpMap();

        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UtilityTool.Logcat(grantResults.length+"权---限"+(grantResults.length > 0 ? String.valueOf(grantResults[0]) : ""));
        switch (requestCode) {
            case (0): {
                // An empty grantResults array counts as a denial, and 17 selects the
                // location-denied text in setTipDialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
                    setUpMap();
                } else {
                    UtilityTool.Logcat("Result权限被拒绝" );
                    onNotShowRequestPermission(17);
                }
            }
        }
    }
    // 当Android M权限返回拒绝权限回调
    protected void onNotShowRequestPermission(int permission) {
        // -1 shows the GPS-settings dialog; any other value shows the permission tip dialog with
        // text chosen by setTipDialog.
        if (permission == -1) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(getActivity(), R.layout.reldialog);
            dialog.show();
            setDialogClick(dialog,"为了给您更精确的定位，请开启Gps");
        } else {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(getActivity(), R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog,permission);
        }
    }
    private void setDialogClick(final Dialog dialog,String tip) {
        Button cancel_action = (Button) dialog.findViewById(R.id.cancel_action);
        Button Okbtn = (Button) dialog.findViewById(R.id.OkBtn);
        TextView content = (TextView) dialog.findViewById(R.id.content);
        Okbtn.setText("去设置");
        content.setText(tip);
        Okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the system location settings screen is started
                // with GPS_REQUEST_CODE.
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, GPS_REQUEST_CODE);
            }
        });
        cancel_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
    private void setTipDialog(final Dialog dialog, int permission) {
        TextView tip = (TextView) dialog.findViewById(R.id.Tipdes);
        // 17 is the location-permission text; 18 and 19 both give the storage text. Any other
        // value leaves the layout's own text.
        if (permission == 17) {
            tip.setText("您的App的定位权限被拒绝，无法获取位置信息,请前往——设置>>更多应用>>已下载>>移动中天>>权限管理，允许定位权限");
        } else if (permission == 18) {
            tip.setText("请前往——设置>>更多应用>>已下载>>移动中天>>权限管理，开启App的读写手机存储权限");
        } else if (permission == 19) {
            tip.setText("请前往——设置>>更多应用>>已下载>>移动中天>>权限管理，开启App的读写手机存储权限");
        }

    }
    /**
     * 显示进度框
     */
    private void showProgressDialog() {
        // One ProgressDialog is created lazily and reused; each call sets its style and message
        // again before showing it.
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
        // Safe to call before any dialog exists, because it does nothing while progDialog is null.
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }
    /**
     * Route failures are ignored. The popup built by the marker tap is then never shown, and the
     * map keeps its markers.
     */
    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

    }



    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }






    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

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
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void hideLaneInfo() {

    }

    /**
     * This overload is empty; drawing happens only in the int[] overload below.
     */
    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviinfo) {

    }
    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onGetNavigationText(String s) {

    }
    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }
    @Override
    public void onGetNavigationText(int type, String text) {

    }
    @Override
    public void onPlayRing(int type) {

    }
    @Override
    public void onCalculateRouteSuccess(int[] ids) {
        // Clears the whole map, including all point markers, so only the destination and its
        // routes remain. The roads labels and routeIndex start over for the new result.
        amap.clear();
        routeOverlays.clear();
        roads.clear();
        routeIndex = 0;
        if(pressmarker!=null) {
            final AddressBean bean = (AddressBean) pressmarker.getObject();
            // Adds a plain icon marker at the destination, then a second one through getMapMarker
            // that carries the AddressBean, so it can be tapped again.
            mEndMarker = amap.addMarker(new MarkerOptions().icon(makeEndIcon(bean)));
            mEndMarker.setPosition(new LatLng(bean.getLat(), bean.getLng()));
            getMapMarker((AddressBean)pressmarker.getObject());
        }
        HashMap<Integer, AMapNaviPath> paths = mAMapNavi.getNaviPaths();
        // roads gets one label per id that has a path, in the order of ids. The picker dialog's
        // index is later used as routeIndex in changeRoute.
        for (int i = 0; i < ids.length; i++) {
            // An id with no stored path is skipped, so roads and routeOverlays both hold only the
            // drawn routes.
            AMapNaviPath path = paths.get(ids[i]);
            if (path != null) {
                String ss = AMapUtil.getFriendlyTime(path.getAllTime())+" "+AMapUtil.getFriendlyLength(path.getAllLength());
                roads.add(ss);
                drawRoutes(ids[i], path);
            }
        }
        if (mapView != null) {
            // The popup is shown at the bottom of the map only now that routes and labels exist;
            // update refreshes its layout.
            popupWindow.showAtLocation(mapView, Gravity.BOTTOM, 0, 0);
            popupWindow.update();
        }
        // Highlights the route at index 0 and fills the popup's distance and time.
        changeRoute();
    }
    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onGpsSignalWeak(boolean b) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN )
    public void selectTab(EventBusCarrier data){
        if(data==null) {
            return;
        }
        // Event_FactoryMapTab clears the map and shows only the given point. The overlay
        // references are dropped because amap.clear already erased their lines.
        if (data.getEventType().equals("Event_FactoryMapTab")) {
            final AddressBean addressBeanParserBean = (AddressBean) data.getObject();
            amap.clear();
            routeOverlays.clear();
            getMapMarker(addressBeanParserBean);
        }else if(data.getEventType().equals("Event_FactoryMapDISPOPWINDOW")){
            // Dismissing here triggers the popup's dismiss listener, which removes routes and
            // redraws all cached points.
            if (popupWindow!=null&&popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    private BitmapDescriptor makeEndIcon(AddressBean bean) {
        // Uses the same popview layout as getMapMarker, so the destination icon looks like the
        // point markers.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popview, mapView, false);
        ((TextView) view.findViewById(R.id.pop_title)).setText(bean.getName());
        final BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
        return bitmapDescriptor;
    }
}
