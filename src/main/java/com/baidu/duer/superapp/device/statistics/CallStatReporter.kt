package com.baidu.duer.superapp.device.statistics

import app.statistics2.StatisticsReporter

/**
 * The call-transcription events as the device's transcription screens and cards name them (also
 * imported as device.stat.CallStatReporter), reported through the earphone statistics reporter's
 * call-transcription events.
 */
class CallStatReporter private constructor() {

    companion object {

        @get:JvmName("instanceOf")
        val instance: Companion
            get() = this

        @JvmStatic
        fun getInstance(): Companion = this

        /** A finished transcription: the call type, its length, the network and the audio rate. */
        fun report(callType: String, duration: String, network: String, audioRate: String) =
            StatisticsReporter.reportCompletion(callType, duration, network, audioRate)

        /** The transcription is saved (sent after its completion report). */
        fun flush() = StatisticsReporter.reportSaveRecord()

        /** The call was started from the list screen: "PHONE" (dial pad) or "VOICE_ASSISTANT". */
        fun reportAction(mode: String) = StatisticsReporter.reportStartButtonClicked(mode)

        fun reportCallMode(mode: String) = StatisticsReporter.reportStartButtonClicked(mode)

        fun reportEnterSource(source: String) = StatisticsReporter.reportEnter(source)

        fun reportCopy() = StatisticsReporter.reportExported("COPY")

        fun reportPlay() = StatisticsReporter.reportPlayButtonClicked()

        fun reportRename() = StatisticsReporter.reportRenameRecord()

        fun reportDelete() = StatisticsReporter.reportDeleteRecord()
    }
}
