/*
 * A serializable alarm entry holding a time string, a repeat setting and an on/off status, which
 * defaults to 0, the same as STATUS_CLOSE.
 */
package com.baidu.duer.superapp.watch.setting.bean

import java.io.Serializable

class AlarmClockBean: Serializable {

    companion object{
        const val STATUS_OPEN = 1
        const val STATUS_CLOSE = 0

        const val TYPE_NO_REPEAT = "NO_REPEAT"
        const val TYPE_WEEKLY = "WEEKLY"
    }
    var time: String? = null
    //type WEEKLY表示按周重复，NO_REPEAT只响一次
    var repeatWeekDay: String? = null
    var status: Int = 0

}
