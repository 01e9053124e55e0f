package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's AMapLocationListener: receives each fix that an
 * AMapLocationClient reports, on the main thread.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
