/*
 * Holds only compile-time constants, with no methods or state: string action names, string keys,
 * web page URLs and integer status codes. Because every field is a static final String or int,
 * javac copies each value into the code that uses it, so changing a value needs those callers
 * recompiled. Each string is matched by exact text wherever it is used, so the literal value, not
 * the constant name, is what both ends of an exchange must agree on. Several URLs end in an
 * unfinished query or fragment and only form a full address once a caller appends text to them.
 */
package app.jsbridge;

public class JsBridgeNames {
    /**
     * Renaming a constant changes nothing at runtime; editing its string changes the name the
     * other side has to use.
     */
    public static final String JS_BRIDGE_NAME = "JalvoZoApp";
    // js call native
    public static final String REFRESH_UI = "refreshUI";
    public static final String PAUSE_UI = "pauseUI";

    // native call js
    public static final String NOTIFY_LIST_GRAY = "notifyListGray";


    /**
     * Keys from here to WEBVIEW_TITLE_FIXED_KEY are snake_case, except HIDDEN_CLOSE_FORK_KEY,
     * which is camelCase; a value is found only if it is written and read under the same exact
     * string.
     */
    public static final String WEB_URL_KEY = "web_url";
    public static final String WEB_NOT_SUPPORT_DOWNLOAD_TEXT_KEY = "web_not_support_download_text";
    public static final String IS_SHOW_FLOATING_BTN_KEY = "is_show_floating_btn";
    public static final String ENABLE_WEBVIEW_DRAG_KEY = "enable_webview_drag";
    public static final String WEBVIEW_TITLE_KEY = "webview_title";
    public static final String WEBVIEW_TYPE_KEY = "webview_type";
    public static final String WEBVIEW_OPEN_ID_KEY = "webview_open_id";
    public static final String WEBVIEW_BACK_TYPE_KEY = "webview_back_type";
    public static final String TYPE_PAGE_SOURCE_KEY = "type_page_source";
    public static final String HIDDEN_CLOSE_FORK_KEY = "hiddenCloseFork";
    public static final String WEBVIEW_TITLE_FIXED_KEY = "webview_title_fixed";

    /**
     * In these hash-routed URLs the route follows '#', so it is never sent in the HTTP request;
     * the page's own script reads it from the fragment.
     */
    public static final String URL_PLAYLIST_ONEAPP =
            "https://portal.example/saiya/unicast/index.html#/playlist/oneapp";
    public static final String URL_MUSIC_RESOURCE =
            "https://portal.example/saiya/unicast/index.html#/musicresource";
    public static final String URL_MUSIC_PACK =
            "https://portal.example/saiya/unicast/index.html#/musicpack";
    public static final String URL_MY_WALLET =
            "https://portal.example/saiya/superapp/appvip.html#/myWallet";
    public static final String URL_TIMER =
            "https://portal.example/saiya/smarthome/operate.html#/timer";

    /**
     * Has neither query nor fragment, so text appended to it extends the path.
     */
    public static final String URL_APP_HTTP =
            "https://portal.example/app/v1/http";

    public static final String PRINT_LOG = "printLog";
    public static final String UPLOAD_APP_LOG = "uploadAppLog";


    /**
     * STATE_CODE_0 and RESULT_CODE_0 are both 0, and STATE_CODE_1, BUSINESS_CODE_1 and
     * RESULT_CODE_1 are all 1, so a received number alone cannot tell these groups apart, and two
     * of them cannot share one switch, because Java rejects duplicate case labels.
     */
    public static final int STATE_CODE_0 = 0;                                                // state状态码
    public static final int STATE_CODE_1 = 1;
    public static final int STATE_CODE_2 = 2;
    /**
     * The business codes are not contiguous: 2 and 5 are absent, 13 is followed by 51 and 52, and
     * the last is 1000, so a range test such as code <= 13 covers only the first group.
     */
    public static final int BUSINESS_CODE_1 = 1;                                                // 业务相关状态码
    public static final int BUSINESS_CODE_3 = 3;
    public static final int BUSINESS_CODE_4 = 4;
    public static final int BUSINESS_CODE_6 = 6;
    public static final int BUSINESS_CODE_7 = 7;
    public static final int BUSINESS_CODE_8 = 8;
    public static final int BUSINESS_CODE_9 = 9;
    public static final int BUSINESS_CODE_10 = 10;
    public static final int BUSINESS_CODE_11 = 11;
    public static final int BUSINESS_CODE_12 = 12;
    public static final int BUSINESS_CODE_13 = 13;

