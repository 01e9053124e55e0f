/*
 * Hosts the app's five-tab main screen and, beside it, receives instant-messaging events and
 * offline messages and writes them to the local database. initView sets up the push, image,
 * web-core and update-check SDKs before the layout exists, then wires each tab layout to showTab,
 * which hands the matching child activity to the inherited showTab(id, class). OpenIM connection,
 * message and conversation callbacks arrive on this class and are forwarded as local broadcasts.
 * Offline messages follow the path getOfflineMsg → insertLatestMessage and getUserInfoByImId →
 * insertUser → receiveOneMsg, through DBManager rows. Every path that reads loginbean needs
 * initView to have loaded it first.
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
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.hm.mylibrary.EncryptUtils;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.dao.LatestMessage;
import com.hm.ztiancloud.dao.MessageBean;
import com.hm.ztiancloud.dao.UserInfoDBBean;
import com.hm.ztiancloud.domains.AdminCLoudToken;
import com.hm.ztiancloud.domains.BaseMessageBean;
import com.hm.ztiancloud.domains.BoatPortListBean;
import com.hm.ztiancloud.domains.ChatUserInfoBean;
import com.hm.ztiancloud.domains.GroupCreateMessageBean;
import com.hm.ztiancloud.domains.IMTokenParserBean;
import com.hm.ztiancloud.domains.OfflineMsgParserBean;
import com.hm.ztiancloud.domains.OfflineUserBeanByImIdParser;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.DBManager;
import com.hm.ztiancloud.utils.DialogUtil;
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

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Tab host and listener for OpenIM connection, user, message, conversation, friendship and group
 * callbacks; the SDK calls these methods directly on this activity.
 */
