/*
 * Stores video player settings as key-value preferences and exposes each one through static
 * getters and setters. Most settings go through one lazily created instance bound to the
 * SP_FILE_NAME file, reached with getInstance(). The multi-process, pipeline, P2P, PCDN, H5
 * player, debug, auto-play-show and continue-play-off-Wi-Fi settings instead go through a new
 * SharedPrefsWrapper built with an empty name on every call. Getters supply a default when a key
 * is absent, and the string flags count as on only when they equal "1". The play-speed flag is
 * also cached in memory after its first read, and setContinuePlay asks NetWorkUtils for the
 * network type using AdRuntime's application context.
 */
package com.baidu.nadcore.player.utils;

import android.text.TextUtils;

import com.baidu.nadcore.connect.NetWorkUtils;
import com.baidu.nadcore.core.AdRuntime;

/**
 * Extends SharedPrefsWrapper so the inherited get and put methods act on this file; the
 * constructor is private, so getInstance() is the way other classes reach the instance.
 */
public class VideoPlayerSpUtil extends SharedPrefsWrapper {
    /**
     * Preference key names: renaming any of these strings leaves values already stored under the
     * old name unread. The public ones can also be used by other classes.
     */
    public static final String BARRAGE_DEFAULT_STATE_SWITCH = "barrage_default_state_switch";
    /**
     * Placeholder URL for saveCurVideoNidOrUrl: saving it clears the remembered nid and URL
     * instead of storing them.
     */
    private static final String DEFAULT_VIDEO_URL = "https://searchvideo.cdn.bcebos.com/default/default.mp4";
    private static final String KEY_AD_P2P_SWITCH = "ad_p2p_switch";
    private static final String KEY_AD_PCDN_SWITCH = "ad_pcdn_switch";
    private static final String KEY_AD_PCDN_TIME_CONFIG = "ad_pcdn_time_config";
    private static final String KEY_AD_PCDN_WHITE_LIST = "ad_pcdn_white_list";
    private static final String KEY_AUTO_PLAY_IN_GPRS = "pref_gprs_auto_play_in_gprs";
    private static final String KEY_AUTO_PLAY_IN_WIFI = "pref_wifi_auto_play_in_wifi";
    public static final String KEY_CHANNEL_BARRAGE_ENABLE = "key_channel_barrage_enable";
    public static final String KEY_CLARITY_1080P = "clarity1080";
    public static final String KEY_CLARITY_AUTO_SWITCH_DEFAULT_SELECTED_IN_DEBUG = "default_abr_mode_switch_android_in_debug";
    public static final String KEY_COMMENT_PLAY_PERCENT = "play_percent";
    private static final String KEY_CURRENT_VIDEO_NID_UFO = "key_current_video_nid_ufo";
    private static final String KEY_CURRENT_VIDEO_URL_UFO = "key_current_video_url_ufo";
    private static final String KEY_H5_NEW_PLAYER_SWITCH = "video_h5_new_player_switch";
    public static final String KEY_LIMIT_PER_SESSION = "limit_per_session";
    public static final String KEY_LIMIT_PER_VIDEO = "limit_per_sv";
    private static final String KEY_MULTIPLE_PROCESS_SWITCH = "video_player_multiple_enable";
    private static final String KEY_PCDN_TIME_CONFIG = "video_pcdn_time_config";
    private static final String KEY_PLAYER_DEBUG_CONFIG = "video_player_debug_enable";
    public static final String KEY_PLAYER_HEADSET_SWITCH_ENABLE = "autoPauseOnDeviceDisconnect";
    private static final String KEY_PLAY_BTN_LOTTIE_STYLE = "key_play_btn_lottie_style";
    private static final String KEY_PLAY_SPEED_ENABLE = "pref_video_play_speed_enable";
    public static final String KEY_SEARCH_LANDING_BARRAGE_ENABLE = "key_search_landing_barrage_enable";
    public static final String KEY_SHOW_CONTROL_COMPONENT = "show_control_component";
    @Deprecated
    public static final String KEY_VIDEO_AUTO_PLAY_SWITCH = "key_video_auto_play_switch";
    public static final String KEY_VIDEO_CONTINUE_PLAY_NOT_WIFI = "video_continue_play_not_wifi";
    public static final String KEY_VIDEO_GOODS_BTN_BUBBLE = "key_video_goods_btn_bubble";
    public static final String KEY_VIDEO_LANDING_BARRAGE_ENABLE = "key_video_landing_barrage_enable";
    public static final String KEY_VIDEO_LAST_TIME_PLAY_NID = "key_video_last_time_play_nid";
    public static final String KEY_VIDEO_MULTI_RATE_SWITCH_IN_DEBUG = "video_multi_rate_switch_in_debug";
    public static final String KEY_VIDEO_MUTE_BTN_BUBBLE = "key_video_auto_play_cancel_mute";
    public static final String KEY_VIDEO_NET_TIP_PERIOD_DAYS = "video_net_tip_period_days";
    public static final String KEY_VIDEO_NET_TIP_PERIOD_IS_SHOW = "video_net_tip_period_is_show";
    public static final String KEY_VIDEO_NET_TIP_PERIOD_TEXT = "video_net_tip_period_text";
    private static final String KEY_VIDEO_P2P_SWITCH = "video_p2p_switch";
    private static final String KEY_VIDEO_PCDN_END_TIME = "video_pcdn_end_time";
    private static final String KEY_VIDEO_PCDN_START_TIME = "video_pcdn_start_time";
    private static final String KEY_VIDEO_PCDN_SWITCH = "video_pcdn_switch";
    private static final String KEY_VIDEO_PCDN_SWITCH_FORCE = "video_pcdn_switch_force";
    private static final String KEY_VIDEO_PCDN_WHITE_LIST = "video_pcdn_white_list";
    public static final String KEY_VIDEO_PERSON_ID_PREFIX = "prefix";
    private static final String KEY_VIDEO_PIPELINE_OPT = "video_pipeline_opt";
    private static final String KEY_VIDEO_PREFETCH = "video_prefetch";
    private static final String KEY_VIDEO_SEARCH_PCDN_SWITCH = "video_search_pcdn_switch";
    public static final String KEY_WORD_LIMIT = "word_limit";
    /**
     * Default long-press speeds. getFastForwardSpeed and getFastForwardMaxSpeed pass the literals
     * 2 and 3 rather than these constants, so editing these alone does not change those getters'
     * defaults.
     */
    public static final int LONG_PRESS_FORWARD_DEFAULT_MAX_SPEED = 3;
    public static final int LONG_PRESS_FORWARD_DEFAULT_SPEED = 2;
    public static final String LONG_PRESS_FORWARD_MAX_SPEED = "fast_forward_max_speed";
    public static final String LONG_PRESS_FORWARD_SPEED = "fast_forward_speed";
    public static final String SHOW_LONG_PRESS_GUIDE = "show_long_press_guide";
    /**
     * The private constructor passes this same name as a literal, so keep the two in step.
     */
    public static final String SP_FILE_NAME = "com.baidu.nadcore_videoplayer";
    public static final String VIDEO_AUTO_CLARITY_SWITCH_IN_DEBUG = "auto_play_clarity_switch_in_debug";
    public static final String VIDEO_AUTO_PLAY_SWITCH_IN_DEBUG = "auto_play_video_switch_in_debug";
    public static final String VIDEO_CHANNEL_TITLE_MOVE_DOWN = "video_channel_title_move_down";
    public static final String VIDEO_CHANNEL_TITLE_MOVE_DOWN_IN_DEBUG = "video_channel_title_move_down_in_debug";
    public static final String VIDEO_DETAIL_FRAGMENT_SWITCH = "video_detail_fragment_switch";
    /**
     * In-memory copy of the play-speed flag; "-1" means not loaded yet, and isPlaySpeedEnable
     * replaces it with the stored value on its first call.
     */
    private String playSpeedEnable = "-1";

