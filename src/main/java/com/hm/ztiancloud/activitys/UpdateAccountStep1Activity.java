/*
 * The first step in changing login details: the user re-enters their password to confirm who they
 * are. The password is sent through the login call with the stored account name, a device id and
 * platform "2". A reply code of 200 stores the returned token and opens step 2 with request code
 * 0. When step 2 finishes with RESULT_OK, this screen also finishes with RESULT_OK.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
 * 修改登录信息第一步
 */
public class UpdateAccountStep1Activity extends BasicActivity{
    @Override
    protected void initView() {
        setContentView(R.layout.activity_update_account_step1);
        showBack();
    }

    @Override
    protected void initData() {
        final EditText ed_psw = (EditText)findViewById(R.id.ed_psw);
        Button update_account_step1_next = (Button)findViewById(R.id.update_account_step1_next);
        update_account_step1_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty password stops the request, and the field's hint text is used as the
                // field name in the message.
                if(UtilityTool.isNull(ed_psw.getText().toString())){
                    showToastShort(ed_psw.getHint().toString()+"不能为空");
                    return;
                }
                // When pressTimes() returns true the click is dropped, so no request goes out.
                if(pressTimes())
                    return;
                CheckPsw(ed_psw.getText().toString());
            }
        });
    }

    /**
     * 验证密码
     * @param psw
     */
    private void CheckPsw(final String psw){
        // The progress dialog opens before the request is built and sent.
        showProgressDialog("正在验证...");
        LinkedHashMap<String, Object> paramHashMap = new LinkedHashMap<>();
        paramHashMap.put("username", getLoginBean().getAccount());
        paramHashMap.put("password", psw);
        try {
            // If reading the device id throws, the fixed value "android_monitor" is sent, so the
            // request always carries a deviceNo.
            paramHashMap.put("deviceNo", UtilityTool.getDeviceId());
        } catch (Exception e) {
            paramHashMap.put("deviceNo", "android_monitor");
        }
        paramHashMap.put("platform", "2");
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(paramHashMap);
        requestBean.setParseClass(CloudLoginResponseParserBean.class);
        // The callback's status i and parsed object are handed to RunMainThread; the reply is read
        // only in its Success branch.
        ServerUtil.Login(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int i, final Object paramObject) {
                RunMainThread(i, new SuccessListener() {
                    @Override
                    public void Success() {
                        CloudLoginResponseParserBean responseParserBean = (CloudLoginResponseParserBean) paramObject;
                        // Any code other than 200 shows the server message and keeps the user here
                        // to try again.
                        if (200 == responseParserBean.getCode()) {
                            // The new token is saved before step 2 opens, replacing the one stored
                            // under SP_MAIN_LOGINTOKEN.
                            UtilityTool.saveStringToMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN",
                                    responseParserBean.getData().getToken());
                            Intent intent=new Intent(UpdateAccountStep1Activity.this,UpdateAccountStep2Activity.class);
                            // Request code 0 is the one onActivityResult checks before passing
                            // success back up.
                            startActivityForResult(intent, 0);
                        } else {
                            showToastShort(responseParserBean.getMessage());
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
        // When step 2 ends with RESULT_OK on request 0, this step also closes with OK,
        // passing success back to its caller. Backing out of step 2 leaves the user here.
        if(requestCode == 0 && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            back();
        }
    }
}
