/*
 * Holds four nullable strings, null until assigned, on a Serializable Payload; nothing here parses
 * or checks them.
 */
package com.baidu.smartspeaker.xiaoduspeaker.dlp

import com.baidu.evnonex.libdlp.bean.Payload

import java.io.Serializable

class SoundDetectModePayload : Payload(), Serializable {
    var mode: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var timePeriod: String? = null
}
