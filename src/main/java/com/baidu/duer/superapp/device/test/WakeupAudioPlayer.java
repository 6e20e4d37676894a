package com.baidu.duer.superapp.device.test;

import android.media.MediaPlayer;

import log.Logger2;

/**
 * Plays one wake-word training file through the phone's speaker for the DMA debug screen. The listener
 * hears when playback has completed, or the exception when the file can't be played.
 */
public class WakeupAudioPlayer {
    private static final String TAG = "WakeupAudioPlayer";

    public interface PlayListener {
        void callback();

        void onError(Exception e);
    }

    private final String name;
    private final String path;
    private final PlayListener listener;

    public WakeupAudioPlayer(String name, String path, PlayListener listener) {
        this.name = name;
        this.path = path;
        this.listener = listener;
    }

    public void play() {
        final MediaPlayer player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Logger2.tag(TAG).d("played " + name);
                mp.release();
                if (listener != null) {
                    listener.callback();
                }
            }
        });
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (Exception e) {
            player.release();
            if (listener != null) {
                listener.onError(e);
            }
        }
    }
}
