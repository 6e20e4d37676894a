package app.timbre2

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import java.io.FileInputStream

/**
 * Plays a recorded timbre take (raw 16-bit mono PCM) once through an AudioTrack, on the thread
 * that runs it; the callback is told when the take ended, played through or cancelled.
 */
class PcmTask(private val path: String, private val callback: PcmCallback?) : Runnable {

    fun interface PcmCallback {
        fun onFinished()
    }

    @Volatile
    private var cancelled = false

    override fun run() {
        val minSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val bufferSize = if (minSize > 0) minSize else 4096
        val track = AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
            AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM)
        try {
            track.play()
            FileInputStream(path).use { input ->
                val buffer = ByteArray(bufferSize)
                while (!cancelled) {
                    val read = input.read(buffer)
                    if (read <= 0) {
                        break
                    }
                    track.write(buffer, 0, read)
                }
            }
        } finally {
            track.stop()
            track.release()
            callback?.onFinished()
        }
    }

    fun cancel() {
        cancelled = true
    }

    companion object {
        /** The takes' rate: the recorder's 16 kHz mono (a guess; nothing in the tree names it). */
        const val SAMPLE_RATE = 16000
    }
}