    /**
     * Reads storage only while the cache still holds "-1" (stored default "0"), then answers from
     * the field. True only for exactly "1", so "0", "true" or any other text is false.
     * savePlaySpeedEnable writes to storage only and does not touch this cached copy.
     */
    public static boolean isPlaySpeedEnable() {
        if (getInstance().playSpeedEnable.equals("-1")) {
            getInstance().playSpeedEnable = getInstance().getString(KEY_PLAY_SPEED_ENABLE, "0");
        }
        return getInstance().playSpeedEnable.equals("1");
    }

    public static void savePlaySpeedEnable(String str) {
        getInstance().putString(KEY_PLAY_SPEED_ENABLE, str);
    }

    public static void saveTitleDownEnable(String str) {
    }

    public static String getTitleDownEnable() {
        return "0";
    }

    /**
     * Private so that Holder.INSTANCE is the only instance this class creates.
     */
    private VideoPlayerSpUtil() {
        super("com.baidu.nadcore_videoplayer");
    }

    /**
     * Writes through the singleton's editor rather than through this, then calls apply() on it.
     * Only callers holding a VideoPlayerSpUtil reach this override.
     */
    @Override
    public void putInt(String str, int i) {
        Holder.INSTANCE.edit().putInt(str, i).apply();
    }

