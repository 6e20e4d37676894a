/*
 * Runs on the main looper and gives the caller the access token, read from CookieTokenManager when
 * it runs, after LoginNetCallback stored the new token info.
 */
package com.baidu.duer.dcs.oauth.api.code;

class LoginSuccessRunnable implements Runnable {

    private final LoginNetCallback loginNetCallback;

    public LoginSuccessRunnable(LoginNetCallback loginNetCallback) {
        this.loginNetCallback = loginNetCallback;
    }

    @Override
    public void run() {
        loginNetCallback.listener.callback.onSucceed(loginNetCallback.listener.impl
                .accessTokenManager.getAccessToken());
    }
}
