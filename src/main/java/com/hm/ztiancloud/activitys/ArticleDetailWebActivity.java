/*
 * Shows one article fetched by the id in the launching intent: initData finds the views, builds
 * the web view with init, then requests the article, and the main-thread callback passes the
 * parsed bean to refreshUI. refreshUI fills the header views, loads the article body into the web
 * view, and wires the like and complaint views to articleOpt. articleOpt posts an operation type
 * and, on success, greys out the matching view. The publisher id kept in paId is shared with the
 * title bar's right icon, which opens the publisher info screen.
 */
package com.hm.ztiancloud.activitys;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hm.ztiancloud.R;
import com.hm.ztiancloud.domains.ArticleDetailParserBean;
import com.hm.ztiancloud.domains.BaseParserBean;
import com.hm.ztiancloud.utils.LoadLocalImageUtil;
import com.hm.ztiancloud.utils.ServerUtil;
import com.hm.ztiancloud.utils.UtilityTool;
import com.hm.ztiancloud.webpage.X5WebView;
import com.hm.ztiancloud.wegits.HtmlTextView;
import com.hm.ztiancloud.wegits.RatioImageView;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.utils.TbsLog;

import java.util.LinkedHashMap;

public class ArticleDetailWebActivity extends BasicActivity {

    /**
     * Built in code by init and added to mViewParent rather than inflated, so it stays null if
     * initData exits before init runs.
     */
    private X5WebView mWebView;
    private ViewGroup mViewParent;


    private TextView read,zan,tousu;
    private HtmlTextView time;
    private RatioImageView img;
    /**
     * Publisher id from the last article response; it stays 0 until refreshUI sets it, so a tap on
     * the right icon before then sends 0.
     */
    private int paId;

