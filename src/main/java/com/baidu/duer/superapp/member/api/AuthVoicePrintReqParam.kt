/*
 * Middle layer that only forwards its five arguments, in order, to AuthVoicePrintReqPayload.
 */
package com.baidu.duer.superapp.member.api

import java.io.Serializable

class AuthVoicePrintReqParam (appUUID: String, userCallUrl: String, circleNumber: String,
                             managerDumiId: Long, circleCallUrl: String) : Serializable {
    /**
     * Declared var, so the payload can be replaced after construction.
     */
    var payload: AuthVoicePrintReqPayload = AuthVoicePrintReqPayload(appUUID, userCallUrl, circleNumber,
        managerDumiId, circleCallUrl)
}
