package com.hm.ztiancloud.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonObject;
import com.amap.api.navi.AMapNavi;
import com.hm.ztiancloud.activitys.AFactoryActivity;
import com.hm.ztiancloud.activitys.CarDetailFHActivity;
import com.hm.ztiancloud.activitys.FactoryDbMapActivity;
import com.hm.ztiancloud.activitys.FactoryMapActivity;
import com.hm.ztiancloud.activitys.FhMapModeActivity;
import com.hm.ztiancloud.activitys.InFactoryCarITabActivity;
import com.hm.ztiancloud.activitys.InFactoryCarNetxTabActivity;
import com.hm.ztiancloud.activitys.MapRouteActivity;
import com.hm.ztiancloud.activitys.SearchAddressActivity;
import com.hm.ztiancloud.activitys.SjDrawRoutesActivity;
import com.hm.ztiancloud.activitys.StoreCarTabActivity;
import com.hm.ztiancloud.fragemnts.FactoryMapFragment;
import com.hm.ztiancloud.fragemnts.FragmentFhMapFragment;
import com.hm.ztiancloud.domains.CarInfoAllLocationBean;
import com.hm.ztiancloud.server.BackendStandIn;
import com.hm.ztiancloud.server.JsonStore;
import com.hm.ztiancloud.start.AppDriver;
import com.hm.ztiancloud.utils.UtilityTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Factory maps, navigation and the warehouse workers' car queues. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MapJobsTest {

    private BackendStandIn server;
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        server = BackendStandIn.start();
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        server.stop();
        // the navigation engine is one per process: the next test's process starts without it
        AMapNavi.destroy();
    }

    /** The warehouse worker follows a warehouse from the list of all; "my warehouses" then lists it. */
    @Test
    public void workerFollowsWarehouse() {
        loginStaff("13900000004", "kg123456");
        app.click("thlay");
        assertTrue(app.describe(), app.describe().contains("成品二库"));
        app.item("listview", 2);
        assertEquals(StoreCarTabActivity.class, app.current().getClass());
        assertFalse(app.find("push").isSelected());
        app.click("push");
        assertTrue(app.find("push").isSelected());
        assertEquals(1, server.store().where("mapWarehouseFocus", f -> "2004".equals(JsonStore.text(f, "userId"))
                && "W02".equals(JsonStore.text(f, "userFocusWarehouseId")) && "1".equals(JsonStore.text(f, "state"))).size());
        app.back().back();
        app.click("mystorelay");
        assertTrue(app.describe(), app.describe().contains("成品一库") && app.describe().contains("成品二库"));
    }

    /** The worker opens a followed warehouse: cars waiting, cars coming, and one car's pickup. */
    @Test
    public void workerSeesCarQueues() {
        loginStaff("13900000004", "kg123456");
        app.click("mystorelay");
        app.item("listview", 1);
        assertTrue(app.describe(), app.describe().contains("苏D12345") && app.describe().contains("苏D67890"));
        app.item("listview", 2);
        assertEquals(CarDetailFHActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("提货单号：TH20240301002"));
        app.back().click("进厂车辆");
        assertTrue(app.describe(), app.describe().contains("苏A55501"));
    }

    /**
     * The driver opens the factory map from the apps tab: the list page shows the points, the base
     * filter asks the backend for one base's points, and a tapped point is planned and navigated to.
     */
    @Test
    public void driverUsesFactoryMap() {
        openFactoryMap();
        app.click("rightBtn2");
        assertTrue(app.describe(), app.describe().contains("常州基地成品库") && app.describe().contains("南通基地码头"));
        app.click("rightBtn");
        chooseInDialog(1);
        assertTrue(app.describe(), app.describe().contains("南通基地码头") && !app.describe().contains("常州基地成品库"));
        app.click("rightBtn2");
        View map = app.find("map");
        tapMap(map.getWidth() / 2f, map.getHeight() / 2f - 5);
        // the point tapped (near the driver) is planned at once: its name, time and length show
        assertTrue(app.describe(), app.describe().contains("popup: [前去常州基地") && app.describe().contains("米]"));
        app.click("navBtn");
        assertEquals(MapRouteActivity.class, app.current().getClass());
    }

    /** Location refused: the factory map says where to allow it, in the code's own words. */
    @Test
    public void factoryMapWithoutLocationPermission() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openFactoryMap();
        FactoryMapActivity map = (FactoryMapActivity) app.current();
        for (Fragment f : map.getSupportFragmentManager().getFragments()) {
            if (f instanceof FactoryMapFragment) {
                // the system's permission dialog answers "deny"
                f.onRequestPermissionsResult(0, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        new int[]{PackageManager.PERMISSION_DENIED});
            }
        }
        app.settle();
        assertTrue(app.describe(), app.describe().contains("您的App的定位权限被拒绝"));
    }

    /**
     * In the factory, the driver opens the running delivery's flow and taps its warehouse: the
     * route to that warehouse is planned, and the navigation follows the driver there and offers the
     * next step on arrival.
     */
    @Test
    public void driverNavigatesToWarehouse() {
        // the driver is in the Nantong factory, about 300 m from the warehouse
        System.setProperty("amap.location.latitude", "32.0125");
        System.setProperty("amap.location.longitude", "120.8600");
        try {
            enterFactoryWithDelivery();
            app.click("jxthlay").item("listview", 0).click("dth_lay");
            flowStep(1).findViewById(id("navBtn")).performClick();
            app.settle();
            assertEquals(SjDrawRoutesActivity.class, app.current().getClass());
            assertTrue(app.describe(), app.describe().contains("popup: [前去原料二库"));
            app.click("navBtn");
            assertEquals(MapRouteActivity.class, app.current().getClass());
            // the driver drives up to the warehouse
            System.setProperty("amap.location.latitude", "32.0151");
            System.setProperty("amap.location.longitude", "120.8602");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            app.settle();
            assertTrue(app.describe(), app.describe().contains("dialog: [下一步：前往仓库送货]"));
        } finally {
            System.clearProperty("amap.location.latitude");
            System.clearProperty("amap.location.longitude");
        }
    }

    /** A warehouse the factory points don't hold yet: no navigation, the code's own apology. */
    @Test
    public void warehouseWithoutPointHasNoRoute() {
        server.store().find("deliveryNotices", "id", "2").addProperty("sendLocNoName", "原料九库");
        enterFactoryWithDelivery();
        app.click("jxthlay").item("listview", 0).click("dth_lay");
        flowStep(1).findViewById(id("navBtn")).performClick();
        app.settle();
        assertTrue(app.describe(), app.toast().startsWith("该仓库正在收录中"));
        assertFalse(app.current() instanceof SjDrawRoutesActivity);
    }

    /** The worker unfollows a followed warehouse; "my warehouses" then no longer lists it. */
    @Test
    public void workerUnfollowsWarehouse() {
        loginStaff("13900000004", "kg123456");
        app.click("mystorelay").item("listview", 1);
        assertTrue(app.find("push").isSelected());
        app.click("push");
        assertFalse(app.find("push").isSelected());
        assertEquals("0", JsonStore.text(server.store().where("mapWarehouseFocus", f -> "2004".equals(JsonStore.text(f, "userId"))
                && "成品一库".equals(JsonStore.text(f, "userFocusWarehouseName"))).get(0), "state"));
        app.back();
        assertFalse(app.describe(), app.describe().contains("成品一库"));
    }

    /**
     * The older in-factory list (declared, started by its intent): per warehouse, the cars in the
     * factory, nearest first.
     */
    @Test
    public void workerSeesCarsInFactory() {
        loginStaff("13900000004", "kg123456");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), InFactoryCarITabActivity.class));
        // the lists fill at the next location fix (one every 40 s)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        app.settle();
        String shown = app.describe();
        assertTrue(shown, shown.contains("[成品一库] [0.81km] [2] [成品二库] [0.96km] [1]"));
    }

    /** The older warehouse screen (started by its intent) follows the warehouse by its id. */
    @Test
    public void workerFollowsOnOlderScreen() {
        loginStaff("13900000004", "kg123456");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), InFactoryCarNetxTabActivity.class)
                .putExtra("KEY_ID", "y_W02").putExtra("KEY_NAME", "成品二库"));
        assertFalse(app.find("push").isSelected());
        app.click("push");
        assertTrue(app.find("push").isSelected());
        assertEquals(1, server.store().where("mapWarehouseFocus", f -> "2004".equals(JsonStore.text(f, "userId"))
                && "W02".equals(JsonStore.text(f, "userFocusWarehouseId")) && "1".equals(JsonStore.text(f, "state"))).size());
    }

    /**
     * The shipping map (FhMapModeActivity, declared, started by its intent) draws the warehouses
     * that the older shipping map (FragmentFhMapFragment: nothing in the app hosts it, so the test
     * hosts it in a first shipping map) saved from /gps/selectPoints, and the cars in the factory
     * at their warehouses; a tapped warehouse offers the route there.
     */
    @Test
    public void workerSeesShippingMap() throws Exception {
        loginStaff("13900000004", "kg123456");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FhMapModeActivity.class);
        app.launch(open);
        ((FragmentActivity) app.current()).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FragmentFhMapFragment.newInstance(0, "")).commitNow();
        app.settle();
        app.back();
        app.launch(open);
        Fragment mode = ((FragmentActivity) app.current()).getSupportFragmentManager().findFragmentByTag("ONE");
        java.lang.reflect.Field kept = AMap.class.getDeclaredField("markers");
        kept.setAccessible(true);
        java.util.List<String> titles = new java.util.ArrayList<>();
        int cars = 0;
        for (Object m : (java.util.List<?>) kept.get(((MapView) mode.getView().findViewById(id("map"))).getMap())) {
            Marker marker = (Marker) m;
            if (marker.getObject() instanceof CarInfoAllLocationBean.CarInfoAllLocationItem) {
                cars++;
            } else {
                titles.add(marker.getTitle());
            }
        }
        assertEquals(java.util.Arrays.asList("成品一库", "成品二库", "南通码头库"), titles);
        assertEquals(server.store().where("mapWarehouseCars", c -> "wait".equals(JsonStore.text(c, "queue"))).size(), cars);
        // The wharf store has no car over it: the map is moved to it and its label tapped.
        MapView mapView = (MapView) mode.getView().findViewById(id("map"));
        Marker store = null;
        for (Object m : (java.util.List<?>) kept.get(mapView.getMap())) {
            store = "南通码头库".equals(((Marker) m).getTitle()) ? (Marker) m : store;
        }
        mapView.getMap().moveCamera(com.amap.api.maps.CameraUpdateFactory.newLatLng(store.getPosition()));
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, mapView.getWidth() / 2f, mapView.getHeight() / 2f - 5, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, mapView.getWidth() / 2f, mapView.getHeight() / 2f - 5, 0));
        app.settle();
        assertTrue(app.describe(), app.describe().contains("popup: [前去南通码头库"));
        app.click("navBtn");
        assertEquals(MapRouteActivity.class, app.current().getClass());
    }

    /**
     * The weighbridge map (FactoryDbMapActivity: declared; opened by its intent as the driver whose
     * pickup offers "other weighbridges"): map and list hold only the weighbridges, and a chosen
     * one is planned and navigated to.
     */
    @Test
    public void driverChoosesWeighbridge() throws Exception {
        loginDriver();
        app.launch(new Intent(RuntimeEnvironment.getApplication(), FactoryDbMapActivity.class));
        assertEquals(java.util.Arrays.asList("常州基地地磅房"), markerTitles());
        app.click("rightBtn");
        assertTrue(app.describe(), app.describe().contains("常州基地地磅房") && !app.describe().contains("常州基地成品库"));
        app.item("listview", 0);
        assertEquals("列表", ((android.widget.TextView) app.find("rightBtn")).getText().toString());
        View map = app.find("map");
        tapMap(map.getWidth() / 2f, map.getHeight() / 2f - 5);
        assertTrue(app.describe(), app.describe().contains("popup: [前去常州基地地磅房") && app.describe().contains("米]"));
        app.click("navBtn");
        assertEquals(MapRouteActivity.class, app.current().getClass());
    }

    /**
     * The place search (SearchAddressActivity: declared, nothing starts it): the keyword asks the
     * stand-in, the list keeps the matching places; without a position a place can't be chosen.
     */
    @Test
    public void searchFindsPlacesByName() {
        loginDriver();
        UtilityTool.currentlocation = null; // no fix yet in this process
        app.launch(new Intent(RuntimeEnvironment.getApplication(), SearchAddressActivity.class));
        assertTrue(app.describe(), app.describe().contains("南通基地码头"));
        app.type("name_search", "成品库");
        assertTrue(app.describe(), app.describe().contains("常州基地成品库") && !app.describe().contains("南通基地码头"));
        app.item("listview", 0);
        assertEquals("无法获取当前位置", app.toast());
    }

    /**
     * The factory ground map (AFactoryActivity: started only by the older to-do list for a to-do of
     * service 4, and no to-do is one; opened by its intent) with location off asks for it.
     */
    @Test
    public void factoryGroundMapAsksForLocation() {
        loginStaff("13900000001", "dd123456");
        android.location.LocationManager location = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, false);
        app.launch(new Intent(RuntimeEnvironment.getApplication(), AFactoryActivity.class).putExtra("KEY_MESSAGE", ""));
        assertTrue(app.describe(), app.describe().contains("厂区地图") && app.describe().contains("为了给您更精确的定位，请开启Gps"));
    }

    private void loginDriver() {
        app.launch().back().click("agree_tv");
        app.type("phoneNum", "13800000000").type("psw_input", "sj123456").click("loginBtn");
    }

    /** The titles of the markers on the screen's map. */
    private java.util.List<String> markerTitles() throws Exception {
        java.lang.reflect.Field kept = AMap.class.getDeclaredField("markers");
        kept.setAccessible(true);
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (Object m : (java.util.List<?>) kept.get(((MapView) app.find("map")).getMap())) {
            titles.add(((Marker) m).getTitle());
        }
        return titles;
    }

    private void openFactoryMap() {
        app.launch().back().click("agree_tv");
        app.type("phoneNum", "13800000000").type("psw_input", "sj123456").click("loginBtn");
        app.click("main_tab_line").item("grid", 1).click("okBtn");
        assertEquals(FactoryMapActivity.class, app.current().getClass());
    }

    /**
     * The driver's delivery 1 (to its notice's warehouse) on a trip that the gate has let into the
     * factory, then the driver logs in.
     */
    private void enterFactoryWithDelivery() {
        JsonObject card = new JsonObject();
        card.addProperty("id", "9");
        card.addProperty("carId", "1");
        card.addProperty("driverId", "1001");
        card.addProperty("state", 1);
        card.addProperty("inTime", "2026-12-15 09:05:00");
        server.store().insert("deliveryCards", "id", card);
        JsonObject bill = server.store().find("deliveryBills", "id", "1");
        bill.addProperty("cardId", "9");
        bill.addProperty("loadNum", "30");
        bill.addProperty("state", 1);
        bill.add("makecardMain", card.deepCopy());
        app.launch().back().click("agree_tv");
        app.type("phoneNum", "13800000000").type("psw_input", "sj123456").click("loginBtn");
    }

    /** A step of the flow dialog the delivery's screen shows. */
    private View flowStep(int position) {
        return ((ListView) ShadowDialog.getLatestDialog().findViewById(id("listview"))).getChildAt(position);
    }

    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.hm.ztiancloud");
    }

    private void loginStaff(String phone, String password) {
        app.launch().back().click("agree_tv").click("adminEnterBtn");
        app.type("phone", phone).type("password", password).click("adminLoginBtn");
    }

    /** Clicks an item of the list dialog the screen shows (AlertDialog.setItems). */
    private void chooseInDialog(int position) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        app.settle();
    }

    /** A finger tap on the map view at (x, y). */
    private void tapMap(float x, float y) {
        MapView map = (MapView) app.find("map");
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        app.settle();
    }
}
