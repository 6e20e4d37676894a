/*
 * A serializable time window with week, start and end strings, plus an on/off status that starts
 * closed.
 */
package com.baidu.duer.superapp.watch.setting.bean

import java.io.Serializable

class DurationBean: Serializable {

    companion object{
        const val STATUS_CLOSE = 0
        const val STATUS_OPEN = 1
    }
    var week: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var status: Int = STATUS_CLOSE

}
