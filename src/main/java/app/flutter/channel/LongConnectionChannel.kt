/*
 * Holds the long-connection channel name with eight outgoing method names and three incoming event
 * names.
 */
package app.flutter.channel

/**
 * Flutter与原生 长链接通信
 */
object LongConnectionChannel {
    const val CHANNEL_NAME = "com.baidu.LongConnection"

    /**
     * 主动发送
     */
    object SendMethods {
        const val SEND_EVENT = "sendEvent"
        const val SEND_P2P_EVENT = "sendP2PEvent"
        /**
         * These lifecycle strings match two of FlutterHomeChannel.Events word for word. They do
         * not collide because they sit under a different channel name.
         */
        const val DID_ENTER_BACKGROUND = "didEnterBackground"
        const val DID_BECOME_ACTIVE = "didBecomeActive"
        const val RECONNECT = "reconnect"
        const val GET_DLP_ENV = "getDlpEnv"
        const val SET_DLP_ENV = "setDlpEnv"
        const val SEND_WEB_SOCKET_PROXY = "sendWebSocketProxy"
    }

    /**
     * 接收事件
     */
    object ReceivedEvents {
        const val DID_RECEVE_MESSAGE = "didReceveMessage"
        const val CONNECTED_STATUS_CHANGED = "connectedStatusChanged"
        const val LOG_EVENT = "logEvent"
    }
}
