package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.MapsInitializer;

/**
 * Stand-in for the AMap location SDK's AMapLocationClient: the device's location source.
 * <p>
 * There is no positioning hardware or network lookup behind it. The position comes from a
 * setting: the system properties {@code amap.location.latitude} and
 * {@code amap.location.longitude} (decimal degrees), defaulting to 31.703598 / 120.082583.
 * Once started, the client reports that position to its listener on the main thread, right away
 * and then every {@link AMapLocationClientOption#getInterval()} ms until stopped, or only once
 * when the option says so. As with the SDK, the app must have agreed to the privacy terms
 * (MapsInitializer) before a client can be made, and without a location permission each report
 * carries error code 12 instead of a position.
 */
public class AMapLocationClient {

    public static final String PROP_LATITUDE = "amap.location.latitude";
    public static final String PROP_LONGITUDE = "amap.location.longitude";
    static final double DEFAULT_LATITUDE = 31.703598;
    static final double DEFAULT_LONGITUDE = 120.082583;

    /** Error code the SDK uses when the app lacks the location permission. */
    static final int ERROR_NO_PERMISSION = 12;
    /** Location type of a satellite fix. */
    static final int LOCATION_TYPE_GPS = 1;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = currentLocation();
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) throws Exception {
        if (!MapsInitializer.isPrivacyAgreed(context)) {
            throw new Exception("AMap privacy terms not shown or not agreed: call MapsInitializer.updatePrivacyShow/updatePrivacyAgree first");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation currentLocation() {
        AMapLocation location = new AMapLocation("lbs");
        location.setTime(System.currentTimeMillis());
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            location.setErrorCode(ERROR_NO_PERMISSION);
            location.setErrorInfo("缺少定位权限");
            return location;
        }
        location.setLatitude(readDegrees(PROP_LATITUDE, DEFAULT_LATITUDE));
        location.setLongitude(readDegrees(PROP_LONGITUDE, DEFAULT_LONGITUDE));
        location.setAccuracy(10f);
        location.setLocationType(LOCATION_TYPE_GPS);
        return location;
    }

    private static double readDegrees(String property, double fallback) {
        String value = System.getProperty(property);
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
