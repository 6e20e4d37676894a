/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): a supported country and its calling code. */
package com.iqiyi.passportsdk.config;

public class PCountry {
    public String acode;
    public String country;
}
