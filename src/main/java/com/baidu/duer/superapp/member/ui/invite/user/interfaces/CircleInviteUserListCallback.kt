/*
 * Declares what a user list hands back to its host: inviting a contact or user, and opening a
 * user's detail.
 */
package com.baidu.duer.superapp.member.ui.invite.user.interfaces

import com.baidu.duer.superapp.member.data.User
import com.baidu.duer.superapp.service.contact.ContactInfo

interface CircleInviteUserListCallback {
    fun inviteContact(data: ContactInfo)
    fun inviteUser(data: User)
    fun showUserDetail(data: User)
}
