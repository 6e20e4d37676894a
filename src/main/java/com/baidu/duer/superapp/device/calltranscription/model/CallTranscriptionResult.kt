/*
 * Holds one transcription result: error code, result type, best text, session id and a nested
 * origin record. Every field has a default, so instances start empty and are filled afterwards.
 */
package com.baidu.duer.superapp.device.calltranscription.model

import java.io.Serializable

class CallTranscriptionResult : Serializable {

    var error: Int = 0

    var result_type: String = ""

    var best_result: String = ""

    var origin_result: OriginResultDTO = OriginResultDTO()


    var sessionId: String = ""

    class OriginResultDTO : Serializable {

        var corpus_no: Long = 0L

        var err_no: Int = 0

        var raf: Int = 0

        var sn: String = ""
    }
}
