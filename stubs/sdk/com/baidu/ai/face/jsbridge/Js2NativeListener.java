package com.baidu.ai.face.jsbridge;

/**
 * Stand-in for the Baidu face-verification page bridge's Js2NativeListener: what the page reports
 * to the app (a status and a message).
 */
public interface Js2NativeListener {

    void js2Native(String status, String message);
}
