/*
 * Turns circle-related unread messages into a popup at the top of the screen with buttons to
 * accept, ignore or acknowledge. processMessage parses the outer JSON payload with fastjson and
 * drops it if parsing fails or the timestamp is missing or zero. It then picks an info class by
 * the numeric type, parses the inner content, and hands it to the matching build method to produce
 * a MessageInfo. The popup is queued through DialogManager and a show event is reported. Each
 * button marks the local message handled, may call CircleNetworkApi, and reports a close event
 * with a reason code.
 */
package com.baidu.duer.superapp.member.service

import android.content.Context
import android.view.Gravity

import com.alibaba.fastjson.JSON
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.dialog.DialogOpenPageEnum
import com.baidu.duer.superapp.core.dialog.DialogPriorityEnum
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.core.statistics.TraceStatistics
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.api.AuthRequestAgreedMessageInfo
import com.baidu.duer.superapp.member.api.CircleMessagePayload
import com.baidu.duer.superapp.member.api.CircleNetworkApi
import com.baidu.duer.superapp.member.api.DeviceConnectMessageInfo
import com.baidu.duer.superapp.member.api.ReceiveAuthRequestMessageInfo
import com.baidu.duer.superapp.member.api.UserInvitedMessageInfo
import com.baidu.duer.superapp.member.api.UserJoinMessageInfo
import com.baidu.duer.superapp.member.data.hasAdminAuth
import com.baidu.duer.superapp.member.ui.invite.stat.WelvoNoStat
import com.baidu.duer.superapp.member.utilities.formatTime
import com.baidu.duer.superapp.member.utilities.getLoginUserId
import com.baidu.duer.superapp.member.utilities.getUserMember
import com.baidu.duer.superapp.rtc.view.pop.MessagePopWindow
import com.baidu.duer.superapp.rtc.view.pop.MessagePopWindow.MessageInfo

import app.dialog.DialogManager

import chat.ChatStatisticsService

import app.util5.DensityUtils2
import app.util5.SystemUtils

import http.ResponseCallback2
import http.Response2

/**
 * Singleton with a private constructor, reached only through getInstance; it keeps no state
 * besides the instance itself.
 */
class CircleUnreadMessageProcessor private constructor() {

    companion object {
        /**
         * Volatile together with the second null check inside synchronized makes concurrent first
         * calls share one instance instead of each building its own.
         */
        @Volatile
        private var instance: CircleUnreadMessageProcessor? = null
        fun getInstance(): CircleUnreadMessageProcessor = instance ?: synchronized(this) {
            instance ?: CircleUnreadMessageProcessor().also { instance = it }
        }
    }

