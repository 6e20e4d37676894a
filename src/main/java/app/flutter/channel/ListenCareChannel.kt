/*
 * Holds the ListenCare channel name and five method names for audio files, net-disk authorization
 * and notification settings.
 */
package app.flutter.channel

/**
 * LIsten Care线索
 */
object ListenCareChannel {

    const val CHANNEL_NAME = "com.baidu.ListenCare"

    object Methods {
        // 删除音频文件
        const val DELETE_AUDIO_FILE = "deleteAudioFile"
        // 获取音频文件路径
        const val GET_AUDIO_FILE_PATH = "getAudioFilePath"
        // 授权网盘
        const val OATH_NET_DISK = "oathNetDisk"
        // 打开通知
        const val OPEN_NOTIFICATION = "openNotification"
        // 获取通知是否被打开
        const val GET_NOTIFICATION_SETTINGS = "getNotificationSettings"
    }
}
