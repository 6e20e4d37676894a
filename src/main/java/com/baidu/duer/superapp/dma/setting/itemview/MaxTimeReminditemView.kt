/*
 * Shows the maximum listening time reminder row for a connected TwsRuntimeDeviceImp. setData reads
 * the current minute value from the provider's getMinVolume() and maps it to a label through
 * getRemindTextRes. A click opens MaxTimeRemindDialog preselected with that value, and the chosen
 * mode is written with setMaxTimeRemind and reflected in the label. When the device is not
 * connected, setData changes neither the label nor the listener.
 */
package com.baidu.duer.superapp.dma.setting.itemview

import android.bluetooth.BluetoothProfile
import android.content.Context
import android.view.View
import com.baidu.duer.superapp.core.statistics.DeviceSettingStatistics
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.runtime.provider.TwsDeviceProviderImp
import com.baidu.duer.superapp.device.runtime.TwsRuntimeDeviceImp
import com.baidu.duer.superapp.dma.setting.R
import com.baidu.duer.superapp.dma.setting.dialog.MaxTimeRemindDialog
import device.setting.SettingItemModel
import listener.ModeListener

class MaxTimeReminditemView(context: Context) : CommonItemView(context) {
    override fun getLayoutRes(): Int {
        return R.layout.dma_setting_item_down
    }

    override fun onReset() {}

    override fun setData(data: SettingItemModel) {
        super.setData(data)
        // The click listener is only attached when these checks pass, and onReminderClick relies
        // on that by calling getProvider() without a null check.
        if (data.deviceInfo.connectionState == BluetoothProfile.STATE_CONNECTED && DeviceManager.getInstance().runtimeDevice != null && DeviceManager.getInstance().runtimeDevice is TwsRuntimeDeviceImp) {
            val remindMinutes = DeviceManager.getInstance().runtimeDevice.getProvider().getMinVolume()
            settingItemView.setContent(getRemindTextRes(remindMinutes))
            settingItemView.setOnClickListener(object : OnClickListener {
                override fun onClick(view: View) {
                    onReminderClick(this@MaxTimeReminditemView, view)
                }
            })
        }
    }

    /**
     * Maps the minute value to a string resource: 30, 60 and 120 get their own labels, while 0 and
     * any other value, such as 45, fall back to the not-remind text.
     */
    fun getRemindTextRes(mode: Int): Int {
        var resId = R.string.dma_setting_not_remind
        if (mode == 0) {
            resId = R.string.dma_setting_not_remind
        } else if (mode == 30) {
            resId = R.string.dma_setting_remind_half_hour
        } else if (mode == 60) {
            resId = R.string.dma_setting_remind_one_hour
        } else if (mode == 120) {
            resId = R.string.dma_setting_remind_two_hour
        }
        return resId
    }

    companion object {
        /**
         * The dialog preselects provider.minVolume. A chosen mode goes to setMaxTimeRemind, and the
         * label is updated locally without re-reading the device.
         */
        private fun onReminderClick(item: MaxTimeReminditemView, view: View) {
            val dialog = MaxTimeRemindDialog(item.context)
            dialog.updateSelection(DeviceManager.getInstance().runtimeDevice.getProvider().getMinVolume())
            dialog.listener = object : ModeListener {
                override fun onModeChanged(mode: Int) {
                    // If the device is gone or its provider is not a TwsDeviceProviderImp, the
                    // selection is dropped and the label keeps its old text.
                    val provider = DeviceManager.getInstance().runtimeDevice?.getProvider() as? TwsDeviceProviderImp ?: return
                    provider.setMaxTimeRemind(mode)
                    item.settingItemView.setContent(item.getRemindTextRes(mode))
                }
            }
            dialog.show()
            DeviceSettingStatistics.reportSettingItemClick("HearingProtectionTime")
        }
    }
}