    /**
     * msgId is the local message id later passed to onMessageProcessed, and desc is forwarded only
     * for types 1116 and 1117. Any failed parse or unlisted type returns silently, so nothing is
     * shown and nothing is reported.
     */
    fun processMessage(msgId: Long, msgIdString: String?, desc: String?, type: Int, payload: String) {
        val context = BaseApplication.getAppContext()
        // Both a parse exception and a null parse result end processing before any popup is built.
        val messagePayload = try {
            JSON.parseObject(payload, CircleMessagePayload::class.java)
        } catch (e: Exception) {
            return
        } ?: return
        // A null timestamp counts as 0, so messages without a timestamp are discarded; every later
        // use can therefore rely on a non-zero value.
        if ((messagePayload.timestamp ?: 0L) == 0L) {
            return
        }
        when (type) {
            // 1101 and 1102 share UserJoinMessageInfo; buildApplyJoinViewData decides between an
            // actionable request and a plain notice.
            1101, 1102 -> {
                val info = try {
                    JSON.parseObject(messagePayload.content, UserJoinMessageInfo::class.java)
                } catch (e: Exception) {
                    return
                }
                val viewData = buildApplyJoinViewData(context, msgId, info.msgId, info, type, messagePayload.timestamp ?: 0L)
                showUnReadMessagePopup(viewData, type)
                reportShowPop(messagePayload.timestamp ?: 0L, info.msgId, context, viewData, type)
            }
            1103, 1104, 1105, 1118 -> {
                val info = try {
                    JSON.parseObject(messagePayload.content, UserInvitedMessageInfo::class.java)
                } catch (e: Exception) {
                    return
                }
                val viewData = buildInviteJoinViewData(context, msgId, info.msgId, info, type, messagePayload.timestamp ?: 0L)
                showUnReadMessagePopup(viewData, type)
                reportShowPop(messagePayload.timestamp ?: 0L, info.msgId, context, viewData, type)
            }
            1106, 1107, 1108 -> {
                val info = try {
                    JSON.parseObject(messagePayload.content, DeviceConnectMessageInfo::class.java)
                } catch (e: Exception) {
                    return
                }
                val viewData = buildConnectDeviceViewData(context, msgId, info.msgId, info, type, messagePayload.timestamp ?: 0L)
                showUnReadMessagePopup(viewData, type)
                reportShowPop(messagePayload.timestamp ?: 0L, info.msgId, context, viewData, type)
            }
            1114 -> {
                val info = try {
                    JSON.parseObject(messagePayload.content, ReceiveAuthRequestMessageInfo::class.java)
                } catch (e: Exception) {
                    return
                }
                // A 1114 request with no authority rules is dropped before any popup is built,
                // because its accept button needs those rules to grant anything.
                if (info.authorityRules.isNullOrEmpty()) {
                    return
                }
                val viewData = buildReceiveAuthRequestViewData(context, msgId, info.msgId, info, type, messagePayload.timestamp ?: 0L)
                showUnReadMessagePopup(viewData, type)
                reportShowPop(messagePayload.timestamp ?: 0L, info.msgId, context, viewData, type)
            }
            1115, 1117 -> {
                val info = try {
                    JSON.parseObject(messagePayload.content, AuthRequestAgreedMessageInfo::class.java)
                } catch (e: Exception) {
                    return
                }
                // desc is kept only for 1117; for 1115 it becomes null, so buildAuthAgreedViewData
                // falls back to its default string resource.
                val viewData = buildAuthAgreedViewData(context, msgId, info.msgId, desc.takeIf { type == 1117 }, info, type, messagePayload.timestamp ?: 0L)
                showUnReadMessagePopup(viewData, type)
                reportShowPop(messagePayload.timestamp ?: 0L, info.msgId, context, viewData, type)
            }
            1116 -> {
                val info = try {
                    JSON.parseObject(messagePayload.content, ReceiveAuthRequestMessageInfo::class.java)
                } catch (e: Exception) {
                    return
                }
                // 1116 parses the same info class as 1114 but skips the authority-rules check, and
                // uses the server-supplied desc as the popup body.
                val viewData = buildReceiveSplitPrivacyRequestViewData(context, msgId, info.msgId, desc, info, type, messagePayload.timestamp ?: 0L)
                showUnReadMessagePopup(viewData, type)
                reportShowPop(messagePayload.timestamp ?: 0L, info.msgId, context, viewData, type)
            }
            else -> {

            }
        }
    }

    /**
     * Type 1102 becomes a notice with a single "know" button, while any other type routed here
     * (1101) gets ignore and accept buttons. remoteMsgId is used only in close reports, and
     * messageId is used only for marking the message handled.
     */
    private fun buildApplyJoinViewData(
        context: Context,
        messageId: Long,
        remoteMsgId: String?,
        info: UserJoinMessageInfo,
        type: Int,
        timestamp: Long
    ): MessageInfo {

        val messageInfo = MessageInfo(0)
        messageInfo.iconUrl = info.requesterpicture
        // time stays null when the request has no timestamp.
        messageInfo.time = info.requestTimestamp?.formatTime()
        messageInfo.title = info.requestername
        if (type == 1102){
            messageInfo.content =  context.getString(R.string.member_popup_joined_other_format, info.requestername, info.targetCircleName)
            messageInfo.addAction(MessageInfo.ButtonAction(R.string.member_popup_know) {
                onMessageProcessed(context, messageId)
                reportClosePop(type, remoteMsgId, timestamp, "1004")
            })
        } else {
            messageInfo.content =  context.getString(R.string.member_popup_join_format, info.requestername, info.targetCircleName)
            messageInfo.addAction(MessageInfo.ButtonAction(R.string.member_popup_ignore) {
                StatisticsUtil.onEvent("")
                    onMessageProcessed(context, messageId)
                    TraceStatistics.reportTrace("")
                reportClosePop(type, remoteMsgId, timestamp, "1002")
                }
            )
            // Accept starts acceptConnectOrJoin asynchronously and calls joinMemberList with the
            // target nemo only on success; failures are ignored. Marking the message handled and
            // reporting close with "1003" happen right away, without waiting for the response, and
            // also run when msgId is null.
            messageInfo.addAction(MessageInfo.ButtonAction(R.string.member_popup_accept) {
                StatisticsUtil.onEvent("")
                info.msgId?.let {
                    CircleNetworkApi.acceptConnectOrJoin(it, object : ResponseCallback2<GatewayResp> {
                        override fun onFail(code: Int, error: Throwable?) {

                        }

                        override fun onSuccess(response: Response2<GatewayResp>) {
                            CircleNetworkApi.joinMemberList(context, info.targetnemo)
                        }
                    })
                }
                onMessageProcessed(context, messageId)
                TraceStatistics.reportTrace("")
                reportClosePop(type, remoteMsgId, timestamp, "1003")
            })
        }
        return messageInfo
    }

