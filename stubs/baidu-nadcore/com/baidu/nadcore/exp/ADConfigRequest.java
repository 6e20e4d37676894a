/* Stand-in for the Baidu ad SDK's ad config request (com.baidu.nadcore.exp.ADConfigRequest, not in the first commit):
 * one request to the ad config server, run on a worker thread. The server is not here: the request fails at once,
 * with no reason a retry could mend, and the failure callback is told. */
package com.baidu.nadcore.exp;

class ADConfigRequest implements Runnable {
    private final int mTimeout;
    private final boolean mIsHotBoot;
    private final int mRetryNum;
    private volatile IADConfigRequestFailCallback mFailCallback;
    private volatile boolean mSuccess;

    ADConfigRequest(int timeout, boolean isHotBoot, int retryNum) {
        mTimeout = timeout;
        mIsHotBoot = isHotBoot;
        mRetryNum = retryNum;
    }

    void setRequestFailCallback(IADConfigRequestFailCallback callback) {
        mFailCallback = callback;
    }

    boolean isRequestSuccess() {
        return mSuccess;
    }

    @Override
    public void run() {
        mSuccess = false;
        IADConfigRequestFailCallback callback = mFailCallback;
        if (callback != null) {
            callback.retry(new ADConfigError(null));
        }
    }
}
