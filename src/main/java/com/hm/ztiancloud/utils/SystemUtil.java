/*
 * Joins the Build fields with the app's version name from the package manager. If the app's own
 * package can't be found, the version part stays empty and the text ends with a slash.
 */
package com.hm.ztiancloud.utils;

import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Describes the device as "brand/model/Android version/app version", e.g. "Meizu/M3s/5.1/1.5.0".
 */
public class SystemUtil {

    public static String getAllInfo() {
        String versionName = "";
        try {
            // Needs App's context, which App.onCreate sets.
            versionName = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            UtilityTool.Logcat("getAllInfo:" + e.getMessage());
        }
        return Build.BRAND + "/" + Build.MODEL + "/" + Build.VERSION.RELEASE + "/" + versionName;
    }
}
