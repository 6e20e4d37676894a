/*
 * Routes calls on the com.baidu.FlutterSoldaRex Flutter channel to four helpers and two refresh
 * actions. Each helper is created once per channel, so its pendingResult is shared by all calls of
 * the same method. The net-disk and album methods answer later through their helper. The refresh
 * methods answer success right after they run. Exceptions thrown while a call is handled are
 * logged and returned to Flutter as an error that carries the exception message.
 */
package com.baidu.duer.superapp.flutter.channel.raisechildassistant

import com.baidu.android.skeleton.Skeleton
import app.config8.RefreshOptions
import event.BtStateEvent
import app.flutter.channel.BaseMethodChannel
import notification.NotificationController
import org.greenrobot.eventbus.EventBus
import log.Logger
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class SoldaRexAssistantChannel(messenger: BinaryMessenger) : BaseMethodChannel(messenger) {
    val TAG = "SoldaRexAssistantChannelTag"

    val authorizeHelper = NetDiskAuthorizeHelper()
    val selectPhotoHelper = NetDiskSelectPhotoHelper()
    val babyAlbumHelper = OpenBabyAlbumHelper()
    val videoDownloadHelper = VideoDownloadHelper()

    override fun getChannelName(): String {
        return "com.baidu.FlutterSoldaRex"
    }

    /**
     * The helpers run inside the try, so a ClassCastException from their argument casts ends up in
     * the catch below.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        try {
            call.method?.run {
                when(this) {
                    "authorizeNetDisk" -> authorizeNetDisk(call, result)
                    "showSoldaRexPhotoBrowser" -> showSoldaRexPhotoBrowser(call, result)
                    "showBabySpaceAlbum" -> showBabySpaceAlbum(call, result)
                    "downloadBabySpaceVideo" -> downloadBabySpaceVideo(call, result)
                    "notifyHomePageRefresh" -> { notifyHomePageRefresh(); result.success(null) }
                    "notifyAndroidHomePageQuicklyRefresh" -> { notifyAndroidHomePageQuicklyRefresh(); result.success(null) }
                }
            }
        } catch (e: Exception) {
            Logger.log("MessageCenterChannel onMethodCall error ${call.method}")
            result.error("MessageCenterChannel", e.message, null)
        }
    }

    fun notifyHomePageRefresh(){
        val notificationService =
            Skeleton.getInstance().generateServiceInstance(NotificationController::class.java)
        // Notifications are cleared only when the service lookup returns an instance.
        if (notificationService != null) {
            notificationService.clearNotifications()
        }
    }

    fun notifyAndroidHomePageQuicklyRefresh(){
        // Sticky posts stay on the bus, so subscribers that register later still receive these two
        // events.
        EventBus.getDefault().postSticky(RefreshOptions())
        EventBus.getDefault().postSticky(BtStateEvent())
    }

    fun authorizeNetDisk(call: MethodCall, result: MethodChannel.Result) {
        authorizeHelper.authorize(call, result)
    }

    fun downloadBabySpaceVideo(call: MethodCall, result: MethodChannel.Result) {
        videoDownloadHelper.downloadVideo(call, result)
    }

    fun showBabySpaceAlbum(call: MethodCall, result: MethodChannel.Result) {
        babyAlbumHelper.openAlbum(call, result)
    }

    fun showSoldaRexPhotoBrowser(call: MethodCall, result: MethodChannel.Result) {
        selectPhotoHelper.selectPhoto(call, result)
    }
}
