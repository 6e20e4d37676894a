/*
 * Builds the ongoing device notification shown for a Service. createNotification delegates to
 * createDeviceNotification, which inflates fresh RemoteViews, fills them through updateDeviceInfo,
 * and builds the Notification. Only after that does it start the asynchronous rounded
 * launcher-icon load, which needs the built notification. The result cannot be swiped away, alerts
 * only once, and has no sound or vibration.
 */
package com.baidu.duer.superapp.audio.notification

import android.app.Notification
import android.app.Service
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.baidu.duer.superapp.audio.R
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import logging.Logger2

class DeviceAudioNotification(val context: Service, notificationId: Int) : BaseAudioNotification<BaseDevice?>(context, notificationId) {

    /**
     * Reassigned on every createDeviceNotification call; as a lateinit property it has no value
     * before the first call.
     */
    private lateinit var contentRemoteViews: RemoteViews

    fun buildNotification(contentRemoteViews: RemoteViews): Notification {
        val channelId = NotificationHelper.getChannelId(getAppContext())
        val builder = NotificationCompat.Builder(getAppContext(), channelId)
        builder.setAutoCancel(false)
        builder.setOngoing(true)
        builder.setShowWhen(false)
        builder.setOnlyAlertOnce(true)
        builder.setPriority(NotificationCompat.PRIORITY_MAX)
        builder.setSmallIcon(NotificationHelper.getNotificationIconId(getAppContext()))
        builder.setCustomContentView(contentRemoteViews)
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        builder.setChannelId(NotificationHelper.getChannelId(getAppContext()))
        // A tap sends command type 6 through createPendingIntent, which also uses 6 as the request
        // code.
        builder.setContentIntent(createPendingIntent(6))
        builder.setVibrate(null)
        builder.setSound(null)
        val build = builder.build()
        return build
    }

    fun createDeviceNotification(baseDevice: BaseDevice?): Notification {
        contentRemoteViews = RemoteViews(context.packageName, R.layout.audio_notification_device_remote_view)
        updateDeviceInfo(baseDevice, contentRemoteViews)
        val notification = buildNotification(contentRemoteViews)
        // A failed image request is logged and swallowed, so the notification is still returned,
        // only without the icon.
        try {
            // The launcher icon is looked up by resource name, and 10f is the corner radius in dp.
            loadRoundedImage(NotificationHelper.getLauncherIconId(getAppContext()), R.id.audio_notification_device_icon, contentRemoteViews, notification, 10f)
        } catch (e: Exception) {
            Logger2.withTag("DeviceNotification").log(" loadBitmap exception = ${e.message}")
            e.printStackTrace()
        }
        return notification
    }

    override fun createNotification(t: BaseDevice?): Notification {
        return createDeviceNotification(t)
    }
}
