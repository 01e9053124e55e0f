package com.hm.ztiancloud.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.hm.ztiancloud.activitys.AddFriendStepOneActivity;
import com.hm.ztiancloud.activitys.ArticleDetailActivity;
import com.hm.ztiancloud.activitys.CarDetailFHActivity;
import com.hm.ztiancloud.activitys.FileReadOnlineActivity;
import com.hm.ztiancloud.activitys.ImageSeeActivity;
import com.hm.ztiancloud.activitys.InBoatTabActivity;
import com.hm.ztiancloud.activitys.MainActivity;
import com.hm.ztiancloud.activitys.KhYwtListDetailActivity;
import com.hm.ztiancloud.activitys.OrderDetailActivity;
import com.hm.ztiancloud.activitys.OrderListActivity;
import com.hm.ztiancloud.activitys.PDFPreviewActivity;
import com.hm.ztiancloud.activitys.PreViewActivity;
import com.hm.ztiancloud.activitys.ReadTextActivity;
import com.hm.ztiancloud.activitys.TestScanActivity;
import com.hm.ztiancloud.sankit.DefinedActivity;
import com.hm.ztiancloud.server.BackendStandIn;
import com.hm.ztiancloud.server.JsonStore;
import com.hm.ztiancloud.start.AppDriver;
import com.hm.ztiancloud.utils.jpush.MyJpushService;
import com.hm.ztiancloud.utils.jpush.OpenClickActivity;
import com.king.app.updater.service.DownloadService;
import com.hm.ztiancloud.webpage.AdminBrowserActivity;
import com.hm.ztiancloud.webpage.BrowserActivity;
import com.hm.ztiancloud.webpage.FaceAuthPdActivity;
import com.hm.ztiancloud.webpage.PdBrowserActivity;
import com.lornera.elementlib.view.activity.ElementTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.jpush.android.api.JPushInterface;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import io.openim.android.sdk.models.Message;

