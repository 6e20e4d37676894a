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
            // The day-of-month difference only holds within the same month
            val sameMonth = today[Calendar.YEAR] == current[Calendar.YEAR] && today[Calendar.MONTH] == current[Calendar.MONTH]
            // Day differences are only compared within the same month, so a message from the
            // previous month's last day shows a full date. Example: sent on the 3rd, viewed on the
            // 5th, gives 2.
            return when (if (sameMonth) today[Calendar.DAY_OF_MONTH] - current[Calendar.DAY_OF_MONTH] else -1) {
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
