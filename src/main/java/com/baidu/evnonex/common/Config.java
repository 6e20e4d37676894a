/*
 * Holds the app's endpoint strings and key names as static fields. Most server URLs append a path
 * to one of three hosts: URL, wifiConfigHost or remoteDlpHost. Fields take their value once, when
 * the class initializes. The return… methods concatenate on every call, so they follow whatever
 * the two setters last stored. Hosts end in a slash and paths start without one, so a replacement
 * host must also end in '/'.
 */
package com.baidu.evnonex.common;

public class Config {
    private static String SDK_VERSION = "";
    /**
     * This field is not final, but every field below that appends to it reads its value during
     * class initialization, so reassigning it later changes none of them. It must stay declared
     * above them because static initializers run in textual order.
     */
    public static String URL = "https://jalvozo.baidu.com/";
    public static final String EXTRA_URL = "extra-url";
    public static final String EXTRA_CLIENT_ID = "extra-client-id";
    public static final String EXTRA_DEVICE_ID = "extra-device-id";
    public static final String PUSH_CRAB_APPKEY = "YOUR_CRAB_APP_KEY";
    public static final String BAIDU_LOGGED_USER = "https://openapi.baidu.com/rest/2.0/passport/users/getLoggedInUser";

    public static final String URL_PASSPORT_LOGIN_H5 = "https://wappass.baidu.com/passport/?login&adapter=3"; // H5百度登录页

    // skill store url
    public static final String URL_SKILL_STORE = "https://evnonex.baidu.com/skills/skill-store/main/"
            + "main#/";
    /**
     * All skill-store pages share one document and differ only after '#', and a browser keeps that
     * part on the client instead of sending it to the server.
     */
    public static final String URL_NEW_SKILL_STORE =
            "https://evnonex.baidu.com/skills/skill-store/main/main#/latest";
    public static final String URL_HOT_SKILL_STORE =
            "https://evnonex.baidu.com/skills/skill-store/main/main#/hot";
    public static final String URL_CATEGORY_SKILL_STORE =
            "https://evnonex.baidu.com/skills/skill-store/main/main#/category";
    public static final String URL_SKILL_STORE_FUN =
            "https://evnonex.baidu.com/skills/skill-store/main/main#/skilllist/1";
    public static final String URL_SKILL_STORE_LIFE =
            "https://evnonex.baidu.com/skills/skill-store/main/main#/skilllist/4";
    public static final String URL_SKILL_STORE_GAMES =
            "https://evnonex.baidu.com/skills/skill-store/main/main#/skilllist/37";
    public static final String URL_SKILL_STORE_NEWS =
            "https://evnonex.baidu.com/skills/skill-store/main/main#/skilllist/2";
    public static final String URL_SKILL_STORE_TOOLS =
            "https://evnonex.baidu.com/skills/skill-store/main/main#/skilllist/6";
    public static final String URL_SKILL_STORE_SMARTHOME =
            "https://evnonex.baidu.com/skills/skill-store/main/main#/skilllist/5";
    public static final String URL_SKILL_STORE_RESOURCE =
            "https://evnonex.baidu.com/skills/skill-store/main/main#/skilllist/7";
    public static final String URL_MY_SKILL_STORE =
            "https://evnonex.baidu.com/skills/skill-store/main/main#/my";
    public static final String URL_ERROR = "file:///android_asset/web/error.html";

    public static final String EXTRA_FRAGMENT_TYPE = "intent-fragment-type";

    /**
     * These are declared final but are not compile-time constants, because URL is not final. They
     * are evaluated at class initialization instead of being inlined into calling classes.
     */
    public static final String URL_GET_BIND_DEVICE_INFO = URL + "saiya/device/getdeviceinfo";
    public static final String URL_DEVICE_UNBIND = URL + "saiya/device/unbind";

    //H5绑定获取access_token
    public static final String URL_OAUTH_DEVICE = URL + "saiya/device/oauth";
    public static final String URL_ADD_DEVICE = URL + "saiya/device/addDevice";
    public static final String URL_OBTAIN_ACCESSTOKEN = URL + "saiya/device/refreshToken";
    public static final String URL_UNBIND_DEVICE = URL + "saiya/device/unbindDevice";
    public static final String URL_UPDATE_DEVICE = URL + "saiya/device/updateDevice";
    /**
     * The query string has already begun, so any further parameter must be joined with '&', not
     * '?'.
     */
    public static final String URL_PRODUCT_DEVICE_LIST = URL + "saiya/device/list?no_app=1";//获取产品下的设备列表

    // 单播标签api
    public static final String UNICAST_GET_TAGS_API = URL + "unicast/api/interestset";
    /**
     * Reading and setting the tags go to the same address.
     */
    public static final String UNICAST_SET_TAGS_API = UNICAST_GET_TAGS_API;

    // 音乐标签api
    public static final String MUSIC_GET_TAGS_API = URL + "music/square/style";
    public static final String MUSIC_SET_TAGS_API = MUSIC_GET_TAGS_API;

