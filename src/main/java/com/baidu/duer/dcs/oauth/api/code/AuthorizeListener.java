/*
 * Forwards AuthDialog results to the caller's IOauthCallback. On success it saves the cookies
 * through CookieTokenManager.setCookies, then exchanges the redirect URL and cookies for a token,
 * with LoginNetCallback receiving the result. Cancel and error are passed on directly when a
 * callback exists.
 */
package com.baidu.duer.dcs.oauth.api.code;

import com.baidu.duer.dcs.api.IOauth;
import com.baidu.duer.dcs.util.util.LogUtil;

import java.util.HashMap;

class AuthorizeListener implements AuthDialog.AuthListener {
    /**
     * This may be null. Cancel and error then only log, and LoginNetCallback also skips posting.
     */
    final IOauth.IOauthCallback callback;
    final OauthCodeImpl impl;

    public AuthorizeListener(OauthCodeImpl impl, IOauth.IOauthCallback callback) {
        this.impl = impl;
        this.callback = callback;
    }

    @Override
    public void onSuccess(HashMap<String, String> response) {
        String cookies = response.get("cookies");
        String redirectUri = response.get("redirect_uri");
        // Cookies are saved before the token request, so doRefreshToken can use them later even if
        // this request fails.
        impl.accessTokenManager.setCookies(cookies);
        impl.accessTokenNetUtil.requestTokenWithCookie(redirectUri, cookies,
                new LoginNetCallback(this));
    }

    @Override
    public void onCancel() {
        LogUtil.dc("BaiduOauth", "login cancel");
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void onError(String errorMessage) {
        LogUtil.dcf("BaiduOauth", "DialogError " + errorMessage);// 登陆错误
        if (callback != null) {
            callback.onError(errorMessage);
        }

    }
}
