/*
 * Serves as a template for the one-card wallet pages. initView sets the title from pageTitle, and
 * initData builds the X5WebView and calls getCardPayThirdUrl, which sends the user id and a device
 * token through askPageUrl and loads the address that comes back. LoseCardWebActivity overrides
 * only pageTitle and askPageUrl and reuses the rest of this flow for the report-loss page. Back
 * walks the web history first and only then falls to BasicActivity's back.
 */
package com.hm.ztiancloud.webpage;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.activitys.BasicActivity;
import com.hm.ztiancloud.activitys.OneCardMainActivity;
import com.hm.ztiancloud.domains.ThirdAuthParserBean;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.LinkedHashMap;

/**
 * 一卡通充值 (second tab of OneCardMainActivity). Asks the server for the wallet's recharge page
 * and shows it.
 */
public class RechargeWebActivity extends BasicActivity {

    private ViewGroup mViewParent;
    private ProgressBar mPageLoadingProgressBar;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_webmain);
        showBack();
        // pageTitle is called during initView, so an override must not depend on state that is set
        // later.
        showTitle(pageTitle());
        mViewParent = (ViewGroup) findViewById(R.id.webView1);
        mPageLoadingProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        mPageLoadingProgressBar.setMax(100);
    }

    @Override
    protected void initData() {
        mWebView = new X5WebView(this, null);
        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setUseWideViewPort(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    mPageLoadingProgressBar.setVisibility(View.GONE);
                } else {
                    mPageLoadingProgressBar.setVisibility(View.VISIBLE);
                    mPageLoadingProgressBar.setProgress(newProgress);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open in this view so that back can step through them.
                view.loadUrl(url);
                return true;
            }
        });
        // The page stays blank until the server answers with an address.
        getCardPayThirdUrl();
    }

    /**
     * Overridden by LoseCardWebActivity; this default names the recharge page.
     */
    protected String pageTitle() {
        return "一卡通充值";
    }

    /** Asks for the wallet page's address: the recharge page here. */
    protected void askPageUrl(RequestBean requestBean, DataCallbackListener callBack) {
        ServerUtil.getCardPayThirdUrl(requestBean, callBack);
    }

    /**
     * 获取钱包充值URL
     */
    private void getCardPayThirdUrl() {
        showProgressDialog("请稍候...");
        LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
        // Requires a signed-in user: the login bean and its data must be present when the tab
        // opens.
        paramsMap.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        try {
            // Any exception while reading the device id falls back to the fixed token
            // "android_monitor".
            paramsMap.put("token", UtilityTool.getDeviceId());
        } catch (Exception e) {
            paramsMap.put("token", "android_monitor");
        }
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestDataMap(paramsMap);
        // The answer is parsed into ThirdAuthParserBean, which Success then casts back from
        // paramObject.
        requestBean.setParseClass(ThirdAuthParserBean.class);
        askPageUrl(requestBean, new DataCallbackListener() {
            @Override
            public void processData(final int statusCode, final Object paramObject) {
                RunMainThread(statusCode, new SuccessListener() {
                    @Override
                    public void Success() {
                        ThirdAuthParserBean result = (ThirdAuthParserBean) paramObject;
                        // "0000" loads the returned address, "9999" shows a fixed busy message and
                        // any other code shows the server's own text.
                        if ("0000".equals(result.getCode())) {
                            mWebView.loadUrl(result.getData().getUrl());
                        } else if ("9999".equals(result.getCode())) {
                            showToastShort("服务器开小差了，请稍后再试…");
                        } else {
                            showToastShort(result.getText());
                        }
                    }

                    // When no one-card host instance exists, fail does nothing and the page stays
                    // empty.
                    @Override
                    public void fail() {
                        // As on the card query tab, a failed request closes the one-card host.
                        if (OneCardMainActivity.getInstance() != null)
                            OneCardMainActivity.getInstance().back();
                    }
                });
            }
        });
    }

    @Override
    protected void back() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            // With no web history, BasicActivity's back handles it.
            super.back();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is taken only while there is history; otherwise it goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null)
            mWebView.destroy();
        super.onDestroy();
    }
}
