package app.messagecenter

import a31.c_2
import app.flutter.channel.BaseMethodChannel
import app.util5.PrefsUtils
import com.alibaba.fastjson.JSONObject
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.BaseApplication
import message.ChatStatisticsService
import message.UnreadCountEvent
import logging.Logger2
import v01.e_2
import v01.l_2
import v01.m_2

class MessageCenterChannel(messenger: e_2) : BaseMethodChannel(messenger) {
    override fun getChannelName(): String {
        return "com.baidu.MessageCenter"
    }

    override fun onMethodCall(call: l_2, result: m_2.d_2) {
        try {
            if (call.a == "clickActionButton") {
                handleClickActionButton(call, result)
            } else if (call.a == "updateUnreadMessageCount") {
                val count = call.a<Int>("count")
                val intValue: Int = count ?: 0
                PrefsUtils.putDefaultPref(BaseApplication.getInstance(), "key_message_unread_count", intValue)
                c_2.f().q(UnreadCountEvent(intValue))
                val service = Skeleton.getInstance()
                    .generateServiceInstance(ChatStatisticsService::class.java)
                service?.refresh()
            }
        } catch (e: Exception) {
            Logger2.error("MessageCenterChannel onMethodCall error " + call.a)
            result.a("MessageCenterChannel", e.message, null)
        }
    }

    fun handleClickActionButton(call: l_2, result: m_2.d_2) {
        val type = call.a<Int>("action_type")
        if (type == null) {
            result.success(null)
            return
        }
        val actionPayload = call.a<Map<String, Any>?>("action_payload")
        if (null == actionPayload) {
            result.success(null)
            return
        }
        val viewType = call.a<Int>("view_type") ?: 0
        val msgId = call.a<String>("msg_id") ?: ""
        val cardId = call.a<Int>("id")
        val iCardId = cardId ?: 0

        val service = Skeleton.getInstance()
            .generateServiceInstance(ChatStatisticsService::class.java)
        service?.reportAction(iCardId, msgId, viewType, type, JSONObject(actionPayload))
        result.success(null)
    }
}
