/*
 * First registration screen: the user enters a phone number and password and sees a live strength
 * meter. A valid submission requests an SMS code and then opens step two with the phone and
 * password. The type read from the KEY_TYPE extra picks the title and is forwarded to step two.
 * The next button stays disabled until the password scores 2 or 3. When step two returns
 * RESULT_OK, this screen also returns RESULT_OK and goes back, so the caller sees the same
 * outcome.
 */
package com.hm.ztiancloud.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

/**注册第一步
 * 类描述：设置新用户和登录密码
 */

public class RegistStepOneActivity extends BasicActivity {


    private int type;//1代表是清洗工，2代表是船东

    @Override
    protected void initView() {

        setContentView(R.layout.activity_regist_step_one);
        showBack();
        showTitle(" ");
        // A missing KEY_TYPE extra gives 0, which matches neither branch below, so the layout's
        // own title stays; the value is still forwarded to step two unchanged.
        type=getIntent().getIntExtra("KEY_TYPE",0);
        TextView tv_title=(TextView)findViewById(R.id.title);
        if(type==1){
            tv_title.setText("注册清洗工新用户");
        }else if(type==2){
            tv_title.setText("注册船东新用户");

        }
    }

    /**
     * Wires the two buttons of a dialog that must contain okBtn and cancelBtn: accepting dismisses
     * it and stores 1 under "ZtCloud_Yhxy" in the main preferences, declining dismisses it and
     * closes this screen.
     */
    private void setYhxy(final Dialog d){
        Button okbtn=(Button)d.findViewById(R.id.okBtn);
        TextView cancelbtn=(TextView)d.findViewById(R.id.cancelBtn);
        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
                UtilityTool.saveIntToMainSP(RegistStepOneActivity.this, "ZtCloud_Yhxy", 1);
            }
        });
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
                finish();
            }
        });
    }


    @Override
    protected void initData() {
        final Button nextstep1Btn = (Button) findViewById(R.id.nextregistStep1);
        final TextView psw_type=(TextView)findViewById(R.id.psw_type);
        final LinearLayout pswlay=(LinearLayout)findViewById(R.id.pswlay);
        final EditText phone=(EditText)findViewById(R.id.phone);
        final EditText password=(EditText)findViewById(R.id.password);
        // The next button starts grey and disabled; only the password watcher enables it, once a
        // password scores 2 or 3.
        nextstep1Btn.setBackground(getResources().getDrawable(R.drawable.radius_rectangle_d8d8d8));
        nextstep1Btn.setEnabled(false);


        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit: the score from UtilityTool.checkPassWord picks one of
                // three looks for the label, the meter, the input frame and the next button. A
                // score outside 1 to 3 matches no case, so everything keeps its previous state.
                if(s!=null) {
                    int psw_score=UtilityTool.checkPassWord(s.toString());
                    switch (psw_score){
                        case 1:
                            psw_type.setText("密码强度：弱");
                            psw_type.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.mipmap.weakpsw),null);
                            // The first three children of pswlay form a segment bar: weak shows
                            // one red segment, medium two orange ones, strong all three with the
                            // first two green.
                            pswlay.getChildAt(0).setVisibility(View.VISIBLE);
                            pswlay.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.psw_red));
                            pswlay.getChildAt(1).setVisibility(View.INVISIBLE);
                            pswlay.getChildAt(2).setVisibility(View.INVISIBLE);
                            nextstep1Btn.setBackground(getResources().getDrawable(R.drawable.radius_rectangle_d8d8d8));
                            password.setBackground(getResources().getDrawable(R.drawable.input_bg_red));
                            // A weak score disables the button again even if an earlier, stronger
                            // entry had enabled it.
                            nextstep1Btn.setEnabled(false);
                            break;
                        case 2:
                            psw_type.setText("密码强度：中");
                            psw_type.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.mipmap.psw_mid),null);

                            pswlay.getChildAt(0).setVisibility(View.VISIBLE);
                            pswlay.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.psw_orange));
                            pswlay.getChildAt(1).setVisibility(View.VISIBLE);
                            pswlay.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.psw_orange));
                            pswlay.getChildAt(2).setVisibility(View.INVISIBLE);
                            nextstep1Btn.setBackground(getResources().getDrawable(R.drawable.radius_rectangle_orange));
                            password.setBackground(getResources().getDrawable(R.drawable.input_bg_orange));
                            nextstep1Btn.setEnabled(true);
                            break;
                        case 3:
                            psw_type.setText("密码强度：强");
                            psw_type.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.mipmap.strongpsw),null);
                            pswlay.getChildAt(0).setVisibility(View.VISIBLE);
                            pswlay.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.psw_green));
                            pswlay.getChildAt(1).setVisibility(View.VISIBLE);
                            pswlay.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.psw_green));
                            // The third segment is only made visible; its colour is whatever the
                            // layout gives it.
                            pswlay.getChildAt(2).setVisibility(View.VISIBLE);
                            nextstep1Btn.setBackground(getResources().getDrawable(R.drawable.radius_rectangle_orange));
                            password.setBackground(getResources().getDrawable(R.drawable.input_bg_green));
                            nextstep1Btn.setEnabled(true);
                            break;
                    }

                }
            }
        });


        nextstep1Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order and the first failure shows a toast and stops: empty
                // phone, empty password, password shorter than 8 characters, then phone format.
                if (UtilityTool.isNull(phone.getText().toString())) {
                    showToastShort("手机号不能为空");
                    return;
                }
                if (UtilityTool.isNull(password.getText().toString())) {
                    showToastShort("密码不能为空");
                    return;
                }
                if (password.getText().toString().length() < 8) {
                    showToastShort("密码长度不得低于8位");
                    return;
                }
                if (!UtilityTool.isMobileNO(phone.getText().toString())) {
                    showToastShort("手机号不正确");
                    return;
                }
                // The SMS request is sent only when pressTimes() returns false.
                if (!pressTimes()) {
                    SendSMSCode(phone.getText().toString(),password.getText().toString());
                }
            }
        });

    }



    /*发送短信*/
    private void SendSMSCode(final String phone, final String psw) {
        // Phone and password are final so the callback can still pass them to step two after the
        // server replies.
        showProgressDialog("发送短信...");
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("phone",phone);
        data.put("type","2");
        RequestBean rb = new RequestBean();
        rb.setRequestDataMap(data);
        rb.setParseClass(CloudBaseParserBean.class);
        ServerUtil.SendCode(rb, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                RunMainThread(paramInt, new SuccessListener() {
                    public void Success() {
                        CloudBaseParserBean result = (CloudBaseParserBean) paramObject;
                        // Code 200 means the code was sent; any other code shows the server's
                        // message and keeps the user on this screen.
                        if (200 == result.getCode()) {//发送成功
                            // Phone and password travel as one comma-joined KEY_VALUE string, such
                            // as "phone,password", with the type under KEY_TYPE; request code 0 is
                            // the one onActivityResult checks.
                            startActivityForResult(new Intent(RegistStepOneActivity.this,RegistStepTwoActivity.class).putExtra("KEY_VALUE",phone+","+psw).putExtra("KEY_TYPE",type),0);
                            // The result stays RESULT_CANCELED until step two returns RESULT_OK,
                            // so leaving this screen early does not report success.
                            setResult(RESULT_CANCELED);
                        }else{
                            showToastShort(result.getMessage());
                        }
                    }

                    @Override
                    public void fail() {
                        // A failure without an object shows nothing.
                        if(paramObject!=null) {
                            showToastShort(paramObject.toString());
                        }
                    }
                });
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only step two's RESULT_OK passes through: this screen then returns RESULT_OK itself and
        // goes back, while any other outcome leaves it open with RESULT_CANCELED.
        if(requestCode==0&&resultCode==RESULT_OK){
            setResult(RESULT_OK);
            back();
        }
    }
}
