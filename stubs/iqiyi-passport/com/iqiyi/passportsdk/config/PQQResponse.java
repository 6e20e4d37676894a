/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): the QQ sign-in answer, as Gson reads it. */
package com.iqiyi.passportsdk.config;

public class PQQResponse {
    public String openid;
    public String access_token;
    public long expires_in;
}
