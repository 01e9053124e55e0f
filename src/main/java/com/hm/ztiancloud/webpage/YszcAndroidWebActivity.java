/*
 * Opens a titled X5WebView on the address passed as the intent data; without data nothing loads
 * and the view stays empty. Back, from the key or the title bar, first steps back through the
 * visited pages and then finishes the activity.
 */
package com.hm.ztiancloud.webpage;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.activitys.BasicActivity;
import com.hm.ztiancloud.utils.UtilityTool;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 隐私政策 / 用户协议. Shows the page given as the intent data, under the "title" extra.
 */
public class YszcAndroidWebActivity extends BasicActivity {

    private ViewGroup mViewParent;
    private ProgressBar mPageLoadingProgressBar;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_webmain);
        mViewParent = (ViewGroup) findViewById(R.id.webView1);
        mPageLoadingProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        mPageLoadingProgressBar.setMax(100);
    }

    @Override
    protected void initData() {
        showBack();
        // The caller supplies the title as the "title" extra, which passes through
        // UtilityTool.getString before it is shown.
        showTitle(UtilityTool.getString(getIntent().getStringExtra("title")));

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
                // The bar is hidden only at 100; lower progress shows it and sets its value.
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
                // Links of the policy stay inside this page.
                view.loadUrl(url);
                return true;
            }
        });
        // Only intent data is loaded; this screen has no fallback address.
        if (getIntent().getData() != null) {
            mWebView.loadUrl(getIntent().getData().toString());
        }
    }

    @Override
    protected void back() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            // With no history the activity finishes rather than going to BasicActivity's back.
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is taken only while history remains; otherwise it goes to the superclass.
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
