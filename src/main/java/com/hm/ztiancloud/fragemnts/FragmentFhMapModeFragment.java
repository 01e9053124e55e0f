/*
 * Shows store locations and vehicle positions on an AMap map and plans driving routes from the
 * device's current position to a tapped store. Store markers and 200 m circles come from the store
 * cache held by UtilityTool, and vehicle markers come from a server request whose response is kept
 * in the result field. Each location fix refills startList. Tapping a store marker builds a popup,
 * fills endList and asks AMapNavi to calculate routes. The results arrive asynchronously in
 * onCalculateRouteSuccess, which draws overlays, shows the popup and highlights one route through
 * changeRoute. EventBus events and camera zoom changes clear the map and redraw markers.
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
import com.amap.api.maps.model.CameraPosition;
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
import com.hm.ztiancloud.activitys.MapRouteActivity;
import com.hm.ztiancloud.domains.CarInfoAllLocationBean;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.LocationsParserBean;
import com.hm.ztiancloud.domains.StoreInfoAllLocationBean;
import com.hm.ztiancloud.domains.StoreListParserBean;
import com.hm.ztiancloud.utils.AMapUtil;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.utils.jpush.PushSetUtil;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment itself is the listener for location changes, map touches and navigation callbacks,
 * and many of those navigation callbacks have empty bodies.
 */
public class FragmentFhMapModeFragment extends Fragment implements AMap.OnMyLocationChangeListener, AMap.OnMapTouchListener, AMapNaviListener {

    /**
     * Border color of the my-location accuracy circle set in setUpMap, at alpha 180 of 255.
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    /**
     * Fill color of the same accuracy circle, at alpha 100 of 255.
     */
    private static final int FILL_COLOR = Color.argb(100, 0, 0, 180);
    /**
     * Request code passed with the location-source settings screen opened from setDialogClick.
     */
    private int GPS_REQUEST_CODE = 10;
    private MapView mapView;
    private AMap amap;
    private View view;
    /**
     * Read in onTouch, where a true value is reset together with isanimate and the location style
     * is reapplied.
     */
    private boolean is3d = false;
    private LocationsParserBean data;
    private Button navBtn;
    /**
     * True until the first location fix that carries extras, so onMyLocationChange centers the
     * camera only once.
     */
    private boolean isanimate = true;
    /**
     * Last vehicle-position response. It is kept so that zoom-level redraws can recreate the car
     * markers without another request.
     */
    private CarInfoAllLocationBean result;
    private TextView cars_num_tv;
    private TextView storeNums;


