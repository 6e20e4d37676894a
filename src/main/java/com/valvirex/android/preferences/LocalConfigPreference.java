/*
 * Holds per-user local settings in one shared instance backed by a private preferences file.
 * init(context) must run before any other method, because preferences stays null until then and
 * each getter or setter would throw NullPointerException. Most keys are built by putting userId in
 * front of a fixed suffix, and some add a comId, so one file holds separate values per user and
 * per id. Every write uses apply(), which updates memory at once and saves in the background.
 */
package com.valvirex.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.log.LoggerFactoryXY;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;
import java.util.logging.Logger;

/**
 * 保存用于各种本地配置信息
 */
public class LocalConfigPreference {
    private static final Logger LOGGER = LoggerFactoryXY.getLogger("LocalConfigPreference");
    private SharedPreferences preferences;
    private final String SAVE_NET_MODE = "_save_net_mode";
    private final String SAVE_NET_MODE_NOTIFY = "_save_net_mode_notify";
    private final String SAVE_OBSERVER_MODE = "_save_observer_mode";
    private final String SAVE_RECORDING_MODE = "_save_recording_mode";
    private final String ADD_FAMILY_GUIDE_COUNTER = "_add_family_guide_counter";
    private final String PROTECTED_CHILDREN = "_protected_children";
    private final String PROTECTED_SHOPPING = "_protected_shopping";


    /**
     * Mode returned by getObserverMode when nothing is stored for the key.
     */
    public static final int OBSERVER_IN_WIFI = 1;
    private final String XIAOYU_LIVE_REDTIP_VISIBILITY = "_xiaoyu_live_redtip_visibility";

    /**
     * An anonymous subclass lets fastjson capture the full generic type Map<String, Object> at
     * runtime, which a plain Class object cannot carry.
     */
    public static final TypeReference<Map<String, Object>> TYPE_USER_CONFIG_MAP = new TypeReference<Map<String, Object>>() {
    };

    /**
     * Created when the class loads. The constructor is private, so no other code can build another
     * instance.
     */
    public static LocalConfigPreference INSTANCE = new LocalConfigPreference();

    /**
     * Prefix for the per-user keys. As a long it concatenates as digits, so userId 42 gives the
     * key "42_save_net_mode".
     */
    private long userId;
    private final String SETTING_LOCAL_CONFIG_FILE_SUFIX = "_local_config_prefrences";

    private LocalConfigPreference() {
    }

    public void init(Context context) {
        this.preferences = context.getSharedPreferences(context.getPackageName().concat(SETTING_LOCAL_CONFIG_FILE_SUFIX),
                Context.MODE_PRIVATE);

    }

    /**
     * 省流量模式是否开启
     */
    public boolean isSaveNetModeOpen() {
        // Defaults to true, so the mode counts as on when no value is stored. The key and result
        // are logged on every read.
        boolean isSaveNetModeOpen = this.preferences.getBoolean(this.userId + SAVE_NET_MODE, true);
        LOGGER.info("=userId==is==>" + this.userId + SAVE_NET_MODE + isSaveNetModeOpen);
        return isSaveNetModeOpen;
    }

    public void setSaveNetMode(boolean isSaveNetMode) {
        LOGGER.info("=userId==get==>" + this.userId + SAVE_NET_MODE + isSaveNetMode);
        this.preferences.edit().putBoolean(this.userId + SAVE_NET_MODE,
                isSaveNetMode).apply();
    }

    /**
     * 是否需要进行智能担忧提示
     */
    public boolean needNotify() {
        return this.preferences.getBoolean(this.userId + SAVE_NET_MODE_NOTIFY, true);
    }

    public void setNeedNotify(boolean needNotify) {
        this.preferences.edit().putBoolean(this.userId + SAVE_NET_MODE_NOTIFY, needNotify)
                .apply();
    }

    /**
     * 得到监控的模式
     */
    public int getObserverMode() {
        return this.preferences.getInt(this.userId + SAVE_OBSERVER_MODE, OBSERVER_IN_WIFI);
    }

    public void setObserverMode(int mode) {
        this.preferences.edit().putInt(this.userId + SAVE_OBSERVER_MODE, mode).apply();
    }

    /**
     * Stores the enum's int code rather than its name, and defaults to SHARE, that is 2.
     */
    public int getSaveRecordingMode() {
        return this.preferences.getInt(this.userId + SAVE_RECORDING_MODE,
                SaveRecodingMode.SHARE.getType());
    }

    public void setSaveRecordingMode(int saveRecordingMode) {
        this.preferences.edit().putInt(this.userId + SAVE_RECORDING_MODE, saveRecordingMode)
                .apply();
    }

    /**
     * Each constant carries the int that getType returns and that is persisted for it: 1 for
     * SAVE_ONLY and 2 for SHARE.
     */
    public enum SaveRecodingMode {
        /**
         * 仅保存
         */
        SAVE_ONLY(1),
        /**
         * 分享
         */
        SHARE(2);
        private int type;

        SaveRecodingMode(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * 添加家人提示次数的记录
     */
    public int getAddFamilyGuideCounter() {
        return this.preferences.getInt(this.userId + ADD_FAMILY_GUIDE_COUNTER, 0);
    }

    public void setAddFamilyGuideCounter(int counter) {
        this.preferences.edit().putInt(this.userId + ADD_FAMILY_GUIDE_COUNTER, counter).apply();
    }

    /**
     * Keyed by comId alone, without userId; comId 7 gives "7_xiaoyu_live_redtip_visibility", so
     * every userId reads the same flag.
     */
    public boolean getXiaoyuLiveRedtipVisibility(long comId) {
        return this.preferences.getBoolean(comId + XIAOYU_LIVE_REDTIP_VISIBILITY, false);
    }

    public void setXiaoyuLiveRedtipVisibility(long comId, boolean visibility) {
        this.preferences.edit().putBoolean(comId + XIAOYU_LIVE_REDTIP_VISIBILITY, visibility)
                .apply();
    }

    /**
     * Builds the key from userId, comId and the caller's suffix, so 42, 7 and "x" give "42_7_x",
     * and reads it with a default of false.
     */
    public boolean booleanForUserConfig(long comId, String suffix) {
        Boolean b = this.preferences.getBoolean(this.getNemoConfigKey(comId, suffix), false);
        return b != null && b;
    }

    private String getNemoConfigKey(long comId, String suffix) {
        return this.userId + "_" + comId + "_" + suffix;
    }

    /**
     * The key is userId, "_", comId and the suffix, so 42 and 7 give "42_7_protected_children".
     * Returns null when nothing is stored, so callers must check for it.
     */
    public String getProtectedChildren(long comId) {
        return this.preferences
                .getString(this.userId + "_" + comId + PROTECTED_CHILDREN, null);
    }

    public void setProtectedChildren(long comId, String protectedChildren) {
        this.preferences.edit()
                .putString(this.userId + "_" + comId + PROTECTED_CHILDREN, protectedChildren)
                .apply();
    }

    /**
     * Uses the same key shape with the shopping suffix, and also returns null when the key is
     * absent.
     */
    public String getProtectedShopping(long comId) {
        return this.preferences
                .getString(this.userId + "_" + comId + PROTECTED_SHOPPING, null);
    }

    public void setProtectedShopping(long comId, String protectedShopping) {
        this.preferences.edit()
                .putString(this.userId + "_" + comId + PROTECTED_SHOPPING, protectedShopping)
                .apply();
    }
}
