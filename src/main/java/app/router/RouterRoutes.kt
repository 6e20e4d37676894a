package app.router

/**
 * 路由器连接页面名称
 */
object RouterRoutes { //页面名称
    //路由器主页
    const val ROUTER_HOME_PAGE = "RouterHomePage"
    //家长控制-指定设备设置
    const val CHILD_PROTECTED_DEVICE_LIST_PAGE = "ChildProtectedDeviceListPage"
    //路由器安全检测
    const val ROUTER_SMART_CHECK = "RouterSmartCheck"
    //路由器智能组网
    const val ROUTER_MESH_MANAGE = "RouterMeshManage"
    //路由器设置
    const val ROUTER_SETTING = "RouterSetting"
    //路由器测试列表
    const val ROUTER_TEST_LIST = "RouterTestList"
    //路由器扫一扫配网结果页
    const val ROUTER_SCAN_RESULT = "RouterScanResult"
    //路由器搜索设备列表
    const val ROUTER_SEARCH_DEVICE = "RouterSearchDevice"
    //路由器登录忘记wifi密码页
    const val RESET_WIFI_NOTICE_PAGE = "ResetWifiNoticePage"
    //路由器登录忘记闹钟wifi密码页 添加时候用
    const val RESET_CLOCK_WIFI_NOTICE_PAGE = "ResetClockWifiNoticePage"
}
