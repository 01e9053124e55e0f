package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for the AMap map SDK's marker TranslateAnimation: moves a marker to a target point.
 */
public class TranslateAnimation {

    private final LatLng target;

    public TranslateAnimation(LatLng target) {
        this.target = target;
    }

    public LatLng getTarget() {
        return target;
    }
}
