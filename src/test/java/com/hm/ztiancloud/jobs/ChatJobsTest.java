package com.hm.ztiancloud.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.hm.ztiancloud.activitys.AddFriendStepFourActivity;
import com.hm.ztiancloud.activitys.AddFriendStepOneActivity;
import com.hm.ztiancloud.activitys.AddFriendStepThreeActivity;
import com.hm.ztiancloud.activitys.AddPublicStepOneActivity;
import com.hm.ztiancloud.activitys.ArticleDetailWebActivity;
import com.hm.ztiancloud.activitys.ChatActivity;
import com.hm.ztiancloud.activitys.CompanyAuthActivity;
import com.hm.ztiancloud.activitys.CompanyContactKhListActivity;
import com.hm.ztiancloud.activitys.DepartMemberActivity;
import com.hm.ztiancloud.activitys.DepartsActivity;
import com.hm.ztiancloud.activitys.FwContactKhListActivity;
import com.hm.ztiancloud.activitys.FwKhListActivity;
import com.hm.ztiancloud.activitys.MemberPersonInfoActivity;
import com.hm.ztiancloud.activitys.MembersActivity;
import com.hm.ztiancloud.activitys.PersonInfoActivity;
import com.hm.ztiancloud.activitys.SearchUserActivity;
import com.hm.ztiancloud.activitys.SimpleExpandListViewActivity;
import com.hm.ztiancloud.activitys.MyServerListActivity;
import com.hm.ztiancloud.activitys.OneServerInfoActivity;
import com.hm.ztiancloud.activitys.OneServerMsgListActivity;
import com.hm.ztiancloud.activitys.SearchPublicActivity;
import com.hm.ztiancloud.activitys.ServerMsgListActivity;
import com.hm.ztiancloud.activitys.XTChatActivity;
import com.hm.ztiancloud.activitys.XTCreateActivity;
import com.hm.ztiancloud.activitys.XTInvActivity;
import com.hm.ztiancloud.activitys.XTListActivity;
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

import java.io.File;
import java.nio.file.Files;

import cn.jpush.android.api.JPushInterface;

