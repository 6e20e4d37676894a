package com.baidu.duer.superapp.show.api

import com.baidu.duer.dcs.util.util.DateUtil
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar

class MessageBean : Serializable {

    var sendTimestampInMilliseconds: Long = 0

    val timeString: String
        get() {
            val today = Calendar.getInstance()
            val current = Calendar.getInstance()
            current.timeInMillis = sendTimestampInMilliseconds
            // The day-of-year difference holds within the same year and into the next one
            val dayDiff = when (today[Calendar.YEAR] - current[Calendar.YEAR]) {
                0 -> today[Calendar.DAY_OF_YEAR] - current[Calendar.DAY_OF_YEAR]
                1 -> today[Calendar.DAY_OF_YEAR] + current.getActualMaximum(Calendar.DAY_OF_YEAR) - current[Calendar.DAY_OF_YEAR]
                else -> -1
            }
            // Day differences are counted across month and year boundaries. Example: sent on the
            // 3rd, viewed on the 5th, gives 2.
            return when (dayDiff) {
                0 -> DateUtil.format(sendTimestampInMilliseconds, SimpleDateFormat("HH:mm"))
                1 -> "昨天"
                2 -> "前天"
                // Three to six days back shows the weekday; negative differences fall to the full
                // date.
                3, 4, 5, 6 -> getDayWeek(current[Calendar.DAY_OF_WEEK])
                else -> DateUtil.format(sendTimestampInMilliseconds, SimpleDateFormat("yyyy/MM/dd"))
            }
        }

    private fun getDayWeek(dayOfWeek: Int): String {
        // DAY_OF_WEEK runs 1 for Sunday to 7, so subtracting one starts at Sunday.
        return when (dayOfWeek - 1) {
            0 -> "周日"
            1 -> "周一"
            2 -> "周二"
            3 -> "周三"
            4 -> "周四"
            5 -> "周五"
            6 -> "周六"
            else -> ""
        }
    }
}
