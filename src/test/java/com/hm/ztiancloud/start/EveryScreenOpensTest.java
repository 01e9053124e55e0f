/*
 * One run per role in USERS checks that every activity in the manifest builds and shows a layout
 * without throwing. It first requires SCREENS to name exactly the manifest's activities by simple
 * name. It then logs in as that role's seed user through AppDriver and opens each declared
 * activity whose row carries the role, one at a time, with the row's extras. open() reports a
 * missing layout or the innermost exception with its first com. frame, and all failures go into
 * one assertion. A fresh BackendStandIn answers requests for each run.
 */
package com.hm.ztiancloud.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.hm.ztiancloud.domains.BoatZhdBean;
import com.hm.ztiancloud.domains.CarInfoParserBean;
import com.hm.ztiancloud.domains.CompanyParserBean;
import com.hm.ztiancloud.domains.CwDetailListBean;
import com.hm.ztiancloud.domains.CwDkListBean;
import com.hm.ztiancloud.domains.DriverInfoParserBean;
import com.hm.ztiancloud.domains.QcTransDetailParserBean;
import com.hm.ztiancloud.domains.SjCarDetailListParserBean;
import com.hm.ztiancloud.domains.SjShCarDetailListParserBean;
import com.hm.ztiancloud.domains.SjYsRuningListParserBean;
import com.hm.ztiancloud.domains.TaskListBean;
import com.hm.ztiancloud.server.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.junit.runner.RunWith;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Every activity of the manifest opens with its layout, without a crash on create, for a seed
 * user of the role that reaches it (logged in through the app's screens), with the extras its
 * callers pass. One run per role.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EveryScreenOpensTest {

    /** The seed users (README), by role: cloud users, then staff. */
    private static final String[][] USERS = {
            {"driver", "13800000000", "sj123456"}, {"customer", "13800000001", "kh123456"},
            {"boat owner", "13800000002", "cd123456"}, {"supplier", "13800000003", "gys123456"},
            {"cleaner", "13800000004", "qc123456"}, {"leader", "13900000001", "dd123456"},
            {"service", "13900000002", "fw123456"}, {"port worker", "13900000003", "cg123456"},
            {"warehouse worker", "13900000004", "kg123456"}, {"purchase service", "13900000005", "cc123456"}};
    /**
     * Indexes into USERS, so their order must follow its rows: CG = 7 is the port worker row. The
     * login step treats DD and every higher index as staff.
     */
    private static final int SJ = 0, KH = 1, CD = 2, GYS = 3, QC = 4, DD = 5, FW = 6, CG = 7, KG = 8, CC = 9;

    /** Screens that only route on (no layout of their own): the launcher and the push click. */
    private static final List<String> ROUTERS = Arrays.asList("StartingActivity", "OpenClickActivity");

    /** Screen (simple class name) → role and the extras its callers pass (key, value, …). */
    private static final Map<String, Object[]> SCREENS = new LinkedHashMap<>();

    /**
     * Stores the role in row[0] and the extras after it, as alternating key, value pairs. For
     * example, screen(KH, "OrderDetailActivity", "KEY_VALUE", "DD2024001") stores [1, "KEY_VALUE",
     * "DD2024001"]. The test reads row[i + 1] for each key, so extras must come in pairs. A second
     * call with the same name replaces the first row, so each screen belongs to one role.
     */
    private static void screen(int role, String name, Object... extras) {
        Object[] row = new Object[extras.length + 1];
        row[0] = role;
        System.arraycopy(extras, 0, row, 1, extras.length);
        SCREENS.put(name, row);
    }

    /**
     * Passed as KEY_VALUE, comma-joined, to both AddFriendStepThree screens.
     */
    private static final String FRIEND = "null,张师傅,张师傅,江城物流,1001,0,im1001,zt-cloud";
    /**
     * Parsed by bean() into SjCarDetailListParserBean, handed as KEY_OBJECT to
     * ConfirSelThLastActivity.
     */
    private static final String PICKED = "{\"data\":[{\"id\":\"1\",\"displistNo\":\"TH2026120001\",\"orderNo\":\"DD2024001\",\"orderItem\":\"10\",\"isselected\":true}]}";
    /**
     * Parsed into DriverInfoParserBean for the two driver info dialog screens.
     */
    private static final String DRIVER = "{\"data\":{\"driver\":{\"custUser\":{\"name\":\"张师傅\",\"account\":\"13800000000\",\"authState\":\"1\",\"note\":\"\"},\"driverExt\":{\"baseName\":\"NT\"}}}}";
    /**
     * Parsed into CarInfoParserBean for the two car info dialog screens.
     */
    private static final String CAR = "{\"data\":{\"car\":{\"id\":\"1\",\"plateNum\":\"苏F12345\",\"state\":\"1\",\"baseName\":\"NT\",\"note\":\"\"}}}";
    /**
     * Parsed into a CwDkListBean list item for DkEditActivity and DkDetailActivity.
     */
    private static final String PAYMENT = "{\"billno\":\"DK2026030001\",\"status\":\"1\",\"financialOrg\":\"江城建材集团\",\"financialOrgId\":\"C01\"}";
    private static final String ACCOUNT = "{\"id\":\"1\",\"custNo\":\"K10002\",\"compId\":\"C01\",\"compName\":\"江城建材集团\",\"salesOffice\":\"S01\",\"salesOfficeName\":\"华东销售部\",\"isplan\":\"Y\"}";
    /**
     * Parsed into CompanyParserBean.CompanyItemBean for the three company screens that take
     * KEY_OBJECT.
     */
    private static final String COMPANY = "{\"id\":\"701\",\"cNo\":\"JC001\",\"name\":\"江城建材贸易有限公司\"}";
    /**
     * Parsed into TaskListBean.TaskDataBean for the XT screens that take KEY_OBJECT.
     */
    private static final String TASK = "{\"id\":1,\"name\":\"三月盘库\",\"actors\":[]}";

    /** A record as the earlier screen hands it on (its bean, from the answer it parsed). */
    private static Serializable bean(Class<?> type, String json) {
        // Runs while the class initialises, from the static block. A bean class that is not
        // Serializable therefore fails with ClassCastException before any run starts. The
        // Serializable type lets the test put the bean as a Serializable extra.
        return (Serializable) new Gson().fromJson(json, type);
    }

    static {
        // start, login, registration, password, account (any role can open them)
        screen(KH, "StartingActivity");
        screen(KH, "LoginActivity");
        screen(DD, "AdminLoginActivity");
        // Integer values such as KEY_TYPE 0 become int extras, and string values stay strings.
        screen(KH, "CheckDeviceLoginActivity", "KEY_VALUE", "13800000001,kh123456", "KEY_TYPE", 0);
        screen(DD, "RoleSelectActivity");
        screen(KH, "RegistStepOneActivity", "KEY_TYPE", 1);
        screen(KH, "RegistStepTwoActivity", "KEY_VALUE", "13800000009,ab123456", "KEY_TYPE", 1);
        screen(KH, "RegistStepThreeActivity", "KEY_VALUE", "13800000009,ab123456", "KEY_TYPE", 1);
        screen(KH, "ForgetPassWordStepOneActivity", "KEY_TYPE", 0);
        screen(KH, "ForgetPassWordStepTwoActivity", "KEY_VALUE", "13800000001", "KEY_TYPE", 0);
        screen(KH, "ForgetPassWordStepThreeActivity", "KEY_VALUE", "13800000001", "KEY_TYPE", 0);
        screen(KH, "AccountSettingActivity");
        screen(KH, "UpdatePasswordActivity");
        screen(DD, "UpdateAdminPasswordActivity");
        screen(KH, "UpdateAccountStep1Activity");
        screen(KH, "UpdateAccountStep2Activity");
        screen(KH, "UpdateAccountStep3Activity", "KEY_VALUE", "13800000019");
        screen(KH, "YszcAndroidWebActivity", "title", "隐私政策");
        // homes and their tabs
        screen(KH, "MainActivity");
        // Staff homes get the role's key name as KEY_NAME, the same way the login hands it on.
        screen(DD, "AdminMainActivity", "KEY_NAME", "leader");
        screen(FW, "ServerMainActivity", "KEY_NAME", "servicer");
        screen(CC, "ServerCgMainActivity", "KEY_NAME", "cg_servicer");
        screen(CG, "WorkerMainActivity", "KEY_NAME", "ship_port_worker");
        screen(KG, "StoreWorkerMainActivity", "KEY_NAME", "storefh_worker");
        screen(SJ, "TabFirstSjActivity");
        screen(KH, "TabFirstKhActivity");
        screen(CD, "TabFirstBoatActivity");
        screen(GYS, "TabFirstGysActivity");
        screen(QC, "TabFirstQcActivity");
        screen(CG, "TabFirstBoatWokerActivity");
        screen(CC, "TabFirstCgServerWokerActivity");
        screen(FW, "TabFirstServerWokerActivity");
        screen(KG, "TabFirstFHWorkerActivity");
        screen(DD, "AdminBrowserActivity");
        screen(KH, "TabQyActivity");
        screen(KH, "TabTwoActivity");
        screen(FW, "TabServerTwoActivity");
        screen(CD, "TabManagerBoatActivity");
        screen(KH, "TabThreeActivity");
        screen(FW, "TabServerThreeActivity");
        screen(KH, "TabFourActivity");
        screen(DD, "TabAdminFourActivity");
        // orders, certificates, weigh bills
        screen(KH, "OrderListActivity");
        screen(KH, "OrderSearchActivity");
        screen(KH, "OrderDetailActivity", "KEY_VALUE", "DD2024001");
        screen(FW, "ServerOrderListActivity", "KEY_ID", "JC001");
        screen(FW, "ServerOrderDetailActivity", "KEY_VALUE", "DD2024001");
        screen(KH, "CloudZBbookListActivity");
        screen(KH, "SearchZBbookActivity");
        screen(FW, "ServerCloudZBbookListActivity", "KEY_NAME", "江城建材贸易有限公司");
        screen(FW, "ServerSearchZBbookActivity");
        screen(KH, "ZBPreviewActivity", "KEY_NAME", "$ROOT/cloud/file/download/zb-ZB2024020501.pdf");
        screen(KH, "CloudProundListActivity", "KEY_TYPE", 1);
        // pickup: customer, service, driver
        screen(KH, "ZzthListActivity", "KEY_STATUS", 0);
        screen(KH, "ZzthSearchActivity");
        // A comma-joined string in the form the search screen hands to its result screen; it is
        // passed through as is.
        screen(KH, "ZzthSearchResultActivity", "KEY_VALUE", "-999,-999,-999,0");
        screen(KH, "KhZzthDetailActivity", "KEY_VALUE", "TH2026120001,DD2024001,10");
        screen(KH, "KhYwtListDetailActivity", "KEY_VALUE", "TH2026120001,DD2024001,10");
        screen(KH, "DthDetailActivity", "KEY_ID", "1");
        screen(KH, "AddSiXmActivity", "KEY_TYPE", 0, "KEY_VALUE", "");
        screen(KH, "ReceiveAddressListActivity");
        screen(KH, "AddReceiveAddressActivity");
        screen(FW, "CompanyZzthListActivity", "KEY_STATUS", 1, "KEY_ID", "JC001");
        screen(FW, "CompanyZzthSearchActivity");
        screen(FW, "ComapnyZzthSearchResultActivity", "KEY_VALUE", "-999,-999,-999,0,江城建材贸易有限公司");
        screen(FW, "CompanyKhZzthDetailActivity", "KEY_VALUE", "TH2026120001,DD2024001,10");
        screen(FW, "CompanyKhYwtListDetailActivity", "KEY_VALUE", "TH2026120001,DD2024001,10");
        screen(FW, "CompanyDthDetailActivity", "KEY_ID", "1");
        screen(FW, "CompanyAddSiXmActivity", "KEY_TYPE", 0, "KEY_VALUE", "");
        screen(FW, "AddKhNameActivity");
        screen(FW, "ThApplayTabActivity");
        screen(FW, "ApplyDetailActivity", "KEY_ID", "1", "KEY_STATUS", "2");
        screen(SJ, "SelectThdActivity", "KEY_STATUS", 0);
        screen(SJ, "ConfirSelThActivity", "KEY_NAME", "苏F12345", "KEY_ID", "1", "KEY_STATUS", "1");
        // The KEY_OBJECT value is a bean, put as a Serializable extra; the other extras are
        // strings.
        screen(SJ, "ConfirSelThLastActivity", "KEY_OBJECT", bean(SjCarDetailListParserBean.class, PICKED), "KEY_NAME", "苏F12345", "KEY_ID", "1", "KEY_STATUS", "1", "BASENAME", "CZ");
        screen(SJ, "SjReadythtActivity", "KEY_NAME", "苏F12345", "KEY_ID", "1");
        screen(SJ, "SjRuningThActivity", "KEY_STATUS", 1);
        screen(SJ, "SjGoOnThActivity");
        screen(SJ, "SjLeftFactoryThActivity");
        screen(SJ, "SjZzthDetailActivity", "KEY_ID", "1", "KEY_INFO", "", "KEY_TEXT", "TH2026120001", "BASENAME", "CZ");
        // delivery: supplier, driver
        screen(GYS, "ZzshListActivity", "KEY_STATUS", 1);
        screen(GYS, "ZzshSearchActivity");
        screen(GYS, "ZzshSearchResultActivity", "KEY_VALUE", "-999,-999,-999,1");
        screen(GYS, "GysZzshDetailActivity", "KEY_VALUE", "SH2026120001,PO2026110101,10,1");
        screen(GYS, "GysYwtListDetailActivity", "KEY_VALUE", "SH2026120002,PO2026110102,20,2");
        screen(GYS, "DshDetailActivity", "KEY_ID", "1");
        screen(GYS, "AddShSiXmActivity", "KEY_TYPE", 0, "KEY_VALUE", "");
        screen(SJ, "SelectShdActivity");
        screen(SJ, "ConfirSelShActivity", "KEY_NAME", "苏F12345", "KEY_ID", "1", "KEY_STATUS", "1");
        screen(SJ, "ConfirSelShLastActivity", "KEY_OBJECT", bean(SjShCarDetailListParserBean.class, "{\"data\":[{\"id\":\"1\",\"isselected\":true,\"displist\":{\"deliveryNo\":\"SH2026120002\",\"orderNo\":\"PO2026110102\",\"orderItem\":\"20\"}}]}"), "KEY_NAME", "苏F12345", "KEY_ID", "1", "KEY_STATUS", "1", "BASENAME", "NT");
        screen(SJ, "SjReadyShActivity", "KEY_ID", "1");
        screen(SJ, "SjRuningShActivity", "KEY_STATUS", 1);
        screen(SJ, "SjshDetailActivity", "KEY_ID", "1", "KEY_INFO", "");
        // transport, certification, finished lists, routes
        screen(SJ, "SelectYhdActivity", "KEY_STATUS", 0);
        screen(SJ, "ConfirSelYsActivity", "KEY_NAME", "苏F12345", "KEY_ID", "1", "KEY_STATUS", "1", "BASENAME", "NT");
        screen(SJ, "ConfirSelYsdLastActivity", "KEY_OBJECT", bean(SjYsRuningListParserBean.class, "{\"data\":[{\"id\":\"101\",\"isselected\":true,\"transport\":{\"transportType\":\"1\"}}]}"), "KEY_NAME", "苏F12345", "KEY_ID", "1", "KEY_STATUS", "1", "BASENAME", "NT");
        screen(SJ, "SjRuningYsdActivity", "KEY_STATUS", 1);
        screen(SJ, "SjYsdDetailActivity", "KEY_ID", "101", "KEY_INFO", "");
        screen(SJ, "FinishListActivity", "KEY_STATUS", 2);
        screen(SJ, "PutSjInfoDialogActivity", "KEY_OBJECT", bean(DriverInfoParserBean.class, DRIVER));
        screen(SJ, "EditSjInfoDialogActivity", "KEY_OBJECT", bean(DriverInfoParserBean.class, DRIVER));
        screen(SJ, "PutCarInfoDialogActivity", "KEY_OBJECT", bean(CarInfoParserBean.class, CAR));
        screen(SJ, "EditCarInfoDialogActivity", "KEY_OBJECT", bean(CarInfoParserBean.class, CAR));
        screen(SJ, "SjDrawRoutesActivity", "KEY_NAME", "显示进厂二维码");
        screen(SJ, "MapRouteActivity");
        screen(SJ, "FactoryDbMapActivity");
        // boats
        screen(CD, "SelectBoatThdActivity", "KEY_STATUS", 1);
        screen(CD, "BoatRuningThActivity", "KEY_STATUS", 2);
        screen(CD, "BoatFinishThActivity", "KEY_STATUS", 3);
        screen(CD, "BoatDetailActivity", "KEY_ID", "3001", "KEY_VALUE", "城陵矶港");
        screen(CD, "PutBoatBgDialogActivity", "KEY_ID", "3001");
        screen(CD, "PutBoatInfoDialogActivity");
        screen(CD, "DialogTextureMapViewActivity", "KEY_ID", "3001", "title", "申请离港");
        screen(CG, "SelectInBoatThdActivity", "KEY_STATUS", 0, "KEY_ID", "6001", "KEY_NAME", "城陵矶港");
        screen(CG, "SearchZhNoticeActivity", "KEY_ID", "6001", "KEY_STATUS", 0);
        // The nested item bean class, not the list bean, is what this screen receives.
        screen(CG, "InBoatTabActivity", "KEY_OBJECT", bean(BoatZhdBean.BoatZhdItemBean.class, "{\"id\":\"4001\",\"noticeNo\":\"ZC20240527001\",\"state\":\"0\"}"));
        screen(CG, "BoatMtWorkerDetailActivity", "KEY_ID", "3001");
        screen(CG, "AddBoatInfoActivity", "KEY_TYPE", 0);
        // cleaners
        screen(QC, "QcFinishListActivity", "KEY_STATUS", 2);
        screen(QC, "QcDetailActivity", "KEY_OBJECT", bean(QcTransDetailParserBean.class, "{\"state\":\"60\",\"data\":{\"id\":\"3003\"}}"));
        screen(QC, "PutQcBgDialogActivity", "KEY_ID", "8001");
        screen(QC, "CompanyAuthActivity");
        // maps and warehouse car queues
        screen(KH, "FactoryMapActivity", "KEY_MESSAGE", "");
        screen(DD, "AFactoryActivity", "KEY_MESSAGE", "");
        screen(KH, "SearchAddressActivity");
        screen(KG, "StoreListActivity");
        screen(KG, "AllStoreListActivity");
        screen(KG, "StoreCarTabActivity", "KEY_NAME", "成品一库", "KEY_ID", "W01");
        screen(KG, "CarDetailFHActivity");
        screen(KG, "FhMapModeActivity");
        screen(KG, "InFactoryCarITabActivity");
        screen(KG, "InFactoryCarNetxTabActivity", "KEY_ID", "W01", "KEY_NAME", "成品一库");
        // chat, contacts, 协同
        screen(KH, "ChatActivity", "KEY_VALUE", "im1001");
        screen(KH, "ImageSeeActivity", "KEY_URL", "");
        screen(KH, "AddFriendStepOneActivity");
        screen(KH, "AddFriendStepTwoActivity");
        screen(KH, "AddFriendStepThreeByPhoneActivity", "KEY_VALUE", FRIEND);
        screen(DD, "AddFriendStepThreeActivity", "KEY_VALUE", FRIEND);
        screen(KH, "AddFriendStepFourActivity", "KEY_VALUE", "null,张师傅,江城物流,我是承运的张师傅,1,1");
        screen(KH, "SendRequestMsgActivity", "KEY_ID", "1001");
        screen(DD, "SearchUserActivity");
        screen(KH, "SearchUserResultActivity");
        screen(DD, "PersonInfoActivity", "KEY_ID", "im1001,zt-cloud");
        screen(DD, "MemberPersonInfoActivity", "KEY_ID", "im2002,zt-cloud");
        screen(DD, "SimpleExpandListViewActivity");
        screen(DD, "DepartsActivity");
        screen(DD, "DepartMemberActivity");
        screen(DD, "MembersActivity");
        screen(DD, "XTListActivity", "KEY_MESSAGE", "");
        screen(DD, "XTCreateActivity");
        screen(DD, "XTInvActivity", "KEY_OBJECT", bean(TaskListBean.TaskDataBean.class, TASK));
        screen(DD, "XTChatActivity", "KEY_OBJECT", bean(TaskListBean.TaskDataBean.class, TASK));
        screen(DD, "XTTaskEditActivity", "KEY_OBJECT", bean(TaskListBean.TaskDataBean.class, TASK));
        screen(DD, "XtContactsExpandListViewActivity");
        screen(DD, "XtDepartsActivity");
        screen(DD, "XtDepartMemberActivity");
        screen(DD, "XtMembersActivity", "KEY_OBJECT", bean(TaskListBean.TaskDataBean.class, TASK));
        screen(DD, "XtSearchUserActivity");
        // articles and service accounts
        screen(DD, "ServerMsgListActivity");
        screen(DD, "MyServerListActivity");
        screen(DD, "OneServerMsgListActivity", "KEY_ID", 1, "KEY_TITLE", "");
        screen(DD, "OneServerInfoActivity", "KEY_ID", 1);
        screen(KH, "ArticleDetailActivity");
        screen(KH, "ArticleDetailWebActivity");
        screen(DD, "AddPublicStepOneActivity");
        screen(DD, "SearchPublicActivity");
        // company and customer management
        screen(FW, "FwKhListActivity");
        screen(CC, "FwGysListActivity");
        screen(FW, "FwContactKhListActivity");
        screen(FW, "CompanyStepp2Activity", "KEY_OBJECT", bean(CompanyParserBean.CompanyItemBean.class, COMPANY));
        screen(FW, "CompanyKhListActivity", "KEY_OBJECT", bean(CompanyParserBean.CompanyItemBean.class, COMPANY));
        screen(FW, "CompanyContactKhListActivity", "KEY_OBJECT", bean(CompanyParserBean.CompanyItemBean.class, COMPANY));
        screen(FW, "AddKhUserActivity");
        // finance
        screen(KH, "CwMainActivity");
        screen(KH, "DkSqListActivity");
        screen(KH, "DkEditActivity", "KEY_OBJECT", bean(CwDkListBean.CwDkListListItemBean.class, PAYMENT));
        screen(KH, "DkDetailActivity", "KEY_OBJECT", bean(CwDkListBean.CwDkListListItemBean.class, PAYMENT));
        screen(KH, "ZkSqListActivity");
        screen(KH, "ZkSqEditActivity", "KEY_OBJECT", bean(CwDetailListBean.CwDetailListItemBean.class, ACCOUNT));
        screen(KH, "ZkRecordListActivity", "KEY_VALUE", "K10002");
        screen(DD, "GongziActivity", "KEY_MESSAGE", "");
        screen(DD, "OneCardMainActivity", "KEY_MESSAGE", "");
        screen(DD, "OneCardSearchActivity");
        screen(DD, "OneCardReChargeActivity");
        screen(DD, "RechargeWebActivity");
        screen(DD, "LoseCardWebActivity");
        screen(DD, "OneCardQuestionActivity", "KEY_MESSAGE", "");
        screen(DD, "LingCakeActivity", "KEY_MESSAGE", "");
        screen(DD, "HasOrderActivity", "KEY_MESSAGE", "");
        screen(DD, "CakeSelectDayActivity", "KEY_FLAG", 1);
        screen(DD, "QuarterCameraActivity");
        // attendance, door records, HR; older apps hub
        screen(DD, "KaoqinSearchActivity", "KEY_MESSAGE", "");
        screen(DD, "DoorSearchActivity", "KEY_MESSAGE", "");
        screen(DD, "DoorSearchResultActivity", "KEY_VALUE", "M001&1&2026-03-01&2026-03-31");
        screen(DD, "DoorSearchDetailActivity", "KEY_ID", "M001");
        screen(DD, "AuthLoginActivity", "KEY_FROM", 0);
        screen(DD, "KaQinQuestionActivity", "KEY_MESSAGE", "");
        screen(DD, "LisenceTypeActivity", "KEY_MESSAGE", "");
        screen(DD, "InputDataModelActivity", "KEY_NAME", "大学版入职通知书");
        screen(DD, "WordHtmlFullActivity");
        screen(DD, "TabZeroActivity");
        screen(DD, "TabOneActivity");
        screen(DD, "CloudTabZeroActivity");
        screen(DD, "ServerDBListActivity");
        screen(DD, "AddMoreModelsActivity", "KEY_FLAG", 1);
        // settings, profile, gesture lock
        screen(KH, "UpdateImgAndNickNameActivity");
        screen(DD, "UpdateAdminImgAndNickNameActivity");
        screen(KH, "MineNameActivity");
        screen(KH, "AboutUsActivity");
        screen(KH, "AdviceBackActivity", "KEY_FLAG", 0);
        screen(DD, "GestureServeOpenAndOrActivity");
        screen(DD, "GestureVerifyActivity");
        screen(DD, "GestureEditActivity");
        screen(DD, "CheckPswStepActivity");
        screen(KH, "GestureServeKhSjOpenAndOrActivity");
        screen(KH, "GestureKhSjVerifyActivity");
        screen(KH, "GestureKhSjEditActivity");
        screen(KH, "CheckKhSjPswStepActivity");
        // files, scanning, NFC, web pages, push
        screen(KH, "PreViewActivity", "KEY_NAME", "zb-ZB2024020501.pdf", "KEY_URL", "/cloud/file/download/zb-ZB2024020501.pdf");
        screen(KH, "PDFPreviewActivity", "KEY_NAME", "zb-ZB2024020501.pdf");
        screen(KH, "FileReadOnlineActivity", "KEY_JSON", "{\"fileName\":\"stock-2024-03.xlsx\",\"filePathName\":\"stock-2024-03.xlsx\",\"chooseSheetName\":\"常州库存\",\"fileList\":[{\"sheetName\":\"常州库存\"}]}");
        screen(KH, "DefinedActivity");
        screen(KH, "TestScanActivity");
        screen(KH, "ReadTextActivity");
        screen(KH, "BrowserActivity", "title", "使用指南");
        screen(KH, "PdBrowserActivity", "title", "使用指南");
        screen(KH, "FaceAuthPdActivity");
        // Listed in ROUTERS, so an empty content view still counts as opening.
        screen(KH, "OpenClickActivity");
    }

    /**
     * The "{1}" pattern names each run by the role's label, the second parameter.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{1}")
    public static Collection<Object[]> roles() {
        List<Object[]> roles = new ArrayList<>();
        for (int i = 0; i < USERS.length; i++) {
            // Each parameter row is the USERS index and its label; the constructor receives both.
            roles.add(new Object[]{i, USERS[i][0]});
        }
        return roles;
    }

    private final int role;
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendStandIn server;

    /**
     * The name parameter only labels the run.
     */
    public EveryScreenOpensTest(int role, String name) {
        this.role = role;
    }

    @Before
    public void setUp() throws Exception {
        server = BackendStandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void everyScreenOfTheRoleOpens() throws Exception {
        // A TreeSet of full class names, so screens open in alphabetical order of their full name,
        // not in table order.
        TreeSet<String> declared = new TreeSet<>();
        for (ActivityInfo a : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_ACTIVITIES).activities) {
            declared.add(a.name);
        }
        TreeSet<String> listed = new TreeSet<>();
        // Reduced to simple names. Two declared classes with the same simple name would fall into
        // one entry here.
        for (String d : declared) {
            listed.add(d.substring(d.lastIndexOf('.') + 1));
        }
        // Runs before login. An activity added to the manifest without a row, or a row whose
        // activity is gone, fails every role at this point.
        assertEquals("the table lists every declared activity", listed, new TreeSet<>(SCREENS.keySet()));

        // launch() starts the manifest's launcher intent. The back key and the agree_tv click come
        // before the login fields; each driver step settles the looper.
        AppDriver driver = new AppDriver().launch().back().click("agree_tv");
        // Staff roles (DD to CC) log in through the admin entry with its own field ids; cloud
        // users use the plain login screen.
        if (role >= DD) {
            driver.click("adminEnterBtn").type("phone", USERS[role][1]).type("password", USERS[role][2])
                    .click("adminLoginBtn");
        } else {
            driver.type("phoneNum", USERS[role][1]).type("psw_input", USERS[role][2]).click("loginBtn");
        }
        if (role == CD) {
            driver.back(); // the boat owner's home opens the owner certification page first
        }
        // The home's class name must contain "Main". On failure, the message is describe(), which
        // shows the screen and texts it stopped on.
        assertTrue(driver.describe(), driver.current().getClass().getSimpleName().contains("Main"));

        List<String> failed = new ArrayList<>();
        for (String cls : declared) {
            // Never null, because the check above made the simple names equal to the table's keys.
            Object[] row = SCREENS.get(cls.substring(cls.lastIndexOf('.') + 1));
            // Screens of other roles are left to their own runs, so each screen opens exactly once
            // across all runs.
            if ((int) row[0] != role) {
                continue;
            }
            // The intent names the class directly, so no intent filter is involved.
            Intent intent = new Intent(app, Class.forName(cls));
            // i steps over the key slots 1, 3, 5, … For the row [1, "KEY_TYPE", 0, "KEY_VALUE",
            // ""], it puts the int 0 under KEY_TYPE and the string "" under KEY_VALUE.
            for (int i = 1; i < row.length; i += 2) {
                Object v = row[i + 1];
                // Uses the int overload, so the screen's getIntExtra reads the value instead of
                // its default.
                if (v instanceof Integer) {
                    intent.putExtra((String) row[i], (int) v);
                } else if (v instanceof Serializable && !(v instanceof String)) {
                    intent.putExtra((String) row[i], (Serializable) v);
                } else {
                    // Any other value is cast to String, so a table value of another type fails
                    // here with ClassCastException.
                    intent.putExtra((String) row[i], ((String) v).replace("$ROOT", server.root()));
                }
            }
            // null means the screen opened and showed a layout; otherwise the string tells what
            // went wrong.
            String problem = open(intent);
            // Printed for every screen, so the log shows progress and each outcome even when the
            // run fails later.
            System.out.println("[screen] " + USERS[role][0] + " " + cls + ": " + (problem == null ? "opens" : problem));
            if (problem != null) {
                failed.add(cls + ": " + problem);
            }
        }
        // One assertion for the whole role, so a single run lists every failing screen, one per
        // line.
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }

    /** Builds the screen, lets the answers of its requests arrive, and tells what went wrong. */
    @SuppressWarnings("unchecked")
    private String open(Intent intent) {
        // Stays null if building or setup throws before assignment. The cleanup in the catch then
        // throws, and the inner catch swallows that.
        ActivityController<? extends Activity> c = null;
        try {
            // setup() runs create, start, postCreate, resume and visible, so a crash in any of
            // them lands in the catch.
            c = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            long quiet = System.currentTimeMillis();
            for (long end = quiet + 8000; System.currentTimeMillis() < end
                    && System.currentTimeMillis() - quiet < 400; Thread.sleep(20)) {
                // the app's clock runs ahead, so that answers handed on with a delay (BasicActivity's
                // RunMainThread waits 1 s) reach the screen while it is open
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                if (AppDriver.busy()) {
                    quiet = System.currentTimeMillis();
                }
            }
            // setContentView puts the layout under android.R.id.content, so an empty container
            // means the screen showed nothing.
            ViewGroup content = c.get().findViewById(android.R.id.content);
            boolean shown = content != null && content.getChildCount() > 0;
            // Closed before the verdict. c.get() still returns the same instance, which is used
            // for the ROUTERS check.
            c.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle(); // what it left posted still counts as its own
            // Activities named in ROUTERS pass without a layout; any other screen with an empty
            // content view fails.
            return shown || ROUTERS.contains(c.get().getClass().getSimpleName()) ? null : "no layout";
        } catch (Throwable t) {
            // Closes the crashed screen so it does not stay alive while the next screen runs.
            try {
                c.pause().stop().destroy();
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Throwable ignored) {
                // a screen that crashed may not close cleanly either; its own crash is reported
            }
            // Follows getCause() down to the innermost exception, which is usually the screen's
            // own failure rather than a wrapper.
            Throwable root = t;
            while (root.getCause() != null) {
                root = root.getCause();
            }
            // The first frame whose class name starts with "com." points at the app's code, or a
            // library under com., instead of framework frames.
            StackTraceElement at = Arrays.stream(root.getStackTrace())
                    .filter(e -> e.getClassName().startsWith("com.")).findFirst().orElse(null);
            // The root exception's toString plus, when found, " at " and that frame.
            return root + (at == null ? "" : " at " + at);
        } finally {
            // Drains the started-activity queue, crash or not, so nothing this screen started
            // stays queued for the screens opened after it.
            while (shadowOf(app).getNextStartedActivity() != null) {
                // what the screen started is not followed here
            }
        }
    }
}
