/*
 * Each method passes tag and message unchanged to the android.util.Log call of the same level,
 * with no filtering of its own.
 */
package com.hm.ztiancloud.utils;

import android.util.Log;

/**
 * Log lines of the push receiver, by level.
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
