/*
 * Pairs a fixed url with a parameter object built from the five constructor arguments, which pass
 * unchanged down to the payload.
 */
package com.baidu.duer.superapp.member.api

import java.io.Serializable

class AuthVoicePrintReq (appUUID: String, userCallUrl: String, circleNumber: String,
                         managerDumiId: Long, circleCallUrl: String) : Serializable {
    /**
     * Same constant for every instance; callers cannot choose another url.
     */
    val url: String = "evnonex://user_profile/authStartVoicePrint"
    val params: AuthVoicePrintReqParam = AuthVoicePrintReqParam(appUUID, userCallUrl, circleNumber,
        managerDumiId, circleCallUrl)
}
