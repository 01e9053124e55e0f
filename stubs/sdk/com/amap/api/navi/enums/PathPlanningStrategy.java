package com.amap.api.navi.enums;

/**
 * Stand-in for the AMap navigation SDK's PathPlanningStrategy: the drive strategy with no
 * preferences (the value AMapNavi.strategyConvert gives for all flags off).
 */
public class PathPlanningStrategy {

    public static final int DRIVING_DEFAULT = 0;
}
