package com.amap.api.navi;

import android.graphics.Rect;

/**
 * Stand-in for the AMap navigation SDK's AMapNaviViewOptions: display settings of the navigation
 * view (the panel layout and where junction pictures go). The stand-in view shows no panels, so
 * they are only kept.
 */
public class AMapNaviViewOptions {

    private boolean layoutVisible = true;
    private boolean modeCrossDisplay = true;
    private boolean realCrossDisplay = true;
    private Rect crossLocationLandscape;
    private Rect crossLocationPortrait;

    public void setLayoutVisible(boolean visible) {
        this.layoutVisible = visible;
    }

    public void setModeCrossDisplayShow(boolean show) {
        this.modeCrossDisplay = show;
    }

    public void setRealCrossDisplayShow(boolean show) {
        this.realCrossDisplay = show;
    }

    public void setCrossLocation(Rect landscape, Rect portrait) {
        this.crossLocationLandscape = landscape;
        this.crossLocationPortrait = portrait;
    }
}