    public static final int BUSINESS_CODE_51 = 51;
    public static final int BUSINESS_CODE_52 = 52;

    public static final int BUSINESS_CODE_1000 = 1000;

    public static final int RESULT_CODE_1 = 1;

    public static final int RESULT_CODE_0 = 0;
    // 页面
    public static final String CLOSE_WEB_VIEW = "closeWebView"; // 关闭页面
    public static final String OPEN_WEB_VIEW = "openWebView"; // 从原生打开H5页面
    public static final String GET_WEBVIEW_STACK = "getWebviewStack";

    public static final String SHOW_OFFLINE_TOAST = "showOfflineToast"; // 展示toast提示

    // 保活机制
    public static final String KEEP_SCREEN_ON = "keepScreenOn"; // 保活机制

    public static final String SEND_COMMAND = "sendCommand";  // 根据协议名称，发送js command


    public static final String FETCH_IQIYI_BINDED_DEVICES_INFO = "fetchIqiyiBindedDevicesInfo"; // iqiyi三方商品获取绑定设备信息
    public static final String BIND_IQIYI_DEVICE_INFO = "bindIqiyiDeviceInfo"; // iqiyi三方商品-绑定设备列表
    public static final String UN_BIND_IQIYI_DEVICE_INFO = "unBindIqiyiDeviceInfo"; // iqiyi三方商品-解绑设备列表

    public static final String IS_IQIYI_LOGINED = "isIqiyiLogined"; // 判断爱奇艺是否登录
    public static final String BIND_IQIYI_DEVICE_AND_GET_TOKEN = "bindIqiyiDeviceAndGetToken"; // iqiyi三方商品-绑定并获取设备的token
    public static final String GET_IQIYI_COMPATIBLE_TOKEN = "getIqiyiCompatibleToken"; // iqiyi三方商品-获取token(老版本适配)
    public static final String UNBIND_IQIYI_DEVICE_AND_GET_TOKEN = "unbindIqiyiDeviceAndGetToken"; // iqiyi三方商品-解绑并刷新token

    public static final String OPEN_FEEDBACK = "openFeedback"; // 打开反馈页面
    public static final String MAKE_CALL_SELECTED_DEVICE = "makeCallSelectedDevice"; // 呼叫选中设备
    public static final String REQUEST_LOCATION_AUTHORIZATION = "requestLocationAuthorization"; // 请求定位权限
    public static final String SET_KEYBOARD_REQUIRES_USER_INTERACTION = "setKeyboardRequiresUserInteraction";    // js设置键盘拉起受手势限制
    public static final String SET_BACK_IMAGE_TYPE = "setBackImageType";  // 设置顶部返回按钮图标样式
    public static final String PROVISION_DEVICE = "provisionDevice"; // 发起配网流程

    public static final String START_OTA = "startOTA";
    public static final String CHECK_UPDATE = "checkUpdate";

    public static final String GO_BACK_HOME = "goBackHome";//返回主页
    public static final String GO_BACK_DEVICE_ADD = "goBackDeviceAdd";//返回设备添加
    public static final String GET_DEVICE_TOKEN = "getDeviceToken";//获取制定设备的token

        public static final String GET_USER_INFO = "getUserInfo";

    public static final String CREATE_USER_FOR_SMART_HOME = "createUserForSmartHome"
            ;
    public static final String GET_SMART_HOME_APP_INFO = "getSmartHomeAppInfo";
    public static final String CALL_LOGIN = "callLogin"; // 调起自有账户登录
    public static final String REGISTER_CUSTOM_USER_INTERACTION = "registerCustomUserInteraction"; // 通知原生注册端上行为回调

