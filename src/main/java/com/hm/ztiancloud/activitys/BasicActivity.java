/*
 * Acts as the abstract base for the app's screens: on creation it runs the subclass hooks initView
 * then initData, then restores mWebView state if a subclass has set it. It provides title-bar
 * helpers that reveal and wire views by fixed IDs, a progress dialog, toasts, runtime permission
 * checks, a slide-in transition on each launch, and lookups of the logged-in user. Network results
 * go through RunMainThread, which moves to the UI thread, waits one second, dismisses the progress
 * dialog and maps the status code to Success or fail on a SuccessListener; do3rdAuth shows that
 * path end to end. User identity comes from main shared preferences, using the admin bean when the
 * admin flag reads "Yes".
 */
package com.hm.ztiancloud.activitys;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.jpush.android.api.JPushInterface;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.AdminCLoudToken;
import com.hm.ztiancloud.domains.CloudToken;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.domains.ThirdAuthParserBean;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.JwtCloudUtils;
import com.hm.ztiancloud.utils.MyToast;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.webpage.X5WebView;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.elementlib.view.activity.ElementActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public  abstract class BasicActivity extends ElementActivity {
    protected X5WebView mWebView;
    /**
     * Always two decimals and at least one integer digit, so 3.456 formats as "3.46" and 0.5 as
     * "0.50".
     */
    protected DecimalFormat df = new DecimalFormat("######0.00");
    private final Map<Integer, Runnable> allowablePermissionRunnables = new HashMap<>();
    private final Map<Integer, Runnable> disallowablePermissionRunnables = new HashMap<>();
    @Override
    public void showProgressDialog(String msg) {
        // Dismissing first means a second call replaces the open dialog instead of stacking
        // another one and losing its reference in progressDialog.
        dismissProgressDialog();

        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        // The back key may cancel the dialog, but a touch outside it does not.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        // A transparent window background leaves only the custom layout visible.
        progressDialog.getWindow()
                .setBackgroundDrawableResource(android.R.color.transparent);
        TextView msgTextView = progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msgTextView.setText(msg);

        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
        progressDialog.show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs before initData, so initData can use views bound in initView.
        initView();
        initData();

        // State is restored only when a bundle exists and mWebView is already assigned, so a
        // subclass must set mWebView inside initView or initData; on a fresh launch the bundle is
        // null and nothing is restored.
        if (savedInstanceState != null && mWebView != null) {
            mWebView.restoreState(savedInstanceState);
        }
    }



    // 没网时提示去设置网络的dialog
    private void setDialogClick(final Dialog dialog, String title) {
        // Expects a dialog whose layout has cancel_action, OkBtn and content; OK closes the dialog
        // before opening the system wireless settings screen.
        Button cancleBtn = (Button) dialog.findViewById(R.id.cancel_action);
        Button okBtn = (Button) dialog.findViewById(R.id.OkBtn);
        TextView content = (TextView) dialog.findViewById(R.id.content);

        okBtn.setText("去设置");
        content.setText(title);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                BasicActivity.this.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 显示标题
     */
    protected void showTitle(String title) {
        // Each title helper looks up a fixed ID in the current content view, so it must run after
        // setContentView and only on layouts that include the title bar; otherwise findViewById
        // returns null and the call throws.
        TextView tv = (TextView) findViewById(R.id.activity_title);
        tv.setFocusable(true);
        tv.setText(title);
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
     * Same as showRightImg but for the second right slot, rightImg2.
     */
    protected void showRightImg2(int resource, View.OnClickListener onClickListener) {
        ImageView mItem = (ImageView) findViewById(R.id.rightImg2);
        mItem.setVisibility(View.VISIBLE);
        mItem.setImageResource(resource);
        mItem.setOnClickListener(onClickListener);
    }

    /**
     * 显示标题返回按钮（显示“返回”字样）
     */
    protected void showBack() {
        LinearLayout mLayout = (LinearLayout) findViewById(R.id.title_left_lay);
        mLayout.setVisibility(View.VISIBLE);
        TextView top_back = (TextView) findViewById(R.id.back);
        top_back.setText("返回");
        // The whole left layout takes the click, not just the text, and it goes through back() so
        // subclass overrides of back apply.
        mLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                back();
            }
        });
    }

    /**
     * 显示标题返回按钮（带自定义文字）
     */
    protected void showBackWithText(String text) {
        LinearLayout mLayout = (LinearLayout) findViewById(R.id.title_left_lay);
        mLayout.setVisibility(View.VISIBLE);
        TextView top_back = (TextView) findViewById(R.id.back);
        top_back.setText(text);
        mLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                back();
            }
        });
    }

    /**
     * 重写返回
     */
    @Override
    protected void back() {
        // Only delegates, leaving back as the single override point for the title-bar back
        // buttons.
        super.back();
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
    protected void showRightBtn2(String text, View.OnClickListener onClickListener) {
        TextView mTv = (TextView) findViewById(R.id.rightBtn2);
        mTv.setText(text);
        mTv.setVisibility(View.VISIBLE);
        mTv.setOnClickListener(onClickListener);
    }


    /**
     * 显示标题左边Btn
     */
    protected void showLeftImgBtn(final int resource, View.OnClickListener onclickListener) {

        ImageView showLeftImgBtn = (ImageView) findViewById(R.id.leftimg);
        showLeftImgBtn.setImageResource(resource);
        LinearLayout mLayout = (LinearLayout) findViewById(R.id.title_left_lay);
        mLayout.setVisibility(View.VISIBLE);
        // This listener replaces any back() handler set by showBack or showBackWithText, since all
        // three use title_left_lay; the back text is left unchanged.
        mLayout.setOnClickListener(onclickListener);

    }

/**
 * @Description :  在UI主线程中按状态码处理请求结果
 *
 */
protected void RunMainThread(final int statusCode, final SuccessListener sp) {

    // A non-200 code is posted on EventBus at once from the calling thread, about a second before
    // the listener hears of it.
    if (statusCode != 200) {
        EventBus.getDefault().post(new EventBusCarrier("Event_Server_ERROR", null));
    }

    this.runOnUiThread(new Runnable() {

        @Override
        public void run() {
            //延迟
            Handler handler = new Handler();
            // The Handler is created inside runOnUiThread, so it is bound to the main looper; the
            // 1000 ms delay applies to every result, success included.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Dismissing before dispatch lets the listener open a new dialog without it
                    // being closed straight away.
                    dismissProgressDialog();
                    switch (statusCode) {
                        case 200:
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
                            // On 997 the user is sent to LoginActivity with CLEAR_TOP and KEY_TYPE
                            // 1, the login status is set to 0, and the stored username and
                            // password are removed before fail is called.
                            Intent intent1 = new Intent(BasicActivity.this, LoginActivity.class);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent1.putExtra("KEY_TYPE", 1);
                            startActivity(intent1);
                            UtilityTool.saveIntToMainSP(BasicActivity.this, "SP_MAIN_LOGIN_STATUS", 0);
                            UtilityTool.removeValueFromMainSP(App.getContext(), "SP_MAIN_USERNAME");
                            UtilityTool.removeValueFromMainSP(App.getContext(), "SP_MAIN_PASSWORD");
                            UtilityTool.getIntFromMainSP(App.getContext(), "ZTYSYSZC", -1);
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
                        // 992 calls fail with no toast.
                        case 992:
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
                        // Any other code is shown with its number, for example 500 gives
                        // "接口连接异常500".
                        default:
                            showToastShort("接口连接异常" + statusCode);
                            sp.fail();
                            break;

                    }
                }
            }, 1000);
        }
    });
}
    /**
     * @Description : 管理员登录专用的UI主线程，不检查状态码
     *
     */
    protected void RunAdminMainThread(final int statusCode, final SuccessListener sp) {


            // statusCode is ignored: after 1000 ms this always calls Success and never fail.
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //延迟
                    Handler handler = new Handler();
                    // Keeps the same one-second delay and dialog dismissal as RunMainThread.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            sp.Success();
                        }
                    }, 1000);
                }
            });
        }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
    }

    /**
     * 定义的toast
     */
    protected void showDefineToast(String text) {
        // A short custom toast centred on screen rather than at the default position.
        MyToast toast = MyToast.makeText(this, text,
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 框架自动申请权限
     * @param permission 需要的权限
     * @param requestCode 请求码
     * @return 检查权限的结果
     */
    public boolean baseCheckPermission(String permission, int requestCode){
        // Below API 23 permissions are granted at install time, so the method returns true without
        // asking.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // When a rationale should be shown, no system prompt appears; control goes to
                // onNotShowRequestPermission instead. In both denied branches the result is false,
                // so callers must treat false as "not granted yet" and not as a final refusal.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    onNotShowRequestPermission(requestCode);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
                }
                return false;
            }
            return true;
        }else{
            return true;
        }
    }

    /**
     * 随时调控权限逻辑用的，只能重写
     * @param requestCode 请求码
     */
    protected void onNotShowRequestPermission(int requestCode){
        // The default only logs; subclasses override it to explain the permission to the user.
        UtilityTool.Logcat("权限被拒绝");
    }

    /**
     * Activity的每次第一次打开
     */
    protected boolean ActivityFirstOpen(Class c,String ac){
        // The key is ac followed by the class's simple name, e.g. ac "guide" with LoginActivity
        // gives "guideLoginActivity". The first call reads the default 0, stores 1 and returns
        // true; later calls with the same key return false while that value is stored.
        String key = ac.concat(c.getSimpleName());
        if(UtilityTool.getIntFromMainSP(BasicActivity.this, key,0)==0) {
            UtilityTool.saveIntToMainSP(BasicActivity.this, key, 1);
            return true;
        }
        return false;
    }

    /**
     * EditText自动弹出键盘
     */
    protected void  AutoKeyBoard(EditText checkCode){
        checkCode.setFocusable(true);
        checkCode.setFocusableInTouchMode(true);
         checkCode.requestFocus();
        // The 200 ms delay gives the view time to take focus before the keyboard is requested; the
        // task cancels its own Timer, so the timer's thread ends after one run.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(checkCode,0);
                timer.cancel();
            }
        }, 200);
    }


    /**
     * Every launch from these screens, including the login redirect in RunMainThread, gets the
     * right-in, left-out animation.
     */
    @Override
    public void startActivity(Intent intent)
    {
        super.startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode)
    {
        // Same transition as startActivity, so launches that expect a result animate alike.
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    protected  abstract void initData() ;
    protected  abstract void initView() ;


    public String getRealPathFromURI(Uri contentUri) {
        String res = null;
        if(contentUri == null){
            return res;
        }
        String scheme = contentUri.getScheme();
        if(scheme == null){
            res = contentUri.getPath();
        }else{
            if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                res = contentUri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {

                String[] proj = { MediaStore.Images.Media.DATA };

                Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
                if ( null != cursor ) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        if (columnIndex > -1) {
                            res = cursor.getString(columnIndex);
                        }
                    }
                    cursor.close();
                }
            }
        }
        return res;
    }
    /**
     * Time in milliseconds of the last pressTimes call, starting at 0.
     */
    private long presstime;

    protected boolean pressTimes(){
        // Returns true only when the previous call was at most 1 ms earlier: calls at 1000 and
        // 1001 give true, at 1000 and 1002 give false. The first call always gives false, and
        // every call updates presstime.
        if ((System.currentTimeMillis() - presstime) > 1L)   // 判断距上次点击是否超过1ms
        {
          presstime = System.currentTimeMillis();
            return false;
        } else {
            presstime = System.currentTimeMillis();
            return true;
        }

    }


    public String getFromAssets(String fileName){
        // Lines are joined without separators, so a file holding "a" and "b" on two lines returns
        // "ab"; any exception, such as a missing asset, returns an empty string. Both readers are
        // closed by try-with-resources.
        try (InputStreamReader inputReader = new InputStreamReader( getResources().getAssets().open(fileName) );
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line="";
            String Result="";
            while((line = bufReader.readLine()) != null)
                Result += line;
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取第三方授权
     */
    protected void do3rdAuth(int sid, final DataCallbackListener dataCallbackListener) {
        // The dialog opened here is closed by RunMainThread when the server answers.
        showProgressDialog("正在获取授权...");
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        params.put("sid", sid);
        try {
            // The device id is the token; if getting it throws, the fixed value "android_monitor"
            // is sent instead.
            String imei = UtilityTool.getDeviceId();
            params.put("token", imei);
        } catch (Exception e) {
            params.put("token", "android_monitor");
        }
        RequestBean reqb = new RequestBean();
        reqb.setRequestDataMap(params);
        reqb.setParseClass(ThirdAuthParserBean.class);
        //接口获取第三方签名，去调用授权
        ServerUtil.do3rdAuth(reqb, new DataCallbackListener() {
            @Override
            public void processData(int paramInt, Object paramObject) {
                // The server callback can arrive off the main thread, so handling goes through
                // RunMainThread, which also covers toasts for non-200 codes.
                RunMainThread(paramInt, new SuccessListener() {
                    @Override
                    public void Success() {
                        // Only code "0000" reaches the caller, as processData(0, bean); "9999" and
                        // other codes show a toast, and a failed request does nothing more, so the
                        // caller is never told of a failure.
                        ThirdAuthParserBean bean = (ThirdAuthParserBean) paramObject;
                        if ("0000".equals(bean.getCode())) {
                            dataCallbackListener.processData(0, bean);
                        } else if ("9999".equals(bean.getCode())) {
                            showToastShort("服务器开小差了，请稍后再试…");
                        } else {
                            showToastShort(bean.getText());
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
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call so the push library tracks this activity only while it is
        // in the foreground.
        JPushInterface.onResume(BasicActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(BasicActivity.this);
    }

    protected String getUserId_2() {
        // The admin flag is read under "ISADMINUSEER" with default "NO"; only the exact value
        // "Yes" selects the admin bean, anything else decodes the token stored under
        // SP_MAIN_LOGINTOKEN. getUserName and getCurrentImid branch the same way.
        if(UtilityTool.getStringFromMainSP(App.getContext(),"ISADMINUSEER", "NO").equals("Yes")){
            return UtilityTool.getAdminCLoudLoginParserBean().getUserId();
        }else{
            return  JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(),"SP_MAIN_LOGINTOKEN")).getId();
        }
    }

    protected String getUserName() {
        if(UtilityTool.getStringFromMainSP(App.getContext(),"ISADMINUSEER", "NO").equals("Yes")){
            return UtilityTool.getAdminCLoudLoginParserBean().getName();
        }else{
            return  JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(),"SP_MAIN_LOGINTOKEN")).getName();
        }
    }

    protected CloudToken getLoginBean() {
        // Always decodes the stored token and ignores the admin flag, unlike getUserId_2.
        return JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(),"SP_MAIN_LOGINTOKEN"));
    }
    protected AdminCLoudToken getAdminLoginBean() {
        // Returns the admin bean whatever the admin flag says; callers must check the flag
        // themselves.
        return  UtilityTool.getAdminCLoudLoginParserBean();
    }

    /**
     * 获取当前用户的ImId
     */
    protected String getCurrentImid(){
        if(UtilityTool.getStringFromMainSP(App.getContext(),"ISADMINUSEER", "NO").equals("Yes")){
            return UtilityTool.getAdminCLoudLoginParserBean().getImId();
        }else{
            return  JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(),"SP_MAIN_LOGINTOKEN")).getImid();
        }

    }
}
