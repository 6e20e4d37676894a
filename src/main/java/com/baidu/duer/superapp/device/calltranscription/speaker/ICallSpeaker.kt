/*
 * Lifecycle and audio input contract shared by single and dual speakers.
 */
package com.baidu.duer.superapp.device.calltranscription.speaker

interface ICallSpeaker {
    fun init()
    fun startSpeak()
    fun endSpeak()
    fun release()
    fun writeData(data: ByteArray)
}
