/*
 * Generic callback that reports either a code with data or a code with a throwable.
 */
package com.baidu.duer.dma.authentication.interfaces;

public interface ICallback<T> {

    void onSuccess(int errCode, T data);

    void onFail(int errCode, Throwable throwable);
}
