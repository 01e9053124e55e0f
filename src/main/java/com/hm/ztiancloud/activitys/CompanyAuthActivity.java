/*
 * Confirms the logged-in account's identity from an ID card number. The button first rejects an
 * empty field, then runs IdcardUtil.IdcardCheck locally, and only a passing number reaches
 * doEnterpriseAuth. That method sends the number, the account and a device token to
 * getidentityAuth. Success needs code 200 and status "1"; any other reply, like a failed local
 * check, shows the dialog_authfail dialog wired by setDialogClick.
 */
package com.hm.ztiancloud.activitys;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.QcWorkerInfoParserBean;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.common.IdcardUtil;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

//身份证号认证
public class CompanyAuthActivity extends BasicActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_company_auth);
        showBack();
    }

    @Override
    protected void initData() {
        final EditText IdCode_ed = findViewById(R.id.IdCode_ed);
        Button authBtn = findViewById(R.id.authBtn);

        authBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilityTool.isNull(IdCode_ed.getText().toString())) {
                    // The message is built from the field's hint, so it follows whatever hint the
                    // layout sets.
                    showToastShort(IdCode_ed.getHint().toString() + "不能为空");
                    return;
                }

                //校验身份证
                boolean f = IdcardUtil.IdcardCheck(getApplicationContext(), IdCode_ed.getText().toString(), false);
                // Only a failed local check passes explanatory text to the dialog; server failures
                // pass an empty string and keep the layout's own text.
                if (f) {
                    doEnterpriseAuth(IdCode_ed.getText().toString());
                } else {
                    Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(CompanyAuthActivity.this, R.layout.dialog_authfail);
                    dialog.show();
                    String c = "请检查身份证号码，如身份证号码无误，\n请联系并前往人力资源处进行修正。";
                    setDialogClick(dialog, c);
                }
            }
        });
    }

    /**
     * 用身份证号进行认证
     */
    private void doEnterpriseAuth(String idCardNo) {
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> m = new LinkedHashMap<>();
        m.put("idCardNo", idCardNo);
        m.put("account", getLoginBean().getAccount());
        try {
            // If reading the device id throws, the fixed token "android_monitor" is sent instead,
            // so the request still goes out.
            m.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            m.put("token", "android_monitor");
        }
        RequestBean temp = new RequestBean();
        temp.setRequestDataMap(m);
        temp.setParseClass(QcWorkerInfoParserBean.class);

        ServerUtil.getidentityAuth(temp, new DataCallbackListener() {
            @Override
            public void processData(int statusCode, final Object paramObject) {
                RunMainThread(statusCode, new SuccessListener() {
                    @Override
                    public void Success() {
                        QcWorkerInfoParserBean r = (QcWorkerInfoParserBean) paramObject;
                        if (200 == r.getCode()) {
                            if (r.getData().getStatus().equals("1")) {
                                //认证成功 关闭当前页面
                                showDefineToast("认证成功");
                                // RESULT_OK is set before back() so the caller receives it, and
                                // the Event_Close_Auth event lets EventBus subscribers react to
                                // the finished check.
                                setResult(RESULT_OK);
                                EventBus.getDefault().post(new EventBusCarrier("Event_Close_Auth", null));
                                back();
                            } else {
                                // Code 200 with any status other than "1" still counts as a failed
                                // check.
                                Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(CompanyAuthActivity.this, R.layout.dialog_authfail);
                                dialog.show();
                                setDialogClick(dialog, "");
                            }
                        } else {
                            Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(CompanyAuthActivity.this, R.layout.dialog_authfail);
                            dialog.show();
                            setDialogClick(dialog, "");
                        }
                    }

                    @Override
                    public void fail() {
                        //什么都不干
                    }
                });
            }
        });
    }

    /**
     * Both the OK button and the close icon only dismiss the dialog; c replaces the layout's
     * default content text only when it is non-empty.
     */
    private void setDialogClick(final Dialog dialog, String c) {
        Button okBtn = dialog.findViewById(R.id.okBtn);
        TextView content = dialog.findViewById(R.id.content);

        ImageView close = dialog.findViewById(R.id.close);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (UtilityTool.isNotNull(c)) {
            content.setText(c);
        }
    }
}
