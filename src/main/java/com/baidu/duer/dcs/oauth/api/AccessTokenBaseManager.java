/*
 * Stores an OAuth access token and its absolute expiry time through OauthSPUtil and reports
 * whether the token is still usable. storeTokenInfo turns the server's relative seconds into an
 * absolute millisecond deadline. isValid and initTokenInfo compare that deadline with the wall
 * clock. The constructor removes stored token data whose deadline has already passed. An expiry of
 * 0 means no deadline is stored and is never treated as valid.
 */
package com.baidu.duer.dcs.oauth.api;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.duer.dcs.util.proguard.KeepClassAll;
import com.baidu.duer.dcs.util.util.DateUtil;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;

import java.util.HashMap;

/**
 * 管理AccessToken类
 */
@KeepClassAll
public abstract class AccessTokenBaseManager {

    public Context context;
    private static final String TAG = "AccessTokenManager";

    public AccessTokenBaseManager() {
        this.context = SystemServiceManager.getAppContext();
        // Runs during construction, so an expired token is removed before any other method on the
        // instance can read it.
        initTokenInfo();
    }

    private void initTokenInfo() {
        long accessTokenExpires = (long) OauthSPUtil.get(context, "expires_in", 0L);
        long currentTime = System.currentTimeMillis();
        LogUtil.ic(TAG, "accessToken expires:" + accessTokenExpires);
        LogUtil.ic(TAG, "accessToken expires:" + DateUtil.format(accessTokenExpires));
        // 0 means nothing is stored and is left alone; only a real deadline that has passed
        // triggers clearing.
        if (accessTokenExpires != 0 && accessTokenExpires < currentTime) {
            LogUtil.ic(TAG, "accessToken sweep data  ");
            clearToken();
        }
    }

    /**
     * 清除本地存储的AccessToken
     */
    public void clearToken() {
        LogUtil.ic(TAG, "accessToken expired , so clearToken");
        OauthSPUtil.clearAll(context);
    }

    /**
     * 获取本地存储的AccessToken相关信息
     */
    public HashMap<String, String> getAccessTokenInfo() {
        // expires_in is returned as the stored absolute millisecond deadline in decimal text, not
        // the seconds count the server sent.
        HashMap<String, String> accessTokenInfoMap = new HashMap<>();
        accessTokenInfoMap.put("access_token", (String) OauthSPUtil.get(context, "access_token", ""));
        accessTokenInfoMap.put("expires_in", "" + (long) OauthSPUtil.get(context, "expires_in", 0L));
        accessTokenInfoMap.put("scope", (String) OauthSPUtil.get(context, "scope", ""));
        accessTokenInfoMap.put("session_key", (String) OauthSPUtil.get(context, "session_key", ""));
        accessTokenInfoMap.put("session_secret", (String) OauthSPUtil.get(context, "session_secret", ""));
        return accessTokenInfoMap;
    }

    /**
     * 判断本地存储的Token是否有效
     *
     * @return true if valid, false if invalid.
     */
    public boolean isValid() {
        String accessToken = (String) OauthSPUtil.get(context, "access_token", "");
        long expireTime = (long) OauthSPUtil.get(context, "expires_in", 0L);
        // Valid only with a non-empty token, a non-zero deadline, and a current time strictly
        // before that deadline.
        if (TextUtils.isEmpty(accessToken)) {
            return false;
        }
        if (expireTime == 0) {
            return false;
        }
        return System.currentTimeMillis() < expireTime;
    }

    /**
     * 存储AccessToken
     */
    public void storeTokenInfo(HashMap<String, String> tokenMap) {
        // A null or empty map is ignored and the stored token is kept; otherwise only access_token
        // and expires_in are written, and scope and the session fields are left as they were.
        if (tokenMap == null || tokenMap.isEmpty()) {
            return;
        }
        String accessToken = tokenMap.get("access_token");
        String expiresStr = tokenMap.get("expires_in");

        long expires = 0;
        if (!TextUtils.isEmpty(expiresStr)) {
            // Seconds become milliseconds added to the current time, e.g. "5" becomes now + 5000.
            // A missing expires_in stores 0, which isValid treats as invalid. Non-numeric text
            // throws NumberFormatException.
            expires = System.currentTimeMillis() + Long.parseLong(expiresStr) * 1000;
        }

        OauthSPUtil.put(context, "access_token", accessToken);
        OauthSPUtil.put(context, "expires_in", expires);
    }

    /**
     * 获取AccessToken
     *
     * @return an accessToken if exist, empty string if not exist
     */
    public String getAccessToken() {
        // Returns the empty string when nothing is stored.
        return (String) OauthSPUtil.get(context, "access_token", "");
    }
}
