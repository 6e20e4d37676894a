package com.baidu.duer.superapp.device.voicenote

import com.baidu.duer.superapp.device.util.TimeFormatUtil

/**
 * The voice-note and call-transcription screens' time texts: note times are stored in seconds
 * since the epoch and shown with the caller's pattern; durations are seconds shown as HH:mm:ss.
 */
object TimeFormatter {

    @JvmStatic
    fun format(timeSeconds: Long, pattern: String): String =
        TimeFormatUtil.formatTimestampSeconds(timeSeconds, pattern)

    @JvmStatic
    fun formatDate(timeSeconds: Long, pattern: String): String = format(timeSeconds, pattern)

    @JvmStatic
    fun format(durationSeconds: Int): String = formatDuration(durationSeconds)

    @JvmStatic
    fun formatDuration(durationSeconds: Int): String = TimeFormatUtil.formatDuration(durationSeconds)
}
