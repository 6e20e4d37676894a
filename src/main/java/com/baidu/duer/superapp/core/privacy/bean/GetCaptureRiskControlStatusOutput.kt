/*
 * Holds a status code that starts at -1, an optional message and a nested flag telling whether
 * risk control was hit, which stays false unless set.
 */
package com.baidu.duer.superapp.core.privacy.bean

import java.io.Serializable

class GetCaptureRiskControlStatusOutput: Serializable {

    /**
     * 状态码
     */
    var status: Int = -1

    var data: RiskControlStatus? = null

    var message: String? = null

    class RiskControlStatus : Serializable {

        /**
         * 是否命中风控
         */
        var isRiskControl: Boolean = false
    }
}
