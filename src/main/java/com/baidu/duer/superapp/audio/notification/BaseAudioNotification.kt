/*
 * Base class for an ongoing audio notification built from custom RemoteViews; subclasses implement
 * createNotification and use the shared helpers here. Taps become service PendingIntents that send
 * an integer command to AudioNotificationService under EXTRA_COMMAND_TYPE. Images load
 * asynchronously through Glide into a NotificationTarget, which needs the already built
 * Notification and the stored notificationId, so images appear after the notification is created.
 * updateDeviceInfo fills the name and battery views from the passed device, DeviceManager state,
 * saved preferences and the value last passed to setBatteryStructure, so that setter has to run
 * first for battery text to appear.
 */
package com.baidu.duer.superapp.audio.notification

import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.model.DmaDevice
import com.baidu.duer.superapp.service.dma.battery.BoxBatteryStructure
import com.baidu.duer.superapp.service.dma.battery.TwsBatteryStructure
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.NotificationTarget
import app.util5.DensityUtils2
import app.util5.PrefsUtils
import monitor.MappableValue

/**
 * Audio 通知基类
 * 约定:
 * 提供 PendingIntent 等公共方法
 */
abstract class BaseAudioNotification<T>(private var context: Context, private var notificationId: Int) {

    /**
     * Latest battery snapshot, set through setBatteryStructure. updateDeviceInfo reads it only as
     * TwsBatteryStructure or BoxBatteryStructure, and any other value, including null, writes no
     * battery text.
     */
    private var batteryStructure: MappableValue? = null

    fun createPendingIntent(eventType: Int): PendingIntent {
        val intent = Intent(context, AudioNotificationService::class.java)
        intent.putExtra(AudioNotificationConstants.EXTRA_COMMAND_TYPE, eventType)
        // The command type is also the request code, so each command gets its own PendingIntent
        // and one command's intent does not replace another's, while repeated calls with the same
        // type match the same PendingIntent.
        return PendingIntent.getService(context, eventType, intent, 0)
    }

    fun loadImageIntoNotification(resId: Int, imageViewId: Int, remoteViews: RemoteViews, notification: Notification) {
        // The target writes the bitmap into the given view and re-posts the notification under
        // notificationId, so the notification must already be built and the id must match the one
        // that was posted.
        val appWidgetTarget = NotificationTarget(context, imageViewId, remoteViews, notification, notificationId)
        Glide.with(context)
                .asBitmap()
                .load(resId)
                .placeholder(R.drawable.device_pic_default_logo)
                .into(appWidgetTarget)
    }

    /**
     * Works like loadImageIntoNotification, but rounds the corners to radius dp converted to
     * pixels, shows the default logo if loading fails, and caches every stage on disk.
     */
    fun loadRoundedImage(resId: Int, imageViewId: Int, remoteViews: RemoteViews, notification: Notification, radius: Float) {
        val roundCorner = RoundedCorners(DensityUtils2.dp2px(context, radius))
        val appWidgetTarget = NotificationTarget(context, imageViewId, remoteViews, notification, notificationId)
        Glide.with(context)
                .asBitmap()
                .load(resId)
                .apply(RequestOptions.bitmapTransform(roundCorner).error(R.drawable.device_pic_default_logo).diskCacheStrategy(DiskCacheStrategy.ALL))
                .placeholder(R.drawable.device_pic_default_logo)
                .into(appWidgetTarget)
    }

    fun loadImageUrl(url: String?, imageViewId: Int, remoteViews: RemoteViews, notification: Notification) {
        val appWidgetTarget = NotificationTarget(context, imageViewId, remoteViews, notification, notificationId)
        // A null, empty or whitespace-only URL loads the default logo instead of attempting a
        // network load.
        if (url.isNullOrBlank()) {
            Glide.with(context)
                    .asBitmap()
                    .load(R.drawable.device_pic_default_logo)
                    .placeholder(R.drawable.device_pic_default_logo)
                    .into(appWidgetTarget)
        } else {
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .placeholder(R.drawable.device_pic_default_logo)
                    .into(appWidgetTarget)
        }
    }

    /**
     * 展示 TWS 以及盒子的充电电量
     * L:10%  R:20%
     * 盒子:30%
     */
    fun setBatteryText(remoteViews: RemoteViews, id: Int, batteryPercent: Int, textTemplate: String) {
        // A value of zero or below hides the view, so an unknown or empty side never shows as 0%.
        if (batteryPercent > 0) {
            remoteViews.setViewVisibility(id, View.VISIBLE)
            val left = String.format(textTemplate, batteryPercent)
            remoteViews.setTextViewText(id, left)
            // The threshold is exclusive. For example, 21 with "L:%d%%" shows "L:21%" with the
            // high icon, while 20 shows "L:20%" with the low icon.
            if (batteryPercent > 20) {
                remoteViews.setTextViewCompoundDrawablesRelative(id, com.baidu.duer.superapp.commonui.R.drawable.common_device_tws_high_state, 0, 0, 0)
            } else {
                remoteViews.setTextViewCompoundDrawablesRelative(id, com.baidu.duer.superapp.commonui.R.drawable.common_device_tws_low_state, 0, 0, 0)
            }

        } else {
            remoteViews.setViewVisibility(id, View.GONE)
        }
    }


