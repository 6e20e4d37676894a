package com.baidu.duer.superapp.dcs.interfaces;

import java.util.HashMap;

/**
 * Result of an access token refresh: the stored token info (access_token, expires_in, ...) or a
 * failure.
 */
public interface IRefreshTokenCallback {
    void onSuccess(HashMap tokenInfo);

    void onFailed();
}
