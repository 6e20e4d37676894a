/*
 * Holds one recognition result: an error code, the result type, the best text, nested origin
 * details with their own sn and error number, and a session id.
 */
package com.baidu.duer.superapp.calltranscription.model

import java.io.Serializable

class CallTranscriptionResult : Serializable {
    var error: Int = 0
    var result_type: String = "" //识别结果类型
    var best_result: String = ""
    var origin_result: OriginResultDTO = OriginResultDTO()
    var sessionId: String = ""

    class OriginResultDTO : Serializable {
        var sn: String = ""
        var raf: Int = 0
        var err_no: Int = 0
        var corpus_no: Long = 0L
    }
}
