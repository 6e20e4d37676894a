/*
 * Plays an InputStream by handing it to a new StreamPlayerThread on each play call, and relays
 * that thread's callbacks to the single registered StreamListener. cancel and stop forward only to
 * the latest thread and do nothing before the first play.
 */
package com.baidu.duer.dcs.androidsystemimpl.player;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * <p>
 * 流播放器，用于播放流数据。
 * </p>
 */

public class InputStreamPlayerImpl implements InputStreamPlayer {
    private StreamListener listener;
    private StreamPlayerThread streamThread;
    /**
     * Shared by every thread this player starts. It reads listener at each callback, so a listener
     * set or cleared mid-play applies from the next message, and a JSON error is passed on as its
     * string form.
     */
    private StreamPlayerThread.ThreadCallbackAdapter threadListener = new StreamPlayerThread.ThreadCallbackAdapter() {
        @Override
        public void onMessage(String message) {
            super.onMessage(message);
            if (listener != null) {
                listener.onMessage(message);
            }
        }

        @Override
        public void onError(JSONObject data) {
            super.onError(data);
            if (listener != null) {
                listener.onError(data.toString());
            }
        }
    };

    public InputStreamPlayerImpl() {
    }

    @Override
    public void cancel() {
        if (streamThread != null) {
            streamThread.cancelPlay();
        }
    }

    @Override
    public void play(InputStream inputStream) {
        streamThread = new StreamPlayerThread(inputStream);
        streamThread.setCallback(threadListener);
        streamThread.start();
    }

    @Override
    public void stop() {
        if (streamThread != null) {
            streamThread.stopPlay();
        }
    }

    @Override
    public void setListener(StreamListener listener) {
        this.listener = listener;
    }

    public static StreamListener getListener(InputStreamPlayerImpl player) {
        return player.listener;
    }

}
