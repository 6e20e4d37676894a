/*
 * Builds the parameter map that CallSpeaker turns into JSON for asr.start. It mixes fixed
 * recognition settings with per-speaker values from SpeakConfig, and adds logging and recording
 * options in debug builds. The full map is logged before it is returned.
 */
package com.baidu.duer.superapp.device.calltranscription.utils

import com.baidu.duer.superapp.device.calltranscription.model.SpeakConfig
import com.baidu.duer.dcs.util.util.FileUtil
import com.baidu.duer.superapp.utils.ToastUtils
import logging.Logger2
import java.io.File

fun generateAsrParams(config: SpeakConfig): Map<String, Any?> {
    val params: MutableMap<String, Any?> = HashMap()

    // 基础参数配置
    // 日志开关
    if (ToastUtils.isDebug()) {
        params["log_level"] = 6
    }
    params["pid"] = 1612

    // 通用输入的ws
    params["decoder-server.long.ws-url"] = "wss://speech.example/ws/long_asr"
    params["key"] = "YOUR_APP_KEY"
    params["dec-type"] = 2
    params["vad"] = "dnn"
    params["audio_compression_type"] = 2
    params["asr.stream.timeout"] = 5 * 1000
    //  feedback-log的开关
    params["feedback-log"] = true
    params["auth"] = false
    params["vad.endpoint-timeout"] = 0

    params["decoder"] = 0

    // 数据源
    params["infile"] = config.inflie
    params["enable-early-return"] = true
    // 算vad音量用
    params["accept-audio-volume"] = true
    if (ToastUtils.isDebug()) {
        // debug 中保存录音文件
        params["outfile"] = FileUtil.getPcmDir() + File.separator + "AudioAsr_" + config.tag + "_" + System.currentTimeMillis() +
                ".pcm"
        params["accept-audio-data"] = true
    }
    // web socket的双向流 建链
    params["websocket-double"] = config.isDouble
    Logger2.withTag("CallTranscription").i("AsrParams:: $params")
    return params
}
