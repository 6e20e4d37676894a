/*
 * Helpers for the member detail page: they decide who is viewing by comparing the logged-in
 * account with the circle manager, pick the page mode from that, and build the status strings
 * shown for a member. Login ids and the session cookie come from AccountService through Skeleton.
 * A missing service yields 0, an empty name or a default instead of an error. Whether permission
 * text appears is also gated by UnicomBindApi.
 */
package com.baidu.duer.superapp.member.utilities

import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.member.api.CircleInfo
import com.baidu.duer.superapp.member.data.Circle
import com.baidu.duer.superapp.member.data.CircleUserJoin
import com.baidu.duer.superapp.member.data.User
import com.baidu.duer.superapp.member.data.getAuthCount
import com.baidu.duer.superapp.member.data.getTvAuthCount
import com.baidu.duer.superapp.member.data.getWatchAuthCount
import com.baidu.duer.superapp.member.data.hasNickname
import com.baidu.duer.superapp.member.data.hasWechat
import com.baidu.duer.superapp.member.data.isSelf
import com.baidu.duer.superapp.member.utilities.UserDetailViewType.*
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import account.AccountService
import app.config8.UnicomBindApi

/**
 * Both ids must be positive, so a missing login (id 0) never matches a circle whose id is 0. A
 * match on either the user id or the dumi id is enough.
 */
fun isManagerVisit(circle: Circle?) = circle?.let {
    it.userId > 0 && it.userId == getLoginUserId()
            || it.dumiId > 0 && it.dumiId == getLoginDumiId()
} ?: false

fun isManagerVisit(circleInfo: CircleInfo?) = circleInfo?.let {
    it.userId > 0 && it.userId == getLoginUserId()
            || it.dumiId > 0 && it.dumiId == getLoginDumiId()
} ?: false

// 当前用户为管理员
fun isManager(): Boolean {
    // True only when the login user's join record in the current circle exists and is flagged as
    // manager.
    val loginUserMember = getUserMember(getCircleId(), getLoginUserId())
    val isManager = loginUserMember?.join?.isManager
    return isManager == true
}

/**
 *
 * 判断具体显示哪种用户详情页类型
 *
 * @param isManagerVisit 当前为管理员单独访问代表的是访问他人
 * @param isSelf 当前用户访问的是自己
 * @param isVirtual 当前用户访问的是虚拟用户
 * @return 查看用户详情的位置
 */
fun getUserDetailViewType(isManagerVisit: Boolean, user: User) : UserDetailViewType {
    return getUserDetailViewType(isManagerVisit = isManagerVisit, isSelf = user.isSelf(), isVirtual = user.isVirtual())
}

fun getUserDetailViewType(
    isManagerVisit: Boolean,
    isSelf: Boolean,
    isVirtual: Boolean
): UserDetailViewType {
    // The six branches cover all eight flag combinations, because manager-and-self ignores
    // isVirtual, so the else branch is not reached. Example: a manager viewing a virtual member
    // gives VIRTUAL_MANAGE.
    return when {
        isManagerVisit && isSelf -> MANAGE_EDIT
        isManagerVisit && !isSelf && !isVirtual -> REAL_MANAGE
        isManagerVisit && !isSelf && isVirtual -> VIRTUAL_MANAGE
        !isManagerVisit && isSelf -> REAL_EDIT
        !isManagerVisit && !isSelf && !isVirtual -> REAL_LOOK
        !isManagerVisit && !isSelf && isVirtual -> VIRTUAL_LOOK
        else -> throw Exception("can't reach here")
    }
}

