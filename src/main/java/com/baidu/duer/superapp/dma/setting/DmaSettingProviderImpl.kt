package com.baidu.duer.superapp.dma.setting

import android.content.Context
import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.dma.setting.dialog.MaxTimeRemindDialog
import com.baidu.duer.superapp.dma.setting.dialog.MaxVolumeLimitDialog
import app.call3.DisplayController
import listener.ModeListener

@Service(declare = DisplayController::class)
class DmaSettingProviderImpl : DisplayController {

    /**
     * Falls back to 100 when there is no runtime device or provider; isActive treats 100 as
     * inactive.
     */
    override val status: Int
        get() = DeviceManager.getInstance().runtimeDevice?.provider?.maxVolume?: 100

    /**
     * Falls back to 0 without a runtime device or provider, which makes isReady false.
     */
    override val mode: Int
        get() = DeviceManager.getInstance().runtimeDevice?.provider?.minVolume?: 0

    override fun startAction(context: Context, block: ((Int) -> Unit)?) {
        // Preselects the current minVolume; the chosen value goes to setSleepTimer, then to block.
        MaxTimeRemindDialog(context).apply {
            updateSelection(DeviceManager.getInstance().runtimeDevice?.provider?.minVolume?: 0)
            setListener(object : ModeListener {
                override fun onModeChanged(time: Int) {
                    DeviceManager.getInstance().runtimeDevice?.provider?.setSleepTimer(time)
                    block?.invoke(time)
                }
            })
            show()
        }
    }

    override fun stopAction(context: Context, block: ((Int) -> Unit)?) {
        // Preselects the current maxVolume; the chosen value goes to setVolume, then to block.
        MaxVolumeLimitDialog(context).apply {
            updateSelection(DeviceManager.getInstance().runtimeDevice?.provider?.maxVolume?: 100)
            setListener(object : ModeListener {
                override fun onModeChanged(volume: Int) {
                    DeviceManager.getInstance().runtimeDevice?.provider?.setVolume(volume)
                    block?.invoke(volume)
                }
            })
            show()
        }
    }

    override fun isActive(): Boolean {
        return status != 100
    }

    override fun isReady(): Boolean {
        return mode != 0
    }
}
