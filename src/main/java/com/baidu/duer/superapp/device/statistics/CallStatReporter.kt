package com.baidu.duer.superapp.device.statistics

import app.statistics2.StatisticsReporter

/**
 * The call-transcription events as the device's transcription screens name them, reported through
 * the earphone statistics reporter's call-transcription events.
 */
object CallStatReporter {

    @JvmStatic
    val instance: CallStatReporter
        get() = this

    fun reportRename() = StatisticsReporter.reportRenameRecord()

    fun reportDelete() = StatisticsReporter.reportDeleteRecord()
}
