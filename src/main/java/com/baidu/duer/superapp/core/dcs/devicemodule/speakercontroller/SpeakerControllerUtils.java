/*
 * Wraps the system AudioManager so the music stream can be read and written as a ratio in [0, 1],
 * and muted or unmuted. Ratios are turned into stream indexes by rounding against the music
 * stream's maximum index, and getVolumeRatio maps back by division, so a round trip lands on the
 * nearest step. Mute state is read from the music stream only, while setMuted applies to both the
 * music and ring streams. Each setter reports true without checking the outcome.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.speakercontroller;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import java.lang.reflect.Method;

import logging.Logger2;

public class SpeakerControllerUtils {

    public static final String TAG = "SpeakerControllerUtils";

    public Context context;
    public AudioManager audioManager;

    public SpeakerControllerUtils(Context context) {
        this.context = context;

        if (context != null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    /***
     *   true : success   false :failed
     */
    public boolean adjustVolumeBy(int volumeDiff) {
        // Moves the music stream one step in the direction of the sign and shows the system volume
        // UI; zero changes nothing, and every branch returns true.
        boolean success;
        if (volumeDiff > 0) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            success = true;
        } else if (volumeDiff < 0) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            success = true;
        } else {
            success = true; // ok
        }
        return success;
    }

    ///////////////////////////////////////////////////////////////////////////
    // getter and setter
    ///////////////////////////////////////////////////////////////////////////

    public float getVolumeRatio() {
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Guards the division: 7 of 15 gives about 0.467, and a maximum of 0 yields 0.
        if (maxVolume > 0) {
            return (currentVolume * 1.0f) / maxVolume;
        }
        return 0; // error
    }

    public boolean isMuted() {
        // API level M and later call the public isStreamMute directly; earlier versions look up
        // the same method by reflection and report false if anything fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return audioManager.isStreamMute(AudioManager.STREAM_MUSIC);
        } else {
            try {
                Method metod = AudioManager.class.getMethod("isStreamMute", int.class);
                return (boolean) metod.invoke(audioManager, AudioManager.STREAM_MUSIC);
            } catch (Exception e) {
                Logger2.log("exception", "e" + e.toString());
                return false; // error
            }
        }
    }

    public boolean setMuted(boolean muted) {
        // On M and later, mute is toggled with ADJUST_MUTE or ADJUST_UNMUTE; earlier versions use
        // setStreamMute. In both cases the ring stream follows the music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (muted) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, AudioManager.FLAG_SHOW_UI);
                audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_MUTE, AudioManager.FLAG_SHOW_UI);
            } else {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, AudioManager.FLAG_SHOW_UI);
                audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_UNMUTE, AudioManager.FLAG_SHOW_UI);
            }
        } else {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, muted);// 静音
            audioManager.setStreamMute(AudioManager.STREAM_RING, muted);// 铃声
        }

        return true; // ok
    }

    public boolean setVolumeRatio(float ratio) {
        // The ratio is clamped and rounded by toStreamIndex, then applied with the system volume
        // UI shown.
        int streamIndex = toStreamIndex(ratio);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamIndex, AudioManager.FLAG_SHOW_UI);
        return true; // ok
    }

    public float getVolumeStep(long increment) {
        // Only the sign of the increment counts, so an increment of 0 still yields +0.1.
        float volumeStep = 0.1f;// 10%
        if (increment < 0) {
            volumeStep = -0.1f;
        }
        return volumeStep;
    }

    ///////////////////////////////////////////////////////////////////////////
    // tool method
    ///////////////////////////////////////////////////////////////////////////

    // [0f, 1f] to [0, maxStreamIndex]
    public int toStreamIndex(float ratio) {
        // Clamped to [0, 1], then rounded, e.g. 0.5 of 15 -> 7.5 -> 8. Ratios below half a step map
        // to 0.
        if (ratio > 1.0f) {
            ratio = 1.0f;
        } else if (ratio < 0.0f) {
            ratio = 0.0f;
        }

        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        double index = 1.0 * ratio * maxVolume;
        return (int) Math.round(index);
    }
}
