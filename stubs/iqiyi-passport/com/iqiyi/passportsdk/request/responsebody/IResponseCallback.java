/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): a request's result or failure. */
package com.iqiyi.passportsdk.request.responsebody;

public interface IResponseCallback<T> {
    void onResult(T result);

    void onFailed(Throwable e);
}
