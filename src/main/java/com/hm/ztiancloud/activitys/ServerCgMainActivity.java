/*
 * Hosts the five-tab main screen for one signed-in user and keeps its chat inbox in step. Tab
 * clicks go through showTab(int), which records the new index and a left/right flag before the
 * base class swaps the tab's activity into its content area. Offline messages flow from
 * GetOfflineUserInfoByImId to getOfflineMsg for each sender, then to insertLatestMessage and
 * getUserInfoByImId, and on to receiveOneMsg. That last step writes the database and sends local
 * broadcasts that MessageReceiver turns into the unread badge. State shared with other code sits
 * in the static instance and in UtilityTool.fps, opentime and showtime.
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

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Tab host built on ElementTabActivity, which owns currenttab, isleft, currentTabId, exitTime,
 * contentLayout and the showTab(id, class) overloads used here, since this class declares none of
 * them.
 */
public class ServerCgMainActivity extends ElementTabActivity {


    /**
     * Used only as the log tag for browser-core download progress in initSdk.
     */
    private static final String TAG = ServerCgMainActivity.class.getName();
    private LinearLayout tab_zero;
    private LinearLayout lineTab;
    private LinearLayout stationTab;
    private LinearLayout planTab;
    private LinearLayout forthTab;
    private LinearLayout tabbarlay;

    /**
     * Set in initView and cleared in back() just before finish(), so getInstance() returns null
     * before the screen is built and after a double-back exit.
     */
    private static ServerCgMainActivity instance;
    /**
     * Read once in initView. Every offline-message path takes the own imId from it, as owner and
     * receiver of each stored row.
     */
    private AdminCLoudToken loginbean;
    private MessageReceiver mMessageReceiver;

    private TextView msgNums;
    /**
     * Registered in initData and unregistered in onDestroy, so the two must stay paired.
     */
    private RecentlyReceiver innerReceiver;
    /**
     * Taken from the launching intent's "KEY_NAME" extra and handed on unchanged to the fourth
     * tab.
     */
    private String role;

    /**
     * Every one of the five tab layouts registers this activity as its click listener, so the
     * clicked view's id is the tab id.
     */
    @Override
    public void onClick(View v) {
        showTab(v.getId());
    }

    public static ServerCgMainActivity getInstance() {
        return instance;
    }

    @Override
    protected void changeTabUI(int resId, boolean isSelected) {
        // Toggles the view's selected state so that selector drawables on the tab show whether it
        // is current.
        View findViewById = findViewById(resId);
        findViewById.setSelected(isSelected);
    }

    /**
     * Moves to tab 0 without the currentTabId check in showTab(int). isleft ends up false when
     * leaving any tab with index above 0, for example tab 3, and true otherwise.
     */
    public void backToMainTab() {
        if (currenttab > 0) {
            isleft = false;
        } else {
            isleft = true;
        }
        currenttab = 0;
        UtilityTool.Logcat("服务顾问");
        showTab(R.id.main_tab_zero, TabFirstCgServerWokerActivity.class);
    }

    @Override
    protected void initData() {
        // The user-message call only runs when a login bean exists, because getUserMsg reads its
        // userId.
        if (UtilityTool.getAdminCLoudLoginParserBean() != null) {
            getUserMsg();
        }
        //设置别名
        String alias = UtilityTool.getDeviceId().replace("-", "");
        // The alias is the device id with hyphens removed. getUserMsg sends the same string as
        // imId.
        PushSetUtil pushSetUtil = new PushSetUtil(App.getContext());
        UtilityTool.Logcat("设置别名:" + alias);
        pushSetUtil.setTagAliasAction(null, alias, PushSetUtil.ACTION_SET, true);
        innerReceiver = new RecentlyReceiver();
        // Intent.ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when system dialogs close, for example
        // when the home key is pressed.
        IntentFilter f = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(innerReceiver, f);
        // Stored for showTab's fourth-tab case, which passes it on under the same "KEY_NAME" key.
        role = getIntent().getStringExtra("KEY_NAME");
    }

