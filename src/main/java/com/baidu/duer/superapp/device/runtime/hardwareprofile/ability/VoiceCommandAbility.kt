/*
 * Tracks whether a DMA device supports voice commands, and its boot-time voice-command switch.
 * onInit launches a coroutine on a main-thread scope that fetches the support value, caches it
 * and, when supported, reads the current boot state for logging. isSupported reads only that
 * cache, so it returns false until the fetch finishes. setState wraps the callback-based device
 * request in a suspending call, and onRelease cancels coroutines still running from onInit.
 */
package com.baidu.duer.superapp.device.runtime.hardwareprofile.ability

import app.device.dma.awaitBtVoiceCmdBootState
import app.device.dma.awaitVoiceCommandState
import app.device.dma.isCurrentDeviceSpecial
import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.dma.data.IDmaRequestCmdCallback
import com.baidu.duer.dma.data.payload.BasePayload
import com.baidu.duer.dma.data.payload.GetStatePayload
import com.baidu.duer.dma.model.VoiceCommandState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import logging.Logger2

class VoiceCommandAbility(private val device: DmaDevice) : Ability<Int, Void>, CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = this.scope.coroutineContext

    private val scope: CoroutineScope = MainScope()


    /**
     * Stays -1 until the fetch in onInit finishes, and becomes 0 for devices that are not special;
     * isSupported counts only values above 0 as supported.
     */
    private var cachedState: Int = -1

    override suspend fun setState(state: Int): Boolean {
        return setVoiceCommandBootState(state)
    }

    override suspend fun getState(): Int {
        return device.awaitBtVoiceCmdBootState<GetStatePayload>().state.integer
    }

    override suspend fun isSupported(): Boolean {
        val hardware = cachedState
        return hardware > 0
    }

    override fun accept(value: Void) {
    }

    override fun onInit() {
        launch {
            cachedState = getSupportVoiceCommandState()
            Logger2.withTag(TAG).log("onInit : $cachedState")
            if (isSupported()) {
                val state2 = getState()
                Logger2.withTag(TAG).log("voiceCommandSwitch $state2")
            }
        }
    }

    override fun onRelease() {
        // Only the children are cancelled, so the scope stays usable and onInit can launch again
        // after release.
        scope.coroutineContext.cancelChildren()
    }

    private suspend fun getSupportVoiceCommandState(): Int {
        val isCurrentDeviceSpecial = isCurrentDeviceSpecial()
        // Devices that isCurrentDeviceSpecial rejects report 0 without any device request, which
        // makes isSupported false.
        if (!isCurrentDeviceSpecial) {
            return 0
        }
        val awaitVoiceCommandState = device.awaitVoiceCommandState<GetStatePayload>()
        return awaitVoiceCommandState.state.integer
    }

    private suspend fun setVoiceCommandBootState(state: Int): Boolean =
        suspendCoroutine { continuation ->
            val voiceCommandState = VoiceCommandState.forNumber(state)
                ?: throw IllegalArgumentException("Unknown set state argument $state")
            device.setBtVoiceCmdBootState(voiceCommandState, object : IDmaRequestCmdCallback {
                override fun callback(payload: BasePayload?) {
                    // A null payload resumes with false; any non-null payload counts as success.
                    if (payload != null) {
                        continuation.resume(true)
                    } else {
                        continuation.resume(false)
                    }
                }
            })
        }

    companion object {
        const val TAG = "VoiceCommandAbility"
    }
}
