/*
 * A QR scanning screen that returns the first decoded text to the activity that started it. The
 * ZXing view is set up in initView, and initData checks the camera permission. The camera and
 * detection are started directly, or, for API 23 and up, only after permission is granted (request
 * 17 in onRequestPermissionsResult). onStart and onStop start and stop the camera each time the
 * screen becomes visible or hidden. When the user denies request 17, onNotShowRequestPermission
 * shows a dialog telling them how to allow the camera in settings. A tap on the light button
 * switches the flashlight.
 */
package com.hm.ztiancloud.activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.UtilityTool;

public class TestScanActivity extends BasicActivity implements
        QRCodeView.Delegate {
    private static final String TAG = TestScanActivity.class.getSimpleName();
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    /**
     * Assigned in initView; every lifecycle and permission callback below dereferences it.
     */
    private QRCodeView mQRCodeView;
    private boolean hasClosed = true;//闪光灯是否关闭
    protected boolean isopent = false;
    private CameraManager manager;
    private ImageView lightBtnlay;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_test_scan);
        showBack();
        showTitle("扫描二维码");
        lightBtnlay = (ImageView) findViewById(R.id.lightBtn);
        mQRCodeView = (ZXingView) findViewById(R.id.zxingview);
        manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        mQRCodeView.setDelegate(this);
        // Tapping the preview runs detection again and shows the frame, which brings scanning back
        // after it has been stopped.
        mQRCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mQRCodeView.startSpotAndShowRect();
            }
        });

        lightBtnlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's selected state is the flashlight flag: the first tap selects it and
                // opens the light, the next deselects it and closes it.
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    mQRCodeView.openFlashlight();
                } else {
                    mQRCodeView.closeFlashlight();
                }

            }
        });

    }

    @Override
    protected void initData() {
        quanxian();
    }

    private void quanxian() {
        // Below API 23 the permission is granted at install time, so the camera starts at once.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] mPermissionList = new String[]{
                    Manifest.permission.CAMERA};
            if (checkSelfPermission(mPermissionList[0]) != PackageManager.PERMISSION_GRANTED) {
                // Request code 17 is the one onRequestPermissionsResult answers by starting the
                // camera on grant.
                requestPermissions(mPermissionList, 17);
            } else {
                mQRCodeView.startCamera();
                mQRCodeView.startSpotAndShowRect();
            }
        } else {
            mQRCodeView.startCamera();
            mQRCodeView.startSpotAndShowRect();
        }
    }

    public void onClick(View v) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, paired with stopCamera in onStop, so the camera
        // is held only while the screen is visible.
        mQRCodeView.startCamera();
        mQRCodeView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        // The camera is released before the base class handles the stop.
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Lets the scanner view free its resources before the activity is destroyed.
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    /**
     * 震动一下
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A 200 ms pulse confirms a successful scan.
        vibrator.vibrate(200);
    }

    /**
     * Detection is stopped before finishing so no second result is delivered while closing. The text
     * goes back under "ScanResult".
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);
        vibrate();
        mQRCodeView.stopSpot();
        Intent intent = new Intent();
        intent.putExtra("ScanResult", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Only logged; the screen stays open with no preview.
        Log.e(TAG, "打开相机出错");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs for any returning activity, whatever the request code or result, and shows the scan
        // frame again.
        mQRCodeView.showScanRect();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 16, 18 and 19 only log the outcome, and only 17 starts the camera on grant; a
        // denial on any of the four goes to onNotShowRequestPermission.
        if (requestCode == 16) {
            // An empty grantResults array counts as a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(requestCode);
            }
        } else if (requestCode == 17) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
                mQRCodeView.startCamera();
                mQRCodeView.startSpotAndShowRect();
            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(requestCode);
            }
        } else if (requestCode == 18) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(requestCode);
            }
        } else if (requestCode == 19) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(requestCode);
            }
        }
    }

    @Override
    protected void onNotShowRequestPermission(int requestCode) {
        // The base handling runs first, then a tip dialog for the camera request only; other codes
        // get nothing more here.
        super.onNotShowRequestPermission(requestCode);
        if (requestCode == 17) {
            // The dialog is shown before its text is set, so the message lands in a dialog that is
            // already visible.
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, requestCode);
        }
    }

    private void setTipDialog(final Dialog dialog, int request) {
        // Tipdes must exist in the dialogtip layout, or the cast result is null and setText
        // throws.
        final TextView Tipdes = (TextView) dialog.findViewById(R.id.Tipdes);
        if (request == 17) {
            Tipdes.setText("您的App的相机权限被拒绝，无法启动相机,请前往——设置>>更多应用>>已下载>>移动中天>>权限管理，允许相机权限");
        }
    }
}
