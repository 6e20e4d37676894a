/*
 * Applies gesture-driven changes to the window's screen brightness and the music stream volume,
 * and formats millisecond times as clock strings. Each adjustment is reported to an optional
 * ControlViewListener, which can show feedback on the given view. The audio service is fetched
 * once from the application context. formatTime reuses one StringBuilder-backed Formatter, so
 * calls must not overlap.
 */
package com.baidu.duer.superapp.player.helper

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.view.View
import app.player2.ControlViewListener
import java.util.Formatter
import java.util.Locale

class MediaControllerHelper(context: Context) {

    private val audioManager: AudioManager =
        context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private val formatBuilder: StringBuilder = StringBuilder()
    private val formatter = Formatter(formatBuilder, Locale.getDefault())

    fun adjustBrightness(
        context: Context, percent: Float, brightnessData: Float, view: View,
        controlViewListener: ControlViewListener?
    ) {
        val window = (context as Activity).window
        val attributes = window.attributes
        // The sign of brightnessData is dropped, and a positive percent lowers brightness at 1.2
        // times its size; for example, brightnessData -0.5 with percent 0.25 gives 0.5 - 0.3 =
        // 0.2.
        val brightness: Float = Math.abs(brightnessData) - percent * 1.2f
        // Keep the window brightness within 0.01..1.0
        attributes.screenBrightness = if (brightness > 1.0f) {
            1.0f
        } else if (brightness < 0.01f) {
            0.01f
        } else brightness
        // The listener gets the unclamped value, so 1.3 is reported as 130 while the window
        // receives 1.0.
        controlViewListener?.onBrightnessChanged(view, (brightness * 100).toInt())
        // Changes to the attributes object take effect only when it is assigned back to the
        // window.
        window.attributes = attributes
    }

    fun adjustVolume(
        volumePercent: Float, maxVolume: Int, view: View,
        controlViewListener: ControlViewListener?
    ) {
        // The index is truncated, so maxVolume 15 with 0.5 gives 7; flags 0 shows no system volume
        // panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (maxVolume * volumePercent).toInt(), 0)
        controlViewListener?.onVolumeChanged(view, (volumePercent * 100).toInt())
    }

    /**
     * 3,725,000 ms gives hours 1, minutes 2 and seconds 5, which formats as "1:02:05"; 65,000 ms
     * gives "01:05".
     */
    fun formatTime(timeMs: Int): String {
        val trim: String
        val secondsPerMinute = 60
        var seconds = (timeMs / 1000) % 60
        val minutes = (timeMs / secondsPerMinute / 1000) % 60
        val hours = timeMs / 3600 / 1000
        // The Formatter appends to formatBuilder, so clearing it stops earlier results from
        // leading the new string.
        formatBuilder.setLength(0)
        if (hours > 0) {
            trim =
                formatter.format("%d:%02d:%02d", Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds))
                    .toString()
        } else {
            trim = formatter.format("%02d:%02d", Integer.valueOf(minutes), Integer.valueOf(seconds)).toString()
        }
        return trim
    }

    fun showSeekProgress(
	    right: Boolean, pos: Int, duration: Int, view: View,
	    controlViewListener: ControlViewListener?
    ) {
	    controlViewListener?.onSeekChanged(view, right, pos, duration)

    }

}
