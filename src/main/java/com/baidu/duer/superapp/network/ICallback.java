package com.baidu.duer.superapp.network;

import android.support.annotation.NonNull;

public interface ICallback<T> {
    /**
     *
     * @param response response信息
     */
    void onSuccess(@NonNull Response<T> response);

    /**
     *
     * @param code 错误码
     * @param e 错误信息
     */
    void onFail(int code, Throwable e);
}
