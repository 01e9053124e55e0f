package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Stand-in for the Tencent X5 SDK's TbsDownloader: the X5 core download. The stand-in WebView
 * uses Android's system WebView, so no core is ever needed; a download request is answered at
 * once with state 110 ("no download needed in this environment") through the TbsListener.
 */
public class TbsDownloader {

    public static final boolean DOWNLOAD_OVERSEA_TBS = true;

    private static final int STATE_NO_DOWNLOAD_NEEDED = 110;

    public static boolean needDownload(Context context, boolean oversea) {
        return false;
    }

    public static void startDownload(Context context) {
        TbsListener listener = QbSdk.getTbsListener();
        if (listener != null) {
            listener.onDownloadFinish(STATE_NO_DOWNLOAD_NEEDED);
        }
    }
}
