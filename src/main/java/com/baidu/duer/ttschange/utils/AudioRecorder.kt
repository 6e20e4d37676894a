package com.baidu.duer.ttschange.utils

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import recorder.AudioDataListener

/**
 * The microphone recorder of the custom assistant voice: 16-bit PCM at 16 kHz mono (the format WavConverter
 * wraps), read on its own thread and handed to the listener chunk by chunk until stop().
 */
class AudioRecorder private constructor() {
    private var audioRecord: AudioRecord? = null
    private var bufferSize = 0
    @Volatile
    private var recording = false
    private var readThread: Thread? = null

    /** Opens the microphone with the default format; a recorder already open is released first. */
    @SuppressLint("MissingPermission")
    @Synchronized
    fun initDefault() {
        recording = false
        readThread?.join(1000)
        readThread = null
        release()
        bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
            .coerceAtLeast(SAMPLE_RATE / 10 * 2)
        audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT, bufferSize)
    }

    @Synchronized
    fun start(listener: AudioDataListener) {
        val record = audioRecord ?: return
        if (recording || record.state != AudioRecord.STATE_INITIALIZED) return
        record.startRecording()
        recording = true
        readThread = Thread({
            val buffer = ByteArray(bufferSize)
            while (recording) {
                val read = record.read(buffer, 0, buffer.size)
                if (read > 0) listener.onAudioData(buffer.copyOf(read), 0, read)
                else if (read < 0) break
            }
        }, "tts-audio-recorder").also { it.start() }
    }

    /** Stops recording and waits for the last chunk to be handed over, then frees the microphone. */
    fun stop() {
        recording = false
        readThread?.join(1000)
        readThread = null
        release()
    }

    @Synchronized
    private fun release() {
        audioRecord?.let {
            if (it.recordingState == AudioRecord.RECORDSTATE_RECORDING) it.stop()
            it.release()
        }
        audioRecord = null
    }

    companion object {
        private const val SAMPLE_RATE = 16000
        private val INSTANCE = AudioRecorder()

        @JvmStatic
        fun getInstance(): AudioRecorder = INSTANCE
    }
}
