/*
 * Hosts the store-worker main screen on top of ElementTabActivity. initView starts the SDKs,
 * builds the layout, registers a local broadcast receiver and opens the first tab, and initData
 * reads the role that is handed to the fourth tab. Only the first and fourth tabs are visible, and
 * back presses return to the first tab before a two-press exit. Offline chat messages flow from a
 * MESSAGE_UPDATE_OFFLINE broadcast to a sender-list request, then to per-sender message pulls,
 * then to database storage in receiveOneMsg, which broadcasts list updates. The message and
 * offline paths all read the login bean set in initView.
 */
package com.hm.ztiancloud.activitys;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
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
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.OfflineMsgParserBean;
import com.hm.ztiancloud.domains.OfflineUserBeanByImIdParser;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.DBManager;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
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

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Tab container that maps each tab id to an activity class, and keeps a static reference to the
 * running instance that is reachable through getInstance.
 */
public class StoreWorkerMainActivity extends ElementTabActivity {

    /**
     * Log tag used by the X5 download progress listener.
     */
    private static final String TAG = StoreWorkerMainActivity.class.getName();
    /**
     * Assigned in initView; every message insert and offline request reads its IM id, so those
     * paths need it to be non-null.
     */
    private AdminCLoudToken loginbean;
    private LinearLayout tab_zero;
    private LinearLayout lineTab;
    private LinearLayout stationTab;
    private LinearLayout planTab;
    private LinearLayout forthTab;
    private LinearLayout tabbarlay;
    private MessageReceiver mMessageReceiver;
    /**
     * Set in initView and cleared only on the double-press exit in back, so getInstance returns
     * null before the layout is built and after that exit.
     */
    private static StoreWorkerMainActivity instance;
    /**
     * Role string from the launching intent, passed on only to the fourth tab.
     */
    private String role;

    public static StoreWorkerMainActivity getInstance() {
        return instance;
    }

    /**
     * Applies the selected flag directly to the view with this id; tabId must be an id that exists
     * in activity_main.
     */
    @Override
    protected void changeTabUI(final int tabId, final boolean isSelected) {
        findViewById(tabId).setSelected(isSelected);
    }

    /**
     * A tap on the tab already shown does nothing. For a new tab, isleft is set from the previous
     * index and the target index, and then that tab's activity class is opened. isleft is false
     * only when the previous index is larger: going from tab 4 to tab 1 gives 4 > 1, so false,
     * while going from 0 to 4 gives true. Ids outside the five cases are ignored.
     */
    @Override
    public void showTab(final int tabId) {
        if (tabId != currentTabId) {
            switch (tabId) {
                case R.id.main_tab_zero:
                    if (currenttab > 0) {
                        isleft = false;
                    } else {
                        isleft = true;
                    }
                    currenttab = 0;
                    showTab(R.id.main_tab_zero, TabFirstFHWorkerActivity.class);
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
                    showTab(tabId, TabTwoActivity.class);
                    break;
                case R.id.main_tab_plan:
                    if (currenttab > 3) {
                        isleft = false;
                    } else {
                        isleft = true;
                    }
                    currenttab = 3;
                    showTab(tabId, TabThreeActivity.class);
                    break;
                case R.id.main_tab_forth:
                    if (currenttab > 4) {
                        isleft = false;
                    } else {
                        isleft = true;
                    }
                    currenttab = 4;
                    // Only this tab receives an extra: the role under KEY_NAME, which is null if
                    // initData has not yet run.
                    showTab(tabId, TabAdminFourActivity.class, "KEY_NAME", role);
                    break;
            }
        }
    }

    /**
     * Repeats the first case of showTab but skips the currentTabId check, so calling it while tab
     * zero is shown still calls the base showTab again.
     */
    public void backToMainTab() {
        if (currenttab > 0) {
            isleft = false;
        } else {
            isleft = true;
        }
        currenttab = 0;
        showTab(R.id.main_tab_zero, TabFirstFHWorkerActivity.class);
    }

