/*
 * Declares a player fed by an InputStream, with cancel and stop controls and one StreamListener
 * for text messages and error text; StreamListenerAdapter supplies empty callbacks.
 */
package com.baidu.duer.dcs.androidsystemimpl.player;

import java.io.InputStream;

/**
 * <p>
 * 流播放器接口
 * </p>
 */

public interface InputStreamPlayer {

    void cancel();

    void play(InputStream inputStream);

    void stop();

    void setListener(StreamListener listener);

    interface StreamListener {
        void onMessage(String message);

        void onError(String errorText);
    }

    class StreamListenerAdapter implements StreamListener {

        @Override
        public void onMessage(String message) {

        }

        @Override
        public void onError(String errorText) {

        }
    }
}
