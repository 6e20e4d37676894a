/*
 * Holds the data channel's name and two sets of method-name strings, split into the SendMethods
 * and HandleMethods groups.
 */
package app.flutter.channel

/**
 * 原生与Flutter通信 数据传输
 */
object DataChannel {

    const val CHANNEL_NAME = "com.baidu.FlutterDataChannel"

    /**
     * 原生主动发送的数据
     */
    object SendMethods {
        /**
         * Method names are plain strings, so changing a value breaks any place that matches on the
         * old text, even though the constant name stays the same.
         */
        const val SEND_CURRENT_DEVICE = "sendCurrentDevice"
        const val SEND_HTTP_HEADER = "sendHttpHeader"
        const val SEND_FLUTTER_PROXY = "sendFlutterProxy"
        const val SEND_LOGIN = "sendLogin"
        const val SEND_LOGOUT = "sendLogout"
        const val SEND_COMMUNITY_RESOURCE = "sendCommunityResource"
        const val SEND_TAB_SELECTION = "sendTabSelection"
        /**
         * Unlike the entries above, these two lack the send prefix in both the constant and its
         * value.
         */
        const val UPDATE_DEVICE_LIST = "updateDeviceList"
        const val NET_DISK_AUTH_STATUS = "netDiskAuthStatus"
    }

    /**
     * 被动接收数据处理
     */
    object HandleMethods {
        /**
         * Several names here share a subject with a send entry: getCurrentDevice with
         * sendCurrentDevice, getHeader with sendHttpHeader. getCommunityTabBadgeStatus also has a
         * notify twin.
         */
        const val UNBIND_DEVICE = "unbindDevice" // 解绑
        const val OPEN_PASSPORT_ACCOUNT_MANAGEMENT = "openPassportAccountManagement"
        const val GATEWAY_OFFLINE_LOG = "gatewayOfflineLog"
        const val REFRESH_DEVICE_LIST = "refreshDeviceList"
        const val POP_TO_HOME = "popToHome"
        const val SYSTEM_SETTING = "systemSetting"
        const val GET_COMMUNITY_TAB_BADGE_STATUS = "getCommunityTabBadgeStatus"
        const val NOTIFY_COMMUNITY_TAB_BADGE_STATUS = "notifyCommunityTabBadgeStatus"
        const val UPLOAD_TO_BOS = "uploadToBos" // 上传文件到bos
        const val REQUEST_DEVICE_AUTH = "requestDeviceAuth" // 请求设备授权
        const val GET_AUTHORIZATION_STATUS = "getAuthorizationStatus" //获取授权 返回授权状态
        const val POP_TO_GROUP_MEMBER = "popToGroupMember" //查看组内成员
        const val SET_TRAFFIC_MODE = "setTrafficMode"
        const val GET_ADMIN_AUTH = "getAdminAuth"
        const val UPLOAD_LOG = "uploadLog"
        const val GET_OPTION_INFO = "getOptionInfo"
        const val SET_MINI_CONTROLLER_DATA = "setMiniControllerData"
        const val NATIVE_PUSH_TO_FLUTTER = "nativePushToFlutter"
        const val GET_APP_CLIENT_INFO = "getAppClientInfo"
        const val GET_DEVICE_CONFIG = "getDeviceConfig"
        const val IS_AUTH_NET_DISK = "isAuthNetDisk"
        /**
         * showHUD and hideHUD form a show/hide pair, and their values keep the upper-case HUD
         * exactly as written.
         */
        const val SHOW_HUD = "showHUD"
        const val HIDE_HUD = "hideHUD"
        const val GET_MATERIAL_LOCAL_PATH = "getMaterialLocalPath"
        const val PRELOAD_MATERIAL = "preloadMaterial"
        /**
         * From here to getLogFilePath the entries are getters for headers, device lists, account
         * and user data, tokens and the log path.
         */
        const val GET_HEADER = "getHeader"
        const val GET_CURRENT_DEVICE = "getCurrentDevice" // 获取当前设备
        const val GET_DEVICE_LIST = "getDeviceList" // 获取设备列表
        const val GET_UNDER_CONTROL_DEVICE_LIST = "getUnderControlDeviceList" // 获取管控设备列表
        const val GET_MY_DEVICE_LIST = "getMyDeviceList" // 获取我的设备列表
        const val GET_BDUSS = "getBduss"
        const val GET_USER_INFO = "getUserInfo"
        const val GET_DEVICE_TOKEN = "getDeviceToken"
        const val GET_STOKEN = "getStoken"
        const val GET_LOG_FILE_PATH = "getLogFilePath"
        /**
         * The next six entries cover picking, capturing, compressing and browsing photos and
         * video.
         */
        const val CHOOSE_PHOTO = "choosePhoto"
        const val CHOOSE_VIDEO = "chooseVideo"
        const val CHOOSE_VIDEO_IMAGE = "chooseVideoImage"
        const val GET_VIDEO_COMPRESS_PATH = "getVideoCompressPath"
        const val TAKE_PHOTO = "takePhoto"
        const val OPEN_PHOTO_BROWSER = "openPhotoBrowser"
        /**
         * From showAlert to showShareImageView: dialogs, toasts, checks for installed WeChat and
         * Weibo, and share actions. Values such as isWXInstalled keep their mixed case.
         */
        const val SHOW_ALERT = "showAlert"
        const val SHOW_TOAST = "showToast"
        const val IS_WX_INSTALLED = "isWXInstalled"
        const val IS_WEIBO_INSTALLED = "isWeiboInstalled"
        const val SHARE_ACTION = "shareAction"
        const val SHOW_SHARE_VIEW = "showShareView"
        const val SHOW_SHARE_IMAGE_VIEW = "showShareImageView"
        const val GET_LOCATION = "getLocation"
        const val VIBRATE = "vibrate"
    }
}
