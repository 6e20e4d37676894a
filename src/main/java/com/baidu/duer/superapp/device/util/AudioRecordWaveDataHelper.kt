/*
 * Turns each raw audio buffer into one decibel integer and writes it as a line of a UTF-8 text
 * file, closing that file when an observed lifecycle is destroyed. Call open before writeWaveData,
 * because without an open writer levels are still computed and counted but not written. open also
 * closes any earlier writer.
 */
package com.baidu.duer.superapp.device.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.baidu.duer.superapp.core.utils.AudioVolumeUtils
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import logging.logK

class AudioRecordWaveDataHelper : LifecycleObserver {
    val batchSize = 10
    var writtenCount = 0
    var writer: OutputStreamWriter? = null

    fun open(file: File) {
        writtenCount = 0
        closeWriter()
        writer = OutputStreamWriter(FileOutputStream(file), Charsets.UTF_8)
    }

    fun writeWaveData(data: ByteArray) {
        val writeData = AudioVolumeUtils.calculateDb(data, data.size).toInt()
        writer?.run {
            logK("AudioRecordWaveDataHelper").info("AudioRecordWaveData:::: writeData = $writeData")
            write("$writeData\n")
        }
        // Counts every call, even when no writer is open.
        writtenCount++
    }

    fun closeWriter() {
        writer?.close()
        writer = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestory() {
        closeWriter()
    }
}
