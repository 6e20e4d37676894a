/*
 * Callbacks that receive the playback, progress and connection events that CSDlpPlyerHelper fans
 * out.
 */
package com.baidu.duer.superapp.core.audio;

public interface IStoryPlayerListener {

    void onUpdateProgress(long currentPosition, long totalDuration);

    void onPlaying();

    void onStopped();

    void onConnected();

    void onDisconnected();

    void onPaused();
}
