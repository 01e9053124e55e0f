package com.hm.ztiancloud.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.server.BackendStandIn;
import com.hm.ztiancloud.server.JsonStore;
import com.hm.ztiancloud.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/** Issue 10: orders, quality certificates, weigh bills and pickup. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PickupJobsTest {

    private BackendStandIn server;
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        server = BackendStandIn.start();
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** From the launcher: leaves the privacy page, logs a cloud user in and closes the home's notice. */
    private void loginAs(String phone, String password) {
        app.launch().back().click("agree_tv").type("phoneNum", phone).type("psw_input", password).click("loginBtn");
        app.click("确定");
    }

    @Test
    public void customerSeesOrdersAndAsksForPickup() throws Exception {
        loginAs("13800000001", "kh123456");
        app.click("我的订单");
        assertTrue(app.describe(), app.describe().contains("DD2024002"));
        app.item("listview", 0);
        app.scroll("listview", 4).click("提货申请");
        assertTrue(app.describe(), app.describe().contains("提货申请已成功提交"));
        assertEquals("0", JsonStore.text(server.store().find("pickupOrderApplies", "orderNo", "DD2024001"), "state"));
    }

    @Test
    public void customerEntrustsADriverAndCancelsThePickup() throws Exception {
        loginAs("13800000001", "kh123456");
        app.click("待委托");
        assertTrue(app.describe(), app.describe().contains("TH2026120003"));
        app.item("listview", 0);
        // the notice's detail opens the entrust dialog: pick the driver and the car
        app.click("sjxm_ed").type("Name_ed", "1380000").item("listview", 0);
        app.click("carnum_ed").type("Name_ed", "苏F12").item("listview", 0);
        app.click("okBtn").click("okBtn");
        JsonObject pickup = server.store().find("pickupNotices", "displistNo", "TH2026120003");
        assertEquals("1001", JsonStore.text(pickup, "driverId"));
        assertEquals("苏F12345", JsonStore.text(pickup, "plateNum"));
        assertTrue(app.describe(), app.describe().contains("张师傅"));
        // the entrusted pickup's detail, cancelled
        View row = ((ViewGroup) app.find("listview")).getChildAt(0);
        AdapterView<?> pickups = row.findViewById(R.id.listview);
        pickups.performItemClick(pickups.getChildAt(0), 0, 0);
        app.settle().click("dth_lay").click("tip_Tv").click("okBtn");
        assertEquals("0", JsonStore.text(pickup, "hasLad"));
    }

    @Test
    public void entrustingWithoutADriverIsRefused() {
        loginAs("13800000001", "kh123456");
        app.click("待委托").item("listview", 0).click("okBtn");
        assertEquals("姓名电话有误！", app.toast());
        assertEquals("0", JsonStore.text(server.store().find("pickupNotices", "displistNo", "TH2026120003"), "hasLad"));
    }
}
