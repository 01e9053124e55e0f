package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;

/**
 * Stand-in for the Huawei HMS ScanKit's RemoteView, the camera view that reads codes. There is no
 * camera or decoder here: what the camera has in front of it is a setting, the system property
 * {@value #PROP_SCAN_VALUE} (the code's text). While the view is resumed it looks every
 * {@value #FRAME_INTERVAL_MS} ms, like a camera taking frames, and reports a code it finds to its
 * OnResultCallback on the main thread, then stops until resumed again. The torch is only remembered.
 */
public class RemoteView extends FrameLayout {

    public static final String PROP_SCAN_VALUE = "hms.scan.value";
    static final long FRAME_INTERVAL_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnResultCallback callback;
    private boolean lightOn;
    private boolean scanning;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!scanning) {
                return;
            }
            String value = System.getProperty(PROP_SCAN_VALUE);
            if (value != null && !value.isEmpty() && callback != null) {
                scanning = false;
                callback.onResult(new HmsScan[]{new HmsScan(value)});
            } else {
                handler.postDelayed(this, FRAME_INTERVAL_MS);
            }
        }
    };

    RemoteView(Activity activity) {
        super(activity);
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
        scanning = true;
        handler.removeCallbacks(frame);
        handler.post(frame);
    }

    public void onPause() {
        scanning = false;
        handler.removeCallbacks(frame);
    }

    public void onStop() {
        onPause();
    }

    public void onDestroy() {
        onPause();
        callback = null;
    }

    public void switchLight() {
        lightOn = !lightOn;
    }

    public boolean getLightStatus() {
        return lightOn;
    }

    /** Builds a RemoteView for an activity; the scanning box and formats are kept as given. */
    public static class Builder {

        private Activity context;
        private Rect boundingBox;
        private int format = HmsScan.ALL_SCAN_TYPE;

        public Builder setContext(Activity context) {
            this.context = context;
            return this;
        }

        public Builder setBoundingBox(Rect boundingBox) {
            this.boundingBox = boundingBox;
            return this;
        }

        public Builder setFormat(int format) {
            this.format = format;
            return this;
        }

        public RemoteView build() {
            if (context == null) {
                throw new IllegalStateException("RemoteView.Builder needs an activity (setContext)");
            }
            return new RemoteView(context);
        }
    }
}
