/*
 * First step of password recovery. The user enters a phone number, which is checked locally before
 * a send-code request is made to one of two server calls chosen by the KEY_TYPE extra. A response
 * code of 200 opens ForgetPassWordStepTwoActivity for a result, passing the phone number and the
 * type. When that step returns RESULT_OK, this screen passes RESULT_OK back to its own caller and
 * calls back().
 */
package com.hm.ztiancloud.activitys;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

public class ForgetPassWordStepOneActivity extends BasicActivity {
    /**
     * Read from the KEY_TYPE extra, defaulting to 0 when it is absent. The value picks the
     * send-code call and is forwarded to step two.
     */
    private int type;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_forget_pass_word_step_one);
        showBack();
        showTitle("忘记密码");
    }

    @Override
    protected void initData() {
        type=getIntent().getIntExtra("KEY_TYPE",0);
        final EditText phone=(EditText) findViewById(R.id.phone);
        Button nextBtn=(Button) findViewById(R.id.nextstep1Btn);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: empty, then mobile format, then pressTimes. The field's
                // hint text is used as the subject of each error message, so the message follows
                // whatever the layout hint says.
                if(UtilityTool.isNull(phone.getText().toString())){
                    showToastShort(phone.getHint().toString()+"不能为空");
                    return;
                }
                if(!UtilityTool.isMobileNO(phone.getText().toString())){
                    showToastShort(phone.getHint().toString()+"格式不正确");
                    return;
                }
                // When pressTimes() returns true, no request is sent. It is checked after
                // validation, so input errors are still reported.
                if(pressTimes())
                    return;
                if(type==0)
                    SendSMSCode(phone.getText().toString());
                else
                    SysSendSMSCode(phone.getText().toString());
            }
        });
    }
    /**
     * Sends an ordered parameter map of phone plus type "1", parsed into CloudBaseParserBean.
     * RunMainThread receives the status int and calls Success, where a code of 200 opens step two
     * and any other code toasts the server message. The fail callback does nothing.
     */
    private void SendSMSCode(final String phone) {
        showProgressDialog("发送短信...");
        LinkedHashMap<String, Object> parm = new LinkedHashMap<>();
        parm.put("phone", phone);
        parm.put("type","1");
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(parm);
        requestBean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.SendCode(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        CloudBaseParserBean bean = (CloudBaseParserBean) paramObject;
                        if (200 == bean.getCode()) {
                            Intent intent = new Intent(ForgetPassWordStepOneActivity.this, ForgetPassWordStepTwoActivity.class).putExtra("KEY_VALUE",phone);
                            intent.putExtra("KEY_TYPE",type);
                            startActivityForResult(intent, 0);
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
     * The request is identical to SendSMSCode, including type "1", except that it goes through
     * ServerUtil.SysSendCode.
     */
    private void SysSendSMSCode(final String phone) {
        showProgressDialog("发送短信...");
        LinkedHashMap<String, Object> parm = new LinkedHashMap<>();
        parm.put("phone", phone);
        parm.put("type","1");
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(parm);
        requestBean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.SysSendCode(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        CloudBaseParserBean bean = (CloudBaseParserBean) paramObject;
                        if (200 == bean.getCode()) {
                            Intent intent = new Intent(ForgetPassWordStepOneActivity.this, ForgetPassWordStepTwoActivity.class).putExtra("KEY_VALUE",phone);
                            intent.putExtra("KEY_TYPE",type);
                            // Request code 0 is the one onActivityResult checks for.
                            startActivityForResult(intent, 0);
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
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 0 with RESULT_OK propagates a result and leaves. Any other outcome from
        // step two keeps this screen open so the user can send again.
        if(requestCode==0&&resultCode== Activity.RESULT_OK){
            setResult(Activity.RESULT_OK);
            back();
        }
    }
}
