/*
 * Room entity for the many-to-many link between circles and users, holding per-member data:
 * nickname, role, face and voice-print status, and permission flags. The extensions below turn
 * these raw fields into answers for the UI, such as an admin check, a lookup for one permission,
 * counts of granted permissions, and display text. Nullable permission flags stand for an unset
 * value, and the counting helpers treat null the same as false.
 */
package com.baidu.duer.superapp.member.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.service.member.MemberAuthType
import com.baidu.duer.superapp.service.member.MemberSwitchType
import config.AppConfService

/**
 * The composite primary key allows only one row for each user in each circle.
 */
@Entity(
    tableName = "circle_user_join",
    primaryKeys = ["foreign_circle_id", "foreign_user_unique_id"],
    foreignKeys = [
        ForeignKey(
            entity = Circle::class,
            parentColumns = ["circle_id"],
            childColumns = ["foreign_circle_id"]
        ),
        ForeignKey(
            entity = User::class,
            parentColumns = ["user_unique_id"],
            childColumns = ["foreign_user_unique_id"]
        )
    ]
)
/**
 * Only circleId and userUniqueId are constructor properties, so data-class equals, hashCode and
 * copy use just those two; two rows for the same member with different permissions compare equal,
 * and copy() resets every body field to its default.
 */
data class CircleUserJoin(
    @ColumnInfo(name = "foreign_circle_id")
    val circleId: Long,
    @ColumnInfo(name = "foreign_user_unique_id")
    val userUniqueId: String,
) {
    @ColumnInfo(name = "member_id")
    var memberId: Long? = null

    @ColumnInfo(name = "join_time")
    var joinTime: Long? = null

    var nickname: String? = null

    /**
     * Expected to hold one of the ROLE_ codes below; any other value, or null, shows as unselected
     * in roleDesc.
     */
    var role: String? = null

    /**
     * 形象保护
     */
    @ColumnInfo(name = "face_id_status")
    var faceIdStatus: String? = null

    /**
     * 声纹保护
     */
    @ColumnInfo(name = "voice_print_status")
    var voicePrintStatus: String? = null

    /**
     * 用于登录设备关联到家庭圈的接口，后台获取相应的用户
     * CHILD_DEVICE：关联宝贝的设备
     * FAMILY：关联的家庭
     */
    @ColumnInfo(name = "member_type")
    var memberType: String? = null

    /**
     * 家庭圈成员授权，是否是管理员，0为不是管理员，1为管理员
     * 管理员：即创建者，拥有全部权限
     */
    @ColumnInfo(name = "is_manager")
    var isManager: Boolean = false

    /**
     * 家庭圈成员授权
     * 是否隐私权限，0为未开启，1为开启，默认开启
     */
    var privacyAuth: Boolean = true

    /**
     * 家庭圈成员授权，是否允许围观，0为未开启，1为开启
     */
    var watchListenAuth: Boolean? = null

    /**
     * 家庭圈成员授权，是否允许远程控制，0为未开启，1为开启
     */
    var remoteControlAuth: Boolean? = null

    /**
     * 家庭圈成员授权，用户家庭可见权限，0为未开启，1为开启
     */
    var welvoNoAuth: Boolean? = null

    /**
     * 家庭圈成员授权，用户是否允许开小差，0为未开启，1为开启
     */
    var dropInAuth: Boolean? = null

    /**
     * 家庭圈成员授权，是否允许监听，0为未开启，1为开启
     */
    var watchSetAuth: Boolean? = null

    /**
     * 家庭圈成员授权，是否允许家长管控配置，0为未开启，1为开启
     */
    var parentControlAuth: Boolean? = null

    /**
     * 家庭圈成员授权，是否允许家庭相册，0为未开启，1为开启
     */
    var smartCaptureAuth: Boolean? = null

    /**
     * 我的权限，0表示普通成员，1表示管理员
     */
    var adminAuth: Boolean = false

    /**
     * 家庭圈成员位置
     */
    var position: Int = 0

    /**
     * 话题偏好设置（0：隐藏 1：显示）
     */
    @ColumnInfo(name = "music_favorite_switch")
    var musicFavoriteSwitch: Int = 0
}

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
 * Both flags must be set; for example, isManager true with adminAuth false gives false.
 */
