/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): a sign-in result, parsed and as the raw json. */
package com.iqiyi.passportsdk.request.responsebody;

public interface IDoubleCallback<T> {
    void onResult(PResponse<T> response, String json);

    void onFailed(Throwable e);
}
