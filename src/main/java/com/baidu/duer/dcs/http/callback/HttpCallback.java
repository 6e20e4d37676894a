package com.baidu.duer.dcs.http.callback;

import com.baidu.duer.dcs.http.HttpCall;
import com.baidu.duer.dcs.http.HttpResponse;

/**
 * Result of a request made through HttpAgent.
 */
public interface HttpCallback {
    void onError(HttpCall call, Exception e, int statusCode);

    void onCancel();

    void onResponse(HttpCall call, HttpResponse response) throws Exception;
}
