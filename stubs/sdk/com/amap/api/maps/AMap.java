/*
 * In this stub the map draws only the overlays the app adds (ground overlays, circles, lines,
 * markers, own-position dot) over a flat background, with no map tiles, labels or buildings,
 * unlike the AMap SDK, which renders a full tiled base map. Camera moves take effect at once, and
 * the camera's tilt and bearing are stored and saved but never change the drawing.
 */
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the AMap map SDK's AMap: the map model behind a MapView. It keeps the markers,
 * circles, lines and ground overlays the app adds and the camera (target, zoom, tilt), draws them
 * on its MapView with a Web-Mercator projection (no map tiles), and calls the app's listeners:
 * camera changes after each camera move, marker clicks when a marker is tapped, map touches, and
 * the device's position once "my location" is switched on (taken from AMapLocationClient, so it
 * follows the same location setting).
 */
public class AMap {

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private static final double EARTH_RADIUS = 6378137d;
    private static final float MAX_ZOOM = 20f;
    /** Error code of an own-position report when no location client could be made. */
    private static final int ERROR_NO_CLIENT = 1;

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final List<GroundOverlay> groundOverlays = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(31.703598, 120.082583), 10f, 0f, 0f);
    private float minZoom = 3f;
    private LatLngBounds statusLimits;

    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private AMapLocationClient myLocationClient;
    private Location myLocation;

    private OnMapTouchListener touchListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private OnMarkerClickListener markerClickListener;
    private OnCameraChangeListener cameraChangeListener;

    private float downX;
    private float downY;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mapView);
        markers.add(marker);
        mapView.invalidate();
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        mapView.invalidate();
        return circle;
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        GroundOverlay overlay = new GroundOverlay(options);
        groundOverlays.add(overlay);
        mapView.invalidate();
        return overlay;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines, mapView);
        polylines.add(polyline);
        mapView.invalidate();
        return polyline;
    }

    /** Removes every marker, circle, line and ground overlay; the own-position dot stays. */
    public void clear() {
        markers.clear();
        circles.clear();
        groundOverlays.clear();
        polylines.clear();
        mapView.invalidate();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update.applyTo(camera));
    }

    /**
     * In this stub animateCamera jumps straight to the new camera exactly as moveCamera does,
     * unlike the AMap SDK, where animateCamera moves the view gradually over a short animation.
     */
    public void animateCamera(CameraUpdate update) {
        changeCamera(update.applyTo(camera));
    }

    public void setMinZoomLevel(float zoom) {
        minZoom = Math.max(3f, Math.min(MAX_ZOOM, zoom));
        camera = limit(camera);
        mapView.invalidate();
    }

    /** Keeps the camera's target inside the box from now on. */
    public void setMapStatusLimits(LatLngBounds bounds) {
        statusLimits = bounds;
        changeCamera(camera);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) {
            startMyLocation();
        } else {
            stopMyLocation();
            myLocation = null;
            mapView.invalidate();
        }
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        if (myLocationEnabled) {
            startMyLocation();
        }
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    // ---- lifecycle, forwarded by MapView ----

    void resume() {
        if (myLocationEnabled) {
            startMyLocation();
        }
    }

    void pause() {
        stopMyLocation();
    }

    void destroy() {
        stopMyLocation();
        handler.removeCallbacksAndMessages(null);
    }

    void restore(Bundle state) {
        if (state != null && state.containsKey("amap.camera.lat")) {
            camera = limit(new CameraPosition(new LatLng(state.getDouble("amap.camera.lat"), state.getDouble("amap.camera.lng")),
                    state.getFloat("amap.camera.zoom"), state.getFloat("amap.camera.tilt"), 0f));
        }
    }

    void save(Bundle state) {
        state.putDouble("amap.camera.lat", camera.target.latitude);
        state.putDouble("amap.camera.lng", camera.target.longitude);
        state.putFloat("amap.camera.zoom", camera.zoom);
        state.putFloat("amap.camera.tilt", camera.tilt);
    }

    // ---- camera ----

    private void changeCamera(CameraPosition position) {
        camera = limit(position);
        mapView.invalidate();
        final CameraPosition moved = camera;
        // In this stub each camera change gives exactly one onCameraChange followed at once by one
        // onCameraChangeFinish, posted to the main thread after the jump. The AMap SDK, by
        // contrast, calls onCameraChange repeatedly while the view is moving and
        // onCameraChangeFinish once it stops.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(moved);
                    cameraChangeListener.onCameraChangeFinish(moved);
                }
            }
        });
    }

    private CameraPosition limit(CameraPosition position) {
        float zoom = Math.max(minZoom, Math.min(MAX_ZOOM, position.zoom));
        LatLng target = position.target;
        if (statusLimits != null && !statusLimits.contains(target)) {
            target = new LatLng(
                    Math.max(statusLimits.southwest.latitude, Math.min(statusLimits.northeast.latitude, target.latitude)),
                    Math.max(statusLimits.southwest.longitude, Math.min(statusLimits.northeast.longitude, target.longitude)));
        }
        return new CameraPosition(target, zoom, position.tilt, position.bearing);
    }

    // ---- own position ----

    private void startMyLocation() {
        stopMyLocation();
        int type = myLocationStyle.getMyLocationType();
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(type == 0 || type == 1);
        option.setInterval(myLocationStyle.getInterval());
        try {
            myLocationClient = new AMapLocationClient(mapView.getContext());
        } catch (Exception e) {
            AMapLocation failed = new AMapLocation("lbs");
            failed.setErrorCode(ERROR_NO_CLIENT);
            failed.setErrorInfo(e.getMessage());
            onFix(failed);
            return;
        }
        myLocationClient.setLocationOption(option);
        myLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                onFix(location);
            }
        });
        myLocationClient.startLocation();
    }

    private void stopMyLocation() {
        if (myLocationClient != null) {
            myLocationClient.onDestroy();
            myLocationClient = null;
        }
    }

    private void onFix(AMapLocation fix) {
        Location location = new Location(fix);
        Bundle extras = new Bundle();
        extras.putInt(MyLocationStyle.ERROR_CODE, fix.getErrorCode());
        extras.putString(MyLocationStyle.ERROR_INFO, fix.getErrorInfo());
        extras.putInt(MyLocationStyle.LOCATION_TYPE, fix.getLocationType());
        location.setExtras(extras);
        if (fix.getErrorCode() == 0) {
            myLocation = location;
            int type = myLocationStyle.getMyLocationType();
            if (type >= 1 && type <= 4) {
                changeCamera(new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()),
                        camera.zoom, camera.tilt, camera.bearing));
            }
            mapView.invalidate();
        }
        if (myLocationChangeListener != null) {
            myLocationChangeListener.onMyLocationChange(location);
        }
    }

    // ---- touch ----

    boolean onTouch(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(mapView.getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                Marker hit = markerAt(event.getX(), event.getY());
                if (hit != null && (markerClickListener == null || !markerClickListener.onMarkerClick(hit))) {
                    changeCamera(new CameraPosition(hit.getPosition(), camera.zoom, camera.tilt, camera.bearing));
                }
            }
        }
        return true;
    }

    private Marker markerAt(float x, float y) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.isVisible() && marker.getPosition() != null && markerRect(marker).contains(x, y)) {
                return marker;
            }
        }
        return null;
    }

    private RectF markerRect(Marker marker) {
        PointF p = toScreen(marker.getPosition());
        Bitmap icon = bitmapOf(marker.getIcon());
        float w = icon != null ? icon.getWidth() : dp(16);
        float h = icon != null ? icon.getHeight() : dp(16);
        return new RectF(p.x - w / 2, p.y - h, p.x + w / 2, p.y);
    }

    // ---- projection and drawing ----

    private float dp(float value) {
        return value * mapView.getResources().getDisplayMetrics().density;
    }

    private double worldSize() {
        return 256d * mapView.getResources().getDisplayMetrics().density * Math.pow(2d, camera.zoom);
    }

    private double[] project(LatLng point) {
        double size = worldSize();
        double x = (point.longitude + 180d) / 360d * size;
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, point.latitude))));
        double y = (0.5d - Math.log((1d + sin) / (1d - sin)) / (4d * Math.PI)) * size;
        return new double[]{x, y};
    }

    /**
     * In this stub the projection only shifts the point so the camera target sits at the view's
     * centre; tilt and bearing play no part, so the map never appears rotated or tilted, unlike
     * the AMap SDK.
     */
    private PointF toScreen(LatLng point) {
        double[] p = project(point);
        double[] c = project(camera.target);
        return new PointF((float) (p[0] - c[0] + mapView.getWidth() / 2d), (float) (p[1] - c[1] + mapView.getHeight() / 2d));
    }

    private float metresToPixels(double metres, double latitude) {
        double metresPerPixel = Math.cos(Math.toRadians(latitude)) * 2d * Math.PI * EARTH_RADIUS / worldSize();
        return (float) (metres / metresPerPixel);
    }

    private Bitmap bitmapOf(BitmapDescriptor descriptor) {
        return descriptor == null ? null : descriptor.getBitmap(mapView.getContext());
    }

    void draw(Canvas canvas) {
        // In this stub one solid colour fills the view in place of the AMap SDK's base map, so no
        // streets, land or water appear beneath the app's overlays.
        canvas.drawColor(0xfff2efe9);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (GroundOverlay overlay : groundOverlays) {
            Bitmap image = bitmapOf(overlay.getImage());
            if (image != null && overlay.getBounds() != null) {
                PointF sw = toScreen(overlay.getBounds().southwest);
                PointF ne = toScreen(overlay.getBounds().northeast);
                paint.setAlpha(Math.round((1f - overlay.getTransparency()) * 255));
                canvas.drawBitmap(image, null, new RectF(sw.x, ne.y, ne.x, sw.y), paint);
            }
        }
        paint.setAlpha(255);
        for (Circle circle : circles) {
            PointF c = toScreen(circle.getCenter());
            float r = metresToPixels(circle.getRadius(), circle.getCenter().latitude);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circle.getFillColor());
            canvas.drawCircle(c.x, c.y, r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(circle.getStrokeWidth());
            paint.setColor(circle.getStrokeColor());
            canvas.drawCircle(c.x, c.y, r, paint);
        }
        List<Polyline> lines = new ArrayList<>(polylines);
        Collections.sort(lines, new Comparator<Polyline>() {
            @Override
            public int compare(Polyline a, Polyline b) {
                return Float.compare(a.getZIndex(), b.getZIndex());
            }
        });
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline line : lines) {
            Path path = new Path();
            List<LatLng> points = line.getPoints();
            for (int i = 0; i < points.size(); i++) {
                PointF p = toScreen(points.get(i));
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            paint.setColor(line.getColor());
            paint.setAlpha(Math.round(Math.max(0f, Math.min(1f, line.getTransparency())) * 255));
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, paint);
        }
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : markers) {
            if (!marker.isVisible() || marker.getPosition() == null) {
                continue;
            }
            Bitmap icon = bitmapOf(marker.getIcon());
            RectF rect = markerRect(marker);
            if (icon != null) {
                canvas.drawBitmap(icon, rect.left, rect.top, paint);
            } else {
                paint.setColor(0xffe53935);
                canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 2, paint);
            }
        }
        if (myLocation != null) {
            LatLng here = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
            PointF p = toScreen(here);
            float r = Math.max(dp(6), metresToPixels(myLocation.getAccuracy(), here.latitude));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(myLocationStyle.getRadiusFillColor());
            canvas.drawCircle(p.x, p.y, r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(myLocationStyle.getStrokeWidth());
            paint.setColor(myLocationStyle.getStrokeColor());
            canvas.drawCircle(p.x, p.y, r, paint);
            Bitmap icon = bitmapOf(myLocationStyle.getMyLocationIcon());
            paint.setStyle(Paint.Style.FILL);
            if (icon != null) {
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, paint);
            } else {
                paint.setColor(0xff3c8cf0);
                canvas.drawCircle(p.x, p.y, dp(5), paint);
            }
        }
    }
}
