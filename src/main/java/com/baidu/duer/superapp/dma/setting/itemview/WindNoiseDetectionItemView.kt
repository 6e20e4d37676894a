/*
 * Shows a wind-noise detection switch whose checked and available states follow the device
 * provider and ToggleEvent broadcasts. onAttached registers with the default EventBus and seeds
 * the row from the provider. onWindNoiseDetectionStateChangeReceived refreshes the row on the main
 * thread for each ToggleEvent, and onDetached unregisters. updateWindNoiseState is the shared step
 * that decides availability, description and checked state. setData installs the listener that
 * sends the new value to a TwsDeviceProviderImp.
 */
package com.baidu.duer.superapp.dma.setting.itemview

import android.content.Context
import com.baidu.duer.superapp.core.statistics.DeviceSettingStatistics
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.runtime.provider.TwsDeviceProviderImp
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.event.ToggleEvent
import device.setting.SettingItemModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WindNoiseDetectionItemView @JvmOverloads constructor(context: Context) : CommonItemView(context) {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWindNoiseDetectionStateChangeReceived(event: ToggleEvent){
        // A missing device or provider gives a volume of 0, which always leads to the available
        // branch of updateWindNoiseState.
        var volume = DeviceManager.getInstance().runtimeDevice?.getProvider()?.getVolume()?:0
        updateWindNoiseState(event.isEnable,volume)
    }

    override fun onAttached() {
        EventBus.getDefault().register(this)
        // Registration happens before this check, so ToggleEvents are still received when the
        // connection state is not 2.
        if (mDeviceInfo.connectionState != 2) return
        var state = DeviceManager.getInstance().runtimeDevice?.getProvider()?.isCharging()?:false
        var volume = DeviceManager.getInstance().runtimeDevice?.getProvider()?.getVolume()?:0
        updateWindNoiseState(state,volume)
    }

    fun updateWindNoiseState(isWindEnable:Boolean,mode:Int){
        val provider = DeviceManager.getInstance().runtimeDevice?.getProvider()?.getModelName()
        // The row is made unavailable, with the alternate description, only when all three hold:
        // the state is enabled, mode is 3 and the model name equals "NoiseCancellation". Any other
        // combination leaves it available. In both cases the switch is then checked to match
        // isWindEnable.
        if (isWindEnable && mode == 3 && provider == "NoiseCancellation"){
            this.settingItemView.setAvailable(false)
            this.settingItemView.setDescription(this.resources.getString(R.string.device_wind_noise_detection_dec_2))
        } else {
            this.settingItemView.setAvailable(true)
            this.settingItemView.setDescription(this.resources.getString(R.string.device_wind_noise_detection_dec))
        }
        this.settingItemView.setChecked(isWindEnable)
    }

    override fun onDetached() {
        EventBus.getDefault().unregister(this)
    }

    override fun setData(data: SettingItemModel) {
        super.setData(data)
        if (data.deviceInfo.connectionState == 2) {
            this.settingItemView.setAvailable(true)
            DeviceManager.getInstance().runtimeDevice?.let {
                this.settingItemView.setChecked(it.getProvider().isCharging())
            }
            // The switch is set to the new value only when a runtime device exists. If the
            // provider is not a TwsDeviceProviderImp, nothing is sent but the switch still
            // updates. The click is reported in every case.
            this.settingItemView.setOnCheckedChangeListener { view, isChecked ->
                DeviceManager.getInstance().runtimeDevice?.let {
                    (it.getProvider() as? TwsDeviceProviderImp)?.sendSetWindNoiseDetection(isChecked)
                    this.settingItemView.setChecked(isChecked)
                }
                DeviceSettingStatistics.reportSettingItemClickWithExtra("WindNoise", if (isChecked) "ON" else "OFF")
            }
        } else {
            this.settingItemView.setChecked(false)
            this.settingItemView.setAvailable(false)
        }
    }
}
