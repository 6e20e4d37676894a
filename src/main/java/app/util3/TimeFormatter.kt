/*
 * Formats timestamps and durations into short display strings. The relative formatters compare a
 * time with local midnight today from getStartOfToday to pick a pattern: clock time, or a literal
 * today word, for times within today. Times up to one day before midnight get a literal yesterday
 * word. All other times, including later days, get a full date.
 */
package app.util3

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object TimeFormatter {
    const val ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L

    @JvmStatic
    fun formatDuration(startMillis: Long, endMillis: Long): String {
        // Splits the difference into whole hours, minutes within the hour and seconds within the
        // minute. For example, 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, while 65,000 ms
        // omits hours and gives 1 minute 5 seconds.
        val duration = endMillis - startMillis
        val sb = StringBuilder()
        val hours = duration / (60 * 60 * 1000)
        val minutesSection = duration % (60 * 60 * 1000)
        val minutes = minutesSection / (60 * 1000)
        val seconds = (duration % (60 * 1000)) / 1000

        // Hours appear only when positive, but minutes and seconds are always written, even when
        // zero.
        if (hours > 0) {
            sb.append(hours).append("小时")
        }
        sb.append(minutes).append("分")
            .append(seconds).append("秒")
        return sb.toString()
    }

    @JvmStatic
    fun formatRecentTime(millis: Long): String {
        val todayStart = getStartOfToday()
        val pattern = if (millis >= todayStart) {
            if (millis - todayStart < ONE_DAY_MILLIS) {
                "HH:mm"
            } else {
                "yyyy/M/d"
            }
        } else {
            // The bound is inclusive, so exactly 24 hours before midnight still counts as
            // yesterday.
            if (todayStart - millis <= ONE_DAY_MILLIS) {
                "昨天"
            } else {
                "yyyy/M/d"
            }
        }
        return SimpleDateFormat(pattern).format(millis)
    }

    @JvmStatic
    fun formatDisplayDate(millis: Long): String {
        val todayStart = getStartOfToday()
        val pattern = if (millis >= todayStart) {
            if (millis - todayStart < ONE_DAY_MILLIS) {
                "今天"
            } else {
                "yyyy/M/d"
            }
        } else {
            if (todayStart - millis <= ONE_DAY_MILLIS) {
                "昨天"
            } else {
                "yyyy/M/d"
            }
        }
        return SimpleDateFormat(pattern).format(millis)
    }

    /**
     * Uses the default time zone and locale of Calendar.getInstance.
     */
    @JvmStatic
    fun getStartOfToday(): Long {
        val calendar = Calendar.getInstance().apply {
            time = Date()
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return calendar.timeInMillis
    }

    @JvmStatic
    fun formatTime12h(millis: Long): String {
        // The letter a is the AM/PM marker and hh is the hour from 1 to 12.
        return SimpleDateFormat("a hh:mm").format(millis)
    }
}
