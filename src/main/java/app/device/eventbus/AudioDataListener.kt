package app.device.eventbus

import com.baidu.duer.dma.data.DmaDataError

/**
 * Receives the speech audio the earphones stream to the phone: the main channel, and the second
 * channel of dual-microphone devices.
 */
interface AudioDataListener {
    fun onAudioDataReceived(data: ByteArray, length: Int)

    fun onAudioSecDataReceived(data: ByteArray, length: Int) {
    }

    /** The earphone reported that its audio stream broke off. */
    fun onDataError(error: DmaDataError) {
    }
}
