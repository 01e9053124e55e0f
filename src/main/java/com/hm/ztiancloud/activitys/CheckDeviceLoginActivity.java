/*
 * Verifies a login from a new device with an SMS code, then finishes either a normal or an admin
 * login. The launching intent supplies a "phone,password" string and a type. initData shows the
 * phone, starts a 60-second resend countdown and requests a code right away. Submitting the code
 * calls CheckCode. If the server accepts it, CheckCode hands the same credentials to adminLogin
 * when the type is 6 and to Login otherwise. Each login stores its token in the main preferences
 * and opens the next screen. One Runnable, posted on one handler, drives the countdown; initData
 * starts it, SendSMSCode restarts it and onDestroy cancels it.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.AdminCLoudToken;
import com.hm.ztiancloud.domains.AdminLoginParserBean2;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.CloudLoginResponseParserBean;
import com.hm.ztiancloud.domains.CloudToken;
import com.hm.ztiancloud.domains.IMTokenParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.JwtCloudUtils;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

/**
 * 登录设备校验
 */
public class CheckDeviceLoginActivity extends BasicActivity {

    /**
     * Seconds left before a resend is offered. The runnable lowers it once per second, and
     * SendSMSCode resets it to 60 after a successful send.
     */
    private int leftsecond = 60;
    private MyHandler handler;
    private Runnable runnable;
    /**
     * Login kind read from KEY_TYPE, defaulting to 0. Only the value 6 sends a verified code on to
     * adminLogin; any other value goes to Login.
     */
    private int type;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_checklogin);
        showBack();
        showTitle("登录设备校验");
        type = getIntent().getIntExtra("KEY_TYPE", 0);
    }

    @Override
    protected void initData() {
        TextView tipphone = (TextView) findViewById(R.id.tipphone);
        final TextView lefttime = (TextView) findViewById(R.id.lefttime);
        // KEY_VALUE joins the phone and password with a comma. Everything before the first comma
        // is the phone and everything after it is the password, so "123,ab,cd" gives phone "123"
        // and password "ab,cd". Without a comma, both the phone and the password become the whole
        // string.
        final String data = getIntent().getStringExtra("KEY_VALUE");
        final String phone = data.split(",")[0];
        tipphone.setText(getResources().getString(R.string.phonetips).concat(phone));
        final EditText checkCode = (EditText) findViewById(R.id.checkCode);
        AutoKeyBoard(checkCode);
        Button nextstep2Btn = (Button) findViewById(R.id.nextstep2Btn);
        nextstep2Btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (UtilityTool.isNull(checkCode.getText().toString())) {
                    showToastShort("验证码不能为空");
                } else {
                    // The code is checked only when pressTimes returns false.
                    if (!pressTimes()) {
                        CheckCode(checkCode.getText().toString(), data);
                    }
                }
            }
        });
        lefttime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SendSMSCode(phone);
            }
        });
        // 初始化handler对象实例
        handler = new MyHandler(this);
        // Each tick lowers leftsecond, shows the remaining seconds, keeps the label disabled and
        // reposts itself one second later. At zero it stops and turns the label into an enabled,
        // underlined resend link.
        runnable = new Runnable() {
            public void run() {

                if (leftsecond > 0) {
                    leftsecond--;
                    lefttime
                            .setText("接受短信大约需要" + leftsecond + "秒");
                    lefttime.setEnabled(false);
                    handler.postDelayed(this, 1000);
                } else {
                    handler.removeCallbacks(this);
                    lefttime.setText(Html
                            .fromHtml("如果长时间还未收到短信或验证码失效，请<u><font color=\'#00A0EB\'>点击这里</font></u>，重新发送。"));
                    lefttime.setEnabled(true);
                }
            }
        };
        // The first tick runs one second after the screen is set up.
        handler.postDelayed(runnable, 1000);
        // Fires the label's own click handler, so the first SMS request goes out when the screen
        // opens, without waiting for a tap.
        lefttime.performClick();
    }


    /**
     * 发送推送短信（验证码）
     *
     * @param phone
     */
    private void SendSMSCode(String phone) {
        showProgressDialog("发送短信...");

        LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("phone", phone);
        // CheckCode sends the same type "4", so the check refers to this kind of code.
        data.put("type", "4");

        RequestBean b = new RequestBean();
        b.setRequestDataMap(data);
        b.setParseClass(CloudBaseParserBean.class);
        ServerUtil.SendCode(b, new DataCallbackListener() {

            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {

                    @Override
                    public void Success() {
                        CloudBaseParserBean cloudResponseParserBean = (CloudBaseParserBean) paramObject;
                        if (200 == cloudResponseParserBean
                                .getCode()) {
                            // A successful send restarts the countdown from 60. The pending tick
                            // is removed first so that only one chain runs; otherwise two chains
                            // would each lower leftsecond and the label would drop by two every
                            // second.
                            leftsecond = 60;
                            handler.removeCallbacks(runnable);
                            handler.postDelayed(runnable, 1000);
                        } else {
                            showToastShort(cloudResponseParserBean
                                    .getMessage());
                        }
                    }

                    @Override
                    public void fail() {
                    }
                });
            }
        });
    }

    /**
     * 校验短信验证码(设备校验)
     *
     * @param smsCode
     * @param data
     */
    private void CheckCode(String smsCode, final String data) {

        showProgressDialog("正在验证...");

        LinkedHashMap<String, Object> datalogin = new LinkedHashMap<String, Object>();
        datalogin.put("phone", data.split(",")[0]);
        datalogin.put("code", smsCode);
        datalogin.put("type", "4");

        RequestBean b = new RequestBean();
        b.setRequestDataMap(datalogin);
        b.setParseClass(CloudBaseParserBean.class);
        ServerUtil.CheckLoginSMSCode(b, new DataCallbackListener() {

            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {

                    @Override
                    public void Success() {
                        CloudBaseParserBean cloudResponseParserBean = (CloudBaseParserBean) paramObject;
                        if (200 == cloudResponseParserBean
                                .getCode()) {
                            // Once the code is accepted, the phone and password split from
                            // KEY_VALUE are used for the actual login. Type 6 goes to the admin
                            // endpoint and any other type to the normal one.
                            if (type == 6) {
                                adminLogin(data.split(",")[0], data.substring(data.indexOf(",") + 1));
                            } else {
                                Login(data.split(",")[0], data.substring(data.indexOf(",") + 1));
                            }
                        } else {
                            showToastShort(cloudResponseParserBean.getMessage());
                        }
                    }

                    @Override
                    public void fail() {
                    }
                });
            }
        });
    }

    /**
     * 登录
     *
     * @param phone
     * @param pws
     */
    private void Login(String phone, final String pws) {

        showProgressDialog("正在验证...");

        final LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("username", phone);
        data.put("password", pws);
        // If reading the device ID throws, the fixed value "android_monitor" is sent instead, so
        // the request still carries a deviceNo.
        try {
            data.put("deviceNo", UtilityTool.getDeviceId());
        } catch (Exception e1) {
            data.put("deviceNo", "android_monitor");
        }
        data.put("platform", "2");

        RequestBean reqBean = new RequestBean();
        reqBean.setRequestDataMap(data);
        reqBean.setParseClass(CloudLoginResponseParserBean.class);
        ServerUtil.Login(reqBean, new DataCallbackListener() {

            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {

                    @Override
                    public void Success() {
                        CloudLoginResponseParserBean cloudResponseParserBean = (CloudLoginResponseParserBean) paramObject;
                        if (200 == cloudResponseParserBean.getCode()) {
                            // The cached login bean is cleared first and then replaced with the
                            // claims that JwtCloudUtils decodes from the returned token.
                            UtilityTool.setCloudLoginParserBean(null);
                            CloudToken loginData = JwtCloudUtils.getLoginBean(cloudResponseParserBean.getData().getToken());
                            UtilityTool.setCloudLoginParserBean(loginData);
                            // Saves the token, marks the account as non-admin ("NO", where
                            // adminLogin writes "Yes"), and stores the phone and password in the
                            // main preferences.
                            UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN", cloudResponseParserBean.getData().getToken());//保存登录token
                            UtilityTool.saveStringToMainSP(App.getContext(), "ISADMINUSEER", "NO");
                            UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_USERNAME", phone);
                            UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_PASSWORD", pws);
                            UtilityTool.oldLogin(phone, pws);
                            // Closes the shared network error dialog if it is still showing once
                            // the login succeeds.
                            if (DialogUtil.netErrorDialog != null && DialogUtil.netErrorDialog.isShowing()) {
                                DialogUtil.netErrorDialog.dismiss();
                            }
                            // RESULT_OK is set before moving on, so the caller is told of the
                            // success even though this activity finishes right after starting the
                            // main screen.
                            setResult(RESULT_OK);

                            getIMToken(phone, loginData.getId(), loginData.getName());
                        } else {
                            showToastShort(cloudResponseParserBean.getMessage());
                        }
                    }

                    @Override
                    public void fail() {
                    }
                });
            }
        });
    }

    /**
     * 跳转到主界面
     */
    private void getIMToken(String phone, String id, String name) {
        // Starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which removes any activities above an
        // existing MainActivity in the task, using request code 0. This activity then finishes.
        Intent intent = new Intent(CheckDeviceLoginActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 0);
        finish();
    }

    /**
     * 管理员登录
     *
     * @param phone
     * @param pws
     */
    private void adminLogin(String phone, final String pws) {

        showProgressDialog("正在验证...");

        final LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("username", phone);
        data.put("password", pws);
        try {
            // Same deviceNo fallback as Login. Unlike Login, this request carries no platform
            // field.
            data.put("deviceNo", UtilityTool.getDeviceId());
        } catch (Exception e1) {
            data.put("deviceNo", "android_monitor");
        }

        RequestBean reqBean = new RequestBean();
        reqBean.setRequestDataMap(data);
        reqBean.setParseClass(AdminLoginParserBean2.class);
        ServerUtil.AdminLogin2(reqBean, new DataCallbackListener() {

            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunAdminMainThread(paramInt, new SuccessListener() {

                    @Override
                    public void Success() {
                        AdminLoginParserBean2 adminLoginParserBean = (AdminLoginParserBean2) paramObject;
                        // A null result is treated as wrong credentials: the user is asked to
                        // retry and the stored SP_MAIN_Cookie value is removed.
                        if (adminLoginParserBean == null) {
                            showToastShort("账号密码不正确，请重新输入");
                            UtilityTool.removeValueFromMainSP(App.getContext(),
                                    "SP_MAIN_Cookie");
                        } else {

                            if (200 == adminLoginParserBean
                                    .getCode()) {
                                UtilityTool.Logcat("json:"+ JwtCloudUtils.getJson(adminLoginParserBean.getData()));
                                // The returned data string is itself the token. It is decoded into
                                // the admin claims and also saved unchanged as the login token.
                                AdminCLoudToken loginData = JwtCloudUtils
                                        .getAdminLoginBean(adminLoginParserBean
                                                .getData());

                                UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN",
                                        adminLoginParserBean.getData());// 保存登录token
                                UtilityTool.saveStringToMainSP(App.getContext(), "ISADMINUSEER", "Yes");// 保存登录的账号是管理员账号
                                UtilityTool.setAdminCloudLoginParserBean(loginData);// 将登录的信息保存开来
                                UtilityTool.oldLogin(phone, pws);

                                // With exactly one role, the first check that matches decides the
                                // home screen, tried in the order leader, servicer,
                                // ship_port_worker, storefh_worker, isCgServicer. A single role
                                // that matches none of them only shows its name and description,
                                // then returns before any IM token is requested. More than one
                                // role opens RoleSelectActivity. With zero roles no screen is
                                // started, but the IM token is still requested.
                                int roleNum = loginData.getRoleList().size();
                                if (roleNum == 1) {
                                    if (loginData.isLeader()) {
                                        Intent intent = new Intent(CheckDeviceLoginActivity.this, AdminMainActivity.class);
                                        startActivity(intent);
                                    } else if (loginData.isServicer()) {
                                        Intent intent = new Intent(CheckDeviceLoginActivity.this, ServerMainActivity.class);
                                        startActivity(intent);
                                    } else if (loginData.ship_port_worker()) {
                                        Intent intent = new Intent(CheckDeviceLoginActivity.this, WorkerMainActivity.class);
                                        startActivity(intent);
                                    } else if (loginData.storefh_worker()) {
                                        Intent intent = new Intent(CheckDeviceLoginActivity.this, StoreWorkerMainActivity.class);
                                        startActivity(intent);
                                    } else if (loginData.isCgServicer()) {
                                        Intent intent = new Intent(CheckDeviceLoginActivity.this, ServerCgMainActivity.class);
                                        startActivity(intent);
                                    } else {
                                        showToastShort("当前角色为：" + loginData.getRoleList().get(0).getName() + "（"
                                                + loginData.getRoleList().get(0).getDescription() + "）");
                                        return;
                                    }

                                } else if (roleNum > 1) {
                                    Intent intent = new Intent(CheckDeviceLoginActivity.this, RoleSelectActivity.class);
                                    startActivity(intent);
                                }
                                // Runs after the home screen has been started; if this request
                                // succeeds, it closes this activity.
                                getServerIMToken(phone, loginData.getUserId(), loginData.getName());
                            } else {
                                showToastShort(adminLoginParserBean
                                        .getMessage());
                            }

                        }
                    }

                    @Override
                    public void fail() {
                    }
                });
            }
        });
    }

    /**
     * 获取用户IM的token
     *
     * @param phone
     */
    private void getServerIMToken(String phone, String id, String name) {

        LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
        // The account is the login phone, while userId and name come from the decoded admin token.
        data.put("account", phone);
        data.put("platform", 2);
        data.put("userId", id);
        data.put("name", name);
        RequestBean reqBean = new RequestBean();
        reqBean.setRequestDataMap(data);
        reqBean.setParseClass(IMTokenParserBean.class);
        ServerUtil.getServerIMToken(reqBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        IMTokenParserBean cloudResponseParserBean = (IMTokenParserBean) paramObject;
                        // The IM token and user ID are saved only when the response exists, its
                        // code is 200 and its data is present. A null response does nothing, and
                        // any other failure only shows the server message.
                        if (cloudResponseParserBean != null && cloudResponseParserBean.getCode() == 200
                                && cloudResponseParserBean.getData() != null) {
                            UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_IMTOKEN", cloudResponseParserBean.getData().getToken());
                            UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_USERID", cloudResponseParserBean.getData().getUserID());
                            setResult(RESULT_OK);
                            finish();
                        } else if (cloudResponseParserBean != null) {
                            showToastShort(cloudResponseParserBean.getMessage());
                        }
                    }

                    @Override
                    public void fail() {
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one getIMToken uses to start MainActivity. An OK result is passed
        // on to this activity's caller before it leaves through back().
        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            back();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending countdown tick so it cannot update the views of a destroyed
        // activity.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    /**
     * Handler that holds its activity only through a WeakReference. The countdown uses it solely
     * for postDelayed and removeCallbacks.
     */
    private static class MyHandler extends Handler {
        private WeakReference<CheckDeviceLoginActivity> activity;

        public MyHandler(CheckDeviceLoginActivity activity) {
            this.activity = new WeakReference<CheckDeviceLoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CheckDeviceLoginActivity activity = this.activity.get();
        }
    }
}
