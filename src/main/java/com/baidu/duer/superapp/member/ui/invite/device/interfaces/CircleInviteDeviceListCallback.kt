/*
 * Receives the Circle whose row was clicked in the invite device list.
 */
package com.baidu.duer.superapp.member.ui.invite.device.interfaces

import com.baidu.duer.superapp.member.data.Circle

interface CircleInviteDeviceListCallback {
    fun inviteDevice(circle: Circle)
}
