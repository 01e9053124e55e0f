package com.amap.api.navi.enums;

/**
 * Stand-in for the AMap navigation SDK's NaviType: real guidance following the device (GPS) or
 * an emulated drive along the route.
 */
public class NaviType {

    public static final int GPS = 1;
    public static final int EMULATOR = 2;
}
