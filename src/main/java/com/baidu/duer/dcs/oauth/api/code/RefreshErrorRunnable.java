/*
 * Passes a refresh failure message to the caller's IOauthCallback. RefreshNetCallback posts it to
 * the main-looper handler only when that callback is non-null.
 */
package com.baidu.duer.dcs.oauth.api.code;

class RefreshErrorRunnable implements Runnable {

    private final RefreshNetCallback refreshNetCallback;
    private final String error;

    public RefreshErrorRunnable(RefreshNetCallback refreshNetCallback, String error) {
        this.refreshNetCallback = refreshNetCallback;
        this.error = error;
    }

    @Override
    public void run() {
        refreshNetCallback.callback.onError(error);
    }
}
