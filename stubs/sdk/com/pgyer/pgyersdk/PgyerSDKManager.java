package com.pgyer.pgyersdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.pgyer.pgyersdk.callback.CheckoutCallBack;
import com.pgyer.pgyersdk.model.CheckSoftModel;

/**
 * Stand-in for the Pgyer SDK's PgyerSDKManager: the app-distribution service's update check.
 * <p>
 * The service can't be asked here, so the newest published build is a setting: the system
 * properties {@code pgyer.buildVersion} (version name), {@code pgyer.buildUpdateDescription},
 * {@code pgyer.downloadURL} and {@code pgyer.needForceUpdate} ("true"/"false"). A check compares
 * that version name with the installed app's, part by part as numbers ("1.10" is newer than
 * "1.9"), and reports on the main thread: a newer build, no newer build (also when none is set),
 * or a failure when the SDK was not started first.
 */
public class PgyerSDKManager {

    private static Context appContext;

    public static void checkVersionUpdate(Context context, final CheckoutCallBack callBack) {
        final String installed = installedVersion(context);
        final String published = System.getProperty("pgyer.buildVersion");
        final boolean started = appContext != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    callBack.onFail("PgyerSDKManager.Init().start() has not been called");
                } else if (published != null && installed != null && compareVersions(published, installed) > 0) {
                    CheckSoftModel model = new CheckSoftModel();
                    model.buildVersion = published;
                    model.buildUpdateDescription = System.getProperty("pgyer.buildUpdateDescription", "");
                    model.downloadURL = System.getProperty("pgyer.downloadURL", "");
                    model.needForceUpdate = Boolean.parseBoolean(System.getProperty("pgyer.needForceUpdate", "false"));
                    callBack.onNewVersionExist(model);
                } else {
                    callBack.onNonentityVersionExist("当前已是最新版本 " + installed);
                }
            }
        });
    }

    private static String installedVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Compares dotted version names part by part as numbers; non-numeric parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? number(pa[i]) : 0;
            int y = i < pb.length ? number(pb[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static int number(String part) {
        try {
            return Integer.parseInt(part.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Starts the SDK; it needs the application context. */
    public static class Init {

        private Context context;

        public Init setContext(Context context) {
            this.context = context;
            return this;
        }

        public void start() {
            if (context == null) {
                throw new IllegalStateException("PgyerSDKManager.Init needs a context");
            }
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}
