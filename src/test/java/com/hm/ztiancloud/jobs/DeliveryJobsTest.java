package com.hm.ztiancloud.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.hm.ztiancloud.activitys.GysYwtListDetailActivity;
import com.hm.ztiancloud.activitys.MainActivity;
import com.hm.ztiancloud.activitys.PutSjInfoDialogActivity;
import com.hm.ztiancloud.activitys.SelectShdActivity;
import com.hm.ztiancloud.activitys.SjRuningShActivity;
import com.hm.ztiancloud.activitys.SjReadyShActivity;
import com.hm.ztiancloud.activitys.SjRuningYsdActivity;
import com.hm.ztiancloud.activitys.SjZzthDetailActivity;
import com.hm.ztiancloud.activitys.SjshDetailActivity;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Delivery, transport and the driver's and vehicle's papers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeliveryJobsTest {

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

    /** The supplier entrusts a notice's delivery to a driver and a car picked by search. */
    @Test
    public void supplierEntrustsDelivery() {
        loginAs("13800000003", "gys123456");
        app.click("dwt_lay");
        assertTrue(app.describe(), app.describe().contains("SH2026120001"));
        assertTrue(app.describe(), app.describe().contains("待委托送货（1）"));
        app.item("listview", 0);
        app.click("sjxm_ed").type("Name_ed", "张师傅").item("listview", 0);
        app.click("carnum_ed").type("Name_ed", "苏F12").item("listview", 0);
        app.click("okBtn").click("okBtn");
        assertEquals(GysYwtListDetailActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("张师傅/苏F12345/13800000000"));
        List<JsonObject> bills = server.store().where("deliveryBills", b -> "1".equals(JsonStore.text(b, "deliveryId")));
        assertEquals(1, bills.size());
        assertEquals("1001", JsonStore.text(bills.get(0), "driverId"));
    }

    /** The supplier searches a notice by its order, opens its deliveries and cancels one; the others stay listed. */
    @Test
    public void supplierSearchesAndCancelsDelivery() {
        loginAs("13800000003", "gys123456");
        app.click("ywt_lay").click("searchbtn").type("ordernum_ed", "PO2026110102").click("searchBtn");
        assertTrue(app.describe(), app.describe().contains("SH2026120002"));
        assertTrue(app.describe(), !app.describe().contains("SH2026120001"));
        app.item("listview", 0);
        ListView rows = innerList((ListView) app.find("listview"));
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        app.settle();
        assertTrue(app.describe(), app.describe().contains("待装货"));
        assertTrue(app.describe(), app.describe().contains("苏F12345"));
        app.click("dth_lay").click("tip_Tv").click("okBtn");
        assertEquals(GysYwtListDetailActivity.class, app.current().getClass());
        assertTrue(server.store().find("deliveryBills", "id", "1").get("cancelled").getAsBoolean());
        // the cancelled car's row is gone, and the two others show once each
        assertTrue(app.describe(), !app.describe().contains("苏F12345"));
        assertEquals(2, innerList((ListView) app.find("listview")).getAdapter().getCount());
    }

    /** Entrusting without a driver picked stops at the screen's own check. */
    @Test
    public void entrustingNeedsDriver() {
        loginAs("13800000003", "gys123456");
        app.click("dwt_lay").item("listview", 0).click("okBtn");
        assertEquals("姓名电话有误！", app.toast());
        assertTrue(server.store().where("deliveryBills", b -> "1".equals(JsonStore.text(b, "deliveryId"))).isEmpty());
    }

    /** The driver chooses a car's deliveries, agrees to the commitments, starts the trip, loads and leaves. */
    @Test
    public void driverDeliversAndLeaves() {
        loginAs("13800000000", "sj123456");
        app.click("sel_shd_lay");
        assertTrue(app.describe(), app.describe().contains("苏F12345"));
        app.click("okBtn").item("listview", 0);
        app.item("listview", 0).click("thBtn");
        app.click("okBtn").click("okBtn");
        app.click("thBtn").click("cancelBtn");
        assertEquals(SjRuningShActivity.class, app.current().getClass());
        JsonObject bill = server.store().find("deliveryBills", "id", "1");
        assertEquals("1", JsonStore.text(bill, "state"));
        assertTrue(server.store().find("deliveryCars", "id", "1").get("confirmed").getAsBoolean());
        app.item("listview", 0).click("okBtn");
        app.type("weight_ed", "32").click("time_sel").click("确定").click("okBtn");
        assertEquals("32", JsonStore.text(bill, "loadNum"));
        assertEquals(SjshDetailActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("32吨"));
        app.click("rightImg").click("cc_lay").click("okBtn");
        assertEquals(MainActivity.class, app.current().getClass());
        assertEquals("0", JsonStore.text(bill, "state"));
        assertNull(JsonStore.text(bill, "cardId"));
    }

    /** Puts the driver's delivery 1 on a trip (card 9) whose truck is in the factory, loaded with 30 tons. */
    private JsonObject inTheFactory() {
        JsonObject card = new JsonObject();
        card.addProperty("id", "9");
        card.addProperty("mainNo", "MK9");
        card.addProperty("icCardNo", "IC9");
        card.addProperty("carId", "1");
        card.addProperty("driverId", "1001");
        card.addProperty("state", 1);
        card.addProperty("inTime", "2026-12-15 09:05:00");
        server.store().insert("deliveryCards", "id", card);
        JsonObject bill = server.store().find("deliveryBills", "id", "1");
        bill.addProperty("cardId", "9");
        bill.addProperty("subNo", "MK9-1");
        bill.addProperty("icCardNo", "IC9");
        bill.addProperty("loadNum", "30");
        bill.addProperty("state", 1);
        bill.add("makecardMain", card.deepCopy());
        return card;
    }

    /** In the factory, the driver scans the warehouse's code to confirm the unloading. */
    @Test
    public void driverScansWarehouseCode() {
        JsonObject card = inTheFactory();
        JsonObject bill = server.store().find("deliveryBills", "id", "1");
        loginAs("13800000000", "sj123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        System.setProperty("hms.scan.value", "NT-A2");
        try {
            app.click("jxthlay").item("listview", 0);
            assertTrue(app.describe(), app.describe().contains("送货中"));
            app.click("dth_lay");
            // the flow's second step (送货入库) offers the scan
            View step = ((ListView) ShadowDialog.getLatestDialog().findViewById(id("listview"))).getChildAt(1);
            step.findViewById(id("modelbtn2")).performClick();
            app.settle().click("okBtn");
            assertEquals("卸货确认成功，请离开厂区", app.toast());
            assertEquals(3, card.get("state").getAsInt());
            assertEquals("2", JsonStore.text(bill, "state"));
        } finally {
            System.clearProperty("hms.scan.value");
        }
    }

    /** 准备送货 (opened by its intent): the car's deliveries on a trip; the first one's card is kept, a row opens the detail. */
    @Test
    public void driverSeesDeliveriesReadyToGo() {
        inTheFactory();
        loginAs("13800000000", "sj123456");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), SjReadyShActivity.class).putExtra("KEY_ID", "1"));
        assertTrue(app.describe(), app.describe().contains("订单号：PO2026110102"));
        assertTrue(app.describe(), !app.describe().contains("订单号：PO2026100301"));
        assertEquals("IC9", UtilityTool.getStringFromMainSP(RuntimeEnvironment.getApplication(), "13800000000"));
        app.item("listview", 0);
        assertEquals(SjZzthDetailActivity.class, app.current().getClass());
        assertEquals("MK9-1", app.current().getIntent().getStringExtra("KEY_INFO"));
    }

    /** The driver chooses a car's transports, starts the trip and leaves before entering. */
    @Test
    public void driverTransports() {
        loginAs("13800000000", "sj123456");
        app.click("sel_ysd_lay");
        assertTrue(app.describe(), app.describe().contains("1个运输单"));
        app.click("okBtn").item("listview", 0);
        app.item("listview", 0).click("thBtn");
        app.click("okBtn").click("okBtn");
        app.click("thBtn").click("cancelBtn");
        assertEquals(SjRuningYsdActivity.class, app.current().getClass());
        JsonObject transport = server.store().find("deliveryTransports", "id", "101");
        assertEquals("1", JsonStore.text(transport, "state"));
        app.item("listview", 0);
        assertTrue(app.describe(), app.describe().contains("成品一库"));
        app.click("rightImg").click("cc_lay").click("okBtn");
        assertEquals("0", JsonStore.text(transport, "state"));
    }

    /** The finished list shows the finished delivery and the finished transport on their tabs. */
    @Test
    public void finishedLists() {
        loginAs("13800000000", "sj123456");
        app.click("finishlay");
        ((ViewGroup) app.find("xttab")).getChildAt(1).performClick();
        app.settle();
        assertTrue(app.describe(), app.describe().contains("预到货通知单号：SH2026110009"));
        ((ViewGroup) app.find("xttab")).getChildAt(2).performClick();
        app.settle();
        assertTrue(app.describe(), app.describe().contains("运输单号：SO2026120031"));
    }

    /** A driver without papers submits them, with two photos uploaded, before choosing a delivery. */
    @Test
    public void driverSubmitsPapers() throws Exception {
        JsonObject papers = server.store().find("deliveryDriverPapers", "userId", "1001");
        papers.addProperty("authState", "3");
        loginAs("13800000000", "sj123456");
        grantCameraAndStorage();
        app.click("sel_shd_lay").click("okBtn").item("listview", 0);
        app.type("IdCard", "32060219800101003X");
        takePhoto("IdCardPic");
        takePhoto("JsCardPic");
        app.click("okBtn");
        assertEquals(SelectShdActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("提交成功，正在审核中"));
        assertEquals("4", JsonStore.text(papers, "authState"));
        assertEquals("32060219800101003X", JsonStore.text(papers, "idCardNo"));
        assertEquals("takePhoto.jpg", JsonStore.text(server.store().find("files", "fid", JsonStore.text(papers, "drivingLicenceImg")), "name"));
    }

    /** Rejected papers show the reviewer's note; the driver retakes one photo and submits them again. */
    @Test
    public void driverEditsRejectedPapers() throws Exception {
        JsonObject papers = server.store().find("deliveryDriverPapers", "userId", "1001");
        papers.addProperty("authState", "5");
        papers.addProperty("note", "身份证照片不清晰，请重新拍摄");
        loginAs("13800000000", "sj123456");
        grantCameraAndStorage();
        app.click("sel_shd_lay").click("okBtn").item("listview", 0);
        assertTrue(app.describe(), app.describe().contains("身份证照片不清晰，请重新拍摄"));
        assertTrue(app.describe(), app.describe().contains("320602198001010013"));
        takePhoto("IdCardPic");
        app.click("okBtn");
        assertEquals("4", JsonStore.text(papers, "authState"));
        assertEquals("sj1001_licence.png", JsonStore.text(papers, "drivingLicenceImg"));
        assertEquals("takePhoto.jpg", JsonStore.text(server.store().find("files", "fid", JsonStore.text(papers, "idCardImg")), "name"));
    }

    /** A wrong ID card number stops at the screen's own check. */
    @Test
    public void papersNeedValidIdCard() {
        server.store().find("deliveryDriverPapers", "userId", "1001").addProperty("authState", "3");
        loginAs("13800000000", "sj123456");
        app.click("sel_shd_lay").click("okBtn").item("listview", 0);
        app.type("IdCard", "320602198001010031").click("okBtn");
        assertEquals("您的身份证号不合法，请重新确认", app.toast());
    }

    /** The driver submits the photos of a car that has no papers yet; the car goes into review (graphics as at the start). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void driverSubmitsCarPapers() throws Exception {
        loginAs("13800000000", "sj123456");
        grantCameraAndStorage();
        app.click("sel_shd_lay").click("okBtn").item("listview", 1);
        takePhoto("xszImg");
        takePhoto("carHeadImg");
        takePhoto("scqdImg");
        takePhoto("carMpImg");
        app.click("okBtn");
        JsonObject car = server.store().find("deliveryCars", "id", "2");
        assertEquals("2", JsonStore.text(car, "state"));
        assertTrue(server.store().find("files", "fid", JsonStore.text(car, "carNameplateImg")) != null);
        assertEquals("提交成功，正在审核中", app.toast());
    }

    /** A rejected car shows the reviewer's note; the driver retakes the licence photo and submits again. */
    @Test
    public void driverEditsRejectedCarPapers() throws Exception {
        loginAs("13800000000", "sj123456");
        grantCameraAndStorage();
        app.click("sel_shd_lay").click("okBtn").item("listview", 2);
        assertTrue(app.describe(), app.describe().contains("行驶证照片不清晰，请重新上传"));
        takePhoto("xszImg");
        app.click("okBtn");
        JsonObject car = server.store().find("deliveryCars", "id", "3");
        assertEquals("2", JsonStore.text(car, "state"));
        assertEquals("car3_front.png", JsonStore.text(car, "carFrontImg"));
        assertTrue(!"car3_licence.png".equals(JsonStore.text(car, "vehicleLicenseImg")));
    }

    /** 车辆认证: a certified driver's certified car reaches its last step; a driver without papers is sent to them. */
    @Test
    public void plateCheckLeadsOn() {
        loginAs("13800000000", "sj123456");
        app.click("auth_lay").click("okBtn");
        assertEquals("请输入车牌号码", app.toast());
        app.type("carNo", "苏F1").click("okBtn");
        assertEquals("车牌号码不正确", app.toast());
        app.type("carNo", "苏F12345").click("okBtn");
        assertTrue(app.describe(), app.describe().contains("恭喜您！车辆已认证成功"));
        app.click("okBtn").click("main_tab_forth").click("loginOut").click("login_out");
        app.click("agree_tv").type("phoneNum", "13800000005").type("psw_input", "sj123456").click("loginBtn");
        app.click("auth_lay").type("carNo", "苏D24680").click("okBtn").click("czbase_lay").click("okBtn");
        assertEquals(PutSjInfoDialogActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("周师傅"));
    }

    /** 车辆认证 of a plate that no car has: the certified driver is told to go on, the app doesn't crash. */
    @Test
    public void unknownPlateLeadsOnWithoutCrash() {
        loginAs("13800000000", "sj123456");
        app.click("auth_lay").type("carNo", "苏F99999").click("okBtn").click("czbase_lay").click("okBtn");
        assertEquals("司机认证已通过，下一步：认证车辆信息", app.toast());
    }

    private void grantCameraAndStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Taps a photo slot and takes a picture (the small PNG a camera app would save), as the user would. */
    private void takePhoto(String slot) throws Exception {
        app.click(slot).click("okBtn");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Activity screen = app.current();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        File photo = new File(ContextCompat.getExternalFilesDirs(RuntimeEnvironment.getApplication(), null)[0], "takePhoto.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        app.settle();
    }

    /** From the launcher: leaves the privacy page, agrees and logs in; the role's home shows. */
    private void loginAs(String phone, String password) {
        app.launch().back().click("agree_tv").type("phoneNum", phone).type("psw_input", password).click("loginBtn");
        assertEquals(MainActivity.class, app.current().getClass());
    }

    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.hm.ztiancloud");
    }

    /** The list inside a row of the given list (a screen that nests the bills' list in its own). */
    private static ListView innerList(ListView outer) {
        for (int i = 0; i < outer.getChildCount(); i++) {
            ListView inner = outer.getChildAt(i).findViewById(outer.getId());
            if (inner != null && inner != outer) {
                return inner;
            }
        }
        throw new AssertionError("no inner list");
    }
}
