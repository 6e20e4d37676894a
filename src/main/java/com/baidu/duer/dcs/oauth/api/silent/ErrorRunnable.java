package com.baidu.duer.dcs.oauth.api.silent;

class ErrorRunnable implements Runnable {
    private final SilentTokenCallback tokenCallback;
    private final String errorMsg;

    /**
     * Instantiates a new Error runnable.
     *
     * @param tokenCallback the token callback
     * @param msg           the msg
     */
    public ErrorRunnable(SilentTokenCallback tokenCallback, String msg) {
        this.tokenCallback = tokenCallback;
        this.errorMsg = msg;
    }

    @Override
    public void run() {
        // The callback is non-null here, because SilentTokenCallback posts this only when it has
        // one.
        tokenCallback.callback.onError(errorMsg);
    }
}
