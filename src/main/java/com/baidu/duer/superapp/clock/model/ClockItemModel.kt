/*
 * Serializable data for one alarm entry: raw and formatted time and repeat values, the schemes for
 * toggling and editing the alarm, and an optional auxiliary alarm.
 */
package com.baidu.duer.superapp.clock.model

import java.io.Serializable

class ClockItemModel : Serializable {

    var time: String? = null

    var formattedTime: String? = null

    var category: String? = null

    var eventName: String? = null

    /**
     * 重复的类型
     */
    var repeatType: String? = null

    /**
     * 格式化以后的重复类型
     */
    var formattedRepeatType: String? = null

    /**
     * 自定义情况当下的字段
     */
    var repeatWeekDayList: MutableList<WeekDayItem>? = null

    /**
     * 闹钟状态开关：false 代表关闭；true 代表开启
     */
    var switchStatus: Boolean = false

    /**
     * 修改闹钟状态开关的 Schema
     */
    var switchUrl: String? = null

    /**
     * 编辑闹钟的 Schema
     */
    var editUrl: String? = null

    /**
     * 下一次响铃的时间
     */
    var nextRingAlarm: String? = null

    /**
     * 辅助闹钟
     */
    var auxiliaryAlarm: AuxiliaryAlarm? = null

    var token: String? = null

    var repeatDay: Int = 0

    /**
     * One entry of repeatWeekDayList, used for a custom repeat. Nested classes are Serializable
     * too, so the whole model can be serialized.
     */
    class WeekDayItem : Serializable {
        var day: String? = null
        var selected: Boolean = false
    }

    /**
     * A secondary alarm with its own time, on/off state and toggle scheme, held in auxiliaryAlarm.
     */
    class AuxiliaryAlarm : Serializable {
        var time: String? = null
        var formattedTime: String? = null
        var switchStatus: Boolean = false
        var switchUrl: String? = null
    }
}
