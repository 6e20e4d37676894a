/*
 * Declares the single callback a member row uses to ask for a new on/off value for one switch
 * type.
 */
package com.baidu.duer.superapp.member.ui.edit.switch_

import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.service.member.MemberSwitchType

interface CircleMemberSwitchListCallback {
    fun updateSwitch(
            userMember: UserMember,
            switchType: MemberSwitchType,
            switchValue: Boolean
    )
}
