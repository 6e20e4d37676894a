/*
 * Declares the operations callers use on a connected audio device: speech capture, voice commands,
 * volume, lights, wake-up, FM, playback, battery and connection state. Three members, isReady,
 * isAsrBusy and setMicEnabled, are suspend functions and must be called from a coroutine. Only the
 * three wake-up members have default bodies; every other member is left to implementations such as
 * the DMA base provider, which subclasses then override selectively.
 */
package com.baidu.duer.superapp.device.runtime.provider

import com.baidu.duer.dma.data.IDmaRequestCmdCallback
import com.baidu.duer.dma.data.dma.IDmaCommand
import com.baidu.duer.dma.model.VoiceCommandState
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType

interface DeviceProvider {
    fun setSpeechEnabled(onOff: Boolean)
    fun getLightMode(): Int
    fun isOnline(): Boolean
    suspend fun isReady(): Boolean
    fun getBatteryBox(): Int
    fun setAutoConnect(onOff: Boolean)
    fun setMute(onOff: Boolean)
    fun getFirmwareVersion(): String
    /**
     * The callback receives the device's reply; the DMA base provider passes both arguments
     * straight to the device.
     */
    fun setOobeMode(oobeMode: Int, dmaRequestCmdCallback: IDmaRequestCmdCallback)
    fun getModelName(): String
    fun setLowPower(onOff: Boolean)
    fun setEqMode(type: Int)
    fun playAudioChannel(index: Int, channelNum: Int, audioFormat: String?)
    fun setWakeup(wakeup: Boolean)
    fun isCharging(): Boolean
    fun setPlayMode(mode: Int)
    fun getVolume(): Int
    fun getInfo(): String
    fun isBtConnected(): Boolean
    fun isSpeaking(): Boolean
    fun setBoxOpen(switchOpen: Boolean)
    /**
     * Together with getMinVolume this gives the range for setVolume and getVolume; the DMA base
     * provider reports 0 to 100.
     */
    fun getMaxVolume(): Int
    fun getMinVolume(): Int
    fun setMicMute(onOff: Boolean)
    fun callingAsrProvideSpeech(
        audioFormat: String?, @IDmaCommand.AudioScene audioScene: String?
    )

    fun callingAsrStopSpeech()
    fun provideSpeech(
        audioFormat: String?, @IDmaCommand.AudioScene audioScene: String?
    )

    /**
     * In the DMA base provider, force is handed to the device model, and the two-argument form
     * calls this one with false.
     */
    fun provideSpeech(
        audioFormat: String?, @IDmaCommand.AudioScene audioScene: String?, force: Boolean
    )

    /**
     * The DMA base provider answers NOT_SUPPORT when it holds no device.
     */
    fun getVoiceCommandState(): VoiceCommandState
    fun dualProvideSpeech(audioFormat: String?)
    suspend fun isAsrBusy(): Boolean
    fun getSpeechState(): Int
    fun startVoiceCommand()
    fun setVoiceCommandState(state: VoiceCommandState, callback: IDmaRequestCmdCallback)
    fun reset()
    fun stopSpeech()
    fun setRecording(isStart: Boolean)

    /**
     * 获取版本信息
     */
    fun getSoftwareVersion(): String
    fun setVolume(volume: Int)
    fun setLightEnabled(onOff: Boolean)
    fun restoreSoundMode()
    fun setFmInfo(fmInfo: Int)
    fun getFmInfo(): Int
    fun isPairing(): Boolean
    fun isSpeechAvailable(): Boolean
    fun isMuted(): Boolean
    fun isPlaying(): Boolean
    fun setPlaying(isPlay: Boolean)
    fun isAutoPlay(): Boolean
    fun setSleepTimer(time: Int)
    fun setA2dpConnectState(type: FeatureIntegerType)
    fun clearCache()
    suspend fun setMicEnabled(onOff: Boolean)

    /** Whether the device's local wake-up is on (the earbuds' provider reads it from the device). */
    fun isWakeupEnabled(): Boolean = false

    /** Turns the device's local wake-up on or off. */
    fun setWakeupEnabled(enabled: Boolean) = setWakeup(enabled)

    /** Whether the device hides its wake-up switch (then the home's wake-up card is not shown). */
    fun isWakeupSwitchHidden(): Boolean = false
}
