/*
 * Launch screen that decides where the user lands after opening the app. A deep link carrying a
 * token, or a previously saved mini-program token, is exchanged through jumpYun for a login token
 * before going to MainActivity. Otherwise initData refuses to continue on a rooted device. It then
 * checks the stored driver login through getLbList, and loadData asks for a gesture check when one
 * is saved. doStart finally re-logs in with saved credentials or routes an admin by role. The
 * fields from and isadmin carry state between onCreate, initData and these callbacks, and results
 * from the gesture screens return through onActivityResult.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.AdminCLoudToken;
import com.hm.ztiancloud.domains.AreaTreeBean;
import com.hm.ztiancloud.domains.CloudLoginResponseParserBean;
import com.hm.ztiancloud.domains.CloudToken;
import com.hm.ztiancloud.domains.SjCenterParserBean;
import com.hm.ztiancloud.domains.YunMinProgramLoginParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.JwtCloudUtils;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;
import com.nornevel.fund.GestureKhSjVerifyActivity;
import com.nornevel.fund.GestureVerifyActivity;

import java.util.LinkedHashMap;

public class StartingActivity extends BasicNoPushActivity {
    /**
     * Loaded from ISADMINUSEER in initData, with "NO" as the default; compared exactly with "NO"
     * and "Yes", so any other value falls to the last branch of loadData and doStart.
     */
    private String isadmin;

    /**
     * 0 means an ordinary launch; 1 means onCreate has already started a token login, which makes
     * initData skip the stored-login checks.
     */
    private int from = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String action = intent.getAction();
        Uri uri = intent.getData();

        // Read before the branch so that a launch without a link can reuse the token saved by an
        // earlier deep link.
        String oldMinToken = UtilityTool.getStringFromMainSP(App.getContext(),"SP_MAIN_MINProgramLOGINTOKEN");
        if (uri != null) {
            // Set before super.onCreate so it already holds 1 whenever initData reads it.
            from = 1;
            String url = uri.toString();
            String scheme = uri.getScheme();
            String token = uri.getQueryParameter("token");
            if (UtilityTool.isNotNull(token)) {
                // The raw query value is saved before reformatting, so the fallback branch below
                // reapplies the same replace on later launches.
                UtilityTool.saveStringToMainSP(App.getContext(),"SP_MAIN_MINProgramLOGINTOKEN", token);
                // Inserts the space after the scheme, for example "Bearerabc" becomes "Bearer
                // abc".
                token = token.replace("Bearer", "Bearer ");
                jumpYun(token);
            } else {
                showToastShort("登录Token异常");
                // Android requires super.onCreate to be called even when the activity finishes
                // immediately.
                super.onCreate(savedInstanceState);
                finish();
                return;
            }
        }else if(UtilityTool.isNotNull(oldMinToken)){
            from = 1;
            oldMinToken = oldMinToken.replace("Bearer", "Bearer ");
            jumpYun(oldMinToken);
        }


        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Sends the link token to the server, and on a "200" response converts the returned
     * authorization into the cached login bean before opening MainActivity.
     */
    private void jumpYun(String token) {
        showProgressDialog("努力加载中...");
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        requestDataMap.put("token", token);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(YunMinProgramLoginParserBean.class);
        ServerUtil.yunPostServer(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int what, final Object response) {
                RunMainThread(what, new SuccessListener() {
                    @Override
                    public void Success() {
                        YunMinProgramLoginParserBean info = (YunMinProgramLoginParserBean) response;
                        // The code is compared as a string here, while the other responses in this
                        // class compare it as an int.
                        if(info ==null || !info.getCode().equals("200")){
                            if (info != null)
                                showToastShort(info.getMessage());
                            finish();
                        }else{
                            // Clears the cached bean and the saved username and password so a
                            // later launch cannot fall back to another account's credentials.
                            UtilityTool.setCloudLoginParserBean(null);
                            UtilityTool.removeValueFromMainSP(App.getContext(), "SP_MAIN_USERNAME");
                            UtilityTool.removeValueFromMainSP(App.getContext(), "SP_MAIN_PASSWORD");

                            CloudToken cloudLoginResponseParserBean = JwtCloudUtils.getLoginBean(info.getData().get_Drame_Authorization());
                            UtilityTool.setCloudLoginParserBean(cloudLoginResponseParserBean);
                            UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN", info.getData().get_Drame_Authorization());
                            // Marks the session as non-admin so the next ordinary launch takes the
                            // driver path in initData.
                            UtilityTool.saveStringToMainSP(App.getContext(), "ISADMINUSEER", "NO");

                            startActivityForResult(new Intent(StartingActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 0);
                            finish();
                        }
                    }

                    @Override
                    public void fail() {
                        // Only shows the error text; the activity stays open with the progress
                        // dialog started above.
                        if(response!=null){
                            showToastShort(response.toString());
                        }
                    }

                });
            }
        }, R.string.changeToken);
    }


    @Override
    protected void initData() {
        // On a rooted device the user is warned and the screen closes after 5000 ms, and no login
        // or area loading happens.
        if (UtilityTool.upgradeRootPermission()) {
            showToastLong("检测到您的手机系统存在风险，暂时不可使用中天云商,应用即将推出");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 5000);
        } else {
            isadmin = UtilityTool.getStringFromMainSP(App.getContext(), "ISADMINUSEER", "NO");
            if (from == 0) {
                UtilityTool.Logcat("执行到此处1");
                if (isadmin.equals("NO")) {
                    // A stored token that cannot be decoded yields null, and the flow then goes
                    // straight to the gesture check instead of server validation.
                    CloudToken cloudLoginResponseParserBean = JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN"));
                    if (cloudLoginResponseParserBean != null)
                        getLbList(cloudLoginResponseParserBean.getId());
                    else
                        loadData();
                } else {
                    loadData();
                }
            }

            // Runs whatever the value of from is, so the area tree is cached even on a token
            // launch.
            if (UtilityTool.getAreaTreeBean() == null) {
                getAreaTreeFromFile();
            }
        }

    }


    /**
     * 第一次进入是否加载手势验证
     */
    protected void loadData() {
        // Stays empty when no login bean exists, which sends the flow to doStart.
        String puzzle = "";
        if (isadmin.equals("NO")) {
            if (getLoginBean() != null)
                puzzle = UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_GESTURE_Service".concat(getLoginBean().getAccount()));
            // Drivers need the "&10001&" marker, while admins need "&10000&"; the result returns
            // to onActivityResult with request code 0.
            if (UtilityTool.isNotNull(puzzle) && puzzle.contains("&10001&")) {
                startActivityForResult(new Intent(this, GestureKhSjVerifyActivity.class), 0);
            } else {
                doStart();
            }
        } else if (isadmin.equals("Yes")) {
            AdminCLoudToken adminCLoudToken = getAdminLoginBean();
            if (adminCLoudToken != null)
                puzzle = UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_GESTURE_Service".concat(adminCLoudToken.getAccount()));
            if (UtilityTool.isNotNull(puzzle) && puzzle.contains("&10000&")) {
                startActivityForResult(new Intent(this, GestureVerifyActivity.class), 0);
            } else {
                doStart();
            }
        } else {
            doStart();
        }

    }


    /**
     * 校验当前司机的登录状态，成功后继续启动流程
     */
    private void getLbList(String id) {
        // Asks the server about the driver id taken from the stored token; a 200 code means the
        // session is still valid.
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        requestDataMap.put("driverId", id);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(SjCenterParserBean.class);
        ServerUtil.getLblist(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int what, final Object response) {
                RunMainThread(what, new SuccessListener() {
                    @Override
                    public void Success() {
                        SjCenterParserBean info = (SjCenterParserBean) response;
                        if (info != null && 200 == info.getCode()) {
                            loadData();
                        } else {
                            // An invalid session with saved credentials is silently renewed
                            // through Login; without credentials the user must sign in again.
                            String username = UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_USERNAME");
                            String pwd = UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_PASSWORD");
                            if (UtilityTool.isNotNull(username) && UtilityTool.isNotNull(pwd))
                                Login(username, pwd);
                            else {
                                startActivity(new Intent(StartingActivity.this, LoginActivity.class));
                                back();
                            }
                        }
                    }

                    @Override
                    public void fail() {
                        if (response != null && UtilityTool.isNotNull(response.toString()))
                            showToastShort(response.toString());

                        // A request failure clears the task down to LoginActivity, passes KEY_TYPE
                        // 1 and stores login status 0.
                        Intent intent = new Intent(StartingActivity.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("KEY_TYPE", 1);
                        startActivity(intent);
                        UtilityTool.saveIntToMainSP(StartingActivity.this, "SP_MAIN_LOGIN_STATUS", 0);
                        finish();
                    }
                });

            }
        });
    }

    private void doStart() {
        // Waits 1000 ms before routing, which keeps the launch screen visible for at least that
        // long.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isadmin.equals("NO")) {
                    String username = UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_USERNAME");
                    String pwd = UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_PASSWORD");
                    if (UtilityTool.isNotNull(username) && UtilityTool.isNotNull(pwd))
                        Login(username, pwd);
                    else {
                        UtilityTool.Logcat("执行到此处2");
                        startActivity(new Intent(StartingActivity.this, LoginActivity.class));
                        back();
                    }
                } else if (isadmin.equals("Yes")) {
                    AdminCLoudToken loginbean = getAdminLoginBean();
                    // Only a single-role admin is routed directly; zero or several roles go to
                    // RoleSelectActivity.
                    if (loginbean.getRoleList().size() == 1) {
                        // The checks run in this order and the first true one wins, so a leader
                        // who is also a servicer opens AdminMainActivity.
                        if (loginbean.isLeader()) {
                            startActivity(new Intent(StartingActivity.this, AdminMainActivity.class).putExtra("KEY_NAME", loginbean.getRoleList().get(0).getName()));
                        } else if (loginbean.isServicer()) {
                            startActivity(new Intent(StartingActivity.this, ServerMainActivity.class).putExtra("KEY_NAME", loginbean.getRoleList().get(0).getName()));
                        } else if (loginbean.ship_port_worker()) {
                            UtilityTool.Logcat("Server:" + loginbean.isServicer());
                            startActivity(new Intent(StartingActivity.this, WorkerMainActivity.class).putExtra("KEY_NAME", loginbean.getRoleList().get(0).getName()));
                        } else if (loginbean.storefh_worker()) {
                            UtilityTool.Logcat("Server:" + loginbean.isServicer());
                            startActivity(new Intent(StartingActivity.this, StoreWorkerMainActivity.class).putExtra("KEY_NAME", loginbean.getRoleList().get(0).getName()));
                        } else if (loginbean.isCgServicer()) {
                            startActivity(new Intent(StartingActivity.this, ServerCgMainActivity.class).putExtra("KEY_NAME", loginbean.getRoleList().get(0).getName()));
                        } else {
                            StartingActivity.this.showToastShort("当前角色为：" + loginbean.getRoleList().get(0).getName() + "（" + loginbean.getRoleList().get(0).getDescription() + "）");
                            // Returns before back(), so an unrecognised single role leaves the
                            // user on this screen with only the toast.
                            return;
                        }
                    } else {
                        startActivity(new Intent(StartingActivity.this, RoleSelectActivity.class));
                    }
                    back();
                } else {
                    startActivity(new Intent(StartingActivity.this, LoginActivity.class));
                    back();
                }


            }
        }, 1000L);
    }


    /**
     * 登录
     */
    private void Login(final String username, final String password) {
        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        requestDataMap.put("username", username);
        requestDataMap.put("password", password);
        try {
            // getDeviceId may throw, and then the fixed device string "android_monitor" is sent in
            // its place.
            requestDataMap.put("deviceNo", UtilityTool.getDeviceId());
        } catch (Exception e) {
            requestDataMap.put("deviceNo", "android_monitor");
        }
        // The platform field is always sent as "2" from this screen.
        requestDataMap.put("platform", "2");
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(CloudLoginResponseParserBean.class);
        ServerUtil.Login(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int what, final Object response) {
                RunMainThread(what, new SuccessListener() {
                    @Override
                    public void Success() {
                        CloudLoginResponseParserBean info = (CloudLoginResponseParserBean) response;
                        // On success the token, username and password are all saved, so later
                        // launches can repeat this login from doStart or getLbList.
                        if (200 == info.getCode()) {
                            UtilityTool.setCloudLoginParserBean(null);
                            CloudToken cloudLoginResponseParserBean = JwtCloudUtils.getLoginBean(info.getData().getToken());
                            UtilityTool.setCloudLoginParserBean(cloudLoginResponseParserBean);
                            UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN", info.getData().getToken());
                            UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_USERNAME", username);
                            UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_PASSWORD", password);
                            startActivity(new Intent(StartingActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        } else {
                            showToastShort(info.getMessage());
                            startActivity(new Intent(StartingActivity.this, LoginActivity.class));
                            back();
                        }

                    }

                    @Override
                    public void fail() {
                        if (response != null && UtilityTool.isNotNull(response.toString()))
                            showToastShort(response.toString());
                        // Both a rejected login and a failed request end on LoginActivity.
                        startActivity(new Intent(StartingActivity.this, LoginActivity.class));
                        back();
                    }

                });

            }
        });

    }


    /**
     * Reads and parses the bundled area.txt on a background thread, so the UI thread is not
     * blocked and the cached tree stays null until parsing ends.
     */
    private void getAreaTreeFromFile() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String area = getFromAssets("area.txt");
                AreaTreeBean areaTreeBean = new Gson().fromJson(area, AreaTreeBean.class);
                UtilityTool.setAreaTreeBean(areaTreeBean);
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles request code 0 with RESULT_OK and data; a cancelled gesture check does
        // nothing here.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            int flag = data.getIntExtra("KEY_STATUS", 0);
            UtilityTool.Logcat("onStart:finish status:" + flag);
            // KEY_STATUS defaults to 0 when missing, so a result without that extra closes this
            // screen.
            if (flag == 0) {
                back();
                // A stored MESSAGE_GOTOLogin value of 1 is consumed once by resetting it to 0,
                // then LoginActivity opens.
                int flag1 = UtilityTool.getIntFromMainSP(this, "MESSAGE_GOTOLogin", 0);
                if (flag1 == 1) {
                    UtilityTool.Logcat("flag:" + flag1);
                    UtilityTool.saveIntToMainSP(this, "MESSAGE_GOTOLogin", 0);
                    startActivity(new Intent(this, LoginActivity.class));
                }
            } else if (flag == 1) {
                // Status 1 continues the normal start flow after a passed gesture check.
                doStart();
            }
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // A link arriving while this activity already exists only shows a toast and logs the
        // scheme; its token is not used here.
        String action = intent.getAction();
        showToastShort("通过链接跳转");
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                String url = uri.toString();
                String scheme = uri.getScheme();
                Log.e("NetUtil", "scheme: " + scheme);
            }

        }

    }
}