/** File preview, scanning, NFC, web pages, push and the update check. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FileJobsTest {

    private BackendStandIn server;
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        server = BackendStandIn.start();
        app = new AppDriver();
        // the user allows what the screens ask for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.NFC);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("hms.scan.value");
        System.clearProperty("pgyer.buildVersion");
        System.clearProperty("pgyer.downloadURL");
    }

    /** A file link on a web page downloads the PDF from the store and shows its pages. */
    @Test
    public void webPageOpensAPdf() throws Exception {
        openGuideAsCustomer();
        page("showfile", server.root() + "/cloud/file/download/guide.pdf");
        assertEquals(PreViewActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("guide.pdf 1 / 2"));
    }

    /** Other documents are downloaded and left to the download manager; no address, no download. */
    @Test
    public void otherDocumentsAndMissingAddresses() throws Exception {
        openGuideAsCustomer();
        page("showfile", server.root() + "/cloud/file/download/notice.txt");
        assertEquals("notice.txt请前往下载管理里查看", app.toast());
        app.back();
        page("showfile", "");
        assertEquals("无法获取文件地址", app.toast());
    }

    /** A workbook from a web page: one tab per sheet, the chosen sheet shown as the stand-in renders it. */
    @Test
    public void webPageOpensASpreadsheet() throws Exception {
        openGuideAsCustomer();
        page("previewfile", "{\"fileName\":\"3月库存\",\"chooseSheetName\":\"南通库存\",\"filePathName\":\"stock-2024-03.xlsx\","
                + "\"fileList\":[{\"sheetName\":\"常州库存\"},{\"sheetName\":\"南通库存\"}]}");
        assertEquals(FileReadOnlineActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("3月库存") && app.describe().contains("常州库存"));
        StringBuilder shown = new StringBuilder();
        for (WebView sheet : webViews(app.current().getWindow().getDecorView())) {
            shown.append(shadowOf(sheet).getLastLoadDataWithBaseURL().data);
        }
        assertTrue(shown.toString(), shown.toString().contains("540.2") && shown.toString().contains("1260.5"));
    }

    /** A workbook without sheets is refused by the page's bridge. */
    @Test
    public void spreadsheetWithoutSheetsIsRefused() throws Exception {
        openGuideAsCustomer();
        page("previewfile", "{\"fileName\":\"空表\",\"chooseSheetName\":\"\",\"filePathName\":\"none.xlsx\",\"fileList\":[]}");
        assertEquals("没有查看权限", app.toast());
        assertEquals(BrowserActivity.class, app.current().getClass());
    }

    /** The page asks for a scan: the code the camera sees goes back to the page's script. */
    @Test
    public void webPageScansACode() throws Exception {
        openGuideAsCustomer();
        System.setProperty("hms.scan.value", "TL240306001");
        page("startScan");
        assertEquals(BrowserActivity.class, app.current().getClass());
        assertEquals("javascript:callJS(\"TL240306001\")", shadowOf(webViews(app.current().getWindow().getDecorView()).get(0))
                .getLastEvaluatedJavascript());
    }

    /** The page asks for an NFC card: the tag's id (bytes read last first) goes back to the page as a decimal number. */
    @Test
    public void webPageReadsAnNfcCard() throws Exception {
        openGuideAsCustomer();
        page("startnfcscan");
        assertEquals(ReadTextActivity.class, app.current().getClass());
        Tag tag = Tag.createMockTag(new byte[]{1, 2}, new int[0], new Bundle[0], 0L);
        ((ReadTextActivity) app.current()).onNewIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        app.settle();
        assertEquals(BrowserActivity.class, app.current().getClass());
        assertEquals("javascript:getNfcCard(\"513\")", shadowOf(webViews(app.current().getWindow().getDecorView()).get(0))
                .getLastEvaluatedJavascript());
    }

    /** The leader's first tab is the web page the stand-in makes for the signed-in leader. */
    @Test
    public void leaderHomePageIsServed() throws Exception {
        app.launch().back().click("agree_tv").click("adminEnterBtn");
        app.type("phone", "13900000001").type("password", "dd123456").click("adminLoginBtn");
        assertTrue(app.describe(), app.screen() instanceof AdminBrowserActivity);
        String url = shadowOf(webViews(app.screen().getWindow().getDecorView()).get(0)).getLastLoadedUrl();
        assertEquals(server.root() + "/cloud/adminHome?userId=2001", url);
        String page = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
        assertTrue(page, page.contains("周调度") && page.contains("调度员"));
    }

    /** A push that JPush shows while the app is open: the app takes the notification away again. */
    @Test
    public void pushWhileOpenLeavesNoNotification() throws Exception {
        loginCustomer();
        Robolectric.buildService(MyJpushService.class, new Intent().putExtra(JPushInterface.EXTRA_ALERT, "新的好友请求")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"1\"}")).create().startCommand(0, 1);
        app.settle();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    /** Notifications tapped through a phone maker's channel open the order, the order list and the pickup notice. */
    @Test
    public void vendorChannelPushesOpenTheirScreens() throws Exception {
        loginCustomer();
        app.launch(vendorClick("16", "{\"orderNo\":\"DD2024001\",\"plateNum\":\"苏F12345\"}"));
        assertEquals(OrderDetailActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("HT-2024-011"));
        app.launch(vendorClick("50", "{\"displistNo\":\"TH2026120001\",\"orderNo\":\"DD2024001\",\"orderItem\":\"10\",\"baseName\":\"CZ\"}"));
        assertEquals(KhYwtListDetailActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("TH2026120001"));
        app.launch(vendorClick("25", ""));
        assertEquals(OrderListActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("发货通知单号：DD2024002"));
    }

    /** A phone maker's notification that carries no extras only opens the app. */
    @Test
    public void vendorPushWithoutExtrasOpensTheApp() {
        loginCustomer();
        app.launch(new Intent(RuntimeEnvironment.getApplication(), OpenClickActivity.class)
                .putExtra("JMessageExtra", "{\"msg_id\":\"1\",\"n_title\":\"通知\",\"n_content\":\"x\"}"));
        assertEquals(MainActivity.class, app.current().getClass());
    }

    /** A push arriving while the app is in the background stays in the status bar; tapping it opens the friend requests. */
    @Test
    public void tappedPushOpensFriendRequests() throws Exception {
        loginCustomer();
        app.home();
        tapPush("赵供应请求添加您为好友", "1", null);
        assertEquals(AddFriendStepOneActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("赵供应"));
    }

    /** An article push opens the article (one more read); the reader's like is kept and the button goes off. */
    @Test
    public void articlePushOpensTheArticle() throws Exception {
        app.launch().back().click("agree_tv").click("adminEnterBtn");
        app.type("phone", "13900000001").type("password", "dd123456").click("adminLoginBtn");
        app.home();
        tapPush("常州基地提货时间调整通知", "4", "{\"type\":1,\"articleId\":7001}");
        assertEquals(ArticleDetailActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("常州基地提货时间调整通知") && app.describe().contains("阅读  37"));
        app.click("zan");
        assertEquals(1, server.store().where("chatArticleOpts", o -> "2001".equals(JsonStore.text(o, "userId"))
                && "2".equals(JsonStore.text(o, "optType"))).size());
        assertTrue(!app.find("zan").isEnabled());
    }

    /** The port worker's allocation push opens the loading notice it names (found in the worker's list). */
    @Test
    public void boatAllocationPushOpensTheNotice() throws Exception {
        app.launch().back().click("agree_tv").click("adminEnterBtn");
        app.type("phone", "13900000003").type("password", "cg123456").click("adminLoginBtn");
        app.launch(vendorClick("30", "{\"type\":\"30\",\"noticeId\":\"4002\"}"));
        assertEquals(InBoatTabActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("ZC20240519002"));
    }

    /** A car push opens that car's pickup details with its place in the warehouse's queue. */
    @Test
    public void carPushOpensTheCarInTheQueue() throws Exception {
        app.launch().back().click("agree_tv").click("adminEnterBtn");
        app.type("phone", "13900000004").type("password", "kg123456").click("adminLoginBtn");
        app.launch(vendorClick("17", "{\"warehouses\":\"成品一库\",\"plateNum\":\"苏D67890\"}"));
        assertEquals(CarDetailFHActivity.class, app.current().getClass());
        assertEquals("2", ((TextView) app.find("num")).getText().toString());
        assertTrue(app.describe(), app.describe().contains("提货单号：TH20240301002"));
    }

    /** An image that arrives in a chat opens full screen, downloaded from the IM file store. */
    @Test
    public void chatImageOpensFullScreen() throws Exception {
        loginCustomer();
        app.home();
        tapPush("赵供应请求添加您为好友", "1", null);
        app.click("search_lay");
        app.type("et_search", "13800000003").ime("et_search", android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        app.click("sendmsg");
        // the IM service hands the supplier's image message to the home (MainActivity), which passes it on
        Message msg = new Message();
        msg.setClientMsgID("m-img-1");
        msg.setSendID("im1004");
        msg.setRecvID("im1002");
        msg.setContent(java.util.Base64.getEncoder().encodeToString(
                "{\"type\":\"image\",\"timestamp\":1765785600000,\"data\":{\"imageId\":\"car3_front.png\"}}".getBytes("UTF-8")));
        ((MainActivity) ElementTabActivity.getInstance()).onRecvNewMessage(msg);
        app.settle();
        app.item("listview", 1);
        assertEquals(ImageSeeActivity.class, app.current().getClass());
        assertEquals(server.root() + "/openim/file/download/car3_front.png/car3_front.png",
                app.current().getIntent().getStringExtra("KEY_URL"));
    }

    /** The page asks for a face check: the check page's answer goes back to the first page's script. */
    @Test
    public void webPageRunsAFaceCheck() throws Exception {
        openGuideAsCustomer();
        page("startFaceAuth", server.root() + "/face/check?empId=1002");
        assertEquals(FaceAuthPdActivity.class, app.current().getClass());
        WebView check = webViews(app.current().getWindow().getDecorView()).get(0);
        assertEquals(server.root() + "/face/check?empId=1002", shadowOf(check).getLastLoadedUrl());
        Object bridge = shadowOf(check).getJavascriptInterface("jsBridge");
        bridge.getClass().getMethod("js2Native", String.class, String.class).invoke(bridge, "success", "比对通过");
        app.settle();
        assertEquals(BrowserActivity.class, app.current().getClass());
        assertEquals("javascript:FaceAuthResult('success')", shadowOf(webViews(app.current().getWindow().getDecorView()).get(0))
                .getLastEvaluatedJavascript());
    }

    /** The queue's car check page (opened by its address): the page gets the car's distance from the phone, or is told the position is unknown. */
    @Test
    public void carCheckPageGetsTheDistance() throws Exception {
        loginCustomer();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PdBrowserActivity.class)
                .setData(android.net.Uri.parse(server.root() + "/cloud/carcheck")).putExtra("KEY_VALUE", "苏D12345").putExtra("title", "排队");
        app.launch(open);
        page("getRunningCarInfo", "{\"lat\":31.70812,\"lon\":120.08931}");
        assertEquals("我来自Js定位失败，请检查您的手机定位权限是否开启", app.toast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        app.launch(open);
        page("getRunningCarInfo", "{\"lat\":31.70812,\"lon\":120.08931}");
        String js = shadowOf(webViews(app.current().getWindow().getDecorView()).get(0)).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:getCarPdResult(") && js.contains("\"carNo\":\"苏D12345\"")
                && js.contains("\"telephone\":\"13800000001\"") && js.contains("\"distance\":"));
    }

    /** A newer published build: the user is asked after login and the new build is downloaded from the store. */
    @Test
    public void newerBuildIsOfferedAndDownloaded() throws Exception {
        System.setProperty("pgyer.buildVersion", "3.6.0");
        System.setProperty("pgyer.downloadURL", server.root() + "/cloud/file/download/update.apk");
        Application ctx = RuntimeEnvironment.getApplication();
        // the system binds the app's declared download service
        DownloadService service = Robolectric.setupService(DownloadService.class);
        shadowOf(ctx).setComponentNameAndServiceForBindService(new ComponentName(ctx, DownloadService.class),
                service.onBind(new Intent()));
        loginCustomer();
        app.click("确定"); // the home screen's notice
        assertEquals("最新版本号：3.6.0", ((TextView) app.find("versioninfo")).getText().toString());
        app.click("cancel_action");
        File apk = find(ctx.getExternalFilesDir(null).getParentFile(), "update.apk");
        assertTrue(String.valueOf(apk), apk != null && new String(Files.readAllBytes(apk.toPath()), "UTF-8").contains("9.9.9"));
    }

    /** The scan screen (opened by its intent): the QR code in the camera's preview frame is decoded and handed back. */
    @Test
    public void scanScreenReturnsTheScannedCode() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the decoder's task runs when the frame arrives
        app.launch(new Intent(RuntimeEnvironment.getApplication(), TestScanActivity.class));
        Activity scan = app.current();
        Field opened = QRCodeView.class.getDeclaredField("mCamera");
        opened.setAccessible(true);
        Camera camera = (Camera) opened.get(app.find("zxingview"));
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(qrFrame("TL240306001", size.width, size.height));
        app.settle();
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("TL240306001", shadowOf(scan).getResultIntent().getStringExtra("ScanResult"));
    }

    /** The user refuses the camera: the scan screen explains where to allow it. */
    @Test
    public void refusedCameraIsExplained() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        app.launch(new Intent(RuntimeEnvironment.getApplication(), TestScanActivity.class));
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(app.current()).getLastRequestedPermission();
        app.current().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        app.settle();
        assertTrue(((TextView) app.find("Tipdes")).getText().toString().startsWith("您的App的相机权限被拒绝"));
    }

    /** The PDF preview (opened by its intent) reads the named file from the downloads folder; a damaged file is reported. */
    @Test
    public void pdfPreviewReportsADamagedFile() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        Files.write(new File(downloads, "bill.pdf").toPath(), "not a pdf".getBytes("UTF-8"));
        app.launch(new Intent(RuntimeEnvironment.getApplication(), PDFPreviewActivity.class).putExtra("KEY_NAME", "bill.pdf"));
        assertEquals("文件损坏，无法打开", app.toast());
    }

    /** The queue push (type 20) opens the queue page for the plate; the page only goes to the WebView, no request leaves the machine. */
    @Test
    public void queuePushOpensTheQueuePage() throws Exception {
        List<URI> asked = new ArrayList<>();
        ProxySelector before = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() { // every HTTP client of the JVM asks here before it connects
            @Override
            public List<Proxy> select(URI uri) {
                asked.add(uri);
                return java.util.Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, java.io.IOException e) {
            }
        });
        try {
            app.launch(vendorClick("20", "{\"plateNum\":\"苏D12345\"}"));
        } finally {
            ProxySelector.setDefault(before);
        }
        assertEquals(BrowserActivity.class, app.current().getClass());
        assertEquals("苏D12345", app.current().getIntent().getStringExtra("KEY_VALUE"));
        assertEquals("http://app.portqueue.example/ntqueue",
                shadowOf(webViews(app.current().getWindow().getDecorView()).get(0)).getLastLoadedUrl());
        assertTrue(asked.toString(), asked.stream().allMatch(u -> "127.0.0.1".equals(u.getHost())));
    }

    // ---- helpers ----

    /** A camera preview frame (NV21 of the preview's size) showing this text as a QR code. */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        int side = Math.min(width, height);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128); // grey chroma after the luminance plane
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int cx = x - (width - side) / 2;
                boolean dark = cx >= 0 && cx < side && y < side && code.get(cx, y);
                frame[y * width + x] = (byte) (dark ? 16 : 235);
            }
        }
        return frame;
    }

    private void loginCustomer() {
        app.launch().back().click("agree_tv");
        app.type("phoneNum", "13800000001").type("psw_input", "kh123456").click("loginBtn");
    }

    /** The notification click of a phone maker's push channel (JPush hands its message to OpenClickActivity). */
    private Intent vendorClick(String type, String data) {
        com.google.gson.JsonObject extras = new com.google.gson.JsonObject();
        extras.addProperty("type", type);
        extras.addProperty("data", data);
        com.google.gson.JsonObject message = new com.google.gson.JsonObject();
        message.add("n_extras", extras);
        return new Intent(RuntimeEnvironment.getApplication(), OpenClickActivity.class)
                .putExtra("JMessageExtra", message.toString());
    }

    /** JPush shows a notification (the app is in the background, so it stays) and the user taps it. */
    private void tapPush(String alert, String type, String data) throws Exception {
        com.google.gson.JsonObject extras = new com.google.gson.JsonObject();
        extras.addProperty("type", type);
        extras.addProperty("data", data);
        Robolectric.buildService(MyJpushService.class, new Intent().putExtra(JPushInterface.EXTRA_ALERT, alert)
                .putExtra(JPushInterface.EXTRA_EXTRA, extras.toString())).create().startCommand(0, 1);
        app.settle();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
        app.settle();
    }

    private static File find(File dir, String name) {
        File[] files = dir == null ? null : dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            File hit = f.isDirectory() ? find(f, name) : name.equals(f.getName()) ? f : null;
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    private void openGuideAsCustomer() {
        loginCustomer();
        assertTrue(app.describe(), !app.describe().contains("最新版本号")); // no newer build published
        app.click("guidelay");
        assertEquals(BrowserActivity.class, app.current().getClass());
    }

    /** Calls the page bridge ("Android") of the browser on screen, as the page's script does. */
    private void page(String function, String... args) throws Exception {
        WebView view = webViews(app.current().getWindow().getDecorView()).get(0);
        Object bridge = shadowOf(view).getJavascriptInterface("Android");
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(function, types);
        m.setAccessible(true);
        m.invoke(bridge, (Object[]) args);
        app.settle();
    }

    /** The system WebViews under a view (the X5 stand-in wraps one). */
    private static List<WebView> webViews(View root) {
        List<WebView> found = new ArrayList<>();
        collect(root, found);
        return found;
    }

    private static void collect(View v, List<WebView> found) {
        if (v instanceof WebView) {
            found.add((WebView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), found);
            }
        }
    }
}