    /**
     * Posts userId, the hyphen-free device id as imId and platform 2, with BoatPortListBean as the
     * parse class. The callback ignores whatever comes back.
     */
    private void getUserMsg() {
        LinkedHashMap<String, Object> logindataMap = new LinkedHashMap<>();
        logindataMap.put("userId", UtilityTool.getAdminCLoudLoginParserBean().getUserId());
        logindataMap.put("imId", UtilityTool.getDeviceId().replace("-", ""));
        logindataMap.put("platform", 2);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(logindataMap);
        requestBean.setParseClass(BoatPortListBean.class);
        ServerUtil.getUserMsg(requestBean, new DataCallbackListener() {

            @Override
            public void processData(int paramInt, final Object paramObject) {

            }
        });
    }


    private void quanxian() {
        // Runtime permission checks exist only from API 23. Below that the method does nothing.
        if (Build.VERSION.SDK_INT >= 23) {
            String writtingpermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            String readpermission = Manifest.permission.READ_EXTERNAL_STORAGE;

            String PhoneStatus = Manifest.permission.READ_PHONE_STATE;
            String[] mPermissionLists = new String[]{writtingpermission, readpermission, PhoneStatus};
            // The combined request with code 17 is made only when all three permissions are
            // ungranted. Otherwise a denied write permission goes straight to the code-17 tip
            // dialog.
            if (checkSelfPermission(writtingpermission) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(readpermission) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(PhoneStatus) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(mPermissionLists, 17);

            } else {
                if (checkSelfPermission(writtingpermission) == PackageManager.PERMISSION_DENIED) {
                    onNotShowRequestPermission(17);

                } else {
                    if (checkSelfPermission(writtingpermission) == PackageManager.PERMISSION_DENIED) {
                        onNotShowRequestPermission(19);
                    }
                }
            }
        }
    }


