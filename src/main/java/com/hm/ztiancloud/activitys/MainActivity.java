/*
 * Hosts the app's tabbed main screen, sets up its SDKs, and receives the IM SDK's events, passing
 * them on as in-process broadcasts. initView runs initSdk (image loader, push, web kernel and
 * update check), inflates the tab bar, and shows the first tab, whose activity depends on the user
 * type in the stored login token. The IM callbacks turn connection changes, new messages and
 * conversation changes into LocalBroadcastManager intents that other screens listen for. The
 * private chain getUserInfoByImId, insertUser and receiveOneMsg stores a sender, the message and a
 * per-chat summary row in the local database. State shared across calls includes the static
 * instance, the decoded loginbean, and UtilityTool.opentime, which back() saves and initData
 * restores.
 */
package com.hm.ztiancloud.activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.hm.mylibrary.EncryptUtils;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.dao.LatestMessage;
import com.hm.ztiancloud.dao.MessageBean;
import com.hm.ztiancloud.dao.UserInfoDBBean;
import com.hm.ztiancloud.domains.BaseMessageBean;
import com.hm.ztiancloud.domains.ChatUserInfoBean;
import com.hm.ztiancloud.domains.CloudToken;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.GroupCreateMessageBean;
import com.hm.ztiancloud.domains.IMTokenParserBean;
import com.hm.ztiancloud.domains.LocationsParserBean;
import com.hm.ztiancloud.domains.PushTagsParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.DBManager;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.JwtCloudUtils;
import com.hm.ztiancloud.utils.RecentlyReceiver;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.utils.jpush.PushSetUtil;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.elementlib.view.activity.ElementTabActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.pgyer.pgyersdk.PgyerSDKManager;
import com.pgyer.pgyersdk.callback.CheckoutCallBack;
import com.pgyer.pgyersdk.model.CheckSoftModel;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import io.openim.android.sdk.listener.OnAdvanceMsgListener;
import io.openim.android.sdk.listener.OnConnListener;
import io.openim.android.sdk.listener.OnConversationListener;
import io.openim.android.sdk.listener.OnFriendshipListener;
import io.openim.android.sdk.listener.OnGroupListener;
import io.openim.android.sdk.listener.OnUserListener;
import io.openim.android.sdk.models.BlacklistInfo;
import io.openim.android.sdk.models.ConversationInfo;
import io.openim.android.sdk.models.FriendApplicationInfo;
import io.openim.android.sdk.models.FriendInfo;
import io.openim.android.sdk.models.GroupApplicationInfo;
import io.openim.android.sdk.models.GroupInfo;
import io.openim.android.sdk.models.GroupMembersInfo;
import io.openim.android.sdk.models.Message;
import io.openim.android.sdk.models.ReadReceiptInfo;
import io.openim.android.sdk.models.RevokedInfo;
import io.openim.android.sdk.models.UserInfo;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends ElementTabActivity implements OnConnListener, OnUserListener, OnAdvanceMsgListener,
        OnConversationListener, OnFriendshipListener, OnGroupListener {
    private static final String TAG = MainActivity.class.getName();
    /**
     * Static handle to the live activity: set in initView and cleared in back() just before the
     * process exits, so getInstance() returns null before initView has run and after the
     * double-press exit.
     */
    private static MainActivity instance;
    /**
     * Read from string resources when the class is initialised, so App.getContext() must already
     * return a context by the time MainActivity is first loaded.
     */
    static final String IP_API = App.getContext().getResources().getString(R.string.host_test_openIm_api_ip);
    static final String IP_WS = App.getContext().getResources().getString(R.string.host_test_openIm_ws_ip);
    /**
     * Tab containers whose view ids are passed to showTab(int) by onClick; stationTab and
     * framelay_tab_plan may be hidden depending on the user type.
     */
    private LinearLayout tab_zero, lineTab, stationTab, planTab, forthTab;
    private FrameLayout framelay_tab_plan;
    private ImageView tabimg;
    private TextView msgNums, tabname;
    private MessageReceiver mMessageReceiver;
    /**
     * Decoded from the "SP_MAIN_LOGINTOKEN" preference in initView and again each time the first
     * or station tab is shown; onRecvNewMessage and getUserInfoByImId read its id, so it must be
     * set before IM messages arrive.
     */
    private CloudToken loginbean;
    /**
     * Registered in initData for ACTION_CLOSE_SYSTEM_DIALOGS and unregistered in onDestroy; the
     * two calls must stay paired.
     */
    private RecentlyReceiver innerReceiver;

    public MainActivity() {
    }

    @Override
    public void onClick(View v) {
        // Every tab container uses this activity as its click listener, so a tap routes the
        // container's id into showTab(int), which ignores a tap on the tab already shown.
        showTab(v.getId());
    }

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void changeTabUI(int LayoutResID, boolean selectState) {
        // Sets the selected state of the tab view with the given id; selectState false clears the
        // previously chosen tab.
        findViewById(LayoutResID).setSelected(selectState);
    }

    /**
     * Forces a return to the first tab without the currentTabId check that showTab(int) makes.
     * Unlike that method, it never hides stationTab. isleft records the slide direction: coming
     * from tab 3, currenttab is above 0, so isleft becomes false.
     */
    public void backToMainTab() {
        if (currenttab > 0) {
            isleft = false;
        } else {
            isleft = true;
        }
        currenttab = 0;
        // The token is decoded again here rather than reusing the field, so a login change since
        // initView is reflected in the first tab chosen.
        loginbean = JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN"));
        UtilityTool.Logcat("用户类型：" + loginbean.getUserType());
        // Type -1 picks by flags, and the driver flag wins when both driver and shipper are 1; any
        // type outside -1 to 4 matches no case and starts no tab activity.
        switch (loginbean.getUserType()) {
            case -1:
                if (loginbean.getIsDriver() == 1) {
                    showTab(R.id.main_tab_zero, TabFirstSjActivity.class);
                } else if (loginbean.getIsShiper() == 1) {
                    showTab(R.id.main_tab_zero, TabFirstBoatActivity.class);
                } else {
                    showTab(R.id.main_tab_zero, TabFirstKhActivity.class);
                }
                break;
            case 0:
                showTab(R.id.main_tab_zero, TabFirstSjActivity.class);

                break;
            case 1:
                showTab(R.id.main_tab_zero, TabFirstKhActivity.class);

                break;
            case 2:
                showTab(R.id.main_tab_zero, TabFirstBoatActivity.class);

                break;
            case 3:
                showTab(R.id.main_tab_zero, TabFirstGysActivity.class);

                break;
            case 4:
                showTab(R.id.main_tab_zero, TabFirstQcActivity.class);

                break;
        }

    }

    @Override
    protected void initData() {
        // Restores the 30-minute message-time window that back() saves on its first press; with no
        // saved value the default "0" makes the first received message always carry a time.
        UtilityTool.opentime = Long.valueOf(UtilityTool.getStringFromMainSP(this, "SP_MAIN_OPENTIME", "0"));
        // Fires the location request in the background; the result only lands in UtilityTool
        // later, from the callback.
        getLocations(0);
        // 注册监听关闭系统对话框的广播
        innerReceiver = new RecentlyReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(innerReceiver, filter);
    }

    private void initSdk() {
        // Any stored value other than the default -1 enables the encryption context, image loader,
        // push SDK and X5 setup below; the download settings, TBS listener and update check run
        // either way.
        int ZTYSYSZC = UtilityTool.getIntFromMainSP(App.getContext(), "ZTYSYSZC", -1);
        if (ZTYSYSZC != -1) {
            EncryptUtils.initContext(getApplicationContext());
            // Loader threads run below normal priority, only one size of each image stays in
            // memory, disk files are named by MD5, and LIFO order loads the most recently
            // requested image first.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO).memoryCache(new WeakMemoryCache()).build();
            ImageLoader.getInstance().init(config);// 全局初始化此配置
            // Collection consent is granted before JPushInterface.init so the push SDK starts with
            // permission already set.
            JCollectionAuth.setAuth(this, true);
            JPushInterface.setDebugMode(true);
            JPushInterface.init(this);
        }
        // Set even when the flag above is -1, so a kernel download can proceed over mobile data
        // whenever the SDK starts one.
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int stateCode) {
                UtilityTool.Logcat(" 110: 表示当前服务器认为该环境下不需要下载；200下载成功" + stateCode);
            }

            @Override
            public void onInstallFinish(int i) {
            }

            @Override
            public void onDownloadProgress(int progress) {
                UtilityTool.Logcat("Core Downloading: " + progress);
                // Each progress value is posted on the default EventBus as an "Event_REFRESHUI"
                // carrier so any subscribed screen can show download progress.
                EventBus.getDefault()
                        .post(new EventBusCarrier("Event_REFRESHUI", progress));
            }
        });

        // X5内核初始化接口
        if (ZTYSYSZC != -1) {
            QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {

                @Override
                public void onCoreInitFinished() {

                }

                @Override
                public void onViewInitFinished(boolean Success) {

                }
            });
        }

        // The SDK is started before checkVersionUpdate, which runs on every initSdk call; only
        // onNewVersionExist acts, showing the centred version dialog.
        new PgyerSDKManager.Init().setContext(App.getInstance()).start();
        PgyerSDKManager.checkVersionUpdate(this, new CheckoutCallBack() {
            @Override
            public void onNewVersionExist(final CheckSoftModel softModel) {
                //弹窗询问用户是否更新应用
                Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(MainActivity.this, R.layout.version_dialog);
                dialog.show();
                setDialogVersionClick(dialog, softModel);
            }

            @Override
            public void onNonentityVersionExist(String response) {
                // do nothing
            }

            @Override
            public void onFail(String errorMsg) {
            }
        });
    }

    /**
     * The dialog cannot be dismissed by back or by an outside touch, so one of its two buttons
     * must end it. For a forced update OkBtn (which only dismisses) is hidden, leaving just the
     * button that downloads softModel.downloadURL.
     */
    private void setDialogVersionClick(final Dialog dialog, final CheckSoftModel softModel) {
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView versioninfo = (TextView) dialog.findViewById(R.id.versioninfo);
        TextView content = (TextView) dialog.findViewById(R.id.content);
        Button OkBtn = (Button) dialog.findViewById(R.id.OkBtn);
        Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_action);
        versioninfo.setText("最新版本号：" + softModel.buildVersion);
        content.setText(softModel.buildUpdateDescription);
        if (softModel.needForceUpdate) {
            OkBtn.setVisibility(View.GONE);
        } else {
            OkBtn.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.VISIBLE);
        }
        OkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogUtil().download(MainActivity.this, softModel.downloadURL);
            }
        });
    }

    private void getLocations(int requestType) {
        // The request carries no parameters; LocationsParserBean is the class the response is
        // parsed into.
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
        RequestBean requestbean = new RequestBean();
        requestbean.setRequestDataMap(requestDataMap);
        requestbean.setParseClass(LocationsParserBean.class);
        ServerUtil.getLocations(requestbean, new DataCallbackListener() {
            @Override
            public void processData(final int statusCode, final Object paramObject) {
                final LocationsParserBean resultBean = (LocationsParserBean) paramObject;
                // The cache is replaced only on code 200 with at least one location, so a failed
                // or empty response keeps whatever UtilityTool held before.
                if (resultBean != null && resultBean.getCode() == 200) {
                    if (resultBean.getData() != null && resultBean.getData().getLocations() != null && resultBean.getData().getLocations().size() > 0) {
                        UtilityTool.setLocationsParserBean(resultBean);
                    }
                }
            }
        });
    }

    public void CameraQuanxian() {
        // Runtime permissions apply from API 23; on older versions the manifest grant is enough
        // and nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.CAMERA,
                    Manifest.permission.READ_PHONE_STATE

            };
            //进行权限请求
            if (checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(permissions[1]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, 17);
            }
        }
    }

    @Override
    public void onConnectFailed(long code, String msg) {
        System.out.println("=======onConnectFailed=================" + msg);
        // Connection state is broadcast in-process under "CHAT_CONNECT_ACTION" with KEY_TYPE 0 for
        // failure and 1 for success (sent by onConnectSuccess), so listeners must branch on that
        // extra.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("CHAT_CONNECT_ACTION")
                .putExtra("KEY_TYPE", 0)
        );
    }

    @Override
    public void onConnectSuccess() {
        System.out.println("===========onConnectSuccess=============");
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("CHAT_CONNECT_ACTION")
                .putExtra("KEY_TYPE", 1)
        );
    }

    @Override
    public void onConnecting() {
        System.out.println("==========onConnecting==============");
    }

    @Override
    public void onKickedOffline() {
        System.out.println("==========onKickedOffline==============");
    }

    @Override
    public void onSelfInfoUpdated(UserInfo userInfo) {
        System.out.println("==========onSelfInfoUpdated==============");
    }

    @Override
    public void onUserTokenExpired() {
        System.out.println("=========onUserTokenExpired===============");
    }

    @Override
    public void onRecvNewMessage(Message msg) {
        // Content is first read as a group-creation JSON whose defaultTips becomes the text; if
        // parsing throws, the content is treated as Base64 and decoded instead. When parsing
        // succeeds but defaultTips is empty, the text stays "".
        String receivemsg = "";
        try {
            GroupCreateMessageBean createMessageBean = new Gson().fromJson(msg.getContent(), GroupCreateMessageBean.class);
            if (createMessageBean != null && UtilityTool.isNotNull(createMessageBean.getDefaultTips())) {
                receivemsg = createMessageBean.getDefaultTips();
            }
        } catch (Exception ex) {
            receivemsg = EncryptUtils.Base64DecodeToString(msg.getContent());
        }
        MessageBean bean = new MessageBean();
        bean.setFingerPrint(msg.getClientMsgID());
        bean.setStatus(msg.getStatus());
        bean.setContent(receivemsg);
        bean.setFromId(msg.getSendID());
        bean.setMsgChatId(msg.getRecvID());
        // The owner comes from loginbean, so this callback depends on initView having decoded the
        // token first.
        bean.setMsgOwnId(loginbean.getId());
        bean.setToId(msg.getRecvID());
        // The whole bean is sent as JSON under KEY_VALUE, whereas receiveOneMsg sends the same
        // action with only KEY_ID, so a receiver of "MESSAGE_RECEIVED_ACTION" has to handle both
        // extras.
        String resultMessage = new Gson().toJson(bean);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("MESSAGE_RECEIVED_ACTION")
                .putExtra("KEY_VALUE", resultMessage)
        );
    }

    @Override
    public void onRecvC2CReadReceipt(List<ReadReceiptInfo> list) {
        System.out.println("========onRecvC2CReadReceipt================");
    }

    @Override
    public void onRecvMessageRevoked(String msgId) {
        System.out.println("=======onRecvMessageRevoked=================");
    }

    @Override
    public void onConversationChanged(List<ConversationInfo> list) {
        System.out.println("========onConversationChanged================");
        // onGetConversation runs before the broadcast, so a subclass override can refresh data
        // before listeners react to "MESSAGE_UPDATE_RECEIVED_ACTION".
        onGetConversation();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("MESSAGE_UPDATE_RECEIVED_ACTION"));
    }

    @Override
    public void onNewConversation(List<ConversationInfo> list) {
        System.out.println("==========onNewConversation==============");
        onGetConversation();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("MESSAGE_UPDATE_RECEIVED_ACTION"));
    }

    @Override
    public void onSyncServerFailed() {
        System.out.println("========onSyncServerFailed================");

    }

    @Override
    public void onSyncServerFinish() {
        System.out.println("=========onSyncServerFinish===============");
        // After a server sync only the conversation hook runs; no update broadcast is sent here.
        onGetConversation();
    }

    @Override
    public void onSyncServerStart() {
        System.out.println("=========onSyncServerStart===============");
    }

    @Override
    public void onTotalUnreadMessageCountChanged(int i) {
        System.out.println("==========onTotalUnreadMessageCountChanged==============");
    }


    /**
     * Requests an IM token for this account with platform fixed at 2. The callback hops to the UI
     * thread and then waits 1000 ms before it reads the response. On code 200 with data, the token
     * and IM user id are saved to the main preferences before onLogin() is called, so onLogin can
     * read them.
     */
    private void getIMToken(final String account, final String userId, final String name) {
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
        requestDataMap.put("account", account);
        requestDataMap.put("platform", 2);
        requestDataMap.put("userId", userId);
        requestDataMap.put("name", name);
        RequestBean requestbean = new RequestBean();
        requestbean.setRequestDataMap(requestDataMap);
        requestbean.setParseClass(IMTokenParserBean.class);
        ServerUtil.getIMToken(requestbean, new DataCallbackListener() {
            @Override
            public void processData(final int statusCode, final Object paramObject) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The Handler is created inside the UI-thread runnable, so the delayed
                        // work also runs on the main thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                IMTokenParserBean resultBean = (IMTokenParserBean) paramObject;
                                if (resultBean != null && (resultBean.getCode() == 200)) {
                                    if (resultBean.getData() != null) {
                                        UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_IMTOKEN", resultBean.getData().getToken());
                                        UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_USERID", resultBean.getData().getUserID());
                                        onLogin();
                                    }
                                }
                            }
                        }, 1000);
                    }
                });

            }
        });
    }

    public void onLogin() {
    }

    private File getLocalFile(String mFileName) {
        // Builds a path in the public Downloads directory without checking whether the file
        // exists.
        return new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), mFileName);
    }

    private void getPushTags() {
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
        // Uses the login parser bean held by UtilityTool, which must already be populated when a
        // "MESSAGE_UPDATE_PUSHTAGS" broadcast triggers this.
        String userId = String.valueOf(UtilityTool.getLoginParserBean().getData().getId());
        requestDataMap.put("userId", userId);
        try {
            // If reading the device id throws, the fixed token "android_monitor" is sent instead,
            // so the request still goes out.
            requestDataMap.put("token", UtilityTool.getDeviceId());
        } catch (Exception ex) {
            requestDataMap.put("token", "android_monitor");
        }
        RequestBean requestbean = new RequestBean();
        requestbean.setRequestDataMap(requestDataMap);
        requestbean.setParseClass(PushTagsParserBean.class);
        ServerUtil.getPushTags(requestbean, new DataCallbackListener() {
            @Override
            public void processData(final int statusCode, final Object paramObject) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A non-null response's tag list replaces the push tags through
                                // ACTION_SET; a null response leaves the current tags as they are.
                                if (paramObject != null) {
                                    UtilityTool.Logcat("刷新tag");
                                    List<String> recondList = ((PushTagsParserBean) paramObject).getData();
                                    new PushSetUtil(MainActivity.this).setTagAliasAction(new HashSet<>(recondList), null, PushSetUtil.ACTION_SET, false);
                                }
                            }
                        }, 1000);
                    }
                });
            }
        });
    }

    @Override
    protected void initView() {
        // initSdk runs before setContentView, so the image loader and push SDK are ready before
        // any tab activity starts.
        initSdk();
        setContentView(R.layout.activity_main);
        //注册消息接收广播
        registerMessageReceiver();
        instance = this;
        contentLayout = (LinearLayout) findViewById(R.id.main_content_layout);
        tab_zero = (LinearLayout) findViewById(R.id.main_tab_zero);
        lineTab = (LinearLayout) findViewById(R.id.main_tab_line);
        stationTab = (LinearLayout) findViewById(R.id.main_tab_station);
        planTab = (LinearLayout) findViewById(R.id.main_tab_plan);
        framelay_tab_plan = (FrameLayout) findViewById(R.id.framelay_tab_plan);
        forthTab = (LinearLayout) findViewById(R.id.main_tab_forth);
        msgNums = (TextView) findViewById(R.id.msgNums);
        tabimg = (ImageView) findViewById(R.id.tabimg);
        tabname = (TextView) findViewById(R.id.tabname);
        tab_zero.setOnClickListener(this);
        lineTab.setOnClickListener(this);
        stationTab.setOnClickListener(this);
        planTab.setOnClickListener(this);
        forthTab.setOnClickListener(this);
        loginbean = JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN"));
        // Shows the first tab before the null check below; the user-type switch inside showTab
        // reads loginbean itself.
        showTab(R.id.main_tab_zero);
        if (loginbean != null) {
            UtilityTool.Logcat("当前用户信息里的IMID：" + loginbean.getImid());
            // Type 2 users get the boat icon and label on the tab and lose the plan tab; all other
            // types keep the default layout from activity_main.
            if (loginbean.getUserType() == 2) {
                tabimg.setImageResource(R.drawable.tabboatselector);
                tabname.setText("船舶管理");
                framelay_tab_plan.setVisibility(View.GONE);
            }
        }
        // When notifications are off for this app, a dialog offers a shortcut to the system
        // settings through setDialogClick.
        boolean isOpened = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (!isOpened) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(MainActivity.this, R.layout.reldialog);
            dialog.show();
            setDialogClick(dialog, "检测到您的应用未打开通知提醒");
        }
        // 设置别名
        String registrationID = UtilityTool.getDeviceId().replace("-", "");
        UtilityTool.Logcat("onConnected：alias:" + registrationID);
        PushSetUtil pushSetUtil = new PushSetUtil(App.getContext());
        UtilityTool.Logcat("设置别名:" + registrationID);
        // The tags are cleaned before the alias is set, keeping the same order on every launch.
        pushSetUtil.setTagAliasAction(null, null, PushSetUtil.ACTION_CLEAN, false);
        pushSetUtil.setTagAliasAction(null, registrationID, PushSetUtil.ACTION_SET, true);
    }

    /**
     * Relabels the OK button and sets the message text; the message string itself decides which
     * settings screen OK opens. The ignore button only dismisses.
     */
    private void setDialogClick(final Dialog dialog, final String resultState) {
        Button ignorBtn = (Button) dialog.findViewById(R.id.cancel_action);
        Button okBtn = (Button) dialog.findViewById(R.id.OkBtn);
        TextView content = (TextView) dialog.findViewById(R.id.content);
        okBtn.setText("去设置");
        content.setText(resultState);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Exact string match: only the download-manager message opens the app details of
                // the system downloads provider, and any other text, such as the notification text
                // from initView, falls to the notification-settings branch.
                if ("检测到您的系统下载管理程序已关闭，请重新打开".equals(resultState)) {
                    Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.parse("package:" + "com.android.providers.downloads"));
                    startActivity(localIntent);
                } else {
                    try {
                        // API 26 and up take the package through EXTRA_APP_PACKAGE; API 21 to 25
                        // use the "app_package" and "app_uid" extras instead; API 19 and older
                        // fall back to the app details screen.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                            startActivity(intent);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            UtilityTool.Logcat("Build.VERSION_CODES.LOLLIPOP");
                            //5.0以上到8.0以下
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra("app_package", getPackageName());
                            intent.putExtra("app_uid", getApplicationInfo().uid);
                            startActivity(intent);
                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                            UtilityTool.Logcat("Build.VERSION_CODES.KITKAT");
                            //4.4
                            Intent intent = new Intent();
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                        } else {
                            UtilityTool.Logcat("Build.VERSION_CODES.Other");
                            //其他
                            Intent intent = new Intent();
                            // This fallback branch adds FLAG_ACTIVITY_NEW_TASK to the app-details
                            // intent, which none of the branches above set.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        // Any exception while building or starting the settings intent is only
                        // logged, so the dialog closes and nothing opens.
                        UtilityTool.Logcat("Build.VERSION_CODES.Exception");
                    }
                }
            }
        });
        ignorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Of the actions registered in registerMessageReceiver, only "MESSAGE_UPDATE_PUSHTAGS" does
     * work, refreshing tags through getPushTags; the other four are accepted and ignored. Every
     * exception, including one from a null action, is swallowed.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            try {
                if (intent.getAction().equals("MESSAGE_UPDATE_LATESTMSGNUMS") || intent.getAction().equals("MESSAGE_UPDATE_OFFLINE")) {
                } else if (intent.getAction().equals("MESSAGE_UPDATE_PUSHTAGS")) {
                    getPushTags();
                } else if (intent.getAction().equals("MESSAGE_STARTSHOT")) {
                } else if (intent.getAction().equals("MESSAGE_STOPSHOT")) {
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Adds a summary row for the chat with fromId only when none exists for the current IM id; an
     * existing row is left as it is. The row's time comes from the timestamp in the resultMessage
     * JSON.
     */
    private void insertLatestMessage(final String fromId, String resultMessage) {
        DBManager dbManager = DBManager.getInstance(this);
        List<LatestMessage> models = dbManager.queryLatestMessageList(UtilityTool.getStringFromMainSP(this, "CURRENT_IMID"), fromId);
        LatestMessage latestMessage = new LatestMessage();
        latestMessage.setContent(resultMessage);
        BaseMessageBean baseMessage = new Gson().fromJson(resultMessage, BaseMessageBean.class);
        latestMessage.setMsgChatId(fromId);
        latestMessage.setCreatetime(baseMessage.getTimestamp());
        latestMessage.setMsgOwnId(UtilityTool.getStringFromMainSP(this, "CURRENT_IMID"));
        if (models.size() == 0) {
            UtilityTool.Logcat("插入一条最新消息");
            dbManager.insertLatestMessage(latestMessage);
        }
    }

    /**
     * Stores an incoming message marked with status 1, owned by and addressed to the current IM
     * id, then inserts or updates the chat's summary row. It ends with two broadcasts so the chat
     * screen and the unread counts refresh.
     */
    private void receiveOneMsg(final String fingerPrintOfProtocal, final String fromId, final String receivemsg) {
        Gson gson = new Gson();
        DBManager dbManager = DBManager.getInstance(this);
        MessageBean bean = new MessageBean();
        bean.setFingerPrint(fingerPrintOfProtocal);
        bean.setStatus(1);
        bean.setContent(receivemsg);
        bean.setFromId(fromId);
        bean.setMsgChatId(fromId);
        bean.setMsgOwnId(UtilityTool.getStringFromMainSP(this, "CURRENT_IMID"));
        bean.setToId(UtilityTool.getStringFromMainSP(this, "CURRENT_IMID"));
        // The window is 1,800,000 ms. With opentime 0 the first message always passes, which
        // resets opentime and marks the message to show a time. A message 10 minutes later gets
        // showtime false and no createtime.
        if (System.currentTimeMillis() - UtilityTool.opentime > 60000 * 30) {//超过30分钟
            UtilityTool.opentime = System.currentTimeMillis();
            UtilityTool.showtime = true;
        } else {
            UtilityTool.showtime = false;
        }
        BaseMessageBean baseMessageBean = gson.fromJson(receivemsg, BaseMessageBean.class);
        if (UtilityTool.showtime) {
            bean.setCreatetime(baseMessageBean.getTimestamp());
        }
        // The row is written before the broadcast, so a listener that looks up KEY_ID finds the
        // message.
        dbManager.insertMessage(bean);
        // 更新聊天界面
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("MESSAGE_RECEIVED_ACTION")
                .putExtra("KEY_ID", fingerPrintOfProtocal)
        );

        // Sender details come from the local user table by IM id; when the sender is unknown, the
        // summary gets no icon, title or appid.
        List<UserInfoDBBean> users = dbManager.queryUserListbyImid(fromId);
        LatestMessage latestMessage = new LatestMessage();
        latestMessage.setContent(receivemsg);
        String fullName = "";
        if (users.size() > 0) {
            latestMessage.setIcon(users.get(0).getHeadImg());
            if (UtilityTool.isNotNull(users.get(0).getFullName())) {
                // A title becomes the nickname followed by the full name in brackets, e.g.
                // nickname "Li" with full name "Li Ming" gives "Li（Li Ming）"; an empty full name
                // leaves just the nickname.
                fullName = "（" + users.get(0).getFullName() + "）";
            }
            latestMessage.setTitle(users.get(0).getNickName() + fullName);
            latestMessage.setAppid(users.get(0).getAppid());
        }
        latestMessage.setMsgChatId(fromId);
        latestMessage.setCreatetime(baseMessageBean.getTimestamp());
        // A new summary starts at 1 unread; an existing one is incremented below, e.g. 3 becomes
        // 4.
        latestMessage.setNums(1);
        latestMessage.setMsgOwnId(UtilityTool.getStringFromMainSP(this, "CURRENT_IMID"));
        List<LatestMessage> models = dbManager.queryLatestMessageList(latestMessage.getMsgOwnId(), latestMessage.getMsgChatId());
        if (models.size() == 0) {
            UtilityTool.Logcat("插入一条最新消息");
            dbManager.insertLatestMessage(latestMessage);
        } else {
            UtilityTool.Logcat("更新一条最新消息");
            if (users.size() > 0) {
                models.get(0).setIcon(users.get(0).getHeadImg());
                String fullName1 = "";
                if (UtilityTool.isNotNull(users.get(0).getFullName())) {
                    fullName1 = "(" + users.get(0).getFullName() + ")";
                }
                // The update path brackets the full name with ASCII parentheses, while the insert
                // path above uses full-width ones.
                models.get(0).setTitle(users.get(0).getNickName() + fullName1);
                models.get(0).setAppid(users.get(0).getAppid());
            }
            models.get(0).setContent(receivemsg);
            models.get(0).setCreatetime(baseMessageBean.getTimestamp());
            models.get(0).setNums(models.get(0).getNums() + 1);
            dbManager.updateLatestMessage(models.get(0));
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("MESSAGE_UPDATE_RECEIVED_ACTION"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("MESSAGE_UPDATE_LATESTMSGNUMS"));
    }


    @Override
    public void showTab(int LayoutResID) {
        // Tapping the tab already shown does nothing. For any other tab, isleft compares the old
        // index with the new one: going from tab 4 to tab 2 gives false, and from 0 to 2 gives
        // true.
        if (LayoutResID != currentTabId) {
            switch (LayoutResID) {
                case R.id.main_tab_zero:
                    if (currenttab > 0) {
                        isleft = false;
                    } else {
                        isleft = true;
                    }
                    currenttab = 0;
                    loginbean = JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN"));
                    UtilityTool.Logcat("用户类型：" + loginbean.getUserType());
                    // Types 0 and 3, and type -1 users with the driver flag, also hide stationTab;
                    // nothing in this class makes it visible again.
                    switch (loginbean.getUserType()) {
                        case -1:
                            if (loginbean.getIsDriver() == 1) {
                                showTab(R.id.main_tab_zero, TabFirstSjActivity.class);
                                stationTab.setVisibility(View.GONE);
                            } else if (loginbean.getIsShiper() == 1) {
                                showTab(R.id.main_tab_zero, TabFirstBoatActivity.class);
                            } else {
                                showTab(R.id.main_tab_zero, TabFirstKhActivity.class);
                            }
                            break;
                        case 0:
                            showTab(R.id.main_tab_zero, TabFirstSjActivity.class);
                            stationTab.setVisibility(View.GONE);
                            break;
                        case 1:
                            showTab(R.id.main_tab_zero, TabFirstKhActivity.class);
                            break;
                        case 2:
                            showTab(R.id.main_tab_zero, TabFirstBoatActivity.class);
                            break;
                        case 3:
                            showTab(R.id.main_tab_zero, TabFirstGysActivity.class);
                            stationTab.setVisibility(View.GONE);
                            break;
                        case 4:
                            showTab(R.id.main_tab_zero, TabFirstQcActivity.class);
                            break;
                    }

                    break;
                case R.id.main_tab_line:
                    if (currenttab > 1) {
                        isleft = false;
                    } else {
                        isleft = true;
                    }
                    currenttab = 1;
                    showTab(R.id.main_tab_line, TabQyActivity.class);
                    break;
                case R.id.main_tab_station:
                    if (currenttab > 2) {
                        isleft = false;
                    } else {
                        isleft = true;
                    }
                    currenttab = 2;
                    loginbean = JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN"));
                    UtilityTool.Logcat("用户类型：" + loginbean.getUserType());
                    // The station tab opens boat management only for type 2, the same type that
                    // initView relabels; every other type gets TabTwoActivity.
                    if (loginbean.getUserType() == 2)//船
                    {
                        showTab(LayoutResID, TabManagerBoatActivity.class);
                    } else {
                        showTab(LayoutResID, TabTwoActivity.class);
                    }
                    break;
                case R.id.main_tab_plan:
                    if (currenttab > 3) {
                        isleft = false;
                    } else {
                        isleft = true;
                    }
                    currenttab = 3;
                    showTab(LayoutResID, TabThreeActivity.class);
                    break;
                case R.id.main_tab_forth:
                    if (currenttab > 4) {
                        isleft = false;
                    } else {
                        isleft = true;
                    }
                    currenttab = 4;
                    showTab(LayoutResID, TabFourActivity.class);

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void back() {
        // Back from any other tab first returns to the first tab; only on the first tab can back
        // exit the app.
        if (currentTabId != R.id.main_tab_zero) {
            backToMainTab();
        } else {
            // A second press within 2000 ms exits. Presses at t=0 and t=1500 exit, while t=0 and
            // t=2500 just show the toast again. The first press also saves opentime so initData
            // can restore the message-time window next launch.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
                UtilityTool.saveStringToMainSP(this, "SP_MAIN_OPENTIME", UtilityTool.opentime + "");
            } else {
                UtilityTool.Logcat("App.activityAount" + App.activityAount);
                // The activity finishes and instance is cleared first; System.exit follows 200 ms
                // later on a main-thread Handler, which gives the finish time to start.
                getInstance().finish();
                instance = null;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                    }
                }, 200);
            }
        }
    }

    /**
     * This endpoint reports success as the string "0000", not as the 200 used by the other calls.
     * A sender that can't be looked up leaves the message stored without the sender's details. When
     * inserting a new sender returns 0 or less, the message is dropped.
     */
    private void getUserInfoByImId(final String imId, final String appid, final String receivemsg, final String fromId, final String fingerPrintOfProtocal) {
        // Besides the IM id and appid, the request carries the logged-in user's id from loginbean
        // and a device token, with "android_monitor" if reading the device id throws.
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
        requestDataMap.put("imId", imId);
        requestDataMap.put("appid", appid);
        requestDataMap.put("userId", loginbean.getId());
        try {
            requestDataMap.put("token", UtilityTool.getDeviceId());
        } catch (Exception ex) {
            requestDataMap.put("token", "android_monitor");
        }
        RequestBean requestbean = new RequestBean();
        requestbean.setRequestDataMap(requestDataMap);
        requestbean.setParseClass(ChatUserInfoBean.class);
        ServerUtil.getUserInfoByImId(requestbean, new DataCallbackListener() {
                    @Override
                    public void processData(int statusCode, final Object paramObject) {

                        ChatUserInfoBean resultBean = (ChatUserInfoBean) paramObject;
                        // Both failure cases, and a success with no data, still reach
                        // receiveOneMsg, so the message is stored even when the sender could not
                        // be fetched.
                        if (resultBean != null && "0000".equals(resultBean.getCode())) {
                            if (resultBean != null && resultBean.getData() != null) {
                                DBManager dbManager = DBManager.getInstance(MainActivity.this);
                                // Presence is checked by the user id in the response, not by the
                                // IM id, so a sender already in the table is not inserted again
                                // and the message is stored directly.
                                List<UserInfoDBBean> models = dbManager.queryUserList(resultBean.getData().getId());
                                if (models.size() == 0) {
                                    long resId = insertUser(resultBean);
                                    if (resId > 0) {
                                        receiveOneMsg(fingerPrintOfProtocal, fromId, receivemsg);
                                    }
                                } else {
                                    receiveOneMsg(fingerPrintOfProtocal, fromId, receivemsg);
                                }
                            } else {
                                receiveOneMsg(fingerPrintOfProtocal, fromId, receivemsg);
                            }
                        } else {
                            receiveOneMsg(fingerPrintOfProtocal, fromId, receivemsg);
                        }
                    }

                }
        );
    }

    /**
     * Copies the response into a user row and returns the id from DBManager.insertUser, which
     * getUserInfoByImId requires to be above 0 before storing the message.
     */
    private long insertUser(final ChatUserInfoBean resultBean) {
        DBManager dbManager = DBManager.getInstance(MainActivity.this);
        UserInfoDBBean model = new UserInfoDBBean();
        model.setId(resultBean.getData().getId());
        model.setAccount(resultBean.getData().getAccount());
        model.setImId(resultBean.getData().getImId());
        model.setAppid(resultBean.getData().getAppid());
        model.setAuthState(resultBean.getData().getAuthState());
        model.setAreaId(resultBean.getData().getAreaId());
        model.setCityId(resultBean.getData().getCityId());
        // Both timestamps are parsed with the "yyyy-MM-dd HH:mm:ss" pattern, e.g. "2000-01-02
        // 03:04:05".
        model.setCreateTime(UtilityTool.getDefineTimeLong(resultBean.getData().getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        model.setProId(resultBean.getData().getProId());
        // The single name field fills both nickName and fullName, so receiveOneMsg builds titles
        // like "Li（Li）" for users inserted here.
        model.setNickName(resultBean.getData().getName());
        model.setFullName(resultBean.getData().getName());
        model.setHeadImg(resultBean.getData().getAvatar());
        model.setLastLoginTime(UtilityTool.getDefineTimeLong(resultBean.getData().getLastLoginTime(), "yyyy-MM-dd HH:mm:ss"));
        // Only the exact string "ENABLE" gives 1; any other value, or null, gives 0.
        model.setStatus("ENABLE".equals(resultBean.getData().getStatus()) ? 1 : 0);
        model.setType(resultBean.getData().getType());
        model.setPlatform(resultBean.getData().getPlatform());
        // Company and department are set only when the response includes those objects; otherwise
        // the fields stay unset.
        if (resultBean.getData().getOrg() != null) {
            model.setCompany(resultBean.getData().getOrg().getName());
        }
        if (resultBean.getData().getDept() != null) {
            model.setDept(resultBean.getData().getDept().getName());
        }
        return dbManager.insertUser(model);
    }


    /**
     * 注册消息接收广播
     */
    public void registerMessageReceiver() {
        // Registration goes through LocalBroadcastManager, so only broadcasts sent within this
        // process reach the receiver; onDestroy unregisters it from the same manager.
        mMessageReceiver = new MessageReceiver();
        IntentFilter intentFilter = new IntentFilter();
        //优先级设置为1000
        intentFilter.setPriority(1000);
        //监听最新消息
        intentFilter.addAction("MESSAGE_UPDATE_LATESTMSGNUMS");
        intentFilter.addAction("MESSAGE_UPDATE_OFFLINE");
        intentFilter.addAction("MESSAGE_UPDATE_PUSHTAGS");
        intentFilter.addAction("MESSAGE_STARTSHOT");
        intentFilter.addAction("MESSAGE_STOPSHOT");
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Both receivers are removed before super.onDestroy(); innerReceiver assumes initData
        // registered it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        unregisterReceiver(innerReceiver);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 17 matches the request from CameraQuanxian; only the first result, which belongs to
        // the camera permission, decides between logging and the tip dialog.
        if (requestCode == 17) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//用户选择了允许权限请求
                UtilityTool.Logcat("写Result权限被允许" + grantResults[0]);
            } else {//用户拒绝了权限请求
                UtilityTool.Logcat("写Result权限被拒绝");
                onNotShowRequestPermission(17);
            }
        }
    }

    protected void onNotShowRequestPermission(int whatPermission) {
        // Only code 17 is handled; any other code shows nothing.
        if (whatPermission == 17) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, whatPermission);
        }
    }

    private void setTipDialog(final Dialog dialog, int request) {
        TextView tip = (TextView) dialog.findViewById(R.id.Tipdes);
        if (request == 17) {
            // The text names the app from R.string.app_name and directs the user to enable the
            // camera permission by hand.
            tip.setText("请前往——设置>>更多应用>>已下载>>" + getResources().getString(R.string.app_name) + ">>权限管理，开启App的相机权限");
        }
    }

    /**
     * Hook called from onConversationChanged, onNewConversation and onSyncServerFinish; it has an
     * empty body here.
     */
    public void onGetConversation() {
    }

    public void onGetConversation(View v) {
    }

    /**
     * This and the remaining friendship, blacklist, group and receipt callbacks have empty bodies,
     * so those IM SDK events change nothing in this activity.
     */
    @Override
    public void onFriendApplicationAdded(FriendApplicationInfo friendApplicationInfo) {
    }

    @Override
    public void onFriendApplicationDeleted(FriendApplicationInfo friendApplicationInfo) {
    }

    @Override
    public void onFriendApplicationAccepted(FriendApplicationInfo friendApplicationInfo) {
    }

    @Override
    public void onFriendApplicationRejected(FriendApplicationInfo friendApplicationInfo) {
    }

    @Override
    public void onFriendAdded(FriendInfo friendInfo) {
    }

    @Override
    public void onFriendDeleted(FriendInfo friendInfo) {
    }

    @Override
    public void onFriendInfoChanged(FriendInfo friendInfo) {
    }

    @Override
    public void onBlacklistAdded(BlacklistInfo blacklistInfo) {
    }

    @Override
    public void onBlacklistDeleted(BlacklistInfo blacklistInfo) {
    }

    @Override
    public void onGroupApplicationAdded(GroupApplicationInfo groupApplicationInfo) {
    }

    @Override
    public void onGroupApplicationDeleted(GroupApplicationInfo groupApplicationInfo) {
    }

    @Override
    public void onGroupApplicationAccepted(GroupApplicationInfo groupApplicationInfo) {
    }

    @Override
    public void onGroupApplicationRejected(GroupApplicationInfo groupApplicationInfo) {
    }

    @Override
    public void onGroupInfoChanged(GroupInfo groupInfo) {
    }

    @Override
    public void onGroupMemberAdded(GroupMembersInfo groupInfo) {
    }

    @Override
    public void onGroupMemberDeleted(GroupMembersInfo groupMembersInfo) {
    }

    @Override
    public void onGroupMemberInfoChanged(GroupMembersInfo groupMembersInfo) {
    }

    @Override
    public void onJoinedGroupAdded(GroupInfo groupInfo) {
    }

    @Override
    public void onJoinedGroupDeleted(GroupInfo groupInfo) {
    }

    @Override
    public void onRecvGroupMessageReadReceipt(List<ReadReceiptInfo> list) {
    }

    @Override
    public void onRecvMessageRevokedV2(RevokedInfo revokedInfo) {
    }
}
