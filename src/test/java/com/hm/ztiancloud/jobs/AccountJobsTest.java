/*
 * End-to-end Robolectric tests that drive the account screens through AppDriver against a backend
 * started in setUp and stopped after each test. Most tests reach their starting screen the way a
 * user would: launcher, privacy page, agreement, then the login form. Each test then checks both
 * what the app shows (current activity, toast) and what the backend stored, by reading its
 * JsonStore records directly. SMS codes are read back from the store instead of being guessed. The
 * fixed screen qualifiers give every run the same screen size and density.
 */
package com.hm.ztiancloud.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.activitys.AccountSettingActivity;
import com.hm.ztiancloud.activitys.AdminMainActivity;
import com.hm.ztiancloud.activitys.CheckDeviceLoginActivity;
import com.hm.ztiancloud.activitys.LoginActivity;
import com.hm.ztiancloud.activitys.MainActivity;
import com.hm.ztiancloud.activitys.RegistStepThreeActivity;
import com.hm.ztiancloud.activitys.RegistStepTwoActivity;
import com.hm.ztiancloud.activitys.RoleSelectActivity;
import com.hm.ztiancloud.activitys.ServerMainActivity;
import com.hm.ztiancloud.activitys.StartingActivity;
import com.hm.ztiancloud.activitys.UpdateAccountStep3Activity;
import com.hm.ztiancloud.activitys.UpdateAdminPasswordActivity;
import com.hm.ztiancloud.activitys.UpdatePasswordActivity;
import com.hm.ztiancloud.server.BackendStandIn;
import com.hm.ztiancloud.server.JsonStore;
import com.hm.ztiancloud.start.AppDriver;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.webpage.YszcAndroidWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Start-up, login, registration, password and account. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountJobsTest {

    /**
     * Created anew for each test; tests read and edit its store directly to set up or check
     * records.
     */
    private BackendStandIn server;
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        server = BackendStandIn.start();
        // A fresh driver for each test; tests that launch a second AppDriver check what a
        // restarted app shows.
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // @After runs whether the test passed or failed, so the server is always stopped.
        server.stop();
    }

    /** From the launcher to the login screen, past the first start's privacy page, agreed. */
    private void toLogin() {
        app.launch();
        // The privacy page may or may not be on top, so back is pressed only when it is.
        if (app.current() instanceof YszcAndroidWebActivity) {
            app.back();
        }
        // The agreement must be ticked before any login; without it the login button only shows a
        // prompt toast.
        app.click("agree_tv");
    }

    private void loginAs(String phone, String password) {
        toLogin();
        app.type("phoneNum", phone).type("psw_input", password).click("loginBtn");
    }

    private JsonObject record(String collection, String field, String value) {
        // Reads the backend's record directly, bypassing the app.
        return server.store().find(collection, field, value);
    }

    /** The SMS code the stand-in sent to this phone, read as the user reads the SMS. */
    private String sms(String phone) {
        // Reads the code field of this phone's accountSmsCodes record, so it must run after the
        // app has asked for a code.
        return JsonStore.text(record("accountSmsCodes", "phone", phone), "code");
    }

    private void toAccountSetting(String phone, String password) {
        loginAs(phone, password);
        // On the fourth tab, loginOut opens account settings rather than logging out; the
        // assertion checks that the right screen opened.
        app.click("main_tab_forth").click("loginOut");
        assertTrue(app.describe(), app.current() instanceof AccountSettingActivity);
    }

    @Test
    public void launcherShowsPrivacyPageThenLogin() {
        app.launch();
        assertTrue(app.describe(), app.current() instanceof YszcAndroidWebActivity);
        assertTrue(app.describe().contains("隐私政策"));
        app.back();
        assertTrue(app.describe(), app.current() instanceof LoginActivity);
    }

    @Test
    public void loginReachesHomeAfterAgreementAndServerRefusesWrongPassword() {
        // launch().back() gets past the privacy page without ticking the agreement, so the
        // agreement check is tested first.
        app.launch().back();
        app.type("phoneNum", "13800000001").type("psw_input", "wrong123").click("loginBtn");
        assertEquals("请先同意用户协议，隐私政策", app.toast());
        // With the agreement ticked, the wrong password reaches the backend and its refusal is
        // shown, while the login screen stays.
        app.click("agree_tv").click("loginBtn");
        assertEquals("用户名或密码错误", app.toast());
        assertTrue(app.current() instanceof LoginActivity);
        // Only the password is retyped; the phone field keeps its earlier value.
        app.type("psw_input", "kh123456").click("loginBtn");
        assertTrue(app.describe(), app.current() instanceof MainActivity);
    }

    @Test
    public void savedLoginStartsHome() {
        loginAs("13800000001", "kh123456");
        assertTrue(app.describe(), app.current() instanceof MainActivity);
        // A second driver launched after login opens straight on the home screen, which shows the
        // login was saved.
        AppDriver restart = new AppDriver().launch();
        assertTrue(restart.describe(), restart.current() instanceof MainActivity);
    }

    @Test
    public void newDeviceLoginIsCheckedBySmsCode() {
        // Giving the stored user another device number makes this login look like one from a new
        // device.
        record("cloudUsers", "account", "13800000001").addProperty("deviceNo", "another-phone");
        loginAs("13800000001", "kh123456");
        // No login is saved locally until the device is verified.
        assertEquals(null, UtilityTool.getLoginParserBean());
        app.click("去验证");
        assertTrue(app.describe(), app.current() instanceof CheckDeviceLoginActivity);
        app.type("checkCode", "000000x").click("nextstep2Btn");
        assertEquals("验证码错误", app.toast());
        // The correct code comes from the backend's store, the same value an SMS would carry.
        app.type("checkCode", sms("13800000001")).click("nextstep2Btn");
        assertTrue(app.describe(), app.current() instanceof MainActivity);
        // After verification the backend holds this device's id for the user.
        assertEquals(UtilityTool.getDeviceId(), JsonStore.text(record("cloudUsers", "account", "13800000001"), "deviceNo"));
        assertEquals("13800000001", UtilityTool.getLoginParserBean().getData().getAccount());
    }

    @Test
    public void staffWithTwoRolesChoosesRoleAlsoAtNextStart() {
        toLogin();
        // Staff log in through a separate form, whose wrong-password message differs from the one
        // on the user login screen.
        app.click("adminEnterBtn").type("phone", "13900000006").type("password", "wrong123").click("adminLoginBtn");
        assertEquals("账号或密码错误", app.toast());
        app.type("password", "dr123456").click("adminLoginBtn");
        assertTrue(app.describe(), app.current() instanceof RoleSelectActivity);

        // With two roles, a restart goes back to role selection instead of a home, so the choice
        // is asked at each start.
        AppDriver restart = new AppDriver().launch();
        assertTrue(restart.describe(), restart.current() instanceof RoleSelectActivity);
        restart.click("adminServerBtn");
        assertTrue(restart.describe(), restart.current() instanceof ServerMainActivity);
    }

    @Test
    public void tokenLinkIsExchangedForLogin() throws Exception {
        // The token gets "Bearer" prepended with no space, then is URL-encoded into the link's
        // token parameter.
        String miniProgramToken = "Bearer" + loginOutsideApp("13800000001", "kh123456");
        app.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("ztiancloud://login?token=" + URLEncoder.encode(miniProgramToken, "UTF-8"))));
        assertTrue(app.describe(), app.current() instanceof MainActivity);
        // Id 1002 is the backend's id for this user, as passwordChangeNeedsTheOldPassword also
        // relies on.
        assertEquals("1002", UtilityTool.getLoginBean().getId());

        // A token the backend rejects ends with a toast and a closed screen, either none at all or
        // one that is finishing.
        AppDriver bad = new AppDriver().launch(new Intent(Intent.ACTION_VIEW, Uri.parse("ztiancloud://login?token=Bearerxyz")));
        assertEquals("登录Token异常", bad.toast());
        assertTrue(bad.current() == null || bad.current().isFinishing());
    }

    /** A start link without a token gets the token message and closes, its screen created as Android requires. */
    @Test
    public void tokenlessLinkIsRefused() {
        // Android ends the app (SuperNotCalledException) when onCreate skips super.onCreate, which is what
        // dispatches onActivityCreated; Robolectric doesn't check that, so the test looks for the call
        List<Activity> created = new ArrayList<>();
        // Registered before launch so the start screen's creation is recorded.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle state) { created.add(a); }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle state) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
        app.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("ztiancloud://open")));
        // Exactly one created activity, the start screen, shows nothing else opened before the
        // refusal.
        assertTrue(created.toString(), created.size() == 1 && created.get(0) instanceof StartingActivity);
        assertEquals("登录Token异常", app.toast());
        assertTrue(app.describe(), app.current() == null || app.current().isFinishing());
    }

    /** The mini-program's own login, whose token the link hands to the app. */
    private String loginOutsideApp(String phone, String password) throws Exception {
        // The URL is built from the same string resources the app uses, so this login goes to the
        // same backend.
        String url = App.getContext().getString(R.string.host_test_ip) + App.getContext().getString(R.string.host_test_path)
                + App.getContext().getString(R.string.login);
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            // A form body with raw, unencoded values; the callers pass only letters and digits.
            out.write(("username=" + phone + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The token is read from data.token in the JSON reply.
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
    }

    @Test
    public void registrationInThreeStepsCreatesAUserThatLogsIn() {
        toLogin();
        // driverlay picks a user kind; the final check shows this kind is stored as userType "0".
        app.click("registBtn").click("driverlay");
        app.type("phone", "13800000009").type("password", "abcd1234").click("nextregistStep1");
        assertTrue(app.describe(), app.current() instanceof RegistStepTwoActivity);
        // A one-character code is refused, and the screen stays on step two.
        app.type("checkCode", "1").click("nextstep2Btn");
        assertEquals("验证码错误", app.toast());
        app.type("checkCode", sms("13800000009")).click("nextstep2Btn");
        assertTrue(app.describe(), app.current() instanceof RegistStepThreeActivity);
        app.type("name", "钱新司机").click("nextstep3Btn");
        assertTrue(app.describe(), app.current() instanceof MainActivity);
        JsonObject user = record("cloudUsers", "account", "13800000009");
        assertEquals("钱新司机", JsonStore.text(user, "name"));
        // The new user exists in the backend with the typed name and the kind chosen at the start.
        assertEquals("0", JsonStore.text(user, "userType"));
    }

    @Test
    public void registeringAKnownPhoneShowsServerMessage() {
        toLogin();
        // qcglay picks another kind; a phone that is already known is refused at step one with the
        // backend's message.
        app.click("registBtn").click("qcglay");
        app.type("phone", "13800000004").type("password", "abcd1234").click("nextregistStep1");
        assertEquals("该手机号已注册", app.toast());
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() {
        toLogin();
        app.click("forgetpsw").type("phone", "13800000001").click("nextstep1Btn");
        app.type("checkCode", sms("13800000001")).click("nextstep2Btn");
        app.type("pswN", "neues2024pw").click("nextstep3Btn");
        assertTrue(app.describe(), app.current() instanceof MainActivity);
        // The backend's record holds the new password exactly as it was typed.
        assertEquals("neues2024pw", JsonStore.text(record("cloudUsers", "account", "13800000001"), "password"));
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() {
        toAccountSetting("13800000001", "kh123456");
        app.click("psw_edlay");
        assertTrue(app.describe(), app.current() instanceof UpdatePasswordActivity);
        // The new passwords match each other, so only the old-password check can fail here.
        app.type("PswOld", "kh000000").type("PswNew", "kh654321x").type("PswNew_Again", "kh654321x").click("updatepsw_btn");
        assertEquals("原密码错误", app.toast());
        // Only the old password is retyped; the new fields keep their values.
        app.type("PswOld", "kh123456").click("updatepsw_btn");
        assertTrue(app.describe(), app.current() instanceof AccountSettingActivity);
        assertEquals("kh654321x", JsonStore.text(record("cloudUsers", "id", "1002"), "password"));
    }

    @Test
    public void staffPasswordIsResetThenChanged() {
        toLogin();
        // The staff reset starts from the staff login form, and its result lands in staffUsers,
        // not cloudUsers.
        app.click("adminEnterBtn").click("forgetpsw").type("phone", "13900000001").click("nextstep1Btn");
        app.type("checkCode", sms("13900000001")).click("nextstep2Btn");
        app.type("pswN", "dd654321x").click("nextstep3Btn");
        assertTrue(app.describe(), app.current() instanceof AdminMainActivity);
        assertEquals("dd654321x", JsonStore.text(record("staffUsers", "account", "13900000001"), "password"));

        app.click("main_tab_forth").click("loginOut").click("update_psw");
        assertTrue(app.describe(), app.current() instanceof UpdateAdminPasswordActivity);
        // The reset password is now the current one, so the original password is refused as the
        // old password.
        app.type("PswOld", "dd123456").type("PswNew", "dd777777x").type("PswNew_Again", "dd777777x").click("updatepsw_btn");
        assertEquals("原密码错误", app.toast());
        app.type("PswOld", "dd654321x").click("updatepsw_btn");
        assertTrue(app.describe(), app.current() instanceof AdminMainActivity);
        assertEquals("dd777777x", JsonStore.text(record("staffUsers", "account", "13900000001"), "password"));
    }

    @Test
    public void phoneNumberChangeInThreeSteps() {
        toAccountSetting("13800000000", "sj123456");
        // The current password must be entered again before the number can be changed.
        app.click("accounteditlay").type("ed_psw", "sj123456").click("update_account_step1_next");
        app.type("phoneN", "13800000001").click("update_accountstep3_next");
        // A number that already belongs to another user is refused at this step.
        assertEquals("该手机号已注册", app.toast());
        app.type("phoneN", "13700000000").click("update_accountstep3_next");
        assertTrue(app.describe(), app.current() instanceof UpdateAccountStep3Activity);
        app.type("checkCode", sms("13700000000")).click("update_accountstep2_next");
        assertTrue(app.describe(), app.current() instanceof AccountSettingActivity);
        assertEquals("13700000000", JsonStore.text(record("cloudUsers", "id", "1001"), "account"));
        // Both the backend record and the locally saved login take the new number.
        assertEquals("13700000000", UtilityTool.getLoginBean().getAccount());
    }

    @Test
    public void logoutEndsTheSavedLogin() {
        toAccountSetting("13800000003", "gys123456");
        app.click("login_out");
        assertTrue(app.describe(), app.current() instanceof LoginActivity);
        // Logging out stamps logoutTime on the backend record.
        assertNotNull(JsonStore.text(record("cloudUsers", "account", "13800000003"), "logoutTime"));
        // A restart after logout lands on the login screen, so the saved login is gone.
        assertTrue(new AppDriver().launch().current() instanceof LoginActivity);
    }

    @Test
    public void deregisteredPhoneCannotLogIn() {
        toAccountSetting("13800000003", "gys123456");
        // xiaohulay opens a confirmation, and okBtn submits the deregistration.
        app.click("xiaohulay").click("okBtn");
        assertTrue(app.describe(), app.current() instanceof LoginActivity);
        app.type("phoneNum", "13800000003").type("psw_input", "gys123456").click("loginBtn");
        assertEquals("手机号已提交注销申请，暂时无法登录", app.toast());
        // Checks only that the home screen did not open, since the login screen may show the
        // refusal in another screen.
        assertNotEquals(MainActivity.class, app.current().getClass());
    }
}
