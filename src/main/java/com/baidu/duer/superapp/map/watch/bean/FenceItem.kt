/*
 * Serializable holder for a geofence's settings, keeping its on/off status as an integer code and
 * its repeat rule as a string.
 */
package com.baidu.duer.superapp.map.watch.bean

import java.io.Serializable

class FenceItem : Serializable {
    var id: Long = 0
    var name: String? = null
    var address: String? = null
    var repeatType: String? = null // 重复类型
    var repeatDays: String? = null
    var place: String? = null
    var location: String? = null
    var status = STATUS_CLOSE
    var radius = 0 // 半径

    /**
     * True only when status equals STATUS_OPEN; any other integer reads as closed.
     */
    val isOpen: Boolean
        get() = status == STATUS_OPEN

    /**
     * Overload beside the generated Int setter, mapping true to 1 and false to 0.
     */
    fun setStatus(isOpen: Boolean) {
        status = if (isOpen) STATUS_OPEN else STATUS_CLOSE
    }

    companion object {
        const val STATUS_CLOSE = 0
        const val STATUS_OPEN = 1
        const val REPEAT_ONCE = "ONCE"//重复类型：一次
        const val REPEAT_DAILY = "DAILY"//重复类型：每天(周一到周日，包含周末)
        const val REPEAT_WEEKLY = "WEEKLY" //重复类型：每周
        const val REPEAT_WEEKDAYS = "WEEKDAYS" //工作日
        const val REPEAT_WEEKEND = "WEEKEND" //周末
    }
}
