/*
 * Declares what the circle's main member list can ask its host to open: the add-member dialog,
 * user or device detail, an auth or switch setting, and the code dialog.
 */
package com.baidu.duer.superapp.member.ui.main.interfaces

import com.baidu.duer.superapp.member.data.DeviceMember
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.service.member.MemberAuthType
import com.baidu.duer.superapp.service.member.MemberSwitchType

interface CircleMainListCallback {
    fun showAddMemberDialog()

    fun showUserDetail(userMember: UserMember)

    fun showDeviceDetail(deviceMember: DeviceMember, isUseSelectDevicesAvater: Boolean = false)

    fun showAuthSetting(authType: MemberAuthType)

    fun showSwitchSetting(switchType: MemberSwitchType)

    fun showCodeDialog()
}
