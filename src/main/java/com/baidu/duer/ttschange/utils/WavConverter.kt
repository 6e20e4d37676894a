package com.baidu.duer.ttschange.utils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Wraps raw 16-bit PCM (as recorded for a custom assistant voice, or decoded from its MP3) into a WAV file: the
 * 44-byte RIFF header followed by the samples unchanged. The format defaults to 16 kHz mono (guessed: the speech
 * services' usual input; the callers name none).
 */
class WavConverter(private val sampleRate: Int = 16000, private val channels: Int = 1) {

    @Throws(IOException::class)
    fun convertToWav(pcmPath: String, wavPath: String) {
        val pcm = File(pcmPath)
        val dataLength = pcm.length()
        FileOutputStream(wavPath).use { out ->
            out.write(header(dataLength))
            FileInputStream(pcm).use { input -> input.copyTo(out) }
        }
    }

    private fun header(dataLength: Long): ByteArray {
        val bitsPerSample = 16
        val byteRate = sampleRate * channels * bitsPerSample / 8
        return ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray(Charsets.US_ASCII))
            putInt((36 + dataLength).toInt())
            put("WAVE".toByteArray(Charsets.US_ASCII))
            put("fmt ".toByteArray(Charsets.US_ASCII))
            putInt(16)
            putShort(1)
            putShort(channels.toShort())
            putInt(sampleRate)
            putInt(byteRate)
            putShort((channels * bitsPerSample / 8).toShort())
            putShort(bitsPerSample.toShort())
            put("data".toByteArray(Charsets.US_ASCII))
            putInt(dataLength.toInt())
        }.array()
    }
}
