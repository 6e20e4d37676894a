/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): a result, a server refusal (code, msg) or a network error. */
package com.iqiyi.passportsdk.request.responsebody;

public interface IPsdkCallback<T> {
    void onSuccess(T result);

    void onFailed(String code, String msg);

    void onNetworkError(Throwable e);
}
