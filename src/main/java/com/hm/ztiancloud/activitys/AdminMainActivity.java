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
import com.hm.ztiancloud.domains.ChatUserInfoBean;
import com.hm.ztiancloud.domains.OfflineMsgParserBean;
import com.hm.ztiancloud.domains.OfflineUserBeanByImIdParser;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.DBManager;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.webpage.AdminBrowserActivity;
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

public class AdminMainActivity extends ElementTabActivity {
    private static final String TAG=AdminMainActivity.class.getName();

    private LinearLayout tab_zero;
    private LinearLayout lineTab;
    private LinearLayout stationTab;
    private LinearLayout planTab;
    private LinearLayout forthTab;

    private LinearLayout tabbarlay;        //最底部tab
    private TextView msgNums;        //未读消息数
    private TextView tab0tv;        //底部tabtextview
    private TextView tabminetv;        //底部tabtextview

    private AdminCLoudToken loginbean;
    private String role;
    private static AdminMainActivity instance;
    public static AdminMainActivity getInstance(){
        return instance;
    }
    @Override
    public void onClick(View v) {
        showTab(v.getId());
    }

    @Override
    protected void changeTabUI(int tabid, boolean selected) {
        findViewById(tabid).setSelected(selected);
    }

    /**
     * Does the same work as showTab's tab-zero case but skips the currentTabId check, so tab zero
     * is always reloaded.
     */
    public void backToMainTab(){
        if(currenttab>0){
            isleft=false;
        }else{
            isleft=true;
        }
        currenttab=0;
        // loginbean must already be loaded; leaders see the browser page and everyone else sees
        // the worker page.
        if(loginbean.isLeader()){
            tabbarlay.setBackgroundColor(getResources().getColor(R.color.tab_text_unselected));
            tab0tv.setTextColor(getResources().getColor(R.color.colorWhite));
            tabminetv.setTextColor(getResources().getColor(R.color.colorWhite));
            showTab(R.id.main_tab_zero, AdminBrowserActivity.class);
        }else{
            UtilityTool.Logcat("服务顾问");
            showTab(R.id.main_tab_zero, TabFirstBoatWokerActivity.class);
        }
    }


    @Override
    protected void initData() {
        role=getIntent().getStringExtra("KEY_NAME");
    }



