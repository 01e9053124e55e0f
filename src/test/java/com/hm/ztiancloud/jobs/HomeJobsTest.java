/*
 * Robolectric tests that drive the app from launch and login into each role's home screen and
 * tabs, then check the screens against the records of a backend started fresh for every test. Each
 * test logs in through loginAs, clicks through tabs and dialogs with AppDriver, and asserts on
 * screen class names, counter texts, toasts and stored fields. Expected counters are recomputed
 * from the JsonStore with the same filters the screen should apply, so the tests follow the seed
 * data instead of fixed numbers. Some tests also read shared preferences through UtilityTool, set
 * location system properties, or deliver permission answers by calling onRequestPermissionsResult
 * directly.
 */
package com.hm.ztiancloud.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hm.ztiancloud.server.BackendStandIn;
import com.hm.ztiancloud.server.JsonStore;
import com.hm.ztiancloud.activitys.AdminMainActivity;
import com.hm.ztiancloud.activitys.GestureServeKhSjOpenAndOrActivity;
import com.hm.ztiancloud.activitys.GestureServeOpenAndOrActivity;
import com.hm.ztiancloud.activitys.MainActivity;
import com.hm.ztiancloud.activitys.MineNameActivity;
import com.hm.ztiancloud.start.AppDriver;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;
import com.nornevel.fund.GestureEditActivity;
import com.nornevel.fund.GestureKhSjEditActivity;
import com.nornevel.fund.GestureKhSjVerifyActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The role home screens and their tabs, from the launcher and login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeJobsTest {

    /**
     * Replaced in startServer before every test and stopped in stopServer after it, so each test
     * starts from a newly started backend.
     */
    private BackendStandIn server;
    /**
     * The started server's own store; tests seed it before logging in and read it afterwards to
     * check what the app wrote.
     */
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

    /**
     * Launches the app, backs out of the first screen and accepts the agreement. Numbers starting
     * with 139 go through adminEnterBtn to the staff login form, and all other numbers use the
     * cloud-user form. The driver is returned after the login click so callers can chain more
     * steps.
     */
    private AppDriver loginAs(String phone, String password) {
        AppDriver app = new AppDriver().launch().back().click("agree_tv");
        // For example, 13900000001 takes the staff branch and 13800000000 falls through to the
        // cloud-user form.
        if (phone.startsWith("139")) {
            return app.click("adminEnterBtn").type("phone", phone).type("password", password).click("adminLoginBtn");
        }
        return app.type("phoneNum", phone).type("psw_input", password).click("loginBtn");
    }

    /**
     * Fails with ClassCastException if the id names a view that is not a TextView.
     */
    private String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void driverHomeCountsPickupsAndConfirmsTheReminder() {
        // An unread job (isRead 0) for driver 1001 is what makes the driver home show the pickup
        // reminder that knowBtn later confirms.
        JsonObject job = new JsonObject();
        job.addProperty("driverId", "1001");
        job.addProperty("mainNoCz", "TH2026120002");
        job.addProperty("isRead", 0);
        store.insert("pickupCronJobs", "id", job);

        AppDriver app = loginAs("13800000000", "sj123456");

        assertEquals("TabFirstSjActivity", app.screen().getClass().getSimpleName());
        // The expected badge is the count of this driver's notices whose state is "0", so changing
        // the seed data does not break the test.
        int waiting = store.where("pickupNotices", n -> "1001".equals(JsonStore.text(n, "driverId"))
                && "0".equals(JsonStore.text(n, "state"))).size();
        assertEquals(String.valueOf(waiting), text(app, "wth_nums_tv"));
        assertTrue(app.describe(), app.describe().contains("您的行程单TH2026120002"));
        app.click("knowBtn");
        // Reads the job object inserted above, so this passes only if confirming the reminder
        // updates that same stored object to isRead 1.
        assertEquals("1", JsonStore.text(job, "isRead"));
    }

    @Test
    public void customerHomeShowsNoticeAndCounters() {
        AppDriver app = loginAs("13800000001", "kh123456");

        assertEquals("TabFirstKhActivity", app.screen().getClass().getSimpleName());
        assertTrue(app.describe(), app.describe().contains("常州基地提货时间调整"));
        // Dismisses the home notice dialog before the counters are read.
        app.click("okBtn");
        long notEntrusted = store.where("pickupNotices", n -> "1002".equals(JsonStore.text(n, "custId"))
                && "0".equals(JsonStore.text(n, "hasLad"))).size();
        assertEquals(String.valueOf(notEntrusted), text(app, "dwt_nums_tv"));
        // An order counts as unfinished when its status sorts below "05". compareTo is a string
        // comparison, so "04" counts, "05" and up do not, and "5" does not count either, because
        // "5" sorts after "05".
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
        // This staff member has two roles, so login stops at the role chooser instead of a home
        // screen.
        AppDriver app = loginAs("13900000006", "dr123456");
        assertEquals("RoleSelectActivity", app.current().getClass().getSimpleName());

        app.click("adminServerBtn");

        assertEquals("TabFirstServerWokerActivity", app.screen().getClass().getSimpleName());
        long waiting = store.where("pickupOrderApplies", a -> "0".equals(JsonStore.text(a, "state"))).size();
        assertEquals(String.valueOf(waiting), text(app, "wfw_nums_tv"));
        // Entering the service home must leave a pushImId on the staff record with userId 2006.
        assertTrue(store.find("staffUsers", "userId", "2006").has("pushImId"));
    }

    @Test
    public void cloudUserSetsGestureSwitchesItOnAndIsAskedAtRestart() {
        // okBtn closes the home notice first, then the mine tab's gesture entry opens the editor
        // for cloud users.
        AppDriver app = loginAs("13800000001", "kh123456").click("okBtn").click("main_tab_forth").click("gesture");
        assertTrue(app.describe(), app.current() instanceof GestureKhSjEditActivity);
        // The same pattern is drawn twice, first to set it and then to confirm it.
        app.draw("gesture_container", "1235");
        assertEquals("请再次绘制解锁图案", text(app, "text_tip"));
        app.draw("gesture_container", "1235");
        assertEquals("手势密码设置成功", app.toast());

        // Opening gesture again now asks for the saved pattern before showing the on/off screen.
        app.click("gesture").draw("gesture_container", "1235");
        assertTrue(app.describe(), app.current() instanceof GestureServeKhSjOpenAndOrActivity);
        app.click("status");
        // The preference key ends in the login phone, and switching on must add the &10001& token
        // to its value.
        assertTrue(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_GESTURE_Service13800000001").contains("&10001&"));

        // A new driver launch stands for an app restart; with the gesture on, the verify screen
        // comes first.
        AppDriver restart = new AppDriver().launch();
        assertTrue(restart.describe(), restart.current() instanceof GestureKhSjVerifyActivity);
        restart.draw("gesture_container", "1478");
        // One wrong pattern leaves two chances according to the tip text.
        assertEquals("密码错误,还有2次机会", text(restart, "text_tip"));
        restart.draw("gesture_container", "1235");
        assertTrue(restart.describe(), restart.current() instanceof MainActivity);
    }

    @Test
    public void staffSwitchesGestureOnAndOffAndRestartGoesHome() {
        AppDriver app = loginAs("13900000001", "dd123456").click("main_tab_forth").click("gesture");
        assertTrue(app.describe(), app.current() instanceof GestureEditActivity);
        app.draw("gesture_container", "7415").draw("gesture_container", "7415");

        app.click("gesture").draw("gesture_container", "7415");
        assertTrue(app.describe(), app.current() instanceof GestureServeOpenAndOrActivity);
        app.click("status");
        assertTrue(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_GESTURE_Service13900000001").contains("&10000&"));
        // A second click toggles the switch back, so the token must be gone again.
        app.click("status");
        assertFalse(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_GESTURE_Service13900000001").contains("&10000&"));

        AppDriver restart = new AppDriver().launch();
        // With the gesture switched off, the restart goes straight to the staff home.
        assertTrue(restart.describe(), restart.current() instanceof AdminMainActivity);
    }

    @Test
    public void staffChangesNicknameAndEmptyIsRefused() {
        AppDriver app = loginAs("13900000001", "dd123456").click("main_tab_forth").click("updateNickImg");
        // An empty name is refused with a toast, and the screen stays open for the retry.
        app.type("name", "").click("nextstep3Btn");
        assertEquals("姓名不能为空", app.toast());

        app.type("name", "夜班调度").click("nextstep3Btn");

        assertEquals("TabAdminFourActivity", app.screen().getClass().getSimpleName());
        // The mine tab shows the stored name followed by the new nickname in full-width
        // parentheses.
        assertEquals("周调度（夜班调度）", text(app, "name"));
        // The nickname reaches the staff record with userId 2001, the account used for this login.
        assertEquals("夜班调度", JsonStore.text(store.find("staffUsers", "userId", "2001"), "nickName"));
    }

    @Test
    public void mineTabShowsTheAccountAboutAndTakesFeedback() {
        AppDriver app = loginAs("13800000001", "kh123456").click("okBtn").click("main_tab_forth");
        assertEquals("TabFourActivity", app.screen().getClass().getSimpleName());
        assertEquals("江城建材贸易有限公司", text(app, "company"));
        assertEquals("客户", text(app, "depart"));

        app.click("aboutUs");
        // About shows the same device id that UtilityTool.getDeviceId() returns.
        assertEquals(UtilityTool.getDeviceId(), text(app, "deviceId"));
        // Backs out of About, opens feedback and submits it with its button; afterwards the mine
        // tab must be showing again.
        app.back().click("advicelay").click("提交");
        assertEquals("提交成功，感谢您的宝贵意见！", app.toast());
        assertEquals("TabFourActivity", app.screen().getClass().getSimpleName());
    }


    @Test
    public void customerUploadsAnAvatarFromTheAlbumAndTheMineTabShowsIt() {
        // Permissions are granted first so that no permission prompt interrupts the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHOTO);
        AppDriver app = loginAs("13800000001", "kh123456").click("okBtn").click("main_tab_forth")
                .click("updateNickImg").click("headImg").click("okBtn");
        assertFalse(app.find("name").isEnabled()); // a name once set stays
        // Item 0 of the image source dialog is the album, as the test name states.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Lets the pick and the upload complete before the toast is read.
        app.settle();
        assertEquals("上传成功", app.toast());

        app.click("nextstep3Btn");

        // The avatar field holds a file id, and that file record must name ds_upload as its store.
        String fid = JsonStore.text(store.find("cloudUsers", "id", "1002"), "avatar");
        assertEquals("ds_upload", JsonStore.text(store.find("files", "fid", fid), "store"));
        assertEquals("TabFourActivity", app.screen().getClass().getSimpleName());
        assertShowsAvatar(app, fid);
    }

    /** The head image shows the stored picture of this file id (loaded, not the gray placeholder). */
    private void assertShowsAvatar(AppDriver app, String fid) {
        // Passes only when the image loader's memory cache holds a bitmap for this file's URL and
        // the head view shows a RoundedDrawable, which RoundedBitmapDisplayer sets only after a
        // bitmap has loaded.
        assertFalse(MemoryCacheUtils.findCachedBitmapsForImageUri(UtilityTool.getImageUrl(fid),
                ImageLoader.getInstance().getMemoryCache()).isEmpty());
        Drawable shown = ((ImageView) app.find("headImg")).getDrawable();
        assertTrue(String.valueOf(shown), shown instanceof RoundedBitmapDisplayer.RoundedDrawable);
    }

    @Test
    public void staffTakesAnAvatarPhotoAndTheMineTabShowsIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHOTO);
        AppDriver app = loginAs("13900000001", "dd123456").click("main_tab_forth").click("updateNickImg").click("headImg");
        // Item 1 of the same dialog is the camera, as the test name states.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        app.settle();
        assertEquals("上传成功", app.toast());

        app.click("nextstep3Btn");

        String fid = JsonStore.text(store.find("staffUsers", "userId", "2001"), "avatar");
        assertEquals("ds_upload", JsonStore.text(store.find("files", "fid", fid), "store"));
        assertEquals("TabAdminFourActivity", app.screen().getClass().getSimpleName());
        assertShowsAvatar(app, fid);
    }

    @Test
    public void refusingTheCameraForTheAvatarIsToldWhereToAllowIt() {
        AppDriver app = loginAs("13800000001", "kh123456").click("okBtn").click("main_tab_forth")
                .click("updateNickImg").click("headImg").click("okBtn");
        // Permissions are not granted here, so the first permission the screen requests must be
        // the camera.
        assertEquals(PHOTO[0], shadowOf(app.current()).getLastRequestedPermission().requestedPermissions[0]);

        int denied = PackageManager.PERMISSION_DENIED;
        int granted = PackageManager.PERMISSION_GRANTED;
        // The result array lines up with PHOTO: the camera is denied and both storage permissions
        // are granted. Request code 17 is passed through unchanged.
        app.current().onRequestPermissionsResult(17, PHOTO, new int[]{denied, granted, granted});
        app.settle();

        assertTrue(app.describe(), app.describe().contains("您的App的相机权限被拒绝，无法启动相机"));
    }

    private static final String[] PHOTO = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};

    @Test
    public void portWorkerAllowsLocationAndCountsTheNearestPort() {
        // Sets the position the location fix is expected to report; both properties are cleared in
        // finally so later tests are not affected.
        System.setProperty("amap.location.latitude", "29.45");
        System.setProperty("amap.location.longitude", "113.15");
        try {
            AppDriver app = loginAs("13900000003", "cg123456");
            Activity home = app.current();
            // On login the port worker's home asks for fine location before doing anything else.
            assertEquals(LOCATION[0], shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

            // The grant is recorded on the application before the result is delivered, so later
            // permission checks agree with the answer.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
            home.onRequestPermissionsResult(0, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED});
            app.settle();

            assertTrue(app.describe(), app.describe().contains("城陵矶港【选择】"));
            // The expected badge counts waiting notices (state "0") for port 6001, the port the
            // screen picks for the position set above.
            long waiting = store.where("boatNotices", n -> "6001".equals(JsonStore.text(n, "portId"))
                    && "0".equals(JsonStore.text(n, "state"))).size();
            assertEquals(String.valueOf(waiting), text(app, "wth_nums_tv"));
        } finally {
            System.clearProperty("amap.location.latitude");
            System.clearProperty("amap.location.longitude");
        }
    }

    @Test
    public void portWorkerRefusingLocationIsToldWhereToAllowIt() {
        AppDriver app = loginAs("13900000003", "cg123456");
        // Here nothing is granted, and the denial is delivered straight to the home activity.
        app.current().onRequestPermissionsResult(0, LOCATION, new int[]{PackageManager.PERMISSION_DENIED});
        app.settle();
        assertTrue(app.describe(), app.describe().contains("您的App的定位权限被拒绝"));
    }

    @Test
    public void driverAppsTabOpensBookingForTheNewestOpenPickup() {
        AppDriver app = loginAs("13800000000", "sj123456").click("main_tab_line");
        assertEquals("TabQyActivity", app.screen().getClass().getSimpleName());

        // Item 8 of the apps grid opens booking in the browser screen.
        app.item("grid", 8);

        assertEquals("BrowserActivity", app.current().getClass().getSimpleName());
        // The URL must end with the driver's phone and the newest open pickup's number, joined by
        // a plus sign.
        assertTrue(app.current().getIntent().getDataString(), app.current().getIntent().getDataString().endsWith("telMainNO=13800000000+TH2026120004"));
    }

    /**
     * Each login also signs in to the older services (userLogin) and keeps its account bean: a
     * wrong password keeps none; 我的 → 切换角色 asks for a role and the choice reaches the record.
     */
    @Test
    public void mineTabSwitchesTheOlderLoginsRoleAndAsksForAChoice() {
        // Logs in by hand instead of with loginAs, so that a wrong password can be tried first.
        AppDriver app = new AppDriver().launch().back().click("agree_tv");
        app.type("phoneNum", "13800000001").type("psw_input", "kh000000").click("loginBtn");
        // A failed login leaves no login bean at all.
        assertEquals(null, UtilityTool.getLoginParserBean());
        app.type("psw_input", "kh123456").click("loginBtn").click("okBtn");
        // Confirming without choosing a role only produces a toast, and nothing is stored.
        app.click("main_tab_forth").click("changerole").click("okBtn");
        assertEquals("请选择角色", app.toast());

        app.click("kehulay").click("okBtn");

        assertEquals("设置成功", app.toast());
        // The chosen role is stored as the string "20" on the cloud record and as the int 20 in
        // the login bean.
        assertEquals("20", JsonStore.text(store.find("cloudUsers", "id", "1002"), "authState"));
        assertEquals(20, UtilityTool.getLoginParserBean().getData().getAuthState());
    }

    @Test
    public void staffMineTabSwitchesTheOlderLoginsRole() {
        // Staff reach the same role switch from their own mine tab.
        AppDriver app = loginAs("13900000002", "fw123456").click("main_tab_forth").click("changerole");

        app.click("yuangonglay").click("okBtn");

        assertEquals("设置成功", app.toast());
        // The staff record now holds authState "10", and the bean still carries this member's full
        // name.
        assertEquals("10", JsonStore.text(store.find("staffUsers", "userId", "2002"), "authState"));
        assertEquals("吴服务", UtilityTool.getLoginParserBean().getData().getFullName());
    }

    @Test
    public void mineNameChangesTheOlderLoginsFullNameAndEmptyIsRefused() {
        // Logs in first so that a login bean exists for the name screen to prefill and update.
        loginAs("13900000001", "dd123456");
        // Starts the name screen directly with KEY_FROM 3 instead of reaching it through the tabs.
        AppDriver app = new AppDriver().launch(new Intent(RuntimeEnvironment.getApplication(), MineNameActivity.class).putExtra("KEY_FROM", 3));
        // The field is prefilled with the logged-in staff member's current name.
        assertEquals("周调度", text(app, "ed_input"));
        app.type("ed_input", "").click("saveBtn");
        assertEquals("请输入不能为空", app.toast());

        app.type("ed_input", "周大调度").click("saveBtn");

        // Saving writes the new name to both the staff record and the in-memory login bean.
        assertEquals("周大调度", JsonStore.text(store.find("staffUsers", "userId", "2001"), "name"));
        assertEquals("周大调度", UtilityTool.getLoginParserBean().getData().getFullName());
        // The screen closes after a successful save.
        assertFalse(app.describe(), app.current() instanceof MineNameActivity);
    }
}
