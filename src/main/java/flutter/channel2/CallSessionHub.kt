package flutter.channel2

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import logging.Logger2
import java.io.File
import java.io.RandomAccessFile
import kotlin.math.log10
import kotlin.math.sqrt

/**
 * The home broadcast page's recorder (RecordManager): records the microphone as 16 kHz mono 16-bit PCM into a WAV
 * file at the given path, on its own thread, and keeps the level of the last buffer read (getDecibel).
 */
class CallSessionHub(private val path: String) {

    @Volatile
    private var recording = false
    @Volatile
    private var decibel = 0.0
    private var thread: Thread? = null

    @SuppressLint("MissingPermission")
    fun start() {
        val bufferSize = Math.max(
            AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT),
            SAMPLE_RATE / 10 * 2
        )
        val record = AudioRecord(
            MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT, bufferSize
        )
        recording = true
        thread = Thread {
            try {
                RandomAccessFile(File(path), "rw").use { out ->
                    out.setLength(0)
                    out.write(ByteArray(WAV_HEADER_SIZE))
                    val buffer = ShortArray(bufferSize / 2)
                    val bytes = ByteArray(buffer.size * 2)
                    record.startRecording()
                    while (recording) {
                        val read = record.read(buffer, 0, buffer.size)
                        if (read <= 0) continue
                        var sum = 0.0
                        for (i in 0 until read) {
                            sum += buffer[i].toDouble() * buffer[i]
                            bytes[i * 2] = (buffer[i].toInt() and 0xff).toByte()
                            bytes[i * 2 + 1] = (buffer[i].toInt() shr 8 and 0xff).toByte()
                        }
                        val rms = sqrt(sum / read)
                        decibel = if (rms > 0) 20 * log10(rms) else 0.0
                        out.write(bytes, 0, read * 2)
                    }
                    record.stop()
                    writeWavHeader(out, (out.length() - WAV_HEADER_SIZE).toInt())
                }
            } catch (e: Exception) {
                Logger2.e("CallSessionHub:: recording failed: ${e.message}")
            } finally {
                record.release()
            }
        }.also { it.start() }
    }

    /**
     * Returns false when nothing was recording.
     */
    fun stopRecording(): Boolean {
        if (!recording) return false
        recording = false
        thread?.join(STOP_WAIT_MS)
        thread = null
        return true
    }

    fun getDecibel(): Double = decibel

    private fun writeWavHeader(out: RandomAccessFile, dataSize: Int) {
        out.seek(0)
        out.writeBytes("RIFF")
        out.writeInt(Integer.reverseBytes(36 + dataSize))
        out.writeBytes("WAVEfmt ")
        out.writeInt(Integer.reverseBytes(16))
        out.writeShort(java.lang.Short.reverseBytes(1).toInt())
        out.writeShort(java.lang.Short.reverseBytes(1).toInt())
        out.writeInt(Integer.reverseBytes(SAMPLE_RATE))
        out.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2))
        out.writeShort(java.lang.Short.reverseBytes(2).toInt())
        out.writeShort(java.lang.Short.reverseBytes(16).toInt())
        out.writeBytes("data")
        out.writeInt(Integer.reverseBytes(dataSize))
    }

    companion object {
        const val SAMPLE_RATE = 16000
        const val WAV_HEADER_SIZE = 44
        const val STOP_WAIT_MS = 1000L
    }
}
