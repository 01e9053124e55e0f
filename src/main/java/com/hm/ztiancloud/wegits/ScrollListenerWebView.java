/*
 * A WebView that compares its own height with the loaded page's height, both in dp, and tells a
 * ScrollWebListener whether the content fits and, while scrolling, whether the bottom is reached.
 * addWebHeightSupport enables JavaScript, exposes this view to the page as "app" and installs a
 * chrome client; 200 ms after loading reaches 100 it runs script that reads the body height and
 * calls contentHeight. onMeasure keeps viewHeight current and onScrollChanged adds the scroll
 * offset to it. loadHtmlPart wraps an HTML fragment in a fixed styled page.
 */
package com.hm.ztiancloud.wegits;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class ScrollListenerWebView extends WebView {
    /**
     * Measured height in dp, refreshed on every measure pass.
     */
    public int viewHeight = 0;
    /**
     * Height reported by the page script; stays 0 until the first report arrives.
     */
    public int contentHeight = 0;
    private ScrollWebListener mListener;

    public ScrollListenerWebView(Context context) {
        super(getFixedContext(context));
    }

    public ScrollListenerWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public ScrollListenerWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
    }

    public ScrollListenerWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(getFixedContext(context), attrs, defStyleAttr, defStyleRes);
    }

    /**
     * On API 21 and 22 the view gets a context built from a fresh Configuration instead of the one
     * passed in; other levels use the given context unchanged.
     */
    private static Context getFixedContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }

    /**
     * The bridge is picked up on the next page load, so call this before loading; it replaces any
     * WebChromeClient set earlier.
     */
    public void addWebHeightSupport(Activity activity, ScrollWebListener listener) {
        this.mListener = listener;
        addWebHeightSupport(activity, this, "app");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: 1200 px at density 2.0 gives viewHeight 600.
        viewHeight = px2dip(getContext(), getMeasuredHeight());
        Log.e("onMeasure", "   viewHeight= " + viewHeight);
    }

    /**
     * Called by the page's script on the JavaScript bridge thread; the listener is told on the
     * main thread, as its callbacks change views.
     */
    @JavascriptInterface
    public void contentHeight(final int contentHeight) {
        // Stored before posting so onScrollChanged sees it; a report of 0 or less notifies
        // nothing.
        this.contentHeight = contentHeight;
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    if (contentHeight > 0) {
                        Log.e("", "contentHeight=" + contentHeight);
                        // Example with viewHeight 600: 580 gives noScroll, 600 or 900 gives
                        // needScroll.
                        if (contentHeight < viewHeight) {
                            mListener.noScroll();
                        } else {
                            mListener.needScroll();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener == null) {
            return;
        }
        // Visible bottom in dp. Example: 600 + 300 scrolled = 900 against content 905; 900 >= 895,
        // so scrollBottom fires within the 10 dp tolerance. While contentHeight is still 0, every
        // scroll reports scrollBottom.
        float webHeight = viewHeight + px2dip(getContext(), getScrollY());
        if (webHeight >= (contentHeight - 10)) {
            mListener.scrollBottom();
        } else {
            mListener.scrolling();
        }
    }

    private void addWebHeightSupport(Activity activity, Object jsInterface, String jsInterfaceName) {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The name must match window.app used by the injected script.
        addJavascriptInterface(jsInterface, jsInterfaceName);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Runs on each progress update; only 100 triggers a measurement.
                addWebHeightSupport(newProgress);
            }
        });
    }

    private void addWebHeightSupport(int newProgress) {
        if (newProgress == 100) {
            // Delays 200 ms and delivers on the main thread, where WebView calls must be made;
            // errors are ignored.
            Observable.timer(200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .safeSubscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Long aLong) {
                            // Reads document.body.offsetHeight and passes it back through the
                            // "app" interface to contentHeight.
                            ScrollListenerWebView.this.loadUrl("javascript:(function(){var result = document.body.offsetHeight; window.app.contentHeight(result);})()");
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    public void loadHtmlPart(String html) {
        // No base URL, so relative links in the fragment cannot resolve.
        loadDataWithBaseURL(null, getHtmlPrefixStr() + html + getHtmlSuffixStr(), "text/html", "utf-8", null);
    }

    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to nearest: 301 px at density 2.0 is 150.5 + 0.5,
        // giving 151.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Opens html, body and a div; it only forms a complete page together with getHtmlSuffixStr.
     * Images are stretched to full width and all margins are reset.
     */
    public String getHtmlPrefixStr() {      //处理html字符串前缀
        return "<!DOCTYPE html>" +
                "<html>" +
                "<head>" +
                "<meta name='viewport' content='width=device-width,initial-scale=1, minimum-scale=1, maximum-scale=1, user-scalable=no'>" +
                "<style>" +
                "*" +
                "{" +
                "margin:0 !important;" +
                "}" +
                "img" +
                "{" +
                "width:100% !important; height:auto !important; margin-top:10px !important;" +
                "margin-bottom:10px !important; border-radius:4px;" +
                "}" +
                "div" +
                "{" +
                "font-size:14px !important; color: #3A3D4B !important; font-family: PingFangSC;" +
                "}" +
                "body" +
                "{" +
                "padding: 20px 16px 20px 20px;" +
                "}" +
                "</style>" +
                "</head>" +
                "<body>" +
                "<div>";
    }

    public String getHtmlSuffixStr() {      //处理html字符后缀
        return "</div>" +
                "</body>" +
                "</html>";
    }

    /**
     * noScroll and needScroll come from contentHeight on the main thread; scrolling and
     * scrollBottom come from onScrollChanged.
     */
    public interface ScrollWebListener {
        void noScroll();

        void needScroll();

        void scrolling();

        void scrollBottom();
    }

}
