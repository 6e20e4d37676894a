package audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

import logging.Logger2;

/**
 * Plays one voice clip at a time (a chat voice message, local file or URL); playing another one, or
 * stop(), ends the current clip without calling its callback.
 */
public class AudioPlayer {
    private static final String TAG = "AudioPlayer";
    private static final AudioPlayer INSTANCE = new AudioPlayer();

    private MediaPlayer player;
    private Uri playingUri;

    private AudioPlayer() {
    }

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public synchronized void play(Context context, Uri uri, IPlayCallback callback) {
        stop();
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        playingUri = uri;
        mp.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());
        mp.setOnPreparedListener(p -> {
            p.start();
            if (callback != null) {
                callback.onPlayStart(uri);
            }
        });
        mp.setOnCompletionListener(p -> {
            release(p);
            if (callback != null) {
                callback.onPlayComplete(uri);
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            Logger2.tag(TAG).warn("play error " + what + "/" + extra + ": " + uri);
            release(p);
            if (callback != null) {
                callback.onPlayError(uri);
            }
            return true;
        });
        try {
            mp.setDataSource(context.getApplicationContext(), uri);
            mp.prepareAsync();
        } catch (Exception e) {
            Logger2.tag(TAG).warn("cannot play " + uri + ": " + e);
            release(mp);
            if (callback != null) {
                callback.onPlayError(uri);
            }
        }
    }

    public synchronized boolean isPlaying() {
        return player != null && playingUri != null;
    }

    /** The clip being played, or null. */
    public synchronized Uri getPlayingUri() {
        return player != null ? playingUri : null;
    }

    public synchronized void stop() {
        MediaPlayer mp = player;
        if (mp != null) {
            mp.setOnCompletionListener(null);
            mp.setOnErrorListener(null);
            try {
                mp.stop();
            } catch (IllegalStateException ignored) {
                // not started yet
            }
            release(mp);
        }
    }

    private synchronized void release(MediaPlayer mp) {
        mp.release();
        if (player == mp) {
            player = null;
            playingUri = null;
        }
    }
}
