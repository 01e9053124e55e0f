package com.hm.ztiancloud.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.google.gson.JsonParser;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.activitys.CakeSelectDayActivity;
import com.hm.ztiancloud.activitys.CwMainActivity;
import com.hm.ztiancloud.activitys.HasOrderActivity;
import com.hm.ztiancloud.activitys.LingCakeActivity;
import com.hm.ztiancloud.activitys.GongziActivity;
import com.hm.ztiancloud.activitys.OneCardMainActivity;
import com.hm.ztiancloud.activitys.ZkRecordListActivity;
import com.hm.ztiancloud.activitys.ZkSqListActivity;
import com.hm.ztiancloud.domains.CakeCalendarParser;
import com.hm.ztiancloud.domains.LoginParserBean;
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

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Finance, salary, one-card, birthday benefit, attendance, door records (jobs.md groups 18 to 20). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FinanceJobsTest {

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

    /** The customer confirms a payment into a sales office; the ledger shows the larger balance. */
    @Test
    public void customerConfirmsPayment() throws Exception {
        loginAs("13800000001", "kh123456");
        openLedger();
        assertTrue(app.describe(), app.describe().contains("62,000.00") || app.describe().contains("62000.00"));
        app.click("dksqP_tv");
        assertTrue(app.describe(), app.describe().contains("打款编号：DK2026030001"));
        app.click("待确认");
        app.click("okBtn");
        assertEquals("请选择销售部门", app.toast());
        app.click("saleDepartlay").item("listview", 0);
        app.click("okBtn");
        assertEquals("确认成功，款项已入账", app.toast());
        assertEquals("2", JsonStore.text(server.store().find("financePayments", "billno", "DK2026030001"), "status"));
        assertEquals("80000.00", JsonStore.text(server.store().find("financeAccounts", "id", "1"), "availableamt"));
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
        app.type("amt_tv", "60000");
        app.click("zksqBtn");
        assertEquals("转款金额不可超出账户余额", app.toast());
        app.type("amt_tv", "2000");
        app.click("saleDepartlay").item("listview", 1);
        app.click("zksqBtn");
        assertEquals("转款成功", app.toast());
        assertEquals("48000.00", JsonStore.text(server.store().find("financeAccounts", "id", "1"), "availableamt"));
        assertEquals("14000.00", JsonStore.text(server.store().find("financeAccounts", "id", "2"), "availableamt"));
        assertTrue(app.describe(), app.describe().contains("48,000.00") || app.describe().contains("48000.00"));
        app.click("转款记录");
        assertEquals(ZkRecordListActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("转款金额：2,000.00") || app.describe().contains("转款金额：2000.00"));
    }

    /** An employee reads the pay slips of the months, newest first. */
    @Test
    public void employeeReadsSalary() {
        employee(2001);
        app.launch(new Intent(RuntimeEnvironment.getApplication(), GongziActivity.class));
        assertTrue(app.describe(), app.describe().contains("2026年2月"));
        assertTrue(app.describe(), app.describe().contains("￥6820.0"));
    }

    /** Someone the employee services don't know gets their message, and no pay slips. */
    @Test
    public void unknownEmployeeGetsNoSalary() {
        employee(9999);
        app.launch(new Intent(RuntimeEnvironment.getApplication(), GongziActivity.class));
        assertEquals("用户不存在", app.toast());
        assertTrue(app.find("refresh_tv").isShown());
    }

    /** The one-card balance, a recharge in the wallet's page, then the loss report page. */
    @Test
    public void employeeRechargesAndReportsCardLost() throws Exception {
        employee(2001);
        app.launch(new Intent(RuntimeEnvironment.getApplication(), OneCardMainActivity.class));
        assertTrue(app.describe(), app.describe().contains("当前余额：￥420.50"));
        app.click("main_tab_station");
        assertEquals(RechargeWebActivity.class, app.screen().getClass());
        String page = loadedUrl();
        assertTrue(post(page, "amount=50").contains("充值成功"));
        app.click("main_tab_plan");
        assertEquals(LoseCardWebActivity.class, app.screen().getClass());
        assertTrue(post(loadedUrl(), "").contains("挂失成功"));
        assertEquals("0", JsonStore.text(server.store().find("financeCards", "userId", "2001"), "state"));
        assertTrue(post(page, "amount=50").contains("卡已挂失，不能充值"));
        app.back();
        app.launch(new Intent(RuntimeEnvironment.getApplication(), OneCardMainActivity.class));
        assertTrue(app.describe(), app.describe().contains("当前余额：￥470.50"));
    }

    /** An employee books the birthday cake's day and shows the pick-up code. */
    @Test
    public void employeeBooksBirthdayCake() {
        employee(2001);
        app.launch(new Intent(RuntimeEnvironment.getApplication(), LingCakeActivity.class).putExtra("KEY_STATUS", 1));
        app.click("updateCakeTime");
        assertEquals(CakeSelectDayActivity.class, app.current().getClass());
        app.click("okBtn");
        assertEquals("请选择预约时间", app.toast());
        AdapterView<?> grid = (AdapterView<?>) app.find("grid");
        int cell = 0;
        while (!(grid.getAdapter().getItem(cell) instanceof CakeCalendarParser.CakeCalendarDataParser.CakeDay)
                || !((CakeCalendarParser.CakeCalendarDataParser.CakeDay) grid.getAdapter().getItem(cell)).isRange()) {
            cell++;
        }
        String date = ((CakeCalendarParser.CakeCalendarDataParser.CakeDay) grid.getAdapter().getItem(cell)).getAppointment_date();
        app.item("grid", cell).click("okBtn");
        assertEquals(HasOrderActivity.class, app.current().getClass());
        assertEquals(date, JsonStore.text(server.store().find("financeCakes", "userId", "2001"), "appointDate"));
        app.click("lingBtn");
        assertTrue(app.describe(), app.describe().contains("领取时间：" + date));
        assertTrue(app.describe(), app.describe().contains("CK2001" + date.replace("-", "")));
    }

    /** The older employee login's account bean, saved as the app saves it (SP_MAIN_ACCOUNT_JSON). */
    private void employee(int id) {
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("account", "13900000001");
        data.addProperty("fullName", "周调度");
        data.addProperty("birthday", 645379200000L); // 1990-06-15
        JsonObject bean = new JsonObject();
        bean.addProperty("code", "0000");
        bean.add("data", data);
        UtilityTool.setLoginParserBean(new Gson().fromJson(bean, LoginParserBean.class));
    }

    /** The address the current web screen loaded. */
    private String loadedUrl() {
        ViewGroup parent = (ViewGroup) app.find("webView1");
        WebView web = (WebView) ((ViewGroup) parent.getChildAt(parent.getChildCount() - 1)).getChildAt(0);
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Sends a form of the page as its submit button would. */
    private static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private void openLedger() {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), CwMainActivity.class));
    }

    private void loginAs(String phone, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.root() + "/cloud/login").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("username=" + phone + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        String token = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
        UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN", token);
        UtilityTool.saveStringToMainSP(App.getContext(), "ISADMINUSEER", "NO");
        UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_USERNAME", phone);
    }
}
