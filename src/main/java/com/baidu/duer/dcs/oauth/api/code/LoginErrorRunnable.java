/*
 * Delivers a token-request failure to the caller's IOauthCallback. LoginNetCallback posts it to
 * the main-looper handler only when that callback is non-null.
 */
package com.baidu.duer.dcs.oauth.api.code;

class LoginErrorRunnable implements Runnable {

    private final LoginNetCallback loginNetCallback;
    private final String error;

    public LoginErrorRunnable(LoginNetCallback loginNetCallback, String error) {
        this.loginNetCallback = loginNetCallback;
        this.error = error;
    }

    @Override
    public void run() {
        loginNetCallback.listener.callback.onError(error);
    }
}
