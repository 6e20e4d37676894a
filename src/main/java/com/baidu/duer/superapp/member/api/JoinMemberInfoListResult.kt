/*
 * Wraps a nullable list of JoinMemberInfo records, which stays null until it is assigned.
 */
package com.baidu.duer.superapp.member.api

import java.io.Serializable

class JoinMemberInfoListResult : Serializable {
    var inviteMemberList: List<JoinMemberInfo>? = null
}
