package com.baidu.duer.superapp.flutter.channel.raisechildassistant

import com.baidu.android.skeleton.Skeleton
import app.config8.RefreshOptions
import event.BtStateEvent
import a31.c_2
import app.flutter.channel.BaseMethodChannel
import notification.NotificationController
import log.Logger
import v01.e_2
import v01.l_2
import v01.m_2

class SoldaRexAssistantChannel(messenger: e_2) : BaseMethodChannel(messenger) {
    val TAG = "SoldaRexAssistantChannelTag"

    /**
     * One helper per feature, so each keeps its own pendingResult between calls.
     */
    val authorizeHelper = NetDiskAuthorizeHelper()
    val selectPhotoHelper = NetDiskSelectPhotoHelper()
    val babyAlbumHelper = OpenBabyAlbumHelper()
    val videoDownloadHelper = VideoDownloadHelper()

    /**
     * Must match the channel name used on the Flutter side.
     */
    override fun getChannelName(): String {
        return "com.baidu.FlutterSoldaRex"
    }

    /**
     * Dispatches on the method name, and a null name does nothing. Any exception thrown while
     * handling is sent back as an error on result.
     */
    override fun onMethodCall(call: l_2, result: m_2.d_2) {
        try {
            call.a?.run {
                when(this) {
                    "authorizeNetDisk" -> authorizeNetDisk(call, result)
                    "showSoldaRexPhotoBrowser" -> showSoldaRexPhotoBrowser(call, result)
                    "showBabySpaceAlbum" -> showBabySpaceAlbum(call, result)
                    "downloadBabySpaceVideo" -> downloadBabySpaceVideo(call, result)
                    "notifyHomePageRefresh" -> notifyHomePageRefresh()
                    "notifyAndroidHomePageQuicklyRefresh" -> notifyAndroidHomePageQuicklyRefresh()
                }
            }
        } catch (e: Exception) {
            Logger.log("MessageCenterChannel onMethodCall error ${call.a}")
            result.a("MessageCenterChannel", e.message, null)
        }
    }

    fun notifyHomePageRefresh(){
        val notificationService =
            Skeleton.getInstance().generateServiceInstance(NotificationController::class.java)
        // Clearing notifications is skipped when the service cannot be created.
        if (notificationService != null) {
            notificationService.clearNotifications()
        }
    }

    fun notifyAndroidHomePageQuicklyRefresh(){
        c_2.f().t(RefreshOptions())
        c_2.f().t(BtStateEvent())
    }

    fun authorizeNetDisk(call: l_2, result: m_2.d_2) {
        authorizeHelper.authorize(call, result)
    }

    fun downloadBabySpaceVideo(call: l_2, result: m_2.d_2) {
        videoDownloadHelper.downloadVideo(call, result)
    }

    fun showBabySpaceAlbum(call: l_2, result: m_2.d_2) {
        babyAlbumHelper.openAlbum(call, result)
    }

    fun showSoldaRexPhotoBrowser(call: l_2, result: m_2.d_2) {
        selectPhotoHelper.selectPhoto(call, result)
    }
}
