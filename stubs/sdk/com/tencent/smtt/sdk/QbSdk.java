package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Tencent X5 SDK's QbSdk: start-up of the X5 environment. The stand-in's WebView
 * runs on Android's system WebView, so nothing needs loading: initX5Environment reports the core
 * as initialised and, since the X5 core is not the one in use, the view initialisation with
 * {@code false}, both on the main thread.
 */
public class QbSdk {

    private static boolean downloadWithoutWifi;
    private static TbsListener tbsListener;

    public static void setDownloadWithoutWifi(boolean allowed) {
        downloadWithoutWifi = allowed;
    }

    public static void setTbsListener(TbsListener listener) {
        tbsListener = listener;
    }

    static TbsListener getTbsListener() {
        return tbsListener;
    }

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        });
    }

    public interface PreInitCallback {

        void onCoreInitFinished();

        /** isX5Core: whether the X5 core (true) or the system WebView (false) serves the views. */
        void onViewInitFinished(boolean isX5Core);
    }
}
