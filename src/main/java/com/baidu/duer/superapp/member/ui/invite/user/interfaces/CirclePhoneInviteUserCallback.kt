/*
 * Declares what the circle invite view holders ask of their host: reloading, opening the phone
 * input dialog, changing a member's authority and starting a WeChat invite.
 */
package com.baidu.duer.superapp.member.ui.invite.user.interfaces

import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.service.member.MemberAuthType

interface CirclePhoneInviteUserCallback {
    fun reload()
    fun showInputDialog()
    fun updateAuth(userMember: UserMember, authType: MemberAuthType, authValue: Boolean)
    fun wechatInvite(isTel: Boolean, tpName: String, showContactCount: Int)
}
