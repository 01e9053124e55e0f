package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the Tencent X5 SDK's JsResult: the answer to a page's alert/confirm dialog,
 * passed on to the android.webkit.JsResult of the system WebView behind the X5 stand-in.
 */
public interface JsResult {

    void confirm();

    void cancel();
}
