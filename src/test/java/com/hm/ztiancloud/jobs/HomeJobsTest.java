package com.hm.ztiancloud.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hm.ztiancloud.server.BackendStandIn;
import com.hm.ztiancloud.server.JsonStore;
import com.hm.ztiancloud.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Issue 9: the role home screens and their tabs, from the launcher and login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeJobsTest {

    private BackendStandIn server;
    private JsonStore store;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start();
        store = server.store();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private AppDriver loginAs(String phone, String password) {
        AppDriver app = new AppDriver().launch().back().click("agree_tv");
        if (phone.startsWith("139")) {
            return app.click("adminEnterBtn").type("phone", phone).type("password", password).click("adminLoginBtn");
        }
        return app.type("phoneNum", phone).type("psw_input", password).click("loginBtn");
    }

    private String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void driverHomeCountsPickupsAndConfirmsTheReminder() {
        JsonObject job = new JsonObject();
        job.addProperty("driverId", "1001");
        job.addProperty("mainNoCz", "TH2026120002");
        job.addProperty("isRead", 0);
        store.insert("pickupCronJobs", "id", job);

        AppDriver app = loginAs("13800000000", "sj123456");

        assertEquals("TabFirstSjActivity", app.screen().getClass().getSimpleName());
        int waiting = store.where("pickupNotices", n -> "1001".equals(JsonStore.text(n, "driverId"))
                && "0".equals(JsonStore.text(n, "state"))).size();
        assertEquals(String.valueOf(waiting), text(app, "wth_nums_tv"));
        assertTrue(app.describe(), app.describe().contains("您的行程单TH2026120002"));
        app.click("knowBtn");
        assertEquals("1", JsonStore.text(job, "isRead"));
    }

    @Test
    public void customerHomeShowsNoticeAndCounters() {
        AppDriver app = loginAs("13800000001", "kh123456");

        assertEquals("TabFirstKhActivity", app.screen().getClass().getSimpleName());
        assertTrue(app.describe(), app.describe().contains("常州基地提货时间调整"));
        app.click("okBtn");
        long notEntrusted = store.where("pickupNotices", n -> "1002".equals(JsonStore.text(n, "custId"))
                && "0".equals(JsonStore.text(n, "hasLad"))).size();
        assertEquals(String.valueOf(notEntrusted), text(app, "dwt_nums_tv"));
        long unfinished = store.where("pickupOrders", o -> "江城建材贸易有限公司".equals(JsonStore.text(o, "custName"))
                && JsonStore.text(o, "status").compareTo("05") < 0).size();
        assertEquals(String.valueOf(unfinished), text(app, "dd_num_tv"));
    }

    @Test
    public void contactsTabShowsTheAcceptedFriends() {
        AppDriver app = loginAs("13800000001", "kh123456").click("main_tab_station");

        assertEquals("TabTwoActivity", app.screen().getClass().getSimpleName());
        assertTrue(app.describe(), app.describe().contains("张师傅"));
        assertTrue(app.describe(), app.describe().contains("吴服务"));
    }

    @Test
    public void twoRoleStaffPicksTheServiceHome() {
        AppDriver app = loginAs("13900000006", "dr123456");
        assertEquals("RoleSelectActivity", app.current().getClass().getSimpleName());

        app.click("adminServerBtn");

        assertEquals("TabFirstServerWokerActivity", app.screen().getClass().getSimpleName());
        long waiting = store.where("pickupOrderApplies", a -> "0".equals(JsonStore.text(a, "state"))).size();
        assertEquals(String.valueOf(waiting), text(app, "wfw_nums_tv"));
        assertTrue(store.find("staffUsers", "userId", "2006").has("pushImId"));
    }
}
