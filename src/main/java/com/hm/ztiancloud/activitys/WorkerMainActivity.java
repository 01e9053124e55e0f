/*
 * Hosts a tabbed main screen. initView first sets up third-party SDKs: image loader, JPush, the X5
 * web core and the Pgyer update check. It then inflates the tab bar, hides three of the five tabs
 * and opens the first one, and finally asks for location permission and notification access. Tab
 * switches go through showTab(int), which records the new index in currenttab and sets isleft by
 * comparing it with the old index before the base class swaps the content. Offline chat messages
 * flow from getOfflineMsg through insertLatestMessage, and for unknown senders through
 * getUserInfoByImId and insertUser, into receiveOneMsg, which writes to DBManager and announces
 * each change over LocalBroadcastManager.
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

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Relies on fields inherited from ElementTabActivity (currenttab, currentTabId, isleft, exitTime,
 * contentLayout) and on its showTab overloads that take a target activity class.
 */
public class WorkerMainActivity extends ElementTabActivity {

    private static final String TAG = WorkerMainActivity.class.getName();

    /**
     * Set in initView and cleared only in back() when a second press finishes the activity;
     * onDestroy leaves it pointing at this object.
     */
    private static WorkerMainActivity instance;

    private LinearLayout tabbarlay;

    private LinearLayout tab_zero;

    private LinearLayout lineTab;

    private LinearLayout stationTab;

    private LinearLayout planTab;

    private LinearLayout forthTab;

    /**
     * Read from the KEY_NAME extra in initData and forwarded unchanged to the fourth tab; it stays
     * null when the launching intent lacks that extra.
     */
    private String role;

    /**
     * Registered with LocalBroadcastManager in initView and unregistered in onDestroy, so it
     * receives only while the activity exists.
     */
    private MessageReceiver mMessageReceiver;


    /**
     * Captured once in initView; receiveOneMsg and insertLatestMessage read its IM id to mark
     * message ownership, so they depend on initView having run.
     */
    private AdminCLoudToken loginbean;

    @Override
    public void onClick(View v) {
        // Every registered tab layout routes here; the clicked view id selects the tab, and ids
        // that match no case fall through to the default and change nothing.
        showTab(v.getId());
    }


    /**
     * Returns null before the first initView and after back() finishes the activity, so callers
     * must check for null.
     */
    public static WorkerMainActivity getInstance() {
        return instance;
    }

    @Override
    protected void changeTabUI(int tabId, boolean isCurrent) {
        // Marks the tab view selected or not so it shows its selected state; tabId must exist in
        // this layout or findViewById returns null.
        findViewById(tabId).setSelected(isCurrent);
    }

    /**
     * Calls the two-argument showTab directly, so it bypasses the early return in showTab(int)
     * that skips the current tab.
     */
    public void backToMainTab() {
        // isleft becomes false when coming from a higher index, e.g. from index 3 to 0, and true
        // only when already at index 0.
        if (currenttab > 0) {
            isleft = false;
        } else {
            isleft = true;
        }
        currenttab = 0;
        UtilityTool.Logcat("服务顾问");
        showTab(R.id.main_tab_zero, TabFirstBoatWokerActivity.class);
    }

    @Override
    protected void initData() {
        role = getIntent().getStringExtra("KEY_NAME");
        // The user-message request needs a stored admin login bean, so it is skipped when none
        // exists.
        if (UtilityTool.getAdminCLoudLoginParserBean()!=null){
            getUserMsg();
        }
        // Dashes are removed from the device id before it becomes the push alias; getUserMsg sends
        // the same stripped id as imId.
        String deviceId = UtilityTool.getDeviceId().replace("-","");
        PushSetUtil pushSetUtil = new PushSetUtil(App.getContext());
        UtilityTool.Logcat("设置别名:");
        // Tags are passed as null, so only the alias argument carries data.
        pushSetUtil.setTagAliasAction(null,deviceId,PushSetUtil.ACTION_SET,true);
    }

