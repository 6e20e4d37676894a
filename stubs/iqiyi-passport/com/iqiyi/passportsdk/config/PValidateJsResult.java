/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): the slide-verification page's result. */
package com.iqiyi.passportsdk.config;

public class PValidateJsResult {
    public String result;
    public String token;
}