    /**
     * Type 1105 is a notice whose wording depends on whether the logged-in user is the requestee.
     * Types 1103 and 1118 use the app-invite wording. The remaining type, 1104, uses the
     * device-invite wording with the first source nemo's name. Every non-1105 invite gets ignore
     * and accept buttons.
     */
    private fun buildInviteJoinViewData(
        context: Context,
        messageId: Long,
        remoteMsgId: String?,
        info: UserInvitedMessageInfo,
        type: Int,
        timestamp: Long
    ): MessageInfo {

        val messageInfo = MessageInfo(0)
        messageInfo.time = info.requestTimestamp?.formatTime()
        if (type == 1105) {
            messageInfo.iconUrl = info.requestee?.avatar ?: ""
            messageInfo.title = info.requestee?.name ?: ""
            // The first format takes only the source nemo name; the second also names the
            // requestee, since the viewer is someone else.
            val string = if (getLoginUserId() == info.requestee?.id) {
                context.getString(
                    R.string.member_popup_invite_requestee_format,
                    info.sourcenemos?.getOrNull(0)?.name ?: ""
                )
            } else {
                context.getString(
                    R.string.member_popup_invite_requester_format,
                    info.requestee?.name ?: "",
                    info.sourcenemos?.getOrNull(0)?.name ?: ""
                )
            }
            messageInfo.content = string
            messageInfo.addAction(MessageInfo.ButtonAction(R.string.member_popup_know) {
                    onMessageProcessed(context, messageId)
                    reportClosePop(type, remoteMsgId, timestamp, "1004")
                }
            )
        } else {
            messageInfo.iconUrl = info.requesterpicture
            messageInfo.title = info.requestername

            val string = if (type == 1103 || type == 1118) {
                context.getString(
                    R.string.member_popup_app_invite_format,
                    info.requestername
                )
            } else {
                context.getString(
                    R.string.member_popup_device_invite_format,
                    info.requestername,
                    info.sourcenemos?.getOrNull(0)?.name ?: ""
                )
            }
            messageInfo.content = string
            // Ignore reports trace "0063" and accept reports "0062"; both record the sender device
            // type, with an empty string when it is unknown.
            messageInfo.addAction(MessageInfo.ButtonAction(R.string.member_popup_ignore) {
                onMessageProcessed(context, messageId)
                val map = HashMap<String, String>()
                map["dialog"] = "1"
               map["from"] = info.senderDeviceType ?:""
                TraceStatistics.reportTraceWithParams("0063", map)
                reportClosePop(type, remoteMsgId, timestamp, "1002")
            })

            messageInfo.addAction(MessageInfo.ButtonAction(R.string.member_popup_accept) {
                // agreeJoinInvite runs only when both msgId and the requestee's id are present;
                // the lambda parameter named requesterId holds requestee?.id.
                info.msgId?.let { msgId ->
                    info.requestee?.id?.let { requesterId ->
                        CircleNetworkApi.agreeJoinInvite(msgId, requesterId)
                    }
                }
                onMessageProcessed(context, messageId)
                val map = HashMap<String, String>()
                map["dialog"] = "1" 
                map["from"] = info.senderDeviceType ?: ""
                TraceStatistics.reportTraceWithParams("0062", map)
                reportClosePop(type, remoteMsgId, timestamp, "1003")
            })
        }
        return messageInfo
    }

