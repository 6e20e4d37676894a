/*
 * Converts API response objects for circles, join requests and circle members into local data
 * entities. Each converter first checks its record key: a positive circleId or userDeviceId, a
 * non-empty msgId, or a non-empty user unique id. If the key check fails it returns null so
 * callers can skip the record; otherwise it copies fields across. One CircleMemberInfo can feed
 * several converters: the User or Device entity itself, plus a join row that links it to a circle
 * and carries per-circle nickname, permissions and list position. The functions share no state and
 * can run in any order.
 */
package com.baidu.duer.superapp.member.utilities

import com.baidu.duer.superapp.member.api.CircleInfo
import com.baidu.duer.superapp.member.api.CircleJoinMemberInfo
import com.baidu.duer.superapp.member.api.CircleMemberInfo
import com.baidu.duer.superapp.member.data.Circle
import com.baidu.duer.superapp.member.data.CircleDeviceJoin
import com.baidu.duer.superapp.member.data.CircleJoinMemberJoin
import com.baidu.duer.superapp.member.data.CircleUserJoin
import com.baidu.duer.superapp.member.data.Device
import com.baidu.duer.superapp.member.data.JoinMember
import com.baidu.duer.superapp.member.data.User
import com.baidu.duer.superapp.member.data.UserMusic
import com.baidu.duer.superapp.member.data.generateUserUniqueId
import com.baidu.duer.superapp.service.member.MemberAuthType
import logging.Logger2

/**
 * A circleId of 0 or below returns null. Any positive id yields a Circle with every listed field
 * copied one to one.
 */
fun formCircleInfoToCircle(circleInfo: CircleInfo): Circle? {
    val circleId = circleInfo.circleId
    if (circleId <= 0L) return null
    val circle = Circle(circleId)
    circle.userDeviceId = circleInfo.userDeviceId
    circle.dumiUserDeviceId = circleInfo.dumiUserDeviceId
    circle.userId = circleInfo.userId
    circle.dumiId = circleInfo.dumiId
    circle.nickname = circleInfo.nickName
    circle.avatar = circleInfo.avatar
    circle.number = circleInfo.circleNumber
    circle.type = circleInfo.circleType
    circle.userName = circleInfo.userName
    circle.callUrl = circleInfo.callUrl
    Logger2.tag("member-module").d("formCircleInfoToCircle circleId: $circleId callUrl: ${circle.callUrl}")
    return circle
}

/**
 * Builds only the link keyed by circleId and the given userUniqueId, and reads no other CircleInfo
 * field. isManagerUser defaults to false.
 */
fun formCircleInfoToCircleUserJoin(
    userUniqueId: String, circleInfo: CircleInfo, isManagerUser: Boolean = false
): CircleUserJoin? {
    val circleId = circleInfo.circleId
    if (circleId <= 0L) return null
    val circleUserJoin = CircleUserJoin(circleId, userUniqueId)
    circleUserJoin.isManager = isManagerUser
    return circleUserJoin
}

/**
 * A null or empty msgId yields null. The caller's circleId is used without checking it.
 */
fun formJoinMemberInfoToCircleJoinMemberJoin(
    circleId: Long, joinMemberInfo: CircleJoinMemberInfo
): CircleJoinMemberJoin? {
    val msgId = joinMemberInfo.msgId
    return if (msgId.isNullOrEmpty()) {
        null
    } else {
        CircleJoinMemberJoin(circleId, msgId)
    }
}

/**
 * msgId is the entity key, so a request without one is dropped as null rather than stored.
 */
fun formJoinMemberInfoToJoinMember(joinMemberInfo: CircleJoinMemberInfo): JoinMember? {
    val msgId = joinMemberInfo.msgId
    if (msgId.isNullOrEmpty()) return null
    val joinMember = JoinMember(msgId)
    joinMember.name = joinMemberInfo.userName
    joinMember.avatar = joinMemberInfo.userAvatar
    joinMember.userId = joinMemberInfo.userId
    joinMember.msgType = joinMemberInfo.msgType
    joinMember.status = joinMemberInfo.status
    joinMember.actionType = joinMemberInfo.actionType
    joinMember.timestamp = joinMemberInfo.timestamp
    return joinMember
}

fun formMemberInfoToUser(memberInfo: CircleMemberInfo): User? {
    val userInfo = memberInfo.userInfo
    // The key comes from userId and dumiProfileId through generateUserUniqueId. A missing
    // userInfo, or a null or empty result, means no User.
    val userUniqueId = userInfo?.let { generateUserUniqueId(it.userId, it.dumiProfileId) }
    if (userInfo == null || userUniqueId.isNullOrEmpty()) return null
    val user = User(userUniqueId)
    user.userId = userInfo.userId
    user.type = userInfo.type
    user.dumiProfileId = userInfo.dumiProfileId
    user.dumiId = userInfo.dumiId
    user.displayName = userInfo.displayName
    user.birthday = userInfo.birthday
    user.avatar = userInfo.avatar
    // Each preference list drops empty strings and is copied into an ArrayList. If music or that
    // list is null, its slot in UserMusic stays null rather than empty. For example, language ["",
    // "en"] becomes ["en"].
    val list1 = userInfo.music?.language?.filter { it.isNotEmpty() }?.let { ArrayList(it) }
    val list2 = userInfo.music?.style?.filter { it.isNotEmpty() }?.let { ArrayList(it) }
    val list3 = userInfo.music?.player?.filter { it.isNotEmpty() }?.let { ArrayList(it) }
    user.music = UserMusic(list1, list2, list3)
    user.linkClickedUrl = userInfo.linkClickedUrl
    user.stopLinkClickedUrl = userInfo.stopLinkCkickedUrl
    user.voiceUrl = userInfo.voiceUrl
    user.callUrl = userInfo.callUrl
    user.wechat = userInfo.weixinName
    user.gender = userInfo.gender
    user.baiduUserName = userInfo.baiduUserName
    user.faceIdRecordStartUrl = userInfo.faceIdRecordStartUrl
    user.faceIdRecordStopUrl = userInfo.faceIdRecordStopUrl
    user.facePayStatus = userInfo.facePayStatus
    return user
}

