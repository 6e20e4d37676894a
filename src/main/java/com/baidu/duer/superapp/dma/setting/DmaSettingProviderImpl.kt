/*
 * Exposes the runtime device's volume limits through DisplayController. The getters read max and
 * min volume from the current provider, with defaults of 100 and 0. The two actions open dialogs
 * whose choice is written back to the provider and then reported to the caller, and isActive and
 * isReady are derived from the getters.
 */
package com.baidu.duer.superapp.dma.setting

import android.content.Context
import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.runtime.provider.TwsDeviceProviderImp
import com.baidu.duer.superapp.dma.setting.dialog.MaxTimeRemindDialog
import com.baidu.duer.superapp.dma.setting.dialog.MaxVolumeLimitDialog
import app.call3.DisplayController
import listener.ModeListener

@Service(declare = DisplayController::class)
class DmaSettingProviderImpl : DisplayController {

    /**
     * Falls back to 100 when there is no runtime device, no provider or no value.
     */
    override fun getStatus(): Int =
        DeviceManager.getInstance().runtimeDevice?.getProvider()?.getMaxVolume()?: 100

    override fun getMode(): Int =
        DeviceManager.getInstance().runtimeDevice?.getProvider()?.getMinVolume()?: 0

    override fun startAction(context: Context, block: ((Int) -> Unit)?) {
        // Preselects the current minVolume; the chosen value goes to setMaxTimeRemind, then to block.
        MaxTimeRemindDialog(context).apply {
            updateSelection(DeviceManager.getInstance().runtimeDevice?.getProvider()?.getMinVolume()?: 0)
            // The setter runs only when the provider is a TwsDeviceProviderImp, but block is
            // called with the choice either way.
            listener = object : ModeListener {
                override fun onModeChanged(time: Int) {
                    (DeviceManager.getInstance().runtimeDevice?.getProvider() as? TwsDeviceProviderImp)?.setMaxTimeRemind(time)
                    block?.invoke(time)
                }
            }
            show()
        }
    }

    override fun stopAction(context: Context, block: ((Int) -> Unit)?) {
        // Preselects the current maxVolume; the chosen value goes to setMaxVolumeLimit, then to block.
        MaxVolumeLimitDialog(context).apply {
            updateSelection(DeviceManager.getInstance().runtimeDevice?.getProvider()?.getMaxVolume()?: 100)
            listener = object : ModeListener {
                override fun onModeChanged(volume: Int) {
                    (DeviceManager.getInstance().runtimeDevice?.getProvider() as? TwsDeviceProviderImp)?.setMaxVolumeLimit(volume)
                    block?.invoke(volume)
                }
            }
            show()
        }
    }

    /**
     * True only when max volume differs from 100, so having no runtime device gives false; isReady
     * likewise needs a nonzero min volume.
     */
    override fun isActive(): Boolean {
        return getStatus() != 100
    }

    override fun isReady(): Boolean {
        return getMode() != 0
    }
}
