/*
 * Shows a battery-reminder switch row when the device supports the reminder and hides it
 * otherwise. The on/off value lives in default preferences under a key built from the upper-cased
 * connectMac, defaulting to true. Each toggle writes the value back and reports a statistics
 * event.
 */
package com.baidu.duer.superapp.dma.setting.itemview

import android.content.Context
import device.setting.SettingItemModel
import app.statistics2.StatisticsEvents
import app.util5.PrefsUtils
import java.util.Locale

class BatteryRemindItemView(context: Context) : CommonItemView(context) {
    override fun setData(data: SettingItemModel) {
        super.setData(data)
        if (mDeviceInfo.isSupportBatteryReminder) {
            settingItemView.visibility = VISIBLE
            // The switch is enabled and wired only when connectionState is 2; any other state
            // leaves it visible but unavailable.
            if (mDeviceInfo.connectionState == 2) {
                this.settingItemView.setAvailable(true)
                val connectMac = mDeviceInfo.connectMac
                val enable: Boolean = PrefsUtils.getDefaultPref(
                    context, connectMac.uppercase(Locale.getDefault()) + "_key_enable_battery_reminder", true
                )
                settingItemView.setChecked(enable)
                // The key is rebuilt from mDeviceInfo when the switch is toggled, so it follows
                // the device stored by the latest setData.
                settingItemView.setOnCheckedChangeListener { _, isChecked ->
                    PrefsUtils.putDefaultPref(
                        context,
                        mDeviceInfo.connectMac.uppercase(Locale.getDefault()) + "_key_enable_battery_reminder",
                        isChecked
                    )
                    StatisticsEvents.reportSettingSwitchStatus("BoxPowerTip", isChecked)
                }
            } else {
                this.settingItemView.setAvailable(false)
            }
        } else {
            settingItemView.visibility = GONE
        }
    }

    override fun onReset() {

    }
}
