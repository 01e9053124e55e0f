/*
 * Shows a factory-site map using the AMap SDK. UtilityTool supplies the map bean; once location
 * and storage permissions are granted, setUpMap styles the location dot and showMapImage renders a
 * PDF from the public Downloads folder into a bitmap. The PDF is named after the bean's first data
 * entry, and rendering runs on a worker thread. A Handler then places the bitmap as a ground
 * overlay between that entry's lb and rt corners, and the camera is limited to those corners.
 * Lifecycle callbacks are forwarded to the MapView, and a dialog links to the location settings
 * whenever GPS is off.
 */
package com.hm.ztiancloud.activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.UpdateMapParserBean;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.GpsUtil;
import com.hm.ztiancloud.utils.UtilityTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AFactoryActivity extends BasicActivity implements AMap.OnMyLocationChangeListener, AMap.OnMapTouchListener {
    private MapView mapview;
    private AMap amap;
    private MyLocationStyle myLocationStyle;
    /**
     * Alpha 180 of 255 gives a mostly opaque blue border for the accuracy circle, while FILL_COLOR
     * uses alpha 100 for a fainter fill.
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(100, 0, 0, 180);
    private Polygon polygon;
    UpdateMapParserBean mapParserBean;
    private ImageView dw;
    private SensorManager mSM;
    private Sensor mSensor;
    /**
     * Passed to startActivityForResult when opening the location settings, and matched again in
     * onActivityResult.
     */
    private int GPS_REQUEST_CODE = 10;
    String sdcardPath = System.getenv("EXTERNAL_STORAGE");
    String dir = sdcardPath + "/movezt/";

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groundoverlay_activity);
        // The map SDK's privacy display and consent flags are set before the MapView is looked up
        // and created.
        MapsInitializer.updatePrivacyShow(this,true,true);
        MapsInitializer.updatePrivacyAgree(this,true);
        mapview = (MapView) findViewById(R.id.map);
        dw = (ImageView) findViewById(R.id.dw);
        mapview.onCreate(savedInstanceState);// 此方法必须重写
        showBack();
        showTitle("厂区地图");
        mapParserBean = UtilityTool.getMapParserBean();
        init();
        // With no map bean, no permission request is made and neither setUpMap nor the overlay
        // runs, so the map keeps its default look.
        if (mapParserBean!=null){
            quanxian();
        }
        dw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amap.setMyLocationEnabled(true);
                // Switches the location dot to the map-rotating mode only once until a map touch
                // resets is3d in onTouch.
                if (amap != null && myLocationStyle != null && !is3d) {
                    is3d = true;
                    amap.setMyLocationStyle(myLocationStyle
                            .myLocationType(MyLocationStyle.LOCATION_TYPE_MAP_ROTATE));
                }
            }
        });
    }

    /**
     * Only the first data entry is used, and lb and rt are "latitude,longitude" strings:
     * "30.5,114.3" splits into ["30.5","114.3"], which gives LatLng(30.5, 114.3).
     */
    private void showMapImage() {
        if (mapParserBean.getData() != null && mapParserBean.getData().size() > 0) {
            String lb = mapParserBean.getData().get(0).getLb();
            String rt = mapParserBean.getData().get(0).getRt();
            String[] l = lb.split(",");
            String[] r = rt.split(",");
            addOverlayToMap(new LatLng(Double.parseDouble(l[0]), Double.parseDouble(l[1])),
                    new LatLng(Double.parseDouble(r[0]), Double.parseDouble(r[1])), getLocalFile(mapParserBean.getData().get(0).getName() +
                            ".pdf"));
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // The style object is kept in a field so the dw click and onTouch can switch its location
        // type later.
        myLocationStyle = new MyLocationStyle();
        // 自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.location_marker));
        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(STROKE_COLOR);
        //设置圆形的边框粗细
        myLocationStyle.strokeWidth(2.0f);
        // 自定义精度范围的圆形填充颜色
        myLocationStyle.radiusFillColor(FILL_COLOR);
        // This mode rotates the dot without recentering the map, and onTouch restores it after a
        // map touch.
        amap.setMyLocationStyle(myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER));
        amap.getUiSettings().setMyLocationButtonEnabled(false);
        amap.setMyLocationEnabled(true);
        amap.getUiSettings().setCompassEnabled(true);
        amap.getUiSettings().setZoomControlsEnabled(false);
    }


    /**
     * 初始化amap
     */
    private void init() {
        // The listeners are registered only once, on the first call, when the map is fetched from
        // the MapView.
        if (amap == null) {
            amap = mapview.getMap();
            amap.setOnMapTouchListener(this);
            amap.setOnMyLocationChangeListener(this);
        }
    }

    private File getLocalFile(String mFileName) {
        // For an entry named "A", this gives the file "A.pdf" in the public Downloads directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), mFileName);
    }

    private void addOverlayToMap(final LatLng lb, final LatLng rt, final File mFile) {
        // The camera jumps to the south-west corner at zoom 12 before the overlay exists.
        amap.moveCamera(CameraUpdateFactory.newLatLngZoom(lb, 12f));
        final LatLngBounds bounds = new LatLngBounds.Builder()
                .include(lb) // 南西
                .include(rt) // 北东
                .build();
        // The handler belongs to the thread that calls this method, so handleMessage adds the
        // overlay there and always closes the progress dialog, even when the bitmap is null.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                AFactoryActivity.this.dismissProgressDialog();
                Bitmap mBitmap = (Bitmap) msg.obj;
                if (mBitmap != null) {
                    amap.addGroundOverlay(new GroundOverlayOptions()
                            .anchor(0.5f, 0.5f)
                            .transparency(0.0f)
                            .image(BitmapDescriptorFactory.fromBitmap(mBitmap))
                            .positionFromBounds(bounds));
                } else {
                    showToastShort("读取图片失败");
                }
            }
        };
        showProgressDialog("正在加载中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If the PDF is missing, an empty message is posted so the handler closes the
                // dialog and reports the failure.
                if (mFile.exists()) {
                    Bitmap mBitmap;
                    // Above API 23 pages render with density 90, from API 21 to 23 with 130, and
                    // below 21 a bundled drawable is used instead of the PDF; an empty page list
                    // becomes null.
                    if (Build.VERSION.SDK_INT > 23) {
                        ArrayList<Bitmap> pages = AFactoryActivity.this.pdfToBitmap(mFile, 90);
                        mBitmap = pages.isEmpty() ? null : pages.get(0);
                    } else {
                        if (Build.VERSION.SDK_INT >= 21) {
                            ArrayList<Bitmap> pages = AFactoryActivity.this.pdfToBitmap(mFile, 130);
                            mBitmap = pages.isEmpty() ? null : pages.get(0);
                        } else {
                            mBitmap = BitmapFactory.decodeResource(getResources(), R
                                    .drawable.map5);
                        }
                    }
                    Message mMessage = handler.obtainMessage(0, mBitmap);
                    handler.sendMessage(mMessage);
                } else {
                    handler.sendMessage(handler.obtainMessage(0, null));
                }
            }
        }).start();
        // This runs right away, while rendering continues in the background, and keeps panning
        // inside the overlay rectangle.
        LatLngBounds mapStatusLimits = new LatLngBounds(lb, rt);
        amap.setMapStatusLimits(mapStatusLimits);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapview.onResume();
        // The check runs on every resume, including the return from the settings screen, so the
        // GPS prompt reappears while GPS stays off.
        if (!GpsUtil.isOPen(AFactoryActivity.this)) {
            onNotShowRequestPermission(-1);
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapview.onPause();

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapview.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapview.onDestroy();
    }


    private boolean is3d = false;

    /**
     * Setup and the overlay run at once only if all three permissions are already granted;
     * otherwise the request with code 0 is handled in onRequestPermissionsResult.
     */
    private void quanxian() {        //Android6.0的动态权限访问
        if (Build.VERSION.SDK_INT >= 23) {
            String[] mPermissionList = new String[]{Manifest.permission
                    .ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
                    .permission.READ_EXTERNAL_STORAGE};
            if (checkSelfPermission(mPermissionList[0]) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(mPermissionList[1]) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(mPermissionList[2]) == PackageManager.PERMISSION_GRANTED) {
                setUpMap();
                showMapImage();
            } else {
                requestPermissions(mPermissionList, 0);
            }
        } else {
            setUpMap();
            showMapImage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results follow mPermissionList order: index 0 (location) runs setUpMap, index 1 (write
        // storage) runs showMapImage, and index 2 (read storage) is only logged; a denial opens
        // tip 17 for location or tip 18 for storage.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //用户同意权限，执行我们的操作
                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
                setUpMap();
            } else {// 用户拒绝之后,弹出提示窗口
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(17);
            }
            if (grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                //用户同意权限，执行我们的操作
                UtilityTool.Logcat("Result权限被允许" + grantResults[1]);
                showMapImage();
            } else {// 用户拒绝之后,弹出提示窗口
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(18);
            }
            if (grantResults.length > 0 && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                //用户同意权限，执行我们的操作
                UtilityTool.Logcat("Result权限被允许" + grantResults[2]);
            } else {// 用户拒绝之后,弹出提示窗口
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(18);
            }
        }
    }

    private Dialog gpsDialog;

    /**
     * Code -1 shows the GPS dialog with a link to settings, unless it is already showing. Every
     * other code opens the tip dialog, whose text is set only for 17, 18 and 19.
     */
    @Override
    protected void onNotShowRequestPermission(int requestCode) {
        //-1 表示GPS未开启，其余为权限被拒绝时的提示
        if (requestCode == -1) {
            // Prevents stacking GPS dialogs when onResume and onActivityResult both find GPS off.
            if (gpsDialog != null && gpsDialog.isShowing()) {
                return;
            }
            gpsDialog = DialogUtil.showSelfDefineViewDialogCenter(this, R.layout.reldialog);
            gpsDialog.show();
            setDialogClick(gpsDialog, "为了给您更精确的定位，请开启Gps");
        } else {
            Dialog mResDialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            mResDialog.show();
            setTipDialog(mResDialog, requestCode);
        }
    }

    /**
     * The OK button is relabelled to open settings; both buttons dismiss the dialog first.
     */
    private void setDialogClick(final Dialog dialog, String str) {
        Button cancelAction = (Button) dialog.findViewById(R.id.cancel_action);
        Button Okbtn = (Button) dialog.findViewById(R.id.OkBtn);
        TextView Content = (TextView) dialog.findViewById(R.id.content);
        Okbtn.setText("去设置");
        Content.setText(str);
        Okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // The outcome arrives in onActivityResult under GPS_REQUEST_CODE.
                startActivityForResult(intent, GPS_REQUEST_CODE);
            }
        });
        cancelAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Codes other than 17, 18 and 19 leave the text from the dialogtip layout unchanged.
     */
    private void setTipDialog(final Dialog dialog, int requestCode) {
        TextView Tipdes = (TextView) dialog.findViewById(R.id.Tipdes);
        if (requestCode == 17) {
            Tipdes.setText("您的App的定位权限被拒绝，无法获取位置信息,请前往——设置>>更多应用>>已下载>>移动中天>>权限管理，允许定位权限");
        } else if (requestCode == 18) {
            Tipdes.setText("请前往——设置>>更多应用>>已下载>>移动中天>>权限管理，开启App的读写手机存储权限");
        } else if (requestCode == 19) {
            Tipdes.setText("请前往——设置>>更多应用>>已下载>>移动中天>>权限管理，开启App的读写手机存储权限");
        }

    }

    /**
     * Creates the target directory if needed, then copies the named asset into it under the same
     * name. Returns false if the directory cannot be created or any IOException occurs.
     */
    private boolean copyAssetsSingleFile(String tofileabsolutedir, String assetsfilename) {
        File checkFilename = new File(tofileabsolutedir);
        //check that it exists
        if (!checkFilename.exists()) {
            if (!checkFilename.mkdirs()) {
                Log.e("--Method--", "copyAssetsSingleFile: cannot create directory.");
                return false;
            }
        }

        try {
            // look for the file in the assets directory
            InputStream localInputStream = this.getAssets().open(assetsfilename);
            // now that the dir exists, we can write the file out there
            File localFile = new File(checkFilename, assetsfilename);
            // setup our byte stream that we're writing to as the file
            FileOutputStream mo = new FileOutputStream(localFile);

            // Copies in 1024-byte chunks until read returns -1.
            byte barray[] = new byte[1024];
            int number;

            // read the source file in binary, write to the destination file
            while (-1 != (number = localInputStream.read(barray))) {
                mo.write(barray, 0, number);
            }

            localInputStream.close();
            mo.flush();
            mo.close();


        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    //pdf转Bitmap
    private ArrayList<Bitmap> pdfToBitmap(File pdfFile, int density) {

        // Stays empty below API 21 or when any exception is caught, and callers treat an empty
        // list as a missing bitmap.
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                PdfRenderer renderer = null;
                ParcelFileDescriptor fd = ParcelFileDescriptor.open(pdfFile,
                        ParcelFileDescriptor.MODE_READ_ONLY);
                try {
                renderer = new PdfRenderer(fd);
                Bitmap bitmap = null;
                final int pageCount = renderer.getPageCount();
                for (int i = 0; i < pageCount; i++) {
                    PdfRenderer.Page page = renderer.openPage(i);
                    try {

                    // The scale is the integer part of densityDpi / density, but at least 1: at
                    // 480 dpi with density 90 it is 5, so a 600-point page becomes 3000 pixels
                    // wide; at 160 dpi it is 1.
                    int width = Math.max(1, getResources().getDisplayMetrics().densityDpi / density) * page
                            .getWidth();
                    int height = Math.max(1, getResources().getDisplayMetrics().densityDpi / density) * page
                            .getHeight();
                    // ARGB_8888 uses 4 bytes per pixel, so memory grows with the square of the
                    // scale factor.
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                    Canvas canvas = new Canvas(bitmap);
                    // The page is rendered onto a white background so transparent areas of the PDF
                    // do not show through on the map.
                    canvas.drawColor(Color.WHITE);
                    canvas.drawBitmap(bitmap, 0, 0, null);

                    page.render(bitmap, new Rect(0, 0, width, height), null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

                    bitmaps.add(bitmap);
                    } finally {
                    // close the page
                    page.close();
                    }
                }
                } finally {
                // close the renderer
                if (renderer != null) {
                    // Closing the renderer also closes the descriptor it was given, so fd is
                    // closed directly only when the renderer was never created.
                    renderer.close();
                } else {
                    fd.close();
                }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmaps;
    }


    @Override
    public void onMyLocationChange(Location location) {
        // Each fix that carries an extras bundle recenters the camera on the new position;
        // errorCode, errorInfo and locationType are only logged.
        if (location != null) {
            Log.e("amap", "onMyLocationChange 定位成功， lat: " + location.getLatitude() + " lon: "
                    + location.getLongitude());
            Bundle bundle = location.getExtras();
            if (bundle != null) {
                int errorCode = bundle.getInt("errorCode");
                String errorInfo = bundle.getString("errorInfo");
                // 定位类型，可能为GPS WIFI等
                int locationType = bundle.getInt("locationType");
                amap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(),location.getLongitude())));

                Log.e("amap", "定位信息， code: " + errorCode + " errorInfo: " + errorInfo
                        + " locationType: " + locationType );
            } else {
                Log.e("amap", "定位信息， bundle is null ");

            }

        } else {
            Log.e("amap", "定位失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GPS_REQUEST_CODE) {
            // The GPS dialog is shown again only when settings returns RESULT_OK and GPS is still
            // off.
            if (resultCode == RESULT_OK) {
                if (!GpsUtil.isOPen(AFactoryActivity.this)) {
                    onNotShowRequestPermission(-1);
                }
            }
        }
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Any map touch leaves the rotating mode set by the dw button and restores the
        // non-centering mode from setUpMap.
        if (is3d){
            is3d=false;
            amap.setMyLocationStyle(myLocationStyle
                    .myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER));
        }

    }
}
