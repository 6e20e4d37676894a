package com.baidu.duer.share;

import com.baidu.android.skeleton.Skeleton;

/**
 * Starts the share module for the video-call side when it runs inside the speaker app: the share configuration
 * (ShareConfig, which binds the share service) is registered with Skeleton once.
 */
public final class ShareModule {
    private static boolean initialized;

    private ShareModule() {
    }

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        Skeleton.getInstance().registerModule(new ShareConfig());
    }
}
