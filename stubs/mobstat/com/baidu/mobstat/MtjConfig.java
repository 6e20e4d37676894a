/* Stand-in for Baidu Mobile Statistics (com.baidu.mobstat): the feed-tracking choices of StatService. */
package com.baidu.mobstat;

public final class MtjConfig {
    private MtjConfig() {
    }

    public enum FeedTrackStrategy {
        TRACK_ALL, TRACK_SINGLE, TRACK_NONE
    }
}
