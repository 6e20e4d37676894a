package com.baidu.duer.superapp.dcs.framework.oauth;

import com.baidu.duer.dcs.api.IOauth;
import com.baidu.duer.superapp.dcs.interfaces.IRefreshTokenCallback;

/**
 * The app's login for the voice SDK: the SDK's token access plus a refresh that hands back the
 * whole stored token info.
 */
public interface IAppOauth extends IOauth {
    void refreshToken(IRefreshTokenCallback callback);
}
