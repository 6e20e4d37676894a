/*
 * Holds the mall channel name and two method groups.
 */
package app.flutter.channel

/**
 * 亲情商城
 */
object MallChannel {
    const val CHANNEL_NAME = "com.baidu.FlutterMall"

    /**
     * 渲染方法
     */
    object Methods {
        const val SHOW_MALL_PAGE = "showMallPage"
        const val SYNC_CURRENT_TIME = "syncCurrentTime"
    }

    /**
     * 同步方法
     */
    object SyncMethods {
        /**
         * Same string as Methods.SYNC_CURRENT_TIME, so either constant names the same call.
         */
        const val SYNC_CURRENT_TIME = "syncCurrentTime"
    }
}
