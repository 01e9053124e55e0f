package com.hm.ztiancloud.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.hm.ztiancloud.activitys.BoatDetailActivity;
import com.hm.ztiancloud.activitys.QcFinishListActivity;
import com.hm.ztiancloud.activitys.SelectInBoatThdActivity;
import com.hm.ztiancloud.activitys.SelectBoatThdActivity;
import com.hm.ztiancloud.server.BackendStandIn;
import com.hm.ztiancloud.server.JsonStore;
import com.hm.ztiancloud.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/** Boats and the cleaning crew (jobs.md groups 12 and 13). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BoatJobsTest {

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

    /** The boat owner reads the commitment and accepts a dispatched transport order. */
    @Test
    public void ownerGrabsOrder() {
        loginOwner();
        app.click("sel_thd_lay");
        assertTrue(app.describe(), app.describe().contains("运输单号：YS20240601001"));
        app.item("listview", 0);
        assertEquals(BoatDetailActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("阳逻基地船运承诺书"));
        app.click("okBtn");
        assertTrue(app.describe(), app.describe().contains("运输船名：江城号"));
        app.click("okBtn");
        assertEquals("2", JsonStore.text(server.store().find("boatTrans", "id", "3001"), "state"));
        assertTrue(app.describe(), app.describe().contains("已接单,待装货"));
    }

    /** The boat owner reports the loaded weight of an accepted order; an empty weight is refused. */
    @Test
    public void ownerSubmitsLoadedWeight() {
        loginOwner();
        app.click("jxthlay");
        assertTrue(app.describe(), app.describe().contains("汉江货运8号-正在进行"));
        app.item("listview", 0);
        app.click("dth_lay");
        app.click("装货完成");
        app.click("okBtn");
        assertEquals("请输入吨位", app.toast());
        app.type("weight_ed", "1250").click("okBtn");
        assertTrue(app.describe(), app.describe().contains("码头装船吨位：1250"));
        assertEquals("0", JsonStore.text(server.store().find("boatTrans", "id", "3002"), "wgtState"));
    }

    /** The port worker allocates a ship, found by name, to a loading notice (not without a ship). */
    @Test
    public void workerAllocatesShip() {
        app.launch().back().click("agree_tv").click("adminEnterBtn");
        app.type("phone", "13900000003").type("password", "cg123456").click("adminLoginBtn");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), SelectInBoatThdActivity.class)
                .putExtra("KEY_STATUS", 0).putExtra("KEY_ID", "6001").putExtra("KEY_NAME", "城陵矶港"));
        assertTrue(app.describe(), app.describe().contains("装船通知单号：ZC20240527001"));
        app.item("listview", 0);
        app.click("okBtn");
        assertEquals("请先选择船东或船名", app.toast());
        app.click("boatName");
        app.type("Name_ed", "洞庭");
        app.item("listview", 0);
        app.click("okBtn");
        assertTrue(app.describe(), app.describe().contains("运输船名：洞庭顺达号"));
        assertEquals(1, server.store().where("boatTrans", t -> "4001".equals(JsonStore.text(t, "noticeId"))
                && "5003".equals(JsonStore.text(t, "shipId")) && "1".equals(JsonStore.text(t, "state"))).size());
    }

    /** The cleaner opens a finished cleaning from the finished list. */
    @Test
    public void cleanerOpensFinishedCleaning() {
        loginAs("13800000004", "qc123456");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), QcFinishListActivity.class));
        assertTrue(app.describe(), app.describe().contains("YS20240520003"));
        app.item("listview", 0);
        assertTrue(app.describe(), app.describe().contains("清舱完成"));
    }

    /** The boat owner's home opens the owner certification web page first: the owner closes it. */
    private void loginOwner() {
        loginAs("13800000002", "cd123456");
        app.back();
    }

    /** From the launcher through the privacy page and the login screen, as a user would. */
    private void loginAs(String phone, String password) {
        app.launch().back().click("agree_tv");
        app.type("phoneNum", phone).type("psw_input", password).click("loginBtn");
    }
}
