/*
 * Callback that reports a total record count once work completes.
 */
package com.hm.ztiancloud.utils;

public interface ICallBack {

    void onCompleted(int totalRecord);
}