    @Override
    public void back() {

        // From any other tab, the first back press only returns to tab zero.
        if (currentTabId != R.id.main_tab_zero) {
            backToMainTab();
        } else {
            // Two presses within 2000 ms exit. The first press, or any press after a longer gap,
            // shows the prompt and resets exitTime. For example, presses at 10,000 ms and 11,500
            // ms exit, while presses at 10,000 ms and 12,500 ms show the prompt twice.
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
                // Each time the prompt is shown, the current UtilityTool.opentime is saved as a
                // string in the main shared preferences.
                UtilityTool.saveStringToMainSP(this, "SP_MAIN_OPENTIME", UtilityTool.opentime + "");
            } else {

                // Clearing the static reference before finish stops getInstance from returning
                // this finishing activity.
                instance = null;
                finish();
            }
        }


    }

    /**
     * Every click listener set in initView lands here, and the clicked view's id is used as the
     * tab id.
     */
    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        showTab(id);
    }

    @Override
    protected void initData() {
        // The extra may be absent, leaving role null.
        role = getIntent().getStringExtra("KEY_NAME");
        // loginbean is assigned in initView, so getUserMsg runs only if initView has already
        // executed by the time initData is called.
        if (loginbean != null)
            getUserMsg();
    }

    /**
     * Sends the user id, the device id with hyphens removed, and platform 2 to the server. The
     * reply is parsed as BoatPortListBean, and the callback does nothing with it.
     */
    private void getUserMsg() {
        LinkedHashMap paramMap = new LinkedHashMap();
        paramMap.put("userId", UtilityTool.getAdminCLoudLoginParserBean().getUserId());
        paramMap.put("imId", UtilityTool.getDeviceId().replace("-", ""));
        paramMap.put("platform", 2);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(paramMap);
        requestBean.setParseClass(BoatPortListBean.class);
        ServerUtil.getUserMsg(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {

            }
        });
    }

    /**
     * Asks for fine location on API 23 and later. If the permission is missing, a request with
     * code 0 is made and its outcome returns in onRequestPermissionsResult. If it is already
     * granted, the location refresh event is posted after 1500 ms. Below API 23 nothing happens
     * here.
     */
    private void quanxian() {
        if (Build.VERSION.SDK_INT >= 23) {
            String[] ps = {"android.permission.ACCESS_FINE_LOCATION"};
            //判断权限
            if (checkSelfPermission(ps[0]) != PackageManager.PERMISSION_GRANTED) {
                //请求权限（一次请求一个或多个）
                requestPermissions(ps, 0);
            } else {//权限OK，可以进行其它操作
                // new Handler() binds to the calling thread's looper, which is the main thread
                // when this is reached from initView.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBusCarrier eventBusCarrier = new EventBusCarrier("Event_REFRESHBoatLocationUI", null);
                        EventBus.getDefault().post(eventBusCarrier);

                    }
                }, 1500);
            }
        }
    }

    /**
     * The integer stored under ZTYSYSZC gates part of the setup. With the default -1, the
     * encryption helper, image loader, push service and X5 environment are not initialised. The X5
     * download settings, the download listener and the update checker run in either case.
     */
    private void initSdk() {
        int showid = UtilityTool.getIntFromMainSP(App.getContext(), "ZTYSYSZC", -1);
        if (showid != -1) {
            //初始化加密工具

            EncryptUtils.initContext(getApplicationContext());

            //imageload配置
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .discCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .memoryCache(new WeakMemoryCache())
                    .build();
            // The loader config uses MD5-hashed disk cache file names, keeps one size per image in
            // memory, and processes tasks LIFO so the most recently queued image loads first. It
            // also uses a weakly referenced memory cache and threads two below normal priority.
            // ImageLoader must be initialised like this before any display call.
            ImageLoader.getInstance().init(config);
            //极光推送配置
            JPushInterface.setDebugMode(true);        // 设置开启日志
            // Push debug logging is switched on immediately before the push service starts.
            JPushInterface.init(this);
        }
        //非wifi情况下，主动下载x5内核
        QbSdk.setDownloadWithoutWifi(true);
        //监听x5内核下载进度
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
        //x5内核初始化接口
        if (showid != -1) {
            // Runs only when showid is not -1; both callbacks are empty, so nothing waits on the
            // result.
            QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {

                @Override
                public void onCoreInitFinished() {

                }

                @Override
                public void onViewInitFinished(boolean arg0) {

                }
            });
        }
        // The update SDK is started with the application context before checkVersionUpdate is
        // called below.
        PgyerSDKManager.Init pgyerSDKManager = new PgyerSDKManager.Init();
        pgyerSDKManager
                .setContext(App.getContext()).start();
        // Only a new version produces UI; the failure and no-update callbacks are empty.
        PgyerSDKManager.checkVersionUpdate(this, new CheckoutCallBack() {
            @Override
            public void onFail(final String s) {

            }

            @Override
            public void onNewVersionExist(final CheckSoftModel checkSoftModel) {
                Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(StoreWorkerMainActivity.this, R.layout.version_dialog);
                dialog.show();
                setDialogVersionClick(dialog, checkSoftModel);
            }

            @Override
            public void onNonentityVersionExist(final String s) {

            }

            // The dialog cannot be dismissed with back or by tapping outside. When needForceUpdate
            // is set, btn_ok is hidden and cancel_action keeps its layout visibility.
            // cancel_action starts a download of downloadURL and does not dismiss the dialog,
            // while btn_ok only dismisses it.
            private void setDialogVersionClick(final Dialog dialog, final CheckSoftModel checkSoftModel) {

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                TextView version = (TextView) dialog.findViewById(R.id.versioninfo);
                TextView content = (TextView) dialog.findViewById(R.id.content);
                Button btn_ok = (Button) dialog.findViewById(R.id.OkBtn);
                Button cancel_action = (Button) dialog.findViewById(R.id.cancel_action);
                version.setText("最新版本号：" + checkSoftModel.buildVersion);
                content.setText(checkSoftModel.buildUpdateDescription);
                if (checkSoftModel.needForceUpdate) {
                    btn_ok.setVisibility(View.GONE);
                } else {
                    btn_ok.setVisibility(View.VISIBLE);
                    cancel_action.setVisibility(View.VISIBLE);
                }
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        dialog.dismiss();
                    }
                });
                cancel_action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // A fresh DialogUtil instance handles the download of the package at
                        // downloadURL.
                        new DialogUtil().download(StoreWorkerMainActivity.this, checkSoftModel.downloadURL);
                    }
                });

            }
        });
    }

    /**
     * Order matters here. The SDKs start before the layout is set, the findViewById calls only
     * work after setContentView, and loginbean is read before showTab and quanxian run.
     */
    @Override
    protected void initView() {
        //初始化sdk
        initSdk();

        //填充布局
        setContentView(R.layout.activity_main);
        //注册本地消息广播
        registerMessageReceiver();
        //绑定主activity
        instance = this;
        //绑定底部导航栏父布局
        tabbarlay = (LinearLayout) findViewById(R.id.tabbarlay);
        // contentLayout is not declared in this class, so it comes from ElementTabActivity. It is
        // looked up before the first showTab call below.
        contentLayout = (LinearLayout) findViewById(R.id.main_content_layout);
        tab_zero = (LinearLayout) findViewById(R.id.main_tab_zero);
        lineTab = (LinearLayout) findViewById(R.id.main_tab_line);
        stationTab = (LinearLayout) findViewById(R.id.main_tab_station);
        planTab = (LinearLayout) findViewById(R.id.main_tab_plan);
        forthTab = (LinearLayout) findViewById(R.id.main_tab_forth);
        //隐藏不需要的底部导航栏
        lineTab.setVisibility(View.GONE);
        stationTab.setVisibility(View.GONE);
        planTab.setVisibility(View.GONE);
        //绑定监听
        tab_zero.setOnClickListener(this);
        lineTab.setOnClickListener(this);
        stationTab.setOnClickListener(this);
        planTab.setOnClickListener(this);
        forthTab.setOnClickListener(this);
        //获取登录bean
        loginbean = UtilityTool.getAdminCLoudLoginParserBean();
        //初始化App第一个页面
        showTab(R.id.main_tab_zero);
        //检查安卓6.0动态权限
        quanxian();
        //检查是否开启通知栏
        boolean enabled = NotificationManagerCompat.from(StoreWorkerMainActivity.this).areNotificationsEnabled();
        // When the app's notifications are off, a centred dialog offers to open the system
        // settings.
        if (!enabled) {
            Dialog dialog1 = DialogUtil.showSelfDefineViewDialogCenter(this, R.layout.reldialog);
            dialog1.show();
            setDialogClick(dialog1, "检测到您的应用未打开通知提醒");
        }
    }

    /**
     * Fills a reldialog with the tip and relabels the OK button. OK compares the tip text: the
     * download-manager message opens that provider's app-details page, and any other tip opens the
     * notification settings. initView passes the notification tip, so it takes the second route.
     */
    private void setDialogClick(final Dialog dialog, final String tip) {
        Button cancel_action = (Button) dialog.findViewById(R.id.cancel_action);
        Button btn_ok = (Button) dialog.findViewById(R.id.OkBtn);
        TextView content = (TextView) dialog.findViewById(R.id.content);
        btn_ok.setText("去设置");
        content.setText(tip);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                dialog.dismiss();
                if ("检测到您的系统下载管理程序已关闭，请重新打开".equals(tip)) {
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.parse("package:" + "com.android.providers.downloads");
                    intent.setData(uri);
                    startActivity(intent);
                } else {
                    // API 21 and later open the app notification settings with the package-name
                    // and uid extras. API 19 opens the app-details page. Every other level, which
                    // means 20 and anything below 19, opens app details with
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (Build.VERSION.SDK_INT >= 21) {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                        intent.putExtra("app_package", getPackageName());
                        intent.putExtra("app_uid", getApplicationInfo().uid);
                        startActivity(intent);
                    } else if (Build.VERSION.SDK_INT == 19) {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.addCategory("android.intent.category.DEFAULT");
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);

                    } else {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }

            }
        });
        cancel_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 插入最新消息列表
     *
     * @param fromuserId
     * @param content
     */
    private void insertLatestMessage(final String fromuserId, final String content) {
        // Creates a latest-message row only when the pair of own IM id and sender has none; an
        // existing row is left alone here. The content must be JSON that Gson can map to
        // BaseMessageBean, because its timestamp becomes the row time.
        DBManager dbManager = DBManager.getInstance(this);
        List<LatestMessage> msglist = dbManager.queryLatestMessageList(loginbean.getImId(), fromuserId);
        LatestMessage message2 = new LatestMessage();
        message2.setContent(content);
        BaseMessageBean messageBeanParser = new Gson().fromJson(content, BaseMessageBean.class);
        message2.setMsgChatId(fromuserId);
        message2.setCreatetime(messageBeanParser.getTimestamp());
        message2.setMsgOwnId(loginbean.getImId());
        // In the offline path this runs just before receiveOneMsg. receiveOneMsg then finds the
        // row, takes its update branch and adds one to nums.
        if (msglist.size() == 0) {
            UtilityTool.Logcat("插入一条最新消息");
            dbManager.insertLatestMessage(message2);
        }
    }

    /**
     * 最新消息入库过程
     *
     * @param receivemsg
     * @param fromUserId
     */
    private void receiveOneMsg(final String fingerPrintOfProtocal, final String fromUserId, final String receivemsg) {
        final Gson gson = new Gson();
        //消息入库
        DBManager dbManager = DBManager.getInstance(this);
        // Stores the message with status 1, the sender as both fromId and chat id, and the current
        // user as owner and recipient. The fingerprint is also sent as KEY_ID in the
        // MESSAGE_RECEIVED_ACTION broadcast below.
        MessageBean messageBean = new MessageBean();
        messageBean.setFingerPrint(fingerPrintOfProtocal);
        messageBean.setStatus(1);
        messageBean.setContent(receivemsg);
        messageBean.setFromId(fromUserId);
        messageBean.setMsgChatId(fromUserId);
        messageBean.setMsgOwnId(loginbean.getImId());
        messageBean.setToId(loginbean.getImId());
        // 30 * 60 * 1000 is 1,800,000 ms. If more than 30 minutes have passed since
        // UtilityTool.opentime, opentime moves to now and showtime becomes true, so only this
        // message gets a createtime. Messages inside the window are stored without one. For
        // example, with opentime at 0, a message at 1,900,000 ms gets a time and resets opentime,
        // and one at 2,000,000 ms does not.
        if (System.currentTimeMillis() - UtilityTool.opentime > 30 * 60 * 1000) {
            UtilityTool.opentime = System.currentTimeMillis();
            UtilityTool.showtime = true;
        } else {
            UtilityTool.showtime = false;
        }
        BaseMessageBean messageBeanParser = gson.fromJson(receivemsg, BaseMessageBean.class);
        if (UtilityTool.showtime) {
            messageBean.setCreatetime(messageBeanParser.getTimestamp());
        }
        dbManager.insertMessage(messageBean);
        //广播更新消息列表主页
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(
                "MESSAGE_RECEIVED_ACTION").putExtra("KEY_ID", fingerPrintOfProtocal));
        List<UserInfoDBBean> userlist = dbManager.queryUserListbyImid(fromUserId);
        //更新或插入最新消息左边栏列表
        LatestMessage latestmessage = new LatestMessage();
        latestmessage.setContent(receivemsg);
        // Sender details come from the local user table. With no cached user, the row gets no
        // icon, title or appid. When a full name is present, it is appended to the nickname in
        // parentheses.
        if (userlist.size() > 0) {
            latestmessage.setIcon(userlist.get(0).getHeadImg());
            String tip = "";
            if (UtilityTool.isNotNull(userlist.get(0).getFullName())) {
                tip = "（" + userlist.get(0).getFullName() + "）";
            }
            latestmessage.setTitle(userlist.get(0).getNickName() + tip);
            latestmessage.setAppid(userlist.get(0).getAppid());
        }
        latestmessage.setMsgChatId(fromUserId);
        latestmessage.setCreatetime(messageBeanParser.getTimestamp());
        latestmessage.setNums(1);
        latestmessage.setMsgOwnId(loginbean.getImId());
        List<LatestMessage> msglist = dbManager.queryLatestMessageList(latestmessage.getMsgOwnId(), latestmessage.getMsgChatId());
        // Either inserts a new row with nums 1, or updates the first existing row. The update
        // refreshes the sender details when known, replaces content and time, and adds one to
        // nums, so a row at 2 becomes 3.
        if (msglist.size() == 0) {
            UtilityTool.Logcat("插入一条最新消息");
            dbManager.insertLatestMessage(latestmessage);
        } else {
            UtilityTool.Logcat("更新一条最新消息");
            if (userlist.size() > 0) {
                msglist.get(0).setIcon(userlist.get(0).getHeadImg());
                String tip = "";
                if (UtilityTool.isNotNull(userlist.get(0).getFullName())) {
                    tip = "(" + userlist.get(0).getFullName() + ")";
                }
                msglist.get(0).setTitle(userlist.get(0).getNickName() + tip);
                msglist.get(0).setAppid(userlist.get(0).getAppid());
            }
            msglist.get(0).setContent(receivemsg);
            msglist.get(0).setCreatetime(messageBeanParser.getTimestamp());
            msglist.get(0).setNums(msglist.get(0).getNums() + 1);
            // Two broadcasts follow. MESSAGE_UPDATE_LATESTMSGNUMS is one of the actions handled by
            // this activity's own receiver.
            dbManager.updateLatestMessage(msglist.get(0));
        }
        //广播收到新消息
        LocalBroadcastManager.getInstance(StoreWorkerMainActivity.this).sendBroadcast(new Intent
                ("MESSAGE_UPDATE_RECEIVED_ACTION"));
        //广播更新最新消息列表未读数
        LocalBroadcastManager.getInstance(StoreWorkerMainActivity.this).sendBroadcast(new Intent
                ("MESSAGE_UPDATE_LATESTMSGNUMS"));
    }


    /**
     * 获取好友的主要信息，昵称，头像等
     */
    private void getUserInfoByImId(final String imId, String appid, final String receivemsg, final String fromuserid, final String fingerprint) {
        // Fetches the sender's profile, then stores the message in every outcome but one: a new
        // user whose insert returns 0 or less.
        LinkedHashMap paramMap = new LinkedHashMap();
        paramMap.put("imId", imId);
        paramMap.put("appid", appid);
        paramMap.put("userId", loginbean.getUserId());
        try {
            // The device id is sent as the token; if reading it throws, the fixed value
            // android_monitor is sent instead.
            paramMap.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            paramMap.put("token", "android_monitor");
        }
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(paramMap);
        requestBean.setParseClass(ChatUserInfoBean.class);
        ServerUtil.getUserInfoByImId(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                final ChatUserInfoBean bean = (ChatUserInfoBean) paramObject;
                // The sender is cached only when the reply code is "0000" and data is present.
                // Otherwise the message is stored without the sender's details.
                if (bean != null && "0000".equals(bean.getCode())) {
                    if (bean.getData() != null) {
                        DBManager dbManager = DBManager.getInstance(StoreWorkerMainActivity.this);
                        List<UserInfoDBBean> list = dbManager.queryUserList(bean.getData().getId());
                        if (list.size() == 0) {
                            // When insertUser returns 0 or less, receiveOneMsg is not called and
                            // this message is not stored.
                            if (insertUser(bean) > 0) {
                                receiveOneMsg(fingerprint, fromuserid, receivemsg);
                            }
                        } else {
                            //将消息入库并插入最新消息
                            receiveOneMsg(fingerprint, fromuserid, receivemsg);
                        }
                    } else {
                        receiveOneMsg(fingerprint, fromuserid, receivemsg);
                    }
                } else {
                    receiveOneMsg(fingerprint, fromuserid, receivemsg);
                }
            }
        });
    }

    /**
     * Copies the profile into a UserInfoDBBean and returns DBManager.insertUser's result, which
     * the caller treats as success when it is above 0. Both time strings must match yyyy-MM-dd
     * HH:mm:ss. Status maps ENABLE to 1 and any other value to 0. Company and department stay
     * unset when org or dept is null.
     */
    private long insertUser(ChatUserInfoBean result) {
        DBManager manager = DBManager.getInstance(this);
        UserInfoDBBean user = new UserInfoDBBean();
        user.setId(result.getData().getId());
        user.setAccount(result.getData().getAccount());
        user.setImId(result.getData().getImId());
        user.setAppid(result.getData().getAppid());
        user.setAuthState(result.getData().getAuthState());
        user.setAreaId(result.getData().getAreaId());
        user.setCityId(result.getData().getCityId());
        user.setCreateTime(UtilityTool.getDefineTimeLong(result.getData().getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        user.setProId(result.getData().getProId());
        user.setNickName(result.getData().getNickName());
        user.setFullName(result.getData().getFullName());
        user.setHeadImg(result.getData().getHeadImg());
        user.setLastLoginTime(UtilityTool.getDefineTimeLong(result.getData().getLastLoginTime(), "yyyy-MM-dd HH:mm:ss"));
        user.setStatus(result.getData().getStatus().equals("ENABLE") ? 1 : 0);
        user.setType(result.getData().getType());
        user.setPlatform(result.getData().getPlatform());
        if (result.getData().getOrg() != null)
            user.setCompany(result.getData().getOrg().getName());
        if (result.getData().getDept() != null)
            user.setDept(result.getData().getDept().getName());
        return manager.insertUser(user);
    }

    /**
     * Registers on the app-local channel only, so these five actions must be sent through
     * LocalBroadcastManager. The registration is paired with unregisterReceiver in onDestroy.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("MESSAGE_UPDATE_LATESTMSGNUMS");
        filter.addAction("MESSAGE_UPDATE_OFFLINE");
        filter.addAction("MESSAGE_UPDATE_PUSHTAGS");
        filter.addAction("MESSAGE_STARTSHOT");
        filter.addAction("MESSAGE_STOPSHOT");
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Dispatches on the action name. Any exception is caught and dropped, so a failure in one
     * branch ends that delivery silently.
     */
    public class MessageReceiver extends BroadcastReceiver {
        public MessageReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("MESSAGE_UPDATE_LATESTMSGNUMS")) {
                    DBManager dbManager = new DBManager(StoreWorkerMainActivity.this);
                    // Adds up nums across all of the current user's latest-message rows.
                    List<LatestMessage> msglist = dbManager.queryLatestMessageList(loginbean.getImId());
                    int nums = 0;
                    for (LatestMessage one : msglist
                    ) {
                        nums = nums + one.getNums();
                    }

                } else if (intent.getAction().equals("MESSAGE_UPDATE_OFFLINE")) {

                    // The offline fetch is skipped when UtilityTool.getLoginParserBean() returns
                    // null, although loginbean itself comes from a different getter.
                    if (UtilityTool.getLoginParserBean() != null)
                        GetOfflineUserInfoByImId(loginbean.getImId());

                } else if (intent.getAction().equals("MESSAGE_UPDATE_PUSHTAGS")) {

                } else if (intent.getAction().equals("MESSAGE_STARTSHOT")) {

                } else if (intent.getAction().equals("MESSAGE_STOPSHOT")) {

                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, matching the registration made in initView.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Asks which senders hold offline messages for this IM id under appid zt-mobile. The reply is
     * moved to the UI thread and then delayed by 1000 ms. getOfflineMsg is then called once per
     * data entry, in list order. A null reply or null data does nothing.
     */
    private void GetOfflineUserInfoByImId(String userId) {
        LinkedHashMap paramMap = new LinkedHashMap();
        paramMap.put("imId", userId);
        paramMap.put("appid", "zt-mobile");
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(paramMap);
        requestBean.setParseClass(OfflineUserBeanByImIdParser.class);
        ServerUtil.GetOfflineUserInfoByImId(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (paramObject != null) {
                                    OfflineUserBeanByImIdParser bean = (OfflineUserBeanByImIdParser) paramObject;
                                    if (bean.getData() != null) {
                                        for (int i = 0; i < bean.getData().size(); i++) {
                                            synchronized (bean.getData().get(i)) {
                                                String sender = bean.getData().get(i).getSender();
                                                getOfflineMsg(sender);
                                            }


                                        }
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
     * 拉取离线消息
     */
    private void getOfflineMsg(final String userId) {
        // Pulls offline messages from one sender and sends the fingerprints currently held in
        // UtilityTool.fps with the request.
        LinkedHashMap paramMap = new LinkedHashMap();
        paramMap.put("imId", loginbean.getImId());
        paramMap.put("sender", userId);
        paramMap.put("fps", UtilityTool.fps);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(paramMap);
        requestBean.setParseClass(OfflineMsgParserBean.class);
        ServerUtil.GetOfflineMsgByImId(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        final OfflineMsgParserBean bean = (OfflineMsgParserBean) paramObject;
                        // A 0000 reply empties fps before this batch's fingerprints are added
                        // below.
                        if (bean != null && bean.getCode().equals("0000")) {
                            if (UtilityTool.fps.size() > 0)
                                UtilityTool.fps.clear();
                        }
                        if (bean != null && bean.getData() != null) {
                            // Sorts the batch by id in ascending order, so messages are stored in
                            // that order.
                            Collections.sort(bean.getData(), new Comparator<OfflineMsgParserBean.OfflineMsgParserDataBean>() {
                                @Override
                                public int compare(final OfflineMsgParserBean.OfflineMsgParserDataBean t1, final OfflineMsgParserBean.OfflineMsgParserDataBean t2) {
                                    return t1.getId() > t2.getId() ? 1 : -1;
                                }
                            });
                        }
                        if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                            for (final OfflineMsgParserBean.OfflineMsgParserDataBean b :
                                    bean.getData()) {

                                // Each fingerprint is added to fps at most once.
                                if (!UtilityTool.fps.contains(b.getFp()))
                                    UtilityTool.fps.add(b.getFp());
                                //消息入库
                                DBManager dbManager = DBManager.getInstance(StoreWorkerMainActivity.this);
                                // The payload arrives Base64-encoded and is decoded to a string
                                // before storage.
                                String receivemsg = EncryptUtils.Base64DecodeToString(b.getMsg());
                                UtilityTool.Logcat("收到离线消息内容" + receivemsg);
                                insertLatestMessage(b.getSender(), receivemsg);
                                // Unknown senders go through getUserInfoByImId, which stores the
                                // message asynchronously after the profile reply. Known senders
                                // are stored right away. The sender value serves as both IM id and
                                // chat id.
                                if (dbManager.queryUserListbyImid(b.getSender()).size() == 0) {
                                    getUserInfoByImId(b.getSender(), b.getFromAppid(), receivemsg, b.getSender(), b.getFp());
                                } else {
                                    receiveOneMsg(b.getFp(), b.getSender(), receivemsg);
                                }
                            }

                            // Requests the same sender again while fps holds fingerprints. For
                            // example, a 0000 reply with three messages clears fps, adds three
                            // fingerprints and calls again carrying them. A later reply with no
                            // data skips this block, so the loop stops. If the code is not 0000,
                            // fps is not cleared and accumulates.
                            if (UtilityTool.fps.size() > 0) {
                                getOfflineMsg(userId);
                            }
                        }
                    }
                });


            }
        });
    }


    /**
     * Case 0 matches the request code used in quanxian. A cancelled request gives an empty
     * grantResults and takes the denial path, which shows the tip dialog for code 17.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0:
                // 如果请求被取消，则返回的数组为空
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
                    //允许权限，通知刷新定位界面
                    EventBusCarrier eventBusCarrier = new EventBusCarrier("Event_REFRESHBoatLocationUI", null);
                    EventBus.getDefault().post(eventBusCarrier);
                } else {
                    //拒绝权限
                    UtilityTool.Logcat("Result权限被拒绝");
                    onNotShowRequestPermission(17);
                }
                break;
            default:
        }
    }

    /**
     * 权限被拒绝时展示提示对话框
     */
    protected void onNotShowRequestPermission(int code) {
        // A code of -1 shows no dialog; any other code shows dialogtip, whose text is set only for
        // 17.
        if (code != -1) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(StoreWorkerMainActivity.this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, code);
        }
    }


    /**
     * For codes other than 17, the Tipdes text keeps whatever the layout defines.
     */
    private void setTipDialog(final Dialog dialog, int request) {
        TextView text = (TextView) dialog.findViewById(R.id.Tipdes);
        switch (request) {
            // 定位权限
            case 17:
                text.setText("您的App的定位权限被拒绝，无法获取位置信息,请前往——设置>>更多应用>>已下载>>示例应用>>权限管理，允许定位权限");
                break;
            default:
                break;
        }
    }
}
