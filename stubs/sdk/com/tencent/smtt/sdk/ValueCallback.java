package com.tencent.smtt.sdk;

/**
 * Stand-in for the Tencent X5 SDK's ValueCallback: the same contract as android.webkit's, which
 * it extends so it can be handed straight to the system WebView.
 */
public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