    public static VideoPlayerSpUtil getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Initialization-on-demand holder: the JVM builds INSTANCE when Holder is first used, by
     * getInstance() or putInt, and class initialization runs that creation once even across
     * threads.
     */
    public static final class Holder {
        private static final VideoPlayerSpUtil INSTANCE = new VideoPlayerSpUtil();

        private Holder() {
        }
    }

    public static boolean isAutoPlayInWifi() {
        return true;
    }

    public static void setAutoPlayInWifi(boolean z) {
    }

    public static boolean isAutoPlayInGPRS() {
        return true;
    }

    public static void setAutoPlayInGPRS(boolean z) {
    }

    // Routes the continue-play choice to the setting of the current network type
    public static void setContinuePlay(boolean z) {
        // Cellular types from 2G to 5G go to the GPRS setting and WIFI to the Wi-Fi setting; any
        // other network type falls to default and stores nothing.
        switch (NetWorkUtils.getNetworkType(AdRuntime.applicationContext())) {
            case _2G:
            case _3G:
            case _4G:
            case _5G:
                setAutoPlayInGPRS(z);
                return;
            case WIFI:
                setAutoPlayInWifi(z);
                return;
            default:
                return;
        }
    }

    /**
     * str is the nid and str2 the URL. Example: ("a", DEFAULT_VIDEO_URL) sets both keys to empty
     * strings and ignores "a"; ("a", "") stores "a" as nid and keeps the earlier URL; (null, "u")
     * keeps the earlier nid and stores "u".
     */
    public static void saveCurVideoNidOrUrl(String str, String str2) {
        // Calling equals on the constant lets a null URL reach the emptiness checks below instead
        // of throwing here.
        if (DEFAULT_VIDEO_URL.equals(str2)) {
            getInstance().putString(KEY_CURRENT_VIDEO_NID_UFO, "");
            getInstance().putString(KEY_CURRENT_VIDEO_URL_UFO, "");
            return;
        }
        // Null or empty values are skipped, so each key keeps its previous value unless a
        // non-empty replacement arrives.
        if (!TextUtils.isEmpty(str)) {
            getInstance().putString(KEY_CURRENT_VIDEO_NID_UFO, str);
        }
        if (!TextUtils.isEmpty(str2)) {
            getInstance().putString(KEY_CURRENT_VIDEO_URL_UFO, str2);
        }
    }

    /**
     * Empty string when nothing was saved or the placeholder URL cleared it; getLastVideoUrl
     * behaves the same for the URL.
     */
    public static String getLastVideoNid() {
        return getInstance().getString(KEY_CURRENT_VIDEO_NID_UFO, "");
    }

    public static String getLastVideoUrl() {
        return getInstance().getString(KEY_CURRENT_VIDEO_URL_UFO, "");
    }

    public static void setHeadsetSwitchEnable(String str) {
        getInstance().putString(KEY_PLAYER_HEADSET_SWITCH_ENABLE, str);
    }

    /**
     * An absent key defaults to "1", so the switch reads as on until setHeadsetSwitchEnable stores
     * something else; any stored value other than "1" reads as off.
     */
    public static boolean getHeadsetSwitchEnable() {
        return TextUtils.equals(getInstance().getString(KEY_PLAYER_HEADSET_SWITCH_ENABLE, "1"), "1");
    }

    /**
     * Read through an empty-named wrapper rather than the singleton, with true as the default when
     * the key is unset.
     */
    public static boolean enableAutoPlayShow() {
        return new SharedPrefsWrapper("").getBoolean(KEY_VIDEO_AUTO_PLAY_SWITCH, true);
    }

    /**
     * On only when the stored string is exactly "1"; the default "0" means off.
     * setVideoContinuePlayNotWifi writes through the same empty-named wrapper construction, so
     * reads and writes of this key stay paired.
     */
    public static boolean enableVideoContinuePlayNotWifi() {
        return "1".equals(new SharedPrefsWrapper("").getString(KEY_VIDEO_CONTINUE_PLAY_NOT_WIFI, "0"));
    }

    public static void setVideoContinuePlayNotWifi(String str) {
        new SharedPrefsWrapper("").putString(KEY_VIDEO_CONTINUE_PLAY_NOT_WIFI, str);
    }

    /**
     * The 1080p flag defaults to false and lives in the singleton's file, as do the multi-rate and
     * control-component flags below.
     */
    public static boolean getClarity1080pEnable() {
        return getInstance().getBoolean(KEY_CLARITY_1080P, false);
    }

