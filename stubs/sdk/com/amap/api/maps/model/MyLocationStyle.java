package com.amap.api.maps.model;

/**
 * Stand-in for the AMap map SDK's MyLocationStyle: how the map shows the device's own position
 * (the "blue dot") and how it follows it. The keys name the extras of the Location handed to
 * OnMyLocationChangeListener.
 */
public class MyLocationStyle {

    public static final String ERROR_CODE = "errorCode";
    public static final String ERROR_INFO = "errorInfo";
    public static final String LOCATION_TYPE = "locationType";

    /** Continuous fixes; the camera moves to each one and the map turns with the heading. */
    public static final int LOCATION_TYPE_MAP_ROTATE = 3;
    /** Continuous fixes; the camera stays where it is. */
    public static final int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER = 5;

    private int myLocationType = 4;
    private long interval = 1000;
    private BitmapDescriptor myLocationIcon;
    private int strokeColor = 0xff3c8cf0;
    private float strokeWidth = 1f;
    private int radiusFillColor = 0x203c8cf0;

    /**
     * 0 shows one fix, 1 shows one fix and centres on it, 2-4 follow continuously and centre,
     * 5-7 follow continuously without moving the camera.
     */
    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    /** Milliseconds between fixes in the continuous types. */
    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.myLocationIcon = icon;
        return this;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return myLocationIcon;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public MyLocationStyle strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public int getRadiusFillColor() {
        return radiusFillColor;
    }
}
