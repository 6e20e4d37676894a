/*
 * Defines the same host callbacks as the system player context for the regular video player:
 * prefetch, the no-Wi-Fi playback setting, restart, music and TTS interruption events, and command
 * invocation. EMPTY is a fallback whose methods have no effect.
 */
package com.baidu.nadcore.player.ioc;

import android.content.Context;

public abstract class IVideoPlayerContext {
    /**
     * 通过scheme方式的唤醒来源
     */
    public static final String SCHEME_INVOKE_TYPE_INSIDE = "inside";
    /**
     * These invoke-type values are plain string constants that no method in this class reads.
     */
    public static final String SCHEME_INVOKE_TYPE_OUTSIDE = "outside";
    public static final String SCHEME_INVOKE_TYPE_ENTERANCE = "entrance";

    /**
     * Fallback used when no real context is provided; calls are accepted and discarded.
     */
    public static final IVideoPlayerContext EMPTY = new IVideoPlayerContext() {
        @Override
        public void prefetch(String url, int size) {
        }

        @Override
        public boolean canPlayWithoutWifi() {
            // Reports false regardless of any earlier setPlayWithoutWifi call, since the setter
            // here keeps no state.
            return false;
        }

        @Override
        public void setPlayWithoutWifi(boolean enable) {
        }

        @Override
        public void restart(Context context, boolean isFirstRestart) {
        }

        @Override
        public void postMusicInterruptedEvent(String action) {
        }

        @Override
        public void postTTSInterruptedEvent(String action) {
        }

        @Override
        public void invokeCmd(Context context, String cmd) {
        }

    };

    public abstract void prefetch(String url, int size);

    public abstract boolean canPlayWithoutWifi();

    public abstract void setPlayWithoutWifi(boolean enable);

    public abstract void restart(Context context, boolean showToast);

    public abstract void postMusicInterruptedEvent(String source);

    public abstract void postTTSInterruptedEvent(String source);

    public abstract void invokeCmd(Context context, String cmd);
}
