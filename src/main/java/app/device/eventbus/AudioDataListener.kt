package app.device.eventbus

/**
 * Receives the speech audio the earphones stream to the phone: the main channel, and the second
 * channel of dual-microphone devices.
 */
interface AudioDataListener {
    fun onAudioDataReceived(data: ByteArray, length: Int)

    fun onAudioSecDataReceived(data: ByteArray, length: Int) {
    }
}
