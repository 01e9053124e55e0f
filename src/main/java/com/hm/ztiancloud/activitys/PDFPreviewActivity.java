/*
 * Shows the first page of a PDF, named by the KEY_NAME extra and stored in the public Downloads
 * folder, as a bitmap, fetching the file with the system DownloadManager when it is not there yet.
 * initData either renders the file at once or goes through quanxian, which checks storage
 * permissions before downloadfile enqueues the download and registers DownloadObserver. On each
 * change to the downloads content the observer calls queryDownloadStatus, which on completion
 * posts an EventBus event. reFreshUI receives that event on the main thread and calls showImg,
 * which renders on a worker thread and hands the bitmap back through a Handler. filename,
 * mRequestId, mDownloadObserver and the shown bitmap are shared across these steps and cleaned up
 * in onDestroy.
 */
package com.hm.ztiancloud.activitys;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.EventBusCarrier;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.UtilityTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * PDF预览
 */
public class PDFPreviewActivity extends BasicActivity {
    private ImageView img;
    private DownloadManager mDownloadManager;
    /**
     * Non-null only while a download is being watched; stopObservingDownload clears it, and the
     * observer compares itself with it to ignore late callbacks.
     */
    private DownloadObserver mDownloadObserver;
    /**
     * Id returned by enqueue; queryDownloadStatus filters on it to read only this download's row.
     */
    private long mRequestId;
    /**
     * Bitmap currently shown; onDestroy recycles it.
     */
    private Bitmap factory;
    private String filename;

    @Override
    protected void initView() {
        // Registering here lets reFreshUI receive the completion event; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_pdfpreview);

        showBack();
        showTitle("预览");

        img = findViewById(R.id.img);
    }

    @Override
    protected void initData() {
        filename = getIntent().getStringExtra("KEY_NAME");
        File mFile = getLocalFile(filename);
        // A file already in Downloads is shown without checking permissions or downloading.
        if (mFile.exists()) {
            showImg(img, mFile);
        } else {
            quanxian();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        stopObservingDownload();
        // Recycling frees the bitmap's pixel memory; the checks skip a bitmap never set or already
        // recycled.
        if (factory != null && !factory.isRecycled()) {
            factory.recycle();
        }
    }

    private void stopObservingDownload() {
        if (mDownloadObserver != null) {
            getContentResolver().unregisterContentObserver(mDownloadObserver);
            mDownloadObserver = null;
        }
    }

    private File getLocalFile(String mFileName) {
        // Same folder and name that downloadfile sets as the download destination, so a finished
        // download is found here.
        File mFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), mFileName);
        return mFile;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reFreshUI(EventBusCarrier event) {
        if (null == event) {
            return;
        }
        // Other event types are ignored; the completion event carries null as its second argument,
        // so the path is rebuilt from filename.
        if (event.getEventType().equals("Event_showPdf")) {
            File mFile = getLocalFile(filename);
            showImg(img, mFile);
        }
    }

