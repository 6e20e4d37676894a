/*
 * Holds the string keys and fixed values that the web container passes through Intents and scheme
 * parameters. Most entries name extras for the ad page, such as charge, download and defer
 * settings, page URLs and scripts. A few entries are fixed values rather than keys.
 */
package com.baidu.nadcore.webview.constant;

/**
 * Intent传参key集合
 */
public class IntentConstant {
    /**
     * Flags that control rotation and full-screen layout for the page.
     */
    public static final String EXTRA_FORBID_AUTOROTATE_KEY = "forbidautorotate";
    public static final String EXTRA_LAYOUT_FULL_SCREEN = "layoutfullscreen";

    /**
     * Keys for ad and download-related extras.
     */
    public static final String CHARGE_URL = "charge_url";
    public static final String AD_ID = "ad_id";
    public static final String PKG_NAME = "pkg_name";
    public static final String APK_ICON = "apk_icon";
    public static final String APK_LABEL = "apk_label";
    public static final String KEY = "key";
    public static final String REFER = "refer";
    public static final String EXT_INFO = "ext_info";
    public static final String URL = "url";
    public static final String LP_REAL_URL = "lp_real_url";
    public static final String AD_INVOKE_FLAG = "ad_invoke_flag";
    public static final String CONTENT_LENGTH = "content_length";
    /**
     * These double-underscore names are separate keys from charge_url and defer_charge_url and
     * cannot collide with them.
     */
    public static final String KEY_CHARGE_URL = "__CHARGE_URL__";
    public static final String DOWNLOAD_URL = "download_url";
    public static final String DOWNLOAD = "download";
    public static final String DEFER_TYPE = "defer_type";
    public static final String DEFER_TIME = "defer_time";
    public static final String DEFER_CHARGE = "defer_charge";
    public static final String DEFER_CHARGE_URL = "defer_charge_url";
    public static final String KEY_DEFER_CHARGE_URL = "__DEFER_CHARGE_URL__";

    /**
     * From here on, some entries are values to compare against rather than extra names.
     */
    public static final String APP_VERSION = "baiduboxapp";
    /**
     * Compared as the string "-1", not as a number.
     */
    public static final String SERVER_NO_SLOG = "-1";
    /**
     * The string "0" as the value of the ad_invoke_flag extra.
     */
    public static final String AD_INVOKE_FLAG_DISABLE = "0";

    public static final String KEY_FROM_WEB_VIEW = "from_web_view";

    public static final String SDK_SCRIPT = "sdk_script";

    public static final String START_LOAD_SCRIPT = "start_load_script";
    public static final String RECEIVE_TITLE_SCRIPT = "receive_title_script";
    public static final String LOG_SWITCH = "log_switch";
    /**
     * Light browser start parameters, all under the "bdsb_" prefix.
     */
    public static final String START_BROWSER_URL_KEY = "bdsb_light_start_url";
    public static final String START_WALLET_APPID = "bdsb_wallet_appid";
    public static final String NEED_APPEND_PUBLIC_PARAM = "bdsb_append_param";

    public static final String CLOSE_VIRTUAL_PROGRESS = "close_virtual_progress";

    /**
     * Orientation is sent as the strings "0", "1" and "2", not as ints.
     */
    public static final String SCREEN_ORIENTATION_UNSPECIFIED = "0";
    public static final String SCREEN_ORIENTATION_PORTRAIT = "1";
    public static final String SCREEN_ORIENTATION_LANDSCAPE = "2";

    /**
     * Has the same value "url" as URL, so a value stored under either key is read back under the
     * other.
     */
    public static final String SCHEME_BROWSER_URL_KEY = "url";
    /**
     * Scheme parameter key "append".
     */
    public static final String SCHEME_APPEND_PARAM_KEY = "append";

}
