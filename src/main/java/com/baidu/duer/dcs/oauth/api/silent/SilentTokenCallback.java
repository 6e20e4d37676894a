/*
 * Receives the result of a token request and hands it back to the caller's callback on the main
 * thread, by posting a SuccessRunnable or ErrorRunnable through the handler of the SilentLoginImpl
 * it was built with.
 */
package com.baidu.duer.dcs.oauth.api.silent;

import com.baidu.duer.dcs.api.IOauth;
import com.baidu.duer.dcs.oauth.api.AccessTokenClient;

import java.util.HashMap;

class SilentTokenCallback implements AccessTokenClient.TokenCallback {
    /**
     * The Callback.
     */
    public final IOauth.IOauthCallback callback;
    /**
     * The Login impl.
     */
    public final SilentLoginImpl loginImpl;

    /**
     * Instantiates a new Token callback.
     *
     * @param loginImpl the login impl
     * @param callback  the callback
     */
    public SilentTokenCallback(SilentLoginImpl loginImpl, IOauth.IOauthCallback callback) {
        this.loginImpl = loginImpl;
        this.callback = callback;
    }

    @Override
    public void onSuccess(HashMap<String, String> accessTokenInfo) {
        // The token is stored even when callback is null, so later getToken calls can use it.
        // SuccessRunnable reads the token back from the manager, so storing must come before the
        // post.
        loginImpl.accessTokenManager.storeTokenInfo(accessTokenInfo);
        if (callback != null) {
            loginImpl.handler.post(new SuccessRunnable(this));
        }
    }

    @Override
    public void onFailed(String msg) {
        if (callback != null) {
            loginImpl.handler.post(new ErrorRunnable(this, msg));
        }
    }
}
