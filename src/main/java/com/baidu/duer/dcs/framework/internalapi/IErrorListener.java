package com.baidu.duer.dcs.framework.internalapi;

import com.baidu.duer.dcs.util.DcsErrorCode;

/**
 * Hears the voice SDK's errors (network, recognition, authorization).
 */
public interface IErrorListener {
    void onErrorCode(DcsErrorCode errorCode);
}