    @SuppressLint("SetTextI18n")
    fun updateDeviceInfo(baseDevice: BaseDevice?, remoteViews: RemoteViews) {
        // Only a connectionState of 2 counts as connected. Every other state is labelled
        // disconnected and also hides the battery container below.
        val connect = baseDevice != null && baseDevice.connectionState == 2
        // Without a device, the text is the disconnected string alone, with no name in front of
        // it.
        var deviceName = getAppContext().resources.getString(com.baidu.duer.superapp.audio.R.string.notification_device_disconnected)
        if (baseDevice != null) {
            deviceName = baseDevice.name + ' ' + if (connect) getAppContext().resources.getString(com.baidu.duer.superapp.audio.R.string.notification_device_connected) else getAppContext().resources.getString(com.baidu.duer.superapp.audio.R.string.notification_device_disconnected)
            // Only a DmaDevice that has productInfo can have its title replaced by the
            // background-recording title below.
            if (baseDevice is DmaDevice) {
                if (baseDevice.productInfo != null) {
                    // Both preference keys end with the serial number of DeviceManager's current
                    // dmaDevice, and the suffix becomes the text "null" if there is none. The
                    // first flag defaults to true unless initiatorType is 1, and the second
                    // defaults to false.
                    val phoneWakeUpInRecordOpen = PrefsUtils.getDefaultPref<Boolean>(BaseApplication.appContext, "phone_wakeup_in_record_check_" + DeviceManager.getInstance().dmaDevice?.information?.serialNumber, baseDevice.initiatorType != 1)
                    val phoneWakeUpInBackgroundRecordOpen = PrefsUtils.getDefaultPref<Boolean>(BaseApplication.appContext, "phone_wakeup_in_background_record_check_" + DeviceManager.getInstance().dmaDevice?.information?.serialNumber, false)
                    if (phoneWakeUpInRecordOpen && phoneWakeUpInBackgroundRecordOpen) {
                        // 两项唤醒录音设置都开启时显示后台录音提示标题
                        deviceName = getAppContext().resources.getString(R.string.device_wakeup_in_background_record_notification_title)
                    }
                }
            }
        }
        remoteViews.setTextViewText(com.baidu.duer.superapp.audio.R.id.audio_notification_device_name, deviceName)

        val runtimeDevice = DeviceManager.getInstance().runtimeDevice

        // Without a runtime device, the device is treated as having no battery structure.
        val hasBatteryStructure = runtimeDevice?.hasBatteryStructure() ?: false

        // The same condition, a battery structure plus a connected device, controls both the
        // container's visibility and whether any battery text is filled below.
        remoteViews.setViewVisibility(com.baidu.duer.superapp.audio.R.id.audio_notification_device_battery_container, if (hasBatteryStructure && connect) View.VISIBLE else View.GONE)

        if (hasBatteryStructure && connect) {
            when (val m = batteryStructure) {
                is TwsBatteryStructure -> {
                    // For example, left 80, right 0 and box 15 show "L:80%" with the high icon,
                    // hide R, and show the case at 15% with the low icon.
                    setBatteryText(remoteViews, com.baidu.duer.superapp.audio.R.id.audio_notification_device_left, m.left, "L:%d%%")
                    setBatteryText(remoteViews, com.baidu.duer.superapp.audio.R.id.audio_notification_device_right, m.right, "R:%d%%")
                    setBatteryText(remoteViews, com.baidu.duer.superapp.audio.R.id.audio_notification_device_box, m.box, "盒子:%d%%")
                }
                is BoxBatteryStructure -> {
                    val boxElectricity = m.box
                    // At 10 or below, a fixed low-battery label with the low icon replaces the
                    // number. At 11, the text reads "电量:11%", still with the low icon because 11
                    // is not above 20.
                    if (boxElectricity <= 10) {
                        remoteViews.setViewVisibility(com.baidu.duer.superapp.audio.R.id.audio_notification_device_left, View.GONE)
                        remoteViews.setViewVisibility(com.baidu.duer.superapp.audio.R.id.audio_notification_device_right, View.GONE)
                        remoteViews.setViewVisibility(com.baidu.duer.superapp.audio.R.id.audio_notification_device_box, View.VISIBLE)
                        remoteViews.setTextViewText(com.baidu.duer.superapp.audio.R.id.audio_notification_device_box, "电量低")
                        remoteViews.setTextViewCompoundDrawablesRelative(com.baidu.duer.superapp.audio.R.id.audio_notification_device_box, com.baidu.duer.superapp.commonui.R.drawable.common_device_tws_low_state, 0, 0, 0)
                    } else {
                        remoteViews.setViewVisibility(com.baidu.duer.superapp.audio.R.id.audio_notification_device_left, View.GONE)
                        remoteViews.setViewVisibility(com.baidu.duer.superapp.audio.R.id.audio_notification_device_right, View.GONE)
                        setBatteryText(remoteViews, com.baidu.duer.superapp.audio.R.id.audio_notification_device_box, boxElectricity, "电量:%d%%")
                    }
                }
            }
        }
    }

    /**
     * Subclasses build and return the full notification for their input here.
     */
    abstract fun createNotification(t: T): Notification

    fun getNotificationId(): Int {
        return notificationId
    }

    fun getAppContext(): Context {
        return context
    }

    fun setNotificationId(value: Int) {
        // Only PendingIntents and Glide targets created after this call use the new id; targets
        // already created keep the id they were built with.
        this.notificationId = value
    }

    fun setContext(value: Context) {
        // Later PendingIntents, Glide requests and resource lookups use the new context.
        this.context = value
    }

    fun setBatteryStructure(value: MappableValue?) {
        batteryStructure = value
    }
}
