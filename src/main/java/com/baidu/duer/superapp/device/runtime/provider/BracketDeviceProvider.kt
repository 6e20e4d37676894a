/*
 * Adds sound-mode and FM state handling to the base DMA provider. Sound mode is read from the
 * currently selected DMA device and sent to this provider's device. FM values are cached in
 * fmInfoStore both when set here and when fetched from the device. A fetched value is also posted
 * as a sticky progress event, while other device replies are only logged.
 */
package com.baidu.duer.superapp.device.runtime.provider

import app.player.state.ProgressHolder
import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.dma.data.payload.BasePayload
import com.baidu.duer.dma.data.payload.GetStatePayload
import com.baidu.duer.dma.data.payload.SetStatePayload
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType
import com.baidu.duer.dma.utils.Logger
import com.baidu.duer.superapp.device.event.ProgressEvent
import com.baidu.duer.superapp.device.util.DeviceUtils2
import logging.Logger2
import org.greenrobot.eventbus.EventBus

class BracketDeviceProvider(
    device: DmaDevice?,

    ) : DmaDeviceProvider(device) {

    companion object {
        const val TAG = "BracketDeviceProviderImp"
    }

    var fmInfoStore = ProgressHolder()
    override val device: DmaDevice? = device


    /**
     * Reads the selected DMA device, which may not be this provider's device; -1 means no device
     * is selected.
     */
    fun getSoundMode(): Int {
        val value = DeviceUtils2.getSelectedDmaDevice() ?: return -1
        return value.soundMode
    }

    fun setSoundMode(soundMode: Int) {
        Logger2.tag(TAG).info("setSoundMode: $soundMode")
        device?.setSoundMode(soundMode) {
            onSoundModeSet(it)
        }
    }

    /**
     * Resends the selected device's sound mode to this device, skipping the -1 no-selection
     * result.
     */
    override fun restoreSoundMode() {
        getSoundMode().let {
            if (it != -1) {
                setSoundMode(it)
            }
        }
    }

    override fun setFmInfo(fmInfo: Int) {
        device?.dataGateway
            ?.setState(FeatureIntegerType.FM, fmInfo) {
                onFmInfoSet(it)
            }
        // The cache is written without waiting for the device's reply, so getFmInfo returns the
        // new value even if the set never succeeds.
        fmInfoStore.progress = fmInfo
    }

    override fun getFmInfo(): Int {
        return fmInfoStore.progress
    }


    fun fetchFmState() {
        device?.dataGateway?.getState(FeatureIntegerType.FM) {
            onFmStateReceived(this, it)
        }
    }


}

/**
 * Payloads other than GetStatePayload are ignored; the sticky post lets subscribers that register
 * later still receive the last fetched FM value.
 */
private fun onFmStateReceived(bracketDeviceProvider: BracketDeviceProvider, it: BasePayload) {
    if (it is GetStatePayload) {
        val state = it.state
        bracketDeviceProvider.fmInfoStore.progress = state.integer
        EventBus.getDefault().postSticky(ProgressEvent(state.integer))
    }
}

private fun onFmInfoSet(it: BasePayload) {
    if (it is SetStatePayload) {
        Logger.d(
            BracketDeviceProvider.TAG,
            "setFMInfo success:: FMInfo=" + it.state.integer
        )
    }
}

private fun onSoundModeSet(basePayload: BasePayload) {
    Logger2.tag(BracketDeviceProvider.TAG).info("setSoundMode basePayload: $basePayload")
}
