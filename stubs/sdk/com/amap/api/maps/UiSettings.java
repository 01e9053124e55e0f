package com.amap.api.maps;

/**
 * Stand-in for the AMap map SDK's UiSettings: which map controls are switched on. The stand-in
 * map draws no controls, so these are only kept.
 */
public class UiSettings {

    private boolean myLocationButtonEnabled;
    private boolean compassEnabled;
    private boolean zoomControlsEnabled = true;
    private int zoomPosition;

    public void setMyLocationButtonEnabled(boolean enabled) {
        this.myLocationButtonEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        this.compassEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
    }

    public void setZoomPosition(int position) {
        this.zoomPosition = position;
    }
}
