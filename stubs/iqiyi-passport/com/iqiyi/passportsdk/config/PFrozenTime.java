/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): the frozen period of a closed account (seconds). */
package com.iqiyi.passportsdk.config;

public class PFrozenTime {
    public long from;
    public long to;
}