    public static String GET_DUMI_USER_INFO = URL + "saiya/user/getInfo";
    public static String CURRENT_UID_AND_BDUSS_KEY = "oauth-info";
    public static String SUNING_OAUTH_URL =
            URL + "saiya/auth/bd2763dc4177eb4978a355262b4c9713";
    public static String UNOAUTH_FROM_BAIDU_URL = URL + "saiya/device/unOauth";
    public static String AUTHORIZED_URL = URL + "saiya/auth/authorized";
    public static final String URL_ORDER_CENTER = URL + "saiya/unicast/order.html";
    public static String URL_APP_INFO = URL + "saiya/device/getAppInfo";

    public static String URL_GET_RENDER_ALARM_LIST =
            "evnonex://alarm.bot.evnonex.ai/saiya/alerts?type=ALARM&from=mateapp";
    public static String URL_DELETE_RENDER_ALARM =
            "evnonex://alarm.bot.evnonex.ai/saiya/alerts/delete?type=ALARM&from=mateapp";
    public static String URL_GET_RENDER_TIMER_LIST =
            "evnonex://timer.bot.evnonex.ai/saiya/alerts?type=TIMER&from=mateapp";
    public static String URL_DELETE_RENDER_TIMER =
            "evnonex://timer.bot.evnonex.ai/saiya/alerts/delete?type=TIMER&from=mateapp";

    public static String URL_SMARTHOME_DEVICE_LIST = URL + "saiya/smarthome/devicelist";
    public static String URL_SMARTHOME_SCENE_LIST = URL + "saiya/smarthome/scenelist";
    public static String URL_SMARTHOME_DEVICE_DEL = URL + "saiya/smarthome/devicedelete";

    public static String URL_GET_LOC_ADDRESS = URL + "saiya/userinfo";
    public static String URL_HOME_SET_LOC_ADDRESS = URL + "saiya/userinfo/updatehomeaddress";
    public static String URL_COMPANY_SET_LOC_ADDRESS = URL + "saiya/userinfo/updatework";

    public static String URL_DIALOG_FLOW = URL + "saiya/flow/chatview.html";
    public static String URL_CHAT_HISTORY = URL + "saiya/historymsg";

    public static String STORE_AUTH_TOKEN_URL = URL + "saiya/device/storeAuthToken";

    /**
     * Returns the private SDK_VERSION, which no member of this class reassigns after its
     * initializer.
     */
    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    /**
     * Declared above the two fields that read it, because a static initializer cannot refer by
     * simple name to a field declared further down.
     */
    private static String wifiConfigHost = "https://jalvozo.baidu.com/";
    /**
     * Built once from wifiConfigHost at initialization, so it keeps the original host even after
     * setWifiConfigDebugUrl runs.
     */
    public static String URL_GET_ANONYMOUS_LOGIN_BDUSS_DEFAULT =
            wifiConfigHost + "accountserver/app/v1/anonymousbinddevice";
    public static String URL_GET_DEVICE_BDUSS =
            "https://passport.baidu.com/v3/login/cuidbdusslogin";
    public static String URL_GET_DEVICE_ID =
            wifiConfigHost + "appserver/gateway/app/v1";

    public static String URL_GATE_WAY_GET_DEVICE_ID =
            "evnonex://appserver/internal/device/GetDeviceId";

    /**
     * Affects only the four return… methods that concatenate on each call.
     * URL_GET_ANONYMOUS_LOGIN_BDUSS_DEFAULT and URL_GET_DEVICE_ID were already fixed at
     * initialization.
     */
    public static void setWifiConfigDebugUrl(String url) {
        wifiConfigHost = url;
    }

    public static String returnGetDeviceKeyUrl() {
        return wifiConfigHost + "xiaoduapp/v1/dipb/getDeviceKey";
    }

    public static String returnBindSuccessUrl() {
        return wifiConfigHost + "xiaoduapp/v1/dipb/bindSuccess";
    }

    public static String returnAnonymousLoginDeviceKeyUrl() {
        return wifiConfigHost + "xiaoduapp/v1/dipb/getDevicekeyAnony";
    }

    public static String returnAnonymousLoginBindSuccessUrl() {
        return wifiConfigHost + "xiaoduapp/v1/dipb/bindSuccessAnony";
    }

    /**
     * This field is public and non-final, so it can be changed directly as well as through
     * setDlpClientDebugUrl. All five return… methods below read it at call time.
     */
    public static String remoteDlpHost = "https://evnonex-h2.baidu.com/";

    public static void setDlpClientDebugUrl(String url) {
        remoteDlpHost = url;
    }

    public static String returnSendToServerUrl() {
        return remoteDlpHost + "dlp/controller/send_to_server";
    }

    public static String returnRecvToClientUrl() {
        return remoteDlpHost + "dlp/proxy/recv_to_client";
    }

    public static String returnPushAckUrl() {
        return remoteDlpHost + "dlp/proxy/push_ack";
    }

    public static String returnPingUrl() {
        return remoteDlpHost + "dlp/controller/ping";
    }

    public static String returnServerStatusUrl() {
        return remoteDlpHost + "dlp/controller/server_status";
    }
}
