/*
 * Shows one destination on an AMap map, waits for the first usable device location, then asks
 * AMapNavi for driving routes from there to the destination and lists them in a bottom popup with
 * time, distance, a route picker and a button that opens MapRouteActivity. Fragment arguments
 * supply the destination and a type code that decides which of its coordinates are used: type 3
 * takes the first out-address, type 0 the first in-address, anything else the address itself.
 * Control runs from onCreateView into init, then quanxian and setUpMap turn location on, and
 * onMyLocationChange fires setNavTipDialog once. setNavTipDialog calls showRoutes, whose
 * asynchronous result reaches onCalculateRouteSuccess, which calls drawRoutes and changeRoute.
 * Dismissing the popup clears routes and the map and finishes the host activity, and EventBus
 * messages can replace the marker or dismiss the popup.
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
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapCarInfo;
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
import com.hm.ztiancloud.utils.UtilityTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NavMapFragment extends Fragment implements AMap.OnMyLocationChangeListener, AMap.OnMapTouchListener, AMapNaviListener {
    private MapView mapView;
    private AMap amap;
    private LocationsParserBean data;
    private MyLocationStyle myLocationStyle;
    /**
     * Request code passed with the system location-settings screen opened from setDialogClick.
     */
    private int GPS_REQUEST_CODE = 10;
    /**
     * True only while the location style is MAP_ROTATE after a tap on the locate button; onTouch
     * resets it.
     */
    private boolean is3d = false;
    private boolean isanimate = true;
    private TextView timer, distance, title, sel_path;
    private Button navBtn;
    private String optionName;
    private ImageView close, dw;
    private PopupWindow popupWindow;
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(100, 0, 0, 180);
    private View view;
    /**
     * Destination read from the arguments; it drives the first marker, the popup title and the
     * single entry of endList.
     */
    private AddressBean end;
    private NaviLatLng endLatlng;
    private NaviLatLng InLatlng;
    private boolean canXiehuo;
    private NaviLatLng OutLatlng;
    /**
     * Last marker the user tapped; onCalculateRouteSuccess reads its AddressBean when it is
     * non-null.
     */
    private Marker pressmarker, mEndMarker, mStartMarker;
    private ProgressDialog progDialog;
    private AMapNavi mAMapNavi;
    private final int ROUTE_TYPE_DRIVE = 2;
    /**
     * Preference flags handed to strategyConvert; nothing in this class assigns them, so they stay
     * false.
     */
    private boolean hightspeed, avoidhightspeed, cost, congestion;
    /**
     * Route origin; each accepted location fix replaces its contents with exactly one point.
     */
    private List<NaviLatLng> startList = new ArrayList<NaviLatLng>();
    /**
     * One "time distance" label per calculated route, in the order the route IDs arrived, shown by
     * the route picker.
     */
    private List<String> roads = new ArrayList<String>();
    private boolean calculateSuccess;
    private NaviLatLng startLatlng;
    /**
     * Set on the first fix that carries extras, so the popup is built and routing starts only once
     * per fragment.
     */
    private boolean coculte = false;
    /**
     * Waypoints for calculateDriveRoute; nothing here adds to it, so routes have no intermediate
     * stops.
     */
    private List<NaviLatLng> wayList = new ArrayList<NaviLatLng>();
    private List<NaviLatLng> endList = new ArrayList<NaviLatLng>();
    /**
     * Drawn route overlays keyed by the navigation route ID; SparseArray keeps the keys in
     * ascending order.
     */
    private SparseArray<RouteOverLay> routeOverlays = new SparseArray<RouteOverLay>();
    /**
     * Position, not route ID, inside routeOverlays; it starts at 0 and is set from the picker
     * dialog.
     */
    private int routeIndex;
    private boolean chooseRouteSuccess = false;
    /**
     * Grows by one on each highlight, so the most recently chosen route draws above earlier ones.
     */
    private int zindex = 1;
    /**
     * Destination type code from the arguments; -1 when absent, which falls through to the
     * address's own coordinates.
     */
    private int type = -1;

    /**
     * Stores the destination, type code, name and flag under fixed keys; onCreate reads the same
     * keys back, so a renamed key must change in both places.
     */
    public static NavMapFragment newInstance(AddressBean data, int type, String name, boolean flag) {
        NavMapFragment fragment = new NavMapFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_OBJECT", data);
        bundle.putInt("KEY_STATUS", type);
        bundle.putString("KEY_NAME", name);
        bundle.putBoolean("KEY_FLAG", flag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, end stays null and type stays -1, so init places no marker.
        if (args != null) {
            end = (AddressBean) args.getSerializable("KEY_OBJECT");
            type = args.getInt("KEY_STATUS", -1);
            optionName = args.getString("KEY_NAME", "");
            canXiehuo = args.getBoolean("KEY_FLAG", false);
        }
        // Paired with the unregister in onDestroy; selectTab receives events only between the two
        // calls.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.map_fragment, container, false);
        // Privacy consent flags are set before init touches the MapView or the navigation
        // singleton.
        MapsInitializer.updatePrivacyShow(getActivity(), true, true);
        MapsInitializer.updatePrivacyAgree(getActivity(), true);
        mapView = view.findViewById(R.id.map);
        dw = view.findViewById(R.id.dw);
        init(savedInstanceState);
        return view;
    }


    /**
     * 初始化AMap对象
     */
    protected void init(Bundle savedInstanceState) {
        // The MapView needs every lifecycle call forwarded: this one, plus onResume, onPause,
        // onSaveInstanceState and onDestroy below.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        // The null check wires the listeners and the navigation singleton only once per fragment
        // instance, even if the view is created again.
        if (amap == null) {
            amap = mapView.getMap();
            amap.setOnMapTouchListener(this);
            amap.setOnMyLocationChangeListener(this);
            // An exception while obtaining the navigation singleton is discarded and mAMapNavi
            // stays null.
            try {
                mAMapNavi = AMapNavi.getInstance(getActivity().getApplication());
                mAMapNavi.addAMapNaviListener(this);
            } catch (Exception e) {
            }
            // Remembers the tapped marker so onCalculateRouteSuccess can read the AddressBean that
            // getMapMarker attached with setObject; returning false keeps the map's default click
            // handling.
            AMap.OnMarkerClickListener makerClickListener = new AMap.OnMarkerClickListener() {// 标记点击监听
                @Override
                public boolean onMarkerClick(Marker marker) {
                    pressmarker = marker;
                    return false;
                }
            };
            amap.setOnMarkerClickListener(makerClickListener);// 设置点击监听事件
        }

        // The destination marker appears at once; the route calculation waits for a location fix.
        if (end != null) {
            getMapMarker(end);
        }
        // The locate button turns location display on and, if not already rotating, switches to
        // MAP_ROTATE; because onTouch switches back and clears is3d, the button works again after
        // any map touch. Before setUpMap has run, myLocationStyle is null and only location
        // display is enabled.
        dw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amap.setMyLocationEnabled(true);
                if (amap != null) {
                    if (!is3d && myLocationStyle != null) {
                        is3d = true;
                        amap.setMyLocationStyle(myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_MAP_ROTATE));
                    }
                }
            }
        });
        // setUpMap runs now if the permission is already held, otherwise from
        // onRequestPermissionsResult once the user grants it.
        quanxian();//定位权限
    }

    /**
     * 算路，选择路线
     */
    private void showRoutes() {
        // The fifth argument asks for multiple routes; with the four flags all false, the strategy
        // depends only on that request.
        int drivingStrategy = 0;
        try {
            drivingStrategy = mAMapNavi.strategyConvert(congestion, avoidhightspeed, cost, hightspeed, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If strategyConvert throws, drivingStrategy stays 0 and calculation still runs; a
        // negative result skips it, and then no popup appears, since it is only shown from
        // onCalculateRouteSuccess.
        if (drivingStrategy >= 0) {
            // Fixed car details with restriction checks on, so the selected path can carry the
            // restriction info that changeRoute reads.
            AMapCarInfo carInfo = new AMapCarInfo();
            carInfo.setCarNumber("苏A12345");
            carInfo.setRestriction(true);
            mAMapNavi.setCarInfo(carInfo);
            // Results arrive later through the listener registered in init; startList must already
            // hold the current fix (from onMyLocationChange) and endList the destination (from
            // setNavTipDialog).
            mAMapNavi.calculateDriveRoute(startList, endList, wayList, drivingStrategy);
        }
    }

    private void showNavPopwindow(AddressBean end) {
        // Inflated with no parent because the view becomes the content of a PopupWindow.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_navtip, null);
        setNavTipDialog(contentView, end);
    }

    /**
     * Binds the popup views, wires their handlers, builds the popup without showing it, fixes the
     * destination and starts routing; onCalculateRouteSuccess shows the popup and needs
     * popupWindow to exist already.
     */
    private void setNavTipDialog(View contentView, AddressBean endlocation) {
        navBtn = contentView.findViewById(R.id.navBtn);
        title = contentView.findViewById(R.id.title);
        timer = contentView.findViewById(R.id.timer);
        distance = contentView.findViewById(R.id.distance);
        sel_path = contentView.findViewById(R.id.sel_path);
        close = contentView.findViewById(R.id.close);
        // The title uses the same type rules as the coordinates below, for example type 3 with two
        // out-addresses shows the first one's name.
        if (type == 3 && endlocation.getOutaddrName().size() > 0) {
            title.setText("前去" + endlocation.getOutaddrName().get(0).getName());
        } else if (type == 0) {
            title.setText("前去" + endlocation.getInaddrName().get(0).getName());
        } else {
            title.setText("前去" + endlocation.getName());
        }
        sel_path.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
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
                // The picker index becomes routeIndex and changeRoute uses it as a position among
                // routeOverlays' ascending keys.
                String[] item = new String[roads.size()];
                roads.toArray(item);
                new AlertDialog.Builder(getActivity()).setTitle("选择您喜欢的路线").setIcon(R.mipmap.startinglogo).setItems(item, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        routeIndex = which;
                        changeRoute();
                    }
                }).create().show();
            }
        });
        navBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the destination, name and flag to MapRouteActivity under the same keys the
                // fragment's arguments use.
                Intent intent = new Intent(getActivity(), MapRouteActivity.class).putExtra("KEY_OBJECT", end).putExtra("KEY_NAME", optionName).putExtra("KEY_FLAG", canXiehuo);
                startActivity(intent);
            }
        });
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches do not dismiss the popup, so it closes only through the close button or
        // the dismiss calls in onDestroy and selectTab.
        popupWindow.setOutsideTouchable(false);
        // Every dismissal removes the overlays, clears the map and finishes the host activity, so
        // closing the popup ends this screen.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearRoute();
                amap.clear();
                getActivity().finish();
            }
        });
        // Reset first so endList holds exactly one destination however many times this runs.
        endList.clear();
        if (type == 3 && endlocation.getOutaddrName().size() > 0) {
            endLatlng = new NaviLatLng(endlocation.getOutaddrName().get(0).getLat(), endlocation.getOutaddrName().get(0).getLng());
        } else if (type == 0 && endlocation.getInaddrName().size() > 0) {
            endLatlng = new NaviLatLng(endlocation.getInaddrName().get(0).getLat(), endlocation.getInaddrName().get(0).getLng());
        } else {
            endLatlng = new NaviLatLng(endlocation.getLat(), endlocation.getLng());
        }
        endList.add(endLatlng);
        showRoutes();
    }


    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        // Forwards the resume to the map so it restarts rendering.
        if (mapView != null)
            mapView.onResume();
    }

    /**
     * Sets calculateSuccess, which is what unlocks changeRoute; each route gets its own overlay
     * without traffic colouring, stored by route ID so changeRoute can dim or highlight it, and
     * the camera tilt is reset to flat.
     */
    private void drawRoutes(int routeId, AMapNaviPath path) {
        calculateSuccess = true;
        amap.moveCamera(CameraUpdateFactory.changeTilt(0));
        RouteOverLay routeOverLay = new RouteOverLay(amap, path, getActivity());
        routeOverLay.setTrafficLine(false);// 是否畅通
        routeOverLay.addToMap();
        routeOverlays.put(routeId, routeOverLay);
    }

    /**
     * Example: keys 5, 7 and 9 with routeIndex 1 select route 7; all three overlays drop to 0.4
     * transparency, route 7 returns to 1 with zindex 1, and the next pick receives zindex 2.
     */
    public void changeRoute() {
        if (!calculateSuccess) {
            Toast.makeText(getActivity(), "请先算路", Toast.LENGTH_SHORT).show();
            return;
        }

        // With a single route there is nothing to dim: it is selected, its length and time come
        // from the selected path, and the restriction check below is skipped.
        if (routeOverlays.size() == 1) {
            chooseRouteSuccess = true;
            int routeID = routeOverlays.keyAt(0); // 路线ID
            mAMapNavi.selectRouteId(routeID);
            distance.setText(AMapUtil.getFriendlyLength(mAMapNavi.getNaviPath().getAllLength()));
            timer.setText(AMapUtil.getFriendlyTime(mAMapNavi.getNaviPath().getAllTime()));
            return;
        }
        // routeIndex starts at 0, so the first call after a calculation selects the overlay with
        // the smallest route ID.
        int routeID = routeOverlays.keyAt(routeIndex); // 选中路线的ID
        // 突出选择的那条路
        for (int i = 0; i < routeOverlays.size(); i++) {
            int key = routeOverlays.keyAt(i);
            routeOverlays.get(key).setTransparency(0.4f);
        }
        RouteOverLay routeOverLay = routeOverlays.get(routeID);
        if (routeOverLay != null) {
            routeOverLay.setTransparency(1);
            routeOverLay.setZindex(zindex++);

        }
        // After selectRouteId, getNaviPath returns this route, which the restriction lookup below
        // relies on.
        mAMapNavi.selectRouteId(routeID);
        distance.setText(AMapUtil.getFriendlyLength(mAMapNavi.getNaviPaths().get(routeID).getAllLength()));
        timer.setText(AMapUtil.getFriendlyTime(mAMapNavi.getNaviPaths().get(routeID).getAllTime()));

        chooseRouteSuccess = true;
        AMapRestrictionInfo info = mAMapNavi.getNaviPath().getRestrictionInfo();
        // A toast appears only when the selected route reports a non-empty restriction title.
        if (!TextUtils.isEmpty(info.getRestrictionTitle())) {
            Toast.makeText(getActivity(), info.getRestrictionTitle(), Toast.LENGTH_SHORT).show();
        }
    }

    private void clearRoute() {
        // Each overlay is taken off the map before the references are dropped; clear() alone only
        // forgets the objects.
        for (int i = 0; i < routeOverlays.size(); i++) {
            routeOverlays.valueAt(i).removeFromMap();
        }
        routeOverlays.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause so the map stops rendering while the fragment is hidden.
        if (mapView != null)
            mapView.onPause();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView save its own state alongside the fragment's.
        if (mapView != null)
            mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed before mapView.onDestroy because the dismiss listener still clears the map and
        // its overlays.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (mapView != null)
            mapView.onDestroy();
        startList.clear();
        wayList.clear();
        endList.clear();
        routeOverlays.clear();
        // The listener is removed, then the navigation singleton is destroyed, so a later screen
        // must call getInstance again.
        mAMapNavi.removeAMapNaviListener(this);
        AMapNavi.destroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Builds the style that the locate button and onTouch reuse to switch modes; is3d can only
        // become true once this exists.
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location_marker));
        myLocationStyle.strokeColor(STROKE_COLOR);// 设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.strokeWidth(2);// 设置定位蓝点精度圈的边框宽度的方法。
        myLocationStyle.radiusFillColor(FILL_COLOR);// 设置定位蓝点精度圆圈的填充颜色的方法。
        // Location mode in which the dot rotates with the device but the camera is not pulled to
        // centre on it, so the destination stays in view.
        amap.setMyLocationStyle(myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER));
        amap.getUiSettings().setMyLocationButtonEnabled(true);
        amap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        amap.getUiSettings().setCompassEnabled(true);
        amap.getUiSettings().setZoomControlsEnabled(false);// 缩放按钮
        amap.getUiSettings().setZoomPosition(16);
    }

    /**
     * 标记
     */
    private Marker getMapMarker(AddressBean d) {
        // Uses the same three-way choice as setNavTipDialog, here with null checks; each branch
        // renders the popview layout into the marker icon and stores the AddressBean as the
        // marker's object. Any exception returns null and adds no marker.
        View diy = LayoutInflater.from(getActivity()).inflate(R.layout.popview, mapView, false);
        TextView title = diy.findViewById(R.id.pop_title);
        try {
            if (type == 3 && d.getOutaddrName() != null && d.getOutaddrName().size() > 0) {
                title.setText(d.getOutaddrName().get(0).getName());
                // fromView takes a snapshot of the view, so the title text must be set before this
                // call.
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(diy);
                MarkerOptions markerOption = new MarkerOptions();
                LatLng latLng = new LatLng(d.getOutaddrName().get(0).getLat(), d.getOutaddrName().get(0).getLng());
                markerOption.position(latLng);
                markerOption.icon(bitmap);
                markerOption.title(d.getOutaddrName().get(0).getName());
                Marker marker = amap.addMarker(markerOption);
                marker.setObject(d);
                marker.setVisible(true);
                marker.setInfoWindowEnable(false);// 不显示infowindow
                // Animates the marker to its own position, then moves the camera onto it.
                TranslateAnimation markerAnimation = new TranslateAnimation(latLng);
                marker.setAnimation(markerAnimation);
                marker.startAnimation();
                amap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                return marker;
            } else if (type == 0 && d.getInaddrName() != null && d.getInaddrName().size() > 0) {
                title.setText(d.getInaddrName().get(0).getName());
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(diy);
                MarkerOptions markerOption = new MarkerOptions();
                LatLng latLng = new LatLng(d.getInaddrName().get(0).getLat(), d.getInaddrName().get(0).getLng());
                markerOption.position(latLng);
                markerOption.icon(bitmap);
                markerOption.title(d.getInaddrName().get(0).getName());
                Marker marker = amap.addMarker(markerOption);
                marker.setObject(d);
                marker.setVisible(true);
                marker.setInfoWindowEnable(false);// 不显示infowindow
                TranslateAnimation markerAnimation = new TranslateAnimation(latLng);
                marker.setAnimation(markerAnimation);
                marker.startAnimation();
                amap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                return marker;
            } else {
                title.setText(d.getName());
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(diy);
                MarkerOptions markerOption = new MarkerOptions();
                LatLng latLng = new LatLng(d.getLat(), d.getLng());
                markerOption.position(latLng);
                markerOption.icon(bitmap);
                markerOption.title(d.getName());
                Marker marker = amap.addMarker(markerOption);
                marker.setObject(d);
                marker.setVisible(true);
                marker.setInfoWindowEnable(false);// 不显示infowindow
                TranslateAnimation markerAnimation = new TranslateAnimation(latLng);
                marker.setAnimation(markerAnimation);
                marker.startAnimation();
                amap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                return marker;
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // A touch while in MAP_ROTATE mode returns to the non-centring mode so the user can pan
        // freely.
        if (is3d) {
            is3d = false;
            isanimate = false;
            amap.setMyLocationStyle(myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER));
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (location != null) {
            Log.v("amap", "onMyLocationChange 定位成功， lat: " + location.getLatitude() + " lon: "
                    + location.getLongitude());
            // A latitude of exactly 0 is treated as no fix and ignored before anything is stored.
            if (location.getLatitude() == 0) {
                return;
            }
            Bundle bundle = location.getExtras();
            // The fix is shared through a static field, and startList is replaced so it holds
            // exactly one origin.
            UtilityTool.currentlocation = location;
            startList.clear();
            startLatlng = new NaviLatLng(location.getLatitude(), location.getLongitude());
            startList.add(startLatlng);
            if (bundle != null) {
                int errorCode = bundle.getInt("errorCode");
                String errorInfo = bundle.getString("errorInfo");
                int locationType = bundle.getInt("locationType");
                // Routing starts only when the fix carries extras; coculte then blocks later fixes
                // from building the popup again, while they still update startList and the stored
                // location.
                if (startList.size() > 0  && !coculte) {
                    coculte=true;
                    showNavPopwindow(end);
                }
            } else {
                Log.e("amap", "定位信息， bundle is null ");

            }
        } else {
            Log.e("amap", "定位失败");

        }
    }


    private void quanxian() {
        // Runtime permission applies only from API 23; earlier versions grant it at install, so
        // setUpMap runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 0 here is the case that onRequestPermissionsResult handles.
            String[] mPermissionList = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            // 检查是否拥有权限
            if (getActivity().checkSelfPermission(mPermissionList[0]) != PackageManager.PERMISSION_GRANTED) {
                // 申请权限
                requestPermissions(mPermissionList, 0);
            } else {
                // 拥有权限
                setUpMap();
            }
        } else {
            setUpMap();
        }
    }

    /**
     * 请权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A grant enables location through setUpMap; a denial or empty result passes 17, which
        // setTipDialog maps to the location-permission guide text.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
                    setUpMap();
                } else {
                    UtilityTool.Logcat("Result权限被拒绝");
                    onNotShowRequestPermission(17);
                }
                break;
        }

    }

    /**
     * 权限被禁止引导用户开启
     */
    protected void onNotShowRequestPermission(int requestCode) {
        // -1 opens the GPS dialog with a settings button; any other code opens the tip dialog
        // whose text setTipDialog chooses.
        if (requestCode == -1) {
            Dialog dialog1 = DialogUtil.showSelfDefineViewDialogCenter(getActivity(), com.hm.ztiancloud.R.layout.reldialog);
            dialog1.show();
            setDialogClick(dialog1, "为了给您更精确的定位，请开启Gps");
            return;
        }
        Dialog dialog = DialogUtil.showSelfDefineViewDialog(getActivity(), com.hm.ztiancloud.R.layout.dialogtip);
        dialog.show();
        setTipDialog(dialog, requestCode);
    }

    /**
     * OK opens the system location-source settings with GPS_REQUEST_CODE; Cancel only closes the
     * dialog.
     */
    private void setDialogClick(final Dialog dialog1, String contentf) {
        Button bt_Cancel = dialog1.findViewById(com.hm.ztiancloud.R.id.cancel_action);
        Button bt_OK = dialog1.findViewById(com.hm.ztiancloud.R.id.OkBtn);
        TextView content = dialog1.findViewById((com.hm.ztiancloud.R.id.content));

        bt_OK.setText("去设置");
        content.setText(contentf);
        bt_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog1.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                startActivityForResult(intent, GPS_REQUEST_CODE); // 设置完成后返回到原来的界面
            }
        });
        bt_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog1.dismiss();
            }
        });
    }

    /**
     * 17 gives the location guide, 18 and 19 the same storage guide, and any other code leaves the
     * layout's own text.
     */
    private void setTipDialog(final Dialog dialog1, int requestCode) {
        TextView Tipdes = dialog1.findViewById(com.hm.ztiancloud.R.id.Tipdes);
        if (requestCode == 17) {
            Tipdes.setText("您的App的定位权限被拒绝，无法获取位置信息,请前往——设置>>更多应用>>已下载>>" + getResources().getString(com.hm.ztiancloud.R.string.app_name) + ">>权限管理，允许定位权限");

        } else if (requestCode == 18) {
            Tipdes.setText("请前往——设置>>更多应用>>已下载>>" + getResources().getString(com.hm.ztiancloud.R.string.app_name) + ">>权限管理，开启App的读写手机存储权限");

        } else if (requestCode == 19) {
            Tipdes.setText("请前往——设置>>更多应用>>已下载>>" + getResources().getString(com.hm.ztiancloud.R.string.app_name) + ">>权限管理，开启App的读写手机存储权限");


        }
    }

    private void showProgressDialog() {
        // One ProgressDialog is created and reused, reconfigured on each call; it can be cancelled
        // with back.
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
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }


    /**
     * Runs on the main thread because it touches the map and views. The tab event clears the map,
     * overlays and labels and resets calculateSuccess, so changeRoute refuses until a new
     * calculation, then marks the new address; this handler starts no calculation itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectTab(EventBusCarrier event) {
        if (event == null)
            return;
        if (event.getEventType().equals("Event_FactoryMapTab")) {
            AddressBean data = (AddressBean) event.getObject();
            amap.clear();
            routeOverlays.clear();
            roads.clear();
            calculateSuccess = false;
            getMapMarker(data);


        } else if (event.getEventType().equals("Event_FactoryMapDISPOPWINDOW")) {
            // Dismissing triggers the popup's dismiss listener, which also finishes the host
            // activity.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Unlike getMapMarker, always labels the icon with the address's own name, whatever the type.
     */
    private BitmapDescriptor makeEndIcon(AddressBean endAddr) {

        //标记
        View diy = LayoutInflater.from(getActivity()).inflate(R.layout.popview, mapView, false);
        TextView title = diy.findViewById(R.id.pop_title);
        title.setText(endAddr.getName());

        //从View中生成最终的小图片（需要的参数）
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(diy);
        return bitmap;
    }

    /**
     * This and the other AMapNaviListener callbacks here are empty; only
     * onCalculateRouteSuccess(int[]) reacts to navigation events.
     */
    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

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
     * amap导航监听
     *
     * @param routeIds
     */
    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {// 计算成功
        // Earlier results are dropped so overlays and labels reflect only this calculation, with
        // labels in routeIds order.
        routeOverlays.clear();
        roads.clear();
        // Only after a marker tap: an end marker is added at the tapped AddressBean's own
        // coordinates and the marker is placed again through getMapMarker.
        if (pressmarker != null) {
            AddressBean data = (AddressBean) pressmarker.getObject();
            mEndMarker = amap.addMarker(new MarkerOptions().icon(makeEndIcon(data)));
            mEndMarker.setPosition(new LatLng(data.getLat(), data.getLng()));

            getMapMarker((AddressBean) pressmarker.getObject());
        }
        HashMap<Integer, AMapNaviPath> paths = mAMapNavi.getNaviPaths();
        for (int i = 0; i < routeIds.length; i++) {
            AMapNaviPath path = paths.get(routeIds[i]);
            // Builds the picker label from the path's time and length, each formatted by AMapUtil.
            String road = AMapUtil.getFriendlyTime(path.getAllTime()) + " " + AMapUtil.getFriendlyLength(path.getAllLength());
            roads.add(road);
            if (path != null) {
                drawRoutes(routeIds[i], path);
            }
        }
        // The popup is first shown here, after the routes are drawn; changeRoute then highlights
        // routeIndex and fills the distance and time views bound in setNavTipDialog.
        popupWindow.showAtLocation(mapView, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
        changeRoute();
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    /**
     * Failures are not handled, so a failed calculation shows neither the popup nor a message.
     */
    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }


    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onArrivedWayPoint(int i) {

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
    public void onInitNaviSuccess() {

    }

    @Override
    public void onGpsSignalWeak(boolean b) {

    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

}