    public static void setClarity1080pEnable(boolean z) {
        getInstance().putBoolean(KEY_CLARITY_1080P, z);
    }

    public static boolean getMultiRateSwitchDebugEnable() {
        return getInstance().getBoolean(KEY_VIDEO_MULTI_RATE_SWITCH_IN_DEBUG, false);
    }

    public static void setMultiRateSwitchDebugEnable(boolean z) {
        getInstance().putBoolean(KEY_VIDEO_MULTI_RATE_SWITCH_IN_DEBUG, z);
    }

    public static boolean getControlComponentEnable() {
        return getInstance().getBoolean(KEY_SHOW_CONTROL_COMPONENT, false);
    }

    public static void setControlComponentEnable(boolean z) {
        getInstance().putBoolean(KEY_SHOW_CONTROL_COMPONENT, z);
    }

    /**
     * Defaults to true, so prefetch reads as on until it is stored as false.
     */
    public static boolean getVideoPrefetchEnable() {
        return getInstance().getBoolean(KEY_VIDEO_PREFETCH, true);
    }

    public static void setVideoPrefetchEnable(boolean z) {
        getInstance().putBoolean(KEY_VIDEO_PREFETCH, z);
    }

    /**
     * Defaults to true when unset. This and the settings down to the PCDN white lists each build a
     * new empty-named wrapper per call instead of using getInstance().
     */
    public static boolean getMultipleProcessEnable() {
        return new SharedPrefsWrapper("").getBoolean(KEY_MULTIPLE_PROCESS_SWITCH, true);
    }

    public static void setMultipleProcessEnable(boolean z) {
        new SharedPrefsWrapper("").putBoolean(KEY_MULTIPLE_PROCESS_SWITCH, z);
    }

    public static boolean getPipelineOpt() {
        return new SharedPrefsWrapper("").getBoolean(KEY_VIDEO_PIPELINE_OPT, false);
    }

    public static void setPipelineOpt(boolean z) {
        new SharedPrefsWrapper("").putBoolean(KEY_VIDEO_PIPELINE_OPT, z);
    }

    /**
     * Stored as an int, 0 when unset. setP2PSwitch writes through SharedPrefsWrapper.putInt, not
     * this class's override, because the wrapper it builds is a plain SharedPrefsWrapper.
     */
    public static int getP2PSwitch() {
        return new SharedPrefsWrapper("").getInt(KEY_VIDEO_P2P_SWITCH, 0);
    }

    public static void setP2PSwitch(int i) {
        new SharedPrefsWrapper("").putInt(KEY_VIDEO_P2P_SWITCH, i);
    }

    public static boolean getAdP2PSwitch() {
        return new SharedPrefsWrapper("").getBoolean(KEY_AD_P2P_SWITCH, false);
    }

    public static void setAdP2PSwitch(boolean z) {
        new SharedPrefsWrapper("").putBoolean(KEY_AD_P2P_SWITCH, z);
    }

    /**
     * Int switch, 0 when unset; written the same way as the P2P switch.
     */
    public static int getPCDNSwitch() {
        return new SharedPrefsWrapper("").getInt(KEY_VIDEO_PCDN_SWITCH, 0);
    }

    public static void setPCDNSwitch(int i) {
        new SharedPrefsWrapper("").putInt(KEY_VIDEO_PCDN_SWITCH, i);
    }

    /**
     * Empty string when no start time is stored; getPCDNEndTime does the same for the end time.
     */
    public static String getPCDNStartTime() {
        return new SharedPrefsWrapper("").getString(KEY_VIDEO_PCDN_START_TIME, "");
    }

    public static String getPCDNEndTime() {
        return new SharedPrefsWrapper("").getString(KEY_VIDEO_PCDN_END_TIME, "");
    }

    public static boolean getAdPCDNSwitch() {
        return new SharedPrefsWrapper("").getBoolean(KEY_AD_PCDN_SWITCH, false);
    }

    public static void setAdPCDNSwitch(boolean z) {
        new SharedPrefsWrapper("").putBoolean(KEY_AD_PCDN_SWITCH, z);
    }

    public static boolean getSearchPCDNSwitch() {
        return new SharedPrefsWrapper("").getBoolean(KEY_VIDEO_SEARCH_PCDN_SWITCH, false);
    }

    public static void setSearchPCDNSwitch(boolean z) {
        new SharedPrefsWrapper("").putBoolean(KEY_VIDEO_SEARCH_PCDN_SWITCH, z);
    }

    public static boolean getH5NewPlayerSwitch() {
        return new SharedPrefsWrapper("").getBoolean(KEY_H5_NEW_PLAYER_SWITCH, false);
    }

