/*
 * Shows the voice command row when the runtime device's provider reports a state other than
 * NOT_SUPPORT, labelling it open or closed. A click while the device is connected follows the
 * item's next navigator and reports statistics.
 */
package com.baidu.duer.superapp.dma.setting.itemview

import android.bluetooth.BluetoothProfile
import android.content.Context
import android.view.View
import com.baidu.duer.dma.model.VoiceCommandState
import com.baidu.duer.dma.utils.Logger
import com.baidu.duer.superapp.core.statistics.DeviceSettingStatistics
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.R
import device.setting.SettingItemModel

class VoiceCommandItemView(context: Context) : CommonItemView(context) {
    override fun onReset() {}

    override fun setData(data: SettingItemModel) {
        super.setData(data)
        val voiceCommandState: VoiceCommandState? =
            DeviceManager.getInstance().runtimeDevice?.getProvider()?.getVoiceCommandState()
        Logger.d(
            "NavigatorSettingCardCreator",
            "initBtBootAppItem : voiceCommandState = $voiceCommandState"
        )
        // A null state, which occurs when there is no runtime device or provider, also passes this
        // check, so the row is shown with the open label.
        if (voiceCommandState !== VoiceCommandState.NOT_SUPPORT) {
            settingItemView.setVisibility(VISIBLE)
            val resourceValue: Int = if (voiceCommandState === VoiceCommandState.SWITCH_OFF) R.string.device_setting_close else R.string.device_setting_open
            val text = context.getString(resourceValue)
            settingItemView.setContent(text)
            settingItemView.setOnClickListener { view -> onVoiceCommandClick(this@VoiceCommandItemView, data, view) }
        }
    }

    companion object {
        private fun onVoiceCommandClick(item: VoiceCommandItemView, data: SettingItemModel, view: View) {
            // The listener is attached regardless of connection, so the check happens at click
            // time: when the device is disconnected, the click is ignored and nothing is reported.
            if (item.mDeviceInfo.connectionState != BluetoothProfile.STATE_CONNECTED) {
                return
            }
            val navigator = data.next
            navigator?.navigator(item.mDeviceInfo)
            DeviceSettingStatistics.reportSettingItemClick("BtnCmd")
        }
    }
}
