package com.baidu.sapi2.result;

/* Stand-in for the Baidu passport (sapi2) sign-in SDK: an OAuth grant. */
public class OAuthResult extends SapiResult {
    public String accessToken;
    public String refreshToken;
    public String sessionSecret;
    public String sessionKey;
    public String scope;
    public int expiresIn;
}
