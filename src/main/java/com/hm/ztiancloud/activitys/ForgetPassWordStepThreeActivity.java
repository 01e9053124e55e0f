/*
 * Third step of password recovery: it takes a new password, shows how strong it is, sends it to
 * one of two reset endpoints, then logs in with the new password and opens the matching home
 * screen. The KEY_TYPE extra picks the path: 0 leads to the user reset and Login, and any other
 * value leads to the admin reset and AdminLogin. Each request puts its fields into an
 * insertion-ordered map inside a RequestBean, and the parsed reply is handled in a
 * SuccessListener. Only a reply code of 200 moves on to the next call, so the calls always run
 * reset, then login, then (admin only) the IM token fetch.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.AdminCLoudToken;
import com.hm.ztiancloud.domains.AdminLoginParserBean2;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.CloudLoginResponseParserBean;
import com.hm.ztiancloud.domains.IMTokenParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.JwtCloudUtils;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

/**
 *         忘记密码第三步
 */
public class ForgetPassWordStepThreeActivity extends BasicActivity {

    /**
     * Account kind from the KEY_TYPE extra: 0 selects the user endpoints, and any other value
     * selects the admin endpoints; it is read in initView so it is set before the click handler
     * uses it.
     */
    private int type;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_forget_pass_word_step_three);
        showTitle("新密码");
        showBack();

        // A missing extra defaults to 0, so a caller that passes no type gets the user reset flow.
        type = getIntent().getIntExtra("KEY_TYPE", 0);
    }


    @Override
    protected void initData() {
        final Button nextstep3Btn = findViewById(R.id.nextstep3Btn);
        // KEY_VALUE holds the account identifier from the previous step; it is sent as "phone" on
        // the user path and as "account" on the admin path.
        final String phone = getIntent().getStringExtra("KEY_VALUE");
        final EditText pswN = (EditText) findViewById(R.id.pswN);
        final TextView psw_type = findViewById(R.id.psw_type);
        final LinearLayout pswlay = findViewById(R.id.pswlay);
        // The button starts grey and disabled, and only the strength watcher enables it, so an
        // empty field can't be submitted until some text scores 2 or 3.
        nextstep3Btn.setBackground(getResources().getDrawable(R.drawable.radius_rectangle_d8d8d8));
        nextstep3Btn.setEnabled(false);
        //检查密码强度
        pswN.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Grades the whole field text after each edit; only scores 3, 2 and 1 are handled, so
            // any other return value leaves the label, bars and button as they were after the last
            // handled score.
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    int type = UtilityTool.checkPassWord(editable.toString());
                    // The three children of pswlay act as a bar meter: score 3 shows all three, 2
                    // shows the first two and 1 shows only the first, each coloured green, orange
                    // or red to match the label.
                    switch (type) {
                        case 3:
                            psw_type.setText("密码强度：强");
                            psw_type.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                    getResources().getDrawable(R.mipmap.strongpsw), null);
                            pswlay.getChildAt(0).setVisibility(View.VISIBLE);
                            pswlay.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.psw_green));
                            pswlay.getChildAt(1).setVisibility(View.VISIBLE);
                            pswlay.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.psw_green));
                            // The third bar is only made visible here; its colour is left as the
                            // layout defines it, since no case sets it.
                            pswlay.getChildAt(2).setVisibility(View.VISIBLE);
                            // Medium and strong both enable submission; only a weak score turns
                            // the button grey and disables it again.
                            nextstep3Btn.setBackground(getResources().getDrawable(R.drawable.radius_rectangle_orange));
                            pswN.setBackground(getResources().getDrawable(R.drawable.input_bg_green));
                            nextstep3Btn.setEnabled(true);
                            break;
                        case 2:
                            psw_type.setText("密码强度：中");
                            psw_type.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                    getResources().getDrawable(R.mipmap.psw_mid), null);
                            pswlay.getChildAt(0).setVisibility(View.VISIBLE);
                            pswlay.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.psw_orange));
                            pswlay.getChildAt(1).setVisibility(View.VISIBLE);
                            pswlay.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.psw_orange));
                            pswlay.getChildAt(2).setVisibility(View.INVISIBLE);
                            nextstep3Btn.setBackground(getResources().getDrawable(R.drawable.radius_rectangle_orange));
                            pswN.setBackground(getResources().getDrawable(R.drawable.input_bg_orange));
                            nextstep3Btn.setEnabled(true);
                            break;
                        case 1:
                            psw_type.setText("密码强度：弱");
                            psw_type.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                    getResources().getDrawable(R.mipmap.weakpsw), null);
                            pswlay.getChildAt(0).setVisibility(View.VISIBLE);
                            pswlay.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.psw_red));
                            pswlay.getChildAt(1).setVisibility(View.INVISIBLE);
                            pswlay.getChildAt(2).setVisibility(View.INVISIBLE);
                            nextstep3Btn.setBackground(getResources().getDrawable(R.drawable.radius_rectangle_d8d8d8));
                            pswN.setBackground(getResources().getDrawable(R.drawable.input_bg_red));
                            nextstep3Btn.setEnabled(false);
                            break;
                    }
                }
            }
        });

        nextstep3Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click checks are still needed because a medium or strong score does not
                // guarantee length; for example, a 6-character password that scores 2 enables the
                // button but is stopped by the 8-character check below.
                if (UtilityTool.isNull(pswN.getText().toString())) {
                    showToastShort(pswN.getHint() + "不能为空");
                } else if (pswN.getText().toString().length() < 8) {
                    showToastShort("密码长度不得低于8位");
                } else {
                    // When pressTimes() returns true the click is ignored and no request is sent.
                    if (!pressTimes()) {

                        if (type == 0)
                            ForgetPassWord(phone, pswN.getText().toString());
                        else
                            AdminforgotPassword(phone, pswN.getText().toString());
                    }
                }
            }
        });
    }

    /**
     * 忘记密码
     */
    private void ForgetPassWord(final String phone, final String pswN) {
        // Sends the new password for the phone to the user reset endpoint; on code 200 it logs in
        // again with the same credentials, and otherwise it shows the server message and stays on
        // this screen.
        showProgressDialog("正在处理...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("phone", phone);
        map.put("newPwd", pswN);
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.forgotPassword(bean, new DataCallbackListener() {
            @Override
            public void processData(int statusCode, final Object paramObject) {
                RunMainThread(statusCode, new SuccessListener() {
                    @Override
                    public void Success() {
                        // The reply is cast without a null check, unlike the null guard in
                        // AdminLogin.
                        CloudBaseParserBean bean = (CloudBaseParserBean) paramObject;
                        if (200 == bean.getCode()) {
                            showDefineToast("设置成功");
                            Login(phone, pswN);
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
     * 运营端忘记密码
     * @param phone
     * @param pswN
     */
    private void AdminforgotPassword(final String phone, final String pswN) {
        // Admin version of the reset: the same new password field, keyed by "account" instead of
        // "phone", and on code 200 it continues to AdminLogin.
        showProgressDialog("正在处理...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("account", phone);
        map.put("newPwd", pswN);
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.AdminforgotPassword(bean, new DataCallbackListener() {
            @Override
            public void processData(int statusCode, final Object paramObject) {
                RunMainThread(statusCode, new SuccessListener() {
                    @Override
                    public void Success() {
                        CloudBaseParserBean bean = (CloudBaseParserBean) paramObject;
                        if (200 == bean.getCode()) {
                            showDefineToast("设置成功");
                            AdminLogin(phone, pswN);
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


    /** 登录 */
    private void Login(String phone, final String password) {
        // Logs in as a regular user with the just-set password and, on code 200, stores the
        // session locally before opening MainActivity.
        showProgressDialog("正在登录...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("username", phone);
        map.put("password", password);
        // If reading the device id throws, the fixed string "android_monitor" is sent instead, so
        // the login request always carries a deviceNo.
        try {
            map.put("deviceNo", UtilityTool.getDeviceId());
        }catch (Exception e){
            map.put("deviceNo", "android_monitor");
        }
        // The platform is sent as the string "2" here but as the integer 2 in getServerIMToken.
        map.put("platform", "2");
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(CloudLoginResponseParserBean.class);
        ServerUtil.Login(bean, new DataCallbackListener() {
            @Override
            public void processData(int statusCode, final Object paramObject) {
                RunMainThread(statusCode, new SuccessListener() {
                    @Override
                    public void Success() {
                        CloudLoginResponseParserBean bean = (CloudLoginResponseParserBean) paramObject;
                        if (200 == bean.getCode()) {
                            // The raw token is saved and also decoded by JwtCloudUtils into the
                            // in-memory login bean, so both copies come from the same token
                            // string.
                            UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN", bean.getData().getToken());
                            UtilityTool.setCloudLoginParserBean(JwtCloudUtils.getLoginBean(bean.getData().getToken()));
                            UtilityTool.saveIntToMainSP(ForgetPassWordStepThreeActivity.this, "SP_MAIN_LOGIN_STATUS", 1);
                            // The "NO" flag marks the stored session as a regular user; AdminLogin
                            // writes "Yes" to the same key.
                            UtilityTool.saveStringToMainSP(App.getContext(), "ISADMINUSEER", "NO");
                            UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_USERNAME", phone);
                            UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_PASSWORD", password);
                            // MainActivity is opened with request code 0, and then this screen
                            // sets RESULT_OK and calls back().
                            startActivityForResult(new Intent(ForgetPassWordStepThreeActivity.this, MainActivity.class), 0);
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
     * Logs in through the admin endpoint and sends the user to a home screen chosen by role; its
     * reply goes through RunAdminMainThread rather than RunMainThread.
     */
    private void AdminLogin(String phone, final String password) {
        showProgressDialog("正在验证...");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("username", phone);
        map.put("password", password);
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(AdminLoginParserBean2.class);
        ServerUtil.AdminLogin2(bean, new DataCallbackListener() {
            @Override
            public void processData(int statusCode, final Object paramObject) {
                RunAdminMainThread(statusCode, new SuccessListener() {

                    @Override
                    public void Success() {
                        AdminLoginParserBean2 bean = (AdminLoginParserBean2) paramObject;
                        // A null parsed reply is treated as wrong credentials, and the stored
                        // SP_MAIN_Cookie is removed before returning.
                        if (bean == null) {
                            showToastShort("账号密码不正确，请重新输入");
                            UtilityTool.removeValueFromMainSP(App.getContext(), "SP_MAIN_Cookie");
                            return;
                        }
                        if (200 == bean.getCode()) {
                            UtilityTool.Logcat("json:" + JwtCloudUtils.getJson(bean.getData()));
                            AdminCLoudToken token = JwtCloudUtils.getAdminLoginBean(bean.getData());
                            //save
                            UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN", bean.getData());
                            UtilityTool.saveStringToMainSP(App.getContext(), "ISADMINUSEER", "Yes");

                            UtilityTool.setAdminCloudLoginParserBean(token);
                            // With exactly one role, the flags are tested in a fixed order
                            // (leader, servicer, ship port worker, store worker, cg servicer), and
                            // the first match picks the home activity.
                            if(token.getRoleList().size()==1){
                                if(token.isLeader()){
                                    Intent i = new Intent(ForgetPassWordStepThreeActivity.this, AdminMainActivity.class);
                                    startActivity(i);
                                }else if(token.isServicer()){
                                    Intent i = new Intent(ForgetPassWordStepThreeActivity.this, ServerMainActivity.class);
                                    startActivity(i);
                                }else if(token.ship_port_worker()){
                                    Intent i = new Intent(ForgetPassWordStepThreeActivity.this, WorkerMainActivity.class);
                                    startActivity(i);
                                }else if(token.storefh_worker()){
                                    Intent i = new Intent(ForgetPassWordStepThreeActivity.this, StoreWorkerMainActivity.class);
                                    startActivity(i);
                                }else if(token.isCgServicer()){
                                    Intent i = new Intent(ForgetPassWordStepThreeActivity.this, ServerCgMainActivity.class);
                                    startActivity(i);
                                }else {
                                    // A single role that matches none of the flags only shows its
                                    // name and description; the return skips the IM token fetch
                                    // and back(), so the user stays on this screen.
                                    showToastShort("当前角色为："+
                                            token.getRoleList().get(0).getName()
                                            +"（"+ token.getRoleList().get(0).getDescription() +"）");
                                    return;
                                }
                            }else if(token.getRoleList().size() > 1){
                                Intent i = new Intent(ForgetPassWordStepThreeActivity.this, RoleSelectActivity.class);
                                startActivity(i);
                            }
                            // The IM token request is asynchronous, so its reply is handled after
                            // setResult and back() have already run below.
                            getServerIMToken(phone, token.getUserId(), token.getName());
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
     * Asks for the IM token of the admin user who just logged in. Only a non-null reply with code
     * 200 and data saves the token and user id, then sets RESULT_OK and finishes. A non-null
     * failing reply shows its message, and a null reply is ignored.
     */
    private void getServerIMToken(String account,String userId,String name){
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("account", account);
        map.put("platform", 2);
        map.put("userId", userId);
        map.put("name", name);
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(IMTokenParserBean.class);
        ServerUtil.getServerIMToken(bean, new DataCallbackListener() {
            @Override
            public void processData(int statusCode, final Object paramObject) {
                RunMainThread(statusCode, new SuccessListener() {
                    @Override
                    public void Success() {
                        IMTokenParserBean bean = (IMTokenParserBean) paramObject;
                        if (null != bean && bean.getCode() == 200 && bean.getData() != null) {
                            UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_IMTOKEN", bean.getData().getToken());
                            UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_USERID", bean.getData().getUserID());
                            setResult(RESULT_OK);
                            finish();
                        } else if (bean != null) {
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
     * Only passes the call to the base class; the request code 0 used when Login opens
     * MainActivity gets no handling of its own here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
