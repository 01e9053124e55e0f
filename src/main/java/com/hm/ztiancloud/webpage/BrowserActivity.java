/*
 * Hosts a web page in an X5 web view and bridges it to native features: location, code scanning,
 * NFC reading, face verification, file upload, and handing a result back to the caller. initData
 * reads the intent extras and may start location tracking, then init builds the web view, wires
 * its clients and the "Android" JavaScript object, and loads either the intent's http(s) URL or
 * the bundled asset page. Native screens report back through onActivityResult, which pushes each
 * result into the page by calling a named JavaScript function. Pending file-chooser callbacks are
 * kept in uploadFile/uploadFiles until a Uri or null is delivered.
 */
package com.hm.ztiancloud.webpage;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.activitys.BasicActivity;
import com.hm.ztiancloud.activitys.FileReadOnlineActivity;
import com.hm.ztiancloud.activitys.OneCardQuestionActivity;
import com.hm.ztiancloud.activitys.PreViewActivity;
import com.hm.ztiancloud.activitys.ReadTextActivity;
import com.hm.ztiancloud.domains.ExcelParserBean;
import com.hm.ztiancloud.sankit.DefinedActivity;
import com.hm.ztiancloud.utils.App;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.huawei.hms.ml.scan.HmsScan;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.utils.TbsLog;

