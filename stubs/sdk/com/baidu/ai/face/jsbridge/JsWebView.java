package com.baidu.ai.face.jsbridge;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Stand-in for the Baidu face-verification bridge's JsWebView: a system WebView with scripts on
 * and a JavaScript object {@value #BRIDGE_NAME} whose {@code js2Native(status, message)} the page
 * calls to report back; the report reaches the Js2NativeListener on the main thread. It asks for
 * the camera permission the page needs (checkPermissions / onPermissionsResult), serves the
 * page's file inputs with the system chooser (answer through onCaptureResult) and steps back in
 * the page history on the back key.
 */
public class JsWebView extends WebView {

    public static final String BRIDGE_NAME = "jsBridge";
    static final int REQUEST_PERMISSIONS = 9901;
    static final int REQUEST_CAPTURE = 9902;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Js2NativeListener listener;
    private ValueCallback<Uri[]> pendingFiles;

    public JsWebView(Context context) {
        super(context);
        setUp();
    }

    public JsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    private void setUp() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                if (!(getContext() instanceof Activity)) {
                    return false;
                }
                if (pendingFiles != null) {
                    pendingFiles.onReceiveValue(null);
                }
                pendingFiles = filePathCallback;
                try {
                    ((Activity) getContext()).startActivityForResult(params.createIntent(), REQUEST_CAPTURE);
                } catch (ActivityNotFoundException e) {
                    pendingFiles = null;
                    return false;
                }
                return true;
            }
        });
    }

    public void setJs2NativeListener(Js2NativeListener listener) {
        this.listener = listener;
    }

    /** True when the camera may be used; otherwise asks for it and returns false. */
    public boolean checkPermissions() {
        if (getContext().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSIONS);
        }
        return false;
    }

    /** True when this is the answer to checkPermissions' request and everything was granted. */
    public boolean onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSIONS || grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Hands the chooser's answer to the page's file input. */
    public void onCaptureResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAPTURE && pendingFiles != null) {
            pendingFiles.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            pendingFiles = null;
        }
    }

    /** Back steps back in the page history, or leaves the screen at the first page; other keys are not handled. */
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (canGoBack()) {
            goBack();
        } else {
            activity.finish();
        }
        return true;
    }

    /** The object the page calls, under the name {@value #BRIDGE_NAME}. */
    public final class Bridge {
        @JavascriptInterface
        public void js2Native(final String status, final String message) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.js2Native(status, message);
                    }
                }
            });
        }
    }
}
