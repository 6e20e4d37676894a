/*
 * Prepares and plays a looping sound with MediaPlayer. init creates a player from a raw resource,
 * resets it to the idle state and stores the asset descriptor in static state. playRing reads that
 * descriptor as the data source, prepares the player and starts it, and releaseRingtone stops and
 * frees it. init must run before playRing, and each later init replaces the shared descriptor for
 * every player.
 */
package com.valvirex.vulture.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.log.LoggerFactoryXY;
import android.media.MediaPlayer;

import java.util.logging.Logger;

public final class RingUtil {
    private static final Logger LOGGER = LoggerFactoryXY.getLogger(RingUtil.class.getName());
    /**
     * Shared by all players: set by init and read by playRing.
     */
    private static AssetFileDescriptor ringfd;

    public RingUtil() {
    }

    public static MediaPlayer init(Context context, AssetFileDescriptor assetFileDescriptor, int rawId) {
        MediaPlayer mp = MediaPlayer.create(context, rawId);
        ringfd = assetFileDescriptor;
        if (mp != null) {
            try {
                // create returns a player that is already prepared; reset puts it back to idle so
                // that playRing may call setDataSource on it.
                mp.reset();
                return mp;
            } catch (IllegalStateException e) {
                LOGGER.severe(e.toString());
                releaseRingtone(mp);
                return null;
            }
        } else {
            return null;
        }
    }

    public static void playRing(MediaPlayer mp) {
        if (mp != null) {
            mp.setLooping(true);
            try {
                mp.setDataSource(ringfd.getFileDescriptor(), ringfd.getStartOffset(), ringfd.getLength());
                mp.setAudioStreamType(2);
                mp.prepare();
            } catch (Exception e) {
                // A failure in any of the source, stream or prepare steps is logged, and the
                // player is left unstarted.
                LOGGER.severe(e.toString());
                return;
            }
            // Reached only when the steps above completed without throwing.
            mp.start();
        }
    }

    public static void releaseRingtone(MediaPlayer mp) {
        if (mp != null) {
            // stop is called only while the player is playing; after release the player must not
            // be used again.
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.release();
        }
    }
}