import org.json.JSONObject;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class BrowserActivity extends BasicActivity {

    public static final int MSG_OPEN_TEST_URL = 0;

    public static final int MSG_INIT_UI = 1;
    /**
     * Page loaded from the app's assets when the launching intent has no http/https URL; the
     * service dialog's main option reloads it in the same case.
     */
    private static final String mHomeUrl = "file:///android_asset/javascript.txt";
    private static final String TAG = "SdkDemo";
    private final int disable = 120;
    private final int enable = 255;
    protected static final int CAMERA_CODE = 100;
    protected static final int ALBUM_CODE = 101;
    protected static final int ZOOM_CODE = 102;
    protected static final int BACKCAMERA_CODE = 103;
    private static final int MAX_LENGTH = 14;
    private final int mUrlStartNum;
    private boolean mNeedTestPage;
    private ProgressBar mPageLoadingProgressBar = null;
    /**
     * 声明AMapLocationClient类对象
     */
    private AMapLocationClient locationClient = null;
    /**
     * 声明定位回调监听器
     */
    AMapLocationListener locationListener;
    /**
     * 声明AMapLocationClientOption对象
     */
    private AMapLocationClientOption locationOption = null;
    /**
     * Latest usable location fix. It stays null until the listener receives a successful fix that
     * is not from a mock provider, and getRunningCarInfo reports a location failure to the user
     * while it is null.
     */
    private LatLng currentLatLng;
    /**
     * Taken from the KEY_VALUE extra and copied into every CarInfoBean sent back to the page.
     */
    private String carNo;
    private TextView close;
    private String title;
    protected NfcAdapter mNfcAdapter;
    private PendingIntent mPendingIntent;
    private ViewGroup mViewParent;
    /**
     * Lets the album dialog's dismiss listener tell a chosen item from a plain dismissal. Only a
     * plain dismissal cancels the pending upload callbacks.
     */
    private boolean isClick;

    /**
     * Gson fills this from the page's JSON, where only lat and lon are expected; native code sets
     * the other fields and serializes it back. JSON keys must match these field names.
     */
    class CarInfoBean {
        private double lat;
        private double lon;
        private double currentlat;
        private double currentlon;
        private long distance;
        private String carNo;
        private String telephone;
        private String token;

        public CarInfoBean(double lat, double lon, double currentlat, double currentlon, long distance, String carNo, String telephone, String token) {
            this.lat = lat;
            this.lon = lon;
            this.currentlat = currentlat;
            this.currentlon = currentlon;
            this.distance = distance;
            this.carNo = carNo;
            this.telephone = telephone;
            this.token = token;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public double getCurrentlat() {
            return currentlat;
        }

        public void setCurrentlat(double currentlat) {
            this.currentlat = currentlat;
        }

        public double getCurrentlon() {
            return currentlon;
        }

        public void setCurrentlon(double currentlon) {
            this.currentlon = currentlon;
        }

        public long getDistance() {
            return distance;
        }

        public void setDistance(long distance) {
            this.distance = distance;
        }

        public String getCarNo() {
            return carNo;
        }

        public void setCarNo(String carNo) {
            this.carNo = carNo;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

    /**
     * Builds the location listener before any client exists, so it is ready when initLocation
     * registers it. Null and mock locations are ignored. An error code of 0 replaces
     * currentLatLng, and any other code is only logged, so the previous fix is kept.
     */
    public BrowserActivity() {
        mNeedTestPage = false;
        locationListener = aMapLocation -> {
            if (aMapLocation != null) {
                // 忽略模拟位置
                if (aMapLocation.isFromMockProvider()) {
                    return;
                }
                if (aMapLocation.getErrorCode() == 0) {
                    currentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                } else {
                    UtilityTool.Logcat("定位失败" + "，loc is null");
                }
            }
        };
        mUrlStartNum = 0;
    }

    /**
     * Set only by initView, and only for an http/https URL that java.net.URL can parse; null means
     * the asset home page is used.
     */
    private URL mIntentUrl;

    /**
     * Must run before init, because init adds the web view to mViewParent, which is assigned here.
     */
    protected void initView() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        Intent intent = getIntent();
        // isWebUrl keeps non-web schemes out. A URL that fails to parse is logged or swallowed,
        // leaving mIntentUrl null, so the home asset page loads instead.
        if (intent != null && intent.getData() != null && isWebUrl(intent.getData())) {
            try {
                mIntentUrl = new URL(intent.getData().toString());
                UtilityTool.Logcat("访问地址：" + mIntentUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }
        try {
            // Build.VERSION.SDK is the API level as a string. If parsing it throws, the exception
            // is swallowed and hardware acceleration is not requested.
            if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 11) {
                getWindow()
                        .setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                                android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }

        setContentView(R.layout.activity_webmain);
        mViewParent = (ViewGroup) findViewById(R.id.webView1);
        close = (TextView) findViewById(R.id.close);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The question icon appears only when UtilityTool.isNotNull accepts the KEY_MESSAGE extra,
        // and the same message is forwarded to the question screen.
        String msg = getIntent().getStringExtra("KEY_MESSAGE");
        if (UtilityTool.isNotNull(msg)) {
            showRightImg(R.mipmap.question, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(BrowserActivity.this, OneCardQuestionActivity.class).putExtra("KEY_MESSAGE", msg));
                }
            });
        }
    }

    @Override
    protected void initData() {
        showBack();
        showRightImg2(R.mipmap.service_sel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showService();
            }
        });
        title = getIntent().getStringExtra("title");
        carNo = getIntent().getStringExtra("KEY_VALUE");
        showTitle(title);
        if (title.contains("排队") || title.equals("扫码进库")) {
            locationquanxian();
        }
        init();
    }

    /**
     * On API 23 and above, fine location is requested with request code 0 if it is not granted
     * yet; onRequestPermissionsResult then calls initLocation for that code. Older versions, or an
     * existing grant, start location straight away.
     */
    private void locationquanxian() {
        if (Build.VERSION.SDK_INT >= 23) {
            String[] permissions = new String[1];
            permissions[0] = Manifest.permission.ACCESS_FINE_LOCATION;
            if ((checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED)) {
                this.requestPermissions(permissions, 0);
            } else {
                initLocation();
            }
        } else {
            initLocation();
        }
    }

    /**
     * 初始化定位
     *
     */
    private void initLocation() {
        // Any exception while creating or configuring the client is caught and shown as a toast.
        // currentLatLng then stays null, so the page's distance request fails with the location
        // message.
        try {
            //初始化client
            locationClient = new AMapLocationClient(getApplicationContext());
            locationOption = getDefaultOption();
            //设置定位参数
            locationClient.setLocationOption(locationOption);
            // 设置定位监听
            locationClient.setLocationListener(locationListener);
            startLocation();
        } catch (Exception e) {
            e.printStackTrace();
            showToastShort("定位初始化失败");
        }
    }

    /**
     * 开始定位
     *
     */
    private void startLocation() {
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 停止定位
     *
     */
    private void stopLocation() {
        // 停止定位
        if (null != locationClient) {
            // Null-safe, so onDestroy can call it when location was never started.
            locationClient.stopLocation();
        }
    }

    /**
     * 销毁定位
     *
     */
    private void destroyLocation() {
        // Clearing both references makes a second call a no-op.
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // Continuous high-accuracy tracking: onceLocation is false and the interval is 20000 ms,
        // so a fresh fix reaches the listener about every 20 seconds. The network timeout is 30000
        // ms, and cached fixes are allowed.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        //可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setGpsFirst(false);
        //可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setHttpTimeOut(30000);
        //可选，设置定位间隔。默认为20秒
        mOption.setInterval(20000);
        //可选，设置是否返回逆地理地址信息。默认是false
        mOption.setNeedAddress(true);
        //可选，设置是否单次定位。默认是false
        mOption.setOnceLocation(false);
        //可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        mOption.setOnceLocationLatest(false);
        //可选，设置是否使用传感器。默认是false
        //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        //可选，设置geo language，默认simplified
        //可选，设置是否使用缓存定位，默认为true
        mOption.setLocationCacheEnable(true);
        // setLocationProtocol is static, so it applies to the location SDK as a whole, not just to
        // mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        mOption.setSensorEnable(false);
        mOption.setWifiScan(true);
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return mOption;
    }

    /**
     * The dialog's main option reloads the starting page (the intent URL, or the home asset when
     * there is none), the exit option finishes the activity, and the close icon only dismisses the
     * dialog.
     */
    private void showService() {
        Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(this, R.layout.dialog_service_option);
        dialog.show();
        setDialogClick(dialog);
    }

    private void setDialogClick(Dialog dialog) {
        LinearLayout mainlay = (LinearLayout) dialog.findViewById(R.id.mainlay);
        LinearLayout tuichulay = (LinearLayout) dialog.findViewById(R.id.tuichulay);
        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        mainlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mIntentUrl == null) {
                    mWebView.loadUrl(mHomeUrl);
                } else {
                    mWebView.loadUrl(mIntentUrl.toString());
                }
            }
        });
        tuichulay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void initProgressBar() {
        mPageLoadingProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // A maximum of 100 matches the 0–100 range that onProgressChanged receives.
        mPageLoadingProgressBar.setMax(100);
        mPageLoadingProgressBar.setProgressDrawable(this.getResources().getDrawable(
                R.drawable.color_progressbar));
    }

    /**
     * First entry of the app-specific external files directories, resolved when the activity
     * object is constructed, through the application context from App.
     */
    public String SDCARD_DIR =
            ContextCompat.getExternalFilesDirs(App.getContext(), null)[0].getAbsolutePath();
    private String takePath = SDCARD_DIR + "/takePhoto.jpg";
    /**
     * Output file for camera captures. The direct camera branch replaces it with a fresh
     * timestamped name each time, while the album dialog's capture option writes to the current
     * value. onActivityResult code 1 reads the image back from this path.
     */
    private String tempPath = SDCARD_DIR + "/" + System.currentTimeMillis() + "tempPhoto.jpg";
    /**
     * Fallback file used by result code 4 when the returned intent carries no data Uri.
     */
    private String tempvideoPath = SDCARD_DIR + "/tempvideo.mp4";
    private String compressPath = SDCARD_DIR + "/tempPhotocompress.jpg";
    private void init() {
        // Records with the map SDK that its privacy notice was shown and agreed to.
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);
        // start sdk
        mWebView = new X5WebView(this, null);

        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        initProgressBar();

        mWebView.setWebChromeClient(new WebChromeClient() {
            // openFileChooser has no @Override: these overloads match callback signatures of older
            // web view versions. Each stores a single-Uri callback in uploadFile.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                Log.i("test", "openFileChooser 1");
                myacceptType = acceptType;
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }

            // This overload leaves myacceptType unchanged, so the previous chooser's type decides
            // which picker opens.
            public void openFileChooser(ValueCallback<Uri> uploadMsgs) {
                Log.i("test", "openFileChooser 2");
                uploadFile = uploadMsgs;
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                        String capture) {
                Log.i("test", "openFileChooser 3");
                myacceptType = acceptType;
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }

            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                Log.i("test", "openFileChooser 4:" + filePathCallback.toString());
                if (fileChooserParams.getAcceptTypes().length > 0) {
                    UtilityTool.Logcat(fileChooserParams.getAcceptTypes()[0] +
                            "-----" + fileChooserParams.isCaptureEnabled());
                    myacceptType = fileChooserParams.getAcceptTypes()[0];
                    if (myacceptType.equals("image/*") && fileChooserParams.isCaptureEnabled()) {
                        myacceptType = "camera/*";
                    }
                    UtilityTool.Logcat(myacceptType + "");
                }

                uploadFiles = filePathCallback;
                openFileChooseProcess();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the page is loaded and the bar is hidden; any lower value shows it with
                // that progress.
                if (newProgress == 100) {
                    mPageLoadingProgressBar.setVisibility(View.GONE);
                } else {
                    mPageLoadingProgressBar.setVisibility(View.VISIBLE);
                    mPageLoadingProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, final JsResult jsResult) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BrowserActivity.this);
                builder.setTitle("Alert");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new AlertDialog.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                jsResult.confirm();
                            }
                        });
                builder.setCancelable(false);
                builder.create().show();
                return true;
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                UtilityTool.Logcat("回调地址：" + s);
                if (s.startsWith("weixin://wap/pay?") || s.startsWith("alipays://platformapi/startApp?")
                        || s.startsWith("link://portal.example/AppLink")
                ) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(s));
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        new AlertDialog.Builder(BrowserActivity.this)
                                .setMessage("未检测到客户端，请安装后重试。")
                                .setNegativeButton("取消", null)
                                .show();

                    }
                    return true;
                } else if (s.startsWith("https://wx.tenpay.com")) {
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", "https://m.mi.com");
                    view.loadUrl(s, extraHeaders);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setAllowUniversalAccessFromFileURLs(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and above, mixed-content compatibility mode lets an https page load some
            // http subresources.
            webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSetting.setAllowFileAccess(true);

        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir creates private directories for the app cache, web databases and geolocation
        // permissions if they do not exist.
        webSetting.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSetting.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE)
                .getPath());
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);


        // Exposed to pages as window.Android. Only methods carrying @JavascriptInterface can be
        // called from script. Those calls run off the UI thread, which is why the methods that
        // touch views post their work with runOnUiThread.
        mWebView.addJavascriptInterface(new WebViewJavaScriptFunction() {

            @Override
            public void onJsFunctionCalled(String tag) {

            }

            @android.webkit.JavascriptInterface
            public void showtoast(String text) {//在js中调用window.Android.showtoast(text)，就会弹出toast
                Toast.makeText(BrowserActivity.this, "我来自Js" + text, Toast.LENGTH_SHORT).show();
            }

            // Sends the page's string back to the launching screen as KEY_JSON with RESULT_OK,
            // then closes. This is how a caller that used startActivityForResult receives data
            // from the page.
            @android.webkit.JavascriptInterface
            public void receiveData(final String text) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra("KEY_JSON", text);
                        UtilityTool.Logcat("Web_JS:" + text );
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                });

            }

            // Opens the preview screen, passing the page's string as KEY_URL.
            @android.webkit.JavascriptInterface
            public void showfile(String text) {
                startActivity(new Intent(BrowserActivity.this, PreViewActivity.class).putExtra("KEY_URL", text));
            }

            @android.webkit.JavascriptInterface
            public void settitle(final String text) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        showTitle(text);
                    }

                });
            }

            // The page sends JSON with lat and lon. For example, {"lat":30.1,"lon":120.2} becomes
            // a bean whose distance is UtilityTool.RealDistance(current lon, current lat, 120.2,
            // 30.1), with car number, account, current position and device id filled in. The bean
            // is serialized and passed inside single quotes to getCarPdResult. Without a fix, the
            // page gets no callback, only a toast.
            @android.webkit.JavascriptInterface
            public void getRunningCarInfo(String latlonjson) {
                if (currentLatLng != null) {
                    Gson gson = new Gson();
                    CarInfoBean arrive = gson.fromJson(latlonjson, CarInfoBean.class);
                    long dis = UtilityTool.RealDistance(currentLatLng.longitude, currentLatLng.latitude, arrive.getLon(), arrive.getLat());
                    arrive.setCarNo(carNo);
                    arrive.setDistance(dis);
                    arrive.setTelephone(getLoginBean().getAccount());
                    arrive.setCurrentlat(currentLatLng.latitude);
                    arrive.setCurrentlon(currentLatLng.longitude);
                    arrive.setToken(UtilityTool.getDeviceId());
                    UtilityTool.Logcat("回传给H5：" + gson.toJson(arrive));
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Below API 18 the call is sent as a javascript: URL posted to the
                            // view; otherwise evaluateJavascript runs it and the returned value is
                            // ignored.
                            if (Build.VERSION.SDK_INT < 18) {
                                mWebView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mWebView.loadUrl("javascript:getCarPdResult('" + gson.toJson(arrive) + "')");
                                    }
                                });
                            } else {

                                mWebView.evaluateJavascript("javascript:getCarPdResult('" + gson.toJson(arrive) + "')", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                    }
                                });
                            }
                        }

                    });
                } else {
                    showtoast("定位失败，请检查您的手机定位权限是否开启");
                }
            }

            // Opens the online reader only when the JSON parses to a bean with a non-empty file
            // list; otherwise it shows "no permission". An empty string, or JSON that parses to
            // null, does nothing.
            @android.webkit.JavascriptInterface
            public void previewfile(final String json) {
                if (UtilityTool.isNotNull(json)) {
                    ExcelParserBean excelParserBean =  new Gson().fromJson(json, ExcelParserBean.class);
                    if (excelParserBean != null) {
                        if (excelParserBean.getFileList() != null && excelParserBean.getFileList().size() > 0) {
                            startActivity(new Intent(BrowserActivity.this, FileReadOnlineActivity.class)
                                    .putExtra("KEY_JSON", json));
                        } else {
                            showToastShort("没有查看权限");
                        }
                    }
                }
            }

            // Passes the logged-in account from UtilityTool's login bean to the page's
            // getCellphone function.
            @android.webkit.JavascriptInterface
            public void getphone() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (Build.VERSION.SDK_INT < 18) {
                            UtilityTool.Logcat("上传手机号");
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mWebView.loadUrl("javascript:getCellphone('" + UtilityTool.getLoginParserBean().getData().getAccount() + "')");
                                }
                            });
                        } else {
                            UtilityTool.Logcat("上传手机号");
                            mWebView.evaluateJavascript("javascript:getCellphone('" + UtilityTool.getLoginParserBean().getData().getAccount() + "')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                }
                            });
                        }
                    }

                });
            }

            // Starts the NFC permission check; the reader's result returns as request code 2 and
            // reaches the page through getNfcCard.
            @android.webkit.JavascriptInterface
            public void startnfcscan() {
                nfcquanxian();
            }

            // Starts the camera and phone-state check; the scanner's result returns as request
            // code 0 and reaches the page through callJS.
            @android.webkit.JavascriptInterface
            public void startScan() {
                quanxian();
            }

            // The employee id travels as KEY_URL; the result returns as request code 6 and reaches
            // the page through FaceAuthResult.
            @android.webkit.JavascriptInterface
            public void startFaceAuth(String empId) {
                startActivityForResult(new Intent(BrowserActivity.this, FaceAuthPdActivity.class).putExtra("KEY_URL", empId), 6);
            }
        }, "Android");

        // The logged time covers only the loadUrl call, not the page load, which finishes
        // asynchronously.
        long start = System.currentTimeMillis();
        if (mIntentUrl == null) {//首次进入页面判断跳转的网址传过来的值
            mWebView.loadUrl(mHomeUrl);
        } else {
            mWebView.loadUrl(mIntentUrl.toString());
        }
        TbsLog.d("time-cost", "cost time: " + (System.currentTimeMillis() - start));
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();

    }

    /**
     * Both camera and phone state must be granted before the scanner opens, with request code 0. A
     * missing grant is requested with code 17, whose result handler only logs a grant, so the page
     * has to call startScan again.
     */
    private void quanxian() {
        if (Build.VERSION.SDK_INT >= 23) {
            String[] permissions = new String[2];
            permissions[0] = Manifest.permission.CAMERA;
            permissions[1] = Manifest.permission.READ_PHONE_STATE;
            if ((checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED) || (checkSelfPermission(permissions[1]) != PackageManager.PERMISSION_GRANTED)) {
                this.requestPermissions(permissions, 17);
            } else {
                startActivityForResult(new Intent(this, DefinedActivity.class), 0);
            }
        } else {
            startActivityForResult(new Intent(this, DefinedActivity.class), 0);
        }

    }

    /**
     * Shares request code 17 with quanxian, so a denial here shows the camera tip.
     */
    private void faceAuthQuanxian(String empId) {
        if (Build.VERSION.SDK_INT >= 23) {
            String[] permissions = new String[3];
            permissions[0] = Manifest.permission.CAMERA;
            permissions[1] = Manifest.permission.READ_EXTERNAL_STORAGE;
            permissions[2] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            if ((checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED)
                    && (checkSelfPermission(permissions[1]) != PackageManager.PERMISSION_GRANTED)
                    && (checkSelfPermission(permissions[2]) != PackageManager.PERMISSION_GRANTED)) {
                this.requestPermissions(permissions, 17);
            } else {
                startFaceAuthBase(empId);
            }
        } else {
            startFaceAuthBase(empId);
        }
    }



    private void startFaceAuthBase(String empId) {

    }

    /**
     * NFC is requested with code 20; once granted, the reader screen opens with request code 2.
     */
    private void nfcquanxian() {
        if (Build.VERSION.SDK_INT >= 23) {
            String[] permissions = new String[1];
            permissions[0] = Manifest.permission.NFC;
            if ((checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED)) {
                this.requestPermissions(permissions, 20);
            } else {
                startActivityForResult(new Intent(this, ReadTextActivity.class), 2);
            }
        } else {
            startActivityForResult(new Intent(this, ReadTextActivity.class), 2);
        }

    }

    @Override
    protected void back() {
        // The toolbar back action moves back through web history first, and closes the activity
        // only when there is no history.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            UtilityTool.Logcat("执行back()" + App.activityAount);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware back key follows the same rule, and consumes the event when the web
            // view navigates back.
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                UtilityTool.Logcat("mWebView.goBack()");
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only http/https data is loaded into the existing view. mIntentUrl is not updated, so the
        // service dialog still reloads the original starting page.
        if (intent == null || mWebView == null || intent.getData() == null) {
            return;
        }
        if (!isWebUrl(intent.getData())) {
            return;
        }
        mWebView.loadUrl(intent.getData().toString());
    }

    private static boolean isWebUrl(Uri uri) {
        // The comparison ignores case; a URI with no scheme gives null, which neither
        // equalsIgnoreCase call accepts, so it returns false.
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed, then location is stopped and destroyed, before the base class
        // tears down.
        if (mWebView != null)
            mWebView.destroy();
        stopLocation();
        destroyLocation();
        super.onDestroy();
    }

    /**
     * Accept type of the current chooser request; it chooses the branch in setPermissionDialog.
     */
    private String myacceptType;
    /**
     * Callback from the single-file openFileChooser overloads; it must receive one Uri or null
     * before it is cleared.
     */
    private ValueCallback<Uri> uploadFile;
    /**
     * Callback from onShowFileChooser; it must receive an array or null before it is cleared.
     */
    private ValueCallback<Uri[]> uploadFiles;

    private void setPermissionDialog(Dialog dialog, String desString) {
        Button okBtn = (Button) dialog.findViewById(R.id.okBtn);
        TextView contentTv = (TextView) dialog.findViewById(R.id.content_tv);
        ImageView close = (ImageView) dialog.findViewById(R.id.close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override //点击后取消弹出框
            public void onClick(View v) {
                // Cancelling with null lets the page's file input open another chooser; both
                // callbacks are cleared after use.
                dialog.dismiss();
                if (uploadFile != null) {
                    uploadFile.onReceiveValue(null);
                    uploadFile = null;
                }

                if (uploadFiles != null) {
                    uploadFiles.onReceiveValue(null);
                    uploadFiles = null;
                }
            }
        });
        contentTv.setText(desString);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override //点击后取消弹出框
            public void onClick(View v) {
                dialog.dismiss();
                // The && chain short-circuits, so storage is checked only after camera passes, in
                // the order camera 17, write 18, read 19. If any check fails, nothing opens here;
                // the callbacks are then cancelled in onRequestPermissionsResult.
                boolean is = BrowserActivity.this.baseCheckPermission(Manifest.permission.CAMERA, 17)
                        && BrowserActivity.this.baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 18)
                        && BrowserActivity.this.baseCheckPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 19);
                if (is) {
                    // Video-only requests open a document picker limited to video types, and the
                    // pick returns as request code 3.
                    if ("video/*".equals(myacceptType)) {
                        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                        i.addCategory(Intent.CATEGORY_OPENABLE);
                        i.setType("*/*");
                        i.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"video/*"});
                        startActivityForResult(Intent.createChooser(i, "test"), 3);
                    } else if ("camera/*".equals(myacceptType)) {
                        tempPath = SDCARD_DIR + "/" + System.currentTimeMillis() + ".jpg";
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri imgUri = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imgUri = FileProvider.getUriForFile(BrowserActivity.this, BrowserActivity.this.getPackageName().concat(".fileProvider"), new File(tempPath));
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            imgUri = Uri.fromFile(new File(tempPath));
                        }
                        UtilityTool.Logcat(tempPath);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                imgUri);
                        startActivityForResult(intent, 1);
                    } else if ("image/*".equals(myacceptType) || "image/jpeg".equals(myacceptType) || "video/*".equals(myacceptType)) {
                        CharSequence[] items = {"相册", "拍照"};
                        isClick = false;
                        AlertDialog albumdialog = new AlertDialog.Builder(BrowserActivity.this)
                                .setTitle("选择图片/视频")
                                .setItems(items, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        isClick = true;
                                        if (which == 1) {
                                            Intent intent = new Intent(
                                                    MediaStore.ACTION_IMAGE_CAPTURE);
                                            Uri imgUri = null;
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                imgUri = FileProvider.getUriForFile(BrowserActivity.this, BrowserActivity.this.getPackageName().concat(".fileProvider"), new File(tempPath));
                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            } else {
                                                imgUri = Uri.fromFile(new File(tempPath));
                                            }
                                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                                    imgUri);
                                            startActivityForResult(intent, 1);
                                        } else if (which == 0) {
                                            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                                            i.addCategory(Intent.CATEGORY_OPENABLE);
                                            i.setType("*/*");
                                            i.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
                                            startActivityForResult(Intent.createChooser(i, "test"), 3);
                                        }
                                    }
                                }).create();
                        // Touching outside cannot dismiss it. The dismiss listener cancels the
                        // pending callbacks only when no item was tapped, because a tapped item
                        // leads to a result in onActivityResult instead.
                        albumdialog.setCanceledOnTouchOutside(false);
                        albumdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (!isClick) {
                                    UtilityTool.Logcat("openFileChooser:onDismiss");
                                    if (uploadFile != null) {
                                        uploadFile.onReceiveValue(null);
                                        uploadFile = null;
                                    }

                                    if (uploadFiles != null) {
                                        uploadFiles.onReceiveValue(null);
                                        uploadFiles = null;
                                    }
                                }
                            }
                        });
                        albumdialog.show();
                    } else {
                        // Any other accept type opens an unrestricted document picker returning as
                        // request code 3.
                        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                        i.addCategory(Intent.CATEGORY_OPENABLE);
                        i.setType("*/*");
                        startActivityForResult(Intent.createChooser(i, "test"), 3);
                    }
                }
            }
        });
    }

    private void openFileChooseProcess() {
        // Shows an explanation before any permission prompt. Touching outside cannot dismiss it,
        // so the user leaves through close (callbacks cancelled) or OK (permission checks and
        // picker).
        Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(this, R.layout.dialog_permission);
        dialog.show();
        setPermissionDialog(dialog, getResources().getString(R.string.app_name).concat("为了拍照和相册功能需要，将要申请系统相机，文件读，写入权限，请允许开启相机和文件读写相关权限"));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK and RESULT_CANCELED are handled; any other result code leaves pending
        // upload callbacks untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                // Request code 0 is the scanner. JSONObject.quote turns the raw value into a
                // JavaScript string literal: for example, a"b becomes "a\"b", so callJS receives
                // the text unchanged.
                HmsScan obj = data.getParcelableExtra("scanResult");
                if (obj != null) {
                    String result = obj.originalValue;
                    if (Build.VERSION.SDK_INT < 18) {
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.loadUrl("javascript:callJS(" + JSONObject.quote(result) + ")");
                            }
                        });
                    } else {

                        mWebView.evaluateJavascript("javascript:callJS(" + JSONObject.quote(result) + ")", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        });
                    }
                }
            } else if (requestCode == 1) {
                //调用相机
                if (uploadFile != null) {
                    // Request code 1 is the camera, which wrote to tempPath, so the file Uri is
                    // rebuilt from that path rather than taken from data.
                    Uri imgUri = Uri.fromFile(new File(tempPath));
                    uploadFile.onReceiveValue(imgUri);
                    uploadFile = null;
                }

                if (uploadFiles != null) {
                    Uri imgUri = Uri.fromFile(new File(tempPath));
                    uploadFiles.onReceiveValue(new Uri[]{imgUri});
                    uploadFiles = null;
                }
            } else if (requestCode == 3) {
                if (uploadFile != null) {
                    Uri uri = null;
                    // Request code 3 is a picker. Without data the single callback receives null,
                    // while the array callback receives a one-element array holding null.
                    if (data != null && resultCode == RESULT_OK) {

                        uri = data.getData();
                    }
                    uploadFile.onReceiveValue(uri);
                    uploadFile = null;
                }

                if (uploadFiles != null) {
                    Uri uri = null;
                    if (data != null && resultCode == RESULT_OK) {

                        uri = data.getData();
                    }
                    uploadFiles.onReceiveValue(new Uri[]{uri});
                    uploadFiles = null;
                }
            } else if (requestCode == 4) {
                if (uploadFile != null) {
                    Uri uri = null;
                    if (data != null && resultCode == RESULT_OK) {

                        uri = data.getData();
                    }
                    // Request code 4 falls back to the temporary video file when no Uri is
                    // returned.
                    if (uri == null) {
                        uri = Uri.fromFile(new File(tempvideoPath));
                    }
                    UtilityTool.Logcat(uri + "");
                    uploadFile.onReceiveValue(uri);
                    uploadFile = null;
                }

                if (uploadFiles != null) {
                    Uri uri = null;
                    if (data != null && resultCode == RESULT_OK) {

                        uri = data.getData();
                    }
                    if (uri == null) {
                        uri = Uri.fromFile(new File(tempvideoPath));
                    }
                    uploadFiles.onReceiveValue(new Uri[]{uri});
                    uploadFiles = null;
                }
            } else if (requestCode == 2) {
                // Request code 2 is the NFC reader. String.valueOf turns a missing extra into
                // "null" before quoting, so getNfcCard is always called with a string.
                final String result = data.getStringExtra("ScanResult");
                if (Build.VERSION.SDK_INT < 18) {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:getNfcCard(" + JSONObject.quote(String.valueOf(result)) + ")");
                        }
                    });
                } else {

                    mWebView.evaluateJavascript("javascript:getNfcCard(" + JSONObject.quote(String.valueOf(result)) + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }
            } else if (requestCode == 6) {
                // Request code 6 is face verification. The KEY_STATUS value is wrapped in single
                // quotes for FaceAuthResult; if data is missing, a toast is shown instead.
                if (data != null) {
                    String status = data.getStringExtra("KEY_STATUS");
                    if (Build.VERSION.SDK_INT < 18) {
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.loadUrl("javascript:FaceAuthResult('" + status + "')");
                            }
                        });
                    } else {

                        mWebView.evaluateJavascript("javascript:FaceAuthResult('" + status + "')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        });
                    }
                } else {
                    showToastShort("数据为空");
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled camera or picker still has to complete the page's file input, so both
            // callbacks receive null.
            if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }

            if (uploadFiles != null) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the web view's navigation state in the same bundle as the activity state.
        mWebView.saveState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 17) {
            // Only the first result is checked. For code 17 requested by quanxian, that is the
            // camera grant; the phone-state result is not looked at.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);

            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(requestCode);
            }
        } else if (requestCode == 18) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);

            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(requestCode);
            }
        } else if (requestCode == 19) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);

            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(requestCode);
            }
        } else if (requestCode == 20) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);

            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(requestCode);
            }
        } else if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
                // Code 0 is the location request from locationquanxian. A grant starts tracking,
                // and a denial shows the location tip under code 21.
                initLocation();
            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(21);
            }
        }
        // Any permission result, granted or not, cancels the pending upload callbacks, so after
        // granting the user must open the file input again.
        if (uploadFile != null) {
            uploadFile.onReceiveValue(null);
            uploadFile = null;
        }

        if (uploadFiles != null) {
            uploadFiles.onReceiveValue(null);
            uploadFiles = null;
        }
    }

    protected void onNotShowRequestPermission(int requestCode) {
        // The base handler runs first; codes 17 to 21 then show a tip dialog whose text
        // setTipDialog picks, and other codes get only the base behaviour.
        super.onNotShowRequestPermission(requestCode);
        if (requestCode == 17) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, requestCode);
        } else if (requestCode == 18) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, requestCode);
        } else if (requestCode == 19) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, requestCode);
        } else if (requestCode == 20) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, requestCode);
        } else if (requestCode == 21) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, requestCode);
        }
    }

    private void setTipDialog(Dialog dialog, int requestCode) {
        // Codes 18 and 19 share the storage text, and code 21 inserts the app name from resources
        // into the settings path.
        TextView mainDes = (TextView) dialog.findViewById(R.id.Tipdes);
        if (requestCode == 17) {
            mainDes.setText("您的App的相机权限被拒绝，无法启动相机,请前往——设置>>更多应用>>已下载>>示例应用>>权限管理，允许相机权限");
        } else if (requestCode == 18) {
            mainDes.setText("请前往——设置>>更多应用>>已下载>>示例应用>>权限管理，开启App的读写手机存储权限");
        } else if (requestCode == 19) {
            mainDes.setText("请前往——设置>>更多应用>>已下载>>示例应用>>权限管理，开启App的读写手机存储权限");
        } else if (requestCode == 20) {
            mainDes.setText("请前往——设置--开启nfc权限");
        } else if (requestCode == 21) {
            mainDes.setText("您的App的定位权限被拒绝，无法获取位置信息,请前往——设置>>更多应用>>已下载>>".concat(getResources().getString(R.string.app_name)).concat(">>权限管理，选择>>始终允许>>定位权限"));
        }
    }

}
