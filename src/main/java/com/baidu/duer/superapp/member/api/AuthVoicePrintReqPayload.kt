/*
 * Innermost level of the voice-print request; stores its five values under snake_case names.
 */
package com.baidu.duer.superapp.member.api

import java.io.Serializable

class AuthVoicePrintReqPayload(device_uuid: String, call_url: String, family_number: String,
                               administrator_uid: Long, administrator_call_url: String)
                    : Serializable {
    /**
     * Outer appUUID, userCallUrl, circleNumber, managerDumiId and circleCallUrl arrive in that
     * order as these five fields.
     */
    val device_uuid: String = device_uuid
    val call_url: String = call_url
    val family_number: String = family_number
    val administrator_uid: Long = administrator_uid
    val administrator_call_url: String = administrator_call_url
}
