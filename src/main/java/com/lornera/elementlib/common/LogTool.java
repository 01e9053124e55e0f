package com.lornera.elementlib.common;

import android.util.Log;

/**
 * Error logging through android.util.Log. A Throwable is logged with its stack trace.
 */
public class LogTool {

	public static void e(String tag, Object msg) {
		if (msg instanceof Throwable) {
			Log.e(tag, String.valueOf(((Throwable) msg).getMessage()), (Throwable) msg);
		} else {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
