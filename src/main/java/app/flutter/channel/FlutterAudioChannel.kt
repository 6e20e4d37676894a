/*
 * Holds the audio channel name plus two string groups, Methods and ReceivedEvents.
 */
package app.flutter.channel

/**
 * flutter 音频播放处理
 */
object FlutterAudioChannel {

    const val CHANNEL_NAME = "com.baidu.FlutterAudioChannel"

    /**
     * 方法
     */
    object Methods {
        const val SHOW_MINI_PLAYER = "showMiniPlayer"
        const val PLAY_RESOURCE = "playResource"
        const val GET_CURRENT_AUDIO_PLAY_ID = "getCurrentAudioPlayId"
        const val PLAY_OR_PAUSE = "playOrPause"
        const val GET_MINI_PLAYER_STATE = "getMiniPlayerState"
    }

    /**
     * 监听事件
     */
    object ReceivedEvents {
        /**
         * Each event name is the received form of a getter in Methods, so the play id and the
         * mini-player state each have both a request name and an event name.
         */
        const val RECEIVED_CURRENT_AUDIO_PLAY_ID = "receivedCurrentAudioPlayId"
        const val RECEIVED_MINI_PLAYER_STATE = "receivedMiniPlayerState"
    }
}
