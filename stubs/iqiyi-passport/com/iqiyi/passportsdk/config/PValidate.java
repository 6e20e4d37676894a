/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): the server's request for a further verification step. */
package com.iqiyi.passportsdk.config;

public class PValidate {
    public int auth_type;
    public String token;
}
