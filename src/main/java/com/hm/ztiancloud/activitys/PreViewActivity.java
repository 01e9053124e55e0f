/*
 * Previews a remote file whose URL arrives in the KEY_URL extra. It first settles on a file name,
 * taken from KEY_NAME or, when that is missing, from a network request's Content-Disposition
 * header or URL tail. It then checks storage permissions and drives the rest through the download
 * button's click, which goes to onClickDownload. That handler either opens the cached copy in
 * PDFView or starts an OkHttp download into the app's external Downloads directory. When the
 * download finishes it clicks the button again, so the second pass finds the file and displays it.
 * The cached file is deleted in onDestroy.
 */
package com.hm.ztiancloud.activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.hm.ztiancloud.R;
import com.hm.ztiancloud.utils.DialogUtil;
import com.hm.ztiancloud.utils.OkHttpClientManager;
import com.hm.ztiancloud.utils.UtilityTool;
import com.shockwave.pdfium.PdfDocument;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class PreViewActivity extends BasicActivity
        implements TbsReaderView.ReaderCallback, OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {

    /**
     * Remote address from KEY_URL, used by the browser button, the name lookup and the download.
     */
    private String mFileUrl = "";
    /**
     * Name that getLocalFile builds the cache path from; it must be set before any getLocalFile
     * call, or String.valueOf turns null into the name "null".
     */
    private  String mFileName;
    private Button mDownloadBtn;
    private PDFView pdfView;
    /**
     * Last page reported by onPageChanged, fed back as defaultPage so a reload opens on that page.
     */
    private int pageNumber; // 默认从第0页开始
    /**
     * Display name whose extension decides whether the PDF viewer is used, and which prefixes the
     * page title.
     */
    private String chatFileName;
    @Override
    protected void initView() {
        // 设置RootView
        setContentView(R.layout.activity_pre);
        showBack();
        showTitle("预览");
        // Hands the raw URL to whatever app handles ACTION_VIEW; any failure, such as no matching
        // app, is logged and toasted instead of crashing.
        showRightBtn("系统浏览器预览", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(mFileUrl));
                    startActivity(intent);
                } catch (Exception e) {
                    UtilityTool.Logcat( e.getMessage() );
                    showToastShort(e.getMessage());
                }
            }
        });
        mDownloadBtn = (Button) findViewById(R.id.btn_download);
        // Disabled so taps do nothing; the flow below still triggers it with performClick, and its
        // text doubles as progress and error output.
        mDownloadBtn.setEnabled(false);
        pdfView = findViewById(R.id.pdfView);
        mFileUrl =getIntent().getStringExtra("KEY_URL");
        chatFileName=getIntent().getStringExtra("KEY_NAME");
        UtilityTool.Logcat("预览地址："+mFileUrl);
        // Returning here skips the name lookup, the permission check and the download.
        if (UtilityTool.isNull(mFileUrl)) {
            showToastShort("无法获取文件地址");
            return;
        }

        if(UtilityTool.isNull( chatFileName )){
            // Created on the UI thread, so handleMessage runs there even though getFileType posts
            // from OkHttp's thread. It sets both name fields before quanxian so the cache path and
            // the PDF check agree.
            final Handler  fileNameHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    mFileName = msg.obj.toString();
                    chatFileName=mFileName;
                    quanxian();
                }
            };
            //未传入文件名时从网络获取文件名称
            getFileType(mFileUrl,fileNameHandler);
        }else{
            mFileName=chatFileName;
            quanxian();
        }

    }

    /**
     * Continues the flow either immediately, on older API levels or when the permission check
     * passes, or after the user answers a request made under code 17, which
     * onRequestPermissionsResult handles.
     */
    private void  quanxian(){
        //版本在6.0之上
        if(Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M){
            String[] permissions = new String[]{ Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE };
            if (checkSelfPermission( permissions[0]) != PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission( permissions[1]) != PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission( permissions[2]) != PackageManager.PERMISSION_GRANTED){
                requestPermissions( permissions, 17 );
            }else{
                mDownloadBtn.performClick();
            }
        }else{
            mDownloadBtn.performClick();
        }
    }

    /**
     * In the normal path this runs twice: first the file is missing and a download starts, then
     * the download callback clicks again and the now existing file is shown.
     */
    public  void   onClickDownload(View  view)
    {
        if (isLocalExist()) {
            UtilityTool.Logcat ("文件存在，正在打开预览" );
            mDownloadBtn.setVisibility(View.GONE);
            displayFile();
        } else {
            UtilityTool.Logcat ("文件正在下载" );
            startDownload();
        }
    }

    private void displayFile() {
        // The comparison is case-sensitive, so "a.pdf" renders but "a.PDF" yields "PDF" and falls
        // through to the toast.
        if( parseFormat(chatFileName).equals("pdf"))
            pdfView.fromFile(getLocalFile())
                    .defaultPage(pageNumber)
                    .onPageChange(this)
                    .enableAnnotationRendering(true)
                    .onLoad(this)
                    .scrollHandle(new DefaultScrollHandle(this))
                    .spacing(10) // in dp
                    .onPageError(this)
                    .load();
        else
            showToastLong(  chatFileName+"请前往下载管理里查看" );
    }

    /**
     * Returns the text after the last dot; with no dot lastIndexOf gives -1, so "readme" returns
     * "readme" whole.
     */
    private String parseFormat(String fileName) {
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    private String parseName(String url) {
        String fileName = null;
        try {
            fileName = url.substring(url.lastIndexOf("/") + 1);
        } finally {
            if (TextUtils.isEmpty(fileName))
                fileName = String.valueOf(System.currentTimeMillis());
        }
        return fileName;
    }

    private boolean isLocalExist() {
        File file = getLocalFile();
        return file.exists();
    }

    /**
     * Recomputed from mFileName on every call, so the existence check, the download target and the
     * delete in onDestroy all use the same path only while mFileName is unchanged.
     */
    private File getLocalFile() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(dir, localFileName(mFileName));
        UtilityTool.Logcat(file.getPath());
        return file;
    }

    /**
     * Keeps only the last path segment, so "a/b.pdf" becomes "b.pdf". The special names are
     * rewritten: "" becomes "_", "." becomes "__" and ".." becomes "___".
     */
    private String localFileName(String fileName) {
        String name = new File(String.valueOf(fileName)).getName();
        if (name.isEmpty() || name.equals(".") || name.equals("..")) {
            name = name.replace(".", "_") + "_";
        }
        return name;
    }

    private void startDownload() {
        downloadFile(mFileUrl);
    }


    private void downloadFile(final String url) {
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        Request request = new Request.Builder().url(url).build();
        // OkHttp runs these callbacks on a background thread, so every view change is posted with
        // runOnUiThread.
        okHttpClientManager.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e ) {
                // 下载失败
                runOnUiThread(()-> mDownloadBtn.setText(String.format("下载网络文件报错：%s",e.getMessage())));
            }

            @Override
            public void onResponse(Call call, final Response response) {
                InputStream is = null;
                FileOutputStream fos = null;
                byte[] buf = new byte[102400];
                int len;
                UtilityTool.Logcat("获取消息头："+ response.headers().get( "Content-Disposition" ));
                String contentType = response.body().contentType().toString();
                long contentLength = response.body().contentLength();
                String formatFormat = String.format("文件类型为%s，文件大小为%d", contentType, contentLength);
                // The target path is fixed before streaming, and FileOutputStream replaces any
                // existing file at that path.
                String fileFormat = getLocalFile().getPath();
                try {
                    is = response.body().byteStream();
                    fos = new FileOutputStream(fileFormat);
                    int total = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        total += len;
                        // The float factor prevents integer division, e.g. 51200 of 102400 bytes
                        // gives 0.5 * 100 = "50%".
                        int process = (int) (1.0f * total / contentLength * 100);
                        String percent = String.format("%d%%", process);
                        runOnUiThread(()->mDownloadBtn.setText(percent));
                    }
                    // Closing before the second click ensures the file is complete on disk when
                    // onClickDownload checks for it and displays it.
                    fos.flush();
                    fos.close();
                    // 下载完成
                    runOnUiThread(()-> mDownloadBtn.performClick());
                } catch (Exception e) {
                    e.printStackTrace();
                    showToastShort("文件下载失败，请重新打开"+e.getMessage());
                } finally {
                    // Quiet cleanup for both streams; after a successful run fos is already
                    // closed, and closing it again has no effect.
                    if (fos != null)
                        try {
                            fos.close();
                        } catch (Exception e) {
                        }
                    if (is != null)
                        try {
                            is.close();
                        } catch (Exception e) {
                        }
                }
            }
        });
    }

    @Override
    public void onCallBackAction(Integer actionType, Object args, Object result) {
        UtilityTool.Logcat("integer="+actionType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UtilityTool.Logcat("执行删除文件"+getLocalFile().getName());
        // 销毁之前删除下载的本地缓存
        getLocalFile().delete();
    }

    @Override
    public void loadComplete(int nbPages) {
        // Logs the document metadata, then walks the outline; any exception from the walk is shown
        // as a toast rather than propagated.
        PdfDocument.Meta meta = pdfView.getDocumentMeta();
        Log.e(TAG, "title = " + meta.getTitle());
        Log.e(TAG, "author = " + meta.getAuthor());
        Log.e(TAG, "subject = " + meta.getSubject());
        Log.e(TAG, "keywords = " + meta.getKeywords());
        Log.e(TAG, "creator = " + meta.getCreator());
        Log.e(TAG, "producer = " + meta.getProducer());
        Log.e(TAG, "creationDate = " + meta.getCreationDate());
        Log.e(TAG, "modDate = " + meta.getModDate());

        try {
            printBookmarksTree(pdfView.getTableOfContents(), "-");
        }catch (Exception  e){
            showToastShort( e.getMessage().toString() );
        }


    }

    /**
     * Depth-first walk that adds one "-" per level, e.g. a child of a top-level entry logs "--
     * Intro, p 3".
     */
    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
        for (PdfDocument.Bookmark b : tree) {

            Log.e(TAG, String.format("%s %s, p %d", sep, b.getTitle(), b.getPageIdx()));

            if (b.hasChildren()) {
                printBookmarksTree(b.getChildren(), sep + "-");
            }
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
        showTitle(String.format("%s %s / %s", chatFileName, page + 1, pageCount));
    }

    @Override
    public void onPageError(int page, Throwable t) {
        UtilityTool.Logcat("Cannot load page " + page);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The results are read by index in the order the three permissions were requested. A
        // denial at index 0, 1 or 2 opens a tip dialog with code 17, 18 or 19. Only a grant at
        // index 2 continues to the download click.
        if (requestCode == 17) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                UtilityTool.Logcat("Result权限被允许" + grantResults[0]);
            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(requestCode);
            }
            if (grantResults.length > 0
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                UtilityTool.Logcat("Result权限被允许" + grantResults[1]);
            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(requestCode+1);
            }
            if (grantResults.length > 0
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {

                UtilityTool.Logcat("Result权限被允许" + grantResults[2]);
                mDownloadBtn.performClick();
            } else {
                UtilityTool.Logcat("Result权限被拒绝");
                onNotShowRequestPermission(requestCode+2);
            }
        }
    }

    @Override
    protected void onNotShowRequestPermission(int requestCode) {
        super.onNotShowRequestPermission(requestCode);
        if (requestCode == 17) {  //读取设备信息权限
            Dialog dialog= DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog,requestCode);
        } else if (requestCode == 18) { //读写手机存储权限
            Dialog dialog= DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog,requestCode);
        }
        else if (requestCode == 19) { //读写手机存储权限
            Dialog dialog= DialogUtil.showSelfDefineViewDialog(this, R.layout.dialogtip);
            dialog.show();
            setTipDialog(dialog,requestCode);
        }
    }

    private void setTipDialog( final Dialog dialog , int  request){
        // Codes 18 and 19 share the same storage message; 17 gets a phone-information message.
        // Each message embeds the app name.
        TextView tipdesText = (TextView) dialog.findViewById(R.id.Tipdes);
        if(request==17)
            tipdesText.setText("读取手机信息权限被拒绝，请前往——设置>>更多应用>>已下载>>"+getResources().getString(R.string.app_name)+">>权限管理，允许读取权限");
        else if(request==18)
            tipdesText.setText("请前往——设置>>更多应用>>已下载>>"+getResources().getString(R.string.app_name)+">>权限管理，开启App的读写手机存储权限");
        else if(request==19)
            tipdesText.setText("请前往——设置>>更多应用>>已下载>>"+getResources().getString(R.string.app_name)+">>权限管理，开启App的读写手机存储权限");
    }

    /**
     * 获取网络文件名称，通过handler回传
     */
    private void  getFileType(final String url, final Handler handler){

        // Sends a full GET only to learn the file name. A name is posted to the handler only when
        // UtilityTool.isNotNull accepts it; otherwise quanxian and the download never start.
        OkHttpClientManager okHttpClientManager = OkHttpClientManager.getInstance();
        Request request = new Request.Builder().url(url).build();
        okHttpClientManager.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e ) {
                // 下载失败
                runOnUiThread(()-> mDownloadBtn.setText(String.format("下载网络文件报错：%s",e.getMessage())));
            }

            @Override
            public void onResponse(Call call, final Response response) {
                UtilityTool.Logcat("获取消息头："+ response.headers().get( "Content-Disposition" ));
                String fileName = getHeaderFileName(response);
                String contentType = response.body().contentType().toString();
                long contentLength = response.body().contentLength();
                String formatFormat = String.format("文件类型为%s，文件大小为%d", contentType, contentLength);
                // The body is never read, so closing here releases the connection before the
                // handler is notified.
                response.close();
                if (TextUtils.isEmpty(fileName)) {
                    int startIndex = url.lastIndexOf("/");
                    fileName = url.substring(startIndex + 1);
                }
                UtilityTool.Logcat( fileName);

                if(UtilityTool.isNotNull( fileName )){
                    Message message= handler.obtainMessage();
                    message.obj=fileName;
                    handler.sendMessage( message );
                }

            }
        });
    }
    /**
     * Splits the header on "; " and takes the second part, stripping "filename=" and quotes, e.g.
     * attachment; filename="a.pdf" gives a.pdf. A header with fewer than two parts returns "",
     * which triggers the URL fallback in getFileType.
     */
    private static String getHeaderFileName(Response response) {
        String dispositionHeader =response.header("Content-Disposition");
        if (!TextUtils.isEmpty(dispositionHeader)) {
            dispositionHeader.replace("attachment;filename=", "");
            dispositionHeader.replace("filename*=utf-8", "");
            String [] strings = dispositionHeader.split("; ");
            if (strings.length > 1) {
                dispositionHeader = strings[1].replace("filename=", "");
                dispositionHeader = dispositionHeader.replace("\"", "");
                return dispositionHeader;
            }
        }
        return "";
    }

}
