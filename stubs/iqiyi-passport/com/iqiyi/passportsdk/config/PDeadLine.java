/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): the end of a VIP period (t in epoch milliseconds). */
package com.iqiyi.passportsdk.config;

public class PDeadLine {
    public String date;
    public long t;
}
