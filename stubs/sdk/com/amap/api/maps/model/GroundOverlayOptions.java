package com.amap.api.maps.model;

/**
 * Stand-in for the AMap map SDK's GroundOverlayOptions: an image laid over a box of the map.
 */
public class GroundOverlayOptions {

    BitmapDescriptor image;
    LatLngBounds bounds;
    float transparency;
    float anchorU = 0.5f;
    float anchorV = 0.5f;

    public GroundOverlayOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    /** 0 is opaque, 1 fully transparent. */
    public GroundOverlayOptions transparency(float transparency) {
        this.transparency = transparency;
        return this;
    }

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        return this;
    }
}