fun CircleUserJoin.hasAdminAuth(): Boolean {
    return isManager && adminAuth
}

/**
 * 当前成员是否拥有某项权限
 */
fun CircleUserJoin.hasAuth(authType: MemberAuthType) = when (authType) {
    // Most branches return nullable flags, so the result type is Boolean? and an unset permission
    // comes back as null rather than false; privacyAuth is non-null and defaults to true.
    MemberAuthType.PRIVACY -> privacyAuth
    MemberAuthType.HOME_SEE -> welvoNoAuth
    MemberAuthType.SMART_CAPTURE -> smartCaptureAuth
    MemberAuthType.DROP_IN -> dropInAuth
    MemberAuthType.REMOTE_CONTROL -> remoteControlAuth
    // Managers always have parent control, whatever the stored flag says. A non-manager with no
    // stored flag falls into this branch and gets isManager, which is false; otherwise the stored
    // flag is used.
    MemberAuthType.PARENT_CONTROL -> {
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
    // Only the value 1 counts as on; both the default 0 and the off value 2 read as off.
    MemberSwitchType.MUSIC_FAVORITE -> musicFavoriteSwitch == USER_MUSIC_FAVORITE_SWITCH_ON
    else -> false
}

/**
 * 当前成员已经拥有权限的数量
 */
fun CircleUserJoin.getAuthCount(): Int {
    // Only an explicit true counts. Privacy, watch-listen and watch-set are left out. Example:
    // home-see true, smart-capture false, drop-in null, remote true gives 2.
    var count = listOf(
            welvoNoAuth,
            smartCaptureAuth,
            dropInAuth,
            remoteControlAuth
    ).count { it == true }
    // 家长控制权限只对非管理员计数
    if (!isManager && parentControlAuth == true) {
        // Continuing the example, a non-manager with parent control true gives 3; a manager never
        // adds here, even though hasAuth reports parent control for managers.
        count++
    }
    return count
}

/**
 * Counts only home-see and smart-capture, and smart capture counts only if the selected device
 * reports the feature.
 */
fun CircleUserJoin.getTvAuthCount(): Int {
    // 设备支持智能抓拍时才计入抓拍权限
    var count = if (welvoNoAuth == true) 1 else 0
    if (smartCaptureAuth == true) {
        // With no selected device, smart capture is not counted even when the flag is true.
        val device = DeviceConnectionManager.getInstance().selectedDevice
        if (device != null) {
            // A null at any step, whether the service, the model, the feature or the flag, gives
            // false through the elvis operator.
            val supportSmartCapture = Skeleton.getInstance().generateServiceInstance(AppConfService::class.java)
                    ?.getDidpModel(device.clientId, device.sn)
                    ?.clientFeature
                    ?.SmartCapture
                    ?.enable ?: false
            if (supportSmartCapture) {
                count++
            }
        }
    }
    return count
}

/**
 * Counts the two watch permissions, and only an explicit true adds one.
 */
fun CircleUserJoin.getWatchAuthCount() = listOf(watchListenAuth, watchSetAuth)
        .count { it == true }

/**
 * 昵称描述，未填写时给出提示
 */
val CircleUserJoin.nicknameDesc: String?
    get() = if (nickname.isNullOrBlank()) {
        "未填写"
    } else {
        // Reached only when nickname is non-null and not blank, so the result is never null even
        // though the type allows it; whitespace-only names get the placeholder.
        nickname
    }

/**
 * 自身角色
 */
val CircleUserJoin.roleDesc: String
    get() = when (role) {
        // Matches the stored codes, for example "MAN", not display text; null or unknown codes
        // fall to "未选择".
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
