/*
 * Callback contract for an inner player reporting lifecycle, playback, buffering, progress and
 * error events. Playback-state and duration events carry a MEDIA_TYPE saying which kind of media
 * produced them.
 */
package com.baidu.duer.superapp.dcs.framework.mediaplayer;

import com.baidu.duer.dcs.api.player.IMediaPlayer;

public interface LogicMediaPlayerListener {
    enum MEDIA_TYPE {
        MEDIA_TYPE_QQ,
        MEDIA_TYPE_NORMAL;
    }

    void onInit();

    void onPrepared();

    void onPlaying(MEDIA_TYPE media_type);

    void onPaused(MEDIA_TYPE media_type);

    void onStopped(MEDIA_TYPE media_type);

    void onCompletion(MEDIA_TYPE media_type);

    void onDuration(MEDIA_TYPE media_type, long duration);

    void onError(String error, IMediaPlayer.ErrorType errorType);

    void onRelease();

    void onUpdateProgress(int position);

    void onBufferingStart();

    void onBufferingUpdate(int percent);

    void onBufferingEnd();
}
