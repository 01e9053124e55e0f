package com.hm.ztiancloud.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;

import com.hm.ztiancloud.activitys.AddBoatInfoActivity;
import com.hm.ztiancloud.activitys.BoatDetailActivity;
import com.hm.ztiancloud.activitys.BoatMtWorkerDetailActivity;
import com.hm.ztiancloud.activitys.InBoatTabActivity;
import com.hm.ztiancloud.activitys.QcDetailActivity;
import com.hm.ztiancloud.activitys.SearchZhNoticeActivity;
import com.hm.ztiancloud.activitys.DialogTextureMapViewActivity;
import com.hm.ztiancloud.activitys.PutBoatBgDialogActivity;
import com.hm.ztiancloud.activitys.PutBoatInfoDialogActivity;
import com.hm.ztiancloud.activitys.PutQcBgDialogActivity;
import com.hm.ztiancloud.activitys.SelectInBoatThdActivity;
import com.hm.ztiancloud.activitys.SelectBoatThdActivity;
import com.hm.ztiancloud.server.BackendStandIn;
import com.hm.ztiancloud.server.JsonStore;
import com.hm.ztiancloud.start.AppDriver;
import com.hm.ztiancloud.webpage.BrowserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Base64;


/** Boats and the cleaning crew. */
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
        System.clearProperty("amap.location.latitude");
        System.clearProperty("amap.location.longitude");
        System.clearProperty("hms.scan.value");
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

    /** On an order's map, the owner taps the locate button: the map follows the owner. */
    @Test
    public void ownerLocatesOnOrderMap() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        loginOwner();
        app.click("sel_thd_lay").item("listview", 0).click("okBtn").click("dw");
        assertEquals(BoatDetailActivity.class, app.current().getClass());
    }

    /**
     * The boat owner, location allowed, reports the loaded weight of an accepted order; an empty
     * weight is refused. Once the owner leaves the order, its location client stops.
     */
    @Test
    public void ownerSubmitsLoadedWeight() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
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
        assertEquals("1250", JsonStore.text(server.store().find("boatTrans", "id", "3002"), "wgt"));
        // back on the list, no further fix is due; the owner waits, and nothing fails
        app.back();
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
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

    /** The cleaner opens a finished cleaning from the finished list (完成任务), each value under its own label. */
    @Test
    public void cleanerOpensFinishedCleaning() {
        loginAs("13800000004", "qc123456");
        app.click("完成任务");
        assertTrue(app.describe(), app.describe().contains("[运输单号：YS20240520003] [船名：江城号] [完成时间：2024-05-23 17:30:00]"));
        app.item("listview", 0);
        assertTrue(app.describe(), app.describe().contains("清舱完成"));
    }

    /** Sealed after the cabin page's approval, the owner reports at the report point with two photos. */
    @Test
    public void ownerReportsAtPort() throws Exception {
        JsonObject trans = loadedOrder();
        loginOwnerAt(30.625, 114.535);
        approveCabinSeal("封舱报港审核");
        assertEquals(PutBoatBgDialogActivity.class, app.current().getClass());
        app.click("okBtn");
        assertEquals("请上传您的自拍照", app.toast());
        takePhoto("addMyImg_tv");
        takePhoto("addjjd_tv");
        app.click("okBtn");
        assertEquals(BoatDetailActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("已报港，待审核"));
        assertEquals("40", JsonStore.text(trans, "state"));
        String[] fids = JsonStore.text(trans, "reportImg").split(",");
        assertEquals("tempPhotocompress.jpg", JsonStore.text(server.store().find("files", "fid", fids[1]), "name"));
    }

    /** Away from every report point, the approval opens the map of the report points instead. */
    @Test
    public void ownerAwayFromReportPointSeesMap() throws Exception {
        loadedOrder();
        loginOwnerAt(31.703598, 120.082583);
        approveCabinSeal("封舱报港审核");
        assertEquals(DialogTextureMapViewActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("报港点"));
    }

    /** A rejected report shows the reviewer's advice; the owner reports again. */
    @Test
    public void ownerResubmitsRejectedReport() throws Exception {
        JsonObject trans = loadedOrder();
        trans.addProperty("state", "41");
        trans.addProperty("reportImg", "F90,F91, ");
        trans.addProperty("reportDesc", "交接单照片不清晰");
        loginOwnerAt(30.625, 114.535);
        approveCabinSeal("审核不通过");
        assertTrue(app.describe(), app.describe().contains("交接单照片不清晰"));
        takePhoto("addMyImg_tv");
        takePhoto("addjjd_tv");
        app.click("okBtn");
        assertEquals("40", JsonStore.text(trans, "state"));
        assertTrue(!JsonStore.text(trans, "reportImg").startsWith("F90"));
    }

    /** The owner moves a ship to "empty in port" at a chosen port on the ship management tab. */
    @Test
    public void ownerUpdatesShipState() {
        loginOwner();
        app.click("main_tab_station");
        assertTrue(app.describe(), app.describe().contains("船运状态：空船在途"));
        app.item("listview", 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        app.settle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        app.settle();
        JsonObject ship = server.store().find("boatShips", "stateId", "7001");
        assertEquals("0", JsonStore.text(ship, "statusCode"));
        assertTrue(app.describe(), app.describe().contains("船运状态：空船在港待装（阳逻港)"));
    }

    /** The port worker searches the loading notices by goods (an empty search only prompts). */
    @Test
    public void workerSearchesNotices() {
        loginWorker();
        app.click("sel_thd_lay").click("searchbtn");
        assertEquals(SearchZhNoticeActivity.class, app.current().getClass());
        app.ime("et_search", EditorInfo.IME_ACTION_SEARCH);
        assertEquals(((EditText) app.find("et_search")).getHint().toString(), app.toast());
        app.type("et_search", "河砂").ime("et_search", EditorInfo.IME_ACTION_SEARCH);
        assertTrue(app.describe(), app.describe().contains("ZC20240527001"));
        assertTrue(app.describe(), !app.describe().contains("ZC20240519002"));
        app.item("listview", 0);
        assertEquals(InBoatTabActivity.class, app.current().getClass());
    }

    /** The port worker agrees to the owner's loaded weight from the allocation's detail. */
    @Test
    public void workerConfirmsWeight() {
        JsonObject trans = server.store().find("boatTrans", "id", "3002");
        trans.addProperty("wgt", "1250");
        trans.addProperty("wgtState", "0");
        openAllocation(1);
        app.click("obtainwgt_action").click("okBtn");
        assertEquals("1", JsonStore.text(trans, "wgtState"));
        assertEquals("3", JsonStore.text(trans, "state"));
    }

    /** Over the notice's forecast weight, the check shows the weight left and confirms nothing. */
    @Test
    public void workerWeightOverForecastIsHeld() {
        JsonObject trans = server.store().find("boatTrans", "id", "3002");
        trans.addProperty("wgt", "1250");
        trans.addProperty("wgtState", "0");
        server.store().find("boatNotices", "id", "4001").addProperty("estWgt", "1000");
        openAllocation(1);
        app.click("obtainwgt_action").click("okBtn");
        assertTrue(app.describe(), app.describe().contains("本单当前可提交吨位：-250"));
        assertEquals("0", JsonStore.text(trans, "wgtState"));
    }

    /** The port worker cancels an allocation the owner has not accepted yet. */
    @Test
    public void workerCancelsAllocation() {
        openAllocation(0);
        assertTrue(app.describe(), app.describe().contains("已完成分配，当前船东还未接单。"));
        app.click("cancel_action");
        assertEquals("0", JsonStore.text(server.store().find("boatTrans", "id", "3001"), "state"));
        assertEquals(InBoatTabActivity.class, app.current().getClass());
    }

    /** The cleaner scans a ship's code from the home and starts cleaning it. */
    @Test
    public void cleanerScansAndStartsCleaning() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        System.setProperty("hms.scan.value", "3002");
        try {
            loginAs("13800000004", "qc123456");
            app.click("startqclay");
            awaitScreen(QcDetailActivity.class);
            assertTrue(app.describe(), app.describe().contains("运输船名：汉江货运8号"));
            stepButton("开始清舱").performClick();
            app.settle();
            assertEquals("52", JsonStore.text(server.store().find("qcCleanings", "transId", "3002"), "state"));
            assertTrue(app.describe(), app.describe().contains("清舱中"));
        } finally {
            System.clearProperty("hms.scan.value");
        }
    }

    /** The cleaner sends the two cleaning photos for review (not without them) and sees the review pending. */
    @Test
    public void cleanerSubmitsCleaningPhotos() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        System.setProperty("hms.scan.value", "3002");
        server.store().find("boatTrans", "id", "3002").addProperty("wgt", "1250");
        loginAs("13800000004", "qc123456");
        app.click("startqclay");
        awaitScreen(QcDetailActivity.class);
        stepButton("开始清舱").performClick();
        app.settle();
        stepButton("清舱确认").performClick();
        app.settle().click("okBtn");
        assertEquals("请上传船舱整体照片", app.toast());
        takePhoto("addMyImg_tv");
        takePhoto("addjjd_tv");
        app.click("okBtn");
        assertEquals(QcDetailActivity.class, app.current().getClass());
        JsonObject clean = server.store().find("qcCleanings", "transId", "3002");
        assertEquals("53", JsonStore.text(clean, "state"));
        String[] fids = JsonStore.text(clean, "cleanImg01").split(",");
        assertEquals("tempPhotocompress.jpg", JsonStore.text(server.store().find("files", "fid", fids[1]), "name"));
        stepButton("审核中...").performClick();
        app.settle();
        assertTrue(app.describe(), app.describe().contains("清舱申请正在审核中"));
    }

    /** Refused by the reviewer, the cleaner reads the advice, replaces the bottom photo and sends the cleaning again. */
    @Test
    public void cleanerResubmitsRefusedCleaning() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        System.setProperty("hms.scan.value", "3002");
        JsonObject clean = refusedCleaning("舱底仍有积水，请清理后重拍");
        loginAs("13800000004", "qc123456");
        app.click("startqclay");
        awaitScreen(QcDetailActivity.class);
        assertTrue(app.describe(), app.describe().contains("清舱审核不通过"));
        stepButton("查看审核结果").performClick();
        app.settle();
        assertEquals(PutQcBgDialogActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("舱底仍有积水，请清理后重拍"));
        app.click("jjdImgclose").click("okBtn");
        assertEquals("请上传船舱底部照片", app.toast());
        takePhoto("addjjd_tv");
        app.click("okBtn");
        assertEquals(QcDetailActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("清舱审核中"));
        assertEquals("53", JsonStore.text(clean, "state"));
        String[] fids = JsonStore.text(clean, "cleanImg01").split(",");
        assertEquals("QC01", fids[0]);
        assertEquals("tempPhotocompress.jpg", JsonStore.text(server.store().find("files", "fid", fids[1]), "name"));
    }

    /** The port worker refuses the owner's loaded weight; the allocation, opened again, shows it refused. */
    @Test
    public void workerRefusesWeight() {
        JsonObject trans = server.store().find("boatTrans", "id", "3002");
        trans.addProperty("wgt", "1250");
        trans.addProperty("wgtState", "0");
        openAllocation(1);
        app.click("obtainwgt_action").click("nopass");
        assertEquals("2", JsonStore.text(trans, "wgtState"));
        assertEquals("2", JsonStore.text(trans, "state"));
        app.item("listview", 1);
        assertTrue(app.describe(), app.describe().contains("当前船东已装货，已提交吨位，未通过。"));
    }

    /** The port worker picks a ship by its owner (an empty search only prompts); the allocation list then shows it. */
    @Test
    public void workerPicksShipByOwner() {
        loginWorker();
        app.click("sel_thd_lay").item("listview", 0).click("boatowner");
        assertEquals(AddBoatInfoActivity.class, app.current().getClass());
        app.ime("Name_ed", EditorInfo.IME_ACTION_SEARCH);
        assertEquals(((EditText) app.find("Name_ed")).getHint().toString(), app.toast());
        app.type("Name_ed", "王船东");
        assertTrue(app.describe(), app.describe().contains("洞庭顺达号/王船东"));
        app.item("listview", 2);
        assertEquals("洞庭顺达号", ((TextView) app.find("boatName")).getText().toString());
        app.click("okBtn");
        assertEquals(1, server.store().where("boatTrans", t -> "4001".equals(JsonStore.text(t, "noticeId"))
                && "5003".equals(JsonStore.text(t, "shipId"))).size());
        assertTrue(app.describe(), app.describe().contains("运输船名：洞庭顺达号"));
        app.back();
        ((ViewGroup) app.find("xttab")).getChildAt(1).performClick();
        app.settle().scroll("listview", 0);
        assertTrue(app.describe(), app.describe().contains("洞庭顺达号"));
        assertTrue(app.describe(), !app.describe().contains("已取消"));
    }

    /**
     * Started by its intent (nothing in the app starts it), the ID form asks for the camera; 确定
     * without an ID number asks for it and sends nothing.
     */
    @Test
    public void ownerIdFormAsksForCamera() {
        loginOwner();
        app.launch(new Intent(RuntimeEnvironment.getApplication(), PutBoatInfoDialogActivity.class));
        ShadowActivity.PermissionsRequest asked = shadowOf(app.current()).getLastRequestedPermission();
        assertEquals(0, asked.requestCode);
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        app.click("okBtn");
        assertEquals("请输入您的身份证号", app.toast());
        assertEquals(PutBoatInfoDialogActivity.class, app.current().getClass());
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
    /** The port worker, at the 城陵矶 port (the home picks the nearest port), logs in. */
    private void loginWorker() {
        System.setProperty("amap.location.latitude", "29.443");
        System.setProperty("amap.location.longitude", "113.146");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        app.launch().back().click("agree_tv").click("adminEnterBtn");
        app.type("phone", "13900000003").type("password", "cg123456").click("adminLoginBtn");
    }

    /** The port worker opens notice 4001's allocation list and the allocation at this row. */
    private void openAllocation(int row) {
        loginWorker();
        app.click("sel_thd_lay").item("listview", 0);
        ((ViewGroup) app.find("xttab")).getChildAt(1).performClick();
        app.settle().item("listview", row);
        assertEquals(BoatMtWorkerDetailActivity.class, app.current().getClass());
    }

    /**
     * Asserts that this screen comes up. The scan's lookups (detail, then progress) run one after
     * the other over HTTP; on a loaded machine they can outlast one settle() (30 s of wall clock),
     * which then returns with the home still on top: settle again while another screen shows.
     */
    private void awaitScreen(Class<? extends Activity> screen) {
        for (int i = 0; i < 3 && !screen.isInstance(app.current()); i++) {
            app.settle();
        }
        assertEquals(screen, app.current().getClass());
    }

    /** The step button (modelbtn) with this text in the progress list on screen. */
    private View stepButton(String text) {
        ListView steps = (ListView) app.find("listview");
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier("modelbtn", "id", "com.hm.ztiancloud");
        for (int i = 0; i < steps.getChildCount(); i++) {
            TextView b = steps.getChildAt(i).findViewById(id);
            if (b != null && b.isShown() && text.contentEquals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no step " + text + " on " + app.describe());
    }

    /** The running order 3002 with its loaded weight agreed by the port worker: to report. */
    private JsonObject loadedOrder() {
        JsonObject trans = server.store().find("boatTrans", "id", "3002");
        trans.addProperty("state", "3");
        trans.addProperty("wgt", "1250");
        trans.addProperty("wgtState", "1");
        return trans;
    }

    /** Order 3002's cleaning, refused by the reviewer with this reason; its photos are QC01 and QC02. */
    private JsonObject refusedCleaning(String reason) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        for (String fid : new String[]{"QC01", "QC02"}) {
            JsonObject file = new JsonObject();
            file.addProperty("fid", fid);
            file.addProperty("name", fid + ".png");
            file.addProperty("data", Base64.getEncoder().encodeToString(png.toByteArray()));
            server.store().insert("files", "fid", file);
        }
        for (String type : new String[]{"52", "53", "54"}) {
            JsonObject step = new JsonObject();
            step.addProperty("transId", "3002");
            step.addProperty("type", type);
            step.addProperty("createTime", "2024-05-28 1" + type.charAt(1) + ":00:00");
            server.store().insert("boatProcesses", "seq", step);
        }
        JsonObject clean = new JsonObject();
        clean.addProperty("transId", "3002");
        clean.addProperty("noticeId", "4001");
        clean.addProperty("cleanerId", "1005");
        clean.addProperty("state", "54");
        clean.addProperty("returnReason", reason);
        clean.addProperty("cleanImg01", "QC01,QC02");
        return server.store().insert("qcCleanings", "id", clean);
    }

    /** The owner, located at the given place, opens the running order's detail. */
    private void loginOwnerAt(double lat, double lng) {
        System.setProperty("amap.location.latitude", String.valueOf(lat));
        System.setProperty("amap.location.longitude", String.valueOf(lng));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        loginOwner();
        app.click("jxthlay").item("listview", 0);
    }

    /** The step (封舱报港审核, or 审核不通过 after a refusal) opens the cabin web page, whose script hands back its approval. */
    private void approveCabinSeal(String step) throws Exception {
        app.click("dth_lay").click(step);
        assertEquals(BrowserActivity.class, app.current().getClass());
        WebView page = webView(app.current().getWindow().getDecorView());
        Object bridge = shadowOf(page).getJavascriptInterface("Android");
        Method receive = bridge.getClass().getMethod("receiveData", String.class);
        receive.setAccessible(true);
        receive.invoke(bridge, "{\"paramter\":{\"authStatus\":\"approved\"}}");
        app.settle();
    }

    /** Taps a photo slot, agrees to the tip and takes a picture (the small PNG a camera app saves). */
    private void takePhoto(String slot) throws Exception {
        app.click(slot).click("okBtn");
        Activity screen = app.current();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        File photo = new File(ContextCompat.getExternalFilesDirs(RuntimeEnvironment.getApplication(), null)[0], "takePhoto.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        app.settle();
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
