package com.baidu.duer.dcs.http.callback;

import com.baidu.duer.dcs.http.HttpCall;
import com.baidu.duer.dcs.http.HttpResponse;

/**
 * An HttpCallback that ignores every result; override what you need.
 */
public class SimpleHttpCallback implements HttpCallback {
    @Override
    public void onError(HttpCall call, Exception e, int statusCode) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onResponse(HttpCall call, HttpResponse response) throws Exception {
    }
}
