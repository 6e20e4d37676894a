/*
 * Lifecycle contract for feeding call audio to speech recognition.
 */
package com.baidu.duer.superapp.calltranscription.speaker

interface ICallSpeaker {
    fun startSpeak()
    fun writeData(data: ByteArray)
    fun endSpeak()
    fun init()
    fun release()
}