    /**
     * Packs index and state into the arguments bundle under the keys "index" and "state".
     */
    public static FragmentFhMapModeFragment newInstance(int index, String state) {
        FragmentFhMapModeFragment tabFragment1 = new FragmentFhMapModeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString("state", state);
        tabFragment1.setArguments(bundle);
        return tabFragment1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister call in onDestroy, and selectTab receives the
        // events.
        EventBus.getDefault().register(this);
        Bundle args = getArguments();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fh_mapmode_center, container, false);
        // The privacy show and agree calls run before the MapView is looked up and before init
        // creates the map from it.
        MapsInitializer.updatePrivacyShow(getActivity(), true, true);
        MapsInitializer.updatePrivacyAgree(getActivity(), true);
        mapView = view.findViewById(R.id.map);
        init(savedInstanceState);
        return view;
    }

    /**
     * Asks the server for vehicle positions with carrierType 1 and draws each returned vehicle
     * with the circle-style icon. The callback may arrive off the UI thread, so the work is posted
     * with runOnUiThread, and it stops early if the fragment is no longer attached to an activity.
     */
    private void selectCurrentPOS() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        RequestBean bean = new RequestBean();
        map.put("carrierType", 1);
        bean.setRequestDataMap(map);
        bean.setParseClass(CarInfoAllLocationBean.class);
        ServerUtil.selectCurrentPOS(bean, new DataCallbackListener() {
            @Override
            public void processData(int i, final Object obj) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The response is stored in the field before it is checked, so a later
                        // zoom crossing redraws exactly these vehicles.
                        result = (CarInfoAllLocationBean) obj;
                        if (result == null) return;
                        if (result != null && result.getCode() == 200) {
                            if (result.getData() != null) {
                                if (result.getData() != null && result.getData().getList() != null && result.getData().getList().size() > 0) {
                                    for (CarInfoAllLocationBean.CarInfoAllLocationItem b : result.getData().getList()) {
                                        getMapCarMarker(b, true);
                                    }
                                } else {
                                    // A successful response with no list entries still shows the
                                    // server message.
                                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the logged-in user's id, or an empty map when there is no login. On code 200 it
     * registers the returned tag strings with the push service. Wrapping them in a HashSet drops
     * duplicate tags.
     */
    private void followList() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        RequestBean bean = new RequestBean();
        if (UtilityTool.getAdminCLoudLoginParserBean() != null) {
            map.put("userId", UtilityTool.getAdminCLoudLoginParserBean().getUserId());
        }
        bean.setRequestDataMap(map);
        bean.setParseClass(StoreListParserBean.class);
        ServerUtil.followList(bean, new DataCallbackListener() {
            @Override
            public void processData(int i, final Object obj) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        StoreListParserBean result = (StoreListParserBean) obj;
                        if (result == null) return;
                        if (result != null && result.getCode() == 200) {
                            List<String> list = result.getTag();
                            new PushSetUtil(getActivity()).setTagAliasAction(new HashSet<String>(list), null, PushSetUtil.ACTION_SET, false);
                        } else {
                            Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts a location id and car message to the server. It reports only non-200 responses,
     * through a toast.
     */
    private void gpspush(String locId, String carMsg) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        RequestBean bean = new RequestBean();
        map.put("locId", locId);
        map.put("carMsg", carMsg);
        bean.setRequestDataMap(map);
        bean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.gpspush(bean, new DataCallbackListener() {
            @Override
            public void processData(int i, final Object obj) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CloudBaseParserBean result = (CloudBaseParserBean) obj;
                        if (result == null) return;
                        if (result == null || result.getCode() != 200) {
                            Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Requires mapView to be assigned first, because it forwards the saved state to
     * mapView.onCreate before reading the map. The amap null check registers the listeners only
     * once per map object.
     */
    protected void init(Bundle savedInstance) {
        mapView.onCreate(savedInstance);
        if (amap == null) {
            amap = mapView.getMap();
            amap.setOnMapTouchListener(this);
            amap.setOnMyLocationChangeListener(this);
            // If getting the navigation instance throws, the exception is swallowed and mAMapNavi
            // stays null.
            try {
                mAMapNavi = AMapNavi.getInstance(getActivity().getApplication());
                mAMapNavi.addAMapNaviListener(this);
            } catch (Exception e) {

            }
            // Only markers whose attached object is a store item open the route popup. Car markers
            // carry CarInfoAllLocationItem objects and fall through. Both paths return false, so
            // the map's default click handling still runs.
            AMap.OnMarkerClickListener onMarkerClickListener = new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    if (!(marker.getObject() instanceof StoreInfoAllLocationBean.StoreInfoAllLocationItem)) {
                        return false;
                    }
                    // Remembered so that onCalculateRouteSuccess can redraw the tapped store as
                    // the end marker.
                    pressmarker = marker;
                    showNavPopwindow(marker);
                    return false;
                }
            };
            amap.setOnMarkerClickListener(onMarkerClickListener);
            amap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                }

                // lastLevel starts at 0, so the first finish at zoom 15 matches neither branch.
                // Zooming from 15 to 17 takes the first branch and redraws cars with the
                // carmapicon layout. Returning to 16 takes the second branch and restores the
                // circle icon. Each redraw calls amap.clear(), which also removes any drawn route
                // overlays and end marker.
                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    // 缩放级别越过16时重绘标记，车辆图标随级别切换样式
                    if (cameraPosition.zoom > 16 && lastLevel <= 16) {
                        amap.clear();
                        if (UtilityTool.getStorelocationsParserBean() != null)
                        for (StoreInfoAllLocationBean.StoreInfoAllLocationItem b : UtilityTool.getStorelocationsParserBean().getData().getList()) {
                            Marker marker = getMapMarker(b);
                            addCircle(b);
                        }
                        if (result != null && result.getData() != null && result.getData().getList() != null && result.getData().getList().size() > 0) {
                            for (CarInfoAllLocationBean.CarInfoAllLocationItem cb : result.getData().getList()) {
                                Marker carMarker = getMapCarMarker(cb, false);
                            }
                        }
                    } else if (cameraPosition.zoom <= 16 && lastLevel > 16) {
                        amap.clear();
                        if (UtilityTool.getStorelocationsParserBean() != null)
                        for (StoreInfoAllLocationBean.StoreInfoAllLocationItem b : UtilityTool.getStorelocationsParserBean().getData().getList()) {
                            Marker marker = getMapMarker(b);
                            addCircle(b);
                        }
                        if (result != null && result.getData() != null && result.getData().getList() != null && result.getData().getList().size() > 0) {
                            for (CarInfoAllLocationBean.CarInfoAllLocationItem cb : result.getData().getList()) {
                                Marker carMarker = getMapCarMarker(cb, true);
                            }
                        }
                    }
                    // Updated after the comparison, so that each branch fires only on the zoom
                    // change that actually crosses 16.
                    lastLevel = cameraPosition.zoom;
                }
            });
        }
        // Store markers and circles are drawn only when the store cache exists. Only in that case
        // is the camera moved to a fixed coordinate.
        if (UtilityTool.getStorelocationsParserBean() != null) {
            for (StoreInfoAllLocationBean.StoreInfoAllLocationItem b : UtilityTool.getStorelocationsParserBean().getData().getList()) {
                Marker marker = getMapMarker(b);
                addCircle(b);
            }
            amap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(31.703598, 120.082583)));
        }

        // The permission check comes before the vehicle request. setUpMap, which turns on the
        // location layer, runs now or later from onRequestPermissionsResult.
        quanxian();
        selectCurrentPOS();
    }

    /**
     * Caches the locations response in UtilityTool when it holds at least one location. It then
     * draws markers and circles from the store cache, not from the locations it just received.
     */
    private void getLocations(int flag) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(LocationsParserBean.class);
        ServerUtil.getLocations(bean, new DataCallbackListener() {
            @Override
            public void processData(int i, final Object obj) {
                LocationsParserBean result = (LocationsParserBean) obj;
                if (result != null && result.getCode() == 200) {
                    if (result.getData() != null) {
                        if (result.getData().getLocations() != null && result.getData().getLocations().size() > 0) {
                            UtilityTool.setLocationsParserBean(result);
                            if (UtilityTool.getlocationsParserBean() != null) {
                                for (StoreInfoAllLocationBean.StoreInfoAllLocationItem b : UtilityTool.getStorelocationsParserBean().getData().getList()) {
                                    Marker marker = getMapMarker(b);
                                    addCircle(b);
                                }
                                amap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(31.703598, 120.082583)));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Draws a 200 m translucent circle around a store. Double.valueOf throws NumberFormatException
     * on a non-numeric coordinate, and unlike getMapMarker nothing here catches it.
     */
    private void addCircle(StoreInfoAllLocationBean.StoreInfoAllLocationItem locationinfo) {

        LatLng mLatLong = new LatLng(Double.valueOf(locationinfo.getLat()), Double.valueOf(locationinfo.getLng()));
        amap.addCircle(new CircleOptions().center(mLatLong)
                .radius(200D)
                .fillColor(Color.argb(55, 0, 158, 255))
                .strokeColor(Color.argb(100, 0, 118, 244)).strokeWidth(1));
    }

    private NaviLatLng startLatlng;
    private NaviLatLng endLatlng;
    /**
     * Route origin, replaced on each location fix by onMyLocationChange and passed to
     * calculateDriveRoute.
     */
    private List<NaviLatLng> startList = new ArrayList<>();
    private List<String> roads = new ArrayList<>();
    private List<NaviLatLng> wayList = new ArrayList<>();
    /**
     * Route destination, holding only the most recently tapped store.
     */
    private List<NaviLatLng> endList = new ArrayList<>();
    /**
     * These four flags are the inputs to strategyConvert in showRoutes.
     */
    private boolean congestion;//躲避拥堵
    private boolean cost;//避免收费
    private boolean hightspeed;//高速优先
    private boolean avoidhightspeed;//不走高速
    private AMapNavi mAMapNavi;
    /**
     * Route overlays keyed by AMap route id. The key order of the SparseArray is what changeRoute
     * indexes into.
     */
    private SparseArray<RouteOverLay> routeOverlays = new SparseArray<RouteOverLay>();//用于显示规划线路  若要显示在高德地图上，调用 routeOverlay.addToMap();
    private ProgressDialog progDialog = null;
    private TextView sel_path;
    private final int ROUTE_TYPE_DRIVE = 2;
    /**
     * Position in routeOverlays of the route to highlight. It is set by the route picker and reset
     * to 0 on each new result.
     */
    private int routeIndex;
    /**
     * Set by drawRoutes. changeRoute refuses to run until it is true.
     */
    private boolean calculateSuccess;//导航路径是否计算成功
    private boolean chooseRouteSuccess = false;//线路选择是否成功

    /**
     * Converts the preference flags into an AMap strategy, with the last argument requesting
     * multiple routes. It then starts an asynchronous drive calculation whose result arrives in
     * onCalculateRouteSuccess. If strategyConvert throws, strategy stays 0 and the calculation
     * still runs with strategy 0. A negative strategy skips the calculation.
     */
    private void showRoutes() {
        int strategy = 0;
        try {
            strategy = mAMapNavi.strategyConvert(congestion, avoidhightspeed, cost, hightspeed, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (strategy >= 0)
            mAMapNavi.calculateDriveRoute(startList, endList, wayList, strategy);
    }

    /**
     * Only prepares the popup and starts route calculation. The popup is shown later, in
     * onCalculateRouteSuccess.
     */
    private void showNavPopwindow(Marker marker) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_navtip, null);
        setNavTipDialog(v, marker);

    }

    private PopupWindow popupWindow;
    private TextView title, timer, distance;

    private ImageView close;
    private Marker pressmarker;
    /**
     * Zoom level from the previous camera-change finish. It is compared against 16 to detect
     * crossings.
     */
    private float lastLevel;

    /**
     * 设置导航提示弹窗并开始算路
     */
    private void setNavTipDialog(View v, final Marker marker) {
        // The tapped marker's object is the store item that getMapMarker attaches. Its name and
        // coordinates become the title and route end, as the AddressBean that MapRouteActivity
        // takes.
        StoreInfoAllLocationBean.StoreInfoAllLocationItem store = (StoreInfoAllLocationBean.StoreInfoAllLocationItem) marker.getObject();
        final LocationsParserBean.LocationsDataParserBean.AddressBean endlocation = new LocationsParserBean.LocationsDataParserBean.AddressBean();
        endlocation.setName(store.getName());
        endlocation.setLat(Double.parseDouble(store.getLat()));
        endlocation.setLng(Double.parseDouble(store.getLng()));
        navBtn = v.findViewById(R.id.navBtn);
        title = v.findViewById(R.id.title);
        timer = v.findViewById(R.id.timer);
        distance = v.findViewById(R.id.distance);
        sel_path = v.findViewById(R.id.sel_path);
        close = v.findViewById(R.id.close);
        // The title is a fixed prefix followed by the store name.
        title.setText("前去" + endlocation.getName());
        sel_path.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        sel_path.getPaint().setAntiAlias(true);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        sel_path.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choices are the time and length labels that onCalculateRouteSuccess put in
                // roads. The picked position becomes routeIndex, which changeRoute uses as a
                // position in routeOverlays.
                String[] arrays = new String[roads.size()];
                roads.toArray(arrays);
                new AlertDialog.Builder(getActivity())
                        .setTitle("选择您喜欢的路线")
                        .setIcon(R.mipmap.startinglogo)
                        .setItems(arrays, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                routeIndex = i;
                                changeRoute();
                            }
                        })
                        .create().show();
            }
        });
        navBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands navigation off to MapRouteActivity with the destination under KEY_OBJECT.
                // That putExtra call only compiles if AddressBean is Serializable or Parcelable.
                Intent intent = new Intent(getActivity(), MapRouteActivity.class);
                intent.putExtra("KEY_OBJECT", endlocation);
                startActivity(intent);
            }
        });
        // Each tap builds a new popup and replaces the reference. Both the close button and the
        // EVENT dismiss act on whichever popup was built last.
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        // On dismiss, the routes are removed and the map is cleared, then store markers are
        // redrawn. Circles and car markers are not redrawn here.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearRoute();
                amap.clear();
                if (UtilityTool.getStorelocationsParserBean() != null) {
                    for (StoreInfoAllLocationBean.StoreInfoAllLocationItem b : UtilityTool.getStorelocationsParserBean().getData().getList()) {
                        Marker marker = getMapMarker(b);
                    }
                }
            }
        });
        // The destination list is reset so it holds just this store. startList is left as the last
        // location fix.
        endList.clear();
        endLatlng = new NaviLatLng(endlocation.getLat(), endlocation.getLng());
        endList.add(endLatlng);
        // Calculation runs after the popup and its listeners exist, because the success callback
        // shows popupWindow and writes to the distance and timer views.
        showRoutes();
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
     * Clears the map and the per-result state, redraws the tapped store as the end marker, then
     * adds one label and one overlay for each returned route id. For routeIds {12, 13}, roads gets
     * two labels, routeOverlays gets keys 12 and 13, and routeIndex 0 highlights key 12. Only then
     * is the popup shown and the first route selected.
     */
    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
        amap.clear();
        routeOverlays.clear();
        roads.clear();
        routeIndex = 0;
        if (pressmarker != null) {
            StoreInfoAllLocationBean.StoreInfoAllLocationItem pressmarkerdata = (StoreInfoAllLocationBean.StoreInfoAllLocationItem) pressmarker.getObject();
            // The icon is built from the same popview layout as the store markers. The position is
            // set after the marker is added.
            mEndMarker = amap.addMarker(new MarkerOptions().icon(makeEndIcon(pressmarkerdata)));
            mEndMarker.setPosition(
                    new LatLng(Double.parseDouble(pressmarkerdata.getLat()) //纬度
                            , Double.parseDouble(pressmarkerdata.getLng()))); //经度
            Marker loationmarker = getMapMarker(pressmarkerdata);
        }
        // Paths are looked up by route id, matching the keys used for routeOverlays.
        HashMap<Integer, AMapNaviPath> paths = mAMapNavi.getNaviPaths();
        for (int i = 0; i < routeIds.length; i++) {
            AMapNaviPath path = paths.get(routeIds[i]);
            roads.add(AMapUtil.getFriendlyTime(path.getAllTime()) + " " + AMapUtil.getFriendlyLength(path.getAllLength()));
            if (path != null) {
                drawRoutes(routeIds[i], path);
            }
        }
        // The popup is anchored to the bottom of the map view.
        popupWindow.showAtLocation(mapView, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
        changeRoute();
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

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
    public void onGpsSignalWeak(boolean b) {
    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {
    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapCameraInfos) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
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
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    /**
     * Marks the calculation as successful and flattens the camera tilt to 0. It draws the path
     * without traffic coloring and stores the overlay by route id, so changeRoute can restyle it
     * and clearRoute can remove it.
     */
    private void drawRoutes(int routeId, AMapNaviPath path) {

        calculateSuccess = true;
        amap.moveCamera(CameraUpdateFactory.changeTilt(0));
        RouteOverLay routeOverLay = new RouteOverLay(amap, path, getActivity());
        routeOverLay.setTrafficLine(false);
        routeOverLay.addToMap();
        routeOverlays.put(routeId, routeOverLay);
    }

    /**
     * Selects one calculated route in AMapNavi and copies its length and time into the popup
     * labels.
     */
    public void changeRoute() {
        if (!calculateSuccess) {
            Toast.makeText(getActivity(), "请先算路", Toast.LENGTH_SHORT).show();
            return;
        }
        // With exactly one route there is nothing to highlight. That route is selected, its labels
        // are filled from getNaviPath, and the restriction check below is skipped.
        if (routeOverlays.size() == 1) {
            chooseRouteSuccess = true;
            mAMapNavi.selectRouteId(routeOverlays.keyAt(0));
            distance.setText(AMapUtil.getFriendlyLength(mAMapNavi.getNaviPath().getAllLength()));
            timer.setText(AMapUtil.getFriendlyTime(mAMapNavi.getNaviPath().getAllTime()));
            return;
        }
        // routeIndex must be below routeOverlays.size(). It is reset to 0 for each new route
        // result.
        int routeID = routeOverlays.keyAt(routeIndex);
        //突出选择的那条路
        for (int i = 0; i < routeOverlays.size(); i++) {
            int key = routeOverlays.keyAt(i);
            //获取指定索引的键
            routeOverlays.get(key).setTransparency(0.4f);
        }
        // Every overlay was dimmed to 0.4 just before this, so only the chosen one ends up fully
        // opaque.
        RouteOverLay routeOverLay = routeOverlays.get(routeID);
        //routeOverLay 是在地图上绘制的路线对象
        if (routeOverLay != null) {
            routeOverLay.setTransparency(1);
            //设置指定路线为完全不透明
            routeOverLay.setZindex(zindex++);
            //不同路线重叠时，index大的会覆盖在上面
        }
        //选择主路径
        mAMapNavi.selectRouteId(routeID);
        //计算这条路线的距离
        distance.setText(AMapUtil.getFriendlyLength(mAMapNavi.getNaviPaths().get(routeID).getAllLength()));
        // Distance and time are read from the chosen id's path, not from the default navi path.
        timer.setText(AMapUtil.getFriendlyTime(mAMapNavi.getNaviPaths().get(routeID).getAllTime()));
        //设置选择状态为true
        chooseRouteSuccess = true;
        //获取路线的限行信息
        AMapRestrictionInfo info = mAMapNavi.getNaviPath().getRestrictionInfo();
        // A restriction title, when present, is shown as a toast. An empty title shows nothing.
        if (!TextUtils.isEmpty(info.getRestrictionTitle())) {
            Toast.makeText(getActivity(), info.getRestrictionTitle(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 清除线路
     */
    private void clearRoute() {
        // Each overlay is removed from the map before the array is emptied. Otherwise the lines
        // would stay drawn with no reference left to remove them.
        for (int i = 0; i < routeOverlays.size(); i++) {
            RouteOverLay routeOverlay = routeOverlays.valueAt(i);
            routeOverlay.removeFromMap();
        }
        routeOverlays.clear();
    }

    /**
     * Grows by one on each highlight, so the latest selection draws above earlier ones. For
     * example, the first pick gets z-index 1 and the next gets 2.
     */
    private int zindex = 1;

    /**
     * MapView needs its host's lifecycle forwarded to it. The null checks cover calls made before
     * onCreateView has assigned mapView.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null)
            mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null)
            mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (mapView != null)
            mapView.onSaveInstanceState(bundle);
    }

    /**
     * Unregisters from EventBus, destroys the map view, empties the route lists, then detaches the
     * listener and destroys the shared AMapNavi instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mapView != null)
            mapView.onDestroy();
        startList.clear();
        wayList.clear();
        endList.clear();
        routeOverlays.clear();
        mAMapNavi.removeAMapNaviListener(this);
        AMapNavi.destroy();
    }

    private MyLocationStyle myLocationStyle;

    /**
     * Turns on the location layer with a custom icon and accuracy circle. The rotate-no-center
     * type keeps updating the position without moving the camera, which is why onMyLocationChange
     * centers the camera itself once. The minimum zoom of 14 keeps the camera from zooming out
     * past that level.
     */
    private void setUpMap() {
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location_marker));// 设置小蓝点的图标
        myLocationStyle.strokeColor(STROKE_COLOR);// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(2.0f);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(FILL_COLOR);// 设置圆形的填充颜色
        amap.setMyLocationStyle(myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER));//设置定位蓝点的Style
        amap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        amap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        amap.getUiSettings().setCompassEnabled(true);
        //隐藏放大缩小按钮
        amap.getUiSettings().setZoomControlsEnabled(false);
        //设置缩放按钮位置
        amap.getUiSettings().setZoomPosition(16);
        amap.setMinZoomLevel(14);//最小缩放级别
    }

    /**
     * Renders the popview layout with the store name into a bitmap icon and attaches the store
     * item as the marker's object. The click listener and setNavTipDialog rely on that object. Any
     * exception, such as a non-numeric coordinate, makes it return null instead of a marker.
     */
    private Marker getMapMarker(StoreInfoAllLocationBean.StoreInfoAllLocationItem locationinfo) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popview, mapView, false);
        TextView pop_title = view.findViewById(R.id.pop_title);
        pop_title.setText(locationinfo.getName());
        try {
            BitmapDescriptor mapiconinfo = BitmapDescriptorFactory.fromView(view);
            MarkerOptions options = new MarkerOptions();
            LatLng mLatLong = new LatLng(Double.valueOf(locationinfo.getLat()), Double.valueOf(locationinfo.getLng()));
            options.position(mLatLong);
            options.icon(mapiconinfo);//必须
            options.title(locationinfo.getName());
            Marker marker = amap.addMarker(options);
            marker.setObject(locationinfo);
            marker.setVisible(true);
            marker.setInfoWindowEnable(false);
            TranslateAnimation translate = new TranslateAnimation(mLatLong);
            marker.setAnimation(translate);    //为 Marker 设置自定义的动画
            marker.startAnimation();
            return marker;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * circlepoint picks the icon: true gives carcirclemapicon, used on the initial load and at
     * zoom 16 or below, and false gives carmapicon, used above 16. Failures return null, as in
     * getMapMarker.
     */
    private Marker getMapCarMarker(CarInfoAllLocationBean.CarInfoAllLocationItem locationinfo, boolean circlepoint) {
        View view = null;
        if (circlepoint) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.carcirclemapicon, mapView, false);
        } else {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.carmapicon, mapView, false);
        }
        try {
            BitmapDescriptor mapiconinfo = BitmapDescriptorFactory.fromView(view);
            MarkerOptions options = new MarkerOptions();
            LatLng mLatLong = new LatLng(Double.parseDouble(locationinfo.getLat()), Double.parseDouble(locationinfo.getLng()));
            options.position(mLatLong);
            options.icon(mapiconinfo);//必须
            Marker marker = amap.addMarker(options);
            marker.setObject(locationinfo);
            marker.setVisible(true);
            marker.setInfoWindowEnable(false);
            TranslateAnimation translate = new TranslateAnimation(mLatLong);
            marker.setAnimation(translate);    //为 Marker 设置自定义的动画
            marker.startAnimation();
            return marker;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Does anything only while is3d is true. It then clears both flags and reapplies the
     * non-centering location style.
     */
    @Override
    public void onTouch(MotionEvent motionEvent) {
        if (is3d) {
            is3d = false;
            isanimate = false;
            amap.setMyLocationStyle(myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER));
        }
    }

    private Marker mStartMarker;

    @Override
    public void onMyLocationChange(Location location) {
        if (location != null) {
            Log.v("amap", "onMyLocationChange 定位成功， lat: " + location.getLatitude() + " lon: " + location.getLongitude());
            if (location.getLatitude() == 0) {
                return;
            }
            Bundle bundle = location.getExtras();
            UtilityTool.currentlocation = location;
            startList.clear();
            startLatlng = new NaviLatLng(location.getLatitude(), location.getLongitude());
            startList.add(startLatlng);
            if (bundle != null) {
                int errorCode = bundle.getInt(MyLocationStyle.ERROR_CODE);
                String errorInfo = bundle.getString(MyLocationStyle.ERROR_INFO);
                // 定位类型，可能为GPS WIFI等，具体可以参考官网的定位SDK介绍
                int locationType = bundle.getInt(MyLocationStyle.LOCATION_TYPE);
                if (isanimate) {
                    isanimate = false;
                    amap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));

                }
                EventBus.getDefault().post(new EventBusCarrier("Event_FactoryMapAddress_Refresh", new LatLng(location.getLatitude(), location.getLongitude())));
            } else {
                Log.e("amap", "定位信息， bundle is null ");
            }
        } else {
            Log.e("amap", "定位失败");
        }

    }

    /**
     * On API 23 and above, location access needs a runtime grant. Request code 0 here is the code
     * onRequestPermissionsResult matches. Below API 23 the map is set up directly.
     */
    private void quanxian() {
        if (Build.VERSION.SDK_INT >= 23) {
            String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
            int permission = getActivity().checkSelfPermission(permissions[0]);

            if (permission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, 0);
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
        // A denial, or an empty result array, leads to the code-17 tip dialog that explains how to
        // enable location.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
                setUpMap();
            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(17);
            }
        }
    }

    /**
     * 处理未被允许的权限
     *
     * @param requstCode
     */
    protected void onNotShowRequestPermission(int requstCode) {
        // Code -1 shows the dialog that links to location settings. Any other code shows the tip
        // dialog, where only 17, 18 and 19 set a message.
        if (requstCode == -1) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(getActivity(), R.layout.reldialog);
            dialog.show();
            setDialogClick(dialog, "为了给您更精确的定位，请开启Gps");
        } else {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(getActivity(), R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, requstCode);
        }
    }

    /**
     * The OK button dismisses the dialog and opens the system location-source settings for a
     * result.
     */
    private void setDialogClick(final Dialog dialog, String des) {
        Button cancel_action = dialog.findViewById(R.id.cancel_action);
        Button okBtn = dialog.findViewById(R.id.OkBtn);
        TextView content = dialog.findViewById(R.id.content);
        okBtn.setText("去设置");
        content.setText(des);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent selfIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(selfIntent, GPS_REQUEST_CODE); //带返回值的
            }
        });
        cancel_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Codes 18 and 19 share the storage-permission text. Any other code leaves the layout's
     * default text.
     */
    private void setTipDialog(final Dialog dialog, int requstCode) {
        TextView tipdes = dialog.findViewById(R.id.Tipdes);
        if (requstCode == 17) {

            tipdes.setText("您的App的定位权限被拒绝，无法获取位置信息,请前往——设置>>更多应用>>已下载>>移动中天>>权限管理，允许定位权限");

        } else if (requstCode == 18) {
            tipdes.setText("请前往——设置>>更多应用>>已下载>>移动中天>>权限管理，开启App的读写手机存储权限");
        } else if (requstCode == 19) {
            tipdes.setText("请前往——设置>>更多应用>>已下载>>移动中天>>权限管理，开启App的读写手机存储权限");
        }
    }

    /**
     * Reuses a single dialog instance, creating it on first use and reapplying its settings on
     * every call.
     */
    private void showProgressDialog() {
        if (progDialog == null)
            progDialog = new ProgressDialog(getActivity());
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索");
        progDialog.show();
    }

    /**
     * 隐藏进度条对话框
     */
    private void dissmissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }

    }

    private Marker mEndMarker;

    /**
     * Runs on the main thread, so it can touch the map directly. A tab event clears the map and
     * shows only the chosen store's marker. The dismiss event closes a visible popup, which
     * triggers the popup's redraw of store markers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectTab(EventBusCarrier event) {
        if (event == null) return;
        if (event.getEventType().equals("Event_FactoryMapTab")) {
            StoreInfoAllLocationBean.StoreInfoAllLocationItem b = (StoreInfoAllLocationBean.StoreInfoAllLocationItem) event.getObject();
            amap.clear();
            routeOverlays.clear();
            Marker marker = getMapMarker(b);

        } else if (event.getEventType().equals("Event_FactoryMapDISPOPWINDOW")) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

    }

    /**
     * 自定义 BitmapDescriptor 的样式
     */
    private BitmapDescriptor makeEndIcon(StoreInfoAllLocationBean.StoreInfoAllLocationItem b) {
        //构造BitmapDescriptor
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popview, mapView, false);
        // Uses the same layout as the store markers, so the end marker looks like the store marker
        // at that position. Unlike getMapMarker, there is no exception handling here.
        TextView pop_title = view.findViewById(R.id.pop_title);
        pop_title.setText(b.getName());
        BitmapDescriptor mapiconinfo = BitmapDescriptorFactory.fromView(view);
        return mapiconinfo;
    }
}
