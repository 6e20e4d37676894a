/*
 * Ear-detection switch row for products accepted by isListedProduct; for other products the row
 * stays as super.setData configured it. When connectionState is 2 and the runtime device is a
 * TwsRuntimeDeviceImp, the switch starts from the provider's isPairing value. Each toggle reports
 * a statistics event and sends the ear-detection command.
 */
package com.baidu.duer.superapp.dma.setting.itemview

import android.content.Context
import android.view.View
import com.baidu.duer.superapp.core.statistics.DeviceSettingStatistics
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.runtime.provider.TwsDeviceProviderImp
import com.baidu.duer.superapp.device.runtime.TwsRuntimeDeviceImp
import app.device.dma.isListedProduct
import device.setting.SettingItemModel

class EarDetectionItemView(context: Context) : CommonItemView(context) {
    override fun setData(data: SettingItemModel) {
        super.setData(data)
        if (isListedProduct(mDeviceInfo.productId)) {
            if (mDeviceInfo.connectionState == 2) {
                // When state is 2 but the runtime device is some other type, nothing here changes
                // the row.
                if (DeviceManager.getInstance().runtimeDevice != null
                    && DeviceManager.getInstance().runtimeDevice is TwsRuntimeDeviceImp
                ) {
                    settingItemView.visibility = View.VISIBLE
                    settingItemView.setAvailable(true)
                    val pairing = DeviceManager.getInstance().runtimeDevice.getProvider()?.isPairing()
                    // A null provider yields null, which is not equal to true, so the switch
                    // starts off.
                    settingItemView.setChecked(pairing == true)
                    settingItemView.setOnCheckedChangeListener { _, isChecked ->
                        DeviceSettingStatistics.reportSettingItemClickWithExtra(
                            "EarDetection",
                            if (isChecked) "ON" else "OFF"
                        )
                        (DeviceManager.getInstance().runtimeDevice.getProvider() as? TwsDeviceProviderImp)?.sendEarDetectionCommand(isChecked)
                    }
                }
            } else {
                // Any state other than 2 shows the row switched off and unavailable.
                settingItemView.visibility = View.VISIBLE
                settingItemView.setChecked(false)
                settingItemView.setAvailable(false)
            }
        }
    }

    override fun onReset() {

    }
}
