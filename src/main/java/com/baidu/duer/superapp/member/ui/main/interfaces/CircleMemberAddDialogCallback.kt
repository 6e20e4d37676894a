/*
 * Receives the add-member dialog's choices; four pass an optional ExtraInfo, while shareDevice and
 * cancel take none.
 */
package com.baidu.duer.superapp.member.ui.main.interfaces

import com.baidu.duer.superapp.core.bean.ExtraInfo

interface CircleMemberAddDialogCallback {
    fun showInviteCode(extraInfo: ExtraInfo?)

    fun inviteDevice(extraInfo: ExtraInfo?)

    fun inviteUser(extraInfo: ExtraInfo?)

    fun createVirtual(extraInfo: ExtraInfo?)

    fun shareDevice()

    fun cancel()
}
