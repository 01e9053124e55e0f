package com.lornera.elementlib.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Static helpers: the main SharedPreferences file, null checks, unit conversion, images, phone and
 * soft-input helpers.
 */
public class ElementUtil {
	public static final String TAG = "ElementUtil";

	/**
	 * Name of the SharedPreferences file that every *MainSP helper reads and writes.
	 */
	public static final String MAIN_SP = "SP_MAIN";

	/**
	 * Longest side, in pixels, that compressImageByPixel leaves an image with (at most; the
	 * sampling halves the size in steps).
	 */
	private static final int MAX_PIXEL = 1280;

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	private static SharedPreferences mainSP(Context context) {
		return context.getSharedPreferences(MAIN_SP, Context.MODE_PRIVATE);
	}

	/**
	 * null, or a value whose text is empty or only blanks.
	 */
	public static boolean isNull(Object obj) {
		return obj == null || obj.toString().trim().length() == 0;
	}

	public static boolean isNotNull(Object obj) {
		return !isNull(obj);
	}

	public static String getStringFromMainSP(Context context, String key) {
		return getStringFromMainSP(context, key, "");
	}

	public static String getStringFromMainSP(Context context, String key, String defValue) {
		return mainSP(context).getString(key, defValue);
	}

	public static boolean saveStringToMainSP(Context context, String key, String value) {
		return mainSP(context).edit().putString(key, value).commit();
	}

	public static int getIntFromMainSP(Context context, String key) {
		return getIntFromMainSP(context, key, 0);
	}

	public static int getIntFromMainSP(Context context, String key, int defValue) {
		return mainSP(context).getInt(key, defValue);
	}

	public static boolean saveIntToMainSP(Context context, String key, int value) {
		return mainSP(context).edit().putInt(key, value).commit();
	}

	public static boolean removeValueFromMainSP(Context context, String key) {
		return mainSP(context).edit().remove(key).commit();
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int sp2px(float spValue) {
		final float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Writes the image at srcPath to destPath as a JPEG, sampled down (by powers of two) until its
	 * longest side is at most MAX_PIXEL. Nothing is written when srcPath cannot be decoded.
	 */
	public static void compressImageByPixel(String srcPath, String destPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int longest = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		while (longest / sample > MAX_PIXEL) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(destPath);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			LogTool.e(TAG, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					LogTool.e(TAG, e);
				}
			}
		}
	}

	/**
	 * Opens the dialer with the number filled in (ACTION_DIAL needs no CALL_PHONE permission).
	 */
	public static void callPhone(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void hideSoftInput(Context context, IBinder wToken) {
		ViewUtil.hideSoftInput(context, wToken);
	}

	/**
	 * Mainland mobile numbers: 11 digits starting with 13 to 19.
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && MOBILE.matcher(mobiles).matches();
	}

	/**
	 * Seconds as hours:minutes:seconds, two digits each, hours not wrapped at a day; e.g. 3725
	 * gives "01:02:05" and 90000 gives "25:00:00".
	 */
	public static String secondsToWholeTime(int seconds) {
		int h = seconds / 3600;
		int m = seconds % 3600 / 60;
		int s = seconds % 60;
		return String.format("%02d:%02d:%02d", h, m, s);
	}

	/**
	 * The app's versionName, or "" when the package cannot be read.
	 */
	public static String getCurrentVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogTool.e(TAG, e);
			return "";
		}
	}

	/**
	 * true when no process of this app is in the foreground.
	 */
	public static boolean isApplicationBroughtToBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.processName.equals(context.getPackageName())
						&& info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return false;
				}
			}
		}
		return true;
	}
}
