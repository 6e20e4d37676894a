/* Stand-in for Baidu Mobile Statistics (com.baidu.mobstat): no statistics service in this build; the settings are
 * kept so the app can read them back, and nothing is sent. */
package com.baidu.mobstat;

import android.content.Context;

public final class StatService {
    private static boolean debugOn;
    private static boolean authorized;
    private static String appChannel;
    private static String userId;
    private static MtjConfig.FeedTrackStrategy feedTrack;

    private StatService() {
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void setAuthorizedState(Context context, boolean state) {
        authorized = state;
    }

    public static boolean isAuthorized() {
        return authorized;
    }

    public static void setFeedTrack(MtjConfig.FeedTrackStrategy strategy) {
        feedTrack = strategy;
    }

    public static void setAppChannel(Context context, String channel, boolean withCmd) {
        appChannel = channel;
    }

    public static void setUserId(Context context, String id) {
        userId = id;
    }

    public static void start(Context context) {
    }

    public static void trackWebView(Context context, Object webView, Object chromeClient) {
    }
}
