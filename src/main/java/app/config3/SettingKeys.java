/*
 * Constant key names for stored settings, loosely grouped by feature, with a few boolean and int
 * constants placed beside nearby keys. There are only constants here and no logic.
 */
package app.config3;

public class SettingKeys {
    public static final String t7MemCtl = "t7_mem_ctl";
    public static final String xlisLgEnable = "xlis_lg_enable";
    public static final String messageFollowVersionCode = "message_follow_version_code";
    public static final String splashVersion = "splash_version";
    /**
     * Unlike the lower-case snake_case keys, this key is upper case with surrounding underscores.
     * String comparison is case-sensitive, so it cannot equal any of the others.
     */
    public static final String splitTimeKey = "_SPLIT_TIME_KEY_";
    public static final String virtualRuntimeChecked = "virtual_runtime_checked";
    public static final String splashSourceType = "splash_source_type";
    public static final String keyboardAdjustKey = "key_keyboard_adjust";
    public static final String sort = "sort";
    public static final String actId = "act_id";
    public static final String appInit = "app_init";
    public static final String introductionVersion = "introduction_version";
    public static final String splashWarmAgree = "splash_warm_agree";
    public static final String currentLoginState = "current_login_state";
    public static final String sourceGoogle = "source_google";

    public static final String devSettings = "dev_settings";
    public static final String boxUseHttpsKey = "key_box_use_https";
    /**
     * A plain true constant placed beside boxUseHttpsKey. Nothing here binds the two, so changing
     * it affects every reader of the constant, not only that setting.
     */
    public static final boolean flagDefaultOn = true;

    public static final String tmpUseHttpKey = "key_tmp_use_http";
    /**
     * An integer 0 next to the temporary-HTTP keys. Like every static final constant here, it is
     * inlined into callers at compile time, so a change needs those callers rebuilt.
     */
    public static final int defaultStateCode = 0;
    public static final String lastTmpHttpTsKey = "key_last_tmp_http_ts";
    public static final String httpsLogKey = "key_https_log";

    public static final String rnBundlePresetInstalled = "rn_bundle_preset_installed";
    public static final String rnBundleLastPresetVersion = "rn_bundle_last_preset_version";

    public static final String personalCenterItemDataVersion = "psersonalcenter_item_data_version";
    public static final String personalItemNewTipVersion = "psersonal_item_new_tip_version";

    public static final String zeusSpdySetting = "zeus_spdy_setting";
    public static final String webkitInstallTypeSilent = "webkit_install_type_silent";
    public static final String webkitDoBuildinInstall = "webkit_do_buildin_install";
    public static final String zeusModeNoadsUserSet = "zeus_mode_noads_user_set";
    public static final String kernelWebkitState = "kernel_webkit_state";
    public static final String oldVideoHistoryExecute = "old_video_history_execute";
    public static final String ubcKeyFlowHandle = "ubc_key_flow_handle";
    public static final String useSysWebkit = "use_sys_webkit";
    /**
     * flagDefaultOff and flagDisabled are both false but are separate constants, so changing one
     * leaves code that reads the other unaffected.
     */
    public static final boolean flagDefaultOff = false;

    public static final String useNa2H5Zeus = "use_na2.0_h5_zeus";
    public static final boolean flagDisabled = false;

    public static final String textSizeKey = "key_text_size";
    public static final String activityTraceEnable = "activity_trace_enable";

    public static final String sessionIdKey = "key_session_id";
    public static final String sessionRefreshCountKey = "key_session_refresh_count";
}
