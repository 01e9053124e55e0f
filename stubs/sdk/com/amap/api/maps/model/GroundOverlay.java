package com.amap.api.maps.model;

/**
 * Stand-in for the AMap map SDK's GroundOverlay: an image covering a box of the map.
 */
public class GroundOverlay {

    private final GroundOverlayOptions options;

    public GroundOverlay(GroundOverlayOptions options) {
        this.options = options;
    }

    public BitmapDescriptor getImage() {
        return options.image;
    }

    public LatLngBounds getBounds() {
        return options.bounds;
    }

    public float getTransparency() {
        return options.transparency;
    }
}
