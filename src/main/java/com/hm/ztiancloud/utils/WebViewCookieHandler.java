package com.hm.ztiancloud.utils;

import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps the HTTP client's cookies in the WebView's cookie store, so the client and the web pages
 * share one session: cookies a reply sets are stored there, and a request sends those stored for
 * its address.
 */
public class WebViewCookieHandler implements CookieJar {

    private final CookieManager webviewCookieManager = CookieManager.getInstance();

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        String urlString = url.toString();
        for (Cookie cookie : cookies) {
            webviewCookieManager.setCookie(urlString, cookie.toString());
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        String cookies = webviewCookieManager.getCookie(url.toString());
        if (cookies == null || cookies.isEmpty()) {
            return Collections.emptyList();
        }
        List<Cookie> result = new ArrayList<>();
        for (String header : cookies.split(";")) {
            Cookie cookie = Cookie.parse(url, header.trim());
            if (cookie != null) {
                result.add(cookie);
            }
        }
        return result;
    }
}