    private void showImg(ImageView img, final File mFile) {
        // The Handler is built on the calling thread, the main thread here, so handleMessage can
        // touch views. If the file does not exist, an empty message is sent so the progress
        // dialog opened below closes and the failure is shown.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissProgressDialog();
                factory = (Bitmap) msg.obj;
                if (factory == null) {
                    showToastShort("文件损坏，无法打开");
                } else {
                    img.setImageBitmap(factory);
                }
            }
        };
        showProgressDialog("等待显示...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mFile.exists()) {
                    Bitmap bitmap = null;
                    // Both branches render the same way on API 21 and up, where PdfRenderer
                    // exists; on older versions bitmap stays null and the handler shows the
                    // damaged-file toast.
                    if (Build.VERSION.SDK_INT > 23) {
                        // Only the first page is displayed, though pdfToBitmap renders every page.
                        ArrayList<Bitmap> bitmapArrayList = pdfToBitmap(mFile, 290);
                        if (null != bitmapArrayList && bitmapArrayList.size() > 0) {
                            bitmap = bitmapArrayList.get(0);
                        }
                    } else if (Build.VERSION.SDK_INT >= 21) {
                        ArrayList<Bitmap> bitmapArrayList = pdfToBitmap(mFile, 290);
                        if (null != bitmapArrayList && bitmapArrayList.size() > 0) {
                            bitmap = bitmapArrayList.get(0);
                        }
                    }
                    Message message = handler.obtainMessage(0, bitmap);
                    handler.sendMessage(message);
                } else {
                    handler.sendMessage(handler.obtainMessage(0, null));
                }
            }
        }).start();
    }


    /**
     * pdf转换为bitmap集合
     *
     * @param pdfFile pdf文件
     * @param scale   基准密度，页面尺寸按 densityDpi / scale 缩放
     */
    private ArrayList<Bitmap> pdfToBitmap(File pdfFile, int scale) {
        // Never returns null: after an exception the list holds the pages rendered before it,
        // possibly none, and the caller then treats the file as damaged.
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        PdfRenderer renderer = null;
        PdfRenderer.Page page = null;
        ParcelFileDescriptor fd = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fd = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
                renderer = new PdfRenderer(fd);
                final int pageCount = renderer.getPageCount();
                for (int i = 0; i < pageCount; i++) {
                    page = renderer.openPage(i);
                    // Page sizes are in points (1/72 inch) and are scaled by densityDpi / scale in
                    // integer arithmetic. Example: densityDpi 480 and an A4 page of 595 by 842
                    // points give 480*595/290 = 984 by 480*842/290 = 1393 pixels, about 5.5 MB as
                    // ARGB_8888.
                    int width = getResources().getDisplayMetrics().densityDpi * page.getWidth() / scale;
                    int height = getResources().getDisplayMetrics().densityDpi * page.getHeight() / scale;
                    Bitmap bPage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    final Canvas canvas = new Canvas(bPage);
                    // PdfRenderer draws over the bitmap's existing pixels, so the white fill gives
                    // pages without a background a white one instead of a transparent one.
                    canvas.drawColor(Color.WHITE);
                    canvas.drawBitmap(bPage, 0, 0, null);
                    // The destination rect covers the whole bitmap, so the page is scaled to fill
                    // it.
                    page.render(bPage, new Rect(0, 0, width, height), null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    bitmaps.add(bPage);
                    // 一定要及时关闭渲染器以释放内存资源
                    page.close();
                    // PdfRenderer allows only one open page, so each page is closed before the
                    // next openPage; nulling it, and the renderer below, keeps the finally block
                    // from closing them again.
                    page = null;
                }
                renderer.close();
                renderer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // page or renderer is still non-null here only after an exception; the descriptor is
            // closed here in every case.
            if (page != null) {
                page.close();
            }
            if (renderer != null) {
                renderer.close();
            }
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmaps;
    }

    private void downloadfile(String mFileName) {
        //判断系统下载管理器是否开启,没有开启先打开设置
        int state = getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
        // Enabled or default states count as available; the three disabled states lead to a dialog
        // that sends the user to the download provider's settings page.
        if (state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
            showProgressDialog("正在加载中...");
            // The Handler is created on the main thread, so onChange and the status query run
            // there; the observer is registered before enqueue so no change to this download is
            // missed.
            mDownloadObserver = new DownloadObserver(new Handler());
            getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, mDownloadObserver);
            //获取下载管理器
            mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            //创建请求
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse("https://files.example/admin/file/storage/erp/" + mFileName));
            //设置保存位置
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, mFileName);
            request.allowScanningByMediaScanner();

            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            // The observer watches all of the app's downloads, so this stored id is what picks out
            // this file's row.
            mRequestId = mDownloadManager.enqueue(request);
        } else {
            // The dialog's message text also serves as the key that tells setDialogClick which
            // settings page to open.
            Dialog dialog = DialogUtil.showSelfDefineViewDialogCenter(PDFPreviewActivity.this, R.layout.reldialog);
            dialog.show();
            setDialogClick(dialog, "检测到您的系统下载管理程序已关闭，请重新打开");
        }
    }

    /**
     * 设置提示对话框的按钮，确定时跳转到对应的系统设置页
     */
    private void setDialogClick(final Dialog dialog, final String tip) {
        Button cancel_action = dialog.findViewById(R.id.cancel_action);
        Button btnOk = dialog.findViewById(R.id.OkBtn);
        TextView content = dialog.findViewById(R.id.content);

        btnOk.setText("去设置");
        content.setText(tip);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //去设置权限
                if ("检测到您的系统下载管理程序已关闭，请重新打开".equals(tip)) {
                    // Only that exact tip opens the download provider's app details page.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + "com.android.providers.downloads"));
                    startActivity(intent);
                } else {
                    // Any other tip leads to this app's settings: the notification page from API
                    // 21, the app details page otherwise.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra("app_package", getPackageName());
                        intent.putExtra("app_uid", getApplicationInfo().uid);
                        startActivity(intent);
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }
            }
        });

        cancel_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private class DownloadObserver extends ContentObserver {
        private DownloadObserver(Handler handler) {
            super(handler);
        }

        //当所监听的Uri发生改变时，就会回调此方法
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            Log.i("downloadUpdate: ", "onChange(boolean selfChange, Uri uri)");
            // After stopObservingDownload the field no longer points to this observer, so a late
            // change neither queries again nor posts a second event.
            if (mDownloadObserver != this) {
                return;
            }
            queryDownloadStatus();
        }
    }

    private void queryDownloadStatus() {
        // Filtering by the stored id leaves at most one row in the cursor.
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(mRequestId);
        Cursor cursor = null;
        try {
            cursor = mDownloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int int_progress_so_far = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                // COLUMN_TOTAL_SIZE_BYTES is -1 until the size is known, so an early change with 0
                // bytes received does not count as complete.
                int int_progess_total = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                int state = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                Log.i("downloadUpdate: ", int_progress_so_far + " " + int_progess_total + " " + state);
                UtilityTool.Logcat("正在下载：" + int_progress_so_far + "/" + int_progess_total);
                // Completion is judged by bytes received equalling the total size, not by the
                // status column. The first matching change dismisses the dialog, posts the reload
                // event and stops observing; a failed download also dismisses the dialog.
                if (int_progress_so_far == int_progess_total) {
                    dismissProgressDialog();
                    stopObservingDownload();
                    EventBus.getDefault().post(new EventBusCarrier("Event_showPdf", null));
                } else if (state == DownloadManager.STATUS_FAILED) {
                    dismissProgressDialog();
                    stopObservingDownload();
                    showToastShort("文件下载失败");
                }
            }
        } finally {
            // The cursor is closed even if a column lookup throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void quanxian() {
        //android 6.0以上才有动态权限
        if (Build.VERSION.SDK_INT >= 23) {
            // Both are requested together, and this order makes grantResults[0] the write result
            // and grantResults[1] the read result in onRequestPermissionsResult.
            String[] permission = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
            //是否有对应的权限
            if (checkSelfPermission(permission[0]) != PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(permission[1]) != PackageManager.PERMISSION_GRANTED) {
                // The system prompt appears only when both permissions are missing; if only write
                // is missing the tip dialog opens instead, and once write is granted the file is
                // fetched or shown even without read.
                requestPermissions(permission, 17);
            } else {
                if (checkSelfPermission(permission[0]) == PackageManager.PERMISSION_DENIED) {
                    onNotShowRequestPermission(17);
                } else {
                    File mFile = getLocalFile(filename);
                    if (!mFile.exists()) {
                        downloadfile(filename);
                    } else {
                        showImg(img, mFile);
                    }
                }
            }
        } else {
            // Below API 23 storage permissions are granted at install, so the file is fetched or
            // shown straight away.
            File mFile = getLocalFile(filename);
            if (!mFile.exists()) {
                downloadfile(filename);
            } else {
                showImg(img, mFile);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 17 is the request code passed to requestPermissions in quanxian.
        if (requestCode == 17) {
            // If the user cancels the request the result arrays are empty, so this check falls to
            // its else branch and the write tip dialog opens.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UtilityTool.Logcat("写Result权限被允许" + grantResults[0]);
                File mFile = getLocalFile(filename);
                if (!mFile.exists()) {
                    downloadfile(filename);
                } else {
                    showImg(img, mFile);
                }
            } else {
                UtilityTool.Logcat("写Result权限被拒绝");
                onNotShowRequestPermission(17);
            }

            if (grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                UtilityTool.Logcat("读Result权限被允许" + grantResults[1]);
            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(18);
            }
        }
    }

    @Override
    protected void onNotShowRequestPermission(int permissioncode) {
        // Codes 17 and 18 open the same dialog layout; setTipDialog then fills in its text.
        if (permissioncode == 17) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, permissioncode);
        } else if (permissioncode == 18) {
            Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog, permissioncode);
        }
    }

    private void setTipDialog(final Dialog dialog, int code) {
        TextView des = dialog.findViewById(R.id.Tipdes);

        // Both codes get the same instruction to enable storage read and write in the system
        // settings.
        if (code == 17) {
            des.setText("请前往——设置>>更多应用>>已下载>>移动中天>>权限管理，开启App的读写手机存储权限");
        } else if (code == 18) {
            des.setText("请前往——设置>>更多应用>>已下载>>移动中天>>权限管理，开启App的读写手机存储权限");
        }
    }

}
