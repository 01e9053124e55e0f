/*
 * Runs the last step of changing the account phone number: it shows the new number passed in the
 * intent extra "KEY_VALUE" and starts a 60-second resend countdown on a label that doubles as the
 * resend link. Submitting a non-empty code runs a chain of server calls, CheckCode then
 * UpdateAccount then Login, and each step starts only when the previous one returned code "200".
 * Login saves the new token and credentials, sends the local broadcast "AuthStatus_UPDATE" and
 * finishes with RESULT_OK. The countdown state is shared between the runnable, SendSMSCode and
 * onDestroy through leftsecond, runnable and handler.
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.BaseParserBean;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.CloudLoginResponseParserBean;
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

public class UpdateAccountStep3Activity extends BasicActivity {
    /**
     * Schedules the countdown runnable with postDelayed; onDestroy removes any pending tick
     * through it.
     */
    private MyHandler handler;//控制发送手机验证码
    /**
     * One countdown tick; it reposts itself every second until leftsecond reaches 0, so only one
     * chain of ticks runs at a time.
     */
    private Runnable runnable;
    /**
     * Reset to 60 after each successful resend so the countdown restarts from the full length.
     */
    private int leftsecond = 60;//总的倒计时秒数

    @Override
    protected void initView() {
        // Inflates activity_update_account_step2, which supplies tipphone, lefttime, checkCode and
        // update_accountstep2_next used in initData.
        this.setContentView(R.layout.activity_update_account_step2);
        showBack();

    }

    @Override
    protected void initData() {
        TextView phone = (TextView) this.findViewById(R.id.tipphone);
        final TextView lefttime = (TextView) this.findViewById(R.id.lefttime);
        // The new phone number; it is used for display, the resend request, code checking, the
        // account change and the final login.
        final String data = getIntent().getStringExtra("KEY_VALUE");
        phone.setText(getResources().getString(R.string.phonetips).concat(data));
        final EditText checkCode = (EditText) this.findViewById(R.id.checkCode);
        Button update_accountstep2_next = (Button) this.findViewById(R.id.update_accountstep2_next);
        // The countdown label is also the resend link, but it is disabled while counting, so
        // SendSMSCode is only reachable after the countdown has ended.
        lefttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendSMSCode(data);

            }
        });
        update_accountstep2_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilityTool.isNull(checkCode.getText().toString())) {
                    showToastShort("验证码不能为空");
                    return;
                }
                // The request is skipped when pressTimes() returns true, so a repeated tap does
                // not start a second check chain.
                if (!pressTimes()) {
                    CheckCode(checkCode.getText().toString(), data);
                }
            }
        });
        handler = new MyHandler(this);

        runnable = new Runnable() {
            @Override
            public void run() {
                // Trace: the first tick turns 60 into 59; the tick at 1 shows 0 and posts once
                // more, and the next tick takes the else branch, so the link is re-enabled about
                // 61 seconds after the start.
                if (leftsecond > 0) {
                    leftsecond--;
                    lefttime.setText("接受短信大约需要" + leftsecond + "秒");
                    // Keeps the label unclickable during the countdown so a new code cannot be
                    // requested early.
                    lefttime.setEnabled(false);
                    handler.postDelayed(this, 1000);
                } else {
                    // Stops the chain; nothing is reposted from here.
                    handler.removeCallbacks(this);
                    lefttime.setText(Html.fromHtml("如果长时间还未收到短信或验证码失效，请<u><font color='#00A0EB'>点击这里</font></u>，重新发送。"));
                    lefttime.setEnabled(true);
                }
            }
        };
        // Starts the countdown as soon as the screen opens, with the first tick one second later.
        handler.postDelayed(runnable, 1000);//1秒后开始倒计时
    }

    /**
     * 发送手机验证码
     */
    private void SendSMSCode(final String phone) {
        showProgressDialog("发送短信...");
        final LinkedHashMap<String, Object> responseDataMap = new LinkedHashMap<>();
        responseDataMap.put("phone", phone);
        responseDataMap.put("type", 3);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(responseDataMap);
        requestBean.setParseClass(CloudBaseParserBean.class);
        // The response is parsed into CloudBaseParserBean, whose code is compared as the number
        // 200, unlike the string "200" used with BaseParserBean below.
        ServerUtil.SendCode(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {

                    @Override
                    public void Success() {
                        final CloudBaseParserBean bean = (CloudBaseParserBean) paramObject;
                        if (200 == bean.getCode()) {
                            showToastShort(bean.getMessage());
                            // Resetting before reposting matters: at this point leftsecond is 0,
                            // and without the reset the next tick would go straight to the else
                            // branch.
                            leftsecond = 60;
                            handler.postDelayed(runnable, 1000);//点击获取验证码后1秒后执行
                        } else {
                            // On a server error the message is shown and the link stays enabled,
                            // so the user can retry at once.
                            showToastShort(bean.getMessage());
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
     * 验证短信验证码
     */
    private void CheckCode(String checkCode, final String phone) {
        showProgressDialog("正在验证...");
        final LinkedHashMap<String, Object> responseDataMap = new LinkedHashMap<>();
        responseDataMap.put("phone", phone);
        responseDataMap.put("code", checkCode);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(responseDataMap);
        requestBean.setParseClass(BaseParserBean.class);
        ServerUtil.checkChangePhoneCode(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {

                    @Override
                    public void Success() {
                        final BaseParserBean bean = (BaseParserBean) paramObject;
                        // Only a matching code moves on to the account change; otherwise the
                        // server text is shown and the chain stops.
                        if ("200".equals(bean.getCode())) {
                            UpdateAccount(phone);
                        } else {
                            showToastShort(bean.getText());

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
     * 更改账号信息
     */
    private void UpdateAccount(final String phone) {
        showProgressDialog("正在处理...");
        final LinkedHashMap<String, Object> responseDataMap = new LinkedHashMap<>();
        // The old account comes from the current login bean and the new one is the verified
        // number, so the server can move the account from one to the other.
        responseDataMap.put("phone", getLoginBean().getAccount());
        responseDataMap.put("newPhone", phone);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(responseDataMap);
        requestBean.setParseClass(BaseParserBean.class);
        ServerUtil.modifyUserAccount(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        final BaseParserBean bean = (BaseParserBean) paramObject;
                        if ("200".equals(bean.getCode())) {
                            showDefineToast("修改成功");
                            // Login needs a password, so the one stored in the main
                            // SharedPreferences under "SP_MAIN_PASSWORD" is reused with the new
                            // number.
                            String psd = UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_PASSWORD");
                            Login(phone, psd);
                        } else {
                            showToastShort(bean.getText());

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
    protected void onDestroy() {
        // Removes a pending tick so the runnable does not run and update the label after the
        // activity is destroyed.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 0 is acted on; it passes RESULT_OK on to this screen's
        // caller and closes it.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 0) {
                    setResult(RESULT_OK);
                    back();
                }

                break;
        }
    }

    /**
     * 更改账号后用新账号重新登录
     */
    private void Login(String phone, final String psd) {
        showProgressDialog("正在更新账号信息...");
        final LinkedHashMap<String, Object> responseDataMap = new LinkedHashMap<>();
        responseDataMap.put("username", phone);
        responseDataMap.put("password", psd);
        try {
            // If reading the device id throws, the literal "android_monitor" is sent instead, so
            // the login request always carries a deviceNo.
            responseDataMap.put("deviceNo", UtilityTool.getDeviceId());
        } catch (Exception e) {
            responseDataMap.put("deviceNo", "android_monitor");
        }
        responseDataMap.put("platform", "2");
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(responseDataMap);
        requestBean.setParseClass(CloudLoginResponseParserBean.class);
        ServerUtil.Login(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {

                    @Override
                    public void Success() {
                        final CloudLoginResponseParserBean bean = (CloudLoginResponseParserBean) paramObject;
                        if (200 == bean.getCode()) {
                            //登录标志用对象标记
                            UtilityTool.setCloudLoginParserBean(null);
                            UtilityTool.setCloudLoginParserBean(JwtCloudUtils.getLoginBean(bean.getData().getToken()));
                            UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN", bean.getData().getToken());
                            UtilityTool.saveStringToMainSP(App.getContext(), "ISADMINUSEER", "NO");
                            // Stores the new number and the reused password as the saved
                            // credentials, so later logins use the changed account.
                            UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_USERNAME", phone);
                            UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_PASSWORD", psd);
                            // Closes DialogUtil's net-error dialog, if still showing, before this
                            // screen closes.
                            if (DialogUtil.netErrorDialog != null && DialogUtil.netErrorDialog.isShowing()) {
                                DialogUtil.netErrorDialog.dismiss();
                            }
                            // The local broadcast tells receivers in this app that the login state
                            // changed.
                            LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(UpdateAccountStep3Activity.this);//获取实例
                            Intent intent = new Intent("AuthStatus_UPDATE");
                            mLocalBroadcastManager.sendBroadcast(intent);//发送广播
                            // Closes the screen with RESULT_OK once the new token is in place.
                            setResult(RESULT_OK);
                            back();
                        } else {
                            showToastShort(bean.getMessage());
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
     * Static, and it holds the activity only through a WeakReference, so the handler itself does
     * not keep the activity alive.
     */
    private static class MyHandler extends Handler {
        private WeakReference<UpdateAccountStep3Activity> activity;

        public MyHandler(UpdateAccountStep3Activity activity) {
            this.activity = new WeakReference<UpdateAccountStep3Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only fetches the activity and takes no action; the countdown relies on posted
            // runnables, not messages.
            UpdateAccountStep3Activity theActivity = activity.get();
        }

    }
}
