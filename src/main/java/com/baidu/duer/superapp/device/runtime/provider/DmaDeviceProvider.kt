/*
 * Base implementation of the device provider contract for DMA devices, meant to be subclassed and
 * overridden member by member. Most members are no-ops or return fixed defaults: false, 0, an
 * empty string, or 100 for the maximum volume. Only a few reach the device: voice-command state
 * and sending, OOBE mode, A2DP state, and speech start and stop through the device model when it
 * is a TapModel. Replies to the commands sent here are only logged, and the suspend members
 * delegate to companion helpers that do nothing or return false.
 */
package com.baidu.duer.superapp.device.runtime.provider

import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.dma.data.IDmaRequestCmdCallback
import com.baidu.duer.dma.data.payload.BasePayload
import com.baidu.duer.dma.model.TapModel
import com.baidu.duer.dma.model.VoiceCommandState
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType
import com.baidu.duer.superapp.device.util.DeviceUtils2
import logging.Logger2

/**
 * device is open so subclasses can redeclare it, as the box and bracket providers do with their
 * own override.
 */
open class DmaDeviceProvider(
    open val device: DmaDevice?,

    ) : DeviceProvider {

    /**
     * With a device present, its stored boot state is returned unchanged; without one the answer
     * is NOT_SUPPORT.
     */
    override fun getVoiceCommandState(): VoiceCommandState {
        device?.let { return it.btVoiceCmdBootState }
        return VoiceCommandState.NOT_SUPPORT
    }

    override fun setSpeechEnabled(onOff: Boolean) {
    }

    override fun getLightMode(): Int {
        return 0
    }

    override fun isOnline(): Boolean {
        return false
    }

    override suspend fun isReady(): Boolean {
        return defaultIsReady(this)
    }

    override fun getBatteryBox(): Int {
        return 0
    }

    override fun setAutoConnect(onOff: Boolean) {

    }

    override fun setMute(onOff: Boolean) {

    }

    override fun getFirmwareVersion(): String {
        return ""
    }

    override fun setOobeMode(oobeMode: Int, dmaRequestCmdCallback: IDmaRequestCmdCallback) {
        device?.setOobeMode(oobeMode, dmaRequestCmdCallback)
    }

    override fun getModelName(): String {
        return ""
    }


    override fun setWakeup(wakeup: Boolean) {

    }

    override fun isCharging(): Boolean {
        return false
    }

    override fun setPlayMode(mode: Int) {

    }

    override fun getVolume(): Int {
        return 0
    }

    override fun getInfo(): String {
        return ""
    }

    override fun isBtConnected(): Boolean {
        return false
    }

    override fun isSpeaking(): Boolean {
        return false
    }

    override fun setBoxOpen(switchOpen: Boolean) {

    }

    override fun getMaxVolume(): Int {
        return 100
    }

    override fun getMinVolume(): Int {
        return 0
    }

    override fun setMicMute(onOff: Boolean) {

    }


    override fun callingAsrProvideSpeech(
        audioFormat: String?, audioScene: String?
    ) {
    }

    override fun callingAsrStopSpeech() {
    }

    /**
     * Delegates to the three-argument form with force set to false.
     */
    override fun provideSpeech(
        audioFormat: String?, audioScene: String?
    ) {
        provideSpeech(audioFormat, audioScene, false)
    }

    override fun provideSpeech(
        audioFormat: String?, audioScene: String?, force: Boolean
    ) {
        // The guard checks the selected DMA device, not this provider's device, so a connected
        // selection is required even when this provider holds a device; a device model that is not
        // a TapModel also makes the call a no-op.
        if (!DeviceUtils2.isSelectedDmaConnected()) return
        (device?.deviceModel as? TapModel)?.provideSpeech(
            audioFormat,
            audioScene,
            force,
        )
    }

    override fun stopSpeech() {
        // Uses the same guard and TapModel cast as provideSpeech.
        if (!DeviceUtils2.isSelectedDmaConnected()) return
        (device?.deviceModel as? TapModel)?.stopSpeech()
    }

    override fun setLowPower(onOff: Boolean) {

    }

    override fun setEqMode(type: Int) {


    }


    override fun playAudioChannel(
        index: Int, channelNum: Int, audioFormat: String?
    ) {


    }

    override fun dualProvideSpeech(audioFormat: String?) {

    }


    override suspend fun isAsrBusy(): Boolean {
        return defaultIsAsrBusy(this)
    }


    override fun getSpeechState(): Int {
        return 0
    }

    /**
     * The reply is only logged, so a failed send is not reported to the caller.
     */
    override fun startVoiceCommand() {
        device?.sendVoiceCommand(1) {

            onVoiceCommandSent(it)
        }
    }

    override fun setVoiceCommandState(
        state: VoiceCommandState, callback: IDmaRequestCmdCallback
    ) {
        // The caller's callback receives the device's reply directly; nothing happens when there
        // is no device.
        device?.setBtVoiceCmdBootState(state, callback)
    }

    override fun reset() {

    }

    override fun setRecording(isStart: Boolean) {

    }

    override fun getSoftwareVersion(): String {
        return ""
    }

    override fun setVolume(volume: Int) {

    }

    override fun setLightEnabled(onOff: Boolean) {

    }

    override fun restoreSoundMode() {

    }

    override fun setFmInfo(fmInfo: Int) {

    }

    override fun getFmInfo(): Int {
        return 0
    }

    override fun isPairing(): Boolean {
        return false
    }

    override fun isSpeechAvailable(): Boolean {
        return false
    }

    override fun isMuted(): Boolean {
        return false
    }

    override fun isPlaying(): Boolean {
        return false
    }

    override fun setPlaying(isPlay: Boolean) {

    }

    override fun isAutoPlay(): Boolean {
        return false
    }

    override fun setSleepTimer(time: Int) {

    }

    override fun setA2dpConnectState(type: FeatureIntegerType) {
        // The device's reply is only logged and nothing is returned to the caller.
        device?.setA2dpConnectState(type) {
            onA2dpStateSet(it)
        }
    }

    override fun clearCache() {

    }

    override suspend fun setMicEnabled(onOff: Boolean) {
        defaultSetMicEnabled(this, onOff)
    }


    /**
     * The default helpers ignore their arguments, so isReady and isAsrBusy report false and
     * setMicEnabled does nothing unless a subclass overrides the public member.
     */
    private companion object {
        private const val TAG = "DmaDeviceProviderImp"
        private suspend fun defaultIsReady(dmaDeviceProviderImp: DmaDeviceProvider): Boolean =
            false

        private suspend fun defaultIsAsrBusy(dmaDeviceProviderImp: DmaDeviceProvider): Boolean =
            false

        private suspend fun defaultSetMicEnabled(
            dmaDeviceProviderImp: DmaDeviceProvider, onOff: Boolean
        ) {
        }

        private fun onVoiceCommandSent(basePayload: BasePayload) {
            Logger2.tag("DmaDeviceProviderImp").info("sendVoiceCommand basePayload: $basePayload")
        }

        private fun onA2dpStateSet(basePayload: BasePayload) {
            Logger2.tag(TAG).info("setA2dpConnectState basePayload: $basePayload")
        }

    }
}
