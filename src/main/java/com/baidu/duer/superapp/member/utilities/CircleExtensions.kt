/*
 * Resolves circle ids from the devices held by DeviceConnectionManager. Only GeneralDevice
 * instances carry a circle id; every other BaseDevice maps to null. Other helpers build
 * repositories on CircleDatabase from the application context on each call to look up a circle
 * member or the privacy-split flag. isOwner reads the currently selected device.
 */
package com.baidu.duer.superapp.member.utilities

import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.member.data.CircleDatabase
import com.baidu.duer.superapp.member.data.DIDPConfigRepository
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.data.UserRepository

import logging.Logger2

fun getCircleId(): Long {
    val selectedDevice = DeviceConnectionManager.getInstance().selectedDevice
    // Returns 0 when nothing is selected or the selected device is not a GeneralDevice, so callers
    // cannot tell those cases from a real id.
    return selectedDevice?.let { getCircleId(it) } ?: 0
}

fun getCircleIdWithCuid(cuid: String): Long? {
    // Scans a copy of the device list and takes the first GeneralDevice whose cuid matches; no
    // match gives null.
    return DeviceConnectionManager.getInstance().deviceListCopy.find { it is GeneralDevice && it.getCuid() == cuid }?.let { getCircleId(it) }
}

fun getCircleIds(): List<Long> {
    return getCircleIds(DeviceConnectionManager.getInstance().deviceListCopy)
}

fun getCircleId(device: BaseDevice): Long? {
    return if (device is GeneralDevice) device.getCircleId() else null
}

/**
 * Keeps list order and duplicate ids, and drops devices without a circle id. For example,
 * [General(7), other, General(7)] gives [7, 7].
 */
fun getCircleIds(deviceList: List<BaseDevice>): List<Long> {
    val ownerCircles = ArrayList<Long>()
    deviceList.mapNotNull { getCircleId(it) }.forEach { id ->
        ownerCircles.add(id)
    }
    return ownerCircles
}

/**
 * The repository is fetched through getInstance with both DAOs on every call. The lookup needs
 * both the circle id and the user id.
 */
fun getUserMember(circleId: Long, userId: Long): UserMember? {
    val context = BaseApplication.appContext
    return UserRepository.getInstance(
            CircleDatabase.getInstance(context).userDao(),
            CircleDatabase.getInstance(context).circleUserJoinDao()
    ).getUserMemberWithUserId(circleId, userId)
}

/**
 * Ownership is false when no device is selected or the selection is not a GeneralDevice.
 */
fun isOwner(): Boolean {
    val device = DeviceConnectionManager.getInstance().selectedDevice
    return if (device is GeneralDevice) {
        device.isOwner()
    } else {
        false
    }
}

fun isPrivacySplitEnable(circleId: Long): Boolean {
    val context = BaseApplication.appContext
    val splitEnable = DIDPConfigRepository.getInstance(
            CircleDatabase.getInstance(context).didpConfigDao()
    ).isPrivacySplitEnable(circleId)
    // The flag is logged on every call before it is returned.
    Logger2.getLogger("member-module").log("privacySplitEnable:$splitEnable")
    return splitEnable
}
