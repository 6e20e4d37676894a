/*
 * Receives the reply to the cookie-based refresh request from doRefreshToken. On success it stores
 * the token info in the shared CookieTokenManager and posts RefreshSuccessRunnable on the main
 * looper. On failure it posts RefreshErrorRunnable. Nothing is posted when the callback is null.
 */
package com.baidu.duer.dcs.oauth.api.code;

import com.baidu.duer.dcs.api.IOauth;
import com.baidu.duer.dcs.oauth.api.AccessTokenClient;

import java.util.HashMap;

class RefreshNetCallback implements AccessTokenClient.TokenCallback {
    final IOauth.IOauthCallback callback;
    final OauthCodeImpl impl;

    public RefreshNetCallback(OauthCodeImpl impl, IOauth.IOauthCallback callback) {
        this.impl = impl;
        this.callback = callback;
    }

    @Override
    public void onSuccess(HashMap<String, String> info) {
        // The store must come first, since RefreshSuccessRunnable reads the token from the
        // manager.
        impl.accessTokenManager.storeTokenInfo(info);
        if (callback != null) {
            impl.handler.post(new RefreshSuccessRunnable(this));
        }
    }

    @Override
    public void onFailed(String error) {
        if (callback != null) {
            impl.handler.post(new RefreshErrorRunnable(this, error));
        }
    }
}
