package com.amap.api.maps.model;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the AMap map SDK's Polyline: a line on the map. Removing it takes it out of the
 * map's list of lines and redraws the map.
 */
public class Polyline {

    private final PolylineOptions options;
    private final List<Polyline> owner;
    private final View mapView;
    private float transparency;
    private float zIndex;

    public Polyline(PolylineOptions options, List<Polyline> owner, View mapView) {
        this.options = options;
        this.owner = owner;
        this.mapView = mapView;
        this.transparency = options.transparency;
        this.zIndex = options.zIndex;
    }

    public List<LatLng> getPoints() {
        return Collections.unmodifiableList(options.points);
    }

    public int getColor() {
        return options.color;
    }

    public float getWidth() {
        return options.width;
    }

    public float getTransparency() {
        return transparency;
    }

    /** Opacity: 1 opaque, 0 invisible. */
    public void setTransparency(float transparency) {
        this.transparency = transparency;
        mapView.invalidate();
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        mapView.invalidate();
    }

    public void remove() {
        owner.remove(this);
        mapView.invalidate();
    }
}
