package com.hm.ztiancloud.utils;

import android.content.Context;
import android.location.LocationManager;

public class GpsUtil {

    /**
     * true when location is switched on, through satellites or through the network.
     */
    public static boolean isOPen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
