package app.request;

/**
 * Server addresses of the app. The hosts can be switched at run time (debug environment page): set
 * host, bossPath, gateway, appLogin or rtcAddress, then call {@link #refresh()} to rebuild the
 * addresses made from them.
 */
public class NetworkConstants {
    public static final String DEFAULT_HOST = "https://jalvozo.baidu.com";
    public static final String DEFAULT_BOSS_PATH = "https://jalvozo-boss.baidu.com";
    public static final String DEFAULT_GATEWAY = DEFAULT_HOST + "/appserver/gateway/app/v1";
    public static final String DEFAULT_APP_LOGIN = DEFAULT_HOST + "/saiya/device/storeAuthToken";
    public static final String DEFAULT_RTC_ADDRESS = "https://rtc.jalvozo.baidu.com";

    public static String host = DEFAULT_HOST;
    public static String bossPath = DEFAULT_BOSS_PATH;
    public static String gateway = DEFAULT_GATEWAY;
    public static String appLogin = DEFAULT_APP_LOGIN;
    public static String rtcAddress = DEFAULT_RTC_ADDRESS;
    public static String RTC_ENV = "online";

    public static String BASE_URL = host;
    public static String URL_GATEWAY = gateway;
    public static String GATEWAY_URL = gateway;
    public static String devGatewayUrl = gateway;
    public static String POST_URL = host + "/xiaoduapp/v1/http";
    public static String postUrl = POST_URL;
    public static String API_URL = POST_URL;
    public static String DEFAULT_API = POST_URL;
    public static String MAIN = host + "/super_app/welcome/cards";
    public static String HOME_PAGE_URL = host + "/xiaoduapp/v3/homepage/getList";
    public static String TAB_URL_PREFIX = host + "/xiaoduapp/v3/tab/";
    public static String TAB_LIST_URL_PREFIX = host + "/xiaoduapp/v3/tab/getList?id=";
    public static String MODULE_URL = host + "/xiaoduapp/v3/module/getList?list=";
    public static String MODULE_DATA_URL = host + "/xiaoduapp/v3/module/getData";
    public static String SEARCH_DATA_URL = host + "/xiaoduapp/v3/search";
    public static String CATEGORY_DATA_URL = host + "/xiaoduapp/v3/category/getList";
    public static String STATISTICS_API = host + "/xiaoduapp/v1/statistics/report";
    public static String XIAODUAPP_INDEX_POP_WINDOW = host + "/xiaoduapp/v1/index/popWindow";
    public static String OOBE_CONFIG_URL = host + "/xiaoduapp/v1/client/getOobeConf";
    public static String DIDP_CONFIG_URL = host + "/xiaoduapp/v1/client/getDidpConf";
    public static String H5_MANIFEST_URL = host + "/saiya/superapp/manifest.json";
    public static String DUMI_INFO_URL = host + "/xiaoduapp/v1/dumi/info";
    public static String GIFT_INFO = host + "/xiaoduapp/v1/gift/info";
    public static String ADD_DEVICE_URL = host + "/xiaoduapp/v1/client/getSupportedDeviceList";
    public static String DLP_SCAN_URL = host + "/xiaoduapp/v1/dlp/scan";
    public static String DLP_SCAN_SYNC_URL = host + "/xiaoduapp/v1/dlp/syncScan";
    public static String PRIVACY_GET_CAPTURE_MODE = host + "/smartcapture/api/getCaptureMode";
    public static String PRIVACY_CAPTURE_PUSH_SHOW_CONFIRM = host + "/smartcapture/api/pushShowConfirm";
    public static String CHILD_ASSISTANT_URL = host + "/saiya/superapp/childassistant.html";
    public static String H5_STUDY_REPORT = host + "/saiya/superapp/studyreport.html";
    public static String HELP_URL = host + "/saiya/superapp/help.html";
    public static String WEB_URL_COMMENT_SINGLE = host + "/saiya/superapp/comment.html";
    public static String PRIVACY_URL = host + "/saiya/superapp/privacy.html";
    public static String PrivatedProtocolUrl = host + "/saiya/superapp/privacyprotocol.html";
    public static String CommonProtocolUrl = host + "/saiya/superapp/userprotocol.html";
    public static String MinorResponsibilityProtocolUrl = host + "/saiya/superapp/minorprotocol.html";
    public static String watchHelperProtocolUrl = host + "/saiya/superapp/watchprotocol.html";

    public static String getBaseNetManagerUrl() {
        return BASE_URL;
    }

    /** Rebuilds every address from the current host, bossPath, gateway, appLogin and rtcAddress. */
    public static void refresh() {
        BASE_URL = host;
        URL_GATEWAY = gateway;
        GATEWAY_URL = gateway;
        devGatewayUrl = gateway;
        POST_URL = host + "/xiaoduapp/v1/http";
        postUrl = POST_URL;
        API_URL = POST_URL;
        DEFAULT_API = POST_URL;
        MAIN = host + "/super_app/welcome/cards";
        HOME_PAGE_URL = host + "/xiaoduapp/v3/homepage/getList";
        TAB_URL_PREFIX = host + "/xiaoduapp/v3/tab/";
        TAB_LIST_URL_PREFIX = host + "/xiaoduapp/v3/tab/getList?id=";
        MODULE_URL = host + "/xiaoduapp/v3/module/getList?list=";
        MODULE_DATA_URL = host + "/xiaoduapp/v3/module/getData";
        SEARCH_DATA_URL = host + "/xiaoduapp/v3/search";
        CATEGORY_DATA_URL = host + "/xiaoduapp/v3/category/getList";
        STATISTICS_API = host + "/xiaoduapp/v1/statistics/report";
        XIAODUAPP_INDEX_POP_WINDOW = host + "/xiaoduapp/v1/index/popWindow";
        OOBE_CONFIG_URL = host + "/xiaoduapp/v1/client/getOobeConf";
        DIDP_CONFIG_URL = host + "/xiaoduapp/v1/client/getDidpConf";
        H5_MANIFEST_URL = host + "/saiya/superapp/manifest.json";
        DUMI_INFO_URL = host + "/xiaoduapp/v1/dumi/info";
        GIFT_INFO = host + "/xiaoduapp/v1/gift/info";
        ADD_DEVICE_URL = host + "/xiaoduapp/v1/client/getSupportedDeviceList";
        DLP_SCAN_URL = host + "/xiaoduapp/v1/dlp/scan";
        DLP_SCAN_SYNC_URL = host + "/xiaoduapp/v1/dlp/syncScan";
        PRIVACY_GET_CAPTURE_MODE = host + "/smartcapture/api/getCaptureMode";
        PRIVACY_CAPTURE_PUSH_SHOW_CONFIRM = host + "/smartcapture/api/pushShowConfirm";
        CHILD_ASSISTANT_URL = host + "/saiya/superapp/childassistant.html";
        H5_STUDY_REPORT = host + "/saiya/superapp/studyreport.html";
        HELP_URL = host + "/saiya/superapp/help.html";
        WEB_URL_COMMENT_SINGLE = host + "/saiya/superapp/comment.html";
        PRIVACY_URL = host + "/saiya/superapp/privacy.html";
        PrivatedProtocolUrl = host + "/saiya/superapp/privacyprotocol.html";
        CommonProtocolUrl = host + "/saiya/superapp/userprotocol.html";
        MinorResponsibilityProtocolUrl = host + "/saiya/superapp/minorprotocol.html";
        watchHelperProtocolUrl = host + "/saiya/superapp/watchprotocol.html";
    }
}
