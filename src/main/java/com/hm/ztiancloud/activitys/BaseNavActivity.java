/*
 * Runs one turn-by-turn driving guidance session for a subclass that supplies the navigation view
 * and engine. Lifecycle callbacks are relayed to the view, the engine's ready callback plans a
 * route to the destination in the launching intent, and a successful plan starts GPS guidance at
 * once. Cancelling from the view or destroying the screen stops guidance, and destroying also
 * detaches this listener. While either protected field is null, the steps that use it are skipped.
 * Most of the listener methods are empty stubs that the two interfaces require.
 */
package com.hm.ztiancloud.activitys;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.enums.PathPlanningStrategy;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.LocationsParserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for the driving-navigation screen. The subclass creates mAMapNaviView and mAMapNavi and
 * registers itself as their listener; this class forwards the view's lifecycle, plans the route to
 * the destination passed as KEY_OBJECT once navigation is ready, and starts guiding when the route
 * is calculated.
 */
public abstract class BaseNavActivity extends Activity implements AMapNaviListener, AMapNaviViewListener {

    /**
     * Null until the subclass assigns it; the resume, pause and destroy relays below check for
     * that before forwarding.
     */
    protected AMapNaviView mAMapNaviView;
    /**
     * Engine used to plan, start and stop guidance; this class never destroys it and only removes
     * its own listener from it.
     */
    protected AMapNavi mAMapNavi;

    /**
     * 显示标题右边文字按钮
     */
    protected void showRightBtn(String text, View.OnClickListener onClickListener) {
        // Needs a layout that contains a rightBtn TextView, otherwise findViewById gives null and
        // the next line throws.
        TextView mTv = (TextView) findViewById(R.id.rightBtn);
        mTv.setText(text);
        mTv.setVisibility(View.VISIBLE);
        mTv.setOnClickListener(onClickListener);
    }

    @Override
    protected void onResume() {
        // The activity resumes first and the map view second, so the view's drawing follows the
        // screen's state.
        super.onResume();
        if (mAMapNaviView != null) {
            mAMapNaviView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAMapNaviView != null) {
            mAMapNaviView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The view has its own destroy step, which is relayed here after the activity's teardown.
        super.onDestroy();
        if (mAMapNaviView != null) {
            mAMapNaviView.onDestroy();
        }
        // The navigation instance is shared by the map pages, so it is only stopped and released
        // from this screen, not destroyed.
        if (mAMapNavi != null) {
            // Guidance is stopped and this activity unregistered, so the engine no longer calls
            // back into a screen that is gone.
            mAMapNavi.stopNavi();
            mAMapNavi.removeAMapNaviListener(this);
        }
    }

    /**
     * Plans a driving route from the current position to the destination (KEY_OBJECT).
     */
    @Override
    public void onInitNaviSuccess() {
        // Destination put in by the caller under KEY_OBJECT; if it is missing or the engine is not
        // set, no route is planned and the screen stays idle.
        LocationsParserBean.LocationsDataParserBean.AddressBean end =
                (LocationsParserBean.LocationsDataParserBean.AddressBean) getIntent().getSerializableExtra("KEY_OBJECT");
        if (end == null || mAMapNavi == null) {
            return;
        }
        List<NaviLatLng> endList = new ArrayList<NaviLatLng>();
        // One end point only; no start list is passed, so planning begins from the engine's
        // current position.
        endList.add(new NaviLatLng(end.getLat(), end.getLng()));
        // An empty waypoint list means a direct drive with the default strategy; success comes
        // back in onCalculateRouteSuccess, and the failure callbacks below do nothing.
        mAMapNavi.calculateDriveRoute(endList, new ArrayList<NaviLatLng>(), PathPlanningStrategy.DRIVING_DEFAULT);
    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        // Guidance on real GPS starts as soon as any route is ready; the driver is not offered a
        // choice of routes.
        mAMapNavi.startNavi(NaviType.GPS);
    }

    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    public void onGpsSignalWeak(boolean weak) {
    }

    /**
     * The navigation view's own exit button ends guidance and closes the screen.
     */
    @Override
    public void onNaviCancel() {
        if (mAMapNavi != null) {
            mAMapNavi.stopNavi();
        }
        // finish leads on to onDestroy, which stops the engine again and removes the listener.
        finish();
    }

    @Override
    public boolean onNaviBackClick() {
        // Returning false does not consume the back click.
        return false;
    }

    // The remaining navigation callbacks (lanes, junction views, cameras, traffic, voice, ...) are
    // not used by the app's navigation screen.

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onGetNavigationText(int type, String text) {
    }

    @Override
    public void onGetNavigationText(String text) {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onArrivedWayPoint(int wayID) {
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] infos) {
    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo start, AMapNaviCameraInfo end, int status) {
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] infos) {
    }

    @Override
    public void showCross(AMapNaviCross cross) {
    }

    @Override
    public void hideCross() {
    }

    @Override
    public void showModeCross(AMapModelCross cross) {
    }

    @Override
    public void hideModeCross() {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo laneInfo) {
    }

    @Override
    public void hideLaneInfo() {
    }

    @Override
    public void notifyParallelRoad(int parallelRoadType) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat stat) {
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) {
    }

    @Override
    public void onPlayRing(int type) {
    }

    /**
     * The result-object variants are left empty; only the int[] success callback above starts
     * guidance.
     */
    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult result) {
    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData data) {
    }
}
