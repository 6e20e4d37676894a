/*
 * Holds one fit-detection outcome parsed by fastjson; each JSONField maps a snake_case key to a
 * flag that stays false when the key is missing.
 */
package com.baidu.duer.superapp.device.tws.setting.fittest.model

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class FitDetectionResult : Serializable {
    @JSONField(name = "left_in_ear_detection")
    var leftResult: Boolean = false

    @JSONField(name = "right_in_ear_detection")
    var rightResult: Boolean = false

    @JSONField(name = "quiet_environment")
    var quietEnvironment: Boolean = false

}
