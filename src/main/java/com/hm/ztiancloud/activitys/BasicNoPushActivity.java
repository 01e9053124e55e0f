/*
 * Base activity that subclasses extend to get a fixed start-up order, title-bar helpers, a loading
 * dialog and shared handling of server replies. onCreate calls initView and then initData, so a
 * subclass sets its layout in the first and looks up views in the second. Network callbacks go
 * through RunMainThread, which moves to the main thread, waits one second, closes the loading
 * dialog and turns the status code into a toast plus a Success or fail call. Login details are
 * read from the stored token in shared preferences, and every startActivity call gets the same
 * slide animation.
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
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.elementlib.view.activity.ElementActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Subclasses must supply initView and initData; the title-bar helpers need a layout that contains
 * the matching view ids, or findViewById returns null and the call throws.
 */
public abstract class BasicNoPushActivity extends ElementActivity {

    private Map<Integer, Runnable> allowablePermissionRunnables = new HashMap(); // 允许权限的Runnable的Map
    private Map<Integer, Runnable> disallowablePermissionRunnables = new HashMap(); // 拒绝权限的Runnable的Map
    /**
     * The pattern always prints two decimals and at least one integer digit, so 0.5 becomes "0.50"
     * and 3.456 becomes "3.46".
     */
    protected DecimalFormat df = new DecimalFormat("######0.00");    //余额格式化小数类

