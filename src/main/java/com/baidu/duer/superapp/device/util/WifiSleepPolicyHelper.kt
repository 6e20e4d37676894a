/*
 * Counts app launches while a DMA device is selected. On the fifth counted launch, on a phone of
 * the checked brand running Android 9 or later, it shows WifiSleepPolicyDialog once, but only if
 * Wi-Fi sleep is not set to never. Calling recordAppLaunch before checkAndShowPolicyGuid in the
 * same launch makes that launch's count visible to the check. The count and the shown flag live in
 * default preferences.
 */
package com.baidu.duer.superapp.device.util

import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import app.util5.PrefsUtils
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.device.model.DmaDevice
import java.util.concurrent.atomic.AtomicBoolean
import logging.logK

/**
 * 华为手机WLAN休眠策略引导处理
 */
object WifiSleepPolicyHelper {
    const val TAG = "WifiSleepPolicyDialog"

    /**
     * Makes recordAppLaunch count at most once per process, even if it is called from several
     * places.
     */
    private var launchRecorded = AtomicBoolean(false)
    @JvmStatic
    var dialogShown = false

    @JvmStatic
    fun recordAppLaunch(context: Context){
        if(launchRecorded.getAndSet(true)) return

        val selectedDevice = DeviceConnectionManager.getInstance().selectedDevice

        if(selectedDevice is DmaDevice && selectedDevice.isDmaDevice()){
            var launchCount: Int = PrefsUtils.getDefaultPref(context, "app_launched_count", 0)
            logK(TAG).info("last appLaunchedCount = $launchCount")
            // The count stops at 11: 10 becomes 11, and 11 stays 11.
            launchCount = if (launchCount <= 10) launchCount + 1 else launchCount
            PrefsUtils.putDefaultPref(context, "app_launched_count", launchCount)
        }
    }

    @JvmStatic
    fun checkAndShowPolicyGuid(context: Context){
        if(!isHuaweiAndroid9OrLater()) return

        val selectedDevice = DeviceConnectionManager.getInstance().selectedDevice

        if(selectedDevice is DmaDevice && selectedDevice.isDmaDevice()){
            val appLaunchedCount: Int? = PrefsUtils.getDefaultPref(context, "app_launched_count", 1)
            val hasShownDialog: Boolean = PrefsUtils.getDefaultPref(context, "wifi_sleep_dialog_has_showed", false)

            logK(TAG).info("checkAndShowPolicyGuid, launchCount=$appLaunchedCount")
            // 从第5次APP启动，触发引导提示
            if (appLaunchedCount == 5 && !hasShownDialog) {
                // The dialog is built for this call only and is not kept after it.
                val policyDialog: Dialog = WifiSleepPolicyDialog(context)
                // If Wi-Fi sleep is already set to never, nothing is shown or stored. Later
                // launches then move the count past 5, so the dialog is not offered again.
                if (!isWifiSleepNever(context)) {
                    // WLAN休眠策略不是总不休眠
                    logK(TAG).info("show WifiSleepPolicyDialog")
                    policyDialog.show()
                    // dialogShown lives in memory only. The preference below is what blocks the
                    // dialog on later launches.
                    dialogShown = true
                    // 记录下第5次显示过一次了，后面APP启动计数再大，也不再触发显示
                    PrefsUtils.putDefaultPref(context, "wifi_sleep_dialog_has_showed", true)
                }

            }
        } else {
            logK(TAG).info("checkAndShowPolicyGuid, selected device is not DMA")
        }
    }

    @JvmStatic
    fun isHuaweiAndroid9OrLater(): Boolean {
        return BrandUtil.isHuaweiBrand() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
    }

    @JvmStatic
    fun isWifiSleepNever(context: Context): Boolean {
        // Reads the global setting and falls back to the platform default when it is absent.
        val wifiSleepPolicy = Settings.Global.getInt(context.contentResolver,
                Settings.Global.WIFI_SLEEP_POLICY, Settings.Global.WIFI_SLEEP_POLICY_DEFAULT)

        return wifiSleepPolicy == Settings.Global.WIFI_SLEEP_POLICY_NEVER
    }

    @JvmStatic
    fun gotoWifiSleepSetting(context: Context) {
        // Any failure to start the activity, for example when the package is absent, is logged and
        // swallowed.
        try {
            val componentName = ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.power.ui.PowerSettingActivity")
            Intent().apply {
                component = componentName
                // NEW_TASK lets the activity start from a context that is not an Activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }.also {
                context.startActivity(it)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            logK(TAG).error("gotoWifiSleepSetting: start PowerSettingActivity failed coursed by ${e.message}")
        }
    }

    @JvmStatic
    fun reset() {
    }
}
