/*
 * Hosts a JsWebView page and links it to native features. The page comes from the launching
 * intent's data URL, or from a bundled asset when that URL is missing, unparsable or has a file or
 * empty scheme. initView parses the URL and sets the layout that init later needs for its view
 * lookups. initData sets up the title bar and, for the queue title only, starts continuous AMap
 * location updates into currentLatLng. init then configures the web view, its chrome and URL
 * clients, and the JavaScript object named "Android". When the page asks for a file, one of two
 * ValueCallback fields is stored and a capture or picker activity is started; onActivityResult
 * answers that callback and clears it.
 */
package com.hm.ztiancloud.webpage;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.LatLng;
import com.baidu.ai.face.jsbridge.Js2NativeListener;
import com.baidu.ai.face.jsbridge.JsWebView;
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
import com.tencent.smtt.utils.TbsLog;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class PdBrowserActivity extends BasicActivity {
    private static final int MAX_LENGTH = 14;
    public static final int MSG_INIT_UI = 1;
    public static final int MSG_OPEN_TEST_URL = 0;
    private RelativeLayout titlelay;
    private TextView close;
    private JsWebView mWebView;
    private static final String mHomeUrl = "file:///android_asset/javascript.txt";
    private URL mIntentUrl;
    private static final String TAG = "SdkDemo";
    private boolean mNeedTestPage = false;
    private final int disable = 120;
    private final int enable = 255;
    private ProgressBar mPageLoadingProgressBar = null;
    private String myacceptType;
    private ValueCallback<Uri> uploadFile;
    private boolean isClick;
    private ValueCallback<Uri[]> uploadFiles;
    /**
     * Resolved once, when the activity object is built, to the first app-specific external files
     * directory; every capture path below is a file in it.
     */
    public String SDCARD_DIR = ContextCompat.getExternalFilesDirs(App.getContext(), null)[0].getAbsolutePath();
    private String takePath = SDCARD_DIR + "/takePhoto.jpg";
    private String tempPath = SDCARD_DIR + "/" + System.currentTimeMillis() + "tempPhoto.jpg";
    /**
     * Replaced with a fresh millisecond name on each video capture; request code 4 in
     * onActivityResult returns a URI for whatever value it holds at that point.
     */
    private String tempvideoPath = SDCARD_DIR + "/tempvideo.mp4";
    private String compressPath = SDCARD_DIR + "/tempPhotocompress.jpg";
    private int orientation = 1;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private String carNo;
    private String title;
    private final int mUrlStartNum = 0;

    @Override
    protected void initView() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        Intent intent = getIntent();
        if (intent != null) {
            try {
                // A missing data URI throws inside getData().toString(). The generic catch
                // swallows it and mIntentUrl stays null, so the asset home page is loaded instead.
                // A string with no valid scheme fails new URL with MalformedURLException, which
                // has the same result.
                mIntentUrl = new URL(intent.getData().toString());
                // File-scheme and scheme-less addresses are dropped here, so only a remote URL can
                // replace the home asset.
                if (isFileUrl(mIntentUrl.toString())) {
                    mIntentUrl = null;
                }
                UtilityTool.Logcat("访问地址：" + mIntentUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }

        try {
            // Build.VERSION.SDK is the API level as a string. From level 11 the window is hardware
            // accelerated, and any parse failure just skips the flag.
            if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {

        }

        // Must come before every findViewById, both here and in init, which looks up the web view
        // and the progress bar.
        this.setContentView(R.layout.activity_webpd);
        close = (TextView) findViewById(R.id.close);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // When the launching intent carries a non-empty KEY_MESSAGE extra, the right-hand title
        // image opens the question screen and passes that same message on.
        final String msg = getIntent().getStringExtra("KEY_MESSAGE");
        if (UtilityTool.isNotNull(msg)) {
            showRightImg(R.mipmap.question, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(PdBrowserActivity.this, OneCardQuestionActivity.class).putExtra("KEY_MESSAGE", msg));
                }
            });
        }
    }

    /**
     * Drops fixes that come from a mock provider and shows a warning. Only error code 0 replaces
     * currentLatLng, so a failed update keeps the previous good fix.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (null != amapLocation) {
                if (amapLocation.isFromMockProvider()) {
                    showToastShort("系统检测到您的定位信息异常，请勿虚假定位！");
                    return;
                }

                if (amapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    currentLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());

                } else {
                    //定位失败,loc is null
                    UtilityTool.Logcat("定位失败，loc is null");
                }
            }
        }
    };
    /**
     * Null until the first successful fix arrives. It is also null for pages whose title is not
     * the queue title, since only those start location updates; getRunningCarInfo checks for this.
     */
    private LatLng currentLatLng;

    @Override
    protected void initData() {
        showBack();

        showRightImg2(R.mipmap.service_sel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showService();
            }
        });

        // The launching intent must carry a title extra, because the comparison below calls equals
        // on it.
        title = getIntent().getStringExtra("title");

        carNo = getIntent().getStringExtra("KEY_VALUE");
        showTitle(title);

        if (title.equals("排队")) {
            locationquanxian();
        }

        // init wires up the web view and starts the first page load; it relies on the layout set
        // in initView.
        init();
    }

    /**
     * Asks for fine location and camera together under request code 0 but checks only fine
     * location. onRequestPermissionsResult starts location when code 0 returns with its first
     * entry granted. Below API 23, permissions are granted at install, so location starts at once.
     */
    private void locationquanxian() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] p = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA};
            if (checkSelfPermission(p[0]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(p, 0);
            } else initLocation();
        } else initLocation();
    }

    /**
     * Creates the client, applies getDefaultOption, registers locationListener, then starts
     * updates. If anything in this chain throws, the user gets a toast and the page works without
     * a position.
     */
    private void initLocation() {
        try {
            //初始化定位
            locationClient = new AMapLocationClient(getApplicationContext());
            //初始化定位参数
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
     */
    private void startLocation() {
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }


    /**
     * 停止定位
     */
    private void stopLocation() {
        // 停止定位
        if (null != locationClient) {
            // Guarded because onDestroy calls this even on pages where location was never started.
            locationClient.stopLocation();
        }
    }

    /**
     * 销毁定位
     */
    private void destroyLocation() {
        // Releases the client and clears both fields, so a second call finds null and does
        // nothing.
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
        // Asks for high-accuracy, repeating fixes every 20000 ms with a 30000 ms network timeout,
        // reverse-geocoded address, cached results allowed and mock locations disabled in the
        // client.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setMockEnable(false);
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间
        mOption.setInterval(20000);//可选，设置定位间隔
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);//可选，设置是否单次定位
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新
        // A static setter, so the HTTP protocol choice applies to every location client in the
        // process, not just this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议
        mOption.setSensorEnable(false);//可选，设置是否使用传感器
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//可选，设置逆地理信息的语言
        return mOption;
    }


    /**
     * Opens the centered service dialog; its three click targets are wired in setDialogClick after
     * show so the views exist.
     */
    private void showService() {
        Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(this, R.layout.dialog_service_option);
        dialog.show();
        setDialogClick(dialog);
    }

    private void setDialogClick(final Dialog dialog) {
        LinearLayout mainlay = dialog.findViewById(R.id.mainlay);
        LinearLayout tuichulay = dialog.findViewById(R.id.tuichulay);
        ImageView closepic = dialog.findViewById(R.id.close);
        mainlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The home entry reloads the same start address the activity first opened: the
                // intent URL if one was accepted, otherwise the asset page.
                if (mIntentUrl == null) {
                    mWebView.loadUrl(mHomeUrl);
                } else {
                    mWebView.loadUrl(mIntentUrl.toString());
                }
            }
        });
        tuichulay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        closepic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    private void initProgressBar() {
        mPageLoadingProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // A maximum of 100 matches WebChromeClient progress values, which run from 0 to 100.
        mPageLoadingProgressBar.setMax(100);
        mPageLoadingProgressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.color_progressbar));
    }

    private void init() {
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);
        mWebView = (JsWebView) findViewById(R.id.js_webview);
        // Any message the JsWebView bridge reports is shown as a toast in the form source:content.
        mWebView.setJs2NativeListener(new Js2NativeListener() {

            @Override
            public void js2Native(String source, String content) {
                showToastShort(source + ":" + content);
            }

        });
        initProgressBar();
        // 设置setWebChromeClient对象
        mWebView.setWebChromeClient(new WebChromeClient() {

            //扩展浏览器上传文件
            //3.0++版本
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                Log.i("NetUtil", "openFileChooser 1");
                myacceptType = acceptType;
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }

            ///3.0--版本
            public void openFileChooser(ValueCallback<Uri> uploadMsgs) {
                Log.i("NetUtil", "openFileChooser 2");
                uploadFile = uploadMsgs;
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                Log.i("NetUtil", "openFileChooser 3");
                myacceptType = acceptType;
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }

            //Android 5.0+
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                Log.i("NetUtil", "openFileChooser 4:" + filePathCallback.toString());
                //这里也可以取得 acceptType
                if (fileChooserParams.getAcceptTypes().length > 0) {
                    UtilityTool.Logcat(fileChooserParams.getAcceptTypes()[0] + "-----" + fileChooserParams.isCaptureEnabled());
                    myacceptType = fileChooserParams.getAcceptTypes()[0];
                    if (myacceptType.equals("image/*")) {
                        if (fileChooserParams.isCaptureEnabled()) {
                            myacceptType = "camera/*";
                        }
                    }
                    UtilityTool.Logcat(myacceptType + "");
                }
                uploadFiles = filePathCallback;

                openFileChooseProcess();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; at any other value it is shown again with that value, so a
                // new navigation brings the bar back.
                if (newProgress == 100) {
                    // 网页加载完成
                    mPageLoadingProgressBar.setVisibility(View.GONE);
                } else {
                    // 加载中
                    mPageLoadingProgressBar.setVisibility(View.VISIBLE);
                    mPageLoadingProgressBar.setProgress(newProgress);
                }
            }

            // Replaces the page's alert() with a dialog that cannot be cancelled. result.confirm()
            // releases the waiting script, and returning true tells the WebView the alert was
            // handled here.
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                // 使用javascript alert()
                new AlertDialog.Builder(PdBrowserActivity.this).setTitle("Alert")
                        .setMessage(message).setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.confirm();
                            }
                        }).setCancelable(false).create().show();
                return true;
            }

        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                UtilityTool.Logcat("回调地址：" + url);
                if (url.startsWith("weixin://wap/pay?")    // 微信支付
                        || url.startsWith("alipays://platformapi/startApp?")    // 支付宝
                        || url.startsWith("mobileztapp://onecard:8888/onecardlist")    // Native App
                ) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        new AlertDialog.Builder(PdBrowserActivity.this)
                                .setMessage("未检测到客户端，请安装后重试。")
                                .setNegativeButton("取消", null)
                                .show();
                    }
                    return true;
                }
                // This payment host is reloaded manually with an added Referer header, so the
                // method returns true to stop the default load, which would not carry that header.
                if (url.startsWith("https://wx.tenpay.com")) {
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", "https://m.mi.com");
                    view.loadUrl(url, extraHeaders);
                    return true;
                }
                // Every other URL, including plain http and https links, is left for the WebView
                // to load in place.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });


        WebSettings settings = mWebView.getSettings();
        // Lets pages loaded from file URLs, such as the home asset, read files and make requests
        // to any origin.
        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true); // 支持缩放
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        // Storage and geolocation databases go into private app directories created by getDir.
        settings.setDatabasePath(this.getDir("databases", MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(this.getDir("geolocation", MODE_PRIVATE)
                .getPath());
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Exposed to page script as window.Android; only methods marked @JavascriptInterface can
        // be called. These calls arrive off the main thread, which is why any work on views is
        // posted with runOnUiThread.
        mWebView.addJavascriptInterface(new WebViewJavaScriptFunction() {

            @Override
            public void onJsFunctionCalled(String tag) {

            }

            // Opens the scanner with request code 0 when the camera is already allowed; otherwise
            // it requests the camera under code 17. onActivityResult passes code 0 only to
            // mWebView.onCaptureResult.
            @JavascriptInterface
            public void startScan() {
                //打开扫码界面，扫描条形码或二维码
                quanxian();
            }

            // Moves to the UI thread before checking permissions and starting face authentication
            // for the given app id.
            @JavascriptInterface
            public void startFaceAuth(final String mAppId) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        faceAuthQuanxian(mAppId);
                    }
                });
            }


            @JavascriptInterface
            public void showtoast(String msg) {
                Toast.makeText(PdBrowserActivity.this, "我来自Js" + msg, Toast.LENGTH_SHORT).show();
            }

            // Checks the NFC permission under code 20, then opens the NFC reader screen with
            // request code 2, which only mWebView.onCaptureResult receives.
            @JavascriptInterface
            public void startnfcscan() {
                nfcquanxian();
            }

            // Lets the page replace the title bar text; the update is posted to the UI thread.
            @JavascriptInterface
            public void settitle(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTitle(msg);
                    }
                });
            }

            // Passes the page's string unchanged to the preview screen as KEY_URL.
            @JavascriptInterface
            public void showfile(String filePath) {
                startActivity(new Intent(PdBrowserActivity.this, PreViewActivity.class).putExtra("KEY_URL", filePath));
            }

            // Parses the page's JSON, which must hold lat and lon, into CarInfoBean. It then adds
            // the distance from the last fix, the car number from the intent, the account, the
            // current coordinates and the device id. The result is sent back through
            // getCarPdResult as a quoted string argument. Below API 18 it uses a javascript: URL;
            // otherwise evaluateJavascript with the result ignored.
            @JavascriptInterface
            public void getRunningCarInfo(String carinfo) {
                if (currentLatLng != null) {
                    Gson gson = new Gson();
                    final CarInfoBean carInfoBean = gson.fromJson(carinfo, CarInfoBean.class);
                    // RealDistance takes longitude before latitude for each point: current
                    // position first, then the car position from the page.
                    long realDistance = UtilityTool.RealDistance(currentLatLng.longitude, currentLatLng.latitude, carInfoBean.getLon(), carInfoBean.getLat());

                    carInfoBean.setCarNo(carNo);
                    carInfoBean.setDistance(realDistance);
                    carInfoBean.setTelephone(getLoginBean().getAccount());
                    carInfoBean.setCurrentlat(currentLatLng.latitude);
                    carInfoBean.setCurrentlon(currentLatLng.longitude);
                    carInfoBean.setToken(UtilityTool.getDeviceId());
                    final String json = gson.toJson(carInfoBean);
                    UtilityTool.Logcat("回传给H5："+json);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Build.VERSION.SDK_INT < 18) {
                                mWebView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mWebView.loadUrl("javascript:getCarPdResult('" + json + "')");
                                    }
                                });
                            } else {
                                mWebView.evaluateJavascript("javascript:getCarPdResult('" + json + "')", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {

                                    }
                                });
                            }
                        }
                    });
                } else {
                    // Calls the bridge's own showtoast, so the text appears with that method's
                    // fixed prefix.
                    showtoast("定位失败，请检查您的手机定位权限是否开启");
                }
            }

            // Opens the online reader only when the JSON parses to a bean with a non-empty file
            // list, forwarding the raw JSON as KEY_JSON. An empty list gets a no-permission toast;
            // empty input or a null bean does nothing.
            @JavascriptInterface
            public void previewfile(final String data) {
                if (UtilityTool.isNotNull(data)) {
                    final ExcelParserBean excelparserBean = new Gson().fromJson(data, ExcelParserBean.class);
                    if (excelparserBean != null) {
                        if (excelparserBean.getFileList() != null && excelparserBean.getFileList().size() > 0) {
                            startActivity(new Intent(PdBrowserActivity.this, FileReadOnlineActivity.class).putExtra("KEY_JSON", data));
                        } else {
                            showToastShort("没有查看权限");
                        }
                    }
                }
            }

            // Sends the logged-in account to the page's getCellphone function, using the same
            // API-level split as getRunningCarInfo.
            @JavascriptInterface
            public void getphone() {
                runOnUiThread(new Runnable() {
                    @Override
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
        }, "Android");


        // Measures how long starting the initial load takes and logs the result under the
        // time-cost tag.
        long startTime = 0;

        startTime = System.currentTimeMillis();
        // The first load happens only when JsWebView reports its permissions are granted;
        // otherwise onRequestPermissionsResult performs the load once it reports success.
        if (mWebView.checkPermissions()) {
            UtilityTool.Logcat("mWebView.checkPermissions()true");
            if (mIntentUrl == null) {
                mWebView.loadUrl(mHomeUrl);
            } else {
                mWebView.loadUrl(mIntentUrl.toString());
            }
        }
        long endTime = System.currentTimeMillis();
        long diffTime = endTime - startTime;

        TbsLog.d("time-cost", "cost time: " + diffTime);
        // Creates the legacy cookie sync manager and pushes cookies to storage right after the
        // first load starts.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }


    /**
     * Uses code 17, the same code as the other camera checks, so a permanent refusal shows the
     * camera tip dialog.
     */
    private void quanxian() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] p = {Manifest.permission.CAMERA};
            if (checkSelfPermission(p[0]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(p, 17);
            } else {
                startActivityForResult(new Intent(this, DefinedActivity.class), 0);
            }
        } else {
            startActivityForResult(new Intent(this, DefinedActivity.class), 0);
        }
    }

    /**
     * If any of camera, read storage or write storage is missing, all three are requested together
     * under code 17.
     */
    private void faceAuthQuanxian(String mAppId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] p = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (checkSelfPermission(p[0]) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(p[1]) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(p[2]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(p, 17);
            } else {
                startFaceAuthBase(mAppId);
            }
        } else {
            startFaceAuthBase(mAppId);
        }
    }

    private void nfcquanxian() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] p = {Manifest.permission.NFC};
            if (checkSelfPermission(p[0]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(p, 20);
            } else {
                startActivityForResult(new Intent(this, ReadTextActivity.class), 2);
            }
        } else {
            startActivityForResult(new Intent(this, ReadTextActivity.class), 2);
        }
    }

    protected NfcAdapter mNfcAdapter;
    private PendingIntent mPendingIntent;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key handling, including back, is delegated to JsWebView with this activity passed in;
        // its return value decides whether the event counts as consumed.
        return mWebView.onKeyDown(this, keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Data from a new intent is loaded in the existing web view with the same file-scheme
        // filter as initView. mIntentUrl is not updated, so the home entry and the reload after a
        // permission grant still use the first address.
        if (intent != null && mWebView != null && intent.getData() != null
                && !isFileUrl(intent.getData().toString())) {
            mWebView.loadUrl(intent.getData().toString());
        }
    }

    private static boolean isFileUrl(String url) {
        String scheme = Uri.parse(url.trim()).getScheme();
        return scheme == null || "file".equalsIgnoreCase(scheme);
    }

    @Override
    protected void onDestroy() {
        // Destroys the web view first, then stops and releases the location client; both location
        // calls do nothing when no client was created.
        if (mWebView != null) {
            mWebView.destroy();
        }
        stopLocation();
        destroyLocation();
        super.onDestroy();
    }

    /**
     * Requires camera, write storage and read storage, checked in that order under codes 17, 18
     * and 19; the && chain stops at the first check that returns false. Without all three, the
     * pending callback is answered with null so the page is not left waiting. The accept type then
     * chooses video capture (code 4), photo capture (code 1), a gallery-or-camera dialog, or a
     * generic picker (code 3).
     */
    private void openFileChooseProcess() {
        if (baseCheckPermission(Manifest.permission.CAMERA, 17) &&
                baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 18) &&
                baseCheckPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 19)
        ) {
            if ("video/*".equals(myacceptType)) {
                tempvideoPath = SDCARD_DIR + "/" + System.currentTimeMillis() + ".mp4";
                UtilityTool.Logcat(tempvideoPath);
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                Uri uri;
                // From API 24 the capture app gets a FileProvider content URI, since passing file
                // URIs to other apps is rejected there. The authority, package name plus
                // .fileProvider, must match the provider declared by the app.
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(this,
                            this.getPackageName() + ".fileProvider", new File(tempvideoPath));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(new File(tempvideoPath));
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, 4);
            } else if ("camera/*".equals(myacceptType)) {
                tempPath = SDCARD_DIR + "/" + System.currentTimeMillis() + ".jpg";
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri uri;
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(this,
                            this.getPackageName() + ".fileProvider", new File(tempPath));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(new File(tempPath));
                }
                UtilityTool.Logcat(tempPath);

                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, 1);
            } else if ("image/*".equals(myacceptType) || "image/jpeg".equals(myacceptType)) {
                CharSequence[] items = {"相册", "拍照"};
                // Reset before the dialog opens; the dismiss listener uses it to tell a chosen
                // item from a cancel.
                isClick = false;
                AlertDialog dlg = new AlertDialog.Builder(this)
                        .setTitle("选择图片/视频")
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                //这里item是根据选择的方式，在items数组里面定义了两种方式，拍照的下标为1所以就调用拍照方法
                                isClick = true;
                                // Item 1 shoots into the current tempPath under code 1. Item 0
                                // opens a chooser limited to images and videos under code 3.
                                if (item == 1) {
                                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    Uri uri;
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        uri = FileProvider.getUriForFile(PdBrowserActivity.this,
                                                PdBrowserActivity.this.getPackageName() + ".fileProvider", new File(tempPath));
                                        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    } else {
                                        uri = Uri.fromFile(new File(tempPath));
                                    }
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                    startActivityForResult(cameraIntent, 1);
                                } else {
                                    if (item == 0) {
                                        //点击的是相册
                                        Intent intent4 = new Intent(Intent.ACTION_GET_CONTENT);
                                        intent4.addCategory(Intent.CATEGORY_OPENABLE);
                                        intent4.setType("*/*");
                                        intent4.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
                                        startActivityForResult(Intent.createChooser(intent4, "test"), 3);
                                    }
                                }
                            }
                        }).create();
                // A touch outside cannot close the dialog, but back still can. That dismiss finds
                // isClick false and answers null.
                dlg.setCanceledOnTouchOutside(false);
                dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The dialog also dismisses after an item is picked; isClick is then true,
                        // so the callback is kept for the activity result instead of being
                        // cancelled.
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

                dlg.show();
            } else {
                // Any other accept type, or none, opens a generic chooser for all file types under
                // code 3.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "test"), 3);
            }
        } else {
            cancelFileCallbacks();
        }
    }

    /**
     * Answers whichever chooser callback is pending with null and clears it. The WebView does not
     * open another chooser until the earlier callback is answered.
     */
    private void cancelFileCallbacks() {
        if (uploadFile != null) {
            uploadFile.onReceiveValue(null);
            uploadFile = null;
        }
        if (uploadFiles != null) {
            uploadFiles.onReceiveValue(null);
            uploadFiles = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to JsWebView first, including scanner (0) and NFC (2) results, which
        // this method does not handle further.
        mWebView.onCaptureResult(requestCode, resultCode, data);
        // Codes 1, 3 and 4 are file-chooser results. A cancel leaves result null. A photo returns
        // a file URI for tempPath, for example <dir>/<millis>.jpg, even when the camera was given
        // a content URI. A video returns tempvideoPath, and a picker returns only its single data
        // URI.
        if (requestCode == 1 || requestCode == 3 || requestCode == 4) {
            Uri result = null;
            if (resultCode == RESULT_OK) {
                if (requestCode == 1) {
                    result = Uri.fromFile(new File(tempPath));
                } else if (requestCode == 4) {
                    result = Uri.fromFile(new File(tempvideoPath));
                } else if (data != null) {
                    result = data.getData();
                }
            }
            if (uploadFile != null) {
                uploadFile.onReceiveValue(result);
                uploadFile = null;
            }
            if (uploadFiles != null) {
                // The newer callback expects an array, so a single result becomes a one-element
                // array, and a cancel stays null.
                uploadFiles.onReceiveValue(result == null ? null : new Uri[]{result});
                uploadFiles = null;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 0 comes only from the location request; location starts when its first entry, fine
        // location, was granted.
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initLocation();
        }
        // Every result, whatever its code, is also passed to JsWebView. When it reports success
        // the start address is reloaded; whenever it returns false, the failure toast is shown.
        if (mWebView.onPermissionsResult(requestCode, permissions, grantResults)) {
            UtilityTool.Logcat("人脸识别权限已允许");
            if (mIntentUrl == null) {
                mWebView.loadUrl(mHomeUrl);
            } else {
                mWebView.loadUrl(mIntentUrl.toString());
            }
        } else {
            showToastShort("权限申请失败");
        }
    }

    @Override
    protected void onNotShowRequestPermission(int requestCode) {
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
        } else {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, requestCode);
        }
    }

    /**
     * Codes map to tips: 17 camera, 18 and 19 storage, 20 NFC, 21 location, 22 microphone. Any
     * other code keeps the layout's own default text.
     */
    private void setTipDialog(final Dialog dialog, int requestCode) {
        TextView mdes = (TextView) dialog.findViewById(R.id.Tipdes);
        if (requestCode == 17) {
            //相机权限
            mdes.setText("您的App的相机权限被拒绝，无法启动相机,请前往——设置>>更多应用>>已下载>>" + getResources().getString(R.string.app_name) + ">>权限管理，允许相机权限");
        } else if (requestCode == 18) {
            mdes.setText("请前往——设置>>更多应用>>已下载>>" + getResources().getString(R.string.app_name) + ">>权限管理，开启App的读写手机存储权限");
        } else if (requestCode == 19) {
            mdes.setText("请前往——设置>>更多应用>>已下载>>" + getResources().getString(R.string.app_name) + ">>权限管理，开启App的读写手机存储权限");
        } else if (requestCode == 20) {
            mdes.setText("请前往——设置--开启nfc权限");
        } else if (requestCode == 21) {
            mdes.setText("您的App的定位权限被拒绝，无法获取位置信息,请前往——设置>>更多应用>>已下载>>" + getResources().getString(R.string.app_name) + ">>权限管理，选择>>始终允许>>定位权限");
        } else if (requestCode == 22) {
            mdes.setText("您的App的录音权限被拒绝,请前往——设置>>更多应用>>已下载>>" + getResources().getString(R.string.app_name) + ">>权限管理，选择>>始终允许录音");
        }
    }

    private void startFaceAuthBase(String mAppId) {
    }

    /**
     * Model for the car data the page sends in and for the enriched JSON sent back. Field names
     * are the JSON keys Gson maps, and Gson can create it without a no-argument constructor.
     */
    class CarInfoBean {
        private double lat;
        private double lon;
        private double currentlat;
        private double currentlon;
        /**
         * Filled from UtilityTool.RealDistance between the last fix and the car's lat and lon.
         */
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
}
