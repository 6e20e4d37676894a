/*
 * Drives one setting switch that turns local wake-up on the connected device on or off. setData
 * fills in the title, a description built from the device's wake-word capabilities and the current
 * state, then installs the toggle listener. When the product info asks for a beta tip, turning the
 * switch on goes through showTwsWakeUpDialog instead of going straight to the provider. Both ways
 * of enabling call setWakeupEnabled(true) through the provider, report the same two statistics
 * events and post BooleanEvent(true) on the default EventBus, while disabling only calls
 * setWakeupEnabled(false).
 */
package com.baidu.duer.superapp.dma.setting.itemview

import android.content.Context
import android.view.View
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.statistics.DeviceSettingStatistics
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.event.BooleanEvent
import app.statistics2.StatisticsEvents
import device.setting.SettingItemModel
import org.greenrobot.eventbus.EventBus

class WakeUpItemView @JvmOverloads constructor(context: Context) : CommonItemView(context) {

    override fun setData(data: SettingItemModel) {
        super.setData(data)
        val connectionState = this.mDeviceInfo.connectionState
        if (connectionState == 2) {
            // Without a runtime device the method returns right after super.setData, so the switch
            // keeps whatever state and listener it already had.
            val device = DeviceManager.getInstance().runtimeDevice ?: return
            settingItemView.visibility = View.VISIBLE
            settingItemView.setAvailable(true)
            // For example, if only next-track and volume-up are supported, the text is the base
            // description, then the shortcut-command lead-in, then the next-music part and then
            // the volume-up part. If none is supported, it is the base description alone.
            val builder = StringBuffer(context.getString(R.string.device_tws_wakeword_des))
            if (this.mDeviceInfo.isSupportWakewordNext || this.mDeviceInfo.isSupportWakewordVolumeup || this.mDeviceInfo.isSupportWakewordVolumedown) {
                builder.append(context.getString(R.string.device_tws_wakeword_shortcut_command))
            }
            if (this.mDeviceInfo.isSupportWakewordNext) {
                builder.append(context.getString(R.string.device_tws_wakeword_next_music))
            }
            if (this.mDeviceInfo.isSupportWakewordVolumeup) {
                builder.append(context.getString(R.string.device_tws_wakeword_volume_up))
            }
            if (this.mDeviceInfo.isSupportWakewordVolumedown) {
                builder.append(context.getString(R.string.device_tws_wakeword_volume_down))
            }

            settingItemView.setTitle(R.string.device_local_wakeup_next_title)
            settingItemView.setDescription(builder.toString())

            // A null provider makes the comparison false, so the switch starts off.
            this.settingItemView.setChecked(device.getProvider()?.isOnline() == true)

            settingItemView.setOnCheckedChangeListener { view, isChecked ->
                DeviceSettingStatistics.reportSettingItemClickWithExtra("LocalWakeUp", if (isChecked) "ON" else "OFF")
                if (isChecked) {
                    if (this.mDeviceInfo.productInfo != null && mDeviceInfo.productInfo!!.wakeupBetaTipSupport) {
                        // The switch is forced back off until the user confirms in the dialog.
                        settingItemView.setChecked(false)
                        showTwsWakeUpDialog()
                    } else {
                        settingItemView.setChecked(true)
                        device.getProvider()?.setWakeupEnabled(true)
                        // 埋点上传：开启wakeup
                        StatisticsEvents.reportWakeupDialogClicked("sure")
                        StatisticsEvents.reportWakeupStateChanged("ON")
                        // 通知：wakeup开启状态改变
                        EventBus.getDefault().post(BooleanEvent(true))
                    }
                } else {
                    // Turning off reports no wake-up statistics and posts no BooleanEvent.
                    device.getProvider()?.setWakeupEnabled(false)
                }
            }
        } else {
            // When not in connection state 2, the row stays visible but unavailable and unchecked,
            // and this branch sets no listener.
            settingItemView.visibility = View.VISIBLE
            settingItemView.setChecked(false)
            settingItemView.setAvailable(false)
        }
    }

    /**
     * Cancel leaves the switch off, as reset by the caller, and never calls setWakeupEnabled.
     */
    fun showTwsWakeUpDialog() {
        CommonDialog.Builder(context)
                .setMessageRes(R.string.device_tws_wakeup_dialog_msg)
                .setTitle(R.string.device_tws_wakeup_dialog_title)
                .setNegativeButton(R.string.device_tws_wakeup_dialog_negative) { view ->
                    // 埋点上传：点击取消
                    StatisticsEvents.reportWakeupDialogClicked("cancel")
                }.setPositiveButton(R.string.device_tws_wakeup_dialog_positive) { view ->
                    val deviceProvider = DeviceManager.getInstance().runtimeDevice
                    // The runtime device is looked up again when the button is clicked, instead of
                    // reusing the one captured in setData.
                    deviceProvider?.getProvider()?.setWakeupEnabled(true)
                    settingItemView.setChecked(true)
                    // 埋点上传：点击确定
                    StatisticsEvents.reportWakeupDialogClicked("sure")
                    // 埋点上传：开启wakeup
                    StatisticsEvents.reportWakeupStateChanged("ON")
                    // 通知：wakeup开启状态
                    EventBus.getDefault().post(BooleanEvent(true))
                }.create().show()
    }
}
