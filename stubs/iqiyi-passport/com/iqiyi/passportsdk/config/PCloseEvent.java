/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): one event of an account-closing request (time in seconds). */
package com.iqiyi.passportsdk.config;

public class PCloseEvent {
    public long time;
    public String desc;
}
