/*
 * Serializable Payload holding a capture mode and its start and end time strings, all null by
 * default.
 */
package com.baidu.duer.superapp.capture.dlp

import com.baidu.evnonex.libdlp.bean.Payload

import java.io.Serializable

class CaptureModePayload(
    var mode: String? = null,
    var startTime: String? = null,
    var endTime: String? = null
) : Payload(), Serializable {
}
