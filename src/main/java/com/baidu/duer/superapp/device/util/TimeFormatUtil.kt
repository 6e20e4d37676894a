/*
 * Formats millisecond and second timestamps with SimpleDateFormat patterns in the default locale,
 * and turns counts into clock-style strings.
 */
package com.baidu.duer.superapp.device.util

import java.text.SimpleDateFormat
import java.util.Formatter
import java.util.Locale

object TimeFormatUtil {
    const val DATE_FORMAT_CHINESE = "yyyy年MM月dd日 HH:mm"
    const val DATE_FORMAT_SLASH = "yyyy/MM/dd HH:mm"
    const val DATE_FORMAT_COMPACT = "yyyyMMddHHmm"
    const val DATE_FORMAT_COMPACT_TIME = "yyyyMMdd HH:mm"

    fun formatDateTime(timeMs: Long): String {
        val sdf = SimpleDateFormat(DATE_FORMAT_CHINESE, Locale.getDefault())
        return sdf.format(timeMs)
    }

    fun formatTimestampSeconds(times: Long, format: String): String {
        // The input is in seconds, so it is multiplied by 1000 before formatting.
        return SimpleDateFormat(format, Locale.getDefault()).format(times * 1000)
    }

    /**
     * 我们设计的时间默认是00:00.00 => (分钟：秒.毫秒)
     */
    fun formatTrackPosition(count: Int): String {
        // Treats count as 20 ms steps. For example, count 175 gives 3 seconds and 25*2=50, printed
        // as 00:03.50. Minutes are always 00, and seconds are not wrapped at 60.
        val second = count / 50
        val millisecond = count % 50 * 2
        val mFormatBuilder = StringBuilder()
        val formatter = Formatter(mFormatBuilder, Locale.getDefault())
        mFormatBuilder.setLength(0)

        return formatter.format("%02d:%02d.%02d", 0, second, millisecond).toString()
    }

    fun formatDuration(times: Int): String {
        // For 3725 seconds this gives hours 1, minutes 2 and seconds 5, printed as 01:02:05.
        val seconds = times % 60
        val minutes = times / 60 % 60
        val hours = times / 3600

        val mFormatBuilder = StringBuilder()
        val formatter = Formatter(mFormatBuilder, Locale.getDefault())
        mFormatBuilder.setLength(0)

        return formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString()
    }

}
