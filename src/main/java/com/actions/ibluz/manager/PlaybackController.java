/*
 * Basic transport control of play, pause, next and previous, with a PlaybackListener for updates.
 */
package com.actions.ibluz.manager;

public interface PlaybackController {
    void next();

    void pause();

    void play();

    void previous();

    void setPlaybackListener(BluzManagerData.PlaybackListener playbackListener);
}
