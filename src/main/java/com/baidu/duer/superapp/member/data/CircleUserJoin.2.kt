package com.baidu.duer.superapp.member.data

import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.service.member.MemberAuthType
import com.baidu.duer.superapp.service.member.MemberSwitchType
import rl.AppConfService

/** 长辈  */
const val ROLE_ELDER = "OLDER"
/** 小孩  */
const val ROLE_KID = "CHILD"
/** 男主人  */
const val ROLE_MALE = "MAN"
/** 女主人  */
const val ROLE_FEMALE = "WOMAN"
/** 其它  */
const val ROLE_OTHER = "OTHER"
/** 用户个性化推荐打开  */
const val USER_MUSIC_FAVORITE_SWITCH_ON = 1
/** 用户个性化推荐关闭  */
const val USER_MUSIC_FAVORITE_SWITCH_OFF = 2

/**
 * Both flags must be true. A manager without adminAuth, or adminAuth on a non-manager, has no
 * admin authority.
 */
fun CircleUserJoin.hasAdminAuth(): Boolean {
    return isManager && adminAuth
}

/**
 * 当前成员是否拥有某项权限
 */
fun CircleUserJoin.hasAuth(authType: MemberAuthType) = when (authType) {
    MemberAuthType.PRIVACY -> privacyAuth
    MemberAuthType.HOME_SEE -> welvoNoAuth
    MemberAuthType.SMART_CAPTURE -> smartCaptureAuth
    MemberAuthType.DROP_IN -> dropInAuth
    MemberAuthType.REMOTE_CONTROL -> remoteControlAuth
    MemberAuthType.PARENT_CONTROL -> {
        // A manager always has parent control. A non-manager whose flag is null gets false;
        // otherwise the stored flag decides.
        if (isManager || parentControlAuth == null) {
            isManager
        } else {
            parentControlAuth
        }
    }
    MemberAuthType.WATCH_LISTEN -> watchListenAuth
    MemberAuthType.WATCH_SET -> watchSetAuth
    else -> false
}

/**
 * 当前成员是否开启某项开关
 */
fun CircleUserJoin.isSwitchOn(switchType: MemberSwitchType) = when (switchType) {
    // Only the value 1 counts as on. The value 2, null or any other value reads as off.
    MemberSwitchType.MUSIC_FAVORITE -> musicFavoriteSwitch == USER_MUSIC_FAVORITE_SWITCH_ON
    else -> false
}

/**
 * 当前成员已经拥有权限的数量
 */
fun CircleUserJoin.getAuthCount(): Int {
    // Flags count only when exactly true, so null counts as not granted.
    var count = listOf(
            welvoNoAuth,
            smartCaptureAuth,
            dropInAuth,
            remoteControlAuth
    ).count { it == true }
    // 家长控制权限只对非管理员计数
    if (!isManager && parentControlAuth == true) {
        count++
    }
    return count
}

fun CircleUserJoin.getTvAuthCount(): Int {
    // 设备支持智能抓拍时才计入抓拍权限
    var count = if (welvoNoAuth == true) 1 else 0
    if (smartCaptureAuth == true) {
        // With no selected device, a granted capture permission is not counted.
        val device = DeviceConnectionManager.getInstance().selectedDevice
        if (device != null) {
            // A missing service, model, feature or enable value all count as unsupported.
            val supportSmartCapture = Skeleton.getInstance().generateServiceInstance(AppConfService::class.java)
                    ?.getDidpModel(device.clientId, device.sn)
                    ?.clientFeature
                    ?.smartCapture
                    ?.enable ?: false
            if (supportSmartCapture) {
                count++
            }
        }
    }
    return count
}

fun CircleUserJoin.getWatchAuthCount() = listOf(watchListenAuth, watchSetAuth)
        .count { it == true }

/**
 * 昵称描述，未填写时给出提示
 */
val CircleUserJoin.nicknameDesc: String?
    get() = if (nickname.isNullOrBlank()) {
        "未填写"
    } else {
        // Blank or null nicknames show the placeholder instead, so this branch always returns a
        // non-blank value.
        nickname
    }

/**
 * 自身角色
 */
val CircleUserJoin.roleDesc: String
    get() = when (role) {
        ROLE_MALE -> "男主人"
        ROLE_FEMALE -> "女主人"
        ROLE_KID -> "孩子"
        ROLE_ELDER -> "长辈"
        ROLE_OTHER -> "其他"
        else -> "未选择"
    }

/** 是否拥有声纹识别ID  */
fun CircleUserJoin.hasVoicePrint() = isVoicePrintEnable() || isVoicePrintDisable()

/**
 * 声纹识别ID，开通并启用状态
 */
fun CircleUserJoin.isVoicePrintEnable() = voicePrintStatus == "ENABLE"

/** 声纹识别ID，开通但是未启用状态  */
fun CircleUserJoin.isVoicePrintDisable() = voicePrintStatus == "UNABLE"

/** 是否拥有人脸识别ID  */
fun CircleUserJoin.hasFacePrint() = isFacePrintEnable() || isFacePrintDisable()

/** 人脸识别ID，开通并启用状态  */
fun CircleUserJoin.isFacePrintEnable() = faceIdStatus == "ENABLE"

/** 人脸识别ID，开通但是未启用状态  */
fun CircleUserJoin.isFacePrintDisable() = faceIdStatus == "UNABLE"

/** 是否填过昵称  */
fun CircleUserJoin.hasNickname() = !nickname.isNullOrBlank()

/** 是否填过角色  */
fun CircleUserJoin.hasRole() = !role.isNullOrEmpty()
