package com.tencent.smtt.sdk;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.JsResult;

/**
 * Stand-in for the Tencent X5 SDK's WebChromeClient: the browser-UI callbacks the app overrides
 * (file chooser, progress, JavaScript alert). The X5 WebView stand-in calls them from the system
 * WebView's own chrome client.
 */
public class WebChromeClient {

    /** What the page's file input asks for. */
    public abstract static class FileChooserParams {

        public abstract String[] getAcceptTypes();

        public abstract boolean isCaptureEnabled();
    }

    /** Return true and call filePathCallback later to answer; false cancels the chooser. */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    /** Return true to show the alert yourself and answer through result; false lets the browser do it. */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }
}
