package com.amap.api.navi.model;

/**
 * Stand-in for the AMap navigation SDK's AMapRestrictionInfo: the traffic restriction a route
 * runs into, if any. The stand-in knows of no restriction zones, so the title is empty.
 */
public class AMapRestrictionInfo {

    private final String restrictionTitle;

    public AMapRestrictionInfo(String restrictionTitle) {
        this.restrictionTitle = restrictionTitle;
    }

    public String getRestrictionTitle() {
        return restrictionTitle;
    }
}
