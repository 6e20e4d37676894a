/*
 * Satisfies the IMediaPlayer contract without playing anything. Every control call, listener
 * registration, release, reset and seek has an empty body, and every getter returns a fixed value,
 * so callers see a player that stays IDLE.
 */
package com.baidu.duer.dcs.androidsystemimpl.player;

import com.baidu.duer.dcs.api.player.IMediaPlayer;

public class DialogMediaPlayerImpl implements IMediaPlayer {

    @Override
    public void play(MediaResource mediaResource) {

    }

    @Override
    public void stop() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * Returns -1 in place of a length, since no media is ever loaded.
     */
    @Override
    public long getDuration() {
        return -1;
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    /**
     * Reports 100 percent buffered, a constant like the other getters.
     */
    @Override
    public float getBufferPercentage() {
        return 100.0f;
    }

    @Override
    public float getVolume() {
        return 0;
    }

    @Override
    public boolean getMute() {
        return false;
    }

    @Override
    public void setVolume(float volume) {

    }

    @Override
    public void setMute(boolean isMute) {

    }

    @Override
    public PlayState getPlayState() {
        return PlayState.IDLE;
    }

    @Override
    public void addMediaPlayerListener(IMediaPlayerListener mediaPlayerListener) {

    }

    @Override
    public void removeMediaPlayerListener(IMediaPlayerListener mediaPlayerListener) {

    }

    @Override
    public void release() {

    }

    @Override
    public void reset() {

    }

    @Override
    public void seekTo(int msec) {

    }
}