    /**
     * The string spells the last word differently from the constant name; since matching is by
     * string, that spelling has to be kept unless the other side changes with it.
     */
    public static final String GET_NOTCH_SCREEN_HEIGHT = "getNotchScreenHeigth";//返回刘海屏高度

    public static final String REBUILD_MESH_CONNECT = "rebuildMeshConnect";//重建Mesh连接
    public static final String SEND_MESH_DATA = "sendMeshData";//下发Mesh数据
    public static final String REMOVE_MESH_DEVICE = "removeMeshDevice";//删除Mesh设备,mesh蓝牙无法连接在线设备时使用
    public static final String ENABLE_MESH = "enableMesh";//启用Mesh
    public static final String GET_MESH_STATE = "getMeshState";//获取Mesh开关状态
    public static final String SET_MESH_STATE = "setMeshState";//设置Mesh开关状态
    public static final String IS_MESH_CONNECTED = "isMeshConnected";//是否连接Mesh
    public static final String REBUILD_OPTIMAL_MESH_CONNECT = "rebuildOptimalMeshConnect";//重建Mesh最优连接
    public static final String IS_MESH_PROXY_ENABLED = "isMeshProxyEnabled";//是否开启Mesh代理功能
    public static final String ADD_MESH_SUBSCRIPTION = "addMeshSubscription";//设置订阅后的 Mesh消息监听
    public static final String UPDATE_MESH_SUBSCRIPTION = "updateMeshSubscription";//更新订阅后的 Mesh消息监听
    public static final String BULK_UPDATE_MESH_SUBSCRIPTION = "bulkUpdateMeshSubscription";//批量更新订阅后的 Mesh消息监听
    public static final String DELETE_MESH_SUBSCRIPTION = "deleteMeshSubscription";//删除订阅后的 Mesh消息监听


    public static final String OPEN_SCHEME = "openScheme"; // 从原生打开scheme
    public static final String OPEN_SCHEME_RESPONSE = "openSchemeResponse";

    public static final String SELECT_IMAGE_UPLOAD = "selectImageUpload";  // 选取图片上传
    public static final String OPEN_LOCAL_PAGE_FROM_JS = "openLocalPageFromJS";
    public static final String OPEN_BL_WEB_VIEW = "openBLWebView";
    public static final String OPEN_BABY_WEB_VIEW = "openBabyWebView";
    public static final String ADD_CALENDAR = "addCalendar";    // 添加日历事件
    public static final String GOTO_APPLIANCE_DETAIL = "gotoApplianceDetail";   // 跳转设备详情
    public static final String GET_COURSE_INFO = "getCourseInfo";   // 获取课程内容

    public static final String NATIVE_TOAST = "nativeToast";    // 展示原生toast
    public static final String NATIVE_SHARE = "nativeShare";


    public static final String CLEAR_WEB_HISTORY = "clearWebHistory";   // 清除webview历史记录
    public static final String PASS_ADDRESS_INFO = "passAddressInfo";   // 传递是地址信息
    public static final String ADDRESS_BOOK = "addressBook";


    public static final String START_LE_SCAN = "startLeScan";   // 启动BLE扫描
    public static final String STOP_LE_SCAN = "stopLeScan";   // 关闭BLE扫描
    public static final String SEND_DATA = "sendData";   // 发送数据
    public static final String NOTIFY_DATA = "notifyData";
    public static final String IOT_DEVICE_UNBIND = "iotDeviceUnbind";   // iot unbind
    public static final String SET_MINI_PLAYER_UI_VISIBLE = "setMiniPlayerUiVisible";
    public static final String IOT_DEVICE_UPDATE = "iotDeviceUpdate";   // iot device update

