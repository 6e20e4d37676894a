package app.rtc2

import org.greenrobot.eventbus.EventBus
import app.config8.ChatServiceApi
import app.flutter.channel.BaseMethodChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import codec.ArgumentEncoder
import logging.Logger2
import app.notify.NotificationEvent
import com.baidu.android.skeleton.Skeleton
import config.event.BtStateEvent
import event.TypeCount
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Rtc消息的Flutter通道
 */
class RtcChannelPlugin(messenger: BinaryMessenger) : BaseMethodChannel(messenger) {
    override fun getChannelName(): String = "com.baidu.RtcChannel"


    /**
     * Subscribes on construction; only onDetach unregisters, so the plugin receives events until
     * detached.
     */
    init {
        EventBus.getDefault().register(this)
    }

    /**
     * Only these two method names are answered; any other name returns without calling result.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        try {
            when (call.method) {
                "updateUnreadCount" -> {
                    handleUpdateUnreadCount(call, result)
                }
                "updateMessages" -> {
                    handleUpdateMessages(call, result)
                }
            }
        } catch (e: Exception) {
            // Any thrown exception, including a failed field cast, becomes result.error carrying
            // the exception message.
            Logger2.error("RtcChannel onMethodCall error " + call.method)
            result.error("RtcChannel", e.message, null)
        }

    }

    override fun onDetach() {
        super.onDetach()
        // Checked first so that a repeated onDetach does not unregister twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun handleUpdateMessages(call: MethodCall, result: MethodChannel.Result) {
        val messages = call.argument<List<Map<String, Any>>>("messages")
        if (!messages.isNullOrEmpty()) {
            val isNew = call.argument<Boolean>("isNew")
            // Only the last message feeds the notification and the report. Each field must be
            // present with this exact type, or the cast throws.
            val lastMes = messages.last()
            val senderName = (lastMes["senderName"] as String)
            val avatar = (lastMes["avatar"] as String)
            val content = (lastMes["content"] as String)
            val conversationId = (lastMes["conversationId"] as String)
            // Must arrive as Long; a boxed Integer fails this cast.
            val sendTime = (lastMes["sendTime"] as Long)
            // A null isNew counts as false, so no notification is posted.
            if (isNew == true) {
                val noticeInfo = JSONObject()
                noticeInfo.put("id", conversationId)
                noticeInfo.put("avatar", avatar)
                EventBus.getDefault().post(
                        NotificationEvent(
                                "嗨聊",
                                "$senderName：$content",
                                13,
                                noticeInfo.toString()
                        )
                )
            }
            // Reported whether or not isNew is set; if no service instance is returned, the report
            // is skipped.
            val chatServiceApi = Skeleton.getInstance().generateServiceInstance(ChatServiceApi::class.java)
            chatServiceApi?.reportBindResult(conversationId, sendTime, content)
        }
        result.success(null)
    }

    fun handleUpdateUnreadCount(call: MethodCall, result: MethodChannel.Result) {
        val number = call.argument<Int>("count")
        val type = (call.argument<String>("type"))
        val conversationCountMap = (call.argument<Map<String, Any>>("conversationCountMap"))
        if (number != null) {
            // Sticky, so a subscriber that registers later still gets the latest count. type may
            // be null here.
            EventBus.getDefault().postSticky(TypeCount(type, number))
        }
        // The retry counts are set independently of count; a missing map skips only this step.
        conversationCountMap?.let {
            val chatServiceApi = Skeleton.getInstance().generateServiceInstance(ChatServiceApi::class.java)
            chatServiceApi?.setRetryCounts(it)
        }
        result.success(null)
    }

    ///通知flutter收到消息
    fun notifyMessageReceived(type: Int, message: String?) {
        try {
            val arguments = com.alibaba.fastjson.JSONObject()
            arguments["type"] = type
            arguments["message"] = message
            invokeMethod("onMessageReceived", ArgumentEncoder.encode(arguments))
        } catch (e: JSONException) {
            Logger2.warn("JSONException $e")
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRtcMessageEvent(event: BtStateEvent?) {
        if (event == null) return
        notifyMessageReceived(event.type, event.message)
    }

    fun sendChatMessage(from: String?, content: String, conversationId: String) {
        try {
            val arguments = com.alibaba.fastjson.JSONObject()
            // A null sender is left out of the payload rather than sent as null.
            if (from != null) {
                arguments["from"] = from
            }
            arguments["content"] = content
            arguments["conversationId"] = conversationId
            invokeMethod("sendMessage", ArgumentEncoder.encode(arguments))
        } catch (e: Exception) {
            Logger2.warn("RtcChannel sendMessage $e")
        }
    }

}
