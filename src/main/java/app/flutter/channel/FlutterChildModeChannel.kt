/*
 * Names a channel and two methods; ChannelRegistry registers a different childmode class that
 * shares this simple name.
 */
package app.flutter.channel

/**
 * 宝贝模式
 */
object FlutterChildModeChannel {
    const val CHANNEL_NAME = "com.baidu.FlutterChildMode"

    object Methods {
        const val CALL_PARENT_SETTING_UPDATE = "callParentSettingUpdate"
        const val SEND_PASSWORD_INPUT = "sendPasswordInput"
    }
}
