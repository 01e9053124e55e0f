package com.amap.api.navi.model;

/**
 * Stand-in for the AMap navigation SDK's AMapNaviLocation: where the navigation engine places the
 * vehicle.
 */
public class AMapNaviLocation {

    private final NaviLatLng coord;
    private final long time;

    public AMapNaviLocation(NaviLatLng coord, long time) {
        this.coord = coord;
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
