package com.baidu.duer.lamemp3

object SimpleLame {

    init {
        // Runs once, on first access to SimpleLame; every external method needs this library, and
        // loading throws UnsatisfiedLinkError if it cannot be found.
        System.loadLibrary("lamemp3")
    }

    /**
     *
     * @param inSampleRate input sample rate in Hz.
     * @param outChannel output channel mode of encoder.
     * @param outSampleRate output sample rate in Hz.
     * @param outBitrate output bitrate of encoder.
     * @param isHighQuality output the highest sound quality if true.
     */
    external fun init(
        inSampleRate: Int,
        outChannel: Int,
        outSampleRate: Int,
        outBitrate: Int,
        isHighQuality: Boolean
    )

    external fun encode(
        buffer_l: ShortArray, buffer_r: ShortArray,
        samples: Int, mp3buf: ByteArray
    ): Int

    external fun encodeTwoChannelData(
        buffer: ShortArray,
        samples: Int,
        mp3buf: ByteArray
    ): Int

    external fun flush(mp3buf: ByteArray): Int

    external fun close()

    external fun decode(mp3Path: String, pcmPath: String): Boolean

}
