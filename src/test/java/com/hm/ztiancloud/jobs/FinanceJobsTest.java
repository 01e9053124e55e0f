/*
 * Robolectric end-to-end tests that drive the app's finance and employee-service screens through
 * AppDriver, against a BackendStandIn server started for each test. Each test logs in through the
 * UI: loginAs for a customer, and staffLogin or employee for staff. It then launches a screen or
 * taps into one, and acts on views by id or visible text. Results are checked in three ways: the
 * toast, the text AppDriver.describe() reads off the screen, and the records in the server's
 * JsonStore. Web screens are tested by reading the URL their WebView last loaded and posting its
 * form directly over HTTP.
 */
package com.hm.ztiancloud.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.Manifest;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.AdapterView;
import android.webkit.WebView;


import com.hm.ztiancloud.R;
import com.hm.ztiancloud.activitys.AddMoreModelsActivity;
import com.hm.ztiancloud.activitys.AuthLoginActivity;
import com.hm.ztiancloud.activitys.DoorSearchActivity;
import com.hm.ztiancloud.activitys.DoorSearchDetailActivity;
import com.hm.ztiancloud.activitys.DoorSearchResultActivity;
import com.hm.ztiancloud.activitys.InputDataModelActivity;
import com.hm.ztiancloud.activitys.KaQinQuestionActivity;
import com.hm.ztiancloud.activitys.KaoqinSearchActivity;
import com.hm.ztiancloud.activitys.OneCardQuestionActivity;
import com.hm.ztiancloud.activitys.ServerDBListActivity;
import com.hm.ztiancloud.activitys.TabOneActivity;
import com.hm.ztiancloud.activitys.TabZeroActivity;
import com.hm.ztiancloud.activitys.WordHtmlFullActivity;
import com.hm.ztiancloud.activitys.CakeSelectDayActivity;
import com.hm.ztiancloud.activitys.CwMainActivity;
import com.hm.ztiancloud.activitys.HasOrderActivity;
import com.hm.ztiancloud.activitys.LingCakeActivity;
import com.hm.ztiancloud.activitys.GongziActivity;
import com.hm.ztiancloud.activitys.OneCardMainActivity;
import com.hm.ztiancloud.activitys.ZkRecordListActivity;
import com.hm.ztiancloud.activitys.ZkSqListActivity;
import com.hm.ztiancloud.domains.CakeCalendarParser;
import com.hm.ztiancloud.server.BackendStandIn;
import com.hm.ztiancloud.server.JsonStore;
import com.hm.ztiancloud.start.AppDriver;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.webpage.LoseCardWebActivity;
import com.hm.ztiancloud.webpage.RechargeWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Finance, salary, one-card, birthday benefit, attendance, door records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FinanceJobsTest {

    /**
     * Created in setUp and stopped in tearDown, so each test works against its own started server
     * instance.
     */
    private BackendStandIn server;
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        server = BackendStandIn.start();
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // Stopping in @After runs even when an assertion fails, so a failed test does not leave
        // the server running for the next one.
        server.stop();
    }

    /** The customer confirms a payment into a sales office; the ledger shows the larger balance. */
    @Test
    public void customerConfirmsPayment() throws Exception {
        loginAs("13800000001", "kh123456");
        openLedger();
        // Balances may be shown with or without a thousands separator, so both forms are accepted.
        // describe() is passed as the message so a failure prints what the screen showed.
        assertTrue(app.describe(), app.describe().contains("62,000.00") || app.describe().contains("62000.00"));
        app.click("dksqP_tv");
        assertTrue(app.describe(), app.describe().contains("打款编号：DK2026030001"));
        // Selects the pending entry by its visible label. Confirming then needs a sales department
        // before it can succeed.
        app.click("待确认");
        app.click("okBtn");
        assertEquals("请选择销售部门", app.toast());
        // Picks row 0 of the department list opened by saleDepartlay, which meets the precondition
        // named by the previous toast.
        app.click("saleDepartlay").item("listview", 0);
        app.click("okBtn");
        assertEquals("确认成功，款项已入账", app.toast());
        // The store is checked directly: the payment record moves to status 2, and account 1's
        // available amount is 80000.00 afterwards.
        assertEquals("2", JsonStore.text(server.store().find("financePayments", "billno", "DK2026030001"), "status"));
        assertEquals("80000.00", JsonStore.text(server.store().find("financeAccounts", "id", "1"), "availableamt"));
        // Once confirmed, the entry no longer shows the pending label on screen.
        assertTrue(app.describe(), !app.describe().contains("待确认"));
    }

    /** The customer moves money between two sales offices; the records list shows the transfer. */
    @Test
    public void customerTransfersBetweenAccounts() throws Exception {
        loginAs("13800000001", "kh123456");
        openLedger();
        app.click("zksqP_tv");
        assertEquals(ZkSqListActivity.class, app.current().getClass());
        app.click("zksq_tv");
        // 60000 is above account 1's balance, so the request is refused before any department is
        // chosen.
        app.type("amt_tv", "60000");
        app.click("zksqBtn");
        assertEquals("转款金额不可超出账户余额", app.toast());
        app.type("amt_tv", "2000");
        // Row 1 of the department list is the receiving office, which is account 2 in the store.
        app.click("saleDepartlay").item("listview", 1);
        app.click("zksqBtn");
        assertEquals("转款成功", app.toast());
        // The 2000 moves from account 1 to account 2, leaving them at 48000.00 and 14000.00. The
        // ledger screen then shows account 1's new balance.
        assertEquals("48000.00", JsonStore.text(server.store().find("financeAccounts", "id", "1"), "availableamt"));
        assertEquals("14000.00", JsonStore.text(server.store().find("financeAccounts", "id", "2"), "availableamt"));
        assertTrue(app.describe(), app.describe().contains("48,000.00") || app.describe().contains("48000.00"));
        app.click("转款记录");
        assertEquals(ZkRecordListActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("转款金额：2,000.00") || app.describe().contains("转款金额：2000.00"));
    }

    /** A transfer amount that is not a number ("." alone) is refused with a message. */
    @Test
    public void customerTransferAmountMustBeANumber() {
        loginAs("13800000001", "kh123456");
        openLedger();
        app.click("zksqP_tv").click("zksq_tv");
        // A lone dot is not a parsable amount, so the format message appears instead of the
        // balance message.
        app.type("amt_tv", ".").click("zksqBtn");
        assertEquals("转款金额格式有误", app.toast());
    }

    /** An employee reads the pay slips of the months, newest first. */
    @Test
    public void employeeReadsSalary() {
        employee();
        app.launch(new Intent(RuntimeEnvironment.getApplication(), GongziActivity.class));
        assertTrue(app.describe(), app.describe().contains("2026年2月"));
        assertTrue(app.describe(), app.describe().contains("￥6820.0"));
    }

    /** Someone the employee services don't know (a customer) gets their message, and no pay slips. */
    @Test
    public void unknownEmployeeGetsNoSalary() {
        loginAs("13800000001", "kh123456");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), GongziActivity.class));
        // A customer account has no employee record, so the screen shows the server's message and
        // leaves the refresh control shown.
        assertEquals("用户不存在", app.toast());
        assertTrue(app.find("refresh_tv").isShown());
    }

    /** The one-card balance, a recharge in the wallet's page, then the loss report page. */
    @Test
    public void employeeRechargesAndReportsCardLost() throws Exception {
        employee();
        app.launch(new Intent(RuntimeEnvironment.getApplication(), OneCardMainActivity.class));
        assertTrue(app.describe(), app.describe().contains("当前余额：￥420.50"));
        app.click("main_tab_station");
        assertEquals(RechargeWebActivity.class, app.screen().getClass());
        // The recharge URL is kept so the same form can be posted again after the card is reported
        // lost.
        String page = loadedUrl();
        // Posts the page's form directly instead of tapping inside the WebView; amount=50 is the
        // recharge checked at the end.
        assertTrue(post(page, "amount=50").contains("充值成功"));
        app.click("main_tab_plan");
        assertEquals(LoseCardWebActivity.class, app.screen().getClass());
        assertTrue(post(loadedUrl(), "").contains("挂失成功"));
        // Reporting the loss sets the card state of user 2001 to 0 in the store.
        assertEquals("0", JsonStore.text(server.store().find("financeCards", "userId", "2001"), "state"));
        // The same recharge form is now refused, so only the first 50 reaches the balance.
        assertTrue(post(page, "amount=50").contains("卡已挂失，不能充值"));
        app.back();
        // Relaunching the main screen reloads the balance: 420.50 + 50 = 470.50.
        app.launch(new Intent(RuntimeEnvironment.getApplication(), OneCardMainActivity.class));
        assertTrue(app.describe(), app.describe().contains("当前余额：￥470.50"));
    }

    /**
     * An employee books the birthday cake's day and shows the pick-up code. The next year's
     * calendar (its first month is January, all after today, apart from the birthday) always
     * offers a day, whatever today is.
     */
    @Test
    public void employeeBooksBirthdayCake() {
        employee();
        app.launch(new Intent(RuntimeEnvironment.getApplication(), LingCakeActivity.class).putExtra("KEY_STATUS", 1));
        app.click("updatenextCakeTime");
        assertEquals(CakeSelectDayActivity.class, app.current().getClass());
        app.click("okBtn");
        assertEquals("请选择预约时间", app.toast());
        // The calendar grid's adapter can hold items other than CakeDay, so each item is
        // type-checked before isRange is read.
        AdapterView<?> grid = (AdapterView<?>) app.find("grid");
        int cell = 0;
        // Walks forward to the first CakeDay whose isRange is true, which is the first bookable
        // day. The loop has no upper bound and relies on such a day existing.
        while (!(grid.getAdapter().getItem(cell) instanceof CakeCalendarParser.CakeCalendarDataParser.CakeDay)
                || !((CakeCalendarParser.CakeCalendarDataParser.CakeDay) grid.getAdapter().getItem(cell)).isRange()) {
            cell++;
        }
        String date = ((CakeCalendarParser.CakeCalendarDataParser.CakeDay) grid.getAdapter().getItem(cell)).getAppointment_date();
        // The chosen day must fall in January of the year after the current one, whenever the test
        // runs.
        assertTrue(date, date.startsWith((java.time.LocalDate.now().getYear() + 1) + "-01-"));
        // Taps the found cell by its index, then OK. The store then holds that day as appointDate
        // for user 2001.
        app.item("grid", cell).click("okBtn");
        assertEquals(HasOrderActivity.class, app.current().getClass());
        assertEquals(date, JsonStore.text(server.store().find("financeCakes", "userId", "2001"), "appointDate"));
        app.click("lingBtn");
        assertTrue(app.describe(), app.describe().contains("领取时间：" + date));
        // The pick-up code is CK2001 followed by the date without dashes; for example, yyyy-01-dd
        // gives CK2001yyyy01dd.
        assertTrue(app.describe(), app.describe().contains("CK2001" + date.replace("-", "")));
    }

    /** The older apps hub shows the employee's apps and to-dos; its attendance app lists the punches and its notes. */
    @Test
    public void employeeOpensAttendanceFromAppsHub() {
        openHub(TabZeroActivity.class);
        String hub = app.describe();
        // The hub must list the door search app and both to-do notices: one pass awaiting review
        // and the unbooked cake.
        assertTrue(hub, hub.contains("门卫查询") && hub.contains("您有1张出门证待审核") && hub.contains("您的生日蛋糕还未预约领取时间"));
        openApp("考勤查询");
        assertEquals(KaoqinSearchActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("2026-03-03 07:48:02"));
        // rightImg opens the app's notes screen. Attendance opens KaQinQuestionActivity, while the
        // cake benefit opens OneCardQuestionActivity.
        app.click("rightImg");
        assertEquals(KaQinQuestionActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("如有漏打卡请联系部门考勤员"));
    }

    /** The hub's to-do list (服务待办) opens the unbooked birthday benefit; its notes are the app's. */
    @Test
    public void employeeOpensCakeFromTodoList() {
        openHub(TabZeroActivity.class);
        app.click("morelay");
        assertEquals(ServerDBListActivity.class, app.current().getClass());
        app.item("listview", 1);
        assertEquals(LingCakeActivity.class, app.current().getClass());
        app.click("rightImg");
        assertEquals(OneCardQuestionActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("凭二维码领取"));
    }

    /** On the first visit the hub asks for a role; OK without one gives the code's message. */
    @Test
    public void employeeChoosesRoleOnFirstVisit() {
        // Uses the staff account of user 2002, not the leader, because this test changes that
        // user's role state.
        staffLogin("13900000002", "fw123456");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), TabZeroActivity.class));
        app.click("okBtn");
        assertEquals("请选择角色", app.toast());
        app.click("yuangonglay").click("okBtn");
        assertEquals("设置成功", app.toast());
        // The role is checked in two places, the server's staff record and the login bean held by
        // UtilityTool; both must hold 10.
        assertEquals("10", JsonStore.text(server.store().find("staffUsers", "userId", "2002"), "authState"));
        assertEquals(10, UtilityTool.getLoginParserBean().getData().getAuthState());
    }

    /** An app added from the enterprise apps page is kept by the stand-in and shows on the hub. */
    @Test
    public void employeeAddsAppToHub() {
        openHub(TabOneActivity.class);
        // Before anything is added, the hub must not list the one-card app.
        assertTrue(app.describe(), !app.describe().contains("一卡通"));
        openApp("添加应用");
        assertEquals(AddMoreModelsActivity.class, app.current().getClass());
        // Taps the add button by its label; afterwards the page shows the added label.
        app.click("添  加");
        assertTrue(app.describe(), app.describe().contains("已添加"));
        // The user-app record for user 2001 and interface 1 must have selected set to true; get(0)
        // takes the first match.
        assertEquals("true", JsonStore.text(server.store().where("financeUserApps",
                a -> "2001".equals(JsonStore.text(a, "userId")) && "1".equals(JsonStore.text(a, "interfaceId"))).get(0), "selected"));
        // Going back returns to the hub, which must now list the one-card app.
        app.back();
        assertTrue(app.describe(), app.describe().contains("一卡通"));
    }

    /** Door passes behind the ERP login: a wrong password, then search, detail and approval. */
    @Test
    public void employeeApprovesDoorPass() {
        openHub(TabZeroActivity.class);
        openApp("门卫查询");
        assertEquals(AuthLoginActivity.class, app.current().getClass());
        // Submitting the empty form gives the phone-number message.
        app.click("loginBtn");
        assertEquals("手机号不能为空", app.toast());
        // The ERP login takes the same phone as the staff login. dd000000 is refused, and dd123456
        // then succeeds.
        app.type("phoneNum", "13900000001").type("psw_input", "dd000000").click("loginBtn");
        assertEquals("ERP用户名或密码错误", app.toast());
        app.type("psw_input", "dd123456").click("loginBtn");
        assertEquals(DoorSearchActivity.class, app.current().getClass());
        app.click("searchBtn");
        assertEquals(DoorSearchResultActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("CM2026030001") && app.describe().contains("因公外出"));
        app.item("listview", 0);
        assertEquals(DoorSearchDetailActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("减速机") && app.describe().contains("已送出呈核"));
        // Scrolling to row 3 brings the approve button into the laid-out rows before it is tapped
        // by its label.
        app.scroll("listview", 3).click("核准");
        assertEquals(DoorSearchResultActivity.class, app.current().getClass());
        // Approval sets the pass record's status to H in the store and returns to the result list.
        assertEquals("H", JsonStore.text(server.store().find("financeOutProofs", "BRINGOUTNO", "CM2026030001"), "status"));
        // Reopening the pass and scrolling to row 4 shows the approval history, which must include
        // the approval step.
        app.item("listview", 0).scroll("listview", 4);
        assertTrue(app.describe(), app.describe().contains("[周调度]") && app.describe().contains("[核准]"));
        // After approval, the detail screen no longer shows the approve control.
        assertTrue(app.describe(), !app.find("hezhun").isShown());
    }

    /** The offer letter: a missing name gives the code's message, then the image is made and saved. */
    @Test
    public void employeeMakesOfferLetter() {
        // Storage permissions are granted first because saving the image writes to external
        // storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        openHub(TabZeroActivity.class);
        openApp("生成证书");
        app.click("makeit");
        assertEquals(InputDataModelActivity.class, app.current().getClass());
        app.click("makeit");
        assertEquals("请输入入职姓名", app.toast());
        // Fills in the name, years and trial months, then picks a date through the date dialog's
        // confirm button.
        app.type("name", "李明").type("years", "3").type("trysmouths", "6").click("date").click("确定");
        app.click("makeit");
        assertEquals(WordHtmlFullActivity.class, app.current().getClass());
        // The generated image is read from InputDataModelActivity's static bitmap field; a
        // positive width shows it was drawn.
        assertTrue(InputDataModelActivity.bitmap.getWidth() > 0);
        app.click("保存图片");
        assertEquals("图片已保存到内部存储movezt目录中", app.toast());
        // Exactly one non-empty file must be in the movezt directory of external storage after
        // saving.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "movezt").listFiles();
        assertTrue(saved != null && saved.length == 1 && saved[0].length() > 0);
    }

    /**
     * The leader (staff 13900000001) logs in (员工登录); the older employee services name the
     * employee (2001) by the account bean that this login keeps.
     */
    private void employee() {
        staffLogin("13900000001", "dd123456");
    }

    /** The leader logs in; the older hub then opens by its intent. */
    private void openHub(Class<?> hub) {
        employee();
        app.launch(new Intent(RuntimeEnvironment.getApplication(), hub));
    }

    /**
     * Staff log in through the admin entry of the launch screen, not through the customer form
     * used by loginAs.
     */
    private void staffLogin(String phone, String password) {
        app.launch().back().click("agree_tv").click("adminEnterBtn");
        app.type("phone", phone).type("password", password).click("adminLoginBtn");
    }

    /** Taps the hub grid's app with this name. */
    private void openApp(String name) {
        // The grid's cells are built from its adapter, so apps outside the visible area are found
        // too.
        AdapterView<?> grid = (AdapterView<?>) app.find("grid");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Passing null as the recycled view has the adapter build a fresh cell for each
            // position.
            View cell = grid.getAdapter().getView(i, null, grid);
            TextView label = cell.findViewById(R.id.name);
            // contentEquals compares the label's CharSequence with the name without converting it.
            // A cell without a name view is skipped.
            if (label != null && name.contentEquals(label.getText())) {
                app.item("grid", i);
                return;
            }
        }
        // Failing with describe() shows which apps the hub did list.
        throw new AssertionError("no app " + name + " on " + app.describe());
    }

    /** The address the current web screen loaded. */
    private String loadedUrl() {
        ViewGroup parent = (ViewGroup) app.find("webView1");
        // The WebView is taken as the first child of the last child in webView1, so this depends
        // on that layout nesting.
        WebView web = (WebView) ((ViewGroup) parent.getChildAt(parent.getChildCount() - 1)).getChildAt(0);
        // Robolectric's WebView shadow records the last URL passed to it, which is read here
        // instead of a rendered page.
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Sends a form of the page as its submit button would. */
    private static String post(String url, String form) throws Exception {
        // A plain HttpURLConnection, outside the app, sends the request to the server that the
        // page's URL points to.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // setDoOutput makes the request a POST that carries the form as its body.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The body stream is closed before the response is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws an IOException for an error status, which fails the test. The body
        // is read in full and decoded as UTF-8.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private void openLedger() {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), CwMainActivity.class));
    }

    /** A cloud user logs in, and closes the customer home's notice. */
    private void loginAs(String phone, String password) {
        // Unlike staffLogin, this uses the customer form and needs an extra okBtn tap after
        // logging in.
        app.launch().back().click("agree_tv");
        app.type("phoneNum", phone).type("psw_input", password).click("loginBtn").click("okBtn");
    }
}