    public void showProgressDialog(String content) {
        // Runs before a new dialog is built into the inherited progressDialog field, so a repeated
        // call does not leave the earlier dialog open.
        dismissProgressDialog();

        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.dialog);
        // The back key can cancel the dialog, but a touch outside it cannot.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        // A transparent window background leaves only the layout's own content visible.
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);

        msg.setText(content);

        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        progressDialog.show();
    }

    /**
     * Realize your child class should implement this method to initialize you
     * view, such as findViewById or other
     */
    protected abstract void initView();

    /**
     * Realize your child class should implement this method to initialize you
     * data, such as some view update work
     */
    protected abstract void initData();

    /**
     * Called when the activity is first created. This is where you should do
     * all of your normal static set up: create views, bind data to lists, and
     * so on. This method is passed a Bundle object containing the activity's
     * previous state, if that state was captured. Always followed by
     * onStart().
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before the two hooks, because initView normally calls setContentView and
        // initData then finds views inside that layout.
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    /**
     * 设置去设置的提示dialog的点击事
     *
     * @param dialog
     */
    private void setDialogClick(final Dialog dialog, String msg) {
        Button canBtn = (Button) dialog.findViewById(R.id.cancel_action);
        Button okBtn = (Button) dialog.findViewById(R.id.OkBtn);
        TextView content = (TextView) dialog.findViewById(R.id.content);

        okBtn.setText("去设置");

        content.setText(msg);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
        canBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Time of the last click in milliseconds, used only by pressTimes; it starts at 0, so the
     * first call is never treated as a repeat.
     */
    private long presstime;

    // 显示标题栏
    protected void showTitle(String TitleName) {
        TextView activity_title = (TextView) findViewById(R.id.activity_title);
        activity_title.setFocusable(true);
        activity_title.setText(TitleName);
    }

    // 显示标题栏右图标
    protected void showRightImg(int imgID, View.OnClickListener clickListener) {
        ImageView right_btn = (ImageView) findViewById(R.id.rightImg);
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setImageResource(imgID);
        right_btn.setOnClickListener(clickListener);
    }

    // 显示标题栏二号标题栏右图标
    protected void showRightImg2(int imgID, View.OnClickListener clickListener) {
        ImageView right_btn_2 = (ImageView) findViewById(R.id.rightImg2);
        right_btn_2.setVisibility(View.VISIBLE);
        right_btn_2.setImageResource(imgID);
        right_btn_2.setOnClickListener(clickListener);
    }

    // 显示标题栏返回键
    protected void showBack() {
        // The same title_left_lay container is used by showBackWithText and showLeftImgBtn, so the
        // helper called last decides the click action.
        LinearLayout back_btn = (LinearLayout) findViewById(R.id.title_left_lay);
        back_btn.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.back)).setText("返回");
        back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    // 显示带自定义文字的标题栏返回键
    protected void showBackWithText(String textStr) {
        LinearLayout back_btn = (LinearLayout) findViewById(R.id.title_left_lay);
        back_btn.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.back)).setText(textStr);
        back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    // 返回键点击触发
    @Override
    protected void back() {
        super.back();
    }

    // 显示标题栏右侧按钮
    protected void showRightBtn(String btnName, View.OnClickListener clickListener) {
        TextView right_btn = (TextView) findViewById(R.id.rightBtn);
        right_btn.setText(btnName);
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setOnClickListener(clickListener);
    }

    //    显示右侧第二个Btn
    protected void showRightBtn2(String btnName, View.OnClickListener clickListener) {
        TextView right_btn = (TextView) findViewById(R.id.rightBtn2);
        right_btn.setText(btnName);
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setOnClickListener(clickListener);
    }

    /**
     * 显示左侧图片按钮
     *
     * @param imgId
     */
    protected void showLeftImgBtn(int imgId, View.OnClickListener clickListener) {
        ImageView imgBtn = (ImageView) findViewById(R.id.leftimg);
        imgBtn.setImageResource(imgId);

        LinearLayout leftImgBtn = (LinearLayout) findViewById(R.id.title_left_lay);
        leftImgBtn.setVisibility(View.VISIBLE);
        leftImgBtn.setOnClickListener(clickListener);
    }

    /**
     * 运行在主线程里执行代码
     */
    protected void RunMainThread(final int statusCode, final SuccessListener listener) {
        // For any code other than 200, the server-error event is posted at once on the calling
        // thread, before the switch to the UI thread.
        if (statusCode != 200) {
            //网络请求非200全部抛出服务器异常
            EventBus.getDefault().post(new EventBusCarrier("Event_Server_ERROR", null));
        }

        runOnUiThread(new Runnable() {
            public void run() {
                // 执行处理任务
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        dismissProgressDialog();

                        // Every branch except 200 calls listener.fail, and every branch except 200
                        // and 992 shows a toast first; an unlisted code such as 404 shows
                        // "接口连接异常404".
                        switch (statusCode) {
                            case 200: // 成功的情况
                                listener.Success();
                                break;
                            case 400: // 请求超时
                                showToastShort("请求超时");
                                listener.fail();
                                break;
                            case 401: // 通信异常 - 服务器端获取到非200的响应情况
                                showToastShort("服务器连接异常");
                                listener.fail();
                                break;
                            case 999: // 访问超限
                                showToastShort("访问超限，请一分钟以后再试...");
                                listener.fail();
                                break;
                            case -2: // json数据解析异常
                                showToastShort("数据解析异常");
                                listener.fail();
                                break;
                            case 997:
                                showToastShort("登录失败");
                                // CLEAR_TOP removes activities above an existing LoginActivity,
                                // and KEY_TYPE 1 is passed along with it; the stored login status
                                // is set to 0 and the saved credentials are removed.
                                Intent intentLogin = new Intent(BasicNoPushActivity.this, LoginActivity.class);
                                intentLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intentLogin.putExtra("KEY_TYPE", 1);
                                startActivity(intentLogin);
                                //清除下次重新登录的状态
                                UtilityTool.saveIntToMainSP(BasicNoPushActivity.this, "SP_MAIN_LOGIN_STATUS", 0);
                                UtilityTool.removeValueFromMainSP(App.getContext(), "SP_MAIN_USERNAME");
                                UtilityTool.removeValueFromMainSP(App.getContext(), "SP_MAIN_PASSWORD");
                                UtilityTool.getIntFromMainSP(App.getContext(), "ZTYSYSZC", -1);
                                listener.fail();
                                break;
                            case 998:
                                showToastShort("授权失败");
                                listener.fail();
                                break;

                            case 992:
                                listener.fail();
                                break;
                            case 993:
                                showToastShort("文件不存在");
                                listener.fail();
                                break;
                            case 994:
                                showToastShort("系统错误");
                                listener.fail();
                                break;
                            case 995:
                                showToastShort("参数错误");
                                listener.fail();
                                break;
                            case 996:
                                showToastShort("接口仅支持Post请求");
                                listener.fail();
                                break;
                            default:
                                showToastShort("接口连接异常" + statusCode);
                                listener.fail();
                                break;
                        }
                    }
                }, 1000);
            }
        });
    }

    /**
     * 运行在主线程里执行代码
     */
    protected void RunAdminMainThread(final int statusCode, final SuccessListener listener) {
        // Ignores statusCode completely: after the same one-second delay it always calls Success,
        // and it never posts the server-error event.
        runOnUiThread(new Runnable() {
            public void run() {
                // 执行处理任务
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        dismissProgressDialog();
                        listener.Success();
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
     * 显示提示信息
     *
     * @param text
     */
    protected void showDefineToast(String text) {
        MyToast toast = MyToast.makeText(this, text, Toast.LENGTH_SHORT);
        // Centred on screen, with no offset.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Android 6.0以上版本申请权限
     *
     * @param permission 权限
     * @param code       请求码
     * @return 该权限是允许还是拒绝
     */
    public boolean baseCheckPermission(String permission, int code) {
        // Runtime permissions only exist from API 23, so older devices are treated as already
        // granted.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }

        // 如果已有权限
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // 如果是拒绝后就不在诉
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                onNotShowRequestPermission(code);
            } else {
                // 弹出对话框申请权限
                ActivityCompat.requestPermissions(this, new String[]{permission}, code);
            }
        }
        return false;
    }

    /**
     * 权限被拒绝后又选择不在询问的行为,子类可选择性重写该方法
     *
     * @param code 请求码
     */
    protected void onNotShowRequestPermission(int code) {
        UtilityTool.Logcat("权限被拒绝");
    }

    /**
     * 判断当前登录账号指定Activity是否首次打开
     *
     * @param cs      Activity.class
     * @return
     */
    protected boolean ActivityFirstOpen(Class cs, String account) {
        // The key joins the account and the class's simple name, for example "u1" and
        // BoatFinishThActivity give "u1BoatFinishThActivity". The first call finds the default 0,
        // stores 1 and returns true, and every later call returns false. A null account throws on
        // concat.
        if (UtilityTool.getIntFromMainSP(this, account.concat(cs.getSimpleName()), 0) == 0) {
            UtilityTool.saveIntToMainSP(this, account.concat(cs.getSimpleName()), 1);
            return true;
        }
        return false;
    }

    /**
     * 200毫秒后自动弹出键盘
     *
     * @param etLogin
     */
    protected void AutoKeyBoard(final EditText etLogin) {
        etLogin.setFocusable(true);
        etLogin.setFocusableInTouchMode(true);
        // Focus is requested first so the input method has a focused target when the timer fires.
        etLogin.requestFocus();

        final Timer timer = new Timer();
        // The task runs once on the Timer's own thread after 200 ms and then cancels the timer,
        // which ends that thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etLogin, 0);
                timer.cancel();
            }
        }, 200);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every launch through this activity, including the login redirect in RunMainThread,
        // slides in from the right.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * 拍照、选择照片后获取图片绝对路径
     *
     * @param contentUri
     * @return
     */
    public String getRealPathFromURI(Uri contentUri) {
        //返回null处理
        if (contentUri == null) {
            return null;
        }

        String result = null;
        String scheme = contentUri.getScheme();
        // A Uri with no scheme or with the file scheme gives its path directly; content Uris are
        // looked up in MediaStore; any other scheme returns null.
        if (scheme == null)
            result = contentUri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            result = contentUri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = getContentResolver().query(contentUri, new String[]{MediaStore.Files.FileColumns.DATA}, null, null, null);
            if (cursor != null) {
                // The result stays null when the query returns no rows or has no DATA column, and
                // the cursor is closed in both cases.
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                    if (index > -1) {
                        result = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }

        return result;
    }

    /**
     * 判断是否连续点击（与上次点击间隔不超过1毫秒）
     *
     * @return false表示非连续点击，true表示连续点击
     */
    protected boolean pressTimes() {
        // The gap must be more than 1 ms: with presstime 1000, a call at 1001 returns true and one
        // at 1002 returns false. Both paths store the current time.
        if (System.currentTimeMillis() - presstime > 1) {
            presstime = System.currentTimeMillis();
            return false;
        }
        presstime = System.currentTimeMillis();
        return true;
    }

    /**
     * 从assets 文件夹中获取文件并读取数据
     *
     * @param fileName
     * @return
     */
    public String getFromAssets(String fileName) {
        String result = "";
        BufferedReader bufReader = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
            bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null)
                result += line;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a missing asset, gives an empty string rather than partial
            // text.
            return "";
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /*****************************第三方授权start*************************************/
    /**
     * 请求第三方授权
     */
    protected void do3rdAuth(final int sid, final DataCallbackListener dataCallbackListener) {
        showProgressDialog("正在获取授权...");

        LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<>();
        requestDataMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        requestDataMap.put("sid", sid);
        try {
            // If reading the device id throws, the fixed value "android_monitor" is sent as the
            // token instead.
            requestDataMap.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            requestDataMap.put("token", "android_monitor");
        }

        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(requestDataMap);
        requestBean.setParseClass(ThirdAuthParserBean.class);

        ServerUtil.do3rdAuth(requestBean, new DataCallbackListener() {
            @Override
            public void processData(int registerStatusCode, final Object paramObject) {
                RunMainThread(registerStatusCode, new SuccessListener() {
                    @Override
                    public void Success() {
                        ThirdAuthParserBean data = (ThirdAuthParserBean) paramObject;
                        // The caller's callback runs only for code "0000", with status 0 and the
                        // parsed bean. "9999" and other codes only show a toast, and the fail path
                        // adds nothing to the toast RunMainThread already showed.
                        if ("0000".equals(data.getCode())) {
                            //自己处理授权回调
                            dataCallbackListener.processData(0, data);
                        } else if ("9999".equals(data.getCode())) {
                            showToastShort("服务器开小差了，请稍后再试…");
                        } else {
                            showToastShort(data.getText());
                        }
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        });
    }

    /*****************************第三方授权end*************************************/

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected String getUserId_2() {
        // The flag must equal "Yes" exactly; when it is missing the default "NO" selects the
        // branch that decodes the stored login token.
        if (UtilityTool.getStringFromMainSP(App.getContext(), "ISADMINUSEER", "NO").equals("Yes")) {
            return UtilityTool.getAdminCLoudLoginParserBean().getUserId();
        } else {
            return JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getId();
        }
    }

    /**
     * 从SP中解析当前用户的登录信息并缓存
     */
    protected CloudToken getLoginBean() {
        // Decodes the stored token on every call and stores the result through UtilityTool, so
        // callers that use it per request always get the latest token.
        CloudToken cloudToken = JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN"));
        UtilityTool.setCloudLoginParserBean(cloudToken);
        return cloudToken;
    }

    protected AdminCLoudToken getAdminLoginBean() {
        // Same as getLoginBean, but the token is decoded into the admin form and stored in the
        // admin slot.
        AdminCLoudToken adminCLoudToken = JwtCloudUtils.getAdminLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN"));
        UtilityTool.setAdminCloudLoginParserBean(adminCLoudToken);
        return adminCLoudToken;
    }

    /**
     * 从SP中拿到当前用户的imid
     *
     * @return
     */
    protected String getCurrentImid() {
        // Uses the same admin-flag test as getUserId_2 to choose between the stored admin bean and
        // the decoded user token.
        if (UtilityTool.getStringFromMainSP(App.getContext(), "ISADMINUSEER", "NO").equals("Yes")) {
            return UtilityTool.getAdminCLoudLoginParserBean().getImId();
        } else {
            return JwtCloudUtils.getLoginBean(UtilityTool.getStringFromMainSP(App.getContext(), "SP_MAIN_LOGINTOKEN")).getImid();
        }
    }
}
