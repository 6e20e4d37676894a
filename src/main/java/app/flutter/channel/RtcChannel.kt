/*
 * Holds the RTC channel name with two groups: names for receiving and sending messages, and
 * display updates for the unread count and the messages.
 */
package app.flutter.channel

/**
 * Rtc语音通话，音视频通话 通道处理
 */
object RtcChannel {

    const val CHANNEL_NAME = "com.baidu.RtcChannel"

    /**
     * 方法名
     */
    object Methods {
        const val ON_MESSAGE_RECEIVED = "onMessageReceived" //收到新消息
        const val SEND_MESSAGE = "sendMessage" //给对端发送消息
    }

    /**
     * 方法名
     */
    object Display {
        const val UPDATE_UNREAD_COUNT = "updateUnreadCount" //更新消息未读数
        const val UPDATE_MESSAGES = "updateMessages" //更新、刷新消息内容
    }
}
