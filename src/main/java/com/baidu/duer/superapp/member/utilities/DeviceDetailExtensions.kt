/*
 * Turns device and membership flags into display choices (string resources, a view type, a
 * platform check and name placeholders) without shared state. Apart from one log call, each result
 * depends only on its arguments.
 */
package com.baidu.duer.superapp.member.utilities

import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.data.CircleDeviceJoin
import com.baidu.duer.superapp.member.data.Device
import logging.Logger2 as Logs

// Picks the list description format from manager visit, privacy split and the device's auth flags
fun getDeviceDescFormatResId(
    circleDeviceJoin: CircleDeviceJoin,
    isManagerVisit: Boolean,
    privacySplitEnable: Boolean
): Int {
    // Privacy split decides which flag counts: dropInAuth when on, privacyAuth when off.
    // Non-managers always get the plain format and both flags are ignored.
    return if (isManagerVisit) {
        if (privacySplitEnable) {
            if (circleDeviceJoin.dropInAuth) {
                R.string.member_main_list_number_has_drop_in_format
            } else {
                R.string.member_main_list_number_no_auth_format
            }
        } else {
            if (circleDeviceJoin.privacyAuth) {
                R.string.member_main_list_number_has_auth_format
            } else {
                R.string.member_main_list_number_no_auth_format
            }
        }
    } else {
        R.string.member_main_list_number_format
    }
}

fun getDeviceDetailViewType(
    isManagerVisit: Boolean,
    isLocal: Boolean
): DeviceDetailViewType {
    // All four flag combinations are covered, so the else branch cannot run; for example
    // manager=false with local=true gives LOOK_LOCAL.
    return when {
        isManagerVisit && isLocal -> DeviceDetailViewType.MANAGE_LOCAL
        isManagerVisit && !isLocal -> DeviceDetailViewType.MANAGE_CONNECTED
        !isManagerVisit && isLocal -> DeviceDetailViewType.LOOK_LOCAL
        !isManagerVisit && !isLocal -> DeviceDetailViewType.LOOK_CONNECTED
        else -> throw IllegalStateException("can't reach here")
    }
}

// 用户绑定id > 100000000000L为账号平台设备
fun isRtcPlatformDevice(userDeviceId: Long?): Boolean {
    Logs.withTag("DeviceEx").e("isRtcPlatformDevice,userDeviceId:$userDeviceId")
    // A null id counts as not a platform device; 100000000000 itself returns false, and one more
    // returns true.
    if (userDeviceId == null)
        return false
    else
        return userDeviceId > 100000000000L
}

/**
 * Null, empty or whitespace-only names show the fixed placeholder; hasName and hasNickname below
 * test the same condition.
 */
fun Device.getNameDesc() = if (displayName.isNullOrBlank()) "未填写" else displayName

fun CircleDeviceJoin.getNicknameDesc() = if (nickname.isNullOrBlank()) "未填写" else nickname

fun Device.hasName() = !displayName.isNullOrBlank()

fun CircleDeviceJoin.hasNickname() = !nickname.isNullOrBlank()
