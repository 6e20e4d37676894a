/*
 * Static helpers that look up notification icons by resource name, read the channel id from app
 * info, and report whether neither TwsIconFactory device check matches.
 */
package com.baidu.duer.superapp.audio.notification

import android.content.Context
import app.util5.AppInfo2
import com.baidu.duer.superapp.device.util.TwsIconFactory

/**
 * 通知帮助类
 */
class NotificationHelper {

    companion object {

        fun getLauncherIconId(context: Context): Int {
            // getIdentifier returns 0 when the app package has no mipmap with this name.
            return context.resources.getIdentifier("ic_launcher", "mipmap", context.packageName)
        }

        fun getNotificationIconId(context: Context): Int {
            return context.resources.getIdentifier("ic_notification", "mipmap", context.packageName)
        }

        fun getChannelId(context: Context): String {
            return AppInfo2.getChannel(context)
        }

        fun isNotSupported(): Boolean {
            return !(TwsIconFactory.isHuawei() || TwsIconFactory.isXiaomi())
        }
    }

}
