/*
 * Names the HiChat channel and its single method, playMp4.
 */
package app.flutter.channel

object HiChatChannel {
    const val CHANNEL_NAME = "com.baidu.HiChatChannel"

    object Methods {
        const val PLAY_MP4 = "playMp4"
    }
}
