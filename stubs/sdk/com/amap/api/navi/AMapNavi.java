package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapRestrictionInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the AMap navigation SDK's AMapNavi: a routing service without road data.
 * <p>
 * A drive route runs in straight legs from the start through the way points to the end; its
 * length is the sum of the legs' great-circle (haversine) distances and its time assumes an
 * average {@value #AVERAGE_SPEED_KMH} km/h. Results arrive on the main thread through the
 * registered {@link AMapNaviListener}s (a route without a start point starts at the device's
 * position from AMapLocationClient), as do the navigation callbacks: a listener gets
 * onInitNaviSuccess when it is added (the engine is ready at once); startNavi reports
 * onStartNavi and then, for real (GPS) navigation, follows the device's position from
 * AMapLocationClient once a second and reports onArriveDestination within
 * {@value #ARRIVAL_RADIUS_M} m of the route's end; emulated navigation walks the route's points
 * a second apart and ends with onArriveDestination and onEndEmulatorNavi.
 */
public class AMapNavi {

    static final int AVERAGE_SPEED_KMH = 40;
    static final int ARRIVAL_RADIUS_M = 50;

    private static final int ERROR_START_POINT = 3;
    private static final int ERROR_END_POINT = 6;
    private static final int ERROR_STRATEGY = 19;
    private static final double EARTH_RADIUS_M = 6371008.8d;

    private static AMapNavi instance;

    /** Marks the callbacks of a running navigation, so stopNavi cancels only those. */
    private final Object naviToken = new Object();

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<>();
    private final HashMap<Integer, AMapNaviPath> paths = new HashMap<>();
    private int selectedRouteId = -1;
    private int nextRouteId = 1;
    private AMapCarInfo carInfo;
    private boolean useInnerVoice;
    private AMapLocationClient positionSource;

    private AMapNavi(Context context) {
        this.context = context;
    }

    /** As with the SDK, fails until the privacy terms were shown and agreed to (MapsInitializer). */
    public static synchronized AMapNavi getInstance(Context context) throws Exception {
        if (instance == null) {
            if (!MapsInitializer.isPrivacyAgreed(context)) {
                throw new Exception("AMap privacy terms not shown or not agreed: call MapsInitializer.updatePrivacyShow/updatePrivacyAgree first");
            }
            instance = new AMapNavi(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.stopNavi();
            instance.handler.removeCallbacksAndMessages(null);
            instance.listeners.clear();
            instance = null;
        }
    }

    public void addAMapNaviListener(final AMapNaviListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onInitNaviSuccess();
                }
            }
        });
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /**
     * Packs the route preferences into a strategy number; -1 when they contradict each other
     * (avoiding and preferring highways at once).
     */
    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost,
                               boolean prioritiseHighway, boolean multipleRoute) {
        if (avoidHighway && prioritiseHighway) {
            return -1;
        }
        return (avoidCongestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0)
                | (prioritiseHighway ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    public void setCarInfo(AMapCarInfo carInfo) {
        this.carInfo = carInfo;
    }

    public void setUseInnerVoice(boolean useInnerVoice) {
        this.useInnerVoice = useInnerVoice;
    }

    /**
     * Plans a route from the first start point through the way points to the first end point. It
     * replaces earlier routes and becomes the selected one; the result is reported to the
     * listeners.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        final int error;
        final List<NaviLatLng> points = new ArrayList<>();
        if (strategy < 0) {
            error = ERROR_STRATEGY;
        } else if (from == null || from.isEmpty()) {
            error = ERROR_START_POINT;
        } else if (to == null || to.isEmpty()) {
            error = ERROR_END_POINT;
        } else {
            error = 0;
            points.add(from.get(0));
            if (wayPoints != null) {
                points.addAll(wayPoints);
            }
            points.add(to.get(0));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error != 0) {
                    for (AMapNaviListener l : listeners) {
                        l.onCalculateRouteFailure(error);
                        l.onCalculateRouteFailure(new AMapCalcRouteResult(error, new int[0]));
                    }
                    return;
                }
                int length = 0;
                for (int i = 1; i < points.size(); i++) {
                    length += Math.round(distance(points.get(i - 1), points.get(i)));
                }
                int seconds = Math.round(length / (AVERAGE_SPEED_KMH / 3.6f));
                int routeId = nextRouteId++;
                paths.clear();
                paths.put(routeId, new AMapNaviPath(points, length, seconds, new AMapRestrictionInfo("")));
                selectedRouteId = routeId;
                int[] ids = new int[]{routeId};
                for (AMapNaviListener l : listeners) {
                    l.onCalculateRouteSuccess(ids);
                    l.onCalculateRouteSuccess(new AMapCalcRouteResult(0, ids));
                }
            }
        });
        return error == 0;
    }

    /**
     * Plans a route from the device's current position (one report of AMapLocationClient) through
     * the way points to the first end point; without a position the start point is missing.
     */
    public boolean calculateDriveRoute(final List<NaviLatLng> to, final List<NaviLatLng> wayPoints, final int strategy) {
        final AMapLocationClient source;
        try {
            source = new AMapLocationClient(context);
        } catch (Exception e) {
            return calculateDriveRoute(new ArrayList<NaviLatLng>(), to, wayPoints, strategy);
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        source.setLocationOption(option);
        source.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation fix) {
                source.onDestroy();
                List<NaviLatLng> from = new ArrayList<>();
                if (fix.getErrorCode() == 0) {
                    from.add(new NaviLatLng(fix.getLatitude(), fix.getLongitude()));
                }
                calculateDriveRoute(from, to, wayPoints, strategy);
            }
        });
        source.startLocation();
        return strategy >= 0 && to != null && !to.isEmpty();
    }

    public HashMap<Integer, AMapNaviPath> getNaviPaths() {
        return paths;
    }

    /** The selected route, null before a route was calculated. */
    public AMapNaviPath getNaviPath() {
        return paths.get(selectedRouteId);
    }

    public boolean selectRouteId(int routeId) {
        if (!paths.containsKey(routeId)) {
            return false;
        }
        selectedRouteId = routeId;
        return true;
    }

    /** Starts guiding along the selected route: type 1 follows the device, type 2 emulates a drive. */
    public boolean startNavi(final int type) {
        final AMapNaviPath path = getNaviPath();
        if (path == null || (type != NaviType.GPS && type != NaviType.EMULATOR)) {
            return false;
        }
        stopNavi();
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : listeners) {
                    l.onStartNavi(type);
                }
            }
        }, naviToken, SystemClock.uptimeMillis());
        if (type == NaviType.EMULATOR) {
            List<NaviLatLng> points = path.getCoordList();
            for (int i = 0; i < points.size(); i++) {
                final NaviLatLng point = points.get(i);
                final boolean last = i == points.size() - 1;
                handler.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        for (AMapNaviListener l : listeners) {
                            l.onLocationChange(new AMapNaviLocation(point, System.currentTimeMillis()));
                        }
                        if (last) {
                            for (AMapNaviListener l : listeners) {
                                l.onArriveDestination();
                                l.onEndEmulatorNavi();
                            }
                        }
                    }
                }, naviToken, SystemClock.uptimeMillis() + 1000L * (i + 1));
            }
            return true;
        }
        try {
            positionSource = new AMapLocationClient(context);
        } catch (Exception e) {
            return false;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setInterval(1000);
        positionSource.setLocationOption(option);
        positionSource.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation fix) {
                boolean weak = fix.getErrorCode() != 0;
                for (AMapNaviListener l : listeners) {
                    l.onGpsSignalWeak(weak);
                }
                if (weak) {
                    return;
                }
                NaviLatLng here = new NaviLatLng(fix.getLatitude(), fix.getLongitude());
                for (AMapNaviListener l : listeners) {
                    l.onLocationChange(new AMapNaviLocation(here, fix.getTime()));
                }
                if (distance(here, path.getEndPoint()) <= ARRIVAL_RADIUS_M) {
                    stopNavi();
                    for (AMapNaviListener l : listeners) {
                        l.onArriveDestination();
                    }
                }
            }
        });
        positionSource.startLocation();
        return true;
    }

    public void stopNavi() {
        if (positionSource != null) {
            positionSource.onDestroy();
            positionSource = null;
        }
        handler.removeCallbacksAndMessages(naviToken);
    }

    /** Great-circle distance in metres (haversine formula). */
    static double distance(NaviLatLng a, NaviLatLng b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1d, Math.sqrt(h)));
    }
}
