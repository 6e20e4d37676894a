/*
 * The one hook through which a row asks for one member's auth flag of a given type to be set.
 */
package com.baidu.duer.superapp.member.ui.edit.auth

import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.service.member.MemberAuthType

interface CircleMemberAuthListCallback {
    fun updateAuth(userMember: UserMember, authType: MemberAuthType, authValue: Boolean)
}
