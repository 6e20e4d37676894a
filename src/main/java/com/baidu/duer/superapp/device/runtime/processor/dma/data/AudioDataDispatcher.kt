/*
 * Forwards DMA audio callbacks to the listener held by the base class, replacing the base class's
 * empty handlers for secondary, beam and error data; primary audio handling stays inherited.
 * Left-beam data is reported as primary audio, while right-beam and secondary data share the
 * secondary callback. Each handler does nothing when no listener is set.
 */
package com.baidu.duer.superapp.device.runtime.processor.dma.data

import com.baidu.duer.dma.data.DmaDataError
import java.io.IOException

class AudioDataDispatcher : DmaAudioDataProcessorImp() {

    override fun onAudioSecData(bytes: ByteArray?, len: Int) {
        if (getListener() != null) {
            getListener()!!.onAudioSecDataReceived(bytes!!, len)
        }
    }

    override fun onDataError(dmaDataError: DmaDataError?) {
        if (getListener() != null) {
            getListener()!!.onDataError(dmaDataError!!)
        }
    }

    @Throws(IOException::class)
    override fun onBeamDataLeft(bytes: ByteArray?, len: Int) {
        if (getListener() != null) {
            getListener()!!.onAudioDataReceived(bytes!!, len)
        }
    }

    override fun onBeamDataRight(bytes: ByteArray?, len: Int) {
        if (getListener() != null) {
            getListener()!!.onAudioSecDataReceived(bytes!!, len)
        }
    }


}
