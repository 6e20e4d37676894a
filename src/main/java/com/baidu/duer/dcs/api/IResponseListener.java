package com.baidu.duer.dcs.api;

import com.baidu.duer.dcs.util.DcsErrorCode;

/**
 * Outcome of one event or request sent to the voice service.
 */
public interface IResponseListener {
    /**
     * The service answered; statusCode is the HTTP status.
     */
    void onSucceed(int statusCode);

    void onFailed(DcsErrorCode errorCode);

    /**
     * The request was cancelled before it finished.
     */
    void onCancel(String cause);
}
