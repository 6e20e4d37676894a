/*
 * Receives the result of the cookie-based token request that AuthorizeListener starts. On success
 * it stores the token info in the shared CookieTokenManager and posts LoginSuccessRunnable to the
 * main-looper handler. On failure it posts LoginErrorRunnable. Both posts are skipped when the
 * caller gave no callback.
 */
package com.baidu.duer.dcs.oauth.api.code;

import com.baidu.duer.dcs.oauth.api.AccessTokenClient;

import java.util.HashMap;

class LoginNetCallback implements AccessTokenClient.TokenCallback {
    final AuthorizeListener listener;

    public LoginNetCallback(AuthorizeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(HashMap<String, String> info) {
        // Storing happens before posting, so the runnable reads the new token.
        listener.impl.accessTokenManager.storeTokenInfo(info);
        if (listener.callback != null) {
            listener.impl.handler.post(new LoginSuccessRunnable(this));
        }

    }

    @Override
    public void onFailed(String error) {
        if (listener.callback != null) {
            listener.impl.handler.post(new LoginErrorRunnable(this, error));
        }
    }

}
