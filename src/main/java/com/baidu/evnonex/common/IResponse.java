/*
 * A generic callback with a typed success path and an error path that carries a long code and a
 * message.
 */
package com.baidu.evnonex.common;

public interface IResponse<T> {

    void onSuccess(T response);

    void onError(long errorCode, String msg);
}
