/*
 * Shows an AMap map of ports and report points fetched from the server, each drawn as a labelled
 * marker with a fence circle, and can also show the user's own location. The fragment arguments
 * carry a comma-separated state string, which init splits into start port, end port and id before
 * calling portLocation; its callback moves to the UI thread and draws markers and circles. The
 * locate button runs the permission check, which builds the location style in setUpMap before the
 * location layer is turned on, and a map touch switches that style back to a non-centering mode.
 * Each location fix replaces the navigation start point and posts two EventBus events; the
 * fragment registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.hm.ztiancloud.fragemnts;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseArray;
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
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.LocationsParserBean;
import com.hm.ztiancloud.domains.ReportLocationBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The flags is3d and isanimate are shared by the locate button, onTouch, onMyLocationChange and
 * setBoatLocation, so a change to one path affects the others.
 */
public class BoatMapFragment extends Fragment  implements   AMap.OnMyLocationChangeListener,AMap.OnMapTouchListener {
    private MapView mapView;
    private AMap amap;
    private View view;
    /**
     * Request code passed to startActivityForResult when the system location settings screen is
     * opened.
     */
    private int GPS_REQUEST_CODE=10;
    /**
     * Colours for the accuracy circle around the location dot: border alpha 180 and fill alpha
     * 100, out of 255.
     */
    private static final int    STROKE_COLOR   = Color.argb(180, 3, 145, 255);
    private static final int    FILL_COLOR     = Color.argb(100, 0, 0, 180);
    private  MyLocationStyle myLocationStyle;
    private ProgressDialog progDialog = null;
    /**
     * True while the locate button's map-rotate following mode is active; the first map touch
     * clears it.
     */
    private boolean is3d=false;
    /**
     * Lets the camera animate to a point only once: the first location fix with extras or the
     * first setBoatLocation call clears it, and onTouch also clears it so later fixes never pull
     * the camera away after the user has touched the map.
     */
    private boolean isanimate=true;
    private int index;
    private String state;
    private AMapNavi mAMapNavi;
    private boolean hightspeed;
    private boolean avoidhightspeed;
    private boolean cost;
    private boolean congestion;
    private boolean calculateSuccess;
    private ImageView close;
    private LocationsParserBean data;
    private ReportLocationBean reportBean;
    private ImageView dw;
    private TextView distance;
    private TextView title;
    private PopupWindow popupWindow;
    private TextView timer;
    private Button navBtn;
    private Marker pressmarker;
    public BoatMapFragment() {
    }
    /**
     * The state argument is expected as three comma-separated parts, start port, end port and id,
     * which init later splits.
     */
    public static BoatMapFragment newInstance(int index,String state) {
        BoatMapFragment fragment = new BoatMapFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString("state", state);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects a registered class that has no @Subscribe method, and selectTab
        // supplies one; onDestroy unregisters to match.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            index = bundle.getInt("index");
            state = bundle.getString("state");
            UtilityTool.Logcat("传值：========"+state);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.map_fragment,container,false);
        // The privacy consent flags are set before the MapView is looked up and created in init.
        MapsInitializer.updatePrivacyShow(getActivity(),true,true);
        MapsInitializer.updatePrivacyAgree(getActivity(),true);
        mapView = (MapView)view.findViewById(R.id.map);
        dw=(ImageView)view.findViewById(R.id.dw);
        // init needs mapView and dw to be found first, because it uses both right away.
        init(savedInstanceState);
        return  view;
    }
    protected void init(Bundle savedInstanceState) {
        // The MapView must get onCreate with the saved state before getMap; onResume, onPause,
        // onSaveInstanceState and onDestroy pass on the remaining lifecycle calls.
        mapView.onCreate(savedInstanceState);
        // Listeners and navigation are set up only while no map has been fetched into amap yet.
        if (amap == null) {
            amap = mapView.getMap();
            amap.setOnMapTouchListener(this);
            amap.setOnMyLocationChangeListener(this);
            try {
                // 初始化导航
                mAMapNavi = AMapNavi.getInstance(getActivity().getApplication());
            } catch (Exception exception) {
            }
            // Returning false leaves marker clicks to the SDK's default handling.
            AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    return false;
                }
            };
            amap.setOnMarkerClickListener(markerClickListener);

        }
        // On the first tap myLocationStyle is null, so quanxian runs; if permission is already
        // held, setUpMap builds the style at once and the tap goes on, otherwise a permission
        // request is shown, the style stays null and the tap ends until the user taps again.
        dw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myLocationStyle == null) {
                    quanxian();
                    if (myLocationStyle == null) {
                        return;
                    }
                }
                amap.setMyLocationEnabled(true);
                // The map-rotate following type is applied only while is3d is false, so repeated
                // taps do nothing more until a touch resets it.
                if (null != amap && !is3d) {
                    is3d=true;
                    amap.setMyLocationStyle(myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_MAP_ROTATE));

                }
            }
        });
        // Example: state "A,B,7" splits into three parts and calls portLocation("A","B","7");
        // "A,B" gives two parts and shows the parameter-error toast, as does "A,B," because split
        // drops trailing empty strings.
        if (UtilityTool.isNotNull(state)){
            UtilityTool.Logcat("港口："+state);
            String[] split = state.split(",");
            if (split.length==3){
                portLocation(split[0],split[1],split[2]);
            }else {
                Toast.makeText(App.getContext(),"参数有误！",Toast.LENGTH_SHORT).show();
            }

        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if(null!=mapView) {
            mapView.onResume();
            // amap is fetched again from mapView on resume and on pause so the field keeps
            // pointing at the view's current map.
            amap = mapView.getMap();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(null!=mapView) {
            mapView.onPause();
            amap = mapView.getMap();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView!=null){
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mapView!=null){
            mapView.onDestroy();
        }
        // The route lists and overlays are cleared after the map itself is destroyed.
        startList.clear();
        wayList.clear();
        endList.clear();
        routeOverlays.clear();
    }

    /**
     * Each call adds a new marker and keeps the earlier ones; the camera moves only on the first
     * call, while isanimate is still true.
     */
    public void setBoatLocation(LatLng location){
        if (amap!=null) {
            amap.addMarker(new MarkerOptions().position(location)
                    .icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.location_marker))));
            if (isanimate) {
                isanimate=false;
                amap.animateCamera(CameraUpdateFactory.newLatLng(location));
            }
        }
    }

    /**
     * Builds myLocationStyle, which the locate button and onTouch both need, with a 5000 ms
     * location interval; the location layer stays off here and the locate button turns it on.
     */
    private void setUpMap() {
        //初始化定位
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(5000);
        // 自定义系统定位蓝点
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.mipmap.location_marker));
        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(STROKE_COLOR);
        //自定义精度范围的圆形边框宽度
        myLocationStyle.strokeWidth(2);
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(FILL_COLOR);
        // 设置定位蓝点的Style
        amap.setMyLocationStyle(myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER));
        // 设置是否显示定位按钮
        amap.getUiSettings().setMyLocationButtonEnabled(true);
        amap.setMyLocationEnabled(false);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // 显示指南针
        amap.getUiSettings().setCompassEnabled(true);
        // 隐藏缩放按钮
        amap.getUiSettings().setZoomControlsEnabled(false);
        // 设置缩放按钮的位置
        amap.getUiSettings().setZoomPosition(16);
        // Limits zooming out to level 8.
        amap.setMinZoomLevel(8);
    }
    /**
     * Inflates popview with the item's name and renders it to a bitmap, so the label itself
     * becomes the marker icon; the item is attached with setObject, and any exception while
     * building returns null, which the callers in portLocation ignore.
     */
    private Marker getMapMarker(ReportLocationBean.ReportLocationDataBean.ReportLocationItem reportdata){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popview, mapView, false);
        TextView textView=(TextView)view.findViewById(R.id.pop_title);
        textView.setText(reportdata.getName());
        try {
            BitmapDescriptor bitmaps=BitmapDescriptorFactory.fromView(view);
            MarkerOptions markerOptions=new MarkerOptions();
            LatLng latLng=new LatLng(reportdata.getLat(),reportdata.getLng());
            markerOptions.position(latLng);
            markerOptions.icon(bitmaps);
            markerOptions.title(reportdata.getName());
            Marker marker=amap.addMarker(markerOptions);
            marker.setObject(reportdata);
            marker.setVisible(true);
            marker.setInfoWindowEnable(false);
            marker.setAnimation(new TranslateAnimation(latLng));
            marker.startAnimation();
            return  marker;
        }catch (Exception e){
           return  null;
        }


    }
    /**
     * Skips items whose ran value is empty or whose latitude is exactly 0 (longitude is not
     * checked); ran must hold an integer string, used as the radius in metres, so ran "500" draws
     * a 500 m circle.
     */
    private void addCircle(ReportLocationBean.ReportLocationDataBean.ReportLocationItem itembean){
        if (UtilityTool.isNull(itembean.getRan())){
            Toast.makeText(App.getContext(),"围栏数据为空",Toast.LENGTH_SHORT).show();
            return;
        }
        if (itembean.getLat()==0){
            Toast.makeText(App.getContext(),"经纬度数据为空",Toast.LENGTH_SHORT).show();
            return;
        }
        LatLng latLng=new LatLng(itembean.getLat(),itembean.getLng());
        amap.addCircle(new CircleOptions().center(latLng)
                .radius(Integer.valueOf(itembean.getRan()))
                .fillColor(Color.argb(55, 0, 158, 255))
                .strokeColor(Color.argb(100, 0, 118, 244))
                .strokeWidth(2));
    }
    @Override
    public void onTouch(MotionEvent motionEvent) {
        // A touch while following leaves the rotate-follow mode and stops later automatic camera
        // moves; myLocationStyle is set whenever is3d is true, because is3d is only set after the
        // style exists.
        if (is3d){
            is3d=false;
            isanimate=false;
            amap.setMyLocationStyle(myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER));
        }
    }
    @Override
    public void onMyLocationChange(Location location) {
        // Fixes with latitude 0 are ignored; any other fix becomes the current location and the
        // only entry in startList, while the camera move and events happen only when the fix
        // carries an extras bundle.
        if (location!=null) {
            UtilityTool.Logcat("系统检测到您的定位信息异常，请勿虚假定位" + location.isFromMockProvider()+"------"+location.getLatitude()+","+location.getLongitude());
            Log.v("amap", "onMyLocationChange 定位成功， lat: " + location.getLatitude() + " lon: " + location.getLongitude());
            if (location.getLatitude()==0){
                return;
            }
            Bundle bundle=location.getExtras();
            UtilityTool.currentlocation=location;
            startList.clear();
            startLatlng = new NaviLatLng(location.getLatitude(),location.getLongitude());
            startList.add(startLatlng);
           if (bundle!=null){
               // These reads of the error and type extras keep no value.
               bundle.getInt("errorCode");
               bundle.getString("errorInfo");
               bundle.getInt("locationType");
               if (isanimate) {
                   isanimate=false;
                   amap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(),location.getLongitude())));
               }
               // Posts the current LatLng under the factory-address refresh tag, then a location
               // refresh event with no payload.
               EventBus.getDefault().post(new EventBusCarrier("Event_FactoryMapAddress_Refresh",new LatLng(location.getLatitude(),location.getLongitude())));
               EventBus.getDefault().post(new EventBusCarrier("Event_REFRESH_LOCATION",null));
           }else {
               Log.e("amap", "定位信息， bundle is null ");
           }
        } else {
            Log.e("amap", "定位失败");
        }
    }


    /**
     * On API 23 and above, if fine location is not granted, this asks for it with request code 0
     * and returns without a style; the answer arrives in onRequestPermissionsResult, and in every
     * other case setUpMap runs at once.
     */
    private void quanxian(){
        if (Build.VERSION.SDK_INT >= 23) {
            String[] permission={Manifest.permission.ACCESS_FINE_LOCATION};
            int REQUESTPERMISSION=0;
            if (getActivity().checkSelfPermission(permission[0]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permission, REQUESTPERMISSION);
            }else {
                setUpMap();
            }
        }else {
            setUpMap();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 0 matches the request made in quanxian.
        if (requestCode==0) {
            //已获取权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UtilityTool.Logcat("Result权限被允许"+grantResults[0]);
                setUpMap();

            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                // A denial passes 17, which setTipDialog maps to the location-permission text.
                this.onNotShowRequestPermission(17);
            }
        }
    }
    /**
     * Code -1 shows the dialog that leads to GPS settings; any other code shows the tip dialog,
     * whose text depends on the code.
     */
    protected void onNotShowRequestPermission(int error_code) {
        if (error_code==-1){
            Dialog dialog= DialogUtil.showSelfDefineViewDialogCenter(getActivity(), R.layout.reldialog);
            dialog.show();
            setDialogClick(dialog,"为了给您更精确的定位，请开启Gps");
        }else {
            Dialog dialog=DialogUtil.showSelfDefineViewDialog(getActivity(),R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog,error_code);
        }
    }
    private void setDialogClick(final Dialog dialog, String des){
        Button cancal= dialog.findViewById(R.id.cancel_action);
        Button ok=dialog.findViewById(R.id.OkBtn);
        TextView textView=dialog.findViewById(R.id.content);
        ok.setText("去设置");
        textView.setText(des);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Opens the system location source settings screen under GPS_REQUEST_CODE.
                startActivityForResult(intent,GPS_REQUEST_CODE);
            }
        });
        cancal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

    }
    private void setTipDialog(final Dialog dialog, int error_code){
        TextView des=dialog.findViewById(R.id.Tipdes);
        // Codes 18 and 19 set the same storage-permission text; any other code leaves the layout's
        // text unchanged.
        if (error_code==17){
            des.setText("您的App的定位权限被拒绝，无法获取位置信息,请前往——设置>>更多应用>>已下载>>中天云商>>权限管理，始终允许>>定位权限");
        }else if (error_code==18){
            des.setText("请前往——设置>>更多应用>>已下载>>中天云商>>权限管理，开启App的读写手机存储权限");
        }else if (error_code==19){
            des.setText("请前往——设置>>更多应用>>已下载>>中天云商>>权限管理，开启App的读写手机存储权限");
        }
    }
    /**
     * Has an empty body, so every EventBusCarrier it gets on the main thread is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectTab(EventBusCarrier event) {
    }
    private NaviLatLng endLatlng ;
    private NaviLatLng startLatlng;
    /**
     * Holds at most one point, the latest fix, rewritten in onMyLocationChange.
     */
    private List<NaviLatLng> startList=new ArrayList<NaviLatLng>();
    private List<String> roads=new ArrayList<String>();
    private List<NaviLatLng> wayList=new ArrayList<NaviLatLng>();
    private List<NaviLatLng> endList=new ArrayList<NaviLatLng>();
    private Marker mStartMarker;
    private Marker mEndMarker;
    private SparseArray<RouteOverLay> routeOverlays = new SparseArray<RouteOverLay>();
    private boolean chooseRouteSuccess=false;
    private final int ROUTE_TYPE_DRIVE = 2;
    private int routeIndex;
    private int zindex=1;
    private TextView sel_path;



    /**
     * Sends the start and end port names and the id, keeping that order through LinkedHashMap. The
     * callback may run off the UI thread, so it returns if the fragment has no activity and
     * otherwise posts the drawing to the UI thread. Only code 200 is drawn, in the order start
     * port, each report, end port, and getData is used without a null check.
     */
    private   void portLocation(String start,String end,String num){
        LinkedHashMap<String,Object> params= new LinkedHashMap<String,Object>();
        params.put("startPortName",start);
        params.put("endPortName",end);
        params.put("id",num);
        RequestBean requestBean=new RequestBean();
        requestBean.setRequestDataMap(params);
        requestBean.setParseClass(ReportLocationBean.class);
       ServerUtil.portLocation(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                final android.app.Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final ReportLocationBean bean=(ReportLocationBean)paramObject;
                        if (bean==null){
                            return;
                        }
                        if (200==bean.getCode()) {
                            setReportBean(bean);
                                if (bean.getData().getStartPort()!=null){
                                    getMapMarker(bean.getData().getStartPort());
                                    addCircle(bean.getData().getStartPort());
                               }
                            if (bean.getData().getReport()!=null){
                                List<ReportLocationBean.ReportLocationDataBean.ReportLocationItem> reports= bean.getData().getReport();
                                for (ReportLocationBean.ReportLocationDataBean.ReportLocationItem item:reports){
                                    getMapMarker(item);
                                    addCircle(item);
                                }
                            }
                            if (bean.getData().getEndPort()!=null){
                                getMapMarker(bean.getData().getEndPort());
                                addCircle(bean.getData().getEndPort());
                            }

                        }
                    }
                });




            }
        });
    }
    // 显示进度框
    private  void showProgressDialog() {
        // One dialog is created on the first call and reused after that; each call resets its
        // style and message before showing it.
        if(progDialog == null)
            progDialog = new ProgressDialog(getActivity());
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索");
        progDialog.show();
    }

    // 隐藏进度框
    private  void dissmissProgressDialog(){
        if(progDialog != null){
            progDialog.dismiss();
        }

    }
    /**
     * Builds the same name-label bitmap as getMapMarker, but for an address bean, and returns only
     * the icon.
     */
    private BitmapDescriptor makeEndIcon(LocationsParserBean.LocationsDataParserBean.AddressBean bean){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popview, mapView, false);
        TextView textView=(TextView)view.findViewById(R.id.pop_title);
        textView.setText(bean.getName());
        BitmapDescriptor bitmaps=BitmapDescriptorFactory.fromView(view);
        return  bitmaps;
    }

    /**
     * Holds the last response that came back with code 200, stored before its markers are drawn.
     */
    public ReportLocationBean getReportBean() {
        return reportBean;
    }

    public void setReportBean(ReportLocationBean data) {
        this.reportBean = data;
    }
}
