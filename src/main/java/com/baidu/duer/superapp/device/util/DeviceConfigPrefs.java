/*
 * Holds the keys for one private SharedPreferences file and reads, writes and clears that file.
 * getPref and setPref pass PREFS_NAME to the PrefsUtils helpers. Two further helpers look at the
 * device currently selected in DeviceConnectionManager.
 */
package com.baidu.duer.superapp.device.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;

import app.util5.PrefsUtils;

public class DeviceConfigPrefs extends PrefsUtils {
    public static final String PREFS_NAME = "device_config";
    /**
     * 音箱首页引导/试听引导已经显示过的标记
     */
    public static final String BOOT_FIRST_GUIDE_SHOWN = "voice_cmd_boot_first_guid_show";
    /**
     * 首页顶部提示条目是否已显示（仅当天开启此提示）
     */
    public static final String BAR_TIPS_SHOWN_TODAY = "voice_cmd_bar_tips_show_today";
    /**
     * 首页顶部提示条目累计的关闭次数
     */
    public static final String BAR_TIPS_CLOSE_COUNT = "voice_cmd_bar_tips_close_count";
    /**
     * 语音指令开关状态
     */
    public static final String SWITCH_STATE = "voice_cmd_switch_state";
    /**
     * 是否展示oobe页
     */
    public static final String IS_OOBE_SHOW = "voice_cmd_is_oobe_show";
    /**
     * app启动次数
     */
    public static final String LAUNCHED_COUNT = "app_launched_count";
    /**
     * WiFi 休眠引导卡是否已显示过
     */
    public static final String WIFI_SLEEP_DIALOG_SHOWED = "wifi_sleep_dialog_has_showed";

    public static void clearDefaultPrefs(Context context) {
        // Removes every key in the file, including the launch and close counters; apply writes to
        // disk asynchronously.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().clear().apply();
    }

    public static String getAutoPlayKey() {
        // The auto-play setting is stored per product: a selected device with product id P uses
        // the key ending in _P, and with no selection the bare key is used.
        BaseDevice currentBaseDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (currentBaseDevice == null) {
            return "key_enable_auto_play_after_connect";
        } else {
            return "key_enable_auto_play_after_connect_" + currentBaseDevice.getProductId();
        }
    }


    /**
     * 判断当前选中的是不是指定设备（目标productId：34bktPrFuK5Q9ktq2f6e8PiOiGtsdsc8）
     */
    public static boolean isTargetProductConnected() {
        BaseDevice currentBaseDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        // False when nothing is selected; TextUtils.equals also gives false for a null product id.
        return currentBaseDevice != null && TextUtils.equals(currentBaseDevice.getProductId(), DeviceConstants.KEY_1);
    }

    public static Object getPref(Context context, String key, Object defValue) {
        // Both getPref and setPref fix the file to PREFS_NAME and leave the rest of the work to
        // PrefsUtils.
        return getPref(context, PREFS_NAME, key, defValue);
    }


    public static void setPref(Context context, String key, Object value) {
        putPref(context, PREFS_NAME, key, value);
    }
}
