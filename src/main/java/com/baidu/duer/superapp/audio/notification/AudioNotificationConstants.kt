/*
 * Constants shared by the audio notification code, including the extra key that carries a command
 * type to the service.
 */
package com.baidu.duer.superapp.audio.notification

class AudioNotificationConstants {

    companion object {

        const val VERSION = 1

        const val GROUP_NAME = "AUDIO_NOTIFICATION_GROUP"

        /**
         * 通知栏 -> 服务
         * Intent 字段标识
         */
        const val EXTRA_COMMAND_TYPE = "audio.notification.command.extra.type"

    }
}