    @Override
    protected void initView() {
        // SDK setup runs before setContentView, so the image loader and the other libraries are
        // ready before any tab builds its views.
        initSdk();
        setContentView(R.layout.activity_main);
        registerMessageReceiver();
        instance = this;

        tabbarlay = (LinearLayout) findViewById(R.id.tabbarlay);
        // contentLayout belongs to the base class, which places each tab's activity content inside
        // it.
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
        loginbean = UtilityTool.getAdminCLoudLoginParserBean();

        // Opens tab 0 at start. This works only while the inherited currentTabId still differs
        // from main_tab_zero, because showTab(int) ignores the current tab.
        showTab(R.id.main_tab_zero);

        // When the app's notifications are switched off, a dialog offers a path to the matching
        // settings screen.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(this, R.layout.reldialog);
            dialog.show();
            setDialogClick(dialog, "检测到您的应用未打开通知提醒");
        }
    }

    /**
     * The exact tip text decides which settings screen the OK button opens, so the strings passed
     * in and compared here must match character for character.
     */
    private void setDialogClick(final Dialog dialog, final String tip) {

        Button cancel = (Button) dialog.findViewById(R.id.cancel_action);
        Button ok = (Button) dialog.findViewById(R.id.OkBtn);
        TextView textView = (TextView) dialog.findViewById(R.id.content);

        ok.setText("去设置");
        textView.setText(tip);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                dialog.dismiss();

                //管理下载应用
                if ("检测到您的系统下载管理程序已关闭，请重新打开".equals(tip)) {
                    // Reached only for the download-manager tip. It opens the app-details page of
                    // the system downloads provider package. Any other tip opens this app's
                    // notification settings.
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + "com.android.providers.downloads"));
                    startActivity(intent);

                } else {
                    //跳去设置
                    if (Build.VERSION.SDK_INT >= 21) {
                        // API 21 and above use the notification-settings action, which reads the
                        // package name and uid from the "app_package" and "app_uid" extras.
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                        intent.putExtra("app_package", getPackageName());
                        intent.putExtra("app_uid", getApplicationInfo().uid);
                        startActivity(intent);
                    }
                    else if (Build.VERSION.SDK_INT == 19) {
                        // API 19 exactly falls back to this app's details page.
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                    else {
                        // Every other level, below 19 or equal to 20, also opens app details, but
                        // adds FLAG_ACTIVITY_NEW_TASK and builds the URI with Uri.fromParts.
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
    }


    /**
     * 插入最新消息，供消息列表查询
     *
     * @param fromuserId
     * @param msgContent
     */
    private void insertLatestMessage(String fromuserId, String msgContent) {
        // Creates a latest-message row for (own imId, sender) only when none exists yet. Existing
        // rows are left for receiveOneMsg to update. The row's time comes from the message JSON's
        // timestamp.
        DBManager mgr = DBManager.getInstance(this);
        List<LatestMessage> queryLatestMessageList = mgr.queryLatestMessageList(loginbean.getImId(), fromuserId);
        LatestMessage latestMessage = new LatestMessage();
        latestMessage.setContent(msgContent);
        Gson gson = new Gson();
        // msgContent must be JSON that Gson can map to BaseMessageBean. Its timestamp becomes the
        // row's createtime.
        BaseMessageBean baseMessageBean = gson.fromJson(msgContent, BaseMessageBean.class);
        latestMessage.setMsgChatId(fromuserId);
        latestMessage.setCreatetime(baseMessageBean.getTimestamp());
        latestMessage.setMsgOwnId(loginbean.getImId());
        if (queryLatestMessageList.size() == 0) {
            UtilityTool.Logcat("插入一条最新消息");
            mgr.insertLatestMessage(latestMessage);
        }
    }


    /**
     * 离线收到消息
     */
    private void receiveOneMsg(String fingerPrintOfProtocal, String fromUserId, String msgContent) {
        // Stores one incoming message with status 1 and the sender as both fromId and chat id. It
        // then adds or updates the sender's latest-message row and sends three local broadcasts.
        Gson gson = new Gson();
        DBManager mgr = DBManager.getInstance(this);
        MessageBean messageBean = new MessageBean();
        messageBean.setFingerPrint(fingerPrintOfProtocal);
        messageBean.setStatus(1);
        messageBean.setContent(msgContent);
        messageBean.setFromId(fromUserId);
        messageBean.setMsgChatId(fromUserId);
        messageBean.setMsgOwnId(loginbean.getImId());
        messageBean.setToId(loginbean.getImId());
        //如果和上次时间间隔大于30分钟，则那本条数据时间,否则不显示时间
        if (System.currentTimeMillis() - UtilityTool.opentime > 1800000L) {
            // Reached when more than 1800000 ms (30 minutes) have passed since opentime. For
            // example, with opentime at 10:00, a message at 10:20 shows no time, while one at
            // 10:31 shows its time and moves opentime to 10:31.
            UtilityTool.opentime = System.currentTimeMillis();
            UtilityTool.showtime = true;
        } else {
            UtilityTool.showtime = false;
        }
        BaseMessageBean baseMessageBean = gson.fromJson(msgContent, BaseMessageBean.class);
        // createtime is set only when showtime is true, so rows inside the 30-minute window carry
        // no time.
        if (UtilityTool.showtime) {
            messageBean.setCreatetime(baseMessageBean.getTimestamp());
        }

        mgr.insertMessage(messageBean);
        // Announces the stored message, with its fingerprint under "KEY_ID".
        LocalBroadcastManager.getInstance(ServerCgMainActivity.this).sendBroadcast(
                new Intent("MESSAGE_RECEIVED_ACTION").putExtra("KEY_ID", fingerPrintOfProtocal));
        // The sender is looked up by imId. An empty result leaves icon, title and appid unset on a
        // new row.
        List<UserInfoDBBean> useList = mgr.queryUserListbyImid(fromUserId);


        LatestMessage latestMessage = new LatestMessage();
        latestMessage.setContent(msgContent);
        String deptname = "";
        // The title is the nickname followed by the full name in full-width parentheses, when a
        // full name exists.
        if (useList.size() > 0) {
            latestMessage.setIcon(useList.get(0).getHeadImg());
            if (UtilityTool.isNotNull(useList.get(0).getFullName())) {

                deptname = "（" + useList.get(0).getFullName() + "）";
            }
            latestMessage.setTitle(useList.get(0).getNickName() + deptname);
            latestMessage.setAppid(useList.get(0).getAppid());

        }
        latestMessage.setMsgChatId(fromUserId);
        latestMessage.setCreatetime(baseMessageBean.getTimestamp());
        // A new row starts at one unread message. The update branch below adds one to the stored
        // count instead.
        latestMessage.setNums(1);
        latestMessage.setMsgOwnId(loginbean.getImId());
        List<LatestMessage> queryLatestMessageList = mgr.queryLatestMessageList(latestMessage.getMsgOwnId(), latestMessage
                .getMsgChatId());

        // For offline messages, getOfflineMsg has already called insertLatestMessage for this
        // sender, so a row normally exists here and the update branch runs.
        if (queryLatestMessageList.size() == 0) {
            UtilityTool.Logcat("插入一条最新消息");
            mgr.insertLatestMessage(latestMessage);

        } else {
            UtilityTool.Logcat("更新一条最新消息");
            // The sender's details come from the user row for fromUserId when there is one; a
            // sender whose lookup failed leaves the row's details as they are.
            if (useList.size() > 0) {
                queryLatestMessageList.get(0).setIcon(useList.get(0).getHeadImg());
                String deptname1 = "";
                if (UtilityTool.isNotNull(useList.get(0).getFullName())) {

                    deptname1 = "(" + useList.get(0).getFullName() + ")";
                }
                queryLatestMessageList.get(0).setTitle(useList.get(0).getNickName() + deptname1);
                queryLatestMessageList.get(0).setAppid(useList.get(0).getAppid());
            }
            queryLatestMessageList.get(0).setContent(msgContent);
            queryLatestMessageList.get(0).setCreatetime(baseMessageBean.getTimestamp());
            // Each call adds one to the row's unread count. MessageReceiver sums these counts into
            // the badge.
            queryLatestMessageList.get(0).setNums(queryLatestMessageList.get(0).getNums() + 1);
            mgr.updateLatestMessage(queryLatestMessageList.get(0));
        }
        // The first broadcast asks listeners to refresh the message list. The second reaches
        // MessageReceiver in this class, which recounts the badge.
        LocalBroadcastManager.getInstance(ServerCgMainActivity.this).sendBroadcast(
                new Intent("MESSAGE_UPDATE_RECEIVED_ACTION"));
        LocalBroadcastManager.getInstance(ServerCgMainActivity.this).sendBroadcast(
                new Intent("MESSAGE_UPDATE_LATESTMSGNUMS"));

    }


    /**
     * 显示选中的Tab
     *
     * @param tabId
     */
    @Override
    public void showTab(int tabId) {

        // 如果是当前Tab不做请求
        if (tabId != currentTabId) {

            // Tab indexes run from 0 to 4. isleft is false only when the tab being left has a
            // higher index than the target. For example, going from tab 4 to tab 1 gives false,
            // and going from 0 to 2 gives true.
            switch (tabId) {
                case R.id.main_tab_zero:
                    if (currenttab > 0) {
                        isleft = false;
                    } else {
                        isleft = true;
                    }
                    currenttab = 0;
                    showTab(R.id.main_tab_zero, TabFirstCgServerWokerActivity.class);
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
                    showTab(tabId, TabServerTwoActivity.class);
                    break;

                case R.id.main_tab_plan:
                    if (currenttab > 3) {
                        isleft = false;
                    } else {
                        isleft = true;
                    }
                    currenttab = 3;
                    showTab(tabId, TabServerThreeActivity.class);
                    break;
                case R.id.main_tab_forth:
                    if (currenttab > 4) {
                        isleft = false;
                    } else {
                        isleft = true;
                    }
                    currenttab = 4;
                    // The fourth tab alone receives an extra: role under "KEY_NAME".
                    showTab(tabId, TabAdminFourActivity.class, "KEY_NAME", role);
                    break;
                default:
                    break;
            }
        }

    }


    /**
     * Back first returns to tab 0 from any other tab. On tab 0, two presses within 2000 ms exit
     * the app.
     */
    @Override
    public void back() {
        if (currentTabId != R.id.main_tab_zero) {
            backToMainTab();
        } else {
            // The first press, or a press more than 2000 ms after the last one, shows the toast,
            // restarts the timer and saves opentime to the main preferences as a string.
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
                UtilityTool.saveStringToMainSP(this, "SP_MAIN_OPENTIME", UtilityTool.opentime
                        + "");
            } else {
                // Clearing instance before finish() makes getInstance() return null once the app
                // has exited.
                instance = null;
                finish();
            }
        }
    }

    /**
     * 补全用户信息
     *
     * @param msgContent
     */
    private void getUserInfoByImId(String imID, String appId, final String msgContent, final String fromId, final
    String finger) {
        // Requests the sender's profile by imId and appid, with the own userId and the device id
        // as token. If anything the sender needs is missing, the message is still stored through
        // receiveOneMsg.
        LinkedHashMap<String, Object> logindataMap = new LinkedHashMap<>();
        logindataMap.put("imId", imID);
        logindataMap.put("appid", appId);
        logindataMap.put("userId", loginbean.getUserId());
        try {
            // If reading the device id throws, the literal "android_monitor" is sent as the token.
            logindataMap.put("token", UtilityTool.getDeviceId());
        } catch (Exception localException) {
            logindataMap.put("token", "android_monitor");
        }
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(logindataMap);
        requestBean.setParseClass(ChatUserInfoBean.class);
        ServerUtil.getUserInfoByImId(requestBean, new DataCallbackListener() {

            @Override
            public void processData(int paramInt, final Object paramObject) {


                // Any failure (null result, a code other than "0000", or no data) stores the
                // message without caching the sender first.
                ChatUserInfoBean result = (ChatUserInfoBean) paramObject;
                // "0000" marks success. A null result, any other code or missing data stores the
                // message without the sender's details.
                if (result == null || !("0000".equals(result.getCode())) || result.getData() == null) {
                    receiveOneMsg(finger, fromId, msgContent);
                    return;
                }


                DBManager mgr = DBManager.getInstance(ServerCgMainActivity.this);
                // The local user table is keyed by the server-side id from the response, not by
                // imId.
                List<UserInfoDBBean> useList = mgr.queryUserList(result.getData().getId());


                if (useList.size() == 0) {
                    long inserUser = insertUser(result);

                    // A new sender's message is stored only after the user insert returns a
                    // positive value. When it returns 0 or less, the message is not stored on this
                    // path.
                    if (inserUser > 0) {
                        receiveOneMsg(finger, fromId, msgContent);

                    }

                } else {
                    receiveOneMsg(finger, fromId, msgContent);

                }

            }
        });
    }

    /**
     * Maps the profile response into a user row. The server name fills both nickName and fullName,
     * and status becomes 1 for "ENABLE" and 0 for anything else. Returns whatever
     * DBManager.insertUser returns.
     */
    private long insertUser(ChatUserInfoBean result) {
        DBManager mgr = DBManager.getInstance(ServerCgMainActivity.this);
        UserInfoDBBean user = new UserInfoDBBean();
        user.setId(result.getData().getId());
        user.setAccount(result.getData().getAccount());
        user.setImId(result.getData().getImId());
        user.setAppid(result.getData().getAppid());
        user.setAuthState(result.getData().getAuthState());

        user.setAreaId(result.getData().getAreaId());
        user.setCityId(result.getData().getCityId());
        // createTime and lastLoginTime are converted from "yyyy-MM-dd HH:mm:ss" strings to long
        // values.
        user.setCreateTime(UtilityTool.getDefineTimeLong(result.getData().getCreateTime(), "yyyy-MM-dd HH:mm:ss"));

        user.setProId(result.getData().getProId());
        user.setNickName(result.getData().getName());
        user.setFullName(result.getData().getName());
        user.setHeadImg(result.getData().getAvatar());

        user.setLastLoginTime(UtilityTool.getDefineTimeLong(result.getData().getLastLoginTime(), "yyyy-MM-dd HH:mm:ss"));
        user.setStatus("ENABLE".equals(result.getData().getStatus()) ? 1 : 0);

        user.setType(result.getData().getType());
        user.setPlatform(result.getData().getPlatform());

        // Company and department are copied only when the response includes those objects.
        if (result.getData().getOrg() != null) {
            user.setCompany(result.getData().getOrg().getName());
        }
        if (result.getData().getDept() != null) {
            user.setDept(result.getData().getDept().getName());
        }
        return mgr.insertUser(user);
    }


    /**
     * 注册消息接收者
     */
    public void registerMessageReceiver() {
        // Listens on the local broadcast manager for five actions, but only
        // MESSAGE_UPDATE_LATESTMSGNUMS does anything in onReceive.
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
     * 接收消息
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any exception in the handler is caught and ignored, so the badge stays as it was.
            try {
                if (intent.getAction().equals("MESSAGE_UPDATE_LATESTMSGNUMS")) {
                    DBManager mgr = new DBManager(ServerCgMainActivity.this);
                    // Every latest-message row owned by this user is counted. For example, rows
                    // with counts 2, 0 and 3 show "5", and a total of 0 hides the badge.
                    List<LatestMessage> queryLatestMessageList = mgr.queryLatestMessageList(loginbean.getImId());
                    int countnumb = 0;

                    for (LatestMessage latestMessage : queryLatestMessageList) {
                        countnumb = countnumb + latestMessage.getNums();
                    }
                    if (countnumb > 0) {
                        msgNums.setText(countnumb + "");
                        msgNums.setVisibility(View.VISIBLE);
                    } else {
                        msgNums.setVisibility(View.GONE);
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
        // Both receivers are unregistered here, so registerMessageReceiver and initData must have
        // run before destruction.
        LocalBroadcastManager.getInstance(ServerCgMainActivity.this).unregisterReceiver(mMessageReceiver);
        unregisterReceiver(innerReceiver);

        super.onDestroy();
    }


    /**
     * 获取所有离线用户列表
     */
    private void GetOfflineUserInfoByImId(String fromId) {
        // Asks the server which senders hold offline messages for the given imId, under the fixed
        // appid "zt-cloud", then fetches messages sender by sender.
        LinkedHashMap<String, Object> logindataMap = new LinkedHashMap<>();
        logindataMap.put("imId", fromId);
        logindataMap.put("appid", "zt-cloud");

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(logindataMap);
        requestBean.setParseClass(OfflineUserBeanByImIdParser.class);

        ServerUtil.GetOfflineUserInfoByImId(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int paramInt, final Object paramObject) {

                // The callback hops to the UI thread, so the Handler built inside is bound to the
                // main looper. It waits 1000 ms before walking the sender list.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (paramObject != null) {

                                    OfflineUserBeanByImIdParser IndexBean = (OfflineUserBeanByImIdParser) paramObject;

                                    if (IndexBean.getData() != null) {
                                        for (int i = 0; i < IndexBean.getData().size(); i++) {
                                            synchronized (IndexBean.getData().get(i)) {
                                                getOfflineMsg(IndexBean.getData().get(i).getSender());


                                            }
                                        }
                                    }
                                }

                            }
                        }, 1000);//1秒后执行Runnable中的run方法

                    }
                });


            }
        });
    }

    /**
     * 查询离线消息
     */
    private void getOfflineMsg(final String fromId) {
        LinkedHashMap<String, Object> logindataMap = new LinkedHashMap<>();
        logindataMap.put("imId", loginbean.getImId());
        logindataMap.put("sender", fromId);
        // UtilityTool.fps carries the fingerprints collected from the previous batch. It starts
        // empty on the first request for a sender.
        logindataMap.put("fps", UtilityTool.fps);

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(logindataMap);
        requestBean.setParseClass(OfflineMsgParserBean.class);
        ServerUtil.GetOfflineMsgByImId(requestBean, new DataCallbackListener() {

            @Override
            public void processData(int paramInt, final Object paramObject) {

                // Everything below, including the database writes and the follow-up request, runs
                // on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final OfflineMsgParserBean IndexBean = (OfflineMsgParserBean) paramObject;

                        // A "0000" response clears the fingerprints sent with this request before
                        // any new ones from this batch are added.
                        if (IndexBean != null && IndexBean.getCode().equals("0000")) {
                            //成功后删除离线消息列表内容
                            if (UtilityTool.fps.size() > 0) {
                                UtilityTool.fps.clear();
                            }
                        }


                        if (IndexBean != null && IndexBean.getData() != null) {
                            // Sorts by ascending id so messages are stored in server order. The
                            // comparator returns 1 when o1's id is larger and -1 otherwise.
                            Collections.sort(IndexBean.getData(), new Comparator<OfflineMsgParserBean.OfflineMsgParserDataBean>() {
                                // 按id升序排列
                                @Override
                                public int compare(OfflineMsgParserBean.OfflineMsgParserDataBean o1, OfflineMsgParserBean.OfflineMsgParserDataBean o2) {
                                    if (o1.getId() > o2.getId())
                                        return 1;
                                    return -1;
                                }
                            });
                        }

                        if (IndexBean != null && IndexBean.getData() != null && IndexBean.getData().size() > 0) {

                            for (OfflineMsgParserBean.OfflineMsgParserDataBean data : IndexBean.getData()) {

                                // Each fingerprint is recorded once, to go out with the next
                                // request.
                                if (!UtilityTool.fps.contains(data.getFp())) {

                                    UtilityTool.fps.add(data.getFp());
                                }
                                DBManager.getInstance(ServerCgMainActivity.this);
                                // The message body arrives Base64-encoded. The decoded string is
                                // the JSON that insertLatestMessage and receiveOneMsg parse.
                                String offlinemsg = EncryptUtils.Base64DecodeToString(data.getMsg());
                                UtilityTool.Logcat("收到离线消息内容" + offlinemsg);

                                // The latest-message row is created synchronously here, while the
                                // message itself is stored only after the async profile lookup in
                                // getUserInfoByImId.
                                insertLatestMessage(data.getSender(), offlinemsg);
                                getUserInfoByImId(data.getSender(), data.getFromAppid(), offlinemsg,
                                        data.getSender(), data.getFp());
                            }
                            // A batch with data always leaves fps non-empty, so the same sender is
                            // queried again with those fingerprints. For example, a batch with A
                            // and B sends [A, B], and a "0000" reply with no data clears fps and
                            // stops the loop.
                            if (UtilityTool.fps.size() > 0) {
                                getOfflineMsg(fromId);

                            }
                        }
                    }
                });
            }

        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // For request code 17, results follow the order of mPermissionLists: index 0 is write
        // storage, 1 is read storage and 2 is phone state. Each denial shows the tip for code 17,
        // 18 or 19.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 17) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UtilityTool.Logcat("写Result权限被允许" + grantResults[0]);
            } else {
                UtilityTool.Logcat("写Result权限被拒绝");
                onNotShowRequestPermission(17);

            }

            if (grantResults.length > 0
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                UtilityTool.Logcat("读Result权限被允许" + grantResults[1]);
            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(18);

            }
            if (grantResults.length > 0
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                UtilityTool.Logcat("读Result权限被允许" + grantResults[2]);
            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(19);

            }
        }

    }

    protected void onNotShowRequestPermission(int requestCode) {
        // Codes 17, 18 and 19 all show the same tip layout, with setTipDialog choosing the text.
        // Any other code shows nothing.
        if (requestCode == 17) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(ServerCgMainActivity.this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, requestCode);

        } else if (requestCode == 18) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(ServerCgMainActivity.this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, requestCode);

        } else if (requestCode == 19) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(ServerCgMainActivity.this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, requestCode);

        }
    }

    private void setTipDialog(final Dialog dialog, int permisiionRequest) {
        TextView Tipdes = (TextView) dialog.findViewById(R.id.Tipdes);

        // Codes 17 and 18 share the storage text. Code 19 asks for the phone-information
        // permission.
        if (permisiionRequest == 17) {
            Tipdes.setText("请前往——设置>>更多应用>>已下载>>中天云商>>权限管理，开启App的读写手机存储权限");
        } else if (permisiionRequest == 18) {
            Tipdes.setText("请前往——设置>>更多应用>>已下载>>中天云商>>权限管理，开启App的读写手机存储权限");
        } else if (permisiionRequest == 19) {
            Tipdes.setText("请前往——设置>>更多应用>>已下载>>中天云商>>权限管理，开启读取手机信息权限");

        }

    }

    private void initSdk() {
        // An int is read from the main preferences under "ZTYSYSZC", with -1 meaning not stored.
        // Only a stored value enables the encryption, image loader, push and browser-core
        // environment setup.
        int branch = UtilityTool.getIntFromMainSP(App.getContext(), "ZTYSYSZC", -1);
        if (branch!=-1) {
        //初始化加密库
        EncryptUtils.initContext(getApplicationContext());
        //初始化图片库
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).memoryCache(new WeakMemoryCache()).build();
        // The image loader is configured with thread priority NORM_PRIORITY - 2, one cached size
        // per image in memory, MD5 disk file names, LIFO task order and a weak-reference memory
        // cache.
        ImageLoader.getInstance().init(config);
        //推送
            // 初始化 JPush
            JPushInterface.setDebugMode(true);
            // Push runs in debug mode and is initialised against this activity.
            JPushInterface.init(this);
    }

        //X5内核
        QbSdk.setDownloadWithoutWifi(true);
        // The browser-core download listener and the download-over-mobile-data setting are applied
        // whatever the preference value. Only download progress is logged.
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
        if (branch!=-1) {
        // The browser-core environment is prepared only when the preference is stored. Both
        // callbacks do nothing.
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }


            @Override
            public void onViewInitFinished(boolean b) {

            }
        });
        }
        //蒲公英检查更新
        new PgyerSDKManager.Init()
                .setContext(App.getContext())

                .start();
        // The update check always runs. Only a found version shows a dialog, while "no version"
        // and failure are ignored.
        PgyerSDKManager.checkVersionUpdate(this, new CheckoutCallBack() {
            @Override
            public void onNewVersionExist(final CheckSoftModel model) {
                Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(ServerCgMainActivity.this, R.layout
                        .version_dialog);
                dialog.show();
                setDialogVersionClick(dialog, model);
            }

            @Override
            public void onNonentityVersionExist(String msg) {
                //不存在版本信息
            }

            @Override
            public void onFail(String errorMsg) {
                //检测失败
            }

            // The dialog can't be dismissed by an outside touch or by back. OkBtn only dismisses
            // it, and cancel_action starts the download.
            private void setDialogVersionClick(final Dialog dialog, final CheckSoftModel model) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                TextView versioninfo = (TextView) dialog.findViewById(R.id.versioninfo);
                TextView content = (TextView) dialog.findViewById(R.id.content);
                Button mOk = (Button) dialog.findViewById(R.id.OkBtn);
                Button mCancel = (Button) dialog.findViewById(R.id.cancel_action);
                versioninfo.setText("最新版本号：" + model.buildVersion);
                content.setText(model.buildUpdateDescription);
                // With needForceUpdate, OkBtn is hidden, leaving the download button as the
                // dialog's action. Otherwise both buttons are shown.
                if (model.needForceUpdate) {
                    mOk.setVisibility(View.GONE);
                } else {
                    mOk.setVisibility(View.VISIBLE);
                    mCancel.setVisibility(View.VISIBLE);
                }
                mOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                mCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Downloading from model.downloadURL leaves the dialog open.
                        new DialogUtil().download(ServerCgMainActivity.this, model.downloadURL);

                    }
                });
            }
        });

    }
}
