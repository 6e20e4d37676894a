/*
 * Names the message-center channel and two methods: an action-button click and an unread-count
 * update.
 */
package app.flutter.channel

/**
 * 原生与Flutter消息中心通信
 */
object MessageCenterChannel {
    const val CHANNEL_NAME = "com.baidu.MessageCenter"

    object Methods {
        // 点击消息操作按钮
        const val CLICK_ACTION_BUTTON = "clickActionButton"
        // 更新未读消息数
        const val UPDATE_UNREAD_MESSAGE_COUNT = "updateUnreadMessageCount"
    }
}
