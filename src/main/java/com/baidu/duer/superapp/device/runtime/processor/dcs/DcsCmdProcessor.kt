/*
 * Connects the DCS voice SDK to a DMA device. Lazily built listeners turn SDK callbacks
 * (directives, dialog state, errors, media playback, wake-up and TTS output) into calls on
 * dmaDevice or its deviceModel. registerListeners attaches them to the SDK singleton, the audio
 * player and the voice output module, and unregisterListeners detaches them. Because each listener
 * is a lazy val, the same instance is added and later removed, which lets the remove calls find
 * it. When dmaDevice is null, every callback does nothing.
 */
package com.baidu.duer.superapp.device.runtime.processor.dcs

import android.text.TextUtils
import com.baidu.duer.dcs.api.IDialogStateListener
import com.baidu.duer.dcs.api.IDialogStateListener.DialogState
import com.baidu.duer.dcs.api.player.IMediaPlayer
import com.baidu.duer.dcs.api.wakeup.IWakeupAgent
import com.baidu.duer.dcs.api.wakeup.WakeUpWord
import com.baidu.duer.dcs.devicemodule.voiceoutput.VoiceOutputDeviceModule
import com.baidu.duer.dcs.framework.internalapi.IDirectiveReceivedListener
import com.baidu.duer.dcs.framework.internalapi.IErrorListener
import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.dma.model.AudioformatCache
import com.baidu.duer.dma.protocol.Dma
import com.baidu.duer.superapp.core.utils.AudioUtils
import com.baidu.duer.superapp.device.runtime.provider.DeviceProvider
import component.AppComponentHolder
import logging.Logger2

/**
 * Both constructor arguments may be null, so each callback checks them before it forwards
 * anything.
 */
class DcsCmdProcessor(val dmaDevice: DmaDevice?, private val dmaDeviceProvider: DeviceProvider?) {

    companion object {
        const val LOG_TAG = "DcsCmdProcess"
    }

    /**
     * DCS请求SDK开始录音
     */
    private val directiveReceivedListener: IDirectiveReceivedListener by lazy {
        // Acts only on the Listen directive in the voice_input namespace. It asks the provider to
        // start speech with the cached audio format query, but only when a device exists and is
        // not already recording, so a Listen that arrives during recording starts no second
        // capture.
        IDirectiveReceivedListener { directive ->
            val namespace = directive.header.namespace
            val name = directive.header.name

            if (TextUtils.equals("ai.evnonex.device_interface.voice_input", namespace)
                && TextUtils.equals("Listen", name)
            ) {
                if (dmaDevice != null && !dmaDevice.isRecording) {
                    if (dmaDeviceProvider != null) {
                        dmaDeviceProvider.provideSpeech(AudioformatCache.getInstance().getAudioformatQuery(),
                            "SCENE_ASK_MULTI_SESSION_LISTEN")

                    }
                }
            }
        }
    }

    /**
     * Dialog状态改变回调
     */
    private val dialogStateListener: IDialogStateListener by lazy{
        IDialogStateListener {dialogState ->
            var sdkSpeechState: Dma.SpeechState = Dma.SpeechState.IDLE
            when {
                DialogState.IDLE == dialogState -> sdkSpeechState = Dma.SpeechState.IDLE
                DialogState.LISTENING == dialogState -> sdkSpeechState = Dma.SpeechState.LISTENING
                DialogState.SPEAKING == dialogState -> sdkSpeechState = Dma.SpeechState.SPEAKING
                DialogState.THINKING == dialogState -> sdkSpeechState = Dma.SpeechState.PROCESSING
            }

            // Forwarded on every callback, even when the state repeats.
            dmaDevice?.onDialogStateChanged(sdkSpeechState)
        }
    }

    /**
     * DCS发生协议错误回调
     */
    private val errorListener: IErrorListener by lazy {
        IErrorListener {
            // A null error is dropped before it is logged or forwarded.
            if (it == null) {
                return@IErrorListener
            }

            // 忽略 30000/1 错误
            if (it.error == 30000 && it.subError == 1) {
                return@IErrorListener
            }
            // Only errors that pass both filters get here; for example error 30000 with subError 2
            // is still logged and forwarded.
            Logger2.tag(LOG_TAG).info("DCS-onErrorCode:::" + it.errorMsg)

            // An exception thrown by the device handler is caught and logged, so it does not
            // spread back into the SDK's error callback.
            try {
                dmaDevice?.onDcsErrorAppeared()
            } catch (e: Exception) {
                Logger2.tag(LOG_TAG).error("DCS-onErrorCode::: exception:" + e.message)
            }

        }
    }

