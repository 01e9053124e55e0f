package com.amap.api.navi;

/**
 * Stand-in for the AMap navigation SDK's AMapNaviViewListener: told when the user taps the
 * navigation view's exit button. onNaviBackClick comes first; unless it returns true (handled),
 * onNaviCancel follows.
 */
public interface AMapNaviViewListener {

    boolean onNaviBackClick();

    void onNaviCancel();
}
