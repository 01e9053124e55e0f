/*
 * Hosts a JsWebView that loads the URL handed in under "KEY_URL" and reports the page's verdict
 * back to whoever started this screen. Loading starts at once when permissions are already held,
 * otherwise only after onRequestPermissionsResult reports success. When the page calls into native
 * code, its status goes back as "KEY_STATUS" with RESULT_OK and the screen closes. Key presses and
 * activity results are forwarded to the web view so it can handle navigation and capture.
 */
package com.hm.ztiancloud.webpage;

import android.content.Intent;
import android.view.KeyEvent;

import com.baidu.ai.face.jsbridge.Js2NativeListener;
import com.baidu.ai.face.jsbridge.JsWebView;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.activitys.BasicActivity;

public class FaceAuthPdActivity extends BasicActivity {

    private String mUrl = "https://brain.baidu.com/face/print/paddle?token=YOUR_TOKEN&successUrl=http://203.0.113.10:31829/success&failedUrl=http://203.0.113.10:31829/fail&useNative=1";

    private JsWebView jsWebview;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_face_auth_pd);
        jsWebview = findViewById(R.id.js_webview);

        // Replaces the field's initial value; if the intent carries no KEY_URL extra, mUrl becomes
        // null.
        mUrl = getIntent().getStringExtra("KEY_URL");
        showBack();
        showTitle("正在进行验证");

        // Without granted permissions nothing loads here, and the page waits for
        // onRequestPermissionsResult to load it.
        if (jsWebview.checkPermissions()) {
            jsWebview.loadUrl(mUrl);
        }
        jsWebview.setJs2NativeListener(new Js2NativeListener() {

            @Override
            public void js2Native(String status, String message){
                Intent intent = new Intent();
                // Only the status is returned; the message argument is not passed on.
                intent.putExtra("KEY_STATUS", status);
                setResult(RESULT_OK, intent);

                back();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        // Loads only when the web view reports the request as granted, so a denial leaves the page
        // blank.
        if (jsWebview.onPermissionsResult(requestCode, permissions, grantResults)) {
            jsWebview.loadUrl(mUrl);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The web view's answer decides whether the key counts as handled; the superclass handler
        // is never consulted.
        return jsWebview.onKeyDown(this, keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the web view receive the result of any capture it started.
        jsWebview.onCaptureResult(requestCode, resultCode, data);
    }
}