/** Chat, contacts, task groups, service accounts and company management. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatJobsTest {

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

    /** A friend-request push opens the new-friends list; the customer accepts the open request. */
    @Test
    public void customerAcceptsFriendRequest() throws Exception {
        loginAs("13800000001", "kh123456");
        tapPush("{\"type\":\"1\"}");
        assertEquals(AddFriendStepOneActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("赵供应"));
        app.item("listview", 0);
        assertEquals(AddFriendStepFourActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("我是河港砂石的赵供应"));
        app.click("approve");
        assertEquals(AddFriendStepOneActivity.class, app.current().getClass());
        assertEquals("1", JsonStore.text(server.store().find("chatFriendRequests", "id", "2"), "resResult"));
    }

    /** The customer finds a user by phone and sends a friend request (a bad number is refused). */
    @Test
    public void customerRequestsFriendByPhone() throws Exception {
        loginAs("13800000001", "kh123456");
        tapPush("{\"type\":\"1\"}");
        app.click("search_lay");
        app.type("et_search", "1380000").ime("et_search", android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertEquals("手机号不正确", app.toast());
        app.type("et_search", "13800000003").ime("et_search", android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertTrue(app.describe(), app.describe().contains("河港砂石供应有限公司"));
        app.click("addBtn");
        app.type("reqMsg", "江城建材李经理").click("rightBtn");
        assertEquals("发送成功", app.toast());
        assertEquals(1, server.store().where("chatFriendRequests", q -> "1002".equals(JsonStore.text(q, "userId"))
                && "1004".equals(JsonStore.text(q, "friendId")) && "江城建材李经理".equals(JsonStore.text(q, "reqMsg"))).size());
    }

    /** From a found user into the chat: an empty message is refused, a file is uploaded to the IM store. */
    @Test
    public void customerSendsFileInChat() throws Exception {
        loginAs("13800000001", "kh123456");
        tapPush("{\"type\":\"1\"}");
        app.click("search_lay");
        app.type("et_search", "13800000003").ime("et_search", android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        app.click("sendmsg");
        assertEquals(ChatActivity.class, app.current().getClass());
        app.click("sendbtn");
        assertEquals("消息内容为空", app.toast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        app.click("filelay");
        Intent chooser = shadowOf(app.current()).getNextStartedActivityForResult().intent;
        File doc = new File(RuntimeEnvironment.getApplication().getCacheDir(), "报价单.txt");
        Files.write(doc.toPath(), "砂石 120元/吨".getBytes("UTF-8"));
        shadowOf(app.current()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        app.settle();
        assertEquals(1, server.store().where("files", f -> "报价单.txt".equals(JsonStore.text(f, "name"))
                && "ds_upload".equals(JsonStore.text(f, "store"))).size());
    }

    /** The purchasing servicer opens a supplier of theirs and its accounts. */
    @Test
    public void purchasingServicerListsSupplierAccounts() {
        staffLogin("13900000005", "cc123456");
        app.click("fwgwlay");
        assertTrue(app.describe(), app.describe().contains("长江石料有限公司"));
        assertTrue(app.describe(), !app.describe().contains("江城建材贸易有限公司"));
        app.item("listview", 0);
        app.click("manager_tv");
        assertTrue(app.describe(), app.describe().contains("客户编号：G1004"));
        assertTrue(app.describe(), app.describe().contains("13800000003"));
    }

    /** The purchasing servicer opens an account for a supplier (not before a supplier is picked). */
    @Test
    public void purchasingServicerOpensSupplierAccount() {
        staffLogin("13900000005", "cc123456");
        app.click("fwgwlay").click("rightBtn");
        app.click("searchBtn");
        assertEquals("请选择客户名称", app.toast());
        app.click("khname").type("Name_ed", "长江").item("listview", 0);
        assertTrue(app.describe(), app.describe().contains("客户编号：G1007"));
        app.type("realName_ed", "钱石料").type("phone_ed", "13800000017").type("password_ed", "cj123456");
        app.click("searchBtn");
        JsonObject added = server.store().find("cloudUsers", "account", "13800000017");
        assertEquals("长江石料有限公司", JsonStore.text(added, "companyName"));
        assertEquals("13900000005", JsonStore.text(added, "advisor"));
    }

    /**
     * An employee starts a 协同 task with a member picked from the directory; the member is invited.
     * From the task's chat the employee edits it, adds a member and saves, back to the chat.
     */
    @Test
    public void employeeCreatesTaskWithMember() {
        employee();
        app.launch(new Intent(RuntimeEnvironment.getApplication(), XTListActivity.class));
        assertTrue(app.describe(), app.describe().contains("三号码头卸货协调"));
        app.click("rightBtn");
        app.click("rightBtn");
        assertEquals("请输入任务名称", app.toast());
        app.type("taskName_ed", "四号库区清点");
        app.click("rightBtn");
        assertEquals("请添加成员", app.toast());
        app.click("addMember").item("tree_view_simple", 0);
        assertTrue(app.describe(), app.describe().contains("客户服务部"));
        app.item("listview", 1).item("listview", 0).click("rightBtn");
        assertEquals(XTCreateActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("吴服务"));
        app.click("rightBtn");
        assertEquals(XTListActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("四号库区清点"));
        JsonObject task = server.store().find("chatTasks", "name", "四号库区清点");
        assertEquals("[{\"id\":301,\"userId\":2001,\"type\":1,\"state\":1},{\"id\":302,\"userId\":2002,\"type\":2,\"state\":2}]",
                task.get("actors").toString());
        // from the task's chat the initiator invites a second member and saves: back on the chat, which holds them
        app.click("四号库区清点").click("rightImg").click("reedittask");
        app.click("addMember").item("tree_view_simple", 0).item("listview", 2).item("listview", 0).click("rightBtn");
        app.click("rightBtn");
        assertEquals(XTChatActivity.class, app.current().getClass());
        app.click("rightImg").click("reedittask");
        assertTrue(app.describe(), app.describe().contains("[吴服务] [等待接受] [陈仓储] [等待接受]"));
        assertTrue(task.get("actors").toString(), task.get("actors").toString().contains("\"userId\":2005,\"type\":2,\"state\":2"));
    }

    /** The invited employee joins the task, reads its group chat and writes into it. */
    @Test
    public void employeeJoinsTaskAndWrites() {
        employee();
        app.launch(new Intent(RuntimeEnvironment.getApplication(), XTListActivity.class));
        app.click("三号码头卸货协调");
        assertEquals(XTInvActivity.class, app.current().getClass());
        app.click("joinin");
        assertEquals(XTChatActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("船明早八点靠泊，请安排卸货"));
        app.click("sendbtn");
        assertEquals("消息内容为空", app.toast());
        app.type("content_ed", "收到，已安排两台吊机").click("sendbtn");
        assertTrue(app.describe(), app.describe().contains("收到，已安排两台吊机"));
        assertEquals(1, server.store().where("chatTaskMsgs", m -> "2001".equals(JsonStore.text(m, "fromId"))
                && JsonStore.text(m, "content").contains("收到，已安排两台吊机")).size());
    }

    /** An employee follows a service account from the list, opens its articles and reads one. */
    @Test
    public void employeeFollowsServiceAccountAndReadsArticle() {
        employee();
        app.launch(new Intent(RuntimeEnvironment.getApplication(), AddPublicStepOneActivity.class));
        app.item("listview", 0);
        assertEquals(OneServerInfoActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("立即关注"));
        app.click("flowIn");
        assertTrue(app.describe(), app.describe().contains("取消关注"));
        assertEquals(1, server.store().where("chatPublicFollows", f -> "51".equals(JsonStore.text(f, "paId"))
                && "2001".equals(JsonStore.text(f, "userId")) && f.get("followed").getAsBoolean()).size());
        app.click("inServer");
        assertEquals(OneServerMsgListActivity.class, app.current().getClass());
        app.item("listview", 0);
        assertEquals(ArticleDetailWebActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("阅读  37"));
    }

    /** The service-account messages show only the followed accounts' articles; their list names them. */
    @Test
    public void employeeReadsFollowedAccountsMessages() {
        employee();
        app.launch(new Intent(RuntimeEnvironment.getApplication(), ServerMsgListActivity.class));
        assertTrue(app.describe(), app.describe().contains("冬季厂区防滑防冻安全提示"));
        assertTrue(app.describe(), !app.describe().contains("常州基地提货时间调整通知"));
        app.click("rightImg");
        assertEquals(MyServerListActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("中天安全生产"));
    }

    /** Searching service accounts with no keyword asks for one; a keyword finds the account. */
    @Test
    public void employeeSearchesServiceAccounts() {
        employee();
        app.launch(new Intent(RuntimeEnvironment.getApplication(), SearchPublicActivity.class));
        EditText search = (EditText) app.find("et_search");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.settle();
        assertEquals(search.getHint().toString(), app.toast());
        app.type("et_search", "安全");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.settle();
        assertTrue(app.describe(), app.describe().contains("中天安全生产"));
        assertTrue(app.describe(), !app.describe().contains("中天物流服务号"));
    }

    /**
     * An employee walks the company directory: organisation → its departments → a department's
     * members → a member's details; the organisation's "all" row lists every member of its
     * departments. The details are kept locally, so PersonInfoActivity shows them from there.
     */
    @Test
    public void employeeWalksCompanyDirectory() {
        employee();
        app.launch(new Intent(RuntimeEnvironment.getApplication(), SimpleExpandListViewActivity.class));
        assertTrue(app.describe(), app.describe().contains("港务分公司"));
        app.item("tree_view_simple", 0);
        assertEquals(DepartsActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("客户服务部") && !app.describe().contains("码头作业部"));
        app.item("listview", 2);
        assertEquals(DepartMemberActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("吴服务") && !app.describe().contains("周调度"));
        app.item("listview", 0);
        assertEquals(MemberPersonInfoActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("吴服务") && app.describe().contains("客户服务部"));
        app.back().back().item("listview", 0);
        assertEquals(MembersActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("陈仓储") && !app.describe().contains("郑场工"));

        server.store().find("staffUsers", "userId", "2002").addProperty("name", "吴新名");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), PersonInfoActivity.class).putExtra("KEY_ID", "im2002,null"));
        assertTrue(app.describe(), app.describe().contains("吴服务") && app.describe().contains("客户服务部"));
    }

    /** Directory search: no keyword asks for one; a keyword finds staff by name, opening their details. */
    @Test
    public void employeeSearchesDirectory() {
        employee();
        app.launch(new Intent(RuntimeEnvironment.getApplication(), SimpleExpandListViewActivity.class));
        app.click("serachlay");
        assertEquals(SearchUserActivity.class, app.current().getClass());
        app.ime("et_search", EditorInfo.IME_ACTION_SEARCH);
        assertEquals(((EditText) app.find("et_search")).getHint().toString(), app.toast());
        app.type("et_search", "仓").ime("et_search", EditorInfo.IME_ACTION_SEARCH);
        assertTrue(app.describe(), app.describe().contains("陈仓储") && !app.describe().contains("吴服务"));
        app.item("listview", 0);
        assertEquals(AddFriendStepThreeActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("13900000005"));
    }

    /** The service advisor lists the customer companies they serve (not suppliers) and opens one. */
    @Test
    public void servicerListsCustomerCompanies() {
        staffLogin("13900000002", "fw123456");
        app.click("fwgwlay");
        assertEquals(FwKhListActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("江城建材贸易有限公司") && !app.describe().contains("长江石料有限公司"));
        app.item("listview", 0).click("manager_tv");
        assertTrue(app.describe(), app.describe().contains("客户编号：JC001") && app.describe().contains("13800000001"));
    }

    /** A tap on the customer list's footer row (below the loaded page) does nothing. */
    @Test
    public void servicerTapsCustomerListFooter() {
        staffLogin("13900000002", "fw123456");
        app.click("fwgwlay");
        assertTrue(app.describe(), app.describe().contains("江城建材贸易有限公司"));
        ListView list = (ListView) app.find("listview");
        app.item("listview", list.getCount() - list.getFooterViewsCount());
        assertEquals(FwKhListActivity.class, app.current().getClass());
    }

    /** The service advisor's contact list: a served company, then its people. */
    @Test
    public void servicerOpensCustomerContacts() {
        staffLogin("13900000002", "fw123456");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), FwContactKhListActivity.class));
        assertTrue(app.describe(), app.describe().contains("江城建材贸易有限公司"));
        app.item("listview", 0);
        assertEquals(CompanyContactKhListActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.describe().contains("江城建材贸易有限公司") && app.describe().contains("李经理"));
    }

    /**
     * A cleaner not yet approved authenticates with the ID number the company keeps: an empty
     * field gives the code's message, another valid number is refused, the kept one approves.
     */
    @Test
    public void cleanerPassesEnterpriseAuth() {
        JsonObject cleaner = server.store().find("cloudUsers", "account", "13800000004");
        cleaner.addProperty("qcState", "0");
        loginAs("13800000004", "qc123456");
        app.click("auth_lay");
        assertEquals(CompanyAuthActivity.class, app.current().getClass());
        app.click("authBtn");
        assertEquals("身份证号不能为空", app.toast());
        app.type("IdCode_ed", "320402198805120049").click("authBtn");
        assertTrue(app.describe(), app.describe().contains("认证失败，请核对身份证号码后重试"));
        app.click("okBtn");
        assertEquals("0", JsonStore.text(cleaner, "qcState"));
        app.type("IdCode_ed", "320402198805120022").click("authBtn");
        assertEquals("1", JsonStore.text(cleaner, "qcState"));
        assertTrue(app.describe(), !app.find("auth_lay").isShown());
    }

    /**
     * The leader logs in (员工登录); the 协同 screens name the employee (2001) by the older login's
     * account bean that this login keeps.
     */
    private void employee() {
        staffLogin("13900000001", "dd123456");
    }

    /**
     * The user taps a push notification with these extras (the push SDK's NOTIFICATION_OPENED
     * broadcast; with the app in front MyReceiver takes the notification itself off the bar).
     */
    private void tapPush(String extras) {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(ctx.getPackageName())
                .addCategory(ctx.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extras));
        app.settle();
    }

    /** Staff: from the launcher through the privacy page to the staff login (员工登录). */
    private void staffLogin(String phone, String password) {
        app.launch().back().click("agree_tv").click("adminEnterBtn");
        app.type("phone", phone).type("password", password).click("adminLoginBtn");
    }

    /** From the launcher through the privacy page and the login screen, as a user would. */
    private void loginAs(String phone, String password) {
        app.launch().back().click("agree_tv");
        app.type("phoneNum", phone).type("psw_input", password).click("loginBtn");
    }
}
