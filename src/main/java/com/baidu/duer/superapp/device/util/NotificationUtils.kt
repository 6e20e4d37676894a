package com.baidu.duer.superapp.device.util

import android.app.AppGlobals
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

/**
 * Shows and cancels the app's notifications by id; the channel is created on first use and the
 * caller fills in the notification's content.
 */
object NotificationUtils {

    /** Channel of a notification. */
    data class NotificationConfig(
        val channelId: String,
        val channelName: String,
        val importance: Int
    )

    /** Channel of a notification, for callers that configure through a [NotificationBuilderCallback]. */
    data class NotificationChannelConfig(
        val channelId: String,
        val channelName: String,
        val importance: Int
    )

    interface NotificationBuilderCallback {
        fun configure(builder: NotificationCompat.Builder)
    }

    private val context: Context?
        get() = AppGlobals.getInitialApplication()

    @JvmStatic
    fun show(id: Int, config: NotificationConfig, block: (NotificationCompat.Builder) -> Unit) {
        notify(id, config.channelId, config.channelName, config.importance, block)
    }

    @JvmStatic
    fun show(id: Int, config: NotificationChannelConfig, callback: NotificationBuilderCallback) {
        notify(id, config.channelId, config.channelName, config.importance) { callback.configure(it) }
    }

    @JvmStatic
    fun cancel(id: Int) {
        val context = context ?: return
        NotificationManagerCompat.from(context).cancel(id)
    }

    private fun notify(
        id: Int,
        channelId: String,
        channelName: String,
        importance: Int,
        block: (NotificationCompat.Builder) -> Unit
    ) {
        val context = context ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (manager.getNotificationChannel(channelId) == null) {
                manager.createNotificationChannel(NotificationChannel(channelId, channelName, importance))
            }
        }
        val builder = NotificationCompat.Builder(context, channelId)
        block(builder)
        try {
            NotificationManagerCompat.from(context).notify(id, builder.build())
        } catch (e: SecurityException) {
            // No permission to post notifications: nothing is shown.
        }
    }
}
