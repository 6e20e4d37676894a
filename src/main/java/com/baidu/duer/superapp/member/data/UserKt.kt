/*
 * Helpers on User that build its storage key, turn profile fields into display text and check
 * whether the user is the logged-in one.
 */
@file:JvmName("UserKt")

package com.baidu.duer.superapp.member.data

import com.baidu.duer.superapp.member.utilities.getLoginUserId

/**
 * 生成唯一的userId用于数据库存放
 */
fun generateUserUniqueId(userId: Long = 0, dumiProfileId: String? = null): String {
    // A positive userId is used first, then the profile id, and an empty string when both are
    // absent. For example, (0, "p1") gives "p1".
    return if (userId > 0) {
        userId.toString()
    } else dumiProfileId ?: ""
}

/**
 * 获取偏好信息
 * @return 正数表示有偏好信息，0表示无偏好信息
 */
fun User.getMusicPreferCount(): Int {
    // Adds the sizes of the three lists, counting a missing music block or a missing list as 0.
    return (music?.style?.size ?: 0) + (music?.player?.size
            ?: 0) + (music?.language?.size
            ?: 0)
}

/**
 * 获取出生日期信息描述
 * @param editable 可编辑
 */
fun User.getBirthdayDesc(editable: Boolean): String? {
    return if (birthday.isNullOrEmpty()) if (!editable) "仅本人可设置" else "未选择" else birthday
}

/**
 * 是否设置百度用户名
 */
fun User.hasAccountName(): Boolean {
    return !baiduUserName.isNullOrEmpty()
}

/**
 * 获取微信信息描述
 */
fun User.getWechatDesc(): String? {
    return if (wechat.isNullOrEmpty()) "未关联" else wechat
}

/**
 * 是否有微信账号
 */
fun User.hasWechat(): Boolean {
    return !wechat.isNullOrEmpty()
}

/**
 * 当前用户是不是自己
 */
fun User.isSelf(): Boolean {
    val loginUserId = getLoginUserId()
    return loginUserId > 0 && loginUserId == this.userId
}
