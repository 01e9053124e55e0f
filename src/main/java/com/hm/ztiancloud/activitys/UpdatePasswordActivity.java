/*
 * Lets the signed-in user change their password. initData looks up the views from the layout that
 * initView sets. It attaches a watcher that grades the new password with UtilityTool.checkPassWord
 * and enables the submit button only at levels 2 and 3. It also attaches a click handler that
 * checks the three fields before calling UpdatePassword. UpdatePassword sends the user id, new
 * password and old password through ServerUtil.modifyUserPswd and reacts to the reply through
 * RunMainThread.
 */
package com.hm.ztiancloud.activitys;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.JwtCloudUtils;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

public class UpdatePasswordActivity extends BasicActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_update_password);
        showBack();
        showTitle("修改密码");

    }

    @Override
    protected void initData() {
        final EditText PswOld = (EditText) findViewById(R.id.PswOld);
        final EditText PswNew = (EditText) findViewById(R.id.PswNew);
        final EditText PswNew_Again = (EditText) findViewById(R.id.PswNew_Again);
        Button updatepsw_btn=(Button) findViewById(R.id.updatepsw_btn);
        final TextView psw_type=(TextView) findViewById(R.id.psw_type);
        final LinearLayout pswlay=(LinearLayout) findViewById(R.id.pswlay);
        // The button starts grey and disabled, so nothing can be submitted until the watcher rates
        // the new password at level 2 or 3.
        updatepsw_btn.setBackground(getResources().getDrawable(R.drawable.radius_rectangle_d8d8d8));
        updatepsw_btn.setEnabled(false);

        PswNew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-grades the whole current text, so the bars, icon, field border and
                // button always follow the latest rating.
                if (s!=null) {
                    int passWordLevel = UtilityTool.checkPassWord(s.toString());
                    // Level 0, and any value outside 1 to 3, changes nothing, so the indicator and
                    // button keep whatever the previous rating set.
                    switch (passWordLevel) {
                        case 0:
                            break;
                        // Weak: only the first of pswlay's three bars is shown, in red. The button
                        // is greyed and disabled again, so an edit that drops the rating to weak
                        // blocks submission.
                        case 1:
                            psw_type.setText("密码强度：弱");
                            psw_type.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.mipmap.weakpsw),null);
                            pswlay.getChildAt(0).setVisibility(View.VISIBLE);
                            pswlay.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.psw_red));
                            pswlay.getChildAt(1).setVisibility(View.INVISIBLE);
                            pswlay.getChildAt(2).setVisibility(View.INVISIBLE);

                            updatepsw_btn.setBackground(getResources().getDrawable(R.drawable.radius_rectangle_d8d8d8));
                            PswNew.setBackground(getResources().getDrawable(R.drawable.input_bg_red));
                            updatepsw_btn.setEnabled(false);
                            break;
                        // Medium: the first two bars turn orange and the third is hidden. The
                        // button turns orange and becomes clickable.
                        case 2:
                            psw_type.setText("密码强度：中");
                            psw_type.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.mipmap.psw_mid),null);
                            pswlay.getChildAt(0).setVisibility(View.VISIBLE);
                            pswlay.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.psw_orange));

                            pswlay.getChildAt(1).setVisibility(View.VISIBLE);
                            pswlay.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.psw_orange));

                            pswlay.getChildAt(2).setVisibility(View.INVISIBLE);

                            updatepsw_btn.setBackground(getResources().getDrawable(R.drawable.radius_rectangle_orange));
                            PswNew.setBackground(getResources().getDrawable(R.drawable.input_bg_orange));
                            updatepsw_btn.setEnabled(true);
                            break;
                        // Strong: all three bars are shown and the first two turn green. The third
                        // keeps the background from the layout, because only its visibility is set
                        // here.
                        case 3:
                            psw_type.setText("密码强度：强");
                            psw_type.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.mipmap.strongpsw),null);
                            pswlay.getChildAt(0).setVisibility(View.VISIBLE);
                            pswlay.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.psw_green));

                            pswlay.getChildAt(1).setVisibility(View.VISIBLE);
                            pswlay.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.psw_green));

                            pswlay.getChildAt(2).setVisibility(View.VISIBLE);

                            updatepsw_btn.setBackground(getResources().getDrawable(R.drawable.radius_rectangle_orange));
                            PswNew.setBackground(getResources().getDrawable(R.drawable.input_bg_green));
                            updatepsw_btn.setEnabled(true);
                            break;
                    }
                }
            }
        });

        // The checks run in order and the first one that fails shows a toast and returns, so at
        // most one message appears per tap.
        updatepsw_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty old or new password is reported with that field's own hint text as the
                // message.
                if (UtilityTool.isNull(PswOld.getText().toString())) {
                    showToastShort(PswOld.getHint().toString());
                    return;
                } else if (UtilityTool.isNull(PswNew.getText().toString())) {
                    showToastShort(PswNew.getHint().toString());
                    return;
                } else if (UtilityTool.isNull(PswNew_Again.getText().toString())) {
                    showToastShort("请再次输入新密码");
                    return;
                } else if (!PswNew.getText().toString().equals(PswNew_Again.getText().toString())) {
                    showToastShort("两次输入的新密码不一致");
                    return;
                } else if (PswNew.getText().toString().length() < 8) {
                    showToastShort("新密码长度不得低于8位");
                    return;
                } else {
                    // The request is sent only when pressTimes() returns false.
                    if (!pressTimes()) {
                        // The new password is passed first and the old one second, matching the
                        // parameter order of UpdatePassword.
                        UpdatePassword(PswNew.getText().toString(), PswOld.getText().toString());
                    }
                }
            }
        });
    }

    /**
     * Builds an ordered request map of id, newPwd and oldPwd. The id comes from the login token
     * stored in the main shared preferences under "SP_MAIN_LOGINTOKEN", decoded by
     * JwtCloudUtils.getLoginBean. The reply is parsed into CloudBaseParserBean.
     */
    private void UpdatePassword(String pswdN, String pswdO) {
        showProgressDialog("正在处理...");
        LinkedHashMap<String,Object> map=new LinkedHashMap<>();
        map.put("id", JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId());
        map.put("newPwd",pswdN);
        map.put("oldPwd",pswdO);
        RequestBean bean=new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.modifyUserPswd(bean, new DataCallbackListener() {
            @Override
            public void processData(final int statusCode, final Object paramObject) {
                // The status code goes to RunMainThread along with a listener. Its Success branch
                // reads the parsed bean, and its fail branch shows the raw result as text.
                RunMainThread(statusCode, new SuccessListener() {
                    @Override
                    public void Success() {
                        CloudBaseParserBean bean=(CloudBaseParserBean)paramObject;
                        // Here success is the integer code 200. Any other code shows the server's
                        // message and leaves the screen open so the user can retry.
                        if (bean.getCode() == 200) {
                            showDefineToast("修改成功");
                            // After a successful change the screen closes through back().
                            back();
                        } else {
                            showToastShort(bean.getMessage());
                        }
                    }

                    @Override
                    public void fail() {
                        // fail can receive a null result. In that case no toast is shown.
                        if (paramObject != null) {
                            showToastShort(paramObject.toString());
                        }
                    }
                });
            }
        });
    }
}