    private HtmlTextView banner,Title;
    @Override
    protected void initView() {
        setContentView(R.layout.oneservermsgwebdetail);
        showBack();
        showTitle("");
        showRightImg(R.mipmap.public_person, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads paId when tapped, not when the listener is made, so it picks up the value
                // set later by refreshUI.
                startActivity(new Intent(ArticleDetailWebActivity.this,OneServerInfoActivity.class).putExtra("KEY_ID",paId));

            }
        });
    }

    @Override
    protected void initData() {

        read = findViewById(R.id.read);
        zan = findViewById(R.id.zan);
        tousu = findViewById(R.id.tousu);
        img = findViewById(R.id.img);

        banner = (HtmlTextView) findViewById(R.id.banner);
        Title = (HtmlTextView) findViewById(R.id.Title);
        mViewParent = (ViewGroup) findViewById(R.id.webView1);
        time =  (HtmlTextView)findViewById(R.id.time);
        // -1 is the sentinel for a missing extra; the activity closes before any view or request
        // is set up.
        int articleId = getIntent().getIntExtra("KEY_ID",-1);
        if (articleId==-1){
            showToastShort("数据传输异常");
            finish();
            return;
        }
        // Must run before the request, because refreshUI loads the body into mWebView and would
        // fail on a null web view.
        init();

        getArticleDetail(articleId);
    }

    /**
     * 获取文章详情
     * */
    private void getArticleDetail(int articleId ){
        showProgressDialog("请稍候...");
        LinkedHashMap<String,Object> map = new LinkedHashMap<>();
        map.put("articleId",articleId);
        // Assumes a logged-in user; the id comes from the saved login bean.
        map.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        try {
            // If reading the device id throws, a fixed string is sent instead, so the map always
            // carries a token key.
            map.put("token",UtilityTool.getDeviceId());
        }catch (Exception e){
            map.put("token","android_monitor");
        }
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(ArticleDetailParserBean.class);

        ServerUtil.getArticleDetail(bean, new DataCallbackListener() {
            @Override
            public void processData(int iRequestCode, final Object paramObject) {

                // The bean is only cast and used inside Success, which runs through RunMainThread
                // so the views are touched on the UI thread.
                RunMainThread(iRequestCode, new SuccessListener() {
                    @Override
                    public void Success() {
                            final ArticleDetailParserBean data = (ArticleDetailParserBean) paramObject;
                        // Only code "0000" counts as success; any other code shows the server's
                        // text as a toast.
                        if("0000".equals(data.getCode())) {
                            refreshUI(data);
                        }else {
                            showToastShort(data.getText());
                        }
                    }
                    @Override
                    public void fail() {

                    }
                });
            }
        });


    }
    /**
     * Rewrites each relative image path in the body into an absolute one on the file server,
     * switching the page suffix from .html to .shtml, putting a line break before it and capping
     * its width at the screen. Absolute addresses are needed because the body is loaded with a
     * null base URL. For example, an img with src="/file/downloadFile.html?id=7" becomes a br
     * followed by a width-capped img whose src ends in downloadFile.shtml?id=7.
     */
    public String replcaeImg(String val){
        return val.replace("<img src=\"/file/downloadFile.html?id=","<br><img style=\"max-width:100%;\" src=\"https://files.example/file/downloadFile.shtml?id=");
    }
    private void refreshUI(final ArticleDetailParserBean data){
        if(data.getData()!=null){
            paId = data.getData().getPaId();
            read.setText("阅读" + "  " +data.getData().getReadTimes());
            // A zero like count shows only the leading spaces, so the icon appears alone; 5 shows
            // as two spaces then "5".
            zan.setText("  "+ (data.getData().getLikeTimes()==0?"":data.getData().getLikeTimes() ));
            ImageLoader.getInstance().displayImage(UtilityTool.getImageUrl(data.getData().getImg()),
                    img, LoadLocalImageUtil.getInstance().getOptionsnormal());
            // The cover image is drawn twice: once in img through the image loader and once as
            // HTML in banner.
            String code = "<img style=\"width:100%;height=56%;\"  src=\""+ UtilityTool.getImageUrl(data.getData().getImg())+ "\">";
            // Gives publisher name, a middle dot, then the publish time as month/day, e.g. "Name
            // ∙  03/07".
            String times = data.getData().getPaName() + "  \u2219  " + UtilityTool.getDefineDayDateString(data.getData().getPublishTime(),"MM/dd");
            // Wraps the raw content in a viewport meta tag and a 16px grey div so it fits the
            // device width.
            String htmlInfo  = "  <meta name=\"viewport\" content=\"width=device-width, maximum-scale=1, minimum-scale=1, user-scale=1\"><div style=\"font-size:16px; color:#666666;\">"+data.getData().getContent()+"</div>";
            banner.setHtmlFromString( code,false);
            Title.setText( data.getData().getTitle());
            time.setText(times);
            UtilityTool.Logcat(replcaeImg(htmlInfo));
            mWebView.loadDataWithBaseURL(null,replcaeImg(htmlInfo).trim(), "text/html", "utf-8", null);

            // An article the user has already liked gets the filled icon and a disabled view, so
            // the like request can't be sent again.
            if (data.getData().isLiked()){
                zan.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zan,0,0,0);
                zan.setEnabled(false);
                zan.setTextColor(getResources().getColor(R.color.text_gray));
            }else {
                zan.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.unzan,0,0,0);
                zan.setEnabled(true);
                zan.setTextColor(getResources().getColor(R.color.commoncolor));
            }
            zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the article id from the response, not the one in the intent.
                    articleOpt(data.getData().getId(),2);
                }
            });


            // The label and enabled state come from the same flag, so a complained article can't
            // be reported twice.
            tousu.setText(data.getData().isComplainted()?"已投诉":"投诉");
            if (data.getData().isComplainted()){
                tousu.setTextColor(getResources().getColor(R.color.text_gray));
                tousu.setEnabled(false);
            }else {
                tousu.setTextColor(getResources().getColor(R.color.commoncolor));
                tousu.setEnabled(true);
            }
            tousu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    articleOpt(data.getData().getId(),3);
                }
            });
        }
    }
    /**
     * 点赞or投诉
     * */
    private void articleOpt(int articleId,final int optType){
        showProgressDialog("请稍候...");
        LinkedHashMap<String,Object> map = new LinkedHashMap<>();
        map.put("articleId",articleId);
        map.put("userId", UtilityTool.getLoginParserBean().getData().getId());
        map.put("optType",optType);//点赞 2;投诉 3
        try {
            map.put("token",UtilityTool.getDeviceId());
        }catch (Exception e){
            map.put("token","android_monitor");
        }

        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(map);
        bean.setParseClass(BaseParserBean.class);

        ServerUtil.articleOpt(bean, new DataCallbackListener() {
            @Override
            public void processData(int iRequestCode, final Object paramObject) {

                RunMainThread(iRequestCode, new SuccessListener() {
                    @Override
                    public void Success() {
                        final BaseParserBean data = (BaseParserBean) paramObject;
                        if("0000".equals(data.getCode())) {
                            // Any optType other than 3 is handled as a like; on success only the
                            // like icon and enabled state change, and the count text stays as it
                            // was.
                            if (optType==3){
                                tousu.setTextColor(getResources().getColor(R.color.text_gray));
                                tousu.setEnabled(false);
                                tousu.setText("已投诉");
                            }else {
                                zan.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zan,0,0,0);
                                zan.setEnabled(false);
                            }

                        }else {
                            showToastShort(data.getText());
                        }
                    }
                    @Override
                    public void fail() {

                    }
                });
            }
        });


    }
    /**
     * Sets up the web view with zoom, wide viewport, JavaScript and DOM storage. Its app cache,
     * database and geolocation stores go in app-private directories.
     */
    private void init() {
        mWebView = new X5WebView(this, null);

        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        WebSettings webSetting = mWebView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(this.getDir("appcache", MODE_PRIVATE).getPath());
        webSetting.setDatabasePath(this.getDir("databases", MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", MODE_PRIVATE)
                .getPath());
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

        long time = System.currentTimeMillis();

        TbsLog.d("time-cost", "cost time: " + (System.currentTimeMillis() - time));
        // The cookie sync manager has to be created before getInstance is called on it.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the early finish in initData, where init never ran; the web view
        // is removed from its parent before it is destroyed.
        if (mWebView != null) {
            mViewParent.removeView(mWebView);
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
