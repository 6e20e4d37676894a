/*
 * Converts ISO-8601 timestamp strings into a date-only string, a time-of-day string or epoch
 * milliseconds, each through isoFormat; null or unparseable input yields an empty string or 0
 * instead of throwing.
 */
package analytics

import android.os.Build
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object DateFormatter {
    fun formatIsoToDate(iso: String?): String {
        if (iso == null) return ""
        return try {
            val date = isoFormat().parse(iso)
            // Formatting uses the device's default time zone, so on a UTC device
            // "2021-03-05T01:30:00+08:00" becomes "2021-03-04".
            dateOnlyFormat().format(date)
        } catch (e: Exception) {
            ""
        }
    }

    fun parseIsoToMillis(iso: String?): Long {
        if (iso == null) return 0L
        return try {
            isoFormat().parse(iso)?.time ?: 0L
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * Builds a new formatter on each call, so callers share no parser state.
     */
    fun isoFormat(): SimpleDateFormat {
        // The XXX offset letter and Locale.Category need API 24, so older devices use the Z offset
        // pattern with UTC.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
        } else {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault(Locale.Category.FORMAT))
        }
    }


    fun formatIsoWithPattern(iso: String?): String {
        if (iso == null) return ""
        return try {
            // 先把带 T 的 ISO 字符串解析成 Date
            val date = isoFormat().parse(iso)
            blankDateFormat().format(date)
        } catch (e: Exception) {
            ""
        }
    }

    fun dateOnlyFormat(): SimpleDateFormat{
        // 只输出 年月日，不需要时分秒
        return SimpleDateFormat("yyyy-MM-dd")
    }

    fun blankDateFormat(): SimpleDateFormat {
        return SimpleDateFormat("HH:mm:ss")
    }


}
