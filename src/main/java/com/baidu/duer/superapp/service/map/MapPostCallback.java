package com.baidu.duer.superapp.service.map;

/** Result of uploading a home or work address. */
public interface MapPostCallback {
    void onSuccess();

    void onFail(int errCode, Throwable errMsg);
}
