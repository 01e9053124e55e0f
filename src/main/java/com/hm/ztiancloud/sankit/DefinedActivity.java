/*
 * Hosts a Scan Kit RemoteView for reading codes. initView builds the view with a bounding box
 * centred on the screen and all scan types, and hands it the state saved in onCreate; initData
 * then wires the torch button to it. Each lifecycle callback forwards to the RemoteView after the
 * activity's own, which the view needs to start and stop the camera.
 */
package com.hm.ztiancloud.sankit;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.activitys.BasicActivity;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;

/**
 * 扫一扫: the Scan Kit camera view in a screen of our own (customised view mode). The first code
 * read is returned to the caller as the HmsScan extra "scanResult" with RESULT_OK; leaving without
 * a code returns RESULT_CANCELED. Callers check the camera permission before starting it.
 */
public class DefinedActivity extends BasicActivity {

    /**
     * Side of the square scanning area, in dp, centred on the screen.
     */
    private static final int SCAN_FRAME_SIZE = 240;

    private RemoteView remoteView;
    private ImageView flushBtn;
    private Bundle savedState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Kept for the scan view, which needs it in initView.
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_defined);
        showBack();
        showTitle("扫一扫");
        FrameLayout frameLayout = findViewById(R.id.rim);
        flushBtn = findViewById(R.id.lightBtn);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        // Example: at density 3.0 the 240 dp side is 720 px; on a 1080×2340 screen the box is left
        // 180, right 900, top 810, bottom 1530.
        int scanFrameSize = (int) (SCAN_FRAME_SIZE * density);
        Rect rect = new Rect();
        // Half sizes use integer division, so an odd side such as 721 px gives a box of 720 px.
        rect.left = dm.widthPixels / 2 - scanFrameSize / 2;
        rect.right = dm.widthPixels / 2 + scanFrameSize / 2;
        rect.top = dm.heightPixels / 2 - scanFrameSize / 2;
        rect.bottom = dm.heightPixels / 2 + scanFrameSize / 2;

        remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect)
                .setFormat(HmsScan.ALL_SCAN_TYPE).build();
        remoteView.onCreate(savedState);
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                // Callbacks with no first entry or an empty original value are ignored and
                // scanning goes on; only the first result is returned.
                if (result != null && result.length > 0 && result[0] != null
                        && !TextUtils.isEmpty(result[0].originalValue)) {
                    Intent intent = new Intent();
                    // HmsScan is Parcelable, which lets the whole result object go into the Intent
                    // rather than just its text.
                    intent.putExtra("scanResult", result[0]);
                    setResult(RESULT_OK, intent);
                    // Finishing straight after setResult ends the screen on the first good read,
                    // so the caller gets exactly one result.
                    finish();
                }
            }
        });
        frameLayout.addView(remoteView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void initData() {
        flushBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remoteView.switchLight();
                // The selected state is read back from the view after switching, so the button
                // follows the real light status rather than a local toggle.
                flushBtn.setSelected(remoteView.getLightStatus());
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        remoteView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        remoteView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        remoteView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        remoteView.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        remoteView.onDestroy();
    }
}
