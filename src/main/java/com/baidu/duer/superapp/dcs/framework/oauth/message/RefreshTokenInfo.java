/*
 * Models a token-refresh response mapped by fastjson: a status code and message, plus nested data
 * whose snake_case JSON keys fill the access-token, expiry and scope fields.
 */
package com.baidu.duer.superapp.dcs.framework.oauth.message;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class RefreshTokenInfo {
    public String msg;
    public int status;
    public RefreshTokenData data;

    @Keep
    public static class RefreshTokenData {
        @JSONField(name = "access_token")
        public String accessToken;
        @JSONField(name = "expires_in")
        public String expireIn;
        public String scope;

    }

}
