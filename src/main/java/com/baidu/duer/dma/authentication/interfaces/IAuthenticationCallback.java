package com.baidu.duer.dma.authentication.interfaces;

import com.baidu.duer.dma.authentication.message.PhoneAuthenticationInfo;

/**
 * Receives the result of an authentication attempt: either the signed reply for the peripheral or
 * a failure code with a message.
 */
public interface IAuthenticationCallback {
    /**
     * 认证成功回调
     * @param phoneAuthenticationInfo
     */
    void onSuccess(PhoneAuthenticationInfo phoneAuthenticationInfo);

    /**
     * 认证失败回调
     * @param code
     * @param message
     */
    void onFailed(int code, String message);
}
