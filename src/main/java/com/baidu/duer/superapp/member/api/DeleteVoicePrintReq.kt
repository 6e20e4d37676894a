/*
 * Pairs a fixed url with params whose nested payload carries the given circle and profile ids.
 */
package com.baidu.duer.superapp.member.api

import java.io.Serializable

class DeleteVoicePrintReq(circleId: Long, profileId: String?) : Serializable {
    val url: String = "evnonex://user_profile/SaveMember"
    val params: DeleteVoicePrintReqParam = DeleteVoicePrintReqParam(circleId, profileId)
}
