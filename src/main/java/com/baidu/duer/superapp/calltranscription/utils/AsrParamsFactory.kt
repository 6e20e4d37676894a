/*
 * Builds the option map sent with the asr.start event. It takes pid and key from the selected
 * language and adds logging and audio-dump options only on debuggable builds.
 */
package com.baidu.duer.superapp.calltranscription.utils

import com.baidu.duer.dcs.util.util.FileUtil
import com.baidu.duer.superapp.calltranscription.CallTranscriptionLanguageManager
import com.baidu.duer.superapp.calltranscription.model.SpeakConfig
import app.util5.SystemUtils
import logging.Logger2
import java.io.File

fun generateAsrParams(config: SpeakConfig): Map<String, Any> {
    val map = HashMap<String, Any>()

    if (SystemUtils.isDebuggable()) {
        map.put("log_level", 6)
    }

    // Read on every call, so a language change takes effect at the next startSpeak.
    val currentLanguage = CallTranscriptionLanguageManager.selectedLanguage
    Logger2.tag("CallTranscription").e("currentLanguage = " + currentLanguage.language.dec + " pid = " + currentLanguage.pid)

    map.put("pid", currentLanguage.pid)
    map.put("decoder-server.long.ws-url", "wss://ws-vse.baidu.com/ws/long_asr")
    map.put("key", currentLanguage.key)


    map.put("dec-type", 2)
    map.put("vad", "dnn")
    map.put("audio_compression_type", 2)
    map.put("asr.stream.timeout", 5000)
    map.put("feedback-log", true)
    map.put("auth", false)
    map.put("vad.endpoint-timeout", 0)//长语音设置为0，不进行断句
    map.put("decoder", 0)

    map.put("infile", config.inflie)
    map.put("enable-early-return", true)
    map.put("accept-audio-volume", true)

    //回收语音文件
    if (SystemUtils.isDebuggable()) {
        // Each start writes a new file; for example, tag up at time 1000 gives
        // AudioAsr_up_1000.pcm in the PCM directory.
        map.put("outfile", FileUtil.getPcmDir() + File.separator + "AudioAsr_" + config.tag + "_" + System.currentTimeMillis() + ".pcm")
        map.put("accept-audio-data", true)
    }

    //发送双路语音
    map.put("websocket-double", config.isDouble)
    // The logged copy leaves out the key entry, while the returned map still holds it.
    Logger2.tag("CallTranscription").e("AsrParams:: " + (map - "key"))
    return map;
}
