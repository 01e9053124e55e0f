/*
 * Shared base for fragment-hosting screens. It provides a single replaceable progress dialog,
 * title-bar wiring, back handling, a slide transition on every launch and push-SDK lifecycle
 * hooks. RunMainThread takes a network status code from any thread, moves to the UI thread, waits
 * one second, closes the progress dialog and then calls the caller's Success or fail. Code 997
 * also clears the stored login and reopens the login screen.
 */
package com.hm.ztiancloud.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.CloudToken;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.JwtCloudUtils;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.SuccessListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Base for screens that host fragments (getSupportFragmentManager). It offers the same helpers as
 * BasicActivity: progress dialog, title-bar helpers, status-code dispatch and the current user.
 * Subclasses set their own layout and call their own initView/initData from onCreate.
 */
public abstract class BasicFragmentActivity extends FragmentActivity {

    /**
     * At most one dialog is tracked: showProgressDialog closes the old one before replacing it, so
     * repeated calls never stack dialogs.
     */
    protected Dialog progressDialog;

    /**
     * Time in ms of the last pressTimes call; 0 until the first call.
     */
    private long presstime;

    public void showToastShort(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog(String msg) {
        // Without this the old dialog would stay on screen with no reference left to close it.
        dismissProgressDialog();
        // Same dialog as BasicActivity: the layout "dialog" in the progress_dialog style.
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        // The back key may cancel the dialog, but touches outside it may not.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        // A transparent window background leaves only the layout's own shape visible.
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msgTextView = progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msgTextView.setText(msg);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing when no dialog was ever shown or it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 显示标题
     */
    protected void showTitle(String title) {
        TextView tv = (TextView) findViewById(R.id.activity_title);
        tv.setFocusable(true);
        tv.setText(title);
    }

    /**
     * 显示标题返回按钮
     */
    protected void showBack() {
        LinearLayout mLayout = (LinearLayout) findViewById(R.id.title_left_lay);
        mLayout.setVisibility(View.VISIBLE);
        TextView top_back = (TextView) findViewById(R.id.back);
        top_back.setText("返回");
        // The whole left area is clickable, not just the text.
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through back() so that subclass overrides also apply to the title button.
                back();
            }
        });
    }

    /**
     * 显示标题右边文字按钮
     */
    protected void showRightBtn(String text, View.OnClickListener onClickListener) {
        TextView mTv = (TextView) findViewById(R.id.rightBtn);
        mTv.setText(text);
        mTv.setVisibility(View.VISIBLE);
        mTv.setOnClickListener(onClickListener);
    }

    /**
     * 显示最右边的imgButton
     */
    protected void showRightImg(int resource, View.OnClickListener onClickListener) {
        ImageView mItem = (ImageView) findViewById(R.id.rightImg);
        mItem.setVisibility(View.VISIBLE);
        mItem.setImageResource(resource);
        mItem.setOnClickListener(onClickListener);
    }

    /**
     * Back button and back key both come here; tab screens override it to hand back to their host.
     */
    protected void back() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and routed to back(), so the system's default back
        // handling never runs here; other keys go to the default.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 随时调控权限逻辑用的，只能重写
     */
    protected void onNotShowRequestPermission(int requestCode) {
        UtilityTool.Logcat("权限被拒绝");
    }

    protected boolean pressTimes() {
        // Same rule as BasicActivity: true only when the previous call was at most 1 ms ago.
        if ((System.currentTimeMillis() - presstime) > 1L) {
            // Both branches store the time, so each call compares against the one just before it:
            // 1000 then 1001 ms gives a gap of 1 and true, 1000 then 1003 gives false.
            presstime = System.currentTimeMillis();
            return false;
        } else {
            presstime = System.currentTimeMillis();
            return true;
        }
    }

    protected CloudToken getLoginBean() {
        // The token string saved under SP_MAIN_LOGINTOKEN in the main preferences is parsed into
        // the user; what comes back when none is stored depends on JwtCloudUtils.
        return JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN"));
    }

    /**
     * 在UI主线程中按状态码处理请求结果，与BasicActivity相同
     */
    protected void RunMainThread(final int statusCode, final SuccessListener sp) {
        // Every non-200 code is broadcast as Event_Server_ERROR at once, on the caller's thread
        // and before the delayed handling below.
        if (statusCode != 200) {
            EventBus.getDefault().post(new EventBusCarrier("Event_Server_ERROR", null));
        }
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Created on the UI thread, so the delayed runnable also runs there; each result
                // is handled one second after it arrives.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is closed before dispatch so that a listener which opens a
                        // new progress dialog does not lose it.
                        dismissProgressDialog();
                        switch (statusCode) {
                            case 200:
                                // 200 here is only the transport status; callers still check the
                                // code inside the parsed body.
                                sp.Success();
                                break;
                            case -2:
                                showToastShort("数据解析异常");
                                sp.fail();
                                break;
                            case 400:
                                showToastShort("请求超时");
                                sp.fail();
                                break;
                            case 401:
                                showToastShort("服务器连接异常");
                                sp.fail();
                                break;
                            case 996:
                                showToastShort("接口仅支持Post请求");
                                sp.fail();
                                break;
                            case 997:// 登录失败
                                showToastShort("登录失败");
                                Intent intent1 = new Intent(BasicFragmentActivity.this, LoginActivity.class);
                                // CLEAR_TOP removes the screens above the login screen if it is
                                // already in the task.
                                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent1.putExtra("KEY_TYPE", 1);
                                startActivity(intent1);
                                // Login status is reset and the saved username and password
                                // removed, so a failed login does not leave credentials stored.
                                UtilityTool.saveIntToMainSP(BasicFragmentActivity.this, "SP_MAIN_LOGIN_STATUS", 0);
                                UtilityTool.removeValueFromMainSP(App.getContext(), "SP_MAIN_USERNAME");
                                UtilityTool.removeValueFromMainSP(App.getContext(), "SP_MAIN_PASSWORD");
                                UtilityTool.Logcat("登录失败");
                                sp.fail();
                                break;
                            case 998:// 授权失败
                                showToastShort("授权失败");
                                sp.fail();
                                break;
                            case 999:// 访问超限
                                showToastShort("访问超限，请一分钟以后再试...");
                                sp.fail();
                                break;
                            case 992:
                                // 992 fails quietly, without a toast.
                                sp.fail();
                                break;
                            case 993:// 文件不存在
                                showToastShort("文件不存在");
                                sp.fail();
                                break;
                            case 994:
                                showToastShort("系统错误");
                                sp.fail();
                                break;
                            case 995:
                                showToastShort("参数错误");
                                sp.fail();
                                break;
                            default:
                                // Codes not listed show the number itself, for example 500 gives
                                // "接口连接异常500".
                                showToastShort("接口连接异常" + statusCode);
                                sp.fail();
                                break;
                        }
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every launch from a subclass slides the new screen in from the right.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Push-SDK hook, paired with the onPause one below.
        JPushInterface.onResume(BasicFragmentActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(BasicFragmentActivity.this);
    }
}
