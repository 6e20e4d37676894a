package com.baidu.duer.superapp.device.runtime

import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.dma.utils.Logger
import com.baidu.duer.superapp.device.runtime.processor.dma.data.DmaAudioDataProcessorImp
import com.baidu.duer.superapp.device.runtime.provider.DeviceProvider
import com.baidu.duer.superapp.device.runtime.provider.DmaDeviceProvider
import dma.DmaCommandProcessor

/**
 * Runtime of a steering-wheel remote (a DMA device with neither FM nor A2DP): voice commands only, through the
 * generic DMA provider and processors.
 */
class SteeringRuntimeDeviceImp(private val dmaDevice: DmaDevice?) : BaseRuntimeDevice(dmaDevice) {

    companion object {
        const val TAG = "SteeringRuntimeDeviceImp"
    }

    private val deviceProvider: DmaDeviceProvider by lazy { DmaDeviceProvider(dmaDevice) }

    private val cmdProcessor: DmaCommandProcessor by lazy { DmaCommandProcessor(dmaDevice, deviceProvider) }

    private val audioDataProcessor: DmaAudioDataProcessorImp by lazy { DmaAudioDataProcessorImp() }

    override fun initializeDeviceConfig() {
        Logger.d(TAG, "initializeDeviceConfig")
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
        return deviceProvider
    }
}
