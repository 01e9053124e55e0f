/*
 * Lets an administrator change their password. As the user types, the new-password field is graded
 * for strength. The grade colours a three-segment bar and decides whether the submit button is
 * enabled. On click, the fields are checked in a fixed order, and the first failure shows a toast
 * and stops. Input that passes goes to UpdatePassword, which sends it through
 * ServerUtil.modifyAdminPswd. The parsed reply decides whether to close the screen, show the
 * server's message, or remove the stored cookie entry.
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
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

/**
 * 修改管理员密码
 */
public class UpdateAdminPasswordActivity extends BasicActivity {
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
        final Button updatepsw_btn = (Button) findViewById(R.id.updatepsw_btn);
        final TextView psw_type = (TextView) findViewById(R.id.psw_type);
        final LinearLayout pswlay = (LinearLayout) findViewById(R.id.pswlay);
        // The button starts grey and disabled, so it cannot be pressed until the watcher grades
        // the new password as medium or strong.
        updatepsw_btn.setBackground(getResources().getDrawable(R.drawable.radius_rectangle_d8d8d8));
        updatepsw_btn.setEnabled(false);
        PswNew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Only the new-password field is watched, so typing in the old or repeat fields
                // never changes the bar or the button.
                if (editable != null) {
                    // 1 = weak, 2 = medium, 3 = strong
                    switch (UtilityTool.checkPassWord(editable.toString())) {
                    case 1:
                        psw_type.setText("密码强度：弱");
                        psw_type.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.weakpsw), null);
                        // The first three children of pswlay act as bar segments. INVISIBLE hides
                        // a segment but keeps its space, so the bar does not shift width between
                        // grades.
                        pswlay.getChildAt(0).setVisibility(View.VISIBLE);
                        pswlay.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.psw_red));
                        pswlay.getChildAt(1).setVisibility(View.INVISIBLE);
                        pswlay.getChildAt(2).setVisibility(View.INVISIBLE);
                        updatepsw_btn.setBackground(getResources().getDrawable(R.drawable.radius_rectangle_d8d8d8));
                        PswNew.setBackground(getResources().getDrawable(R.drawable.input_bg_red));
                        // The button is disabled again here, so a password that drops from medium
                        // or strong back to weak locks submission.
                        updatepsw_btn.setEnabled(false);
                        break;
                    // Medium shows two orange segments, and the button becomes pressable.
                    case 2:
                        psw_type.setText("密码强度：中");
                        psw_type.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.psw_mid), null);
                        pswlay.getChildAt(0).setVisibility(View.VISIBLE);
                        pswlay.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.psw_orange));
                        pswlay.getChildAt(1).setVisibility(View.VISIBLE);
                        pswlay.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.psw_orange));
                        pswlay.getChildAt(2).setVisibility(View.INVISIBLE);
                        updatepsw_btn.setBackground(getResources().getDrawable(R.drawable.radius_rectangle_orange));
                        PswNew.setBackground(getResources().getDrawable(R.drawable.input_bg_orange));
                        updatepsw_btn.setEnabled(true);
                        break;
                    case 3:
                        psw_type.setText("密码强度：强");
                        psw_type.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.strongpsw), null);
                        pswlay.getChildAt(0).setVisibility(View.VISIBLE);
                        pswlay.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.psw_green));
                        pswlay.getChildAt(1).setVisibility(View.VISIBLE);
                        pswlay.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.psw_green));
                        // Only visibility is set for the third segment, so it keeps whatever
                        // colour the layout gives it.
                        pswlay.getChildAt(2).setVisibility(View.VISIBLE);
                        updatepsw_btn.setBackground(getResources().getDrawable(R.drawable.radius_rectangle_orange));
                        PswNew.setBackground(getResources().getDrawable(R.drawable.input_bg_green));
                        updatepsw_btn.setEnabled(true);
                        break;
                    }
                }

            }
        });
        updatepsw_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in this order, and the first failure returns. For example, an
                // empty old field with mismatched new fields only reports the old field, using its
                // hint text as the message.
                if (UtilityTool.isNull(PswOld.getText().toString())) {
                    showToastShort(PswOld.getHint().toString());
                    return;
                }
                if (UtilityTool.isNull(PswNew.getText().toString())) {
                    showToastShort(PswNew.getHint().toString());
                    return;
                }
                if (UtilityTool.isNull(PswNew_Again.getText().toString())) {
                    showToastShort("请再次输入新密码");
                    return;
                }
                if (!(PswNew.getText().toString()).equals(PswNew_Again.getText().toString())) {
                    showToastShort("两次输入的新密码不一致");
                    return;
                }
                // The strength watcher does not look at length, so a shorter password that was
                // rated medium or strong still gets rejected here.
                if (PswNew.getText().toString().length() < 8) {
                    showToastShort("新密码长度不得低于8位");
                    return;
                }
                // When pressTimes() returns true, the click is dropped before any request is made.
                if (pressTimes()) {
                    return;
                }
                // The new password comes first, matching UpdatePassword's parameter order (new,
                // then old).
                UpdatePassword(PswNew.getText().toString(), PswOld.getText().toString());
            }
        });
    }

    /**
     * 修改密码
     */
    private void UpdatePassword(final String pswdN, final String pswdO) {
        showProgressDialog("正在处理...");
        // LinkedHashMap keeps the keys in insertion order: oldPassword, newPassword,
        // repeatPassword.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("oldPassword", pswdO);
        map.put("newPassword", pswdN);
        // repeatPassword reuses the new password, because onClick has already confirmed both
        // entries match.
        map.put("repeatPassword", pswdN);
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        // The reply is parsed into CloudBaseParserBean. processData receives it as a plain Object,
        // and Success casts it back.
        bean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.modifyAdminPswd(bean, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, final Object paramObject) {
                // The status paramInt goes to RunAdminMainThread along with the listener, and that
                // call decides whether Success or fail runs.
                RunAdminMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        CloudBaseParserBean bean = (CloudBaseParserBean) paramObject;
                        // A null result shows a re-login toast and removes "SP_MAIN_Cookie" from
                        // the main shared preferences, but the screen stays open.
                        if (bean == null) {
                            showToastShort("数据返回异常，请退出应用，重新登录");
                            UtilityTool.removeValueFromMainSP(App.getContext(), "SP_MAIN_Cookie");
                            return;
                        }
                        // Only code 200 closes the screen. Any other code, such as a wrong old
                        // password reported by the server, shows the server's message and leaves
                        // the fields as typed for another try.
                        if (200 == bean.getCode()) {
                            showDefineToast("修改成功");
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
}
