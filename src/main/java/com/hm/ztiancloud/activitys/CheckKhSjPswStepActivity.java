/*
 * Asks the signed-in user to re-enter the login password before the gesture password is reset.
 * Opening the screen sets the account's gesture status to 1 in the main preferences. The OK button
 * sends the stored account and the typed password to the normal login service. Both ways of
 * leaving return RESULT_OK, so the caller tells them apart by the KEY_STATUS extra: 1 after a
 * verified password, 0 when the user goes back.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.CloudLoginResponseParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

/**
 * 重置手势密码前校验登录密码
 *
 */
public class CheckKhSjPswStepActivity extends BasicActivity {

    @Override
    protected void initView() {

        setContentView(R.layout.activity_checkpsw);
        showTitle("重置手势密码");

        showBack();

        // The key includes the account name, so each account keeps its own flag. It is written
        // every time the screen opens, even if the user then backs out.
        UtilityTool.saveIntToMainSP(this, "SP_MAIN_FIRST_GESTURE_STATUS" + getLoginBean().getAccount(), 1); // 标记该账号的手势状态为首次设置

    }

    @Override
    protected void showBack() {
        // Replaces the base back button so that a tap goes through this class's back() and reports
        // KEY_STATUS 0 rather than leaving silently.
        LinearLayout backBtn = (LinearLayout) this.findViewById(R.id.title_left_lay);
        backBtn.setVisibility(View.VISIBLE);
        TextView txt = (TextView) this.findViewById(R.id.back);
        txt.setText("返回");

        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    protected void back() {
        Intent itWelcome = new Intent();
        itWelcome.putExtra("KEY_STATUS", 0);
        setResult(RESULT_OK, itWelcome);
        // Leaving without verifying also resets MESSAGE_GOTOLogin to 0.
        UtilityTool.saveIntToMainSP(this, "MESSAGE_GOTOLogin", 0);
        finish();
    }

    @Override
    protected void initData() {

        TextView phoneNum = (TextView) findViewById(R.id.phoneNum);
        final EditText ed_psw = (EditText) findViewById(R.id.psw_input);
        phoneNum.setText(getLoginBean().getAccount());
        Button okBtn = (Button) findViewById(R.id.okBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (UtilityTool.isNull(ed_psw.getText().toString())) {
                    // The empty-field message is built from the input's hint text.
                    showToastShort(ed_psw.getHint().toString() + "不能为空");
                } else {
                    // The password is checked only when pressTimes returns false.
                    if (!pressTimes()) {
                        CheckPsw(ed_psw.getText().toString());
                    }
                }
            }
        });
    }


    /**
     * 校验登录密码(重置手势密码中登录)
     *
     * @param pass
     */
    private void CheckPsw(String pass) {

        showProgressDialog("正在验证...");

        LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
        // Logs in again with the stored account. As elsewhere, deviceNo falls back to
        // "android_monitor" when reading the device ID throws.
        data.put("username", getLoginBean().getAccount());
        data.put("password", pass);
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
                RunAdminMainThread(paramInt, new SuccessListener() {

                    @Override
                    public void Success() {
                        CloudLoginResponseParserBean adminLoginParserBean = (CloudLoginResponseParserBean) paramObject;
                        // A null result means the check failed: the user is asked to retry and the
                        // stored SP_MAIN_Cookie value is removed.
                        if (adminLoginParserBean == null) {
                            showToastShort("账号密码不正确，请重新输入");
                            UtilityTool.removeValueFromMainSP(App.getContext(),
                                    "SP_MAIN_Cookie");
                        } else {

                            if (200 == adminLoginParserBean
                                    .getCode()) {

                                // A successful check replaces the stored login token with the new
                                // one, then reports KEY_STATUS 1 and closes the screen. A non-200
                                // code only shows the server message and keeps the screen open.
                                UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN",
                                        adminLoginParserBean.getData().getToken());// 保存登录token


                                Intent itWelcome = new Intent();
                                itWelcome.putExtra("KEY_STATUS", 1);
                                setResult(RESULT_OK, itWelcome);
                                finish();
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

}
