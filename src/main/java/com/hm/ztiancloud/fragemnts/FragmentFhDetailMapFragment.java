/*
 * Shows a map of one vehicle's latest reported position and draws driving routes from the device's
 * own location to a chosen destination. On view creation it asks the server for the current orbit
 * of the markId passed in the arguments, then drops an animated marker and pans there. Each
 * location fix becomes the single start point in startList and is broadcast over EventBus.
 * Building the navigation tip makes the destination the only end point and starts a multi-route
 * calculation. onCalculateRouteSuccess then draws every route, fills the parallel label and id
 * lists, shows the popup and highlights one route through changeRoute.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.hm.ztiancloud.activitys.MapRouteActivity;
import com.hm.ztiancloud.domains.CarInfoLocationBean;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.LocationsParserBean;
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

public class FragmentFhDetailMapFragment extends Fragment implements AMap.OnMyLocationChangeListener, AMap.OnMapTouchListener, AMapNaviListener {
    private PopupWindow popupWindow;
    private View view;
    private MapView mapView;
    private AMap amap;
    /**
     * Request code passed to startActivityForResult when the GPS dialog opens the system location
     * settings screen.
     */
    private int GPS_REQUEST_CODE = 10;
    /**
     * Only read in onTouch: while true, the next map touch switches the location style back to the
     * non-centering mode and clears the flag.
     */
    private boolean is3d = false;
    /**
     * Starts true so the first location fix that carries extras animates the camera to the user;
     * after that, fixes leave the camera where it is.
     */
    private boolean isanimate = true;

    private AMapNavi mAMapNavi;
    private NaviLatLng startLatlng;
    private NaviLatLng endLatlng;
    private final int ROUTE_TYPE_DRIVE = 2;
    private boolean calculateSuccess;
    /**
     * Holds at most one point, the latest location fix, because onMyLocationChange clears it
     * before adding.
     */
    private List<NaviLatLng> startList = new ArrayList<>();

    /**
     * Route labels in the form "time length", kept in the same order as roadIds so a picker
     * position maps to a route id.
     */
    private List<String> roads = new ArrayList<>();


    /**
     * Via points for the drive calculation; nothing in this class adds to it, so calculations get
     * an empty list.
     */
    private List<NaviLatLng> wayList = new ArrayList<>();
    /**
     * Holds the single destination, replaced each time setNavTipDialog runs.
     */
    private List<NaviLatLng> endList = new ArrayList<>();

    /**
     * Colors of the accuracy circle around the my-location dot, applied in setUpMap.
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(100, 0, 0, 180);
    private MyLocationStyle myLocationStyle;

    /**
     * Drawn overlays keyed by the route id AMapNavi returned, so changeRoute can dim or raise one
     * and clearRoute can remove them all.
     */
    private SparseArray<RouteOverLay> routeOverlays = new SparseArray<RouteOverLay>();
    /**
     * Route ids of the drawn paths, index-aligned with roads; ids whose path was missing are left
     * out of both lists.
     */
    private List<Integer> roadIds = new ArrayList<>();

    private boolean chooseRouteSuccess = false;

    /**
     * Position in roads and roadIds picked in the route dialog; set to 0 by each successful
     * calculation.
     */
    private int routeIndex;
    private TextView timer;
    private TextView distance;
    /**
     * Grows by one on each highlight, so the most recently selected overlay draws above all
     * earlier ones.
     */
    private int zindex = 1;
    private ImageView close;
    private Button navBtn;
    private TextView title;
    private TextView sel_path;

    private Marker mEndMarker;
    private Marker mStartMarker;
    private ProgressDialog progDialog;

    /**
     * When non-null as routes arrive, its attached AddressBean supplies the end marker's label and
     * position.
     */
    private Marker pressmarker;

    private int index;
    private String markId;
    private LocationsParserBean data;

    public FragmentFhDetailMapFragment() {
    }

    /**
     * The state argument is stored under "state" and read back into markId by onCreate, which uses
     * it as the orbit query key.
     */
    public static FragmentFhDetailMapFragment newInstance(int index, String state) {
        FragmentFhDetailMapFragment fragment = new FragmentFhDetailMapFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy so selectTab receives events for the whole
        // fragment lifetime, not just while the view exists.
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        if (null != arguments) {
            index = arguments.getInt("index");
            markId = arguments.getString("state");
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.map_fragment, container, false);
        // Privacy consent flags are set before init creates the map, since the map SDK checks them
        // when the map starts.
        MapsInitializer.updatePrivacyShow(getActivity(), true, true);
        MapsInitializer.updatePrivacyAgree(getActivity(), true);
        mapView = view.findViewById(R.id.map);
        init(savedInstanceState);
        return view;
    }

    protected void init(Bundle savedInstanceState) {
        // MapView must get onCreate before getMap, or the map object is not ready.
        mapView.onCreate(savedInstanceState);
        // The null check means listeners are attached to the map and AMapNavi only the first time
        // this fragment gets a map.
        if (amap == null) {
            amap = mapView.getMap();
            amap.setOnMapTouchListener(this);
            amap.setOnMyLocationChangeListener(this);
            try {
                mAMapNavi = AMapNavi.getInstance(getActivity().getApplication());
                mAMapNavi.addAMapNaviListener(this);
            } catch (Exception e) {
            }
            AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Returning false keeps the map's default marker click handling instead of
                    // consuming the click.
                    return false;
                }
            };
            amap.setOnMarkerClickListener(markerClickListener);
        }
        // Runs on every view creation, so returning to the fragment refetches and redraws the
        // vehicle's position.
        selectCurrentOrbit(markId);
    }

    //实时位置
    private void selectCurrentOrbit(String markId){
        //实时位置
        LinkedHashMap<String, Object> treeMap = new LinkedHashMap<>();
        // Query keys in insertion order: the vehicle key and page 1, the first page of orbit
        // points.
        treeMap.put("markId", markId);
        treeMap.put("pageNum", 1);

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(treeMap);
        requestBean.setParseClass(CarInfoLocationBean.class);
        ServerUtil.selectCurrentOrbit(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int code, final Object paramObject) {
                // The callback can arrive after the fragment is detached; a null activity means
                // there is no UI to update, so the result is dropped.
                if (getActivity() == null) {
                    return;
                }
                // Map and Toast calls are moved onto the main thread because the server callback
                // is not guaranteed to run there.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CarInfoLocationBean locationBean = (CarInfoLocationBean) paramObject;
                        if (null == locationBean) {
                            return;
                        }
                        if (locationBean != null) {
                            // Only code 200 is handled; other codes show nothing.
                            if (200 == locationBean.getCode()) {
                                if(locationBean.getData() != null && locationBean.getData().getList() != null && locationBean.getData().getList().size() > 0){
                                    //第一个为当前位置
                                    getMapMarker(locationBean.getData().getList().get(0));
                                    // Lat and lng come as strings and are parsed here without a
                                    // try, unlike getMapMarker, which returns null on any failure.
                                    LatLng latLng = new LatLng(Double.parseDouble(locationBean.getData().getList().get(0).getLat()), Double.parseDouble(locationBean.getData().getList().get(0).getLng()));
                                    amap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                                }else{
                                    // Reached only for code 200 with a missing or empty list,
                                    // showing the server's message.
                                    Toast.makeText(getActivity(), locationBean.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Marks a 200 meter radius around the address with a translucent blue circle.
     */
    private void addCircle(LocationsParserBean.LocationsDataParserBean.AddressBean address) {
        LatLng latLng = new LatLng(address.getLat(), address.getLng());
        amap.addCircle(new CircleOptions().center(latLng)
                .radius(200).fillColor(Color.argb(55, 0, 158, 255)).strokeColor(Color.argb(100, 0, 118, 244)).strokeWidth(2));
    }

    /**
     * Route preferences fed to strategyConvert; all start false.
     */
    private boolean congestion, avoidhightspeed, cost, hightspeed;

    /**
     * Turns the preference flags into a strategy id and starts an asynchronous drive calculation
     * from startList to endList. The result arrives in onCalculateRouteSuccess. If strategyConvert
     * throws, the strategy stays 0 and the calculation still runs; a negative id skips it.
     */
    private void showRoutes() {
        int strategy = 0;
        try {
            //再次强调，最后一个参数为true时代表多路径，否则代表单路径
            strategy = mAMapNavi.strategyConvert(congestion, avoidhightspeed, cost, hightspeed, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (strategy >= 0) {
            mAMapNavi.calculateDriveRoute(startList, endList, wayList, strategy);
        }
    }

    /**
     * Inflates the navigation tip layout and passes it, with the tapped marker, to
     * setNavTipDialog.
     */
    private void showNavPopwindow(Marker maker) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_navtip, null);
        setNavTipDialog(view, maker);
    }

    /**
     * The marker's object must be an AddressBean, or the cast throws. The dialog's widgets are
     * stored in fields because changeRoute later writes distance and time into them. The popup is
     * built here but not shown. onCalculateRouteSuccess shows it once the calculation started at
     * the end of this method succeeds.
     */
    private void setNavTipDialog(View view, Marker maker) {
        final LocationsParserBean.LocationsDataParserBean.AddressBean endlocation = (LocationsParserBean.LocationsDataParserBean.AddressBean) maker.getObject();
        navBtn = view.findViewById(R.id.navBtn);
        title = view.findViewById(R.id.title);
        timer = view.findViewById(R.id.timer);
        distance = view.findViewById(R.id.distance);
        sel_path = view.findViewById(R.id.sel_path);

        close = view.findViewById(R.id.close);
        title.setText("前去" + endlocation.getName());
        sel_path.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        sel_path.getPaint().setAntiAlias(true);//抗锯齿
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
                // The labels are copied at click time, so the picker always lists the routes of
                // the latest successful calculation.
                String[] strings = new String[roads.size()];
                roads.toArray(strings);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                //设置对话框标题
                builder.setTitle("选择您喜欢的路线");
                //设置对话框的样式和按钮的点击事件
                builder.setIcon(R.mipmap.startinglogo);
                builder.setItems(strings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is a position in the list, not a route id. changeRoute turns it
                        // into an id through roadIds, which follows the same order as roads.
                        routeIndex = which;
                        changeRoute();
                    }
                });
                builder.create().show();
            }
        });

        navBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //前去导航
                Intent intent = new Intent(getActivity(), MapRouteActivity.class);
                // The destination bean travels as an intent extra, so it must be Serializable or
                // Parcelable for putExtra to accept it.
                intent.putExtra("KEY_OBJECT", endlocation);
                startActivity(intent);
            }
        });
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        //设置监听，关闭时，清空所有点和路线
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Dismissing removes the route overlays and then clears every marker, circle and
            // overlay from the map.
            @Override
            public void onDismiss() {
                clearRoute();
                amap.clear();
                if (UtilityTool.getlocationsParserBean() != null) {
                    LocationsParserBean bean = UtilityTool.getlocationsParserBean();
                    for (LocationsParserBean.LocationsDataParserBean.AddressBean addressBean : bean.getData().getLocations()) {
                    }
                }
            }
        });
        // Clearing first keeps exactly one destination; showRoutes then calculates from the latest
        // location fix to this point.
        endList.clear();
        //显示路线
        endLatlng = new NaviLatLng(endlocation.getLat(), endlocation.getLng());
        endList.add(endLatlng);
        showRoutes();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.mapView != null) {
            this.mapView.onResume();
        }
    }

    /**
     * Flattens the camera tilt, adds the path without traffic coloring and stores the overlay by
     * route id. Setting calculateSuccess here is what lets changeRoute run.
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
     * Precondition: setNavTipDialog must have run so distance and timer exist. With one overlay it
     * selects that route directly. Otherwise it maps routeIndex through roadIds, for example
     * roadIds [12, 13, 14] with routeIndex 1 gives id 13. All overlays are dimmed to 0.4, route 13
     * is set opaque and raised, and that route is selected in AMapNavi.
     */
    public void changeRoute() {
        if (!calculateSuccess) {
            Toast.makeText(getActivity(), "请先算路", Toast.LENGTH_SHORT).show();
            return;
        }
        //如果实现创建了多个 routeID routeOverly 则说明是多选
        if (routeOverlays.size() == 1) {
            chooseRouteSuccess = true;
            //必须告诉AMapNavi 你最后选择的哪条路
            mAMapNavi.selectRouteId(routeOverlays.keyAt(0));
            distance.setText(AMapUtil.getFriendlyLength(mAMapNavi.getNaviPath().getAllLength()));
            timer.setText(AMapUtil.getFriendlyTime(mAMapNavi.getNaviPath().getAllTime()));
            return;
        }
        // routeIndex is reset to 0 by each calculation, so the call made after it highlights the
        // first route listed.
        int selectRouteID = roadIds.get(routeIndex);
        for (int i = 0; i < routeOverlays.size(); i++) {
            int routeID = routeOverlays.keyAt(i);
            routeOverlays.get(routeID).setTransparency(0.4f);
        }
        RouteOverLay routeOverLay = routeOverlays.get(selectRouteID);
        if (routeOverLay != null) {
            routeOverLay.setTransparency(1f);
            routeOverLay.setZindex(zindex++);
        }
        mAMapNavi.selectRouteId(selectRouteID);
        distance.setText(AMapUtil.getFriendlyLength(mAMapNavi.getNaviPaths().get(selectRouteID).getAllLength()));
        timer.setText(AMapUtil.getFriendlyTime(mAMapNavi.getNaviPaths().get(selectRouteID).getAllTime()));
        chooseRouteSuccess = true;
        // Read after selectRouteId, so the restriction notice belongs to the route just
        // highlighted.
        AMapRestrictionInfo info = mAMapNavi.getNaviPath().getRestrictionInfo();
        String restriction = info.getRestrictionTitle();
        if (!TextUtils.isEmpty(restriction)) {
            Toast.makeText(getActivity(), restriction, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes each overlay from the map first, then empties the array so ids from an old
     * calculation are not reused.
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
        if (this.mapView != null) {
            this.mapView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.mapView != null) {
            this.mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * The navi listener is removed before AMapNavi.destroy releases the navigator, so no callback
     * reaches this fragment after teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (this.mapView != null) {
            this.mapView.onDestroy();
        }
        startList.clear();
        wayList.clear();
        endList.clear();
        routeOverlays.clear();
        mAMapNavi.removeAMapNaviListener(this);
        AMapNavi.destroy();
    }

    /**
     * Styles the my-location dot to rotate with heading without recentering the camera, shows the
     * location button and compass, hides zoom buttons and stops zooming out below level 14.
     */
    private void setUpMap() {
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location_marker));
        //设置定位蓝点的Style
        myLocationStyle.strokeColor(STROKE_COLOR);
        myLocationStyle.strokeWidth(2.0f);
        myLocationStyle.radiusFillColor(FILL_COLOR);
        amap.setMyLocationStyle(myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER));
        amap.getUiSettings().setMyLocationButtonEnabled(true);
        amap.setMyLocationEnabled(true);//显示自己位置的小蓝点
        amap.getUiSettings().setCompassEnabled(true);
        amap.getUiSettings().setZoomControlsEnabled(false);
        amap.getUiSettings().setZoomPosition(16);
        amap.setMinZoomLevel(14);
    }

    /**
     * Renders the car layout to a bitmap and adds it as a marker at the parsed position, with the
     * item attached as the marker's object. Any failure, such as an unparsable coordinate, returns
     * null with no marker added.
     */
    private Marker getMapMarker(CarInfoLocationBean.CarInfoLocationItem address) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.carmapicon, mapView, false);
        try {
            BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromView(view);
            MarkerOptions options = new MarkerOptions();
            LatLng latLng = new LatLng(Double.parseDouble(address.getLat()), Double.parseDouble(address.getLng()));
            options = options.position(latLng);
            options.icon(markerIcon);
            //覆盖物
            Marker marker = amap.addMarker(options);
            //添加动画
            TranslateAnimation animation = new TranslateAnimation(latLng);
            marker.setObject(address);
            marker.setVisible(true);
            marker.setInfoWindowEnable(false);
            marker.setAnimation(animation);
            marker.startAnimation();
            return marker;
        } catch (Exception e) {
            return null;
        }

    }


    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Touching the map ends follow mode: the style goes back to non-centering and the
        // first-fix camera animation is cancelled.
        if (is3d) {
            is3d = false;
            isanimate = false;
            amap.setMyLocationStyle(myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER));
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (location != null) {
            Log.v("amap", "onMyLocationChange 定位成功， lat: " + location.getLatitude() + " lon: " + location.getLongitude());
            // A latitude of exactly 0 is treated as no fix and leaves startList unchanged.
            if (location.getLatitude() == 0) {
                return;
            }
            Bundle bundle = location.getExtras();
            UtilityTool.currentlocation = location;
            // The start point is replaced on every valid fix, even when extras are missing, so
            // route calculations always start from the newest fix.
            startList.clear();
            //设置起点
            startLatlng = new NaviLatLng(location.getLatitude(), location.getLongitude());
            startList.add(startLatlng);
            if (null != bundle) {
                int errorCode = bundle.getInt("errorCode");
                String errorInfo = bundle.getString("errorInfo");
                int locType = bundle.getInt("locationType");

                if (isanimate) {
                    isanimate = false;
                    amap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
                }
                // Every fix with extras is broadcast as a LatLng under this event type for other
                // subscribers.
                EventBus.getDefault().post(new EventBusCarrier("Event_FactoryMapAddress_Refresh", new LatLng(location.getLatitude(), location.getLongitude())));
            } else {
                Log.e("amap", "定位信息， bundle is null ");
            }
        } else {
            Log.e("amap", "定位失败");
        }
    }


    /**
     * On Android 6.0 and above it requests fine location with request code 0 when the permission
     * is not yet held; the result comes back in onRequestPermissionsResult. Otherwise the map is
     * set up at once.
     */
    private void quanxian() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//android 6.0及以上需要动态申请权限
            int checkCallPhonePermission = getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {//判断是否有相应权限。
                String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                requestPermissions(permissions, 0);//申请权限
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
        // Code 0 matches the request made in quanxian; a denial shows the tip dialog of type 17.
        if (requestCode == 0) {//匹配requestcode，判断返回
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//如果允许
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
                setUpMap();
            } else {//拒绝
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(17);
            }
        }
    }


    /**
     * Type -1 shows the centered GPS prompt; every other type shows the tip dialog, whose text
     * setTipDialog picks by type.
     */
    protected void onNotShowRequestPermission(int type) {
        if (type == -1) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(getActivity(), R.layout.reldialog);
            dialog.show();
            setDialogClick(dialog, "为了给您更精确的定位，请开启Gps");
        } else {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(getActivity(), R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, type);
        }
    }

    private void setDialogClick(final Dialog dialog, String autherstring) {
        Button cancel_action = (Button) dialog.findViewById(R.id.cancel_action);
        Button OkBtn = dialog.findViewById(R.id.OkBtn);
        TextView content = dialog.findViewById(R.id.content);
        OkBtn.setText("去设置");
        content.setText(autherstring);
        OkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Opens the system location settings for a result tagged with GPS_REQUEST_CODE.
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

    private void setTipDialog(Dialog dialog, int type) {
        TextView Tipdes = (TextView) dialog.findViewById(R.id.Tipdes);
        // Types 17, 18 and 19 each set a settings hint; any other type leaves the layout's own
        // text.
        if (type == 17) {
            Tipdes.setText("您的App的定位权限被拒绝，无法获取位置信息," + "请前往——设置>>更多应用>>已下载>>移动中天" + ">>权限管理，允许定位权限");

        } else if (type == 18) {//文件读写
            Tipdes.setText("请前往——设置>>更多应用>>已下载>>移动中天" + ">>权限管理，开启App的读写手机存储权限");
        } else if (type == 19) {
            Tipdes.setText("请前往——设置>>更多应用>>已下载>>移动中天" + ">>权限管理，开启App的读写手机存储权限");

        }
    }

    /**
     * Reuses one dialog instance and resets its style and message before each show.
     */
    private void showProgressDialog() {
        if (progDialog == null) {
            progDialog = new ProgressDialog(getActivity());
        }
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索");
        progDialog.show();
    }

    private void dissmissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /**
     * Delivered on the main thread. The tab event wipes the map and forgets the overlays. The
     * popup event dismisses an open popup, which also triggers the clean-up in its dismiss
     * listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectTab(EventBusCarrier carrier) {
        if (carrier == null) return;
        if (carrier.getEventType().equals("Event_FactoryMapTab")) {
            LocationsParserBean.LocationsDataParserBean.AddressBean address = (LocationsParserBean.LocationsDataParserBean.AddressBean) carrier.getObject();
            amap.clear(); //清除地图上所有的点
            routeOverlays.clear();
        } else if (carrier.getEventType().equals("Event_FactoryMapDISPOPWINDOW")) {//主要控制导航地图的弹窗
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Renders the address name into the popview layout and returns it as a marker bitmap.
     */
    private BitmapDescriptor makeEndIcon(LocationsParserBean.LocationsDataParserBean.AddressBean address) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popview, mapView, false);
        TextView pop_title = view.findViewById(R.id.pop_title);
        pop_title.setText(address.getName());
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromView(view);
        return markerIcon;
    }

    /**
     * Starts by clearing the map and every list from the previous calculation and resetting
     * routeIndex to 0. Ids without a path are skipped, so roads, roadIds and the overlays stay
     * aligned. popupWindow must already exist from setNavTipDialog, and changeRoute then
     * highlights the first listed route.
     */
    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
        amap.clear(); //清除地图上所有的点
        routeOverlays.clear();
        roads.clear();
        roadIds.clear();
        routeIndex = 0;
        if (pressmarker != null) {
            LocationsParserBean.LocationsDataParserBean.AddressBean address = (LocationsParserBean.LocationsDataParserBean.AddressBean) pressmarker.getObject();//终点
            mEndMarker = amap.addMarker(new MarkerOptions().icon(makeEndIcon(address)));
            //添加末尾标记
            LatLng endPoint = new LatLng(address.getLat(), address.getLng());
            mEndMarker.setPosition(endPoint);
        }
        HashMap<Integer, AMapNaviPath> paths = mAMapNavi.getNaviPaths();
        for (int i = 0; i < routeIds.length; i++) {
            AMapNaviPath path = paths.get(routeIds[i]);
            if (path != null) {
                String time = AMapUtil.getFriendlyTime(path.getAllTime());
                String length = AMapUtil.getFriendlyLength(path.getAllLength());
                roads.add(time + " " + length);
                roadIds.add(routeIds[i]);
                drawRoutes(routeIds[i], path);
            }
        }
        //显示弹窗
        popupWindow.showAtLocation(mapView, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
        changeRoute();
    }


    /**
     * The navigation callbacks from here down have empty bodies; of this listener's methods, only
     * onCalculateRouteSuccess(int[]) above reacts.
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
     * A failed calculation does nothing, so the popup stays unshown and roads keeps the labels
     * from the last success.
     */
    @Override
    public void onCalculateRouteFailure(int i) {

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
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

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
    public void hideLaneInfo() {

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
    public void onGpsSignalWeak(boolean b) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    /**
     * The result-object form of route success is left empty; drawing happens in the int[] variant
     * above.
     */
    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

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
    public void onArrivedWayPoint(int i) {

    }

    /**
     * Recalculations for leaving the route or for traffic are ignored, so the drawn overlays are
     * not refreshed here.
     */
    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }
}
