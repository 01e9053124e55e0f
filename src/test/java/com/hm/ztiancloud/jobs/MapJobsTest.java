package com.hm.ztiancloud.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.amap.api.maps.MapView;
import com.amap.api.navi.AMapNavi;
import com.hm.ztiancloud.activitys.CarDetailFHActivity;
import com.hm.ztiancloud.activitys.FactoryMapActivity;
import com.hm.ztiancloud.activitys.MapRouteActivity;
import com.hm.ztiancloud.activitys.SjDrawRoutesActivity;
import com.hm.ztiancloud.activitys.StoreCarTabActivity;
import com.hm.ztiancloud.fragemnts.FactoryMapFragment;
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

import java.io.Serializable;

/** Factory maps, navigation and the warehouse workers' car queues (jobs.md group 14). */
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
     * The driver's route to the factory gate, started as SjRuningShActivity's loading-navigation
     * dialog starts it (the first cached factory point, which carries the gates): the route is
     * planned to the entry gate, and the navigation drives there and announces the arrival.
     */
    @Test
    public void driverNavigatesToGate() {
        app.launch().back().click("agree_tv");
        app.type("phoneNum", "13800000000").type("psw_input", "sj123456").click("loginBtn");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), SjDrawRoutesActivity.class)
                .putExtra("KEY_OBJECT", (Serializable) UtilityTool.getlocationsParserBean().getData().getLocations().get(0))
                .putExtra("KEY_NAME", "显示进厂二维码"));
        assertTrue(app.describe(), app.describe().contains("popup: [前去1号门进口]"));
        app.click("navBtn");
        assertEquals(MapRouteActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("您已到达 1号门进口"));
    }

    private void openFactoryMap() {
        app.launch().back().click("agree_tv");
        app.type("phoneNum", "13800000000").type("psw_input", "sj123456").click("loginBtn");
        app.click("main_tab_line").item("grid", 1).click("okBtn");
        assertEquals(FactoryMapActivity.class, app.current().getClass());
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
