/*
 * Bridges OkHttp's cookie handling to the Android WebView CookieManager. HTTP requests and web
 * views thus share one process-wide cookie store keyed by URL.
 */
package com.iqiyi.passportsdk.request;

import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class PCookieHandler implements CookieJar {
    private CookieManager cookieManager = CookieManager.getInstance();

    public PCookieHandler() {
        cookieManager.setAcceptCookie(true);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl httpUrl) {
        String url = httpUrl.toString();
        String cookieStr = cookieManager.getCookie(url);
        // When no cookies exist for this URL, an empty list is returned, so no Cookie header is
        // sent.
        if (null == cookieStr || cookieStr.isEmpty()) return Collections.emptyList();
        String[] cookieStrList = cookieStr.split(";");
        List<Cookie> cookies = new ArrayList<>(cookieStrList.length);
        for (String temp : cookieStrList) {
            // CookieManager returns name=value pairs joined by semicolons. Each piece is parsed
            // against the request URL, and pieces that fail to parse are skipped.
            Cookie cookie = Cookie.parse(httpUrl, temp);
            if (cookie != null) cookies.add(cookie);
        }
        return cookies;
    }

    @Override
    public void saveFromResponse(HttpUrl httpUrl, List<Cookie> cookies) {
        String url = httpUrl.toString();
        for (Cookie cookie : cookies) {
            // Each cookie is stored under the response URL in its Set-Cookie text form.
            cookieManager.setCookie(url, cookie.toString());
        }
    }
}
