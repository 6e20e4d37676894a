/*
 * Loads the saved cookies when constructed. Cookies are then updated either from a token result or
 * from a direct setCookies call, and both paths parse the cookie string the same way.
 */
package com.baidu.duer.dcs.oauth.api.code;

import android.text.TextUtils;

import com.baidu.duer.dcs.oauth.api.AccessTokenBaseManager;
import com.baidu.duer.dcs.oauth.api.OauthSPUtil;
import com.baidu.duer.dcs.util.util.PreferenceUtil;

import java.util.HashMap;

/**
 * Adds login cookies to the base token storage. Cookies are kept in memory and in OauthSPUtil, and
 * any BDUSS value is also written to PreferenceUtil under "evnonex_bduss".
 */
public class CookieTokenManager extends AccessTokenBaseManager {


    /**
     * This is empty when nothing was saved, because the constructor reads the saved value with ""
     * as the default.
     */
    private String cookies = "";

    public CookieTokenManager() {
        // context is inherited from AccessTokenBaseManager.
        cookies = (String) OauthSPUtil.get(context, "cookies", "");
    }

    public String getCookies() {
        return cookies;
    }

    @Override
    public void storeTokenInfo(HashMap<String, String> result) {
        super.storeTokenInfo(result);
        // Without a "cookies" entry, only the base class storage runs.
        if (result.containsKey("cookies")) {
            cookies = result.get("cookies");
            // 存储SP
            OauthSPUtil.put(context, "cookies",
                    result.get("cookies"));
            // 解析cookies中的BDUSS
            String[] cookiesSplit = cookies.split(";");
            // Example: "A=1; BDUSS=xyz" splits into "A=1" and " BDUSS=xyz". The second key matches
            // after trim, and "xyz" is stored. Pieces with no '=' or a leading '=' are skipped.
            for (String cookie : cookiesSplit) {
                int index = cookie.indexOf('=');
                if (index > 0) {
                    String key = cookie.substring(0, index);
                    String value = cookie.substring(index + 1, cookie.length());
                    if ("BDUSS".equals(key.trim())) {
                        // BDUSS存储进PreferenceUtil
                        PreferenceUtil.put(context, "evnonex_bduss", value);
                    }
                }
            }
        }
    }


    public void setCookies(String cookies) {
        // A null or empty string leaves the current cookies and stored values untouched.
        if (TextUtils.isEmpty(cookies)) {
            return;
        }
        this.cookies = cookies;
        // 存储SP
        OauthSPUtil.put(context, "cookies", cookies);
        // 解析cookies中的BDUSS
        String[] cookiesSplit = cookies.split(";");
        // This parses the same way as storeTokenInfo. If several BDUSS entries appear, the last
        // one written wins.
        for (String cookie : cookiesSplit) {
            int index = cookie.indexOf('=');
            if (index > 0) {
                String key = cookie.substring(0, index);
                String value = cookie.substring(index + 1, cookie.length());
                if ("BDUSS".equals(key.trim())) {
                    // BDUSS存储进PreferenceUtil
                    PreferenceUtil.put(context, "evnonex_bduss", value);
                }
            }
        }
    }
}
