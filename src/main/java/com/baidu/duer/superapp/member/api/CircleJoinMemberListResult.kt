/*
 * Serializable wrapper for the join list, which stays null until it is set.
 */
package com.baidu.duer.superapp.member.api

import java.io.Serializable

class CircleJoinMemberListResult : Serializable {
    var joinMemberList: List<CircleJoinMemberInfo>? = null
}