    /**
     * Sends the admin user id, the stripped device id as imId and platform 2; the callback body is
     * empty, so the reply is never read.
     */
    private void getUserMsg() {
        // 请求参数
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("userId",UtilityTool.getAdminCLoudLoginParserBean().getUserId());
        params.put("imId",UtilityTool.getDeviceId().replace("-",""));
        params.put("platform", 2);

        // 创建请求操作对象
        RequestBean req = new RequestBean();
        req.setRequestDataMap(params);
        req.setParseClass(BoatPortListBean.class);
        ServerUtil.getUserMsg(req, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
            }

        });

    }

    /**
     * Only asks on API 23 and later, where location is a runtime permission; on older versions
     * nothing is requested and no refresh event is posted from here.
     */
    private void quanxian() {
        // 运行时申请定位权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] locationPerssions = {Manifest.permission.ACCESS_FINE_LOCATION};
            if (checkSelfPermission(locationPerssions[0]) != PackageManager.PERMISSION_GRANTED) {
                // Request code 0 is matched in onRequestPermissionsResult, which then posts the
                // refresh event or shows the settings tip.
                requestPermissions(locationPerssions, 0);
            } else {
                // 已有权限时延迟刷新定位界面
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new EventBusCarrier("Event_REFRESHBoatLocationUI", null));
                    }
                }, 1500);
            }
        }
    }


    private void initSdk() {
        // ZTYSYSZC defaults to -1 when never stored; any other stored value enables the image
        // loader, JPush and X5 setup, while the TBS listener and Pgyer steps below run regardless.
        int switchValue = UtilityTool.getIntFromMainSP(App.getContext(), "ZTYSYSZC", -1);
        if (switchValue != -1) {

            EncryptUtils.initContext(this.getApplicationContext());

            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                    .threadPriority(Thread.NORM_PRIORITY - 2) // 加载图片的线程优先级
                    .denyCacheImageMultipleSizesInMemory() // 当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片
                    .discCacheFileNameGenerator(new Md5FileNameGenerator()) // 缓存文件的名字
                    .tasksProcessingOrder(QueueProcessingType.LIFO) // Task
                    // processing
                    // type(FIFO,LIFO)
                    .memoryCache(new WeakMemoryCache()) // 弱引用内存缓存
                    .build();

            ImageLoader.getInstance().init(config);// 全局初始化此配置

            JPushInterface.setDebugMode(true);//false上线关闭log

            JPushInterface.init(this);     		// 初始化 JPush

        }



        // Set before any X5 initialization so a core download may use mobile data.
        QbSdk.setDownloadWithoutWifi(true);//允许非wifi状态下下载X5内核

        // Only download progress is logged; the finish and install callbacks ignore their state
        // codes.
        QbSdk.setTbsListener(new TbsListener() {
                    @Override
                    public void onDownloadFinish(int stateCode) {

                    }

                    @Override
                    public void onInstallFinish(int i) {

                    }

                    @Override
                    public void onDownloadProgress(int progress) {
                        Log.i(TAG, "Core Downloading: " + progress);
                    }
                }
        );

        if (switchValue != -1) {

            // Both callbacks are empty, so whether X5 or the system core ended up loaded is not
            // recorded here.
            QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean isX5) {
                    // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                }

                @Override
                public void onCoreInitFinished() {
                }
            });

        }

        // Pgyer is started with the application context before checkVersionUpdate is called.
        new PgyerSDKManager.Init()
                .setContext(App.getContext())
                .start();

        PgyerSDKManager.checkVersionUpdate(this, new CheckoutCallBack() {
            @Override
            public void onFail(String throwable) {
            }

            @Override
            public void onNonentityVersionExist(String throwable) {
            }

            // Builds and shows the version dialog from the model's version number and description.
            @Override
            public void onNewVersionExist(final CheckSoftModel model) {

                final Dialog vertiondialog = DialogUtil.showSelfDefineViewDialogCenter(WorkerMainActivity.this, R
                        .layout.version_dialog);
                vertiondialog.show();
                setDialogVersionClick(vertiondialog, model);
            }

            private void setDialogVersionClick(final Dialog vertiondialog, final CheckSoftModel model) {
                // Back presses and outside touches cannot close the dialog, so only its two
                // buttons act on it.
                vertiondialog.setCanceledOnTouchOutside(false);
                vertiondialog.setCancelable(false);
                TextView versioninfo = (TextView) vertiondialog.findViewById(R.id.versioninfo);
                TextView content = (TextView) vertiondialog.findViewById(R.id.content);
                Button OkBtn = (Button) vertiondialog.findViewById(R.id.OkBtn);
                Button cancel_action = (Button) vertiondialog.findViewById(R.id.cancel_action);
                versioninfo.setText("最新版本号：" + model.buildVersion);
                content.setText(model.buildUpdateDescription);
                // When needForceUpdate is true OkBtn is hidden, leaving cancel_action, which
                // starts the download, as the only choice; otherwise both buttons are shown.
                if (model.needForceUpdate) {//是否强制更新
                    OkBtn.setVisibility(View.GONE);
                } else {
                    OkBtn.setVisibility(View.VISIBLE);
                    cancel_action.setVisibility(View.VISIBLE);
                }
                // OkBtn only dismisses the dialog.
                OkBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vertiondialog.dismiss();
                    }
                });
                // cancel_action starts downloading model.downloadURL through DialogUtil and leaves
                // the dialog open.
                cancel_action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new DialogUtil().download(WorkerMainActivity.this, model.downloadURL);
                    }
                });
            }

        });
    }

    @Override
    protected void initView() {
        // initSdk runs before setContentView, so the SDK setup and update check start before any
        // tab content is created.
        initSdk();
        setContentView(R.layout.activity_main);

        registerMessageReceiver();

        instance = this;
        tabbarlay = (LinearLayout) findViewById(R.id.tabbarlay);
        contentLayout = (LinearLayout) findViewById(R.id.main_content_layout);

        tab_zero = (LinearLayout) findViewById(R.id.main_tab_zero);
        lineTab = (LinearLayout) findViewById(R.id.main_tab_line);
        // Only tab_zero and forthTab stay visible; the three hidden tabs still get click
        // listeners.
        lineTab.setVisibility(View.GONE);
        stationTab = (LinearLayout) findViewById(R.id.main_tab_station);
        stationTab.setVisibility(View.GONE);
        planTab = (LinearLayout) findViewById(R.id.main_tab_plan);
        planTab.setVisibility(View.GONE);
        forthTab = (LinearLayout) findViewById(R.id.main_tab_forth);
        tab_zero.setOnClickListener(this);
        lineTab.setOnClickListener(this);
        stationTab.setOnClickListener(this);
        planTab.setOnClickListener(this);
        forthTab.setOnClickListener(this);
        loginbean = UtilityTool.getAdminCLoudLoginParserBean();

        showTab(R.id.main_tab_zero);


        quanxian();

        boolean isSwitchOn;
        // When notifications are turned off for the app, a dialog offers to open settings;
        // setDialogClick picks the settings screen from the message text.
        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        isSwitchOn = manager.areNotificationsEnabled();
        if (!isSwitchOn) {

            final Dialog vertiondialog = DialogUtil.showSelfDefineViewDialogCenter(this, R.layout.reldialog);
            vertiondialog.show();
            setDialogClick(vertiondialog, "检测到您的应用未打开通知提醒");
        }

    }

    /**
     * The message string chooses the target: the exact download-manager text opens that system
     * provider's details page, and any other text opens this app's notification settings.
     */
    private void setDialogClick(final Dialog vertiondialog, final String msg) {
        Button cancel_action = (Button) vertiondialog.findViewById(R.id.cancel_action);
        Button OkBtn = (Button) vertiondialog.findViewById(R.id.OkBtn);
        TextView receive_msg = (TextView) vertiondialog.findViewById(R.id.content);
        OkBtn.setText("去设置");
        receive_msg.setText(msg);
        OkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vertiondialog.dismiss();
                // Compared by exact text, so only that literal takes this branch; initView passes
                // the notification text, which takes the else branch.
                if ("检测到您的系统下载管理程序已关闭，请重新打开".equals(msg)) {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    Uri uri = Uri.parse("package:" + "com.android.providers.downloads");
                    intent.setData(uri);
                    startActivity(intent);
                } else {
                    // On API 21 and later the app_package and app_uid extras point the
                    // notification settings screen at this app; the return skips the older
                    // fallbacks.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                        intent.putExtra("app_package", getPackageName());
                        intent.putExtra("app_uid", getApplicationInfo().uid);
                        startActivity(intent);
                        return;
                    }
                    // API 19 opens this app's details page; any other version below 21 opens the
                    // same page with FLAG_ACTIVITY_NEW_TASK and a Uri built from parts.
                    if (Build.VERSION.SDK_INT == 19) {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                }
            }
        });

        cancel_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vertiondialog.dismiss();
            }
        });

    }

    /**
     * Adds a latest-message row for a chat only when none exists for the current IM id and sender;
     * an existing row is left for receiveOneMsg to update.
     */
    private void insertLatestMessage(String fromuserId, String decryptmsg) {
        DBManager dbManager = DBManager.getInstance(this);
        List<LatestMessage> messages = dbManager.queryLatestMessageList(loginbean.getImId(), fromuserId);
        LatestMessage messagedb = new LatestMessage();
        messagedb.setContent(decryptmsg);
        // decryptmsg must be JSON that Gson maps to BaseMessageBean; its timestamp becomes the
        // row's createtime.
        BaseMessageBean baseBean = new Gson().fromJson(decryptmsg, BaseMessageBean.class);
        messagedb.setMsgChatId(fromuserId);
        messagedb.setCreatetime(baseBean.getTimestamp());
        messagedb.setMsgOwnId(loginbean.getImId());
        // The row is built first but written only when the query found nothing, so a repeat sender
        // causes no insert here.
        if (messages.size() == 0) {
            UtilityTool.Logcat("插入一条最新消息");
            dbManager.insertLatestMessage(messagedb);
        }
    }

    /**
     * Stores one incoming message, then creates or updates the sender's latest-message row with a
     * running unread count, sending a local broadcast after each stage so listening screens can
     * refresh.
     */
    private void receiveOneMsg(String msgid, String fromuserId, String decryptmsg) {
        Gson gson = new Gson();
        DBManager dbManager = DBManager.getInstance(this);
        MessageBean bean = new MessageBean();
        bean.setFingerPrint(msgid);
        bean.setStatus(1);
        bean.setContent(decryptmsg);
        bean.setFromId(fromuserId);
        bean.setMsgChatId(fromuserId);
        bean.setMsgOwnId(loginbean.getImId());
        bean.setToId(loginbean.getImId());
        // 判断创建时间是否显示
        long currentTime = System.currentTimeMillis();
        // A timestamp is kept at most once per 30 minutes, since 1800000 ms is 30 × 60 × 1000: if
        // opentime was 10:00 and a message arrives at 10:31, showtime becomes true and opentime
        // moves to 10:31; a message at 10:40 then gets no createtime.
        if ((currentTime - UtilityTool.opentime) > 1800000L) {
            UtilityTool.opentime = currentTime;
            UtilityTool.showtime = true;
        } else {
            UtilityTool.showtime = false;
        }

        BaseMessageBean baseBean = gson.fromJson(decryptmsg, BaseMessageBean.class);
        // Without showtime the stored message keeps no createtime, while the latest-message row
        // below always gets the timestamp.
        if (UtilityTool.showtime) {
            bean.setCreatetime(baseBean.getTimestamp());
        }
        dbManager.insertMessage(bean);

        // Sent right after the insert, carrying the fingerprint under KEY_ID.
        Intent intent = new Intent("MESSAGE_RECEIVED_ACTION");
        intent.putExtra("KEY_ID", msgid);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // Sender details come from the local user table; with no match the latest row gets no
        // icon, title or appid.
        List<UserInfoDBBean> users = dbManager.queryUserListbyImid(fromuserId);
        LatestMessage message = new LatestMessage();
        message.setContent(decryptmsg);
        String fullname_but = "";
        if (users.size() > 0) {
            message.setIcon(users.get(0).getHeadImg());
            if (UtilityTool.isNotNull(users.get(0).getFullName())) {
                // The insert branch wraps the full name in full-width parentheses, and the update
                // branch below uses ASCII ones.
                fullname_but = "（" + users.get(0).getFullName() + "）";
            }
            message.setTitle(users.get(0).getNickName() + fullname_but);
            message.setAppid(users.get(0).getAppid());
        }

        message.setMsgChatId(fromuserId);// 假设单聊，取出聊天人为fromuserId
        message.setCreatetime(baseBean.getTimestamp());
        // A new row starts with one unread message.
        message.setNums(1);
        message.setMsgOwnId(loginbean.getImId());
        List<LatestMessage> messages = dbManager.queryLatestMessageList(message.getMsgOwnId(), message.getMsgChatId());
        if (messages.size() == 0) {
            UtilityTool.Logcat("插入一条最新消息");
            dbManager.insertLatestMessage(message);

        } else {
            UtilityTool.Logcat("更新一条最新消息");
            if (users.size() > 0) {
                messages.get(0).setIcon(users.get(0).getHeadImg());
                if (UtilityTool.isNotNull(users.get(0).getFullName())) {
                    fullname_but = "(" + users.get(0).getFullName() + ")";
                }
                messages.get(0).setTitle(users.get(0).getNickName() + fullname_but);
                messages.get(0).setAppid(users.get(0).getAppid());
            }
            messages.get(0).setContent(decryptmsg);
            messages.get(0).setCreatetime(baseBean.getTimestamp());
            // The unread count rises by one per message, e.g. a row at 3 becomes 4.
            messages.get(0).setNums(messages.get(0).getNums() + 1);
            // 更新一条最新消息
            dbManager.updateLatestMessage(messages.get(0));
        }

        // Two broadcasts follow: one for lists to reload, and one that makes MessageReceiver sum
        // the unread counts.
        intent = new Intent("MESSAGE_UPDATE_RECEIVED_ACTION");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        intent = new Intent("MESSAGE_UPDATE_LATESTMSGNUMS");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);


    }

    @Override
    public void showTab(int tabId) {
        // Prevents reloading the tab already shown; backToMainTab does not pass through this
        // check.
        if (tabId == currentTabId) {//如果要跳转的是当前tab  就不跳转
            return;
        }
        // Each case sets isleft to true when moving to a higher or equal index and false when
        // moving lower, then stores the new index; e.g. going from tab 4 to tab 1, currenttab > 1
        // holds, so isleft is false.
        switch (tabId) {
            case R.id.main_tab_zero:
                if (currenttab > 0) {
                    isleft = false;
                } else {
                    isleft = true;
                }
                currenttab = 0;
                showTab(R.id.main_tab_zero, TabFirstBoatWokerActivity.class);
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
                // Only the fourth tab receives an extra: role under KEY_NAME.
                showTab(tabId, TabAdminFourActivity.class, "KEY_NAME", role);
                break;
            default:
                break;
        }
    }

    @Override
    public void back() {
        // Back from any tab other than the first returns to the first tab instead of exiting.
        if (currentTabId != R.id.main_tab_zero) {
            // 要回退到我的首页
            backToMainTab();
        } else if ((System.currentTimeMillis() - exitTime) > 2000) {
            // The first press starts a 2000 ms window with a toast and stamps exitTime; a second
            // press inside the window finishes. Presses at t=0 and t=1500 ms exit, while presses
            // at t=0 and t=2500 ms only re-arm the window.
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
            // opentime is saved as text on every arming press.
            UtilityTool.saveStringToMainSP(this, "SP_MAIN_OPENTIME", UtilityTool.opentime + "");
        } else {
            // instance is cleared before finish so getInstance returns null once the user exits.
            instance = null;
            finish();
        }
    }

    /**
     * Fetches the sender's profile from the server, saves it locally, then stores the message. When
     * the reply is null, the code is not "0000" or data is null, the message is stored without the
     * sender's details; it is dropped when the insert returns 0 or less.
     */
    private void getUserInfoByImId(String fromId, String fromAppId, final String decryptmsg, final String fromuserId,
                                   final String msgid) {
        LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
        paramMap.put("imId", fromId);
        paramMap.put("appid", fromAppId);
        // The user id comes from getLoginParserBean, not from the admin login bean that the rest
        // of this class reads.
        paramMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        // If reading the device id throws, the fixed token android_monitor is sent instead.
        try {
            paramMap.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            paramMap.put("token", "android_monitor");
        }

        RequestBean reqBean = new RequestBean();
        reqBean.setRequestDataMap(paramMap);
        reqBean.setParseClass(ChatUserInfoBean.class);

        ServerUtil.getUserInfoByImId(reqBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                ChatUserInfoBean result = (ChatUserInfoBean) paramObject;
                if (result != null) {
                    if ("0000".equals(result.getCode()) && result.getData() != null) {
                        DBManager dbManager = DBManager.getInstance(WorkerMainActivity.this);
                        // Looked up by the server's user id; an existing contact is not refreshed,
                        // and the message is stored directly.
                        List<UserInfoDBBean> users = dbManager.queryUserList(result.getData().getId());//查询本地是否已有该联系人
                        if (users.size() == 0) {
                            // 插入联系人信息

                            long res = insertUser(result);
                            if (res > 0) {
                                receiveOneMsg(msgid, fromuserId, decryptmsg);
                            }
                        } else {
                            receiveOneMsg(msgid, fromuserId, decryptmsg);
                        }

                    } else {
                        receiveOneMsg(msgid, fromuserId, decryptmsg);
                    }
                } else {
                    receiveOneMsg(msgid, fromuserId, decryptmsg);
                }
            }
        });
    }

    /**
     * Copies the server profile into a UserInfoDBBean, parsing createTime and lastLoginTime with
     * the pattern yyyy-MM-dd HH:mm:ss, and returns the DBManager insert result, which
     * getUserInfoByImId counts as success only when above zero.
     */
    private long insertUser(ChatUserInfoBean result) {
        DBManager dbManager = DBManager.getInstance(WorkerMainActivity.this);
        UserInfoDBBean bean = new UserInfoDBBean();

        bean.setId(result.getData().getId());
        bean.setAccount(result.getData().getAccount());
        bean.setImId(result.getData().getImId());
        bean.setAppid(result.getData().getAppid());
        bean.setAuthState(result.getData().getAuthState());
        bean.setAreaId(result.getData().getAreaId());
        bean.setCityId(result.getData().getCityId());
        bean.setCreateTime(UtilityTool.getDefineTimeLong(result.getData().getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        bean.setProId(result.getData().getProId());
        bean.setNickName(result.getData().getNickName());
        bean.setFullName(result.getData().getFullName());
        bean.setHeadImg(result.getData().getHeadImg());
        bean.setLastLoginTime(UtilityTool.getDefineTimeLong(result.getData().getLastLoginTime(),
                "yyyy-MM-dd HH:mm:ss"));
        // Status becomes 1 only for the text ENABLE and 0 for any other text; a null status throws
        // before the insert.
        bean.setStatus(result.getData().getStatus().equals("ENABLE") ? 1 : 0);
        bean.setType(result.getData().getType());
        bean.setPlatform(result.getData().getPlatform());
        // Org and dept are optional; when they are absent, company and dept stay unset.
        if (result.getData().getOrg() != null) {
            bean.setCompany(result.getData().getOrg().getName());//公司名称
        }
        if (result.getData().getDept() != null) {
            bean.setDept(result.getData().getDept().getName());//部门名称
        }

        return dbManager.insertUser(bean);
    }

    // 注册本地消息广播接收器
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        // Five actions are registered, but only MESSAGE_UPDATE_LATESTMSGNUMS has a non-empty
        // branch in onReceive.
        filter.addAction("MESSAGE_UPDATE_LATESTMSGNUMS");
        filter.addAction("MESSAGE_UPDATE_OFFLINE");
        filter.addAction("MESSAGE_UPDATE_PUSHTAGS");
        filter.addAction("MESSAGE_STARTSHOT");
        filter.addAction("MESSAGE_STOPSHOT");
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    /**
     * A non-static inner class, so it holds a reference to the activity for as long as it stays
     * registered.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any exception, such as a null action or a missing login bean, is caught and
            // discarded, so a bad broadcast cannot crash the activity.
            try {
                if (intent.getAction().equals("MESSAGE_UPDATE_LATESTMSGNUMS")) {
                    //未读个数

                    List<LatestMessage> messages = new DBManager(WorkerMainActivity.this).queryLatestMessageList
                            (UtilityTool.getLoginParserBean().getData().getImId());
                    // Sums unread counts over every latest-message row of the logged-in IM id; for
                    // example, rows with 2 and 3 give 5.
                    int totalnums = 0;
                    for (LatestMessage latestMessage : messages) {
                        totalnums = totalnums + latestMessage.getNums();
                    }
                } else if (intent.getAction().equals("MESSAGE_UPDATE_OFFLINE")) {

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
        // Unregisters before super.onDestroy so no broadcast reaches the receiver after the
        // activity is torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Asks the server which senders hold offline messages for the given IM id under the fixed
     * appid zt-mobile, then fetches each sender's messages.
     */
    private void GetOfflineUserInfoByImId(String imIid) {
        // 请求参数
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("imId", imIid);
        params.put("appid", "zt-mobile");

        RequestBean req = new RequestBean();
        req.setRequestDataMap(params);
        req.setParseClass(OfflineUserBeanByImIdParser.class);
        ServerUtil.GetOfflineUserInfoByImId(req, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, Object paramObject) {
                final OfflineUserBeanByImIdParser mOfflineUserBeanByImIdParser = (OfflineUserBeanByImIdParser)
                        paramObject;
                // Posting from the UI thread binds the new Handler to the main looper; the fetches
                // then start 1000 ms later.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Handler offlinehandle = new Handler();
                        offlinehandle.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mOfflineUserBeanByImIdParser != null && mOfflineUserBeanByImIdParser.getData() !=
                                        null) {
                                    // Each entry triggers one getOfflineMsg for its sender; a null
                                    // reply or a null data list triggers nothing.
                                    for (int j = 0; j < mOfflineUserBeanByImIdParser.getData().size(); j++) {
                                        synchronized (mOfflineUserBeanByImIdParser.getData().get(j)) {
                                            OfflineUserBeanByImIdParser.OfflineUserBeanByImIdDataParser bean =
                                                    mOfflineUserBeanByImIdParser.getData().get(j);
                                            getOfflineMsg(bean.getSender());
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
     * Fetches one sender's offline messages, sending the shared UtilityTool.fps fingerprint list
     * with the request, and repeats the request while that list is non-empty after processing.
     */
    private void getOfflineMsg(final String imId) {

        // 请求参数
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("imId", UtilityTool.getLoginParserBean().getData().getImId());
        params.put("sender", imId);
        params.put("fps", UtilityTool.fps);
        RequestBean req = new RequestBean();
        req.setRequestDataMap(params);
        req.setParseClass(OfflineMsgParserBean.class);
        ServerUtil.GetOfflineMsgByImId(req, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, Object paramObject) {
                final OfflineMsgParserBean mOfflineMsgParserBean = (OfflineMsgParserBean) paramObject;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A reply with code 0000 clears the fingerprints that were sent with this
                        // request, before the new batch's fingerprints are added below.
                        if (mOfflineMsgParserBean != null && mOfflineMsgParserBean.getCode().equals("0000")) {
                            if (UtilityTool.fps.size() > 0) {
                                UtilityTool.fps.clear();
                            }
                        }
                        if (mOfflineMsgParserBean != null && mOfflineMsgParserBean.getData() != null) {
                            // Sorts by ascending id, so messages are stored in id order; the
                            // comparator returns 1 only when the first id is larger.
                            Collections.sort((mOfflineMsgParserBean.getData()), new Comparator<OfflineMsgParserBean
                                    .OfflineMsgParserDataBean>() {
                                @Override
                                public int compare(final OfflineMsgParserBean.OfflineMsgParserDataBean object1,
                                                   final OfflineMsgParserBean.OfflineMsgParserDataBean object2) {
                                    if (object1.getId() > object2.getId())
                                        return 1;
                                    else return -1;
                                }
                            });
                        }
                        if (mOfflineMsgParserBean != null && mOfflineMsgParserBean.getData() != null && mOfflineMsgParserBean
                                .getData().size() > 0) {
                            List<OfflineMsgParserBean.OfflineMsgParserDataBean> data = mOfflineMsgParserBean.getData();
                            for (OfflineMsgParserBean.OfflineMsgParserDataBean myList : data) {
                                // Each fingerprint is recorded once, and the next request sends
                                // it.
                                if (!UtilityTool.fps.contains(myList.getFp())) {
                                    UtilityTool.fps.add(myList.getFp());
                                }

                                DBManager dbManager = DBManager.getInstance(WorkerMainActivity.this);
                                // The body arrives Base64-encoded; the decoded text is the JSON
                                // that BaseMessageBean is parsed from.
                                String base64DecodeToString = EncryptUtils.Base64DecodeToString(myList.getMsg());
                                UtilityTool.Logcat("收到离线消息内容" + base64DecodeToString);

                                // insertLatestMessage runs first, so for a new chat the row
                                // already exists and receiveOneMsg takes its update branch,
                                // incrementing the count instead of inserting.
                                insertLatestMessage(myList.getSender(), base64DecodeToString);
                                List<UserInfoDBBean> users = dbManager.queryUserListbyImid(myList.getSender());
                                // Unknown senders go through getUserInfoByImId, which stores the
                                // message only after the profile reply arrives; known senders are
                                // stored at once, so storage order can differ from the sorted
                                // order.
                                if (users.size() == 0) {
                                    //如果没有查询到相关联系人信息  从服务器查询联系人信息
                                    getUserInfoByImId(myList.getSender(), myList.getFromAppid(),
                                            base64DecodeToString, myList.getSender(), myList.getFp());
                                } else {
                                    receiveOneMsg(myList.getFp(), myList.getSender(), base64DecodeToString);
                                }
                            }

                            // A non-empty list triggers another request for the same sender; this
                            // ends once a reply carries no data, since a 0000 reply clears the
                            // list and only data entries refill it.
                            if (UtilityTool.fps.size() > 0) {
                                getOfflineMsg(imId);
                            }
                        }
                    }
                });
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //重写回调方法用于处理申请结果  与用户交互的结果
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager
                    .PERMISSION_GRANTED) {
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
                EventBus.getDefault().post(new EventBusCarrier("Event_REFRESHBoatLocationUI", null));
            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(17);
            }
        }
    }

    /**
     * Any code except -1 shows the tip dialog; only 17 sets its text, so other codes leave Tipdes
     * as inflated.
     */
    protected void onNotShowRequestPermission(int code) {
        if (code != -1) {
            Dialog SettingTipdialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            SettingTipdialog.show();
            setTipDialog(SettingTipdialog, code);
        }
    }

    private void setTipDialog(final Dialog settingTipdialog, int code) {
        TextView tipdes = (TextView) settingTipdialog.findViewById(R.id.Tipdes);
        if (code == 17) {
            tipdes.setText("您的App的定位权限被拒绝，无法获取位置信息," + "" +
                    "请前往——" + "" +
                    "设置>>更多应用>>已下载>>中天云商>>权限管理，" +
                    "允许定位权限");
        }
    }

}
