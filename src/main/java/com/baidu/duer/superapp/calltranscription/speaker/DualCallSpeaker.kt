/*
 * Drives two CallSpeaker objects as one. Each lifecycle call goes to the up speaker first and then
 * to the down speaker, and writeData splits every stereo chunk so each speaker gets one channel.
 * The two input-stream properties read back from each speaker's SafeBuffer and are null before
 * init or after release.
 */
package com.baidu.duer.superapp.calltranscription.speaker

import com.baidu.duer.superapp.calltranscription.CallTranscriptionDataManager
import com.baidu.duer.superapp.calltranscription.CallTranscriptionManager
import java.io.File
import java.io.InputStream

class DualCallSpeaker(private val upSpeaker: CallSpeaker, private val downSpeaker: CallSpeaker) : ICallSpeaker {

    companion object {
        const val DB_COUNT_HZ = 10
    }

    val upInputStream: InputStream?
        get() = upSpeaker.buffer?.inputStream()

    val downInputStream: InputStream?
        get() = downSpeaker.buffer?.inputStream()


    override fun startSpeak() {

        // Makes sure a file named from the data path and the current session id exists before
        // recognition starts on both channels.
        val dbFile = File(CallTranscriptionDataManager.PATH + CallTranscriptionManager.sessionId + "-db.txt")
        if (!dbFile.exists()) {
            dbFile.createNewFile()
        }
        upSpeaker.startSpeak()
        downSpeaker.startSpeak()
    }

    // Splits interleaved stereo 16-bit frames: bytes 0-1 of each frame go up, bytes 2-3 go down
    override fun writeData(data: ByteArray) {
        // Each half is sized to half the input and fills exactly when data.size is a multiple of
        // 4. For example, the 8 bytes a0 a1 b0 b1 a2 a3 b2 b3 give up a0 a1 a2 a3 and down b0 b1
        // b2 b3.
        var up = ByteArray(data.size / 2)
        var down = ByteArray(data.size / 2)
        var upIndex = 0
        var downIndex = 0
        for (index in data.indices) {
            val it = data[index]
            when ((index % 4)) {
                0, 1 -> {
                    up[upIndex++] = it
                }
                2, 3 -> {
                    down[downIndex++] = it
                }
            }

        }
        upSpeaker.writeData(up)
        downSpeaker.writeData(down)
    }

    override fun endSpeak() {
        upSpeaker.endSpeak()
        downSpeaker.endSpeak()
    }

    override fun init() {
        upSpeaker.init()
        downSpeaker.init()
    }

    override fun release() {
        upSpeaker.release()
        downSpeaker.release()
    }

}
