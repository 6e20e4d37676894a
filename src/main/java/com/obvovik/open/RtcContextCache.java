package com.obvovik.open;

/**
 * Holds the RtcContext built once the engine has initialised, for the app's call helpers.
 */
public final class RtcContextCache {
    private static volatile RtcContext context;

    private RtcContextCache() {
    }

    public static RtcContext get() {
        return context;
    }

    public static void set(RtcContext rtcContext) {
        context = rtcContext;
    }
}
