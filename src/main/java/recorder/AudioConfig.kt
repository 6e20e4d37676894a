package recorder

import logging.Logger2
import java.io.File
import java.io.RandomAccessFile

/**
 * A recording's file writer: [start] opens the file a session records to, [write] appends 16 kHz
 * 16-bit PCM (a call's two channels interleaved), [stop] closes it. There is no MP3 encoder here,
 * so the file holds the PCM as a WAV stream (RIFF header, sizes filled in on stop), which the
 * platform's players and metadata readers take by its content. The call recording uses the shared
 * [getInstance]; a voice note's recorder keeps a writer of its own.
 */
class AudioConfig {

    private var file: RandomAccessFile? = null
    private var dataSize = 0L
    private var channels = 1

    /** With [append], a recording already in the file goes on (a paused note resumed); else the file starts empty. */
    @Synchronized
    fun start(path: String, channels: Int, append: Boolean = false) {
        stop()
        this.channels = if (channels > 0) channels else 1
        dataSize = 0
        var opened: RandomAccessFile? = null
        try {
            File(path).parentFile?.mkdirs()
            file = RandomAccessFile(path, "rw").also { opened = it }.apply {
                if (append && length() >= HEADER_SIZE) {
                    dataSize = length() - HEADER_SIZE
                    seek(length())
                } else {
                    setLength(0)
                    write(header(0))
                }
            }
        } catch (e: Exception) {
            file = null
            runCatching { opened?.close() }
            Logger2.e("AudioConfig", "recording file can't be opened: $path, $e")
        }
    }

    @Synchronized
    fun write(pcm: ByteArray) {
        val f = file ?: return
        try {
            f.write(pcm)
            dataSize += pcm.size
        } catch (e: Exception) {
            // The file is closed with what it holds so far; later writes are skipped.
            Logger2.e("AudioConfig", "recording write failed, recording stops: $e")
            stop()
        }
    }

    @Synchronized
    fun stop() {
        val f = file ?: return
        file = null
        try {
            f.seek(0)
            f.write(header(dataSize))
            f.close()
        } catch (e: Exception) {
        }
    }

    private fun header(size: Long): ByteArray {
        val byteRate = SAMPLE_RATE * channels * 2
        val b = ByteArray(HEADER_SIZE.toInt())
        fun text(at: Int, s: String) = s.forEachIndexed { i, c -> b[at + i] = c.code.toByte() }
        fun int(at: Int, v: Long, n: Int) {
            for (i in 0 until n) b[at + i] = ((v shr (8 * i)) and 0xFF).toByte()
        }
        text(0, "RIFF"); int(4, 36 + size, 4); text(8, "WAVE")
        text(12, "fmt "); int(16, 16, 4); int(20, 1, 2); int(22, channels.toLong(), 2)
        int(24, SAMPLE_RATE.toLong(), 4); int(28, byteRate.toLong(), 4); int(32, (channels * 2).toLong(), 2); int(34, 16, 2)
        text(36, "data"); int(40, size, 4)
        return b
    }

    companion object {
        private const val SAMPLE_RATE = 16000
        private const val HEADER_SIZE = 44L
        private val INSTANCE = AudioConfig()

        @JvmStatic
        fun getInstance(): AudioConfig = INSTANCE
    }
}
