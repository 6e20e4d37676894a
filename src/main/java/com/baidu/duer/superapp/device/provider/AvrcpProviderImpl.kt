/*
 * Sends media-control commands to the connected device without blocking the caller. sendCommand
 * launches a coroutine that maps the command string to a Dma.MediaControl value and issues it
 * through the device's data gateway. The callback result is bridged back into that coroutine, and
 * any failure along the way is only logged.
 */
package com.baidu.duer.superapp.device.provider

import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.dma.data.IDmaRequestCmdCallback
import com.baidu.duer.dma.data.payload.BasePayload
import com.baidu.duer.dma.protocol.Dma
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.service.dma.AvrcpProvider
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import logging.Logger2

@Service(declare = AvrcpProvider::class)
class AvrcpProviderImpl : AvrcpProvider {

    /**
     * Both "STOP" and "PAUSE" map to PAUSE. Any other unlisted string throws, and that exception
     * reaches the catch in sendCommand.
     */
    fun toMediaControl(command: String): Dma.MediaControl = when (command) {
        "NEXT" -> Dma.MediaControl.NEXT
        "PREVIOUS" -> Dma.MediaControl.PREVIOUS
        "PLAY" -> Dma.MediaControl.PLAY
        "PAUSE" -> Dma.MediaControl.PAUSE
        "STOP" -> Dma.MediaControl.PAUSE
        else -> throw UnsupportedOperationException("Cannot support operation:$command")
    }

    private suspend fun sendMediaControl(deviceManager: DeviceManager, command: String) = suspendCoroutine<BasePayload?> {
        // A null dmaDevice or information makes this comparison false, so the coroutine resumes
        // with an exception instead of sending.
        if (deviceManager.dmaDevice?.information?.supportMedia == true) {
            deviceManager.dmaDevice?.dataGateway?.issueMediaControl(toMediaControl(command), object : IDmaRequestCmdCallback {
                override fun callback(payload: BasePayload?) {
                    it.resume(payload)
                }
            })
        } else {
            it.resumeWithException(UnsupportedOperationException("Peripheral Cannot support operation:$command"))
        }
    }

    override fun sendCommand(@AvrcpProvider.AvrcpCommand command: String) {

        // The command is fire-and-forget, so the caller gets no result or error.
        GlobalScope.launch {
            try {
                val deviceManager = DeviceManager.getInstance()
                val basePayload = sendMediaControl(deviceManager, command)
                // A null payload makes the !! throw NullPointerException, which is caught and
                // logged below.
                Logger2.tag("AvrcpProvider").info("sendPassThroughCommand:: ${basePayload!!.requestId}")

            } catch (e: Throwable) {
                Logger2.tag("AvrcpProvider").info("sendPassThroughCommand:: $e")
            }
        }
    }
}
