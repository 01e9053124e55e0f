package com.amap.api.maps.model;

import android.view.View;

import com.amap.api.maps.model.animation.TranslateAnimation;

/**
 * Stand-in for the AMap map SDK's Marker: a point on the map with an image, a title and any
 * object the app attaches. Changes redraw the map view that holds it. A TranslateAnimation
 * moves the marker to the animation's target when started.
 */
public class Marker {

    private final View mapView;
    private LatLng position;
    private BitmapDescriptor icon;
    private final String title;
    private Object object;
    private boolean visible = true;
    private boolean infoWindowEnable = true;
    private TranslateAnimation animation;

    public Marker(MarkerOptions options, View mapView) {
        this.mapView = mapView;
        this.position = options.position;
        this.icon = options.icon;
        this.title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        mapView.invalidate();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        mapView.invalidate();
    }

    public void setInfoWindowEnable(boolean enable) {
        this.infoWindowEnable = enable;
    }

    public void setAnimation(TranslateAnimation animation) {
        this.animation = animation;
    }

    /** Runs the animation set last; a move animation leaves the marker at its target. */
    public boolean startAnimation() {
        if (animation == null) {
            return false;
        }
        setPosition(animation.getTarget());
        return true;
    }
}
