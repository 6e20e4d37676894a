/*
 * Serializable result of a circle member list, holding the circle, its manager, users and devices,
 * three option lists and two voice print counts.
 */
package com.baidu.duer.superapp.member.api

import java.io.Serializable
import java.util.ArrayList

class CircleMemberListResult : Serializable {
    var circle: CircleInfo? = null
    var manager: CircleMemberInfo? = null
    var users: List<CircleMemberInfo>? = null
    /**
     * users and devices both hold CircleMemberInfo, and each list, like manager, may be null.
     */
    var devices: List<CircleMemberInfo>? = null
    var musicLanguageOptions: ArrayList<String>? = null
    var musicStyleOptions: ArrayList<String>? = null
    var musicPlayerOptions: ArrayList<String>? = null
    /**
     * Both counts are nullable Int, so an unset count stays distinct from zero.
     */
    var maxVoicePrintNum: Int? = null
    var leftVoicePrintNum: Int? = null

    override fun toString(): String {
        return "CircleMemberListResult(circle=$circle, manager=$manager, users=$users, devices=$devices, musicLanguageOptions=$musicLanguageOptions, musicStyleOptions=$musicStyleOptions, musicPlayerOptions=$musicPlayerOptions, maxVoicePrintNum=$maxVoicePrintNum, leftVoicePrintNum=$leftVoicePrintNum)"
    }
}
