package com.baidu.duer.superapp.device.bean

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

/**
 * 电量bean
 */
class BatteryReminderInfo : Serializable {
    /**
     * 充电仓电量
     */
    @JSONField(name = "case_battery_level")
    var casePercent: Int = 0

    /**
     * 左耳电量
     */
    @JSONField(name = "left_battery_level")
    var leftPercent: Int = 0

    /**
     * 右耳电量
     */
    @JSONField(name = "right_battery_level")
    var rightPercent: Int = 0

    /**
     * 左耳在耳仓里
     */
    @JSONField(name = "left_inside")
    var leftInside: Boolean = false

    /**
     * 右耳在耳仓里
     */
    @JSONField(name = "right_inside")
    var rightInside: Boolean = false

}