    private void quanxian() {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            String[] mPermission=new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
            };
            if (checkSelfPermission(mPermission[0])!= PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(mPermission[1])!= PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(mPermission[2])!= PackageManager.PERMISSION_GRANTED){
                //申请权限
                requestPermissions(mPermission,17);
            }else{
                if(checkSelfPermission(mPermission[0]) == PackageManager.PERMISSION_DENIED){
                    onNotShowRequestPermission(17);
                }else if(checkSelfPermission(mPermission[0]) == PackageManager.PERMISSION_DENIED){
                    onNotShowRequestPermission(19);
                }
            }

        }

    }

    private void initSdk() {
        // -1 means the key was never written. Only its presence matters; the stored value itself
        // is not compared.
        int mZTYSYSZC= UtilityTool.getIntFromMainSP(App.getContext(), "ZTYSYSZC",-1);
        if (mZTYSYSZC!=-1){
            EncryptUtils.initContext(getApplicationContext());
            //图片
            ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(this)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .discCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .memoryCache(new WeakMemoryCache())
                    .build();
            //ImageLoader单例配置
            ImageLoader.getInstance().init(imageLoaderConfiguration);

            JPushInterface.setDebugMode(true);
            JPushInterface.init(this);
        }

        QbSdk.setDownloadWithoutWifi(true);   //在非WiFi环境下可以下载内核
        QbSdk.setTbsListener(new TbsListener() {


            @Override
            public void onInstallFinish(int i) {

            }

            @Override
            public void onDownloadFinish(int i) {

            }

            @Override
            public void onDownloadProgress(int i) {
                //i 内核下载进度
                Log.i(TAG, "Core Downloading: " + i);
            }
        });
        // Same flag as above, so X5 starts only when the other SDKs did.
        if (mZTYSYSZC!=-1){
            QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean b) {

                }

                @Override
                public void onCoreInitFinished() {

                }
            });
        }

        // Pgyer setup and the version check run on every initView, whether or not the flag is set.
        PgyerSDKManager.Init init = new PgyerSDKManager.Init();
        init.setContext(App.getContext()); //必须的设置,上下文
        init.start();

        PgyerSDKManager.checkVersionUpdate(this, new CheckoutCallBack() {
            @Override
            public void onNonentityVersionExist(String s) {

            }

            @Override
            public void onNewVersionExist(final CheckSoftModel checkSoftModel) {
                //在这里可以获取最新版本的model
                final Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(AdminMainActivity.this, R.layout.version_dialog);
                dialog.show();
                setDialogVersionClick(dialog, checkSoftModel);
            }


            // The dialog cannot be closed by back or by touching outside it. In this layout OkBtn
            // only closes the dialog and cancel_action starts the download. A forced update hides
            // OkBtn, so downloading is the only way forward.
            private void setDialogVersionClick(final Dialog dialog,final CheckSoftModel checkSoftModel){
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                TextView versioninfo=(TextView)dialog.findViewById(R.id.versioninfo);
                TextView content=(TextView)dialog.findViewById(R.id.content);
                Button okBtn=(Button) dialog.findViewById(R.id.OkBtn);
                Button cancelBtn=(Button) dialog.findViewById(R.id.cancel_action);
                versioninfo.setText("最新版本号："+checkSoftModel.buildVersion);
                content.setText(checkSoftModel.buildUpdateDescription);
                if (checkSoftModel.needForceUpdate){
                    okBtn.setVisibility(View.GONE);
                }else{
                    okBtn.setVisibility(View.VISIBLE);
                    cancelBtn.setVisibility(View.VISIBLE);
                }
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new DialogUtil().download(AdminMainActivity.this,checkSoftModel.downloadURL);
                    }
                });
            }



            @Override
            public void onFail(String s) {

            }
        });

    }

    @Override
    protected void initView() {
        // Runs before setContentView. The image loader, JPush and X5 setups depend only on the
        // stored flag, not on any view.
        initSdk();
        setContentView(R.layout.activity_admin_main);
        registerMessageReceiver();
        instance =this;
        tabbarlay =(LinearLayout)findViewById(R.id.tabbarlay);
        contentLayout =(LinearLayout)findViewById(R.id.main_content_layout);
        tab_zero  =(LinearLayout)findViewById(R.id.main_tab_zero);
        lineTab  =(LinearLayout)findViewById(R.id.main_tab_line);
        // Only tab zero and the last tab are visible, so only indices 0 and 4 can be reached by
        // tapping.
        lineTab.setVisibility(View.GONE);
        stationTab  =(LinearLayout)findViewById(R.id.main_tab_station);
        stationTab.setVisibility(View.GONE);
        planTab  =(LinearLayout)findViewById(R.id.main_tab_plan);
        planTab.setVisibility(View.GONE);
        forthTab =(LinearLayout)findViewById(R.id.main_tab_forth);

        msgNums=(TextView)findViewById(R.id.msgNums);  //消息数量

        tab0tv=(TextView)findViewById(R.id.tab0tv);
        tabminetv=(TextView)findViewById(R.id.tabminetv);

        tab_zero.setOnClickListener(this);
        lineTab.setOnClickListener(this);
        stationTab.setOnClickListener(this);
        planTab.setOnClickListener(this);
        forthTab.setOnClickListener(this);


        // Must run before the first showTab, because tab zero reads isLeader().
        loginbean= UtilityTool.getAdminCLoudLoginParserBean();

        showTab(R.id.main_tab_zero);

        // Checked on every initView, so the dialog appears each time while notifications stay off.
        boolean isAllow = NotificationManagerCompat.from(this ).areNotificationsEnabled();
        if (!isAllow){
            final Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(this, R.layout.reldialog);
            dialog.show();
            setDialogClick(dialog,"检测到您的应用未打开通知提醒");


        }

    }

    private void setDialogClick(final Dialog dialog,final String tip){
        Button cancle=(Button) dialog.findViewById(R.id.cancel_action);
        Button ok=(Button) dialog.findViewById(R.id.OkBtn);
        TextView contentTv=(TextView) dialog.findViewById(R.id.content);
        ok.setText("去设置");
        contentTv.setText(tip);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Chooses the screen by the exact tip text. The download-manager wording opens
                // that provider's app details, and any other text opens this app's notification
                // settings. Changing the wording at a call site changes which screen opens.
                if ("检测到您的系统下载管理程序已关闭，请重新打开".equals(tip)){
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + "com.android.providers.downloads"));
                    startActivity(intent);
                }else{
                    // API 21 and up uses the notification-settings action with package and uid
                    // extras. 4.4 and older versions fall back to the app details page.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        //5.0及以上
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                        intent.putExtra("app_package", getPackageName());
                        intent.putExtra("app_uid", getApplicationInfo().uid);
                        startActivity(intent);
                    }else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                        //4.4
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }

            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    /**
     * 数据库 没有记录时插入一条最新消息
     * @param fromuserId
     * @param content
     */
    private void insertLatestMessage(String fromuserId, String content){
        DBManager dbManager=DBManager.getInstance(this);
        List<LatestMessage> latestMessage= dbManager.queryLatestMessageList(UtilityTool.getLoginParserBean().getData().getImId(),fromuserId);
        LatestMessage latestMessage1=new LatestMessage();
        latestMessage1.setContent(content);
        Gson gson=new Gson();
        BaseMessageBean baseMessageBean= gson.fromJson(content, BaseMessageBean.class);
        latestMessage1.setMsgChatId(fromuserId);
        latestMessage1.setCreatetime(baseMessageBean.getTimestamp());
        latestMessage1.setMsgOwnId(UtilityTool.getLoginParserBean().getData().getImId());

        if(latestMessage.size()==0){
            UtilityTool.Logcat("插入一条最新消息");
            dbManager.insertLatestMessage(latestMessage1);
        }
    }
    /**
     * 数据库 接收一条消息
     * @param content
     */
    private void receiveOneMsg(String fingerPrintOfProtocal, String fromuserId, String content){
        Gson gson=new Gson();
        DBManager dbManager=DBManager.getInstance(this);
        //先插入消息表
        MessageBean messageBean=new MessageBean();
        messageBean.setFingerPrint(fingerPrintOfProtocal);
        messageBean.setStatus(1);
        messageBean.setContent(content);
        messageBean.setFromId(fromuserId);
        messageBean.setMsgChatId(fromuserId);
        messageBean.setMsgOwnId(UtilityTool.getLoginParserBean().getData().getImId());
        messageBean.setToId(UtilityTool.getLoginParserBean().getData().getImId());  //设置当前登录用户id
        // Shared 30-minute window: 1000*60*30 = 1,800,000 ms. Only the message that opens a new
        // window gets a createtime; the rest leave it unset. opentime is static and is also saved
        // by back().
        if((System.currentTimeMillis()-UtilityTool.opentime)>1000*60*30){
            UtilityTool.opentime=System.currentTimeMillis();
            UtilityTool.showtime=true;
        }else{
            UtilityTool.showtime=false;
        }
        BaseMessageBean baseMessageBean= gson.fromJson(content, BaseMessageBean.class);

        if(UtilityTool.showtime){
            messageBean.setCreatetime(baseMessageBean.getTimestamp());
        }

        dbManager.insertMessage(messageBean);
        // Sent only after the insert, so a listener that looks up KEY_ID finds the stored row.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("MESSAGE_RECEIVED_ACTION").putExtra("KEY_ID",fingerPrintOfProtocal));
        List<UserInfoDBBean> userInfoDBBeanList= dbManager.queryUserListbyImid(fromuserId);
        LatestMessage latestMessage=new LatestMessage();

        //再插入或更新LatestMessage表
        latestMessage.setContent(content);
        if(userInfoDBBeanList.size()>0){

            latestMessage.setIcon(userInfoDBBeanList.get(0).getHeadImg());
            String fullName="";
            if(UtilityTool.isNotNull(userInfoDBBeanList.get(0).getFullName())){
                fullName="（"+userInfoDBBeanList.get(0).getFullName()+"）";
            }
            latestMessage.setTitle(userInfoDBBeanList.get(0).getNickName()+fullName);
            latestMessage.setAppid(userInfoDBBeanList.get(0).getAppid());
        }

        latestMessage.setMsgChatId(fromuserId);
        latestMessage.setCreatetime(baseMessageBean.getTimestamp());
        latestMessage.setNums(1);
        latestMessage.setMsgOwnId(UtilityTool.getLoginParserBean().getData().getImId());

        // The update branch takes the sender's details from the user table when the sender is
        // there; a sender whose lookup failed leaves the row's details as they are.
        List<LatestMessage> latestMessage1= dbManager.queryLatestMessageList(latestMessage.getMsgOwnId(),latestMessage.getMsgChatId());
        if(latestMessage1.size()==0){
            UtilityTool.Logcat("插入一条最新消息");
            dbManager.insertLatestMessage(latestMessage);
        }else{
            UtilityTool.Logcat("更新一条最新消息");
            if(userInfoDBBeanList.size()>0){
                latestMessage1.get(0).setIcon(userInfoDBBeanList.get(0).getHeadImg());
                String fullName="";
                if(UtilityTool.isNotNull(userInfoDBBeanList.get(0).getFullName())){
                    fullName="("+userInfoDBBeanList.get(0).getFullName()+")";
                }
                latestMessage1.get(0).setTitle(userInfoDBBeanList.get(0).getNickName()+fullName);
                latestMessage1.get(0).setAppid(userInfoDBBeanList.get(0).getAppid());
            }
            latestMessage1.get(0).setContent(content);
            latestMessage1.get(0).setCreatetime(baseMessageBean.getTimestamp());
            // The unread count grows by one per stored message. A new row starts at 1, and the
            // badge in MessageReceiver sums these counts.
            latestMessage1.get(0).setNums(latestMessage1.get(0).getNums()+1);
            dbManager.updateLatestMessage(latestMessage1.get(0));
        }
        //消息更新到消息列表页
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("MESSAGE_UPDATE_RECEIVED_ACTION"));
        //消息更新到主页加载消息未读数
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("MESSAGE_UPDATE_LATESTMSGNUMS"));
    }

    @Override
    public void showTab(int tabid) {
        // Re-selecting the current tab does nothing, so its page is not reloaded.
        if(tabid==currentTabId){
            return;
        }
        // Indices 0 to 4 follow the tab order. isleft is true when the previous index is not above
        // the new one. Example: 3 to 1 gives false, and 0 to 2 gives true.
        switch(tabid){
            case R.id.main_tab_zero:
                if(currenttab>0){
                    isleft=false;
                }else{
                    isleft=true;
                }
                currenttab=0;
                if(loginbean.isLeader()){
                    UtilityTool.Logcat("领导");
                    tabbarlay.setBackgroundColor(getResources().getColor(R.color.tab_text_unselected));
                    tab0tv.setTextColor(getResources().getColor(R.color.colorWhite));
                    tabminetv.setTextColor(getResources().getColor(R.color.colorWhite));
                    showTab(tabid, AdminBrowserActivity.class);
                }else{
                    UtilityTool.Logcat("服务顾问");
                    showTab(tabid, TabFirstBoatWokerActivity.class);
                }


                break;

            case R.id.main_tab_line:
                if(currenttab>1){
                    isleft=false;
                }else{
                    isleft=true;
                }
                currenttab=1;
                showTab(tabid,TabQyActivity.class);
                break;
            case R.id.main_tab_station:
                if(currenttab>2){
                    isleft=false;
                }else{
                    isleft=true;
                }
                currenttab=2;
                showTab(tabid,TabTwoActivity.class);
                break;
            case R.id.main_tab_plan:
                if(currenttab>3){
                    isleft=false;
                }else{
                    isleft=true;
                }
                currenttab=3;
                showTab(tabid,TabThreeActivity.class);
                break;
            case R.id.main_tab_forth:
                if(currenttab>4){
                    isleft=false;
                }else{
                    isleft=true;
                }
                currenttab=4;
                // The last tab inverts the bar colours: a white bar with unselected-colour text.
                // The leader's tab zero sets the opposite pair back.
                tabbarlay.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                tab0tv.setTextColor(getResources().getColor(R.color.tab_text_unselected));
                tabminetv.setTextColor(getResources().getColor(R.color.tab_text_unselected));
                // role is passed under "KEY_NAME". It is null if the launching intent had none.
                showTab(tabid,TabAdminFourActivity.class,"KEY_NAME",role);
                break;
        }
    }

    @Override
    public void back() {
        if(currentTabId!=R.id.main_tab_zero){
            backToMainTab();
        }else{
            // On tab zero, two presses within 2000 ms exit. Example: presses at 0 and 1500 ms
            // exit, while presses at 0 and 2500 ms show the toast again. Each toast also saves
            // opentime.
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(AdminMainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
                UtilityTool.saveStringToMainSP(AdminMainActivity.this, "SP_MAIN_OPENTIME",UtilityTool.opentime+"");
            } else {
                // instance is cleared only here, so getInstance() is null before initView and
                // after this exit.
                instance =null;
                finish();
            }
        }
    }



    /**
     * Fetches a sender missing from the local user table. The token falls back to
     * "android_monitor" when reading the device id throws.
     */
    private void getUserInfoByImId(String fromImId,String fromAppid,final String content,final String fromuserId, final String fingerPrintOfProtocal){
        LinkedHashMap<String, Object> requestDataMap=new LinkedHashMap<>();
        requestDataMap.put("imId",fromImId);
        requestDataMap.put("appid",fromAppid);
        requestDataMap.put("userId",UtilityTool.getLoginParserBean().getData().getId());
        try{
            requestDataMap.put("token", UtilityTool.getDeviceId());
        }catch (Exception e){
            requestDataMap.put("token","android_monitor");
        }

        RequestBean requestBean=new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(ChatUserInfoBean.class);
        ServerUtil.getUserInfoByImId(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {

                ChatUserInfoBean chatUserInfoBean=(ChatUserInfoBean)paramObject;
                // The sender is cached only for a "0000" reply with data; otherwise the message is
                // stored without the sender's details. If inserting the user returns 0 or less,
                // the message is not stored.
                if(chatUserInfoBean!=null&&"0000".equals(chatUserInfoBean.getCode())){
                    if(chatUserInfoBean.getData()!=null){
                        DBManager dbManager=DBManager.getInstance(AdminMainActivity.this);
                        List<UserInfoDBBean>userInfoDBBeanList= dbManager.queryUserList(chatUserInfoBean.getData().getId());
                        if(userInfoDBBeanList.size()==0){
                            if(insertUser(chatUserInfoBean)>0){
                                receiveOneMsg(fingerPrintOfProtocal, fromuserId, content);
                            }
                        }else{
                            receiveOneMsg(fingerPrintOfProtocal, fromuserId, content);
                        }
                    }else{
                        receiveOneMsg(fingerPrintOfProtocal, fromuserId, content);
                    }
                }else{
                    receiveOneMsg(fingerPrintOfProtocal, fromuserId, content);
                }

            }
        });
    }

    /**
     * Copies the fetched profile into a user row and returns the value from DBManager.insertUser.
     * Times are parsed as yyyy-MM-dd HH:mm:ss.
     */
    private long insertUser(ChatUserInfoBean result){
        UserInfoDBBean userInfoDBBean=null;
        DBManager dbManager=DBManager.getInstance(this);
        userInfoDBBean=new UserInfoDBBean();
        userInfoDBBean.setId(result.getData().getId());
        userInfoDBBean.setAccount(result.getData().getAccount());
        userInfoDBBean.setImId(result.getData().getImId());
        userInfoDBBean.setAppid(result.getData().getAppid());
        userInfoDBBean.setAuthState(result.getData().getAuthState());
        userInfoDBBean.setAreaId(result.getData().getAreaId());
        userInfoDBBean.setCityId(result.getData().getCityId());
        userInfoDBBean.setCreateTime(UtilityTool.getDefineTimeLong(result.getData().getCreateTime(),"yyyy-MM-dd HH:mm:ss"));
        userInfoDBBean.setProId(result.getData().getProId());
        userInfoDBBean.setNickName(result.getData().getNickName());
        userInfoDBBean.setFullName(result.getData().getFullName());
        userInfoDBBean.setHeadImg(result.getData().getHeadImg());
        userInfoDBBean.setLastLoginTime(UtilityTool.getDefineTimeLong(result.getData().getLastLoginTime(),"yyyy-MM-dd HH:mm:ss"));
        // Status is 1 only for exactly "ENABLE"; any other value gives 0.
        userInfoDBBean.setStatus(result.getData().getStatus().equals("ENABLE")?1:0);
        userInfoDBBean.setType(result.getData().getType());
        userInfoDBBean.setPlatform(result.getData().getPlatform());
        // Company and dept are optional and stay unset when absent.
        if(result.getData().getOrg()!=null){
            userInfoDBBean.setCompany(result.getData().getOrg().getName());
        }
        if(result.getData().getDept()!=null){
            userInfoDBBean.setDept(result.getData().getDept().getName());
        }
        return dbManager.insertUser(userInfoDBBean);
    }



    private MessageReceiver mMessageReceiver;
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
     * Pairs with the registration done in initView.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                if(intent.getAction().equals("MESSAGE_UPDATE_LATESTMSGNUMS")){
                    DBManager dbManager=new DBManager(AdminMainActivity.this);
                    List<LatestMessage> latestMessageList=dbManager.queryLatestMessageList(UtilityTool.getLoginParserBean().getData().getImId());
                    int nums=0;
                    for(int i=0;i<latestMessageList.size();i++){
                        nums+=latestMessageList.get(i).getNums();
                    }

                    if(nums>0){
                        msgNums.setText(nums+"");
                        msgNums.setVisibility(View.VISIBLE);
                    }else{
                        msgNums.setVisibility(View.GONE);
                    }
                }
            }catch (Exception e){

            }
        }

    }




    /**
     * 获取有离线消息的发送者，再逐个拉取离线消息
     * @param userId
     */
    private void GetOfflineUserInfoByImId(final String userId){
        LinkedHashMap<String, Object> requestDataMap=new LinkedHashMap<>();
        requestDataMap.put("imId",userId);
        requestDataMap.put("appid","zt-mobile");
        RequestBean requestBean=new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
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
                                if(paramObject!=null){
                                    OfflineUserBeanByImIdParser result=(OfflineUserBeanByImIdParser) paramObject;
                                    if(result.getData()!=null){
                                        for(int i=0;i<result.getData().size();i++){
                                            OfflineUserBeanByImIdParser.OfflineUserBeanByImIdDataParser bean = result.getData().get(i);
                                            synchronized (bean){
                                                getOfflineMsg(result.getData().get(i).getSender());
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
     * Pulls one sender's offline messages page by page. Each request carries the fingerprints
     * collected from the previous page. A "0000" reply clears that shared list before this page's
     * fingerprints are added, so the next request carries only this page's fingerprints. Example:
     * a page holding fp a and b leaves fps as [a, b]; the next call sends [a, b], and if that
     * reply is "0000" with no data, fps becomes empty and the loop ends.
     */
    private void getOfflineMsg(final String userId){
        LinkedHashMap<String, Object> requestDataMap=new LinkedHashMap<>();
        requestDataMap.put("imId",UtilityTool.getLoginParserBean().getData().getImId());
        requestDataMap.put("sender",userId);
        requestDataMap.put("fps",UtilityTool.fps);
        RequestBean requestBean=new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(OfflineMsgParserBean.class);
        ServerUtil.GetOfflineMsgByImId(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final OfflineMsgParserBean offlineMsgParserBean=(OfflineMsgParserBean)paramObject;
                        if(offlineMsgParserBean!=null&&offlineMsgParserBean.getCode().equals("0000")&&UtilityTool.fps.size()>0){
                            UtilityTool.fps.clear();
                        }
                        if(offlineMsgParserBean!=null&&offlineMsgParserBean.getData()!=null){
                            // Ascending by id, so messages are stored oldest first and the
                            // latest-message row ends with the newest content and timestamp.
                            Collections.sort(offlineMsgParserBean.getData(), new Comparator<OfflineMsgParserBean.OfflineMsgParserDataBean>() {
                                @Override
                                public int compare(OfflineMsgParserBean.OfflineMsgParserDataBean offlineMsgBean1, OfflineMsgParserBean.OfflineMsgParserDataBean offlineMsgBean2) {
                                    return offlineMsgBean1.getId()>offlineMsgBean2.getId()?1:-1;
                                }
                            });
                        }
                        if(offlineMsgParserBean!=null){
                            if(offlineMsgParserBean.getData()!=null&&offlineMsgParserBean.getData().size()>0){
                                for(OfflineMsgParserBean.OfflineMsgParserDataBean data:offlineMsgParserBean.getData()){
                                    if(!UtilityTool.fps.contains(data.getFp())){
                                        UtilityTool.fps.add(data.getFp());
                                    }
                                    DBManager dbManager=DBManager.getInstance(AdminMainActivity.this);
                                    String content= EncryptUtils.Base64DecodeToString( data.getMsg());
                                    UtilityTool.Logcat("收到离线消息内容"+content);
                                    // This runs before receiveOneMsg, so the sender's
                                    // latest-message row already exists by then and receiveOneMsg
                                    // takes its update branch for every offline message.
                                    insertLatestMessage(data.getSender(),content);
                                    List<UserInfoDBBean> userInfoDBBeanList=dbManager.queryUserListbyImid(data.getSender());
                                    if(userInfoDBBeanList.size()==0){
                                        getUserInfoByImId(data.getSender(),data.getFromAppid(),content,data.getSender(),data.getFp());
                                    }else{
                                        receiveOneMsg(data.getFp(), data.getSender(), content);
                                    }
                                }
                                //还有未确认的离线消息时继续拉取
                                if(UtilityTool.fps.size()>0){
                                    // This call sits inside the non-empty branch, so an empty or
                                    // null page always ends the recursion, whatever fps still
                                    // holds.
                                    getOfflineMsg(userId);
                                }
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
        // Results are read by position 0 to 2, and each denial shows its own tip dialog, so up to
        // three can stack.
        if(requestCode== 17){
            if (grantResults.length>0&&grantResults[0]== PackageManager.PERMISSION_GRANTED){
                //已被允许权限
                UtilityTool.Logcat("写Result权限被允许"+grantResults[0]);
            }else{
                //拒绝权限
                UtilityTool.Logcat("写Result权限被拒绝");
                onNotShowRequestPermission(17);
            }
            if (grantResults.length>0&&grantResults[1]== PackageManager.PERMISSION_GRANTED){
                //已被允许权限
                UtilityTool.Logcat("读Result权限被允许"+grantResults[1]);
            }else{
                //拒绝权限
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(18);
            }
            if (grantResults.length>0&&grantResults[2]== PackageManager.PERMISSION_GRANTED){
                //已被允许权限
                UtilityTool.Logcat("读Result权限被允许"+grantResults[2]);
            }else{
                //拒绝权限
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(19);
            }
        }
    }


    /**
     * Codes 17 and 18 share the storage text and 19 shows the phone-info text. Any other code
     * shows nothing.
     */
    protected void onNotShowRequestPermission(int mRequestCode){
        if(mRequestCode== 17){
            final Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog,mRequestCode);
        } else if(mRequestCode== 18){
            final Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog,mRequestCode);
        } else if(mRequestCode== 19){
            final Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog,mRequestCode);
        }
    }

    private void setTipDialog(final Dialog dialog,int request){
        TextView tip=(TextView)dialog.findViewById(R.id.Tipdes);
        if (request== 17){
            tip.setText("请前往——设置>>更多应用>>已下载>>示例商城>>权限管理，开启App的读写手机存储权限");
        } else if (request==18){
            tip.setText("请前往——设置>>更多应用>>已下载>>示例商城>>权限管理，开启App的读写手机存储权限");
        }else if (request==19){
            tip.setText("请前往——设置>>更多应用>>已下载>>示例商城>>权限管理，开启读取手机信息权限");
        }

    }



}