    public static void setH5NewPlayerSwitch(boolean z) {
        new SharedPrefsWrapper("").putBoolean(KEY_H5_NEW_PLAYER_SWITCH, z);
    }

    public static boolean getPCDNForceSwitch() {
        return new SharedPrefsWrapper("").getBoolean(KEY_VIDEO_PCDN_SWITCH_FORCE, false);
    }

    public static void setPCDNForceSwitch(boolean z) {
        new SharedPrefsWrapper("").putBoolean(KEY_VIDEO_PCDN_SWITCH_FORCE, z);
    }

    public static boolean getPlayerDebugEnable() {
        return new SharedPrefsWrapper("").getBoolean(KEY_PLAYER_DEBUG_CONFIG, false);
    }

    public static void setPlayerDebugEnable(boolean z) {
        new SharedPrefsWrapper("").putBoolean(KEY_PLAYER_DEBUG_CONFIG, z);
    }

    /**
     * The time-config string is stored and returned as given, with no parsing here; empty string
     * when unset. The ad variant below uses its own key.
     */
    public static String getPCDNTimeConfig() {
        return new SharedPrefsWrapper("").getString(KEY_PCDN_TIME_CONFIG, "");
    }

    public static void setPCDNTimeConfig(String str) {
        new SharedPrefsWrapper("").putString(KEY_PCDN_TIME_CONFIG, str);
    }

    public static String getAdPCDNTimeConfig() {
        return new SharedPrefsWrapper("").getString(KEY_AD_PCDN_TIME_CONFIG, "");
    }

    public static void setAdPCDNTimeConfig(String str) {
        new SharedPrefsWrapper("").putString(KEY_AD_PCDN_TIME_CONFIG, str);
    }

    /**
     * White lists are kept as a single string, returned unchanged, and empty when unset; the ad
     * list has a separate key.
     */
    public static String getPCDNWhiteList() {
        return new SharedPrefsWrapper("").getString(KEY_VIDEO_PCDN_WHITE_LIST, "");
    }

    public static void setPCDNWhiteList(String str) {
        new SharedPrefsWrapper("").putString(KEY_VIDEO_PCDN_WHITE_LIST, str);
    }

    public static String getAdPCDNWhiteList() {
        return new SharedPrefsWrapper("").getString(KEY_AD_PCDN_WHITE_LIST, "");
    }

    public static void setAdPCDNWhiteList(String str) {
        new SharedPrefsWrapper("").putString(KEY_AD_PCDN_WHITE_LIST, str);
    }

    /**
     * True when BdNetUtils.isWifiOrDashengCard() holds, or else when the stored
     * continue-play-off-Wi-Fi flag is "1". The || short-circuits, so the flag is read only when
     * the first check is false.
     */
    public static boolean isNeedAutoPlayNextVideo() {
        return BdNetUtils.isWifiOrDashengCard() || enableVideoContinuePlayNotWifi();
    }

    /**
     * Defaults to false; lives in the singleton's file like the remaining settings.
     */
    public static boolean getPlayBtnLottieStyleEnable() {
        return getInstance().getBoolean(KEY_PLAY_BTN_LOTTIE_STYLE, false);
    }

    public static void setPlayBtnLottieStyleEnable(boolean z) {
        getInstance().putBoolean(KEY_PLAY_BTN_LOTTIE_STYLE, z);
    }

    /**
     * 2 when unset. setFastForwardSpeed stores through the putInt override above, since
     * getInstance() returns a VideoPlayerSpUtil.
     */
    public static int getFastForwardSpeed() {
        return getInstance().getInt(LONG_PRESS_FORWARD_SPEED, 2);
    }

    public static void setFastForwardSpeed(int i) {
        getInstance().putInt(LONG_PRESS_FORWARD_SPEED, i);
    }

    /**
     * 3 when unset; nothing here checks it against the value from getFastForwardSpeed.
     */
    public static int getFastForwardMaxSpeed() {
        return getInstance().getInt(LONG_PRESS_FORWARD_MAX_SPEED, 3);
    }

    public static void setFastForwardMaxSpeed(int i) {
        getInstance().putInt(LONG_PRESS_FORWARD_MAX_SPEED, i);
    }

    /**
     * Defaults to true, so the guide reads as due until setShowLongPressGuide(false) is stored.
     */
    public static boolean isShowLongPressGuide() {
        return getInstance().getBoolean(SHOW_LONG_PRESS_GUIDE, true);
    }

    public static void setShowLongPressGuide(boolean z) {
        getInstance().putBoolean(SHOW_LONG_PRESS_GUIDE, z);
    }
}