/**
 * Requires deviceInfo with a positive userDeviceId. A null id or 0 returns null.
 */
fun formMemberInfoToDevice(memberInfo: CircleMemberInfo): Device? {
    val deviceInfo = memberInfo.deviceInfo
    val userDeviceId = deviceInfo?.userDeviceId
    if (userDeviceId == null || userDeviceId <= 0L) return null
    val device = Device(userDeviceId)
    device.displayName = deviceInfo.displayName
    device.displayName = deviceInfo.displayName
    device.number = deviceInfo.circleNumber
    device.avatar = deviceInfo.avatar
    device.callUrl = deviceInfo.callUrl
    device.userName = deviceInfo.userName
    return device
}

/**
 * Builds the per-circle membership row for a user. It uses the same key rule as
 * formMemberInfoToUser, so the row matches the User it links to.
 */
fun formMemberInfoToCircleUserJoin(
    circleId: Long, memberInfo: CircleMemberInfo, isManagerUser: Boolean, index: Int
): CircleUserJoin? {
    val userInfo = memberInfo.userInfo
    val userUniqueId = userInfo?.let { generateUserUniqueId(it.userId, it.dumiProfileId) }
    if (userUniqueId.isNullOrEmpty()) return null
    val userJoin = CircleUserJoin(circleId, userUniqueId)
    userJoin.nickname = memberInfo.nickName
    userJoin.memberId = memberInfo.memberId
    userJoin.memberType = memberInfo.memberType
    // privacyAuth is read from rule, not authList. It is false when there is no PRIVACY entry or
    // that entry's value is null.
    userJoin.privacyAuth =
        memberInfo.rule?.firstOrNull { it.authName == MemberAuthType.PRIVACY.alias }?.authValue == true
    // These permission fields keep the raw authValue of the first entry whose authName matches the
    // alias. An absent entry leaves them null, unlike privacyAuth.
    userJoin.welvoNoAuth =
        memberInfo.authList?.firstOrNull { it.authName == MemberAuthType.HOME_SEE.alias }?.authValue
    userJoin.smartCaptureAuth =
        memberInfo.authList?.firstOrNull { it.authName == MemberAuthType.SMART_CAPTURE.alias }?.authValue
    userJoin.dropInAuth =
        memberInfo.authList?.firstOrNull { it.authName == MemberAuthType.DROP_IN.alias }?.authValue
    userJoin.remoteControlAuth =
        memberInfo.authList?.firstOrNull { it.authName == MemberAuthType.REMOTE_CONTROL.alias }?.authValue
    userJoin.parentControlAuth =
        memberInfo.authList?.firstOrNull { it.authName == MemberAuthType.PARENT_CONTROL.alias }?.authValue
    userJoin.watchListenAuth =
        memberInfo.authList?.firstOrNull { it.authName == MemberAuthType.WATCH_LISTEN.alias }?.authValue
    userJoin.watchSetAuth =
        memberInfo.authList?.firstOrNull { it.authName == MemberAuthType.WATCH_SET.alias }?.authValue
    userJoin.role = memberInfo.memberRole
    userJoin.voicePrintStatus = memberInfo.voicePrintStatus
    userJoin.faceIdStatus = memberInfo.faceIdStatus
    userJoin.musicFavoriteSwitch = memberInfo.personalCollectSwitch
    userJoin.isManager = isManagerUser
    userJoin.adminAuth = memberInfo.adminAuth
    // The manager is always placed first
    userJoin.position = if (isManagerUser) -1 else index
    userJoin.joinTime = memberInfo.joinTime
    return userJoin
}

/**
 * This is the device counterpart of formMemberInfoToCircleUserJoin. It is keyed by a positive
 * userDeviceId and returns null otherwise.
 */
fun formMemberInfoToCircleDeviceJoin(
    circleId: Long, localUserDeviceId: Long, memberInfo: CircleMemberInfo, index: Int
): CircleDeviceJoin? {
    val deviceInfo = memberInfo.deviceInfo
    val userDeviceId = deviceInfo?.userDeviceId
    if (userDeviceId == null || userDeviceId <= 0L) return null
    val deviceJoin = CircleDeviceJoin(circleId, userDeviceId)
    deviceJoin.nickname = memberInfo.nickName
    deviceJoin.memberId = memberInfo.memberId
    deviceJoin.type = memberInfo.memberType
    deviceJoin.privacyAuth =
        memberInfo.rule?.firstOrNull { it.authName == MemberAuthType.PRIVACY.alias }?.authValue == true
    // Unlike the user row, a missing DROP_IN entry here becomes false, not null.
    deviceJoin.dropInAuth =
        memberInfo.authList?.firstOrNull { it.authName == MemberAuthType.DROP_IN.alias }?.authValue == true
    // isLocal is true only when the caller's localUserDeviceId is positive and equals this
    // device's id, so passing 0 marks no device as local. For example, local 42 and device 42 give
    // isLocal true and position -1.
    deviceJoin.isLocal = localUserDeviceId > 0L && localUserDeviceId == deviceInfo.userDeviceId
    // The local device is always placed first
    deviceJoin.position = if (deviceJoin.isLocal) -1 else index
    return deviceJoin
}
