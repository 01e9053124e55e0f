package com.tencent.smtt.sdk;

/**
 * Stand-in for the Tencent X5 SDK's TbsListener: progress of the X5 core download and install.
 * With the stand-in there is never a core to fetch; see TbsDownloader.
 */
public interface TbsListener {

    void onDownloadFinish(int stateCode);

    void onInstallFinish(int stateCode);

    void onDownloadProgress(int progress);
}
