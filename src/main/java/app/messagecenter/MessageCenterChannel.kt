package app.messagecenter

import app.flutter.channel.BaseMethodChannel
import app.util5.PrefsUtils
import com.alibaba.fastjson.JSONObject
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.BaseApplication
import chat.ChatStatisticsService
import messageapi.UnreadCountChangeEvent
import org.greenrobot.eventbus.EventBus
import logging.Logger2
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class MessageCenterChannel(messenger: BinaryMessenger) : BaseMethodChannel(messenger) {
    override fun getChannelName(): String {
        return "com.baidu.MessageCenter"
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        try {
            if (call.method == "clickActionButton") {
                handleClickActionButton(call, result)
            } else if (call.method == "updateUnreadMessageCount") {
                val count = call.argument<Int>("count")
                val intValue: Int = count ?: 0
                PrefsUtils.putDefaultPref(BaseApplication.getInstance(), "key_message_unread_count", intValue)
                EventBus.getDefault().post(UnreadCountChangeEvent(intValue))
                val service = Skeleton.getInstance()
                    .generateServiceInstance(ChatStatisticsService::class.java)
                service?.syncDeviceCards()
            }
        } catch (e: Exception) {
            Logger2.error("MessageCenterChannel onMethodCall error " + call.method)
            result.error("MessageCenterChannel", e.message, null)
        }
    }

    fun handleClickActionButton(call: MethodCall, result: MethodChannel.Result) {
        val type = call.argument<Int>("action_type")
        if (type == null) {
            result.success(null)
            return
        }
        val actionPayload = call.argument<Map<String, Any>?>("action_payload")
        if (null == actionPayload) {
            result.success(null)
            return
        }
        val viewType = call.argument<Int>("view_type") ?: 0
        val msgId = call.argument<String>("msg_id") ?: ""
        val cardId = call.argument<Int>("id")
        val iCardId = cardId ?: 0

        val service = Skeleton.getInstance()
            .generateServiceInstance(ChatStatisticsService::class.java)
        service?.handleMessageAction(iCardId, msgId, viewType, type, JSONObject(actionPayload))
        result.success(null)
    }
}
