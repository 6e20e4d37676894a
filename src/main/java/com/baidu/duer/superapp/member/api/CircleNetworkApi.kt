/*
 * Sends circle-membership and account requests to a backend and, for some reads, stores the parsed
 * results locally. Most functions build a GatewayReq from a route string and a parameter object
 * and pass it to GatewayHelper.send. A few use JsonRequest through HttpClient instead, and two use
 * GatewayHelper.sendSync. Write operations hand the caller's callback straight through. The list,
 * tag, count and config fetches supply their own callback, which parses the response with
 * GatewayHelper.parseResponse and writes it through CircleDataPersistApi; joinMemberList also
 * posts a MemberCount event. Public overloads funnel into private helpers that fix a member type
 * string such as "user" or "device".
 */
package com.baidu.duer.superapp.member.api

import android.content.Context

import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.core.gateway.GatewayReq
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.member.data.CircleDataPersistApi

import org.greenrobot.eventbus.EventBus

import app.gateway.GatewayHelper
import app.request.JsonRequest
import app.request.NetworkConstants

import member.MemberCount

import org.json.JSONObject

import http.HttpClient
import http.Response2
import http.ResponseCallback2

import logging.Logger2

/**
 *签圈相关接口
 * */
class CircleNetworkApi {
    /**
     * Every function lives in the companion object, so callers use calls like
     * CircleNetworkApi.memberList(...) without creating an instance.
     */
    companion object {
        var hasFetchMemberList = false

        /**
         * Shared by connectDevice, which sends "deviceid" with authorities, and joinCircle, which
         * sends "userid" with null authorities. requesterId is read as whichever kind of id
         * requestType names.
         */
        private fun connectDeviceOrJoinCircle(
            requestType: String,
            requesterId: Long,
            number: String,
            authorities: List<AuthorityRuleParam>?,
            callback: ResponseCallback2<GatewayResp>? = null
        ) {
            // The callback is forwarded unchanged, null included. Any result or error reaches only
            // the caller.
            GatewayHelper.send(
                GatewayReq(
                    "evnonex://circle/writer/connectOrJoinCircleReq",
                    ConnectDeviceOrJoinCircleReqParam(requestType, requesterId, number, authorities)
                ), callback
            )
        }

        /**
         * Shared by deleteDeviceOrExit ("device") and deleteUserOrExit ("user"). memberId must be
         * the id kind that matches type.
         */
        private fun deleteMemberOrExit(
            circleId: Long,
            memberId: Long,
            type: String,
            callback: ResponseCallback2<GatewayResp>? = null
        ) {
            GatewayHelper.send(
                GatewayReq(
                    "evnonex://circle/writer/delMemberOrExitCircle",
                    DeleteMemberOrExitReqParam(circleId, memberId, type)
                ), callback
            )
        }

        /**
         * Uses the same getMsgInfo route as getRequestMsgInfo; only the type string "invite"
         * differs.
         */
        fun getInviteMsgInfo(msgId: String, callback: ResponseCallback2<GatewayResp>? = null) {
            getMsgInfo(msgId, "invite", callback)
        }

        /**
         * Counterpart of rejectConnectOrJoin. Both identify the pending request only by msgId.
         */
        fun acceptConnectOrJoin(msgId: String, callback: ResponseCallback2<GatewayResp>? = null) {
            GatewayHelper.send(
                GatewayReq(
                    "evnonex://circle/writer/connectOrJoinCircleAccept",
                    ConnectOrJoinAcceptReqParam(msgId)
                ), callback
            )
        }

        fun addVirtualUser(
            circleId: Long, profileId: String?,
            callback: ResponseCallback2<GatewayResp>? = null
        ) {
            // Logs the circle and profile ids before sending. profileId may be null and is sent
            // as-is.
            Logger2.tag("member-module")
                .log("addVirtualUser, circleId:${circleId}, profileId:${profileId}")
            GatewayHelper.send(
                GatewayReq(
                    "evnonex://circle/writer/addVirtualUser",
                    CircleAddVirtualUserReqParam(circleId, profileId)
                ), callback
            )
        }

        /**
         * Sends both the message id and the inviter's id. The reject variant, rejectJoinInvite,
         * sends only msgId.
         */
        fun agreeJoinInvite(
            msgId: String,
            inviter: Long,
            callback: ResponseCallback2<GatewayResp>? = null
        ) {
            GatewayHelper.send(
                GatewayReq(
                    "evnonex://circle/writer/userAgreeJoinCircle",
                    AgreeJoinInviteReqParam(msgId, inviter)
                ), callback
            )
        }

        /**
         * The request message is identified only by reqMsgId. No circle or user id is sent
         * alongside it.
         */
        fun agreeUserApplyAuth(reqMsgId: String, callback: ResponseCallback2<GatewayResp>? = null) {
            Logger2.tag("member-module")
                .log("agreeUserApplyAuth, reqMsgId:${reqMsgId}")
            GatewayHelper.send(
                GatewayReq(
                    "evnonex://circle/writer/applyAuthorityAgree",
                    AgreeUserApplyAuthParam(reqMsgId)
                ), callback
            )
        }

        /**
         * 通知服务端声纹注册成功
         */
        fun authVoicePrint(
            appUUID: String, userCallUrl: String, circleNumber: String,
            managerDumiId: Long,
            circleCallUrl: String,
            callback: ResponseCallback2<String>? = null
        ) {
            // Unlike the gateway calls, this goes through JsonRequest to the relative path
            // "/xiaoduapp/v1/http". The callback is typed String, so it receives the raw response
            // text rather than a parsed GatewayResp. The log line records all five arguments.
            Logger2.tag("member-module")
                .log("authVoicePrint, appUUID:${appUUID}, userCallUrl:${userCallUrl}, circleNumber:${circleNumber}, managerDumiId:${managerDumiId}, circleCallUrl:${circleCallUrl}")
            val request = JsonRequest(
                String::class.java,
                "/xiaoduapp/v1/http",
                callback
            )
            // fastjson serializes AuthVoicePrintReq, so the JSON field names come from that
            // class's properties, not from this call.
            val body: String = JSON.toJSONString(
                AuthVoicePrintReq(
                    appUUID,
                    userCallUrl,
                    circleNumber,
                    managerDumiId,
                    circleCallUrl
                )
            )
            request.setBody(body)
            // setBody must run before execute hands the request to the shared HttpClient instance.
            HttpClient.getInstance().execute(request)
        }

        /**
         * Binding is requested by device id and circle type only; no circle id is sent.
         */
        fun autoBindCircle(
            userDeviceId: Long,
            circleType: String,
            callback: ResponseCallback2<GatewayResp>? = null
        ) {
            GatewayHelper.send(
                GatewayReq(
                    "evnonex://circle/writer/autoBindCircle",
                    AutoBindCircleReqParam(userDeviceId, circleType)
                ), callback
            )
        }

        /**
         * Takes no arguments, so the request carries an empty CheckPhoneJoinDataReqParam.
         */
        fun checkPhoneJoinData(callback: ResponseCallback2<GatewayResp>? = null) {
            Logger2.tag("member-module").log("checkPhoneJoinData")
            GatewayHelper.send(
                GatewayReq("evnonex://circle/writer/checkPhoneJoinData", CheckPhoneJoinDataReqParam()),
                callback
            )
        }

        /**
         * Differs from addVirtualUser in route and payload: this sends dumiId and a
         * CircleUserVirtualInfo, while addVirtualUser sends only circleId and profileId.
         */
        fun createVirtualUser(
            circleId: Long,
            dumiId: Long,
            userInfo: CircleUserVirtualInfo,
            callback: ResponseCallback2<GatewayResp>? = null
        ) {
            GatewayHelper.send(
                GatewayReq(
                    "evnonex://circle/writer/voicePrintCreateUser",
                    CircleCreateVirtualUserReqParam(circleId, dumiId, userInfo)
                ), callback
            )
        }

        /**
         * Uses the same route and parameter type as readJoinMemberMsg. The only difference is the
         * status argument, 2 here and 1 there.
         */
        fun deleteJoinMember(
            msgId: String,
            msgType: String,
            callback: ResponseCallback2<GatewayResp>? = null
        ) {
            GatewayHelper.send(
                GatewayReq(
                    "evnonex://circle/writer/updateJoinMemberStatus",
                    UpdateJoinMemberStatusReqParam(msgId, msgType, 2)
                ), callback
            )
        }

        /**
         * profileId is nullable and is passed into the request unchanged.
         */
        fun deleteVirtualUser(
            circleId: Long,
            dumiId: Long,
            profileId: String?,
            callback: ResponseCallback2<GatewayResp>? = null
        ) {
            GatewayHelper.send(
                GatewayReq(
                    "evnonex://circle/writer/voicePrintDelUser",
                    CircleDeleteVirtualUserReqParam(circleId, dumiId, profileId)
                ), callback
            )
        }

        /**
         * Shares the HTTP path with authVoicePrint. The callback is required here, unlike most
         * functions in this object, and receives raw String data.
         */
        fun deleteVoicePrint(
            circleId: Long,
            profileId: String?,
            callback: ResponseCallback2<String>
        ) {
            val request = JsonRequest(
                String::class.java,
                "/xiaoduapp/v1/http",
                callback
            )
            // The body is the fastjson serialization of DeleteVoicePrintReq; a null profileId goes
            // to the serializer as null.
            val body: String = JSON.toJSONString(DeleteVoicePrintReq(circleId, profileId))
            request.setBody(body)
            HttpClient.getInstance().execute(request)
        }

        /**
         * Single-authority overload: the private helper wraps authName and authValue into a
         * one-item list with type "user". callback has no default, so callers must pass it, even
         * as null.
         */
        fun editCircleUserAuth(
            circleId: Long, userId: Long,
            authName: String, authValue: Boolean,
            reqMsgId: String? = null, callback: ResponseCallback2<GatewayResp>?
        ) {
            // Example: authName "x" with authValue false becomes [AuthorityRuleParam("x", false)],
            // sent with type "user".
            editCircleMemberAuth(circleId, userId, "user", authName, authValue, reqMsgId, callback)

        }

        /**
         * 成员编辑：修改设备信息
         */
        fun editDeviceInfo(
            deviceId: Long, displayName: String? = null,
            avatar: String? = null, callback: ResponseCallback2<GatewayResp>? = null
        ) {
            // displayName and avatar default to null and go into EditDeviceInfoReqParam as they
            // are. A caller can pass only the field it changes.
            GatewayHelper.send(
                GatewayReq(
                    "evnonex://circle/writer/changeDeviceInfo",
                    EditDeviceInfoReqParam(deviceId, displayName, avatar)
                ), callback
            )
        }

        /**
         * 成员编辑：修改用户信息
         */
        fun editUserInfo(
            displayName: String? = null,
            birthday: Long? = null, callback: ResponseCallback2<GatewayResp>? = null
        ) {
            // Goes to an account route rather than a circle route. The request carries only the
            // name and birthday, with no user id.
            GatewayHelper.send(
                GatewayReq(
                    "evnonex://account/changeUserProfile",
                    EditUserInfoReqParam(displayName, birthday)
                ), callback
            )
        }

        /**
         * Carries both profileId and the full CircleUserVirtualInfo, unlike createVirtualUser,
         * which has no profileId.
         */
        fun editVirtualUser(
            circleId: Long,
            dumiId: Long,
            profileId: String?,
            userInfo: CircleUserVirtualInfo,
            callback: ResponseCallback2<GatewayResp>? = null
        ) {
            GatewayHelper.send(
                GatewayReq(
                    "evnonex://circle/writer/voicePrintUpdateUserInfo",
                    CircleEditVirtualUserReqParam(circleId, dumiId, profileId, userInfo)
                ), callback
            )
        }

        /**
         * 通过设备序列号查询设备信息
         */
        fun getDeviceInfo(
            clientId: String, cuid: String,
            callback: ResponseCallback2<GatewayResp>? = null
        ) {
            // Looks up a device by clientId and cuid. The result reaches only the caller's
            // callback; nothing is persisted here.
            GatewayHelper.send(
                GatewayReq(
                    "evnonex://account/getDeviceInfoBySn",
                    GetDeviceInfoReqParam(clientId, cuid)
                ), callback
            )
        }

        /**
         * 获取签圈邀请列表
         */
        fun getInviteMemberList(circleId: Long, callback: ResponseCallback2<GatewayResp>? = null) {
            // Reuses CircleMemberListReqParam, the same parameter type memberList sends. Here the
            // response goes to the caller instead of being persisted.
            GatewayHelper.send(
                GatewayReq(
                    "evnonex://circle/reader/getInviteMemberList",
                    CircleMemberListReqParam(circleId)
                ), callback
            )
        }

        fun getObserverConfig(callback: ResponseCallback2<GatewayResp>? = null) {
            // The GatewayReq is built with a route only and no parameter object.
            GatewayHelper.send(
                GatewayReq("evnonex://videocall/app/GetDropinCircleConfig"),
                callback
            )
        }

        fun getRequestMsgInfo(msgId: String, callback: ResponseCallback2<GatewayResp>? = null) {
            getMsgInfo(msgId, "request", callback)
        }

        /**
         * Fire-and-forget: the result is persisted, not returned. context is held by the anonymous
         * callback until the response arrives.
         */
        fun getUserInterestTag(context: Context, circleId: Long, dumiProfileId: String) {
            Logger2.tag("member-module")
                .log("getUserInterestTag, circleId:${circleId}, dumiProfileId:${dumiProfileId}")
            GatewayHelper.send(
                GatewayReq(
                    "evnonex://circle/reader/getUserTagInfo",
                    CircleGetUserInterestTagsReqParam(circleId, dumiProfileId)
                ), object : ResponseCallback2<GatewayResp> {
                    override fun onSuccess(response: Response2<GatewayResp>) {
                        // If parsing yields null, or classList is null, the let block is skipped
                        // and nothing is persisted.
                        val interestTagsInfo =
                            GatewayHelper.parseResponse(
                                response.data, UserInterestClassListInfo::class.java
                            )
                        interestTagsInfo?.classList?.let {
                            // Keeps only classes that have a non-empty name and a non-empty
                            // tagList. Example: A(name "x", tags [t]), B(name "", tags [t]) and
                            // C(name "y", tags []) leave just [A]. If every class is dropped, an
                            // empty list is still persisted.
                            val processedList = arrayListOf<UserInterestTagClassInfo>()
                            for (classInfo in it) {
                                if (classInfo.name.isNullOrEmpty()) {
                                    continue
                                }
                                val tagList = classInfo.tagList
                                if (tagList.isNullOrEmpty()) {
                                    continue
                                }
                                processedList.add(classInfo)
                            }
                            // Stored per circleId and dumiProfileId. The filtered list replaces
                            // the parsed classList.
                            CircleDataPersistApi.persistUserInterestTag(
                                context, circleId, dumiProfileId, processedList
                            )
                        }
                    }

                    // A failure produces no log and no persisted data.
                    override fun onFail(code: Int, e: Throwable?) {
                    }
                })
        }

        /**
         * Like getUserInterestTag, the count is persisted rather than returned, and failures are
         * dropped without a log.
         */
        fun getUserMusicFavoriteCount(context: Context, circleId: Long, dumiProfileId: String) {
            Logger2.tag("member-module")
                .log("getUserMusicFavoriteCount, circleId:${circleId}, dumiProfileId:${dumiProfileId}")
            GatewayHelper.send(
                GatewayReq(
                    "evnonex://circle/reader/getFavoriteCount",
                    CircleGetUserMusicFavoriteCountReqParam(circleId, dumiProfileId)
                ), object : ResponseCallback2<GatewayResp> {
                    override fun onSuccess(response: Response2<GatewayResp>) {
                        val musicFavoriteCountInfo =
                            GatewayHelper.parseResponse(
                                response.data, UserMusicFavoriteCountInfo::class.java
                            )
                        // Only the count field of the parsed result is passed on for storage.
                        musicFavoriteCountInfo?.let {
                            CircleDataPersistApi.persistUserMusicFavoriteCount(
                                context, circleId, dumiProfileId, it.count
                            )
                        }
                    }

                    override fun onFail(code: Int, e: Throwable?) {
                    }
                })
        }

        /**
         * 邀请普通好友
         */
        fun inviteFriend(
            circleId: Long,
            phone: String,
            msgId: String,
            authorities: List<AuthorityRuleParam>, callback: ResponseCallback2<GatewayResp>? = null
        ) {
            // Invites by phone number and carries a caller-supplied msgId. inviteUser invites by
            // user id instead.
            GatewayHelper.send(
                GatewayReq(
                    "evnonex://circle/writer/friendInvite",
                    InviteFriendReqParam(circleId, phone, msgId, authorities)
                ), callback
            )
        }

        /**
         * 邀请好友
         */
        fun inviteUser(
            circleId: Long,
            userId: Long,
            authorities: List<AuthorityRuleParam>, callback: ResponseCallback2<GatewayResp>? = null
        ) {
            GatewayHelper.send(
                GatewayReq(
                    "evnonex://circle/writer/inviteUser",
                    InviteUserReqParam(circleId, userId, authorities)
                ), callback
            )
        }

        /**
         * Persists the join-message list first and then posts how many entries are still pending.
         */
        fun joinMemberList(context: Context, circleId: Long) {
            GatewayHelper.send(
                GatewayReq(
                    "evnonex://circle/reader/getJoinMemberList",
                    CircleJoinMemberListReqParam(circleId)
                ), object : ResponseCallback2<GatewayResp> {
                    override fun onSuccess(response: Response2<GatewayResp>) {
                        // A null parse result skips both the persistence and the event post.
                        val result = GatewayHelper.parseResponse(
                            response.data, CircleJoinMemberListResult::class.java
                        )
                        result?.let {
                            CircleDataPersistApi.persistJoinMemberList(context, circleId, it)
                            // Counts entries with msgType "request" and status 0. Example:
                            // request/0, request/1 and invite/0 give 1. A null joinMemberList
                            // gives 0.
                            val waitToJoinSize = result.joinMemberList?.filter {
                                it.msgType == "request" && it.status == 0
                            }?.size ?: 0
                            // The event is posted even when the count is 0, so subscribers always
                            // receive the latest value.
                            EventBus.getDefault().post(MemberCount(waitToJoinSize))
                        }
                    }

                    override fun onFail(code: Int, e: Throwable?) {
                    }
                })
        }

        /**
         * Result storage goes through persistMemberList. userCircleList's triggerMemberList option
         * also calls this once per other circle.
         */
        fun memberList(context: Context, circleId: Long) {
            Logger2.tag("member-module").log("memberList, circleId:${circleId}")
            GatewayHelper.send(
                GatewayReq(
                    "evnonex://circle/reader/getCircleMemberList",
                    CircleMemberListReqParam(circleId)
                ), object : ResponseCallback2<GatewayResp> {
                    override fun onSuccess(response: Response2<GatewayResp>) {
                        val result = GatewayHelper.parseResponse(
                            response.data, CircleMemberListResult::class.java
                        )
                        result?.let {
                            // Logs the whole parsed result through its toString before persisting.
                            Logger2.tag("member-module").log("memberList, onSuccess:${result}")
                            CircleDataPersistApi.persistMemberList(context, result)
                        }
                    }

                    override fun onFail(code: Int, e: Throwable?) {
                        // This is the only fetch in this object that logs its failures. e may be
                        // null, which prints "null".
                        Logger2.tag("member-module").log("memberList failed, e: ${e?.toString()}")
                    }
                })
        }

        /**
         * context defaults to null. The request is still sent in that case, but the parsed result
         * is discarded.
         */
        fun memberListForUser(
            context: Context? = null,
            circleId: Long,
            dumiId: Long, dumiProfileId: String? = null,
        ) {
            Logger2.tag("member-module")
                .log("memberListForUser, circleId:${circleId}, dumiId:${dumiId}, dumiProfileId:${dumiProfileId}")
            GatewayHelper.send(
                GatewayReq(
                    "evnonex://circle/reader/getCircleVoiceUser",
                    CircleMemberListForUserReqParam(circleId, dumiId, dumiProfileId)
                ), object : ResponseCallback2<GatewayResp> {
                    override fun onSuccess(response: Response2<GatewayResp>) {
                        val result = GatewayHelper.parseResponse(
                            response.data, CircleMemberListResult::class.java
                        )
                        result?.let {
                            // Persisting needs a Context. With a null context, the successful
                            // response is parsed and then dropped.
                            context?.let {
                                CircleDataPersistApi.persistUserVoicePrint(it, result)
                            }
                        }
                    }

                    override fun onFail(code: Int, e: Throwable?) {
                    }
                })
        }

        /**
         * Looks the circle up by its number string rather than its id. msgId is optional and
         * passed through.
         */
        fun memberListThumbnail(
            context: Context? = null,
            number: String,
            msgId: String? = null
        ) {
            // The log records the number and msgId, including a null msgId.
            Logger2.tag("member-module").log("memberListThumbnail, number:${number}, msgId:${msgId}")
            GatewayHelper.send(
                GatewayReq(
                    "evnonex://circle/reader/getCircleMember",
                    CircleMemberListThumbnailReqParam(number, msgId)
                ), object : ResponseCallback2<GatewayResp> {
                    override fun onSuccess(response: Response2<GatewayResp>) {
                        val result = GatewayHelper.parseResponse(
                            response.data, CircleMemberListResult::class.java
                        )
                        result?.let {
                            context?.let {
                                // Stored through a thumbnail-specific persist call. A null context
                                // drops the result, as in memberListForUser.
                                CircleDataPersistApi.persistCircleUserThumbnailList(it, result)
                            }
                        }
                    }

                    override fun onFail(code: Int, e: Throwable?) {
                    }
                })
        }

        /**
         * Same route as deleteJoinMember, but with status 1 instead of 2.
         */
        fun readJoinMemberMsg(
            msgId: String,
            msgType: String,
            callback: ResponseCallback2<GatewayResp>? = null
        ) {
            GatewayHelper.send(
                GatewayReq(
                    "evnonex://circle/writer/updateJoinMemberStatus",
                    UpdateJoinMemberStatusReqParam(msgId, msgType, 1)
                ), callback
            )
        }

        /**
         * Unlike the other JsonRequest calls, this one builds an absolute URL from
         * NetworkConstants.BASE_URL, with a clientConf query naming three keys. No body is set.
         */
        fun refreshDIDPConfig(context: Context, circleId: Long) {
            val request = JsonRequest(
                DIDPConfigResult::class.java,
                NetworkConstants.BASE_URL + "/xiaoduapp/v1/client/getDidpConf?clientConf=clientFeature.VoiceRecord.enable,privacy.haveUpdated,clientFeature.VoicePrintFavorite.enable",
                object : ResponseCallback2<DIDPConfigResult> {
                    override fun onSuccess(response: Response2<DIDPConfigResult>) {
                        // response.data is the DIDPConfigResult, and its own data field is the
                        // config. A null at either level skips persisting.
                        response.data?.data?.let {
                            CircleDataPersistApi.persistDIDPConfig(context, circleId, it)
                        }
                    }

                    override fun onFail(code: Int, e: Throwable?) {
                    }
                })
            // execute returns before the response. The anonymous callback keeps context and
            // circleId until it runs.
            HttpClient.getInstance().execute(request)
        }

        /**
         * Counterpart of acceptConnectOrJoin, using the same msgId-only parameter shape.
         */
        fun rejectConnectOrJoin(msgId: String, callback: ResponseCallback2<GatewayResp>? = null) {
            GatewayHelper.send(
                GatewayReq(
                    "evnonex://circle/writer/connectOrJoinCircleReject",
                    ConnectOrJoinRejectReqParam(msgId)
                ), callback
            )
        }

        /**
         * 请求管理员授权普通用户权限
         */
        fun requestCircleUserAuth(
            circleId: Long,
            dumiId: Long,
            authName: String, callback: ResponseCallback2<GatewayResp>? = null
        ) {
            // The log label "requestAuth" differs from the function name.
            Logger2.tag("member-module")
                .log("requestAuth, circleId:${circleId}, dumiId:${dumiId}, authName:${authName}")
            // A single authority is sent with its value fixed at true, so this call only asks for
            // a permission to be granted.
            GatewayHelper.send(
                GatewayReq(
                    "evnonex://circle/writer/applyAuthority",
                    RequestCircleUserAuthParam(
                        circleId, dumiId, listOf(AuthorityRuleParam(authName, true))
                    )
                ), callback
            )
        }

        /**
         * The callback is non-null here. searchCircleWithNumberSync sends the same route and
         * parameters without one.
         */
        fun searchCircleWithNumber(number: String, callback: ResponseCallback2<GatewayResp>) {
            GatewayHelper.send(
                GatewayReq(
                    "evnonex://circle/reader/getCircleNumberInfo",
                    SearchCircleWithNumberReqParam(number)
                ), callback
            )
        }

        /**
         * Returns the gateway response directly, so the caller is blocked for the whole request.
         * The return is nullable.
         */
        fun searchCircleWithNumberSync(number: String): GatewayResp? {
            return GatewayHelper.sendSync(
                GatewayReq(
                    "evnonex://circle/reader/getCircleNumberInfo",
                    SearchCircleWithNumberReqParam(number)
                )
            )
        }

        /**
         * Shares its route with searchUserWithPhoneSync. Only the delivery of the result differs.
         */
        fun searchUserWithPhone(phone: String, callback: ResponseCallback2<GatewayResp>) {
            GatewayHelper.send(
                GatewayReq(
                    "evnonex://account/getDeviceInfoByPhone",
                    SearchUserWithPhoneReqParam(phone)
                ), callback
            )
        }

        /**
         * Blocking variant of searchUserWithPhone. A null return must be handled by the caller.
         */
        fun searchUserWithPhoneSync(phone: String): GatewayResp? {
            return GatewayHelper.sendSync(
                GatewayReq(
                    "evnonex://account/getDeviceInfoByPhone",
                    SearchUserWithPhoneReqParam(phone)
                )
            )
        }

        /**
         * Write counterpart of getUserInterestTag. It does not update the persisted tags, so the
         * local copy changes only after another getUserInterestTag call.
         */
        fun setUserInterestTag(
            circleId: Long,
            dumiProfileId: String,
            tagClassList: List<CircleSetUserInterestTagClassInfo>,
            callback: ResponseCallback2<GatewayResp>? = null
        ) {
            // The tag list itself is not logged, only the ids.
            Logger2.tag("member-module")
                .log("setUserInterestTag, circleId:${circleId}, dumiProfileId:${dumiProfileId}")
            GatewayHelper.send(
                GatewayReq(
                    "evnonex://circle/writer/setUserTagInfo",
                    CircleSetUserInterestTagReqParam(circleId, dumiProfileId, tagClassList)
                ), callback
            )
        }

        /**
         * Sends circleId, dumiId and the nullable profileId. The response goes only to the caller.
         */
        fun unbindWechat(
            circleId: Long,
            dumiId: Long, profileId: String?,
            callback: ResponseCallback2<GatewayResp>? = null
        ) {
            // The parameter class name is used as it stands.
            GatewayHelper.send(
                GatewayReq(
                    "evnonex://circle/writer/voicePrintWXUnBind",
                    CircleDelieveWechatReqParam(circleId, dumiId, profileId)
                ), callback
            )
        }

        /**
         * With triggerMemberList, every other circle in the response also gets its own memberList
         * fetch. currentCircleId excludes one circle from both the persisted list and those
         * fetches.
         */
        fun userCircleList(
            context: Context,
            userId: Long, currentCircleId: Long? = null, triggerMemberList: Boolean = false
        ) {
            Logger2.tag("member-module").log("userCircleList, userId:${userId}")
            GatewayHelper.send(
                GatewayReq(
                    "evnonex://circle/reader/getMemberDeviceList",
                    UserCircleListReqParam(userId)
                ), object : ResponseCallback2<GatewayResp> {
                    override fun onSuccess(response: Response2<GatewayResp>) {
                        val result = GatewayHelper.parseResponse(
                            response.data, UserCircleListResult::class.java
                        )
                        result?.let {
                            // Example: currentCircleId 5 and circles [5, 7, 9] persist [7, 9]. A
                            // null currentCircleId keeps all of them. A null list persists null.
                            val processedList =
                                it.list?.filter { currentCircleId == null || it.circleId != currentCircleId }
                            CircleDataPersistApi.persistUserCircleList(context, userId, processedList)

                            // Iterates the unfiltered result.list and reapplies the exclusion,
                            // also skipping ids of 0 or below. Example: current 5 and circles [5,
                            // 7, 0] call memberList(7) only. Each call is a separate asynchronous
                            // request.
                            if (triggerMemberList) {
                                result.list?.forEach {
                                    val anotherCircleId = it.circleId
                                    if (anotherCircleId > 0
                                        && (currentCircleId == null || anotherCircleId != currentCircleId)
                                    ) {
                                        memberList(context, anotherCircleId)
                                    }
                                }
                            }
                        }
                    }

                    override fun onFail(code: Int, e: Throwable?) {
                    }
                })
        }

        /**
         * Posts to a separate path with a JSON object body. The typed result goes only to the
         * caller.
         */
        fun wechatBindInfo(
            profileId: String?,
            callback: ResponseCallback2<WechatAssociateInfoResult>,
        ) {
            val request = JsonRequest(
                WechatAssociateInfoResult::class.java,
                "/saiya/share/getappShareCode",
                callback
            )
            val paramJson = JSONObject()
            try {
                // On org.json, putting a null value removes the key, so a null profileId sends
                // "{}".
                paramJson.put("user_profile_id", profileId)
            } catch (e: Exception) {
            }
            // If put throws, the exception is swallowed and the body is sent without the key.
            request.setBody(paramJson.toString())
            HttpClient.getInstance().execute(request)
        }

        /**
         * List overload of editCircleUserAuth: it passes all authorities in one request, with type
         * "user".
         */
        fun editCircleUserAuth(
            circleId: Long, userId: Long,
            authorities: List<AuthorityRuleParam>,
            reqMsgId: String? = null, callback: ResponseCallback2<GatewayResp>?
        ) {
            editCircleMemberAuth(circleId, userId, "user", authorities, reqMsgId, callback)
        }

        /**
         * Every authority edit ends here on the changeAuthority route. reqMsgId is null for device
         * edits.
         */
        private fun editCircleMemberAuth(
            circleId: Long, memberId: Long, type: String,
            authorities: List<AuthorityRuleParam>, reqMsgId: String?,
            callback: ResponseCallback2<GatewayResp>?
        ) {
            // Logs the full authorities list through its toString.
            Logger2.tag("member-module")
                .log("editCircleMemberAuth, circleId:${circleId}, memberId:${memberId}, type:${type}, authorities:${authorities}, reqMsgId:${reqMsgId}")
            GatewayHelper.send(
                GatewayReq(
                    "evnonex://circle/writer/changeAuthority",
                    EditCircleMemberAuthReqParam(circleId, memberId, type, authorities, reqMsgId)
                ), callback
            )
        }

        // 单个权限的修改，包装成列表提交
        private fun editCircleMemberAuth(
            circleId: Long, memberId: Long, type: String,
            authName: String, authValue: Boolean, reqMsgId: String?,
            callback: ResponseCallback2<GatewayResp>?
        ) {
            // The one-item list is built before delegating. Overload resolution picks the list
            // helper from the argument types.
            editCircleMemberAuth(
                circleId, memberId, type,
                listOf(AuthorityRuleParam(authName, authValue)), reqMsgId, callback
            )
        }

        /**
         * requesterId receives the device id and requestType is "deviceid". Unlike joinCircle,
         * authorities are sent.
         */
        fun connectDevice(
            userDeviceId: Long, number: String,
            authorities: List<AuthorityRuleParam>,
            callback: ResponseCallback2<GatewayResp>? = null
        ) {
            connectDeviceOrJoinCircle("deviceid", userDeviceId, number, authorities, callback)
        }

        /**
         * Routed through deleteMemberOrExit with type "device".
         */
        fun deleteDeviceOrExit(
            circleId: Long, userDeviceId: Long,
            callback: ResponseCallback2<GatewayResp>? = null
        ) {
            deleteMemberOrExit(circleId, userDeviceId, "device", callback)
        }

        /**
         * Same route with type "user". userId fills the memberId slot.
         */
        fun deleteUserOrExit(
            circleId: Long, userId: Long,
            callback: ResponseCallback2<GatewayResp>? = null
        ) {
            deleteMemberOrExit(circleId, userId, "user", callback)
        }

        /**
         * Always passes a null reqMsgId and the type "device" to the single-authority helper.
         */
        fun editCircleDeviceAuth(
            circleId: Long, userDeviceId: Long,
            authName: String, authValue: Boolean,
            callback: ResponseCallback2<GatewayResp>?
        ) {
            editCircleMemberAuth(circleId, userDeviceId, "device", authName, authValue, null, callback)

        }

        /**
         * Shared by the device and user nickname edits. Only the type string and the id meaning
         * differ.
         */
        private fun editCircleMemberNickname(
            circleId: Long,
            memberId: Long,
            type: String,
            nickname: String,
            callback: ResponseCallback2<GatewayResp>?
        ) {
            GatewayHelper.send(
                GatewayReq(
                    "evnonex://circle/writer/editCircleMemberName",
                    EditCircleMemberNameReqParam(circleId, memberId, type, nickname)
                ), callback
            )
        }

        /**
         * 成员编辑：修改签圈设备昵称
         * */
        fun editCircleDeviceNickname(
            circleId: Long, userDeviceId: Long,
            nickname: String, callback: ResponseCallback2<GatewayResp>?
        ) {
            // userDeviceId fills the memberId slot with type "device".
            editCircleMemberNickname(circleId, userDeviceId, "device", nickname, callback)
        }

        fun editCircleUserNickname(
            circleId: Long, userId: Long,
            nickname: String, callback: ResponseCallback2<GatewayResp>?
        ) {
            // userId fills the memberId slot with type "user".
            editCircleMemberNickname(circleId, userId, "user", nickname, callback)
        }

        /**
         * Uses a separate account route from editUserInfo. A null avatar is sent as-is.
         */
        fun editUserPortrait(
            avatar: String? = null,
            callback: ResponseCallback2<GatewayResp>? = null
        ) {
            GatewayHelper.send(
                GatewayReq(
                    "evnonex://account/changeUserProfilePic",
                    EditUserPortraitReqParam(avatar)
                ), callback
            )
        }

        fun getWechatConfig() {
        }

        fun joinCircle(
            userId: Long, number: String,
            callback: ResponseCallback2<GatewayResp>? = null
        ) {
            // Passes null authorities and requestType "userid". The user id is the requester.
            connectDeviceOrJoinCircle("userid", userId, number, null, callback)
        }

        fun rejectJoinInvite(
            msgId: String,
            callback: ResponseCallback2<GatewayResp>? = null
        ) {
            // Sends only msgId, while agreeJoinInvite also sends the inviter.
            GatewayHelper.send(
                GatewayReq(
                    "evnonex://circle/writer/userRejectJoinCircle",
                    RejectJoinInviteReqParam(msgId)
                ), callback
            )
        }

        /**
         * Reached only through getInviteMsgInfo ("invite") and getRequestMsgInfo ("request").
         */
        private fun getMsgInfo(
            msgId: String, type: String,
            callback: ResponseCallback2<GatewayResp>? = null
        ) {
            GatewayHelper.send(
                GatewayReq(
                    "evnonex://circle/writer/getMsgInfo",
                    GetMsgInfoReqParam(msgId, type)
                ), callback
            )
        }
    }
}
