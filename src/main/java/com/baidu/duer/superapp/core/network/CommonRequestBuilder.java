package com.baidu.duer.superapp.core.network;

import com.baidu.duer.superapp.network.BaseRequest;
import com.baidu.duer.superapp.network.RequestBuilder;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.Request;

public class CommonRequestBuilder extends RequestBuilder {
    private CommonCookieJar mCommonCookieJar;

    public CommonRequestBuilder(CommonCookieJar commonCookieJar) {
        mCommonCookieJar = commonCookieJar;
    }

    /**
     * The cookie jar is shared and is read only when a request is sent, so its flags are set to
     * this request's settings, its cookies are read at once into the request's own Cookie header,
     * and cookies are switched off again so that the jar adds none at send time.
     */
    @Override
    public Request buildRequest(int method, BaseRequest request) {
        Request httpRequest = super.buildRequest(method, request);
        List<Cookie> cookies;
        synchronized (mCommonCookieJar) {
            boolean enableCookie = request.isEnableCookies();
            mCommonCookieJar.setEnableCookies(enableCookie);

            boolean enableAppId = request.isEnableApppIdCookie();
            mCommonCookieJar.setEnableAppIdCookie(enableAppId);

            cookies = mCommonCookieJar.loadForRequest(httpRequest.url());
            mCommonCookieJar.setEnableCookies(false);
        }
        if (cookies.isEmpty()) {
            return httpRequest;
        }
        StringBuilder cookieHeader = new StringBuilder();
        for (Cookie cookie : cookies) {
            if (cookieHeader.length() > 0) {
                cookieHeader.append("; ");
            }
            cookieHeader.append(cookie.name()).append('=').append(cookie.value());
        }
        return httpRequest.newBuilder().header("Cookie", cookieHeader.toString()).build();
    }
}