    /**
     * The value openurl shares nothing with the constant name, so a search for where this action
     * is handled must use the string.
     */
    public static final String GOT0_OpTrade = "openurl";
    public static final String RELOAD = "reload";
    public static final String UPDATE_MAX = "updateMax";


    public static final String NOTIFY_AUDIO_INDEX = "notifyAudioIndex";
    public static final String DESIGNATED_CHANNEL_SHARE = "designatedChannelShare";
    /**
     * These two keys are camelCase, unlike the snake_case keys near the top, so a key from one set
     * cannot stand in for the other.
     */
    public static final String CLIENT_ID_KEY = "clientId";
    public static final String DEVICE_ID_KEY = "deviceId";

    public static final String NOTIFY_VOICE_PRINT_RECORD_RESULT = "notifyVoicePrintRecordResult";
    public static final String SHOW_VOICE_PRINT_DETAIL = "showVoicePrintDetail";

    public static final String GET_LIST_GRAY_STATUS = "getListGrayStatus";


    public static final String SHOW_DEVICE_UPDATE = "showDeviceUpdate";
    public static final String IMG_TO_BASE64 = "imgToBase64";
    public static final String SAVE_IMG_TO_LOCAL = "saveImgToLocal";  // 保存图片
    public static final String HAS_ADMIN_AUTH = "hasAdminAuth";
    public static final String UNBIND_ACCOUNT = "unbindAccount";
    public static final String NOTIFY_THIRD_PARTY_ACCOUNT_INFO_CHANGED = "notifyThirdPartyAccountInfoChanged";
    public static final String AUDIO_TYPE_NAME = "audio";       // 音频类型
    public static final String AUDIO_TYPE_KEY = "audio_type";
    public static final String SET_COMMENT_INPUT = "setCommentInput";

    // URL页面
    public static final String URL_UFOSDK_POST_VIEW = "https://feedback.example/?m=Client&a=postViewNew&appid=YOUR_FEEDBACK_APP_ID&hasTitleBar=false"; // 提交反馈页面
    /**
     * Ends with uid= and no value, so the caller must append the user id; used as is, the request
     * carries an empty uid.
     */
    public static final String URL_UFOSDK_HISTORY_PRODUCT_LINE = "https://feedback.example/?&m=Client&a=historyCrossProductLine&ajax=0&uid="; // 历史反馈
    /**
     * These help-center URLs differ in path and pkgname but share the same appvn value; their
     * query sits before any '#', so it reaches the server.
     */
    public static final String URL_HELP_CENTER_APP = "https://feedback.example/ufosdk/helpCenter/YOUR_HELP_CENTER_ID_1?pkgname=DemoApp&appvn=1.1.0"; // 顶部问号，APP内帮助中心
    public static final String URL_HELP_CENTER_LEARNING = "https://feedback.example/ufosdk/helpCenter/YOUR_HELP_CENTER_ID_2?pkgname=DemoLearning&appvn=1.1.0"; // 帮助中心
    public static final String URL_UFOSDK_HELP_FULL_SCREEN = "https://feedback.example/ufosdk/helpCenter/YOUR_HELP_CENTER_ID_3?pkgname=DemoHome&appvn=1.1.0"; // 帮助中心
    /**
     * Ends with '?' after the '#/person' route, so appended text such as a=1 becomes a query
     * inside the fragment, read by page script rather than sent to the server.
     */
    public static final String URL_TTS_PERSON_PREFIX = "https://portal.example/saiya/superapp/tts.html#/person?"; // TTS个性化


    /**
     * The utm_source and utm_medium values are fixed in the string, so every visit through this
     * constant carries the same tags.
     */
    public static final String URL_COMMUNITY = "https://shop.example/community?utm_source=app&utm_medium=store-myservice"; // 社区

    public static final String URL_MUSIC_SOUND_EFFECT = "https://portal.example/saiya/superapp/music.html#/soundEffect"; // 音效设置

    public static final String NOTIFY_USER_GUIDANCE_FEED_RESULT = "notifyUserGuidanceFeedResult";

