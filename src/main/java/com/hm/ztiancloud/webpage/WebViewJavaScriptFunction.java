/*
 * Declares a single callback that takes a String tag and returns nothing.
 */
package com.hm.ztiancloud.webpage;

public interface WebViewJavaScriptFunction {
    public void onJsFunctionCalled(String tag);
}
