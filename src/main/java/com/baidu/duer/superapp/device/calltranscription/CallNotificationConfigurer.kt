/*
 * Fills a NotificationCompat.Builder for the in-call notification: the app icon, maximum priority,
 * a localized title, and a tap action that opens CallTranscriptionListActivity with the
 * request_start_call_trans flag set. The companion keeps one shared instance.
 * CallTranscriptionManager passes that instance to NotificationUtils when it shows notification
 * 303.
 */
package com.baidu.duer.superapp.device.calltranscription

import android.app.PendingIntent
import android.content.Intent

import androidx.core.app.NotificationCompat

import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.calltranscription.activity.CallTranscriptionListActivity
import com.baidu.duer.superapp.device.util.NotificationUtils

class CallNotificationConfigurer : NotificationUtils.NotificationBuilderCallback {
    override fun configure(builder: NotificationCompat.Builder) {
        val intent =
            Intent(
                BaseApplication.appContext,
                CallTranscriptionListActivity::class.java
            )
        intent.putExtra("request_start_call_trans", true)
        // Request code 500 identifies this PendingIntent, so repeated configure calls match the
        // same one instead of stacking new ones. Auto-cancel then dismisses the notification once
        // it is tapped.
        val pendingIntent =
            PendingIntent // FLAG_UPDATE_CURRENT 将 Intent 的附加数据更新为最新的数据。
                .getActivity(
                    BaseApplication.appContext,
                    500,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
        builder.setSmallIcon(R.mipmap.ic_launcher)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setContentTitle(
                BaseApplication.appContext.getString(
                    R.string.device_calling
                )
            )
            .setContentIntent(pendingIntent).setAutoCancel(true)
    }

    companion object {
        val instance = CallNotificationConfigurer()
    }

}
