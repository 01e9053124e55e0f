/*
 * Adds an X5WebView to the container that initView found, then loads either the intent's data or
 * the admin home page with the user id as a query. Back, from the key or the title bar, first
 * walks the page history, then passes to AdminMainActivity's back, and finishes this activity only
 * when that host is absent.
 */
package com.hm.ztiancloud.webpage;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.activitys.AdminMainActivity;
import com.hm.ztiancloud.activitys.BasicActivity;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * First tab of AdminMainActivity for leaders: the leaders' web page, loaded for the signed-in
 * staff user. Intent data, when present, is loaded instead.
 */
public class AdminBrowserActivity extends BasicActivity {

    private ViewGroup mViewParent;
    private ProgressBar mPageLoadingProgressBar;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_webmain);
        mViewParent = (ViewGroup) findViewById(R.id.webView1);
        mPageLoadingProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // The web view reports progress as 0..100, which matches this maximum.
        mPageLoadingProgressBar.setMax(100);
    }

    @Override
    protected void initData() {
        showTitle("首页");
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
                // Hidden only at exactly 100; any lower value shows the bar again, so each new
                // page load brings it back.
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
                // Every link loads in this same view, so each visited page becomes a history entry
                // that back can step through.
                view.loadUrl(url);
                return true;
            }
        });
        String url;
        // Intent data wins when it is present, so a caller can open any address in this tab;
        // otherwise the address is hosturl + the adminHome string + "?userId=" + the value from
        // getUserId_2.
        if (getIntent().getData() != null) {
            url = getIntent().getData().toString();
        } else {
            // The page path is an app resource under the backend host, like the request paths.
            url = ServerUtil.hosturl.concat(getString(R.string.adminHome))
                    .concat("?userId=").concat(UtilityTool.getString(getUserId_2()));
        }
        UtilityTool.Logcat("访问地址：" + url);
        mWebView.loadUrl(url);
    }

    /**
     * Inside the page, back goes one page back; on the first page it is handed to the tab host.
     */
    @Override
    protected void back() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (AdminMainActivity.getInstance() != null) {
            AdminMainActivity.getInstance().back();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so the default key handling never closes the
        // activity on its own; back() decides what happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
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
