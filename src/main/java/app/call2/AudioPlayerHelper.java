/*
 * Builds a looping player on the ring stream in two steps. create loads a player for resId, resets
 * it to idle, and stores the passed descriptor in a static field. prepareAndStart then plays from
 * that stored descriptor. Only the latest create's descriptor is kept, so the calls must be paired
 * in order.
 */
package app.call2;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import logging.Logger2;

public final class AudioPlayerHelper {

    public static AssetFileDescriptor assetFileDescriptor;

    /**
     * 创建播放实例
     */
    public static MediaPlayer create(Context context, AssetFileDescriptor fileDescriptor, int resId) {
        MediaPlayer mediaPlayer = MediaPlayer.create(context, resId);
        assetFileDescriptor = fileDescriptor;
        if (mediaPlayer != null) {
            try {
                // Reset drops the data source that create loaded from resId, which is what lets
                // setDataSource be called later.
                mediaPlayer.reset();
                return mediaPlayer;
            } catch (IllegalStateException e) {
                Logger2.error(e.toString());
                release(mediaPlayer);
            }
        }
        return null;
    }


    /**
     * 资源准备和开始播放
     */
    public static void prepareAndStart(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(true);
            try {
                // Reads the descriptor stored by the most recent create; a null one fails here and
                // is caught below.
                mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(),
                        assetFileDescriptor.getLength());
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                // Synchronous prepare; any failure here or in setDataSource is logged and the
                // player is left unstarted for the caller to release.
                mediaPlayer.prepare();
            } catch (Exception e) {
                Logger2.error(e.toString());
                return;
            }
            mediaPlayer.start();
        }
    }

    /**
     * 释放实例并停止播放
     */
    public static void release(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            // Only a playing player is stopped before release.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
    }
}