fun getUserDesc(
    user: User,
    circleUserJoin: CircleUserJoin,
    circle: Circle,
    isManagerVisit: Boolean,
    privacySplitEnable: Boolean
): String? {
    var userDesc: String? = null
    // Virtual members always get a description; the permission gate below applies only to real
    // members.
    if (isVirtualUser(user.type)) { // 虚拟用户
        userDesc = if (user.hasWechat()) {
            "已关联微信控制设备"
        } else {
            getVirtualUserDesc(isManagerVisit)
        }
    } else {
        /** 不支持显示权限时，隐藏用户权限 */
        if (checkMemberOfFamilyShowPermissions().not()){
            return null
        }
        if (circle.isSpeaker()) {
            // 音箱不显示用户权限
            userDesc = null
        } else {
            // Permission text is shown only to a manager or to the member themself; other viewers
            // get null.
            if (isManagerVisit || user.isSelf()) {
                if (privacySplitEnable) {
                    // The count source depends on the circle kind, checked as watch, then TV, else
                    // the host count. For example, a count of 3 gives 已开启3个权限 and 0 gives 未开启权限.
                    val count = when {
                        circle.isWatch() -> circleUserJoin.getWatchAuthCount()
                        circle.isTV() -> circleUserJoin.getTvAuthCount()
                        //本宿主
                        else -> circleUserJoin.getAuthCount()
                    }
                    userDesc = if (count > 0) "已开启${count}个权限" else "未开启权限"
                } else {
                    userDesc = if (circleUserJoin.privacyAuth) "权限已开" else "未开启权限"
                }
            }
        }
    }
    return userDesc
}

fun getFaceIdDesc(
    user: User?,
    join: CircleUserJoin?,
    isManagerVisit: Boolean
): String {
    // An unknown or missing status falls back to who is viewing: a manager viewing a virtual
    // member, or the member themself, sees 未录制, and anyone else sees 本人可设置.
    return when (join?.faceIdStatus) {
        "ENABLE" -> "已启用"
        "UNABLE" -> "未启用"
        else -> when {
            isManagerVisit && user != null && user.isVirtual() -> "未录制"
            user != null && user.isSelf() -> "未录制"
            else -> "本人可设置"
        }
    }
}

fun getVoicePrintDesc(
    user: User,
    join: CircleUserJoin
): String {
    return when (join.voicePrintStatus) {
        "ENABLE" -> "已启用"
        "UNABLE" -> "未启用"
        else -> when {
            // Only a real member viewed by someone else sees 本人可设置.
            user.isReal() && !user.isSelf() -> "本人可设置"
            else -> "未录制"
        }
    }
}

fun getNameDesc(user: User, circleUserJoin: CircleUserJoin) : String? {
    // For example, displayName A with nickname B gives A(B).
    return if (circleUserJoin.hasNickname()) {
        user.displayName + "(" + circleUserJoin.nickname + ")"
    } else user.displayName
}

fun getInterestTagDesc(tagCount: Int) = if (tagCount > 0) "${tagCount}个标签" else "未设置"

fun getMusicFavoriteDesc(count: Int) = if (count > 0) "${count}首收藏" else "无收藏"

fun getMusicPreferDesc(tagCount: Int) = if (tagCount > 0) "${tagCount}个标签" else "未设置"

fun getVirtualUserDesc(isManagerVisit: Boolean) = if (isManagerVisit) "我创建的用户" else "管理员创建的用户"

/**
 * Adds the BDUSS cookie as a request header so image requests carry the login session. Without the
 * service, the header reads BDUSS=null.
 */
fun getGlideUrlWithBduss(url: String?): GlideUrl {
    val accountService = Skeleton.getInstance().generateServiceInstance(AccountService::class.java)
    val bduss = accountService?.getBduss()
    val glideUrl =
        GlideUrl(url, LazyHeaders.Builder().addHeader("Cookie", "BDUSS=$bduss").build())
    return glideUrl
}

/**
 * Returns 0 when the service or the login info is absent, and isManagerVisit never treats 0 as a
 * match.
 */
fun getLoginUserId() = Skeleton.getInstance().generateServiceInstance(AccountService::class.java)?.getLoginUserInfo()?.userId ?: 0L

fun getLoginDumiId() = Skeleton.getInstance().generateServiceInstance(AccountService::class.java)?.getLoginUserInfo()?.dumiId ?: 0L

fun getLoginUserName() = Skeleton.getInstance().generateServiceInstance(AccountService::class.java)?.getLoginUserInfo()?.nickName ?: ""

/**
 *
 * 显示家庭成员页面权限本地配置判断
 *
 * @return 是否配置当前功能是支持的
 */
fun checkMemberOfFamilyShowPermissions() : Boolean {
    val unicomBindApi = Skeleton.getInstance().generateServiceInstance(UnicomBindApi::class.java)
    // A null client id is passed in. If the service is unavailable, permissions are shown by
    // default.
    return unicomBindApi?.isValidClientId(null) ?: true
}
