/*
 * Middle layer of the delete request: it wraps a payload built from the constructor ids.
 */
package com.baidu.duer.superapp.member.api

import java.io.Serializable

class DeleteVoicePrintReqParam(circleId: Long, profileId: String?) : Serializable {
    var payload: DeleteVoicePrintReqPayload = DeleteVoicePrintReqPayload(circleId, profileId)
}
