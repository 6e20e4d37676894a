/*
 * Shows the hearing-health switch for a device setting row. When the device is connected, the
 * switch is enabled, its checked state is read from the runtime device's provider on the main
 * dispatcher, and each toggle is passed to a HealthDataService and reported to statistics. When
 * the device is not connected, the switch is forced off and made unavailable.
 */
package com.baidu.duer.superapp.dma.setting.itemview

import android.bluetooth.BluetoothProfile
import android.content.Context
import app.call3.HealthDataService
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.statistics.DeviceSettingStatistics
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.device.DeviceManager
import device.setting.SettingItemModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HearingHealthItemView(context: Context) : CommonItemView(context) {
    override fun onReset() {}

    override fun setData(data: SettingItemModel) {
        super.setData(data)
        if (data.deviceInfo.connectionState == BluetoothProfile.STATE_CONNECTED) {
            // This is launched on Dispatchers.Main rather than Main.immediate, so when setData
            // runs on the main thread the body runs after the rest of setData. With no runtime
            // device the switch keeps whatever checked state it already had.
            CoroutineScope(Dispatchers.Main).launch {
                DeviceManager.getInstance().runtimeDevice?.let {
                    settingItemView.setChecked(
                        it.getProvider().isAsrBusy()
                    )
                }
            }
            // The service is resolved once per setData and captured by the listener. If it is
            // null, toggles are still reported to statistics but not applied.
            val service: HealthDataService? =
                Skeleton.getInstance().generateServiceInstance(HealthDataService::class.java)
            settingItemView.setAvailable(true)
            settingItemView.setOnCheckedChangeListener { view, isChecked ->
                onHearingHealthToggled(
                    service,
                    view,
                    isChecked
                )
            }
        } else {
            settingItemView.setChecked(false)
            settingItemView.setAvailable(false)
        }
    }

    companion object {
        private fun onHearingHealthToggled(
            service: HealthDataService?,
            view: SettingSecondaryItemView,
            isChecked: Boolean,
        ) {
            service?.setHearingHealthEnabled(isChecked)
            DeviceSettingStatistics.reportSettingItemClickWithExtra(
                "HearingHealth",
                if (isChecked) "ON" else "OFF"
            )
        }
    }
}
