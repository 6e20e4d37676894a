/*
 * Holds the SoldaRex channel name and six method names for photo and album views, net-disk
 * authorization, home refreshes and video download.
 */
package app.flutter.channel

object SoldaRexChannel {
    const val CHANNEL_NAME = "com.baidu.FlutterSoldaRex"

    object Methods {
        /**
         * The value is showSoldaRexPhotoBrowser, whatever the constant name says.
         */
        const val SHOW_RAISE_CHILD_PHOTO_BROWSER = "showSoldaRexPhotoBrowser"
        const val AUTHORIZE_NET_DISK = "authorizeNetDisk" // 授权网盘
        const val SHOW_BABY_SPACE_ALBUM = "showBabySpaceAlbum" // 宝贝空间
        const val NOTIFY_HOME_PAGE_REFRESH = "notifyHomePageRefresh" // 首页刷新
        const val NOTIFY_ANDROID_HOME_PAGE_QUICKLY_REFRESH = "notifyAndroidHomePageQuicklyRefresh"
        const val DOWNLOAD_BABY_SPACE_VIDEO = "downloadBabySpaceVideo" // 下载宝贝空间视频
    }
}
