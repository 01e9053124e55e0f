package com.hm.ztiancloud.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.activitys.CompanyKhYwtListDetailActivity;
import com.hm.ztiancloud.activitys.ConfirSelThActivity;
import com.hm.ztiancloud.activitys.PreViewActivity;
import com.hm.ztiancloud.activitys.SjGoOnThActivity;
import com.hm.ztiancloud.activitys.SjLeftFactoryThActivity;
import com.hm.ztiancloud.activitys.SjReadythtActivity;
import com.hm.ztiancloud.activitys.SjZzthDetailActivity;
import com.hm.ztiancloud.activitys.ZBPreviewActivity;
import com.hm.ztiancloud.adapters.SelThdDataAdapter;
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


/** Orders, quality certificates, weigh bills and pickup. */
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
        login(phone, password);
        app.click("确定");
    }

    /** The same without the notice (the driver's home shows none). */
    private void login(String phone, String password) {
        app.launch().back().click("agree_tv").type("phoneNum", phone).type("psw_input", password).click("loginBtn");
    }

    /** A delivered order's flow shows its inspection step as passed, with the inspection time. */
    @Test
    public void customerSeesDeliveredOrderSteps() {
        loginAs("13800000001", "kh123456");
        app.click("我的订单").item("listview", 2).scroll("listview", 3);
        assertTrue(app.describe(), app.describe().contains("2024-02-05 08:00:00 产品已下线，进入检验"));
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

    /** The driver chooses his car's CZ pickup, agrees to the commitments, makes the card, then cancels the trip. */
    @Test
    public void driverStartsAPickupAndCancelsIt() {
        login("13800000000", "sj123456");
        app.click("sel_thd_lay");
        assertTrue(app.describe(), app.describe().contains("苏F12345"));
        SelThdDataAdapter cars = (SelThdDataAdapter) ((AdapterView<?>) app.find("listview")).getAdapter();
        int cz = cars.getResult().getData().get(0).getBaseName() == null ? 0 : 1;
        app.item("listview", cz);
        assertEquals(ConfirSelThActivity.class, app.current().getClass());
        app.item("listview", 0).click("thBtn").click("okBtn").click("okBtn");
        app.click("thBtn").click("okBtn");
        JsonObject pickup = server.store().find("pickupNotices", "displistNo", "TH2026120002");
        assertEquals("1", JsonStore.text(pickup, "state"));
        assertTrue(server.store().find("deliveryCars", "id", "1").get("confirmed").getAsBoolean());
        // the ready list opens the pickup's detail
        app.item("listview", 0);
        assertEquals(SjZzthDetailActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("DD2024001"));
        app.click("rightImg").click("cc_lay").click("okBtn");
        assertEquals("0", JsonStore.text(pickup, "state"));
        assertTrue(pickup.get("process").toString().contains("取消本次提货"));
    }

    /** The driver picks two pickups of one metering mode; the one of another mode stays unselectable. */
    @Test
    public void driverPicksPickupsOfOneMeteringMode() {
        login("13800000000", "sj123456");
        app.click("sel_thd_lay");
        SelThdDataAdapter cars = (SelThdDataAdapter) ((AdapterView<?>) app.find("listview")).getAdapter();
        app.item("listview", cars.getResult().getData().get(0).getBaseName() == null ? 0 : 1);
        app.item("listview", 0).item("listview", 1).item("listview", 2);
        assertEquals("去提货（2）", ((TextView) app.find("thBtn")).getText().toString());
        app.scroll("listview", 2);
        assertTrue(app.describe(), app.describe().contains("TH2026120006"));
        assertTrue(app.describe(), app.describe().contains("计量方式不同，暂不可选"));
    }

    /** Select-all takes only the pickups of one metering mode. */
    @Test
    public void driverSelectsAllOfOneMeteringMode() {
        login("13800000000", "sj123456");
        app.click("sel_thd_lay");
        SelThdDataAdapter cars = (SelThdDataAdapter) ((AdapterView<?>) app.find("listview")).getAdapter();
        app.item("listview", cars.getResult().getData().get(0).getBaseName() == null ? 0 : 1);
        app.click("allSel_tv");
        assertEquals("去提货（2）", ((TextView) app.find("thBtn")).getText().toString());
        app.scroll("listview", 2);
        assertTrue(app.describe(), app.describe().contains("计量方式不同，暂不可选"));
    }

    @Test
    public void confirmingWithoutAPickupIsRefused() {
        login("13800000000", "sj123456");
        app.click("sel_thd_lay").item("listview", 0).click("thBtn");
        assertEquals("请选择提货单", app.toast());
        assertTrue(server.store().where("pickupCards", c -> true).isEmpty());
    }

    /** The customer opens a quality certificate and a weigh bill: both download from the stand-in. */
    @Test
    public void customerPreviewsCertificateAndWeighBill() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        loginAs("13800000001", "kh123456");
        app.click("DzzbBook_img");
        assertTrue(app.describe(), app.describe().contains("ZB2024030601"));
        app.item("listview", 0);
        assertEquals(ZBPreviewActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("zb-ZB2024020501.pdf 1 / 1"));
        app.back().back().click("elecpound_img").item("listview", 0);
        assertEquals(PreViewActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("bd-B2024020801.pdf 1 / 1"));
    }

    /** Service staff open a customer's waiting pickup, entrust a driver and car, then cancel it. */
    @Test
    public void serviceEntrustsACustomersPickupAndCancelsIt() {
        app.launch().back().click("agree_tv").click("adminEnterBtn").type("phone", "13900000002")
                .type("password", "fw123456").click("adminLoginBtn");
        app.click("dwt_lay");
        assertTrue(app.describe(), app.describe().contains("TH2026120001"));
        assertTrue(app.describe(), app.describe().contains("重量：98.6000吨"));
        app.item("listview", 0);
        app.click("sjxm_ed").type("Name_ed", "1380000").item("listview", 0);
        app.click("carnum_ed").type("Name_ed", "苏F12").item("listview", 0);
        app.click("okBtn").click("okBtn");
        JsonObject pickup = server.store().find("pickupNotices", "displistNo", "TH2026120001");
        assertEquals("1001", JsonStore.text(pickup, "driverId"));
        assertEquals(CompanyKhYwtListDetailActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("张师傅/苏F12345"));
        View row = ((ViewGroup) app.find("listview")).getChildAt(0);
        AdapterView<?> pickups = row.findViewById(R.id.listview);
        pickups.performItemClick(pickups.getChildAt(0), 0, 0);
        app.settle().click("dth_lay").click("tip_Tv").click("okBtn");
        assertEquals("0", JsonStore.text(pickup, "hasLad"));
    }

    /** Service staff open a customer's pickups (服务 → the customer → 自助提货): open notices show their own state. */
    @Test
    public void serviceSeesACustomersOpenNotices() {
        app.launch().back().click("agree_tv").click("adminEnterBtn").type("phone", "13900000002")
                .type("password", "fw123456").click("adminLoginBtn");
        app.click("fwgwlay").item("listview", 0).click("khzzth_tv").scroll("listview", 0);
        assertTrue(app.describe(), app.describe().contains("待委托提货"));
        assertTrue(app.describe(), app.describe().contains("已委托提货"));
        assertTrue(app.describe(), !app.describe().contains("已取消"));
    }

    /** The gate lets the driver's truck out after the second weighing: the staff's 完成任务 list shows the pickup. */
    @Test
    public void serviceSeesAPickupThatLeftTheFactoryAsFinished() {
        JsonObject pickup = inTheFactory(6);
        // the gate reads the trip's exit code (the factory's side): the trip has left, its pickup is done
        server.store().find("pickupCards", "id", "9").addProperty("state", 2);
        pickup.addProperty("state", 2);
        app.launch().back().click("agree_tv").click("adminEnterBtn").type("phone", "13900000002")
                .type("password", "fw123456").click("adminLoginBtn");
        app.click("finishlay");
        assertTrue(app.describe(), app.describe().contains("TH2026120002"));
    }

    /** Service staff open the second and the first pickup application, and take the first into service. */
    @Test
    public void serviceTakesUpAPickupApplication() {
        app.launch().back().click("agree_tv").click("adminEnterBtn").type("phone", "13900000002")
                .type("password", "fw123456").click("adminLoginBtn");
        app.click("thapply_lay");
        assertTrue(app.describe(), app.describe().contains("DD2024002"));
        // the list's pull-to-refresh header is row 0: the second application, then the first
        app.item("listview", 2);
        assertTrue(app.describe(), app.describe().contains("订单号：DD2024003"));
        app.back().item("listview", 1);
        assertTrue(app.describe(), app.describe().contains("订单号：DD2024002"));
        app.click("dfw_lay").click("fwing_tv").click("callBtn");
        assertEquals("1", JsonStore.text(server.store().find("pickupOrderApplies", "id", "2"), "state"));
    }

    /** Puts the driver's CZ pickup (id 2) on a trip whose truck is in the factory, at this step (status). */
    private JsonObject inTheFactory(int status) {
        JsonObject card = new JsonObject();
        card.addProperty("id", "9");
        card.addProperty("mainNo", "TK9");
        card.addProperty("icCardNo", "ICT9");
        card.addProperty("carId", "1");
        card.addProperty("driverId", "1001");
        card.addProperty("plateNum", "苏F12345");
        card.addProperty("state", 1);
        card.addProperty("inTime", "2026-12-15 09:05:00");
        server.store().insert("pickupCards", "id", card);
        JsonObject pickup = server.store().find("pickupNotices", "id", "2");
        pickup.addProperty("cardId", "9");
        pickup.addProperty("subNo", "TK9-1");
        pickup.addProperty("isBound", "1");
        pickup.addProperty("status", String.valueOf(status));
        pickup.addProperty("state", 1);
        pickup.addProperty("mainNo", "TK9");
        pickup.addProperty("icCardNo", "ICT9");
        pickup.add("makecardMain", card.deepCopy());
        JsonObject sub = new JsonObject();
        sub.addProperty("subNo", "TK9-1");
        sub.addProperty("state", 1);
        sub.addProperty("status", status);
        pickup.add("makecardSub", sub);
        return pickup;
    }

    /** The driver's truck is in the factory: he skips the navigation and scans the weighbridge's code. */
    @Test
    public void driverWeighsAtTheWeighbridge() {
        JsonObject pickup = inTheFactory(0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        System.setProperty("hms.scan.value", "常州基地地磅房");
        try {
            login("13800000000", "sj123456");
            app.click("jxthlay").item("listview", 0).click("dth_lay");
            View step = ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).getChildAt(1);
            step.findViewById(R.id.modelbtn).performClick();
            app.settle().click("跳过导航");
            // back from the route screen the step offers the scan
            step = ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).getChildAt(1);
            step.findViewById(R.id.modelbtn).performClick();
            app.settle().click("okBtn");
            assertEquals("称重成功", app.toast());
            assertEquals("2", JsonStore.text(pickup, "status"));
            assertTrue(pickup.get("process").toString().contains("一次称重：常州基地地磅房"));
        } finally {
            System.clearProperty("hms.scan.value");
        }
    }

    /** 继续提货 (opened by its intent): the car's running pickups; skipping sets the screen's flag, a row opens its detail. */
    @Test
    public void driverGoesOnWithAPickup() {
        inTheFactory(2);
        login("13800000000", "sj123456");
        Intent goOn = new Intent(RuntimeEnvironment.getApplication(), SjGoOnThActivity.class)
                .putExtra("KEY_ID", "1").putExtra("KEY_TEXT", "TH2026120002");
        app.launch(goOn);
        assertTrue(app.describe(), app.describe().contains("您有 1 个提货单可继续提货"));
        assertTrue(app.describe(), app.describe().contains("发货通知单号：TH2026120002"));
        app.click("暂不提货,选择跳过");
        assertEquals(1, UtilityTool.getIntFromMainSP(RuntimeEnvironment.getApplication(), "SP_MAIN_GOONTHTH2026120002"));
        app.launch(goOn).item("listview", 0);
        assertEquals(SjZzthDetailActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("TH2026120002"));
    }

    /** The driver's pickups of a state after leaving the factory (opened by its intent): a loaded row opens its detail. */
    @Test
    public void driverSeesPickupsLeftInTheFactory() {
        inTheFactory(6);
        login("13800000000", "sj123456");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), SjLeftFactoryThActivity.class).putExtra("KEY_STATUS", 1));
        assertTrue(app.describe(), app.describe().contains("DD2024001"));
        app.item("listview", 0);
        assertEquals(SjZzthDetailActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("TH2026120002"));
    }

    /** The NT car's pickup: the driver adds no companions and the trip's card is made at the NT base. */
    @Test
    public void driverMakesAnNtCard() {
        login("13800000000", "sj123456");
        app.click("sel_thd_lay");
        SelThdDataAdapter cars = (SelThdDataAdapter) ((AdapterView<?>) app.find("listview")).getAdapter();
        app.item("listview", cars.getResult().getData().get(0).getBaseName() == null ? 1 : 0);
        assertTrue(app.describe(), app.describe().contains("TH2026120004"));
        app.item("listview", 0).click("thBtn").click("okBtn").click("okBtn");
        app.click("thBtn").click("cancelBtn").click("okBtn");
        JsonObject pickup = server.store().find("pickupNotices", "displistNo", "TH2026120004");
        assertEquals("1", JsonStore.text(pickup, "state"));
        assertEquals(SjReadythtActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("TH2026120004"));
        assertTrue(app.describe(), app.describe().contains("主码：" + JsonStore.text(pickup, "mainNo")));
    }
}
