/*
 * Plays one raw ring resource at a time on the ring stream. playRing first stops and releases any
 * current player, prepares the new one asynchronously, starts it once prepared and releases it on
 * completion. All of these share the mediaPlayer field, which is null when nothing is loaded.
 */
package com.baidu.duer.superapp.rtc.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;

import app.call2.AudioPlayerHelper;

import logging.Logger2;

public class RingPlayer {
    public MediaPlayer mediaPlayer;
    public Context context;

    public RingPlayer(Context context) {
        this.context = context;
    }

    public void playRing(int id) {
        stop();
        Resources resources = context.getResources();
        // The descriptor is closed on leaving this block, including the early return, after
        // setDataSource has returned.
        try (AssetFileDescriptor fd = resources.openRawResourceFd(id)) {
            mediaPlayer = AudioPlayerHelper.create(context, fd, id);
            if (mediaPlayer == null) {
                // A null player from the helper means nothing plays and nothing needs releasing.
                return;
            }
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mediaPlayer.setOnPreparedListener(mp -> onPrepared(mp));
            mediaPlayer.setOnCompletionListener(mp -> onCompletion(mp));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger2.logError(e, "get exception here");
        }
    }

    public void stop() {
        try {
            if(mediaPlayer != null) {
                // stop can throw in some player states; the inner catch lets release still run.
                try {
                    mediaPlayer.stop();
                } catch (Exception e) {
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
        }

    }

    private void onPrepared(MediaPlayer mp) {
        // If stop ran before preparation finished, the field is null and nothing starts.
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }

    }

    private void onCompletion(MediaPlayer mp) {
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (Exception e) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