    public static final String URL_VIP_ACCOUNT_ALL = "https://portal.example/saiya/superapp/vip.html#/accountAll";
    /**
     * Ends with Param=, so the caller appends the value; a value holding '&' or '#' must be
     * percent-encoded first, or it would end the parameter early.
     */
    public static final String URL_CALL_CENTER = "https://support.example/ChatClient/Client.html?AppID=YOUR_SUPPORT_APP_ID&Param="; // 客服中心
    /**
     * Ends with '#', so whatever is appended becomes the fragment and stays on the client.
     */
    public static final String URL_CHAT_VIEW = "https://portal.example/webssr/chatview#";  // 聊天通道
    public static final String URL_TTS_PERSON_PROTOCOL = "https://portal.example/saiya/superapp/tts.html#/personProtocol";
    /**
     * The two notice URLs differ only in setTime, 0 or 1, which sits in the real query before '#'
     * and is therefore sent with the request.
     */
    public static final String URL_MSG_NOTICE_TIME_0 = "https://portal.example/saiya/superapp/msgnotice.html?setTime=0#/msgNotice";
    public static final String URL_MSG_NOTICE_TIME_1 = "https://portal.example/saiya/superapp/msgnotice.html?setTime=1#/msgNotice";
    public static final String URL_OPERATE_AGREE_TEXT = "https://portal.example/saiya/superapp/operate.html#/agreeText";  // H5 用户协议相关

    public static final String URL_OPERATE_MINI_PRO = "https://portal.example/saiya/superapp/operate.html#/miniPro";
    /**
     * Ends with '#/', so appending agreeText gives exactly URL_OPERATE_AGREE_TEXT, and appending
     * miniPro gives URL_OPERATE_MINI_PRO.
     */
    public static final String URL_OPERATE_PREFIX = "https://portal.example/saiya/superapp/operate.html#/";  // H5页面前缀
    /**
     * The dataSource value is percent-encoded so that its reserved characters stay inside the
     * outer query instead of ending it.
     */
    public static final String URL_SHARE_DEVICE_CONFIG = "https://portal.example/saiya/html/module_template.html?title=%E5%AE%B6%E5%BA%AD%E6%88%90%E5%91%98%E5%85%B1%E7%94%A8%E8%AE%BE%E5%A4%87&dataSource=https%3A%2F%2Fstatic.example%2Foperateapp%2F1595314830328-share-device-config.json"; // 家庭成员共用设备指南H5
    public static final String URL_MALL_AGATHER_TAB = "https://shop.example?utm_source=app&utm_medium=agather-tab01";
    /**
     * Ends with id=, so appending an id such as 42 yields ...#/detail?id=42, with the id inside
     * the fragment.
     */
    public static final String URL_UNICAST_DETAIL_PREFIX = "https://portal.example/saiya/superapp/unicast.html#/detail?id="; // 单播单曲详情
    public static final String URL_UNICAST_ONE_HISTORY = "https://portal.example/saiya/superapp/unicast.html#/onehistory"; // 最近播放
    /**
     * Ends with '?' inside the fragment, like URL_TTS_PERSON_PREFIX, so the caller supplies the
     * whole query text.
     */
    public static final String URL_MUSIC_DETAIL_PREFIX = "https://portal.example/saiya/superapp/music.html#/detail?"; // 音乐服务详情
    /**
     * Ends with category=, filled by appending a category value in the same way as the detail
     * prefix above.
     */
    public static final String URL_UNICAST_TAG_PREFIX = "https://portal.example/saiya/superapp/unicast.html#/tag?category="; // 音乐分类
    public static final String URL_MODULE_TEMPLATE2_1635 = "https://portal.example/saiya/html/module_template2.html?dataSource=1635323243638-config.json";
    public static final String URL_UNICAST_FAVORITE_GLASS = "https://portal.example/saiya/superapp/unicast.html#/favoriteGlass";


