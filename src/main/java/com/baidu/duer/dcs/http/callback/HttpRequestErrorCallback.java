package com.baidu.duer.dcs.http.callback;

public interface HttpRequestErrorCallback {
}