    /**
     * 监听media状态
     */
    private val mediaPlayerListener: IMediaPlayer.SimpleMediaPlayerListener by lazy {
        object : IMediaPlayer.SimpleMediaPlayerListener() {
            /**
             * A player error is reported as onMediaPlayerStopped, so the device model sees it the
             * same way as a normal stop.
             */
            override fun onError(message: String, errorType: IMediaPlayer.ErrorType) {

                Logger2.tag(LOG_TAG).info("onMediaPlayerError")
                val deviceDummy = dmaDevice?.deviceModel
                deviceDummy?.onMediaPlayerStopped()
            }

            override fun onPlaying() {

                Logger2.tag(LOG_TAG).info("onMediaPlayerPlaying")
                val deviceDummy = dmaDevice?.deviceModel
                deviceDummy?.onMediaPlayerPlaying()
            }

            override fun onStopped() {

                Logger2.tag(LOG_TAG).info("onMediaPlayerStopped")
                val deviceDummy = dmaDevice?.deviceModel
                deviceDummy?.onMediaPlayerStopped()
            }
        }
    }

    /**
     * 唤醒音响应监听
     */
    private val wakeUpAgentListener by lazy {
        object : IWakeupAgent.SimpleWakeUpAgentListener() {

            /**
             * A successful wake-up is reported as the start of voice output. The warning-completed
             * and warning-error callbacks below report its end.
             */
            override fun onWakeupSucceed(wakeUpWord: WakeUpWord) {

                val deviceDummy = dmaDevice?.deviceModel
                deviceDummy?.onVoiceOutputStarted()
            }

            override fun onWarningCompleted() {

                val deviceDummy = dmaDevice?.deviceModel
                // The !! argument is evaluated only when deviceDummy is non-null, and that already
                // needs dmaDevice to be non-null. The recording flag is read when the callback
                // fires.
                deviceDummy?.onVoiceOutputFinished(dmaDevice!!.isRecording)
            }

            override fun onWarningError(message: String, errorType: IMediaPlayer.ErrorType) {

                val deviceDummy = dmaDevice?.deviceModel
                deviceDummy?.onVoiceOutputFinished(dmaDevice!!.isRecording)
            }
        }
    }

    /**
     * Tts音频监听
     */
    private val voiceOutputListener: VoiceOutputDeviceModule.IVoiceOutputListener by lazy {
        object : VoiceOutputDeviceModule.IVoiceOutputListener {
            override fun onVoiceOutputFinished() {

                val deviceDummy = dmaDevice?.deviceModel
                // Passes the device's recording flag as it is at the moment TTS finishes.
                deviceDummy?.onVoiceOutputFinished(dmaDevice!!.isRecording)
            }

            override fun onVoiceOutputStarted() {

                val deviceDummy = dmaDevice?.deviceModel
                deviceDummy?.onVoiceOutputStarted()
            }

            /**
             * Stop and resume events are ignored; only start and finish reach the device model.
             */
            override fun onVoiceOutputStop() {

            }

            override fun onVoiceOutputResume() {

            }
        }
    }

    /**
     * If the audio player is null, the media listener is not attached. If the voice output module
     * is missing or is not a VoiceOutputDeviceModule, the TTS listener is skipped.
     */
    fun registerListeners() {
        AppComponentHolder.getInstance().getDcsSdk().addDialogStateListener(dialogStateListener)
        AppComponentHolder.getInstance().getDcsSdk().addErrorListener(errorListener)
        AppComponentHolder.getInstance().getDcsSdk().addDirectiveReceivedListener(directiveReceivedListener)
        AppComponentHolder.getInstance().getDcsSdk().addWakeupAgentListener(wakeUpAgentListener)
        AudioUtils.getAudioPlayer()?.addAudioPlayListener(mediaPlayerListener)
        val deviceModuleFactory = AppComponentHolder.getInstance().getDcsSdk().getDeviceModule("ai.evnonex.device_interface.voice_output")
        if (deviceModuleFactory is VoiceOutputDeviceModule) {
            deviceModuleFactory.addVoiceOutputListener(voiceOutputListener)
        }
    }

    /**
     * Mirrors registerListeners with the same lazy instances. Calling it first still creates each
     * listener and asks the SDK to remove listeners that were never added.
     */
    fun unregisterListeners() {
        AppComponentHolder.getInstance().getDcsSdk().removeDialogStateListener(dialogStateListener)
        AppComponentHolder.getInstance().getDcsSdk().removeErrorListener(errorListener)
        AppComponentHolder.getInstance().getDcsSdk().removeDirectiveReceivedListener(directiveReceivedListener)
        AppComponentHolder.getInstance().getDcsSdk().removeWakeupAgentListener(wakeUpAgentListener)
        AudioUtils.getAudioPlayer()?.removeAudioPlayListener(mediaPlayerListener)
        val deviceModuleFactory = AppComponentHolder.getInstance().getDcsSdk().getDeviceModule("ai.evnonex.device_interface.voice_output")
        if (deviceModuleFactory is VoiceOutputDeviceModule) {
            deviceModuleFactory.removeVoiceOutputListener(voiceOutputListener)
        }
    }
}
