package com.amap.api.navi.view;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap navigation SDK's RouteOverLay: draws a calculated route on a map as one
 * line through its points and keeps that line so it can be faded, raised or removed. Without
 * traffic data a route is drawn in one colour whether or not the traffic line is asked for.
 */
public class RouteOverLay {

    private static final int ROUTE_COLOR = 0xff3f8ef7;

    private final AMap map;
    private final AMapNaviPath path;
    private final float width;
    private Polyline line;
    private boolean trafficLine;
    private float transparency = 1f;
    private int zIndex;

    public RouteOverLay(AMap map, AMapNaviPath path, Context context) {
        this.map = map;
        this.path = path;
        this.width = 8f * context.getResources().getDisplayMetrics().density;
    }

    public void setTrafficLine(boolean enabled) {
        this.trafficLine = enabled;
    }

    public void addToMap() {
        removeFromMap();
        List<LatLng> points = new ArrayList<>();
        for (NaviLatLng p : path.getCoordList()) {
            points.add(new LatLng(p.getLatitude(), p.getLongitude()));
        }
        line = map.addPolyline(new PolylineOptions().addAll(points).color(ROUTE_COLOR).width(width)
                .transparency(transparency).zIndex(zIndex));
    }

    public void removeFromMap() {
        if (line != null) {
            line.remove();
            line = null;
        }
    }

    /** Opacity of the route line: 1 opaque, 0 invisible (the app fades unselected routes to 0.4). */
    public void setTransparency(float transparency) {
        this.transparency = transparency;
        if (line != null) {
            line.setTransparency(transparency);
        }
    }

    public void setZindex(int zIndex) {
        this.zIndex = zIndex;
        if (line != null) {
            line.setZIndex(zIndex);
        }
    }
}
