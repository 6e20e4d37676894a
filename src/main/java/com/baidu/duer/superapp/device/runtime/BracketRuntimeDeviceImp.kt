package com.baidu.duer.superapp.device.runtime

import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.dma.utils.Logger
import com.baidu.duer.superapp.device.event.ProgressEvent
import com.baidu.duer.superapp.device.runtime.processor.dma.data.DmaAudioDataProcessorImp
import com.baidu.duer.superapp.device.runtime.provider.BracketDeviceProvider
import com.baidu.duer.superapp.device.runtime.provider.DeviceProvider
import dma.DmaCommandProcessor
import org.greenrobot.eventbus.Subscribe

/**
 * Runtime of a phone holder with an FM transmitter (a DMA device with FM and A2DP): sound mode and FM frequency go
 * through BracketDeviceProvider; commands and audio take the generic DMA processors.
 */
class BracketRuntimeDeviceImp(private val dmaDevice: DmaDevice?) : BaseRuntimeDevice(dmaDevice) {

    companion object {
        const val TAG = "BracketRuntimeDeviceImp"
    }

    private val bracketDeviceProvider: BracketDeviceProvider by lazy { BracketDeviceProvider(dmaDevice) }

    private val cmdProcessor: DmaCommandProcessor by lazy { DmaCommandProcessor(dmaDevice, bracketDeviceProvider) }

    private val audioDataProcessor: DmaAudioDataProcessorImp by lazy { DmaAudioDataProcessorImp() }

    /** On connect: the stored sound mode goes back to the holder, and its FM frequency is read. */
    override fun initializeDeviceConfig() {
        bracketDeviceProvider.restoreSoundMode()
        bracketDeviceProvider.fetchFmState()
    }

    /** Called when the user picks a sound mode (DmaDevice.soundMode). */
    fun applySoundMode(soundMode: Int) {
        bracketDeviceProvider.setSoundMode(soundMode)
    }

    /** The holder's FM frequency, in tenths of a MHz, as read back by BracketDeviceProvider. */
    @Subscribe
    fun onBTDeviceFMEvent(event: ProgressEvent) {
        Logger.d(TAG, "onBTDeviceFMEvent:: fm = " + event.progress)
    }

    @Synchronized
    override fun getAudioSession(): DmaCommandProcessor {
        return cmdProcessor
    }

    @Synchronized
    override fun getAudioProcessor(): DmaAudioDataProcessorImp {
        return audioDataProcessor
    }

    @Synchronized
    override fun getProvider(): DeviceProvider {
        return bracketDeviceProvider
    }
}
