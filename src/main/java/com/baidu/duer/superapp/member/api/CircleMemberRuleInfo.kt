/*
 * Serializable id, name and Boolean value, used in the rule and authList lists of
 * CircleMemberInfo; every field starts as null.
 */
package com.baidu.duer.superapp.member.api

import java.io.Serializable

class CircleMemberRuleInfo : Serializable {
    var id: String? = null
    var authName: String? = null
    var authValue: Boolean? = null

    override fun toString(): String {
        return "CircleMemberRuleInfo(id=$id, authName=$authName, authValue=$authValue)"
    }
}
