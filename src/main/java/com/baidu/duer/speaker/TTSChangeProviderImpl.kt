/*
 * Implements the ReportSink service contract by passing reportError's two strings to
 * WavConverter.convertToWav and reportWithHead's arguments, unchanged, to
 * OpusDecoder.decodeVBROpusData.
 */
package com.baidu.duer.speaker

import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.ttschange.utils.WavConverter
import com.bes.opus.OpusDecoder
import app.report.ReportSink

@Service(declare = ReportSink::class)
class TTSChangeProviderImpl : ReportSink {
    override fun reportError(source: String, desc: String) {
        WavConverter().convertToWav(source, desc)
    }

    override fun reportWithHead(source: String, desc: String, useDefaultHead: Boolean) {
        OpusDecoder.decodeVBROpusData(source, desc, useDefaultHead)
    }
}
