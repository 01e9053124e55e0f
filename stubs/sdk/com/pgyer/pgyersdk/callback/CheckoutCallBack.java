package com.pgyer.pgyersdk.callback;

import com.pgyer.pgyersdk.model.CheckSoftModel;

/**
 * Stand-in for the Pgyer SDK's CheckoutCallBack: the outcome of a version check.
 */
public interface CheckoutCallBack {

    void onNewVersionExist(CheckSoftModel model);

    void onNonentityVersionExist(String message);

    void onFail(String errorMessage);
}
