package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

/**
 * Stand-in for the Huawei HMS ScanKit's OnResultCallback: receives the codes a RemoteView read.
 */
public interface OnResultCallback {

    void onResult(HmsScan[] result);
}
