/*
 * Runs on the main looper and gives the caller the access token, read from CookieTokenManager
 * after RefreshNetCallback stored the refreshed info.
 */
package com.baidu.duer.dcs.oauth.api.code;

class RefreshSuccessRunnable implements Runnable {

    private final RefreshNetCallback refreshNetCallback;

    public RefreshSuccessRunnable(RefreshNetCallback refreshNetCallback) {
        this.refreshNetCallback = refreshNetCallback;
    }

    @Override
    public void run() {
        refreshNetCallback.callback.onSucceed(refreshNetCallback.impl.accessTokenManager
                .getAccessToken());
    }
}