    /**
     * Type 1108 is a notice whose wording depends on whether the logged-in user was the requester.
     * 1106 and 1107 get accept and ignore buttons; unlike the other builders, accept is added
     * before ignore here.
     */
    private fun buildConnectDeviceViewData(
        context: Context,
        messageId: Long,
        remoteMsgId: String?,
        info: DeviceConnectMessageInfo,
        type: Int,
        timestamp: Long
    ): MessageInfo {

        val messageInfo = MessageInfo(0)
        messageInfo.time = info.requestTimestamp?.formatTime()
        if (type == 1108) {
            messageInfo.title = info.requestername
            messageInfo.iconUrl = info.requesterpicture
            val string = if (getLoginUserId() == info.requester) {
                context.getString(
                    R.string.member_popup_connect_requester_format,
                    info.agreername,
                    info.targetCircleName,
                    info.sourceCircleName
                )
            } else {
                context.getString(
                    R.string.member_popup_connect_requestee_format,
                    info.sourceCircleName,
                    info.targetCircleName
                )
            }
            messageInfo.content = string
            messageInfo.addAction(MessageInfo.ButtonAction(R.string.member_popup_know) {
                onMessageProcessed(context, messageId)
                reportClosePop(type, remoteMsgId, timestamp, "1004")
            })

        } else {
            // Actionable connect requests show the source circle's avatar and name rather than the
            // requester's.
            messageInfo.iconUrl = info.sourceNemoAvatar
            messageInfo.title = info.sourceCircleName
            messageInfo.content = context.getString(R.string.member_popup_connect_format, info.requestername, info.sourceCircleName, info.targetCircleName)
            messageInfo.addAction(MessageInfo.ButtonAction(R.string.member_popup_accept) {
                // This overload of acceptConnectOrJoin takes no callback, so its result is never
                // observed here.
                info.msgId?.let { CircleNetworkApi.acceptConnectOrJoin(it) }
                onMessageProcessed(context, messageId)
                val map = HashMap<String, String>()
                map["dialog"] = "1"
                map["from"] = info.senderDeviceType ?: ""
                TraceStatistics.reportTraceWithParams("0102", map)
                reportClosePop(type, remoteMsgId, timestamp, "1003")
            })
            messageInfo.addAction(MessageInfo.ButtonAction(R.string.member_popup_ignore) {
                onMessageProcessed(context, messageId)
                    val map = HashMap<String, String>()
                    map["dialog"] = "1"
                    map["from"] = info.senderDeviceType ?: ""
                     TraceStatistics.reportTraceWithParams("0103", map)
                reportClosePop(type, remoteMsgId, timestamp, "1002")
            })
        }
        return messageInfo
    }

    /**
     * Only an accept button is offered. The grant call needs a positive circleId, a positive
     * requesterId and non-null rules; otherwise accept still marks the message handled and reports
     * close.
     */
    private fun buildReceiveAuthRequestViewData(
        context: Context,
        messageId: Long,
        remoteMsgId: String?,
        info: ReceiveAuthRequestMessageInfo,
        type: Int,
        timestamp: Long
    ): MessageInfo {

        val messageInfo = MessageInfo(0)
        messageInfo.time = info.requestTimestamp?.formatTime()
        messageInfo.title = info.requesterName
        messageInfo.iconUrl = info.requesterPicture
        messageInfo.content = context.getString(R.string.member_popup_receive_auth_request, info.requesterName)
        messageInfo.addAction(MessageInfo.ButtonAction(R.string.member_popup_accept) {
            val circleId = info.circleId
            val requesterId = info.requesterId
            val authRules = info.authorityRules
            // For example, circleId 0 with requesterId 42 skips agreeUserApplyPrivacyAuth, yet the
            // popup still closes with reason "1003".
            if (circleId > 0L && requesterId > 0L && authRules != null) {
                agreeUserApplyPrivacyAuth(circleId, requesterId, authRules, info.msgId)
            }
            onMessageProcessed(context, messageId)
            reportClosePop(type, remoteMsgId, timestamp, "1003")
        })
        return messageInfo
    }

    /**
     * The body text is the desc string from the message rather than a local resource. Accept
     * grants the split-privacy request only if the logged-in user has admin authority in that
     * circle. Otherwise a toast is shown, and in both cases the message is marked handled.
     */
    private fun buildReceiveSplitPrivacyRequestViewData(
        context: Context,
        messageId: Long,
        remoteMsgId: String?,
        desc: String?,
        info: ReceiveAuthRequestMessageInfo,
        type: Int,
        timestamp: Long
    ): MessageInfo {

        val messageInfo = MessageInfo(0)
        messageInfo.time = info.requestTimestamp?.formatTime()
        messageInfo.title = info.requesterName
        messageInfo.iconUrl = info.requesterPicture
        messageInfo.content = desc
        messageInfo.addAction(MessageInfo.ButtonAction(R.string.member_popup_accept) {
            val userMember = getUserMember(info.circleId, getLoginUserId())
            // A missing member record or join entry counts as not being an admin.
            val isAdmin = userMember?.join?.let { join ->
                join.hasAdminAuth()
            } ?: false
            // When msgId is null, neither the grant nor the toast happens, but the message is
            // still marked handled below.
            info.msgId?.let { msgId ->
                if (isAdmin) {
                    agreeUserApplySplitPrivacyAuth(msgId)
                } else {
                    SystemUtils.showShortToast(context, R.string.member_member_no_admin_auth)
                }
            }
            onMessageProcessed(context, messageId)
            reportClosePop(type, remoteMsgId, timestamp, "1003")
        })
        messageInfo.addAction(MessageInfo.ButtonAction(R.string.member_popup_ignore) {
            onMessageProcessed(context, messageId)
            reportClosePop(type, remoteMsgId, timestamp, "1002")
        })
        return messageInfo
    }

