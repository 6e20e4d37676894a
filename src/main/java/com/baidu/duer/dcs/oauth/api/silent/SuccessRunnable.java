package com.baidu.duer.dcs.oauth.api.silent;

class SuccessRunnable implements Runnable {
    private final SilentTokenCallback tokenCallback;

    /**
     * Instantiates a new Success runnable.
     *
     * @param tokenCallback the token callback
     */
    public SuccessRunnable(SilentTokenCallback tokenCallback) {
        this.tokenCallback = tokenCallback;
    }

    @Override
    public void run() {
        // The token is read when this runs, not when it was posted.
        tokenCallback.callback.onSucceed(
                tokenCallback.loginImpl.accessTokenManager.getAccessToken());
    }
}
