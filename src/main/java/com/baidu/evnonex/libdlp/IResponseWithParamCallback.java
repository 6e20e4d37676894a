/*
 * Reports an outcome: typed data on success, otherwise error code and message.
 */
package com.baidu.evnonex.libdlp;

import com.baidu.evnonex.common.NotProguard;

@NotProguard
public interface IResponseWithParamCallback<T> {
    void onSuccess(T data);
    void onError(long errorCode, String errorMessage);
}
