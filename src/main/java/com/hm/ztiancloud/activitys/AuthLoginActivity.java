/*
 * Signs the user in to the ERP service. The login button checks that both fields are non-empty,
 * then getAccessToken sends the user name, the encrypted password, the logged-in user's id and a
 * device token. On code "0000" it saves the current time in shared preferences, opens the door
 * search screen when the caller passed KEY_FROM 0, and closes. Any other code shows the server's
 * message as a toast.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hm.mylibrary.EncryptUtils;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.BaseParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

/**
 * AuthLoginActivity(授权登录界面)
 */
public class AuthLoginActivity extends BasicActivity {

    /**
     * Tells which screen launched this one; -1 when no KEY_FROM extra is given, and only 0 leads
     * on to another screen.
     */
    private int from;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_auth_login);
        showBackWithText("企业服务");
        showTitle("Erp授权登录");

        from = getIntent().getIntExtra("KEY_FROM",-1);
    }

    @Override
    protected void initData() {
        Button loginbtn = (Button) findViewById(R.id.loginBtn);//登录按钮
        final EditText userName = (EditText) findViewById(R.id.phoneNum);//用户名/手机号
        final EditText userPass = (EditText) findViewById(R.id.psw_input);//密码


        loginbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty-field messages are built from each field's hint, so changing a hint in the
                // layout changes the toast text.
                if (UtilityTool.isNull(userName.getText().toString())) {
                    showToastShort(userName.getHint().toString()  + "不能为空");
                } else if (UtilityTool.isNull(userPass.getText().toString())) {
                    showToastShort(userPass.getHint().toString() + "不能为空");
                } else {
                    // The request goes out only when pressTimes() returns false.
                    if(!pressTimes()){
                        getAccessToken(userName.getText().toString(), userPass.getText().toString());
                    }
                }
            }
        });

    }
    /**
     * 获取accessToken
     * @param userName  用户名
     * @param userPass  密码
     * */
    private void  getAccessToken(String userName ,String userPass){
        showProgressDialog("正在验证...");
        LinkedHashMap<String,Object> map = new LinkedHashMap<>();
        map.put("userName",userName);
        // The password is sent only after EncryptUtils.EncryptPassword has encrypted it; the user
        // name is sent as typed.
        map.put("userPass", EncryptUtils.EncryptPassword(userPass));
        map.put("userId",UtilityTool.getLoginParserBean().getData().getId());
        try {
            // If reading the device id throws, a fixed string is used, so the token key is always
            // present.
            map.put("token",UtilityTool.getDeviceId());
        }catch (Exception e){
            map.put("token","android_monitor");
        }

        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(BaseParserBean.class);

        ServerUtil.getAccessToken(bean, new DataCallbackListener() {
            @Override
            public void processData(int iRequestCode, final Object paramObject) {

                RunMainThread(iRequestCode, new SuccessListener() {
                    @Override
                    public void Success() {
                        final BaseParserBean data = (BaseParserBean) paramObject;
                        if("0000".equals(data.getCode())) {

                            // Stores the success time as a string of epoch milliseconds under
                            // "UserfullDate" in the main preferences.
                            UtilityTool.saveStringToMainSP(AuthLoginActivity.this,
                                    "UserfullDate", System.currentTimeMillis()+"");
                            if (from ==0){// 门禁
                                startActivity(new Intent(AuthLoginActivity.this,DoorSearchActivity.class));
                            }
                            // The activity closes on every success, whether or not the door search
                            // screen was opened.
                            finish();
                        }else {
                            showToastShort(data.getText());
                        }
                    }
                    @Override
                    public void fail() {

                    }
                });
            }
        });
    }
}
