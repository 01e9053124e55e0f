/*
 * Account settings screen that uses the user type in the stored login token to decide whether the
 * account-edit row is shown, and wires four rows: account edit, password change, logout and
 * account cancellation. Logout sends a logout request, then wipes the stored login keys, resets
 * push tags and alias, opens LoginActivity and finishes MainActivity (when its instance exists)
 * and this screen. Cancellation goes through a confirmation dialog whose OK button runs a similar
 * teardown without the server call. The rows are looked up in initData, so the layout set in
 * initView must already be in place.
 */
package com.hm.ztiancloud.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.CloudBaseParserBean;
import com.hm.ztiancloud.domains.CloudToken;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.JwtCloudUtils;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.utils.jpush.PushSetUtil;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;

import java.util.LinkedHashMap;

/**
 * 账户设置
 */
public class AccountSettingActivity extends BasicActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_account_setting);
        showBack();
        showTitle("账户设置");
    }

    @Override
    protected void initData() {

        LinearLayout accounteditlay = (LinearLayout) this
            .findViewById(R.id.accounteditlay);
        LinearLayout psw_edlay = (LinearLayout) this.findViewById(R.id.psw_edlay);
        LinearLayout login_out = (LinearLayout) this.findViewById(R.id.login_out);
        LinearLayout xiaohulay = (LinearLayout) this.findViewById(R.id.xiaohulay);


        // The token string saved under SP_MAIN_LOGINTOKEN is parsed into a CloudToken each time
        // this screen builds its data, so the visibility below reflects the login at that moment.
        CloudToken loginBean = JwtCloudUtils.getLoginBean(
            UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN"));
        UtilityTool.Logcat("用户类型：" + loginBean.getUserType());
        // 根据用户类型决定是否显示修改账户入口
        switch (loginBean.getUserType()) {
            // User type -1 shows the edit row only when getIsDriver() is 1; for example type -1
            // with isDriver 1 shows it, while type -1 with isShiper 1 or with neither flag hides
            // it. Type 0 shows it, types 1 to 4 hide it, and any other value leaves the visibility
            // set by the layout.
            case -1:
                if (loginBean.getIsDriver() == 1) {
                    accounteditlay.setVisibility(View.VISIBLE);
                } else if (loginBean.getIsShiper() == 1) {
                    accounteditlay.setVisibility(View.GONE);
                } else {
                    accounteditlay.setVisibility(View.GONE);
                }
                break;
            case 0:
                accounteditlay.setVisibility(View.VISIBLE);
                break;
            case 1:
                accounteditlay.setVisibility(View.GONE);
                break;
            case 2:
                accounteditlay.setVisibility(View.GONE);
                break;
            case 3:
                accounteditlay.setVisibility(View.GONE);
                break;
            case 4:
                accounteditlay.setVisibility(View.GONE);
                break;
        }

        accounteditlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the first account-editing step for a result, with request code 0.
                startActivityForResult(
                    new Intent(AccountSettingActivity.this,
                        UpdateAccountStep1Activity.class),0);
            }
        });

        psw_edlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(
                    new Intent(AccountSettingActivity.this,
                        UpdatePasswordActivity.class));
            }
        });
        login_out.setOnClickListener(new View.OnClickListener() {
            // The logout request is built from the current login bean before the stored keys below
            // are removed, and the teardown that follows does not depend on the server reply.
            @Override
            public void onClick(View v) {
                //推出旧的账户

                userLogout();
                //3.移除权限掌天云账户
                UtilityTool.removeValueFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN");
                //4.移除掌天云账户
                UtilityTool.removeValueFromMainSP(App.getContext(), "SP_MAIN_CLOUDACCOUNT_JSON");
                //5.移除用户账户
                UtilityTool.removeValueFromMainSP(App.getContext(), "SP_MAIN_USERNAME");
                //6.移除用户密码
                UtilityTool.removeValueFromMainSP(App.getContext(), "SP_MAIN_PASSWORD");
                //7.移除小程序验证字符串
                UtilityTool.removeValueFromMainSP(App.getContext(),
                    "SP_MAIN_MINProgramLOGINTOKEN");
                // Login status 0 is stored alongside the removed keys, UserfullDate is removed,
                // and the cloud login parser bean is set to null.
                UtilityTool.saveIntToMainSP(AccountSettingActivity.this, "SP_MAIN_LOGIN_STATUS",
                        0);
                UtilityTool.removeValueFromMainSP(AccountSettingActivity.this, "UserfullDate");
                UtilityTool.setCloudLoginParserBean(null);

                // 重置推送设置
                PushSetUtil pushSetUtil = new PushSetUtil(AccountSettingActivity.this);
                // The push reset calls setTagAliasAction twice with null tags and alias, first
                // with ACTION_CLEAN and then with ACTION_DELETE; the two calls differ only in the
                // action and the final flag.
                pushSetUtil.setTagAliasAction(null, null, PushSetUtil.ACTION_CLEAN,
                        false);
                pushSetUtil.setTagAliasAction(null, null, PushSetUtil.ACTION_DELETE, true);


                // LoginActivity is started with KEY_TYPE 0 before the finish calls, so a screen
                // remains once MainActivity and this activity close; MainActivity.getInstance()
                // can return null, hence the check.
                AccountSettingActivity.this.startActivity(
                    new Intent(AccountSettingActivity.this, LoginActivity.class)
                        .putExtra("KEY_TYPE", 0));
                if (null != MainActivity.getInstance()) {
                    MainActivity.getInstance().finish();
                }
                AccountSettingActivity.this.finish();
            }
        });

        xiaohulay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The dialog is inflated from dialog_unregist and shown before setUnregistDialog
                // looks up okBtn and close inside it, so both ids must exist in that layout.
                Dialog unregistDialog = DialogUtil.showSelfDefineViewDialogCenter(
                    AccountSettingActivity.this, R.layout.dialog_unregist);
                unregistDialog.show();
                setUnregistDialog(unregistDialog);
            }
        });
    }
    /**
     * 注销登录状态
     */
    private void userLogout() {
        // The request carries the username from getLoginBean().getAccount() and a token field
        // holding the device id; if getDeviceId throws, the fixed value "android_monitor" is sent
        // instead. The reply is parsed as CloudBaseParserBean.
        LinkedHashMap<String, Object> rmap = new LinkedHashMap<String, Object>();
        rmap.put("username", getLoginBean().getAccount());
        try {
            rmap.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            rmap.put("token", "android_monitor");
        }
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(rmap);
        requestBean.setParseClass(CloudBaseParserBean.class);
        ServerUtil.userLogout(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int responseCode, final Object paramObject) {
                RunMainThread(responseCode, new SuccessListener() {
                    @Override
                    public void Success() {
                        CloudBaseParserBean respBean = (CloudBaseParserBean) paramObject;
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        });
    }
    /**
     * 设置注销提示Dialog界面
     *
     * @param unregistDialog 注销提示框
     */
    private void setUnregistDialog(final Dialog unregistDialog) {
        // The close icon only dismisses the dialog; the OK button dismisses it and tears down the
        // session.
        Button okBtn = (Button) unregistDialog.findViewById(R.id.okBtn);
        ImageView close = (ImageView) unregistDialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                unregistDialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unregistDialog.dismiss();
                // Before the token is removed, the current account is saved under ZhuxiaoPHone.
                // Unlike logout, this path makes no server call, keeps the cloud account JSON,
                // username, password and mini-program keys, and clears the service app bean
                // instead of the cloud login parser bean.
                UtilityTool.saveStringToMainSP(
                    AccountSettingActivity.this,
                    "ZhuxiaoPHone", getLoginBean().getAccount());
                // 3.移除权限掌天云账户
                UtilityTool.removeValueFromMainSP(App.getContext(),
                    "SP_MAIN_LOGINTOKEN");
                UtilityTool.saveIntToMainSP(AccountSettingActivity.this,
                    "SP_MAIN_LOGIN_STATUS", 0);
                UtilityTool.removeValueFromMainSP(AccountSettingActivity.this,
                    "UserfullDate");
                UtilityTool.setServiceAppBean(null);


                // 重置推送设置
                PushSetUtil pushSetUtil = new PushSetUtil(AccountSettingActivity.this);
                pushSetUtil.setTagAliasAction(null, null, PushSetUtil.ACTION_CLEAN,
                        false);
                pushSetUtil.setTagAliasAction(null, null, PushSetUtil.ACTION_DELETE, true);

                // Navigation matches logout: LoginActivity with KEY_TYPE 0 first, then
                // MainActivity if present, then this screen.
                AccountSettingActivity.this.startActivity(
                    new Intent(AccountSettingActivity.this, LoginActivity.class)
                        .putExtra("KEY_TYPE", 0));
                if (null != MainActivity.getInstance()) {
                    MainActivity.getInstance().finish();
                }
                AccountSettingActivity.this.finish();
            }

            /**
             * 设置登出提示Dialog界面
             *
             * @param logoutDialog 登出提示框
             */
            private void setLogoutDialog(final Dialog logoutDialog) {
                Button okBtn = (Button) logoutDialog.findViewById(R.id.okBtn);
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logoutDialog.dismiss();
                        // 3.移除权限掌天云账户
                        UtilityTool.removeValueFromMainSP(App.getContext(),
                            "SP_MAIN_LOGINTOKEN");
                        UtilityTool.saveIntToMainSP(
                            AccountSettingActivity.this,
                            "SP_MAIN_LOGIN_STATUS", 0);
                        UtilityTool.removeValueFromMainSP(
                            AccountSettingActivity.this, "UserfullDate");
                        UtilityTool.setServiceAppBean(null);

                        // 重置推送设置
                        PushSetUtil pushSetUtil = new PushSetUtil(AccountSettingActivity.this);
                        pushSetUtil.setTagAliasAction(null, null, PushSetUtil.ACTION_CLEAN,
                                false);
                        pushSetUtil.setTagAliasAction(null, null, PushSetUtil.ACTION_DELETE, true);
                        AccountSettingActivity.this.startActivity(
                                new Intent(AccountSettingActivity.this,
                                        LoginActivity.class).putExtra("KEY_TYPE", 0));
                        if (null != MainActivity.getInstance()) {
                            MainActivity.getInstance().finish();
                        }
                        AccountSettingActivity.this.finish();
                    }
                });
            }
        });
    }
}
