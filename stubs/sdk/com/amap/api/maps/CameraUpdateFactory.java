package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for the AMap map SDK's CameraUpdateFactory: builds the camera changes the app asks for.
 */
public class CameraUpdateFactory {

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, Float.NaN, Float.NaN);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom, Float.NaN);
    }

    /** Tilt in degrees from straight down, 0 to 60. */
    public static CameraUpdate changeTilt(float tilt) {
        return new CameraUpdate(null, Float.NaN, Math.max(0f, Math.min(60f, tilt)));
    }
}
