/*
 * Serializable holder for two optional settings, each null until it is assigned.
 */
package com.baidu.duer.superapp.rtc.api

import java.io.Serializable

class CommonConfig : Serializable {
    /**
     * Its type is the rule set defined in WelvoNoUploadLogRules.
     */
    var dropInFailedUploadLogRules: WelvoNoUploadLogRules? = null
    var applyJoinFamilyCircleSwitch: Boolean? = null
}
