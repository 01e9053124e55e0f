package com.tencent.smtt.sdk;

/**
 * Stand-in for the Tencent X5 SDK's WebViewClient: the page-loading callbacks the app overrides.
 * The X5 WebView stand-in calls them from the system WebView's own client.
 */
public class WebViewClient {

    /** Return true to take over the navigation to url; by default the page loads it. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }
}
