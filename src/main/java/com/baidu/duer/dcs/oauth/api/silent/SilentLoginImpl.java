/*
 * Supplies an access token to callers. getToken answers at once from the SilentAccessTokenManager
 * when it reports a valid token. Otherwise it asks AccessTokenClient for a new one by client id,
 * wrapping the caller's callback in a SilentTokenCallback that stores the result and posts the
 * answer to the main thread through this class's handler.
 */
package com.baidu.duer.dcs.oauth.api.silent;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.duer.dcs.api.IOauth;
import com.baidu.duer.dcs.oauth.api.AccessTokenClient;
import com.baidu.duer.dcs.oauth.api.OauthSPUtil;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;

/**
 * 一个通过SilentLoginImpl实例初始化，获取accessToken.
 */
@KeepClassAll
public class SilentLoginImpl implements IOauth {
    /**
     * The Client id.
     */
    public String clientId;
    /**
     * The Access token manager.
     */
    public SilentAccessTokenManager accessTokenManager;
    /**
     * The Handler.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private AccessTokenClient accessTokenClient;

    /**
     * Instantiates a new Silent login impl.
     *
     * @param clientId the client id
     */
    public SilentLoginImpl(String clientId) {
        // A null or empty client id is rejected before any member is built, so the token client is
        // never created without an id.
        if (TextUtils.isEmpty(clientId)) {
            throw new IllegalArgumentException("client id can not be null");
        }
        this.clientId = clientId;
        accessTokenManager = new SilentAccessTokenManager();
        accessTokenClient = new AccessTokenClient(clientId);
    }

    @Override
    public void getToken(final IOauthCallback callback) {
        // A valid cached token is returned without a network call, and a null callback only skips
        // the report.
        if (accessTokenManager.isValid()) {
            LogUtil.dc("accessToken", "accessToken not Expired");
            if (callback != null) {
                callback.onSucceed(
                        accessTokenManager.getAccessToken());
            }
            return;
        } else {
            LogUtil.dc("accessToken", "accessToken  Expired");
        }
        // Each call that finds the token invalid starts its own request; nothing here merges
        // overlapping calls.
        accessTokenClient.requestTokenByClientId(new SilentTokenCallback(this, callback));
    }

    @Override
    public void clearAccessToken() {
        OauthSPUtil.clearAll(SystemServiceManager.getAppContext());
    }

}
