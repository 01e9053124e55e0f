package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the AMap navigation SDK's AMapNaviView: a plain view with an exit button. It takes
 * the screen's lifecycle calls, keeps its view options and reports the exit button to its
 * AMapNaviViewListener. Guidance itself is reported by AMapNavi.
 */
public class AMapNaviView extends FrameLayout {

    private AMapNaviViewOptions viewOptions = new AMapNaviViewOptions();
    private AMapNaviViewListener listener;

    public AMapNaviView(Context context) {
        super(context);
        addExitButton();
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addExitButton();
    }

    public AMapNaviView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addExitButton();
    }

    private void addExitButton() {
        TextView exit = new TextView(getContext());
        exit.setText("退出导航");
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        exit.setPadding(pad, pad, pad, pad);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !listener.onNaviBackClick()) {
                    listener.onNaviCancel();
                }
            }
        });
        addView(exit, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        listener = null;
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.listener = listener;
    }

    public AMapNaviViewOptions getViewOptions() {
        return viewOptions;
    }

    public void setViewOptions(AMapNaviViewOptions options) {
        this.viewOptions = options;
    }
}