    /**
     * Uses requestFinishTimestamp instead of requestTimestamp for the time, and offers only a
     * "know" button.
     */
    private fun buildAuthAgreedViewData(
        context: Context,
        messageId: Long,
        remoteMsgId: String?,
        desc: String?,
        info: AuthRequestAgreedMessageInfo,
        type: Int,
        timestamp: Long
    ): MessageInfo {

        val messageInfo = MessageInfo(0)
        messageInfo.time = info.requestFinishTimestamp?.formatTime()
        messageInfo.title = info.requesterName
        messageInfo.iconUrl = info.requesterPicture
        messageInfo.content = desc ?: context.getString(R.string.member_popup_request_auth_agreed)
        messageInfo.addAction(MessageInfo.ButtonAction(R.string.member_popup_know) {
            onMessageProcessed(context, messageId)
            reportClosePop(type, remoteMsgId, timestamp, "1004")
        })
        return messageInfo
    }

    /**
     * Every popup is registered under the same fixed dialog id, with top-popup priority and bound
     * to the main page. The lambda runs when DialogManager opens it and does nothing if there is
     * no activity or it is finishing.
     */
    private fun showUnReadMessagePopup(viewData: MessageInfo, type: Int) {
        val dialogId = "id_circle_unread_msg"
        DialogManager.getInstance().putDialog(dialogId, DialogPriorityEnum.TOPPOPWINDOW, DialogOpenPageEnum.Main) {
            DialogManager.getInstance().getActivity()?.takeIf { it.isFinishing.not() }?.run {
                // Posting to the decor view defers showAtLocation until the view is laid out and
                // attached. Without that delay the popup could lack a window token.
                window.decorView.post {
                    val popupWindow = MessagePopWindow.create(this)
                    popupWindow.setMessageInfo(viewData)
                    // The y offset equals the status bar height, so the popup sits just below the
                    // status bar.
                    val height = DensityUtils2.getStatusBarHeight(this)
                    popupWindow.showAtLocation(window.decorView, Gravity.TOP, 0, height)
                    if (type == 1101){
                        StatisticsUtil.onEvent("")
                    }
                }
            }
        }
    }

    /**
     * Marks the message handled through the skeleton-provided ChatStatisticsService; if the
     * service instance is null, nothing happens.
     */
    private fun onMessageProcessed(context: Context, messageId: Long) {
        Skeleton.getInstance().generateServiceInstance(ChatStatisticsService::class.java)
            ?.markMessageHandled(context, 0L, messageId)
    }

    /**
     * Runs right after the popup is queued, so it records the queueing rather than the actual
     * display. Any exception is swallowed so reporting cannot break processMessage.
     */
    private fun reportShowPop(timestamp: Long, msgId: String?, context: Context, viewData: MessageInfo, type: Int) {
        try {
            val params = HashMap<String, String>()
            params["date"] = timestamp.toString()
            params["msgID"] = msgId ?: ""
            params["handleMessageType"] = getIKnowType(context, viewData)
            WelvoNoStat.report("8001", type.toString(), params)
        } catch (e: Exception) {

        }
    }

    /**
     * Close reports carry the button's reason: "1002" for ignore, "1003" for accept, "1004" for
     * know. Unlike reportShowPop, it has no try block, so an exception reaches the button handler
     * that called it.
     */
    private fun reportClosePop(type: Int, msgId: String?, timestamp: Long, quitReason: String) {
        val params = HashMap<String, String>()
        params["date"] = timestamp.toString()
        params["msgID"] = msgId ?: ""
        params["quitReason"] = quitReason
        WelvoNoStat.report("8002", type.toString(), params)
    }

    /**
     * Only popups with exactly one action are inspected, and a zero label skips the resource
     * lookup. A failed getString is swallowed, and the method falls through to its final return.
     */
    private fun getIKnowType(context: Context, viewData: MessageInfo): String {
        // A null actions list counts as zero actions.
        val commanCount = viewData.actions?.size ?: 0
        if (commanCount == 1) {
            val textCharSequence = viewData.actions?.get(0)
            if (textCharSequence?.label != 0) {
                try {
                    val text = context.getString(textCharSequence?.label ?: 0)
                    if (text.contains("")) {
                        return ""
                    }
                } catch (e: Exception) {

                }
            }
        }
        return ""
    }
}
