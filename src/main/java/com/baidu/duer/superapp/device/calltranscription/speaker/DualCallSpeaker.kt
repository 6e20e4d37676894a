/*
 * Splits interleaved stereo call audio between two CallSpeaker instances, one for the up side and
 * one for the down side. AudioConfig records the unsplit stream to an mp3 named after the session
 * id. Each lifecycle call is forwarded to both speakers, up first.
 */
package com.baidu.duer.superapp.device.calltranscription.speaker

import com.baidu.duer.superapp.device.calltranscription.CallTranscriptionDataManager
import com.baidu.duer.superapp.device.calltranscription.CallTranscriptionManager
import recorder.AudioConfig

// 左右声道 各 16 bit
// 我们的耳机为双通道,所以一个帧里有两个通道.
class DualCallSpeaker(private val upSpeaker: CallSpeaker, private val downSpeaker: CallSpeaker) : ICallSpeaker {
    override fun init() {
        upSpeaker.init()
        downSpeaker.init()
    }

    override fun startSpeak() {
        upSpeaker.startSpeak()
        downSpeaker.startSpeak()

        AudioConfig.getInstance().start(CallTranscriptionDataManager.PATH + CallTranscriptionManager.sessionId +
                ".mp3", 2)
    }

    override fun endSpeak() {
        upSpeaker.endSpeak()
        downSpeaker.endSpeak()
    }

    override fun release() {
        upSpeaker.release()
        downSpeaker.release()
        AudioConfig.getInstance().stop()
    }

    override fun writeData(data: ByteArray) {
            // Expects data.size to be a multiple of 4. For example, 8 bytes a0 a1 b0 b1 c0 c1 d0
            // d1 give left a0 a1 c0 c1 and right b0 b1 d0 d1.
            val leftChannel = ByteArray(data.size / 2)
            val rightChannel = ByteArray(data.size / 2)
            var i = 0
            var j = 0
            var k = 0
            val dataSize = data.size
            // 每 4 字节一帧：前 2 字节给上行，后 2 字节给下行
            while (k < dataSize) {
                 when (k % 4) {
                    0,1 -> {
                        leftChannel[i] = data[k]
                        i++
                    }
                    2, 3 -> {
                        rightChannel[j] = data[k]
                        j++
                    }
                }
                k++
            }
            AudioConfig.getInstance().write(data)
            upSpeaker.writeData(leftChannel)
            downSpeaker.writeData(rightChannel)
    }

    /**
     * Null before that speaker's init or after its release.
     */
    fun getUpInputStream() = upSpeaker.buffer?.inputStream()

    fun getDownInputStream() = downSpeaker.buffer?.inputStream()
}
