/*
 * Copies a request's cookie flags into the shared CommonCookieJar just before building it, so the
 * jar applies them when OkHttp loads cookies for that call. The jar holds one pair of flags,
 * replaced on every build.
 */
package com.baidu.duer.superapp.core.network;

import com.baidu.duer.superapp.network.BaseRequest;
import com.baidu.duer.superapp.network.RequestBuilder;

import okhttp3.Request;

public class CommonRequestBuilder extends RequestBuilder {
    private CommonCookieJar mCommonCookieJar;

    public CommonRequestBuilder(CommonCookieJar commonCookieJar) {
        mCommonCookieJar = commonCookieJar;
    }

    @Override
    public Request buildRequest(int method, BaseRequest request) {
        boolean enableCookie = request.isEnableCookies();
        mCommonCookieJar.setEnableCookies(enableCookie);

        boolean enableAppId = request.isEnableApppIdCookie();
        mCommonCookieJar.setEnableAppIdCookie(enableAppId);

        return super.buildRequest(method, request);
    }
}