    /**
     * These three pass a bare file name as dataSource, while the two after them pass a whole URL.
     */
    public static final String URL_MODULE_TEMPLATE_CONFIG = "https://portal.example/saiya/html/module_template2.html?dataSource=1635323544127-config.json";
    public static final String URL_MODULE_TEMPLATE2_1626 = "https://portal.example/saiya/html/module_template2.html?dataSource=1626346105065-config.json";
    public static final String URL_MODULE_TEMPLATE2_1649 = "https://portal.example/saiya/html/module_template2.html?dataSource=1649676623465-config.json";
    public static final String URL_MODULE_TEMPLATE_SHARE_1619 = "https://portal.example/saiya/html/module_template.html?&title=%E5%AE%B6%E5%BA%AD%E6%88%90%E5%91%98%E5%85%B1%E7%94%A8%E8%AE%BE%E5%A4%87&dataSource=https%3A%2F%2Fstatic.example%2Foperateapp%2F1619342146738-config.json";
    /**
     * Here the nested dataSource URL keeps its ':' and '/' unencoded inside the outer query, while
     * the next constant percent-encodes them, so the two forms are parsed differently by any code
     * that splits on those characters.
     */
    public static final String URL_MODULE_TEMPLATE2_FAMILY_JSON = "https://portal.example/saiya/html/module_template2.html?dataSource=https://cdn.example/operateapp/%E5%AE%B6%E5%BA%AD%E6%88%90%E5%91%98%E5%85%B1%E7%94%A8%E8%AE%BE%E5%A4%870701.json"; // 家庭共享设备H5
    public static final String URL_MODULE_TEMPLATE2_CDN = "https://portal.example/saiya/html/module_template2.html?dataSource=https%3A%2F%2Fcdn.example%2Foperateapp%2F1630066841948-config.json";
    /**
     * %1$s is a positional format specifier: String.format(URL_SMARTHOME_UPDATE_SYNC_DEVICE,
     * "abc") gives ...devicesId=abc&from=_alone_, while using the constant unformatted leaves the
     * specifier in the URL as literal text.
     */
    public static final String URL_SMARTHOME_UPDATE_SYNC_DEVICE = "https://portal.example/saiya/smarthome/index.html#/updateSyncDeviceInfo?devicesId=%1$s&from=_alone_"; // 更新同步设备信息

    public static final String SHOW_MINI_PLAYER = "showMiniPlayer";

    public static final String H5_BAIDU_MOB_STATE = "h5BaiduMobState"; // 统计用


    public static final String ON_EVENT = "onEvent";
    public static final String PAGE_FINISHED = "pageFinished";
    public static final String LOAD_FINISHED = "loadFinished";
    public static final String SET_HEADER_LEFT_BTN = "setHeaderLeftBtn";
    public static final String SET_HEADER_RIGHT_BTN = "setHeaderRightBtn";
    public static final String SET_RIGHT_SHARE_BUTTON = "setRightShareButton";
    public static final String SET_STATUS_BAR_TYPE = "setStatusBarType";//刘海屏状态栏模式
    // uri scheme
    public static final String URI_WX_MINI_PROGRAM = "demoapp://open_wxminiprogram?username=YOUR_MINI_PROGRAM_ID&path=package_QRCode%2Fpages%2Findex%2Findex%3Fpage%3Dappfsnbfl"; // 拉起小程序
    /**
     * Like the other action names, these are camelCase strings that must match the counterpart's
     * names character for character.
     */
    public static final String ON_FLOW_EVENT = "onFlowEvent";
    public static final String DISPATCH_DLP_FROM_NATIVE = "dispatchDlpFromNative";
    public static final String NOTIFY_SHARE_RESULT = "notifyShareResult";
    public static final String SHARE_ITEM_CLICK = "shareItemClick";
    public static final String NOTIFY_CUSTOM_USER_INTERACTION = "notifyCustomUserInteraction";
    public static final String SYSTEM_VIBRATE = "systemVibrate";
    public static final String NOTIFY_CURRENT_AUDIO_ID = "notifyCurrentAudioId";
    public static final String DISPLAY_WARNING_TIPS = "displayWarningTips";
}
