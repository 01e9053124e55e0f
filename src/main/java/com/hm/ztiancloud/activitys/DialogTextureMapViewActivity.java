/*
 * Displays a transport's report locations on a map screen shown as a dialog. The
 * ReportLocationBean in the intent supplies an optional start port, a list of report points and an
 * optional end port; each becomes a labelled marker, plus a range circle when it has a range, and
 * the camera centres on the first of them. The map view needs the saved state in initView, so
 * onCreate keeps it before calling super; the lifecycle overrides then relay to the map view. The
 * device's position is drawn with its own rotating icon.
 */
package com.hm.ztiancloud.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.ReportLocationBean;
import com.hm.ztiancloud.utils.UtilityTool;

/**
 * Map shown as a dialog from BoatDetailActivity when the boat is outside every report range: the
 * start port, the report points and the end port of the transport (KEY_OBJECT) with their ranges,
 * and the boat's own position, so the owner can see where to report.
 */
public class DialogTextureMapViewActivity extends BasicActivity {

    /**
     * Null until initView, so every lifecycle relay checks it.
     */
    private TextureMapView mapView;
    private AMap amap;
    private ReportLocationBean reportBean;
    /**
     * Bundle from onCreate, kept only so initView can pass it to the map view.
     */
    private Bundle savedState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Kept for the map view, which needs it in initView.
        savedState = savedInstanceState;
        // Assigned before super so savedState is already set when initView reads it.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_dialog_texture_map);
        TextView title = findViewById(R.id.pop_title);
        title.setText("报港点");
        ImageView close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The privacy consent calls come before the map view is taken from the layout and created.
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);
        mapView = findViewById(R.id.map);
        // The map view gets onCreate before getMap is used.
        mapView.onCreate(savedState);
        amap = mapView.getMap();
        amap.getUiSettings().setZoomControlsEnabled(false);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location_marker));
        // Shows the boat's position without moving the camera away from the report points.
        amap.setMyLocationStyle(myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER));
        amap.setMyLocationEnabled(true);
    }

    @Override
    protected void initData() {
        reportBean = (ReportLocationBean) getIntent().getSerializableExtra("KEY_OBJECT");
        // With no data the map stays empty and only a toast appears.
        if (reportBean == null || reportBean.getData() == null) {
            showToastShort("数据有误");
            return;
        }
        ReportLocationBean.ReportLocationDataBean.ReportLocationItem first = null;
        if (reportBean.getData().getStartPort() != null) {
            // The camera target is the start port if there is one, otherwise the first report
            // point; the end port is never chosen, so a transport with only an end port leaves the
            // camera where it was.
            first = reportBean.getData().getStartPort();
            addPoint(reportBean.getData().getStartPort());
        }
        if (reportBean.getData().getReport() != null) {
            for (ReportLocationBean.ReportLocationDataBean.ReportLocationItem item : reportBean.getData().getReport()) {
                if (first == null) {
                    first = item;
                }
                addPoint(item);
            }
        }
        if (reportBean.getData().getEndPort() != null) {
            addPoint(reportBean.getData().getEndPort());
        }
        if (first != null) {
            // Moves without animation and keeps the current zoom.
            amap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(first.getLat(), first.getLng())));
        }
    }

    /**
     * A named marker (the popview label, as on the boat map) and, when a range is given, its circle.
     */
    private void addPoint(ReportLocationBean.ReportLocationDataBean.ReportLocationItem item) {
        LatLng latLng = new LatLng(item.getLat(), item.getLng());
        // The marker icon is a popview layout with the name filled in, turned into a bitmap.
        View view = LayoutInflater.from(this).inflate(R.layout.popview, null, false);
        ((TextView) view.findViewById(R.id.pop_title)).setText(item.getName());
        amap.addMarker(new MarkerOptions().position(latLng).title(item.getName())
                .icon(BitmapDescriptorFactory.fromView(view)));
        // Range arrives as text and must hold an integer radius in metres, for example "500" draws
        // a 500 m circle; a blank range draws only the marker.
        if (UtilityTool.isNotNull(item.getRan())) {
            amap.addCircle(new CircleOptions().center(latLng)
                    .radius(Integer.valueOf(item.getRan()))
                    .fillColor(Color.argb(55, 0, 158, 255))
                    .strokeColor(Color.argb(100, 0, 118, 244))
                    .strokeWidth(2));
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Slides down on close, to match the dialog-style entry.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            // The map keeps its own state in the same bundle that onCreate later passes back.
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }
}
