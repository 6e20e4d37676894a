/*
 * Lets a list row hand a tapped join message back to its host screen.
 */
package com.baidu.duer.superapp.member.ui.message

import com.baidu.duer.superapp.member.data.JoinMember

interface JoinMemberListCallback {
    fun showApplyDetail(joinMember: JoinMember)
    fun showInviteDetail(joinMember: JoinMember)
}
