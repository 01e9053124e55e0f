package com.tencent.smtt.utils;

import android.util.Log;

/**
 * Stand-in for the Tencent X5 SDK's TbsLog: writes to Android's log.
 */
public class TbsLog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
