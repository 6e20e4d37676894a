package com.baidu.duer.dcs.http.callback;

/**
 * Told of each failed request as JSON {"requestUrl": ..., "error": code}.
 */
public interface HttpRequestErrorCallback {
    void onHttpRequestError(String errorJson);
}