public class ServerMainActivity extends ElementTabActivity implements OnConnListener, OnUserListener,
        OnAdvanceMsgListener, OnConversationListener, OnFriendshipListener, OnGroupListener {

    /**
     * Each tab layout registers this activity as its click listener in initView, so the clicked
     * view's id is the tab id that showTab(int) switches on.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId(); //获得资源ID
        showTab(id);
    }

    /**
     * Taken from the launching Intent's "KEY_NAME" extra in initData and passed unchanged to the
     * fourth tab under the same key; null when the extra is absent.
     */
    private String role;
    /**
     * Static pointer to the running activity: set in initView and cleared in back() on exit, so
     * getInstance returns null before initView and after that exit.
     */
    private static ServerMainActivity instance;

    public static ServerMainActivity getInstance() {
        return instance;
    }

    private static final String TAG = ServerMainActivity.class.getName();
    /**
     * Both addresses are read from string resources when the class first loads, so
     * App.getContext() must already return a live context by then.
     */
    static final String IP_API = App.getContext().getResources().getString(R.string.host_test_openIm_api_ip);
    static final String IP_WS = App.getContext().getResources().getString(R.string.host_test_openIm_ws_ip);
    private LinearLayout tab_zero, stationTab, planTab, forthTab, lineTab, tabbarlay;
    private TextView msgNums;
    /**
     * Registered in initData for ACTION_CLOSE_SYSTEM_DIALOGS and unregistered in onDestroy.
     */
    private RecentlyReceiver innerReceiver;
    /**
     * Loaded in initView; getUserMsg, insertLatestMessage, receiveOneMsg, getUserInfoByImId,
     * getOfflineMsg and onRecvNewMessage all dereference it.
     */
    private AdminCLoudToken loginbean;

    @Override
    protected void changeTabUI(int id, boolean isSelected) {
        View view = findViewById(id);
        view.setSelected(isSelected);
    }

    /**
     * 强制返回到首页
     */
    public void backToMainTab() {
        // isleft becomes false when leaving a higher tab (from tab 3 to tab 0, for example) and
        // true when already on tab 0. Unlike showTab(int), no currentTabId check guards this, so
        // tab 0 is shown again even when it is already selected.
        if (currenttab > 0) {
            isleft = false;
        } else {
            isleft = true;
        }
        currenttab = 0;
        showTab(R.id.main_tab_zero, TabFirstServerWokerActivity.class);
    }

    @Override
    protected void initData() {
        // The server call needs the logged-in user id, so it is skipped while loginbean is still
        // null.
        if (loginbean != null) {
            getUserMsg();
        }

        //设置别名
        String ALIAS = UtilityTool.getDeviceId().replace("-", "");
        PushSetUtil util = new PushSetUtil(App.getContext());
        UtilityTool.Logcat("设置别名:" + ALIAS);
        // Sets only an alias (tags are null) for this device with the push service.
        util.setTagAliasAction(null, ALIAS, PushSetUtil.ACTION_SET, true);
        innerReceiver = new RecentlyReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(innerReceiver, filter);
        role = getIntent().getStringExtra("KEY_NAME");

    }

    /**
     * Posts the user id, the stripped device id as imId and platform 2, with the response parsed
     * as BoatPortListBean; the callback ignores the result.
     */
    private void getUserMsg() {
        LinkedHashMap<String, Object> hashmap = new LinkedHashMap<String, Object>();
        hashmap.put("userId", loginbean.getUserId());
        hashmap.put("imId", UtilityTool.getDeviceId().replace("-", ""));
        hashmap.put("platform", 2);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(hashmap);
        requestBean.setParseClass(BoatPortListBean.class);
        ServerUtil.getUserMsg(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int taskId, final Object paramObject) {
            }
        });
    }

    /**
     * Asks for storage and phone-state permissions; the answer comes back to
     * onRequestPermissionsResult under request code 17.
     */
    private void quanxian() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permission = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
            };
            // All three permissions are requested together only when each of the three is still
            // ungranted.
            if (checkSelfPermission(permission[0]) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(permission[1]) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(permission[2]) != PackageManager.PERMISSION_GRANTED) {  //有新增权限开启，否则不开启
                requestPermissions(permission, 17);
            } else {
                if (checkSelfPermission(permission[0]) == PackageManager.PERMISSION_DENIED) {
                    onNotShowRequestPermission(17);
                } else if (checkSelfPermission(permission[0]) == PackageManager.PERMISSION_DENIED) {
                    onNotShowRequestPermission(19);
                }
            }
        }
    }

    private void initSdk() {


        // -1 is the default returned when the key was never stored; the encryption context, image
        // loader, push service and X5 environment are set up only when a value exists.
        int num = UtilityTool.getIntFromMainSP(App.getContext(), "ZTYSYSZC", -1);

        if (num != -1) {
            // Must run before EncryptUtils.Base64DecodeToString is used in getOfflineMsg and
            // onRecvNewMessage.
            EncryptUtils.initContext(getApplicationContext());

            // 加载图片的库配置
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                    .threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                    .discCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO).memoryCache(new WeakMemoryCache()).build();
            ImageLoader.getInstance().init(config);

            JPushInterface.setDebugMode(true);
            JPushInterface.init(this);

        }

        // 非点击下载
        QbSdk.setDownloadWithoutWifi(true);

        // 在调用TBS初始化、创建WebView之前进行如下配置
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {

            }

            @Override
            public void onInstallFinish(int i) {

            }

            @Override
            public void onDownloadProgress(int i) {
                Log.i(TAG, "Core Downloading: " + i);
            }
        });

        if (num != -1) {
            QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean b) {

                }

                @Override
                public void onCoreInitFinished() {

                }
            });
        }
        // The Pgyer SDK is initialised here, before checkVersionUpdate, and unlike the blocks
        // above it runs whether or not the stored value exists.
        new PgyerSDKManager.Init().setContext(App.getContext()).start();

        //检查更新
        PgyerSDKManager.checkVersionUpdate(ServerMainActivity.this, new CheckoutCallBack() {

            @Override
            public void onNonentityVersionExist(String message) {
                //你已经是最新版本了

            }

            // The dialog is shown first so that setDialogVersionClick can find its child views.
            @Override
            public void onNewVersionExist(final CheckSoftModel model) {
                //检测到新版本，弹出更新提示框
                final Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(ServerMainActivity.this, R.layout.version_dialog);
                dialog.show();
                setDialogVersionClick(dialog, model);
            }

            /**
             * 设置版本信息弹窗监听事件
             */
            private void setDialogVersionClick(final Dialog dialog, final CheckSoftModel model) {
                // Neither Back nor a touch outside closes the dialog, so it only closes through
                // its buttons.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                TextView versioninfoTextView = (TextView) dialog.findViewById(R.id.versioninfo);
                TextView content = (TextView) dialog.findViewById(R.id.content);
                Button OkBtn = (Button) dialog.findViewById(R.id.OkBtn);
                Button cancel_action = (Button) dialog.findViewById(R.id.cancel_action);

                versioninfoTextView.setText("最新版本号：" + model.buildVersion);
                content.setText(model.buildUpdateDescription);


                // On a forced update the dismiss button is hidden, leaving cancel_action (which
                // starts the download) as the only way forward; its visibility is then whatever
                // the layout gives it.
                if (model.needForceUpdate) {
                    OkBtn.setVisibility(View.GONE);

                } else {
                    OkBtn.setVisibility(View.VISIBLE);
                    cancel_action.setVisibility(View.VISIBLE);
                }
                OkBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }


                });

                cancel_action.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // cancel_action downloads from model.downloadURL and leaves the dialog
                        // open.
                        new DialogUtil().download(ServerMainActivity.this, model.downloadURL);
                    }
                });
            }

            @Override
            public void onFail(String message) {
                //检测失败
            }
        });
    }

    @Override
    protected void initView() {
        // initSdk runs before setContentView, so the SDKs are ready before any tab activity is
        // created.
        initSdk();
        setContentView(R.layout.activity_main);
        // Registered before any tab is shown, so the local broadcasts that tabs send reach
        // MessageReceiver from the start.
        registerMessageReceiver();
        instance = this;
        tabbarlay = (LinearLayout) findViewById(R.id.tabbarlay);
        contentLayout = (LinearLayout) findViewById(R.id.main_content_layout);
        tab_zero = (LinearLayout) findViewById(R.id.main_tab_zero);
        lineTab = (LinearLayout) findViewById(R.id.main_tab_line);
        stationTab = (LinearLayout) findViewById(R.id.main_tab_station);
        planTab = (LinearLayout) findViewById(R.id.main_tab_plan);
        forthTab = (LinearLayout) findViewById(R.id.main_tab_forth);
        msgNums = (TextView) findViewById(R.id.msgNums);


        tab_zero.setOnClickListener(this);
        lineTab.setOnClickListener(this);
        stationTab.setOnClickListener(this);
        planTab.setOnClickListener(this);
        forthTab.setOnClickListener(this);

        // Loaded after the listeners are wired but before the first tab is shown.
        loginbean = UtilityTool.getAdminCLoudLoginParserBean();

        // currentTabId starts different from main_tab_zero, so this call goes through the tab 0
        // case of showTab.
        showTab(R.id.main_tab_zero);

        // When notifications are off for this app, a dialog offers the way to system settings.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(this, R.layout.reldialog);
            dialog.show();
            setDialogClick(dialog, "检测到您的应用未打开通知提醒");
        }


    }


    /**
     * The same reldialog layout serves two prompts; which settings screen the OK button opens
     * depends on the message text passed in, so callers must pass that exact string.
     */
    private void setDialogClick(final Dialog dialog, final String temp) {
        Button cancle = (Button) dialog.findViewById(R.id.cancel_action);
        Button ok = (Button) dialog.findViewById(R.id.OkBtn);
        TextView textView = (TextView) dialog.findViewById(R.id.content);
        ok.setText("去设置");
        textView.setText(temp);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // This prompt opens the app-details page of the system downloads provider instead
                // of this app's notification settings.
                if ("检测到您的系统下载管理程序已关闭，请重新打开".equals(temp)) {
                    Intent intent = new Intent(
                            "android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri
                            .parse("package:" + "com.android.providers.downloads"));
                    startActivity(intent);
                } else {
                    // API 21 and above open the notification settings page with the package and
                    // uid extras; API 19 opens this app's details page; API 20 and anything below
                    // 19 take the last branch, which adds FLAG_ACTIVITY_NEW_TASK.
                    if (Build.VERSION.SDK_INT >= 21) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra("app_package", ServerMainActivity.this.getPackageName());
                        intent.putExtra("app_uid", ServerMainActivity.this.getApplicationInfo().uid);
                        ServerMainActivity.this.startActivity(intent);

                    } else if (Build.VERSION.SDK_INT == 19) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + ServerMainActivity.this.getPackageName()));
                        ServerMainActivity.this.startActivity(intent);

                    } else {

                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", ServerMainActivity.this.getPackageName(), null));
                        ServerMainActivity.this.startActivity(intent);

                    }
                }
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 判断发来的信息 保存到最新消息列表表中
     */
    private void insertLatestMessage(String senduserid, String contect) {
        DBManager dbManager = DBManager.getInstance(ServerMainActivity.this);
        List<LatestMessage> latestmsg = dbManager.queryLatestMessageList(loginbean.getImId(), senduserid);
        LatestMessage msg = new LatestMessage();
        msg.setContent(contect);
        Gson gson = new Gson();
        BaseMessageBean t = gson.fromJson(contect, BaseMessageBean.class);
        msg.setMsgChatId(senduserid);
        msg.setCreatetime(t.getTimestamp());
        msg.setMsgOwnId(loginbean.getImId());
        if (latestmsg.size() == 0) {
            UtilityTool.Logcat("插入一条最新消息");
            dbManager.insertLatestMessage(msg);
        }
    }


    /**
     * Stores one incoming message and keeps the conversation-list row for its sender in step.
     * Status is 1, the chat id and from id are the sender, and the owner and recipient are the
     * logged-in imId. The row is written before MESSAGE_RECEIVED_ACTION is sent, so listeners can
     * load it by fingerprint.
     */
    private void receiveOneMsg(String fingerPrintofprotocal, String senduserid, String message) {
        Gson gson = new Gson();
        DBManager dbManager = DBManager.getInstance(ServerMainActivity.this);
        MessageBean para = new MessageBean();
        para.setFingerPrint(fingerPrintofprotocal);
        para.setStatus(1);
        para.setContent(message);//消息：文本为内容，图片 json
        para.setFromId(senduserid);
        para.setMsgChatId(senduserid);//来自那个会话
        para.setMsgOwnId(loginbean.getImId());//属于哪个用户
        para.setToId(loginbean.getImId());
        // UtilityTool.opentime and showtime are shared static state. The gap is measured against
        // 30*60*1000 = 1,800,000 ms: a message 1,200,000 ms after opentime leaves showtime false
        // and sets no create time; one 1,900,000 ms after resets opentime to now and stamps the
        // message with its timestamp.
        long l = System.currentTimeMillis() - UtilityTool.opentime;
        if (l > 30 * 60 * 1000) {
            UtilityTool.opentime = System.currentTimeMillis();
            UtilityTool.showtime = true;
        } else {
            UtilityTool.showtime = false;
        }

        BaseMessageBean t = gson.fromJson(message, BaseMessageBean.class);
        if (UtilityTool.showtime) {
            para.setCreatetime(t.getTimestamp());
        }
        dbManager.insertMessage(para);
        LocalBroadcastManager.getInstance(ServerMainActivity.this).sendBroadcast(new Intent("MESSAGE_RECEIVED_ACTION").putExtra("KEY_ID", fingerPrintofprotocal));
        // The sender's cached user row, looked up by imId, supplies icon, title and appid; with no
        // row these are not set on the new LatestMessage.
        List<UserInfoDBBean> lis = dbManager.queryUserListbyImid(senduserid);
        LatestMessage msg = new LatestMessage();
        msg.setContent(message);
        String fullName = "";
        if (lis.size() > 0) {
            msg.setIcon(lis.get(0).getHeadImg());
            if (UtilityTool.isNotNull(lis.get(0).getFullName())) {
                // For a new row the full name sits in full-width brackets: nickname "A" with full
                // name "B" gives the title "A（B）", and a blank full name leaves just "A".
                fullName = "（" + lis.get(0).getFullName() + "）";
            }
            msg.setTitle(lis.get(0).getNickName() + fullName);
            msg.setAppid(lis.get(0).getAppid());
        }
        msg.setMsgChatId(senduserid);
        msg.setCreatetime(t.getTimestamp());
        // A new conversation row starts with a count of 1.
        msg.setNums(1);
        msg.setMsgOwnId(loginbean.getImId());
        List<LatestMessage> latestmsg = dbManager.queryLatestMessageList(msg.getMsgOwnId(), msg.getMsgChatId());
        if (latestmsg.size() == 0) {
            UtilityTool.Logcat("插入一条最新消息");
            dbManager.insertLatestMessage(msg);
        } else {
            UtilityTool.Logcat("更新一条最新消息");
            // The sender's details come from the user row for senduserid when there is one; a
            // sender whose lookup failed leaves the row's details as they are.
            if (lis.size() > 0) {
                latestmsg.get(0).setIcon(lis.get(0).getHeadImg());
                if (UtilityTool.isNotNull(lis.get(0).getFullName())) {
                    // Rows that already exist get ASCII brackets instead, so the same user becomes
                    // "A(B)".
                    fullName = "(" + lis.get(0).getFullName() + ")";
                }
                latestmsg.get(0).setTitle(lis.get(0).getNickName() + fullName);
                latestmsg.get(0).setAppid(lis.get(0).getAppid());
            }
            latestmsg.get(0).setContent(message);
            latestmsg.get(0).setCreatetime(t.getTimestamp());
            // Each further message adds one to the stored count: 3 becomes 4. After
            // insertLatestMessage has just created the row, this adds one to whatever count that
            // row holds.
            latestmsg.get(0).setNums(latestmsg.get(0).getNums() + 1);
            dbManager.updateLatestMessage(latestmsg.get(0));
        }
        // Sent after the database write so listeners see the updated list and count when they
        // reload.
        LocalBroadcastManager.getInstance(ServerMainActivity.this).sendBroadcast(new Intent("MESSAGE_UPDATE_RECEIVED_ACTION"));
        LocalBroadcastManager.getInstance(ServerMainActivity.this).sendBroadcast(new Intent("MESSAGE_UPDATE_LATESTMSGNUMS"));
    }

    /**
     * A tap on the tab already shown does nothing. Tabs are indexed 0 to 4 in the order zero,
     * line, station, plan, forth; isleft is true when the target index is at or above currenttab.
     * Example: on tab 3, tapping station (index 2) sets isleft false and currenttab 2.
     */
    @Override
    public void showTab(int id) {
        if (id != currentTabId) {
            switch (id) {
                case R.id.main_tab_zero:
                    if (currenttab > 0) {
                        isleft = false;
                    } else {
                        isleft = true;
                    }
                    currenttab = 0;
                    showTab(R.id.main_tab_zero, TabFirstServerWokerActivity.class);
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
                    showTab(id, TabServerTwoActivity.class);
                    break;
                case R.id.main_tab_plan:
                    if (currenttab > 3) {
                        isleft = false;
                    } else {
                        isleft = true;
                    }
                    currenttab = 3;
                    showTab(id, TabServerThreeActivity.class);
                    break;
                case R.id.main_tab_forth:
                    if (currenttab > 4) {
                        isleft = false;
                    } else {
                        isleft = true;
                    }
                    currenttab = 4;
                    // Only the fourth tab receives an extra: the role under "KEY_NAME".
                    showTab(id, TabAdminFourActivity.class, "KEY_NAME", role);
                    break;

            }
        }
    }

    @Override
    public void back() {
        if (currentTabId != R.id.main_tab_zero) {
            backToMainTab();
        } else {
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
                // Saves opentime as a string under "SP_MAIN_OPENTIME" on each first press, so the
                // 30-minute window in receiveOneMsg can be read back later.
                UtilityTool.saveStringToMainSP(this, "SP_MAIN_OPENTIME", UtilityTool.opentime + "");

            } else {
                getInstance().finish();
                // The process is killed 200 ms after finish() through a Handler on the calling
                // thread's looper; instance is cleared straight away, before that delay runs.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        System.exit(0);
                    }
                }, 200);
                instance = null;
            }
        }
    }

    /**
     * Fetches the sender's profile before storing a message. id and senduserid receive the same
     * sender value from getOfflineMsg. The token is the device id, or the constant fallback when
     * reading it throws.
     */
    private void getUserInfoByImId(final String id, String appip, final String receivemsg, final String senduserid, final String finger) {
        LinkedHashMap<String, Object> hashmap = new LinkedHashMap<String, Object>();
        hashmap.put("imId", id);
        hashmap.put("appid", appip);
        hashmap.put("userId", loginbean.getUserId());
        try {
            hashmap.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            hashmap.put("token", "android_monitor");
        }

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(hashmap);
        requestBean.setParseClass(ChatUserInfoBean.class);
        ServerUtil.getUserInfoByImId(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int taskId, final Object paramObject) {
                ChatUserInfoBean bean = (ChatUserInfoBean) paramObject;
                // Anything other than code "0000" with data stores the message without the sender's
                // details.
                if (bean == null || !"0000".equals(bean.getCode()) || bean.getData() == null) {
                    receiveOneMsg(finger, senduserid, receivemsg);
                    return;
                }
                // The cache is looked up by the server user id from the response, while
                // receiveOneMsg looks users up by imId.
                List<UserInfoDBBean> lis = DBManager.getInstance(ServerMainActivity.this).queryUserList(bean.getData().getId());
                if (lis.size() == 0) {
                    long num = insertUser(bean);
                    // When insertUser returns 0 or less, receiveOneMsg is not called and this
                    // message is not stored.
                    if (num > 0) {
                        receiveOneMsg(finger, senduserid, receivemsg);
                    }
                } else {
                    // 处理消息接收
                    receiveOneMsg(finger, senduserid, receivemsg);
                }


            }
        });
    }

    /**
     * Copies the profile into a UserInfoDBBean and returns DBManager's insert result, which the
     * caller treats as success only when above 0. The server "name" fills both nickname and full
     * name, so receiveOneMsg later builds a title such as "Li（Li）". Both times are parsed with the
     * pattern "yyyy-MM-dd HH:mm:ss"; status is 1 only for exactly "ENABLE" and 0 otherwise;
     * company and dept are set only when org or dept is present.
     */
    private long insertUser(ChatUserInfoBean bean) {
        DBManager dbManager = DBManager.getInstance(ServerMainActivity.this);
        UserInfoDBBean userInfo = new UserInfoDBBean();
        userInfo.setId(bean.getData().getId());
        userInfo.setAccount(bean.getData().getAccount());
        userInfo.setImId(bean.getData().getImId());
        userInfo.setAppid(bean.getData().getAppid());
        userInfo.setAuthState(bean.getData().getAuthState());
        userInfo.setAreaId(bean.getData().getAreaId());
        userInfo.setCityId(bean.getData().getCityId());
        userInfo.setCreateTime(UtilityTool.getDefineTimeLong(bean.getData().getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        userInfo.setProId(bean.getData().getProId());
        userInfo.setNickName(bean.getData().getName());
        userInfo.setFullName(bean.getData().getName());
        userInfo.setHeadImg(bean.getData().getAvatar());
        userInfo.setLastLoginTime(UtilityTool.getDefineTimeLong(bean.getData().getLastLoginTime(), "yyyy-MM-dd HH:mm:ss"));
        userInfo.setStatus("ENABLE".equals(bean.getData().getStatus()) ? 1 : 0);
        userInfo.setType(bean.getData().getType());
        userInfo.setPlatform(bean.getData().getPlatform());
        if (bean.getData().getOrg() != null) {
            userInfo.setCompany(bean.getData().getOrg().getName());
        }
        if (bean.getData().getDept() != null) {
            userInfo.setDept(bean.getData().getDept().getName());
        }
        long num = dbManager.insertUser(userInfo);
        return num;
    }

    /**
     * Registers the receiver through LocalBroadcastManager, so only broadcasts sent inside this
     * app reach it; onDestroy removes it.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("MESSAGE_UPDATE_LATESTMSGNUMS");
        filter.addAction("MESSAGE_UPDATE_OFFLINE");
        filter.addAction("MESSAGE_UPDATE_PUSHTAGS");
        filter.addAction("MESSAGE_STARTSHOT");
        filter.addAction("MESSAGE_STOPSHOT");
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Compares the action against the five registered names; any exception inside, including a
     * null action, is caught and dropped so the receiver cannot crash the activity.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("MESSAGE_UPDATE_LATESTMSGNUMS")) {

                } else if (intent.getAction().equals("MESSAGE_UPDATE_OFFLINE")) {

                } else if (intent.getAction().equals("MESSAGE_UPDATE_PUSHTAGS")) {

                } else if (intent.getAction().equals("MESSAGE_STARTSHOT")) {

                } else if (intent.getAction().equals("MESSAGE_STOPSHOT")) {

                }
            } catch (Exception e) {

            }

        }
    }

    private MessageReceiver mMessageReceiver;

    /**
     * Both receivers are removed before super.onDestroy(). innerReceiver must have been registered
     * by initData, because unregistering a receiver that was never registered throws.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        unregisterReceiver(innerReceiver);
        super.onDestroy();
    }


    /**
     * 获取离线用户
     */
    private void GetOfflineUserInfoByImId(String id) {
        LinkedHashMap<String, Object> hashmap = new LinkedHashMap<String, Object>();
        hashmap.put("imId", id);
        hashmap.put("appid", "zt-cloud");
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(hashmap);
        requestBean.setParseClass(OfflineUserBeanByImIdParser.class);
        ServerUtil.GetOfflineUserInfoByImId(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int taskId, final Object paramObject) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (paramObject == null) return;
                                OfflineUserBeanByImIdParser bean = (OfflineUserBeanByImIdParser) paramObject;
                                if (bean.getData() == null) return;
                                for (int i = 0; i < bean.getData().size(); i++) {
                                    synchronized (bean.getData().get(i)) {
                                        getOfflineMsg(bean.getData().get(i).getSender());

                                    }
                                }
                            }
                        }, 1000);

                    }
                });
            }
        });
    }

    /**
     * Fetches one sender's offline messages in batches on the main thread. Each request carries
     * UtilityTool.fps, the fingerprints already handled. A "0000" reply clears that list, and then
     * the fingerprints of the new batch are added. While messages keep arriving the method calls
     * itself for the next batch; an empty batch ends the chain. Trace: a batch a, b, c gives fps
     * [a, b, c] and another request; its "0000" reply clears fps, and if that reply has no
     * messages, no further request is made.
     */
    private void getOfflineMsg(final String senduserId) {
        LinkedHashMap<String, Object> hashmap = new LinkedHashMap<String, Object>();
        hashmap.put("imId", loginbean.getImId());
        hashmap.put("sender", senduserId);
        hashmap.put("fps", UtilityTool.fps);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(hashmap);
        requestBean.setParseClass(OfflineMsgParserBean.class);
        ServerUtil.GetOfflineMsgByImId(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int taskId, final Object paramObject) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        OfflineMsgParserBean bean = (OfflineMsgParserBean) paramObject;
                        if (bean != null && bean.getCode().equals("0000")) {
                            if (UtilityTool.fps.size() > 0) {
                                UtilityTool.fps.clear();
                            }
                        }
                        if (bean != null && bean.getData() != null) {
                            // Messages are sorted by ascending id, so older ones are stored and
                            // counted first.
                            Collections.sort(bean.getData(), new Comparator<OfflineMsgParserBean.OfflineMsgParserDataBean>() {
                                @Override
                                public int compare(OfflineMsgParserBean.OfflineMsgParserDataBean arg0, OfflineMsgParserBean.OfflineMsgParserDataBean arg1) {
                                    return arg0.getId() > arg1.getId() ? 1 : -1;
                                }
                            });
                        }
                        if (bean != null) {
                            if (bean.getData() != null) {
                                if (bean.getData().size() > 0) {
                                    for (OfflineMsgParserBean.OfflineMsgParserDataBean tt : bean.getData()) {
                                        if (!UtilityTool.fps.contains(tt.getFp())) {
                                            UtilityTool.fps.add(tt.getFp());
                                        }
                                        DBManager.getInstance(ServerMainActivity.this);
                                        // The message body arrives Base64-encoded; the decoded
                                        // text is what is stored and parsed as BaseMessageBean
                                        // downstream.
                                        String content = EncryptUtils.Base64DecodeToString(tt.getMsg());
                                        UtilityTool.Logcat("收到离线消息内容" + content);
                                        // Creates the conversation row if needed before the
                                        // profile request; the message itself is stored only
                                        // later, in getUserInfoByImId's callback.
                                        insertLatestMessage(tt.getSender(), content);
                                        getUserInfoByImId(tt.getSender(), tt.getFromAppid(), content, tt.getSender(), tt.getFp());
                                    }
                                    if (UtilityTool.fps.size() > 0) {
                                        getOfflineMsg(senduserId);
                                    }

                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Grant results are read by position in the array passed to requestPermissions: index 0 is
     * write storage, 1 is read storage and 2 is phone state. Each denial shows a tip with code 17,
     * 18 or 19 in that order, so up to three dialogs can appear.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 17) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                UtilityTool.Logcat("写Result权限被允许" + grantResults[0]);
            } else {
                UtilityTool.Logcat("写Result权限被拒绝");
                onNotShowRequestPermission(17);
            }
            if ((grantResults.length > 0) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                UtilityTool.Logcat("读Result权限被允许" + grantResults[1]);
            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(18);
            }
            if ((grantResults.length > 0) && (grantResults[2] == PackageManager.PERMISSION_GRANTED)) {
                UtilityTool.Logcat("读Result权限被允许" + grantResults[2]);
            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(19);
            }
        }
    }

    /**
     * 不再显示的情况
     */
    protected void onNotShowRequestPermission(int code) {
        if (code == 17) {
            final Dialog dialog = DialogUtil.showSelfDefineViewDialog(ServerMainActivity.this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, code);
        } else if (code == 18) {
            final Dialog dialog = DialogUtil.showSelfDefineViewDialog(ServerMainActivity.this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, code);
        } else if (code == 19) {
            final Dialog dialog = DialogUtil.showSelfDefineViewDialog(ServerMainActivity.this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, code);
        }
    }

    /**
     * Codes 17 and 18 both point to the storage permission; 19 points to the phone-information
     * permission.
     */
    private void setTipDialog(final Dialog dialog, int code) {
        TextView tipdes = (TextView) dialog.findViewById(R.id.Tipdes);
        if (code == 17) {
            tipdes.setText("请前往——设置>>更多应用>>已下载>>示例应用>>权限管理，开启App的读写手机存储权限");
        } else if (code == 18) {
            tipdes.setText("请前往——设置>>更多应用>>已下载>>示例应用>>权限管理，开启App的读写手机存储权限");
        } else if (code == 19) {
            tipdes.setText("请前往——设置>>更多应用>>已下载>>示例应用>>权限管理，开启读取手机信息权限");
        }
    }

    @Override
    public void onConnectFailed(long l, String s) {
        System.out.println("=======onConnectFailed=================" + s);
        LocalBroadcastManager.getInstance(ServerMainActivity.this).sendBroadcast(new Intent("CHAT_CONNECT_ACTION").putExtra("KEY_TYPE", 0));
    }

    @Override
    public void onConnectSuccess() {
        System.out.println("===========onConnectSuccess=============");
        LocalBroadcastManager.getInstance(ServerMainActivity.this).sendBroadcast(new Intent("CHAT_CONNECT_ACTION").putExtra("KEY_TYPE", 1));
        // After a successful connection the conversation refresh hook runs.
        onGetConversation();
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

    /**
     * Turns an SDK message into a MessageBean and sends it as JSON in the KEY_VALUE extra, without
     * writing it to the database. receiveOneMsg sends KEY_ID on the same action, so listeners must
     * check which extra is present.
     */
    @Override
    public void onRecvNewMessage(Message msg) {
        System.out.println("=========onRecvNewMessage===============");

        String content = "";
        try {
            Gson gson = new Gson();
            // When the content parses as GroupCreateMessageBean with non-blank default tips, the
            // tips become the text. Content that is not a JSON object, such as plain text, makes
            // Gson throw, and the catch then Base64-decodes it. JSON without tips leaves the text
            // as "".
            GroupCreateMessageBean bean = gson.fromJson(msg.getContent(), GroupCreateMessageBean.class);
            if (bean != null) {
                if (UtilityTool.isNotNull(bean.getDefaultTips())) {
                    content = bean.getDefaultTips();
                }
            }
        } catch (Exception e) {
            content = EncryptUtils.Base64DecodeToString(msg.getContent());
        }
        MessageBean messageBean = new MessageBean();
        messageBean.setFingerPrint(msg.getClientMsgID());//msgid
        messageBean.setStatus(msg.getStatus());
        messageBean.setContent(content);//消息：文本为内容，图片 json
        messageBean.setFromId(msg.getSendID());
        // Here the chat id is the receiver id and the owner is the login userId, whereas
        // receiveOneMsg keys rows by sender and imId.
        messageBean.setMsgChatId(msg.getRecvID());//来自那个会话
        messageBean.setMsgOwnId(loginbean.getUserId());//属于哪个用户
        messageBean.setToId(msg.getRecvID());
        Gson gson = new Gson();
        String json = gson.toJson(messageBean);
        LocalBroadcastManager.getInstance(ServerMainActivity.this).sendBroadcast(new Intent("MESSAGE_RECEIVED_ACTION").putExtra("KEY_VALUE", json));
    }

    @Override
    public void onRecvC2CReadReceipt(List<ReadReceiptInfo> list) {
        System.out.println("========onRecvC2CReadReceipt================");
    }

    @Override
    public void onRecvMessageRevoked(String s) {
        System.out.println("=======onRecvMessageRevoked=================");
    }

    @Override
    public void onConversationChanged(List<ConversationInfo> conversationList) {
        System.out.println("========onConversationChanged================");
        onGetConversation();
        LocalBroadcastManager.getInstance(ServerMainActivity.this).sendBroadcast(new Intent("MESSAGE_UPDATE_RECEIVED_ACTION"));
    }

    @Override
    public void onNewConversation(List<ConversationInfo> conversationList) {
        System.out.println("==========onNewConversation==============");
        onGetConversation();
        LocalBroadcastManager.getInstance(ServerMainActivity.this).sendBroadcast(new Intent("MESSAGE_UPDATE_RECEIVED_ACTION"));
    }

    @Override
    public void onSyncServerFailed() {
        System.out.println("========onSyncServerFailed================");
    }

    @Override
    public void onSyncServerFinish() {
        System.out.println("=========onSyncServerFinish===============");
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
     * Requests an IM token for the account on platform 2. One second after the reply, on the main
     * thread, a numeric code 200 with data saves the token and user id to shared preferences
     * before onLogin runs, so onLogin can read them. Note the code here is a number, while other
     * replies use the string "0000".
     */
    private void getServerIMToken(String account, String userId, String name) {
        LinkedHashMap<String, Object> hashmap = new LinkedHashMap<String, Object>();
        hashmap.put("account", account);
        hashmap.put("platform", 2);
        hashmap.put("userId", userId);
        hashmap.put("name", name);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(hashmap);
        requestBean.setParseClass(IMTokenParserBean.class);
        ServerUtil.getServerIMToken(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int taskId, final Object paramObject) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                IMTokenParserBean data = (IMTokenParserBean) paramObject;
                                if (data != null && data.getCode() == 200) {
                                    if (data.getData() != null) {
                                        UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_IMTOKEN", data.getData().getToken());
                                        UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_USERID", data.getData().getUserID());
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

    /**
     * Friendship, blacklist and group events from the OpenIM SDK reach the handlers below; none of
     * them writes state or sends a broadcast.
     */
    @Override
    public void onBlacklistAdded(BlacklistInfo blacklistInfo) {

    }

    @Override
    public void onBlacklistDeleted(BlacklistInfo blacklistInfo) {

    }

    @Override
    public void onFriendAdded(FriendInfo friendInfo) {

    }

    @Override
    public void onFriendApplicationAccepted(FriendApplicationInfo friendApplicationInfo) {

    }

    @Override
    public void onFriendApplicationAdded(FriendApplicationInfo friendApplicationInfo) {

    }

    @Override
    public void onFriendApplicationDeleted(FriendApplicationInfo friendApplicationInfo) {

    }

    @Override
    public void onFriendApplicationRejected(FriendApplicationInfo friendApplicationInfo) {

    }

    @Override
    public void onFriendDeleted(FriendInfo friendInfo) {

    }

    @Override
    public void onFriendInfoChanged(FriendInfo friendInfo) {

    }

    @Override
    public void onGroupApplicationAccepted(GroupApplicationInfo groupApplicationInfo) {

    }

    @Override
    public void onGroupApplicationAdded(GroupApplicationInfo groupApplicationInfo) {

    }

    @Override
    public void onGroupApplicationDeleted(GroupApplicationInfo groupApplicationInfo) {

    }

    @Override
    public void onGroupApplicationRejected(GroupApplicationInfo groupApplicationInfo) {

    }

    @Override
    public void onGroupInfoChanged(GroupInfo groupInfo) {

    }

    @Override
    public void onGroupMemberAdded(GroupMembersInfo groupMembersInfo) {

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

    /**
     * Called by getServerIMToken only after "SP_MAIN_IMTOKEN" and "SP_MAIN_USERID" have been
     * saved.
     */
    public void onLogin() {
    }

    /**
     * Runs after a successful connection and on every conversation change or new conversation.
     */
    public void onGetConversation() {
    }

    /**
     * Overload with a View parameter, the signature Android requires for a click handler named in
     * an XML layout.
     */
    public void onGetConversation(View view) {

    }


}
