/*
 * The second step in changing login details: the user enters a phone number and the server is
 * asked to send an SMS code to it. The number must be non-empty and pass UtilityTool.isMobileNO
 * before a request of type 3 is sent. A reply code of "200" opens the next activity with the
 * number under KEY_VALUE and request code 0. When that activity returns RESULT_OK, this one
 * finishes with RESULT_OK as well, and that result goes back to step 1.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.BaseParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

/**
 * 修改登录信息第二步
 */
public class UpdateAccountStep2Activity extends BasicActivity {
    @Override
    protected void initView() {
        setContentView(R.layout.activity_update_account_step3);
        showBack();
    }

    @Override
    protected void initData() {
        final EditText phoneN = (EditText)findViewById(R.id.phoneN);
        Button updateaccountstep3_next = (Button)findViewById(R.id.update_accountstep3_next);
        updateaccountstep3_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked in order: empty, then bad format; each shows the field's hint followed
                // by the reason and stops.
                if(UtilityTool.isNull(phoneN.getText().toString())){
                    showToastShort(phoneN.getHint()+"不能为空");
                    return;
                }
                if(!UtilityTool.isMobileNO(phoneN.getText().toString())){
                    showToastShort(phoneN.getHint()+"不正确");
                    return;
                }
                // A true pressTimes() drops the click, so no SMS is requested.
                if(pressTimes())
                    return;
                SendSMSCode(phoneN.getText().toString());
            }
        });
    }

    /**
     * 发送SMS 验证码
     */
    private void SendSMSCode(final String phone){
        showProgressDialog("发送短信...");
        LinkedHashMap<String, Object> paramHashMap = new LinkedHashMap<>();
        // Type 3 is the SMS purpose sent with the phone number.
        paramHashMap.put("type",3);
        paramHashMap.put("phone",phone);
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(paramHashMap);
        requestBean.setParseClass(BaseParserBean.class);
        ServerUtil.SendCode(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int i, final Object paramObject) {
                RunMainThread(i, new SuccessListener() {
                    @Override
                    public void Success() {
                        BaseParserBean responseParserBean = (BaseParserBean) paramObject;
                        // The reply code is compared as the string "200"; any other value shows
                        // the server message and keeps the user here.
                        if ("200".equals(responseParserBean.getCode())) {
                            Intent intent=new Intent(UpdateAccountStep2Activity.this,UpdateAccountStep3Activity.class);
                            // The number goes on to the next step under KEY_VALUE.
                            intent.putExtra("KEY_VALUE",phone);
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
        // Only request 0 with RESULT_OK finishes this step with OK; backing out of the next step
        // leaves the user here.
        if(requestCode == 0 && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            back();
        }
    }
}
