/*
 * Asks for the account's password again before the gesture password is reset, and tells the caller
 * how that ended through the KEY_STATUS extra. The screen shows the stored cloud account and sends
 * it with the typed password to ServerUtil.AdminLogin2. A reply with code 200 replaces the stored
 * cloud login bean and closes the screen with KEY_STATUS 1. Backing out closes it with KEY_STATUS
 * 0. Both exits use RESULT_OK, so the caller must read KEY_STATUS to tell them apart.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.AdminLoginParserBean2;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.JwtCloudUtils;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

public class CheckPswStepActivity extends BasicActivity {
    @Override
    protected void initView() {
        setContentView(R.layout.activity_checkpsw);
        showTitle("重置手势密码");
        showBack();
        // Runs each time the screen opens, before any password check. The key is a fixed prefix
        // plus the account from getAdminLoginBean(), so the flag is stored per account.
        UtilityTool.saveIntToMainSP(this, "SP_MAIN_FIRST_GESTURE_STATUS"+getAdminLoginBean().getAccount(), 1);

    }
    @Override
    protected void showBack() {
        LinearLayout back = findViewById(R.id.title_left_lay);
        back.setVisibility(View.VISIBLE);
        TextView backTv=findViewById(R.id.back);
        backTv.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    back();
            }
        });
    }

    @Override
    protected void back() {
        // Leaving by the back control is still reported as RESULT_OK, with KEY_STATUS 0.
        // MESSAGE_GOTOLogin is reset to 0 before the screen finishes.
        Intent intent = new Intent();
        intent.putExtra("KEY_STATUS",0);
        setResult(RESULT_OK, intent);
        UtilityTool.saveIntToMainSP(this,"MESSAGE_GOTOLogin",0);
        finish();
    }

    @Override
    protected void initData() {
        TextView phoneNum = (TextView) findViewById(R.id.phoneNum);
        final EditText ed_psw = (EditText) findViewById(R.id.psw_input);
        phoneNum.setText(UtilityTool.getAdminCLoudLoginParserBean().getAccount());
        final Button okBtn = (Button) findViewById(R.id.okBtn);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field shows the field's own hint text plus a "cannot be empty" message.
                // A request is sent only when pressTimes() returns false.
                if (UtilityTool.isNull(ed_psw.getText().toString()))
                    showToastShort(ed_psw.getHint().toString() + "不能为空");
                else {
                    if (!pressTimes()) {
                        CheckPsw(ed_psw.getText().toString());
                    }
                }
            }
        });
    }


    /**
     * The parsed AdminLoginParserBean2 reaches the Success branch through RunAdminMainThread, and
     * every decision about the result is made there.
     */
    private void  CheckPsw(String psw){
        showProgressDialog("正在验证...");
        final LinkedHashMap<String, Object> requestMap = new LinkedHashMap<>();
        requestMap.put("username", UtilityTool.getAdminCLoudLoginParserBean().getAccount());
        requestMap.put("password", psw);

        final RequestBean request = new RequestBean();
        request.setRequestDataMap(requestMap);
        request.setParseClass(AdminLoginParserBean2.class);

        ServerUtil.AdminLogin2(request, new DataCallbackListener() {
            @Override
            public void processData(int whatData, final Object paramObject) {
                RunAdminMainThread(whatData, new SuccessListener() {
                    @Override
                    public void Success() {
                        AdminLoginParserBean2 result = (AdminLoginParserBean2) paramObject;
                        // A null parse result is treated as rejected credentials, and the stored
                        // SP_MAIN_Cookie value is dropped.
                        if (result==null){
                            showToastShort("账号密码不正确，请重新输入");
                            UtilityTool.removeValueFromMainSP(App.getContext(),"SP_MAIN_Cookie");
                        }else {
                            // Only code 200 counts as verified. In that case the bean decoded by
                            // JwtCloudUtils from result.getData() becomes the stored cloud login
                            // bean. Any other code shows the server's message and leaves the
                            // screen open for another try.
                            if (200 == result.getCode()) {
                                UtilityTool.setAdminCloudLoginParserBean(JwtCloudUtils.getAdminLoginBean(result.getData()));
                                Intent intent = new Intent();
                                intent.putExtra("KEY_STATUS",1);
                                setResult(RESULT_OK, intent);
                                finish();
                            }else {
                                showToastShort(result.getMessage());
                            }
                        }
                    }
                    // Nothing is done here, so the screen stays as it was.
                    @Override
                    public void fail() {
                    }

                });
            }
        });

    }


}
