/*
 * Lazily created singleton that turns an incoming circle message, given as an integer type and a
 * JSON payload string, into a screen navigation or an authorization grant. Type 1101 is parsed
 * into join-request details and opens the join message screen. Types 1103, 1104, 1106, 1107 and
 * 1118 open a screen that receives the raw payload. Types 1114 and 1116 parse an auth request and
 * pass it to agreeUserApplyAuth, and every other type is ignored.
 */
package com.baidu.duer.superapp.member.service

import android.os.Bundle
import android.util.Log
import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.member.api.CircleMessagePayload
import com.baidu.duer.superapp.member.api.CircleNetworkApi
import com.baidu.duer.superapp.member.api.ReceiveAuthRequestMessageInfo
import com.baidu.duer.superapp.member.api.UserJoinMessageInfo
import com.baidu.duer.superapp.member.utilities.circleId
import router.Router2

class CircleMessageProcessor private constructor() {

    companion object {
        @Volatile
        private var instance: CircleMessageProcessor? = null
        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second check inside synchronized stops two racing threads from each creating one.
         */
        fun getInstance() = instance ?: synchronized(this){
            instance ?: CircleMessageProcessor().also { instance = it }
        }
    }


    /**
     * Dispatches a circle message by its type.
     */
    fun processMessage(type: Int, payload: String?) {
        if (type == 1101) {
            try {
                val circleMessagePayload = JSON.parseObject(payload, CircleMessagePayload::class.java)
                val content = circleMessagePayload.content
                // The payload's content field is itself a JSON string, so it is parsed a second
                // time into the join details.
                val messageInfo = JSON.parseObject(content, UserJoinMessageInfo::class.java)
                if (messageInfo != null) {
                    val bundle = Bundle().apply {
                        putString("join_member_msg_id", messageInfo.msgId)
                        putString("user_name", messageInfo.requestername)
                        putString("user_avatar", messageInfo.requesterpicture)
                        putLong("circle_id", messageInfo.targetnemo)
                    }
                    Router2.getInstance()
                        .build("/member/CircleJoinMessageActivity")
                        .with(bundle)
                        .navigation()

                    // The member list is fetched only when the target circle differs from
                    // circleId, and only after navigation has been started.
                    if (messageInfo.targetnemo != circleId) {
                        val context = BaseApplication.getAppContext()
                        CircleNetworkApi.memberList(context, messageInfo.targetnemo)
                    }
                }
            } catch (e: Exception) {
                // Any parse or navigation exception in this branch is logged and swallowed, so a
                // malformed 1101 message has no effect.
                Log.e("CircleMessageProcessor", "Failed to parse user join message", e)
            }
        } else if (type in 1103..1108 || type == 1118) {
            // Types 1105 and 1108 pass the range check but map to null here, so for them nothing
            // is navigated.
            val path = when(type) {
                1103, 1104 -> "/member/CircleInvitedMessageActivity"
                1106, 1107 -> "/member/CircleConnectMessageActivity"
                1118 -> "/member/CircleInvitedMessageActivity"
                else -> null
            }
            if (path != null) {
                val bundle = Bundle().apply {
                    // The unparsed payload string is handed over as is, so the target screen has
                    // to parse it itself.
                    putString("key_message_payload", payload)
                }
                Router2.getInstance()
                        .build(path)
                        .with(bundle)
                        .navigation()
            }
        } else if (type == 1114 || type == 1116) {
            // A parse failure leaves content null, and the null checks below then turn the message
            // into a silent no-op.
            var content: ReceiveAuthRequestMessageInfo? = null
            try {
                val parsePayload = JSON.parseObject(payload)
                val parseContent = parsePayload.getString("content")
                content = JSON.parseObject(parseContent, ReceiveAuthRequestMessageInfo::class.java)
            } catch (e: Exception) {
                Log.e("CircleMessageProcessor", "Failed to parse auth request message", e)
            }
            val reqCircleId = content?.circleId
            val reqUserId = content?.requesterId
            val reqAuthRules = content?.authorityRules
            val reqMsgId = content?.msgId
            // Only type 1116 selects the split-privacy path, which agreeUserApplyAuth allows only
            // for a circle admin.
            val splitPrivacy = type == 1116
            if (reqCircleId != null
                && reqUserId != null
                && reqAuthRules != null
                && reqMsgId != null) {
                agreeUserApplyAuth(reqCircleId, reqUserId, reqAuthRules, reqMsgId, splitPrivacy)
            }
        }
    }
}
