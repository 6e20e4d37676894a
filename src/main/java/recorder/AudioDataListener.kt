package recorder

/**
 * Receives the microphone's PCM as it is recorded: bytes[start, start + length) is the new chunk.
 */
interface AudioDataListener {
    fun onAudioData(bytes: ByteArray, start: Int, length: Int)
}
