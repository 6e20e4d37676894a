/*
 * Holds the home channel name and two groups of strings, Methods and Events. The names cover
 * device navigation and selection, device scanning, mesh proxy connection and provisioning,
 * Bluetooth permission checks and Wi-Fi name lookup.
 */
package app.flutter.channel

/**
 * Flutter的主页
 */
object FlutterHomeChannel {

    const val CHANNEL_NAME = "com.baidu.FlutterHome"

    object Methods {
        const val PUSH_DEVICE_SETTING = "pushDeviceSetting" // 跳转到设备设置
        const val SELECT_DEVICE = "selectDevice" // 切换设备
        const val SELECT_IOT_DEVICE = "selectIOTDevice" // 切换IOT设备
        const val TO_BIND_DEVICE = "toBindDevice" // 切换绑定设备
        const val TO_QR_CODE = "toQrCode" // 二维码
        const val NEED_GO_BACK_DEVICE_LIST = "needGoBackDeviceList" // 需要返回设备列表
        const val FLUTTER_NESTED_SCROLL_INFO = "flutterNestedScrollInfo" // flutter嵌套滚动信息
        /**
         * Scanning names come as two start/stop pairs, one for auto scan and one for LE scan.
         */
        const val START_AUTO_SCAN_DEVICE = "startAutoScanDevice" // 开始扫描
        const val STOP_AUTO_SCAN_DEVICE = "stopAutoScanDevice" // 停止扫描
        const val BIND_SCANED_DEVICE = "bindScanedDevice" // 添加设备
        const val START_LE_SCAN = "startLeScan"
        const val STOP_LE_SCAN = "stopLeScan"
        const val DISCONNECT_CURRENT_PROXY = "disconnectCurrentProxy" // 断开当前的代理连接
        const val ON_DESTROY = "onDestroy" // flutter页面销毁
        /**
         * Mesh entries run from checking and enabling the mesh, through provisioning devices and
         * setting state, to sending data and rebuilding the connection.
         */
        const val IS_MESH_PROXY_ENABLED = "isMeshProxyEnabled" // is mesh enabled
        const val ENABLE_MESH = "enableMesh" // enable mesh
        const val PROVISION_DEVICE = "provisionDevice" // provision device
        const val SET_MESH_STATE = "setMeshState"
        const val SEND_MESH_DATA = "sendMeshData"
        const val SEND_SUBSCRIPTION_MESSAGE_DATA = "sendSubscriptionMessageData"
        const val REBUILD_MESH_CONNECT = "rebuildMeshConnect" // 重建局域网
        const val IS_SUPPORT_SWITCH_NATIVE_HOMEPAGE = "isSupportSwitchNativeHomepage" // 判断是否支持切换原生页面
        const val CHANGE_IOT_SWITCH = "changeIOTSwitch"
        const val ADD_WIDGET_ON_HUAWEI = "addWidgetOnHuawei"
        /**
         * These are two separate permission checks: general Bluetooth authorization and
         * authorization for Bluetooth search.
         */
        const val GET_BLUETOOTH_AUTHORIZATION = "getBluetoothAuthorization"
        const val GET_BLUETOOTH_SEARCH_AUTHORIZATION = "getBluetoothSearchAuthorization"
        const val GET_CONNECTED_PROXY_MESH_INFO = "getConnectedProxyMeshInfo" // 已连接的mesh信息
        const val GET_WIFI_NAME = "getWifiName" // 获取wifi名称
    }

    /**
     * Events are names only; several match a Method, such as provisionDevice with its finished and
     * progress events.
     */
    object Events {
        const val ON_SCANED_DEVICES = "onScanedDevices"
        const val DISPLAY_SCAN_RESULT = "displayScanResult"
        const val PROVISION_DEVICE_FINISHED = "provisionDeviceFinished"
        /**
         * A second finished-event name with a FlutterOnly suffix sits beside
         * provisionDeviceFinished, so the two can be told apart.
         */
        const val PROVISION_DEVICE_FINISHED_FLUTTER_ONLY = "provisionDeviceFinishedFlutterOnly"
        const val PROVISION_DEVICE_PROGRESS = "provisionDeviceProgress"
        const val BULK_UPDATE_MESH_SUBSCRIPTION = "bulkUpdateMeshSubscription"
        const val IOT_DEVICE_UPDATE = "iotDeviceUpdate"
        const val CONTROL_STATUS = "controlStatus"
        const val DISPLAY_SCAN_PROXY_RESULT = "displayScanProxyResult"
        const val BUILD_CONNECT_STATUS = "buildConnectStatus"
        const val PROXY_STATE_CHANGED = "proxyStateChanged"
        const val ABORT_OPTIMAL_SCAN = "abortOptimalScan"
        /**
         * didBecomeActive and didEnterBackground also appear with the same text in
         * LongConnectionChannel.SendMethods; they are kept apart by belonging to different channel
         * names.
         */
        const val DID_BECOME_ACTIVE = "didBecomeActive"
        const val DID_ENTER_BACKGROUND = "didEnterBackground"
        const val REBUILD_OPTIMAL_MESH_CONNECT = "rebuildOptimalMeshConnect"
        const val GET_OPTIMAL_MESH_CONNECT = "getOptimalMeshConnect"
    }
}
