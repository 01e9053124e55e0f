package com.amap.api.navi.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the AMap navigation SDK's AMapNaviPath: a calculated route, as its points, its
 * length in metres, its driving time in seconds and the restriction it meets.
 */
public class AMapNaviPath {

    private final List<NaviLatLng> coordList;
    private final int allLength;
    private final int allTime;
    private final AMapRestrictionInfo restrictionInfo;

    public AMapNaviPath(List<NaviLatLng> coordList, int allLength, int allTime, AMapRestrictionInfo restrictionInfo) {
        this.coordList = Collections.unmodifiableList(new ArrayList<>(coordList));
        this.allLength = allLength;
        this.allTime = allTime;
        this.restrictionInfo = restrictionInfo;
    }

    public List<NaviLatLng> getCoordList() {
        return coordList;
    }

    public NaviLatLng getEndPoint() {
        return coordList.get(coordList.size() - 1);
    }

    public int getAllLength() {
        return allLength;
    }

    public int getAllTime() {
        return allTime;
    }

    public AMapRestrictionInfo getRestrictionInfo() {
        return restrictionInfo;
    }
}
