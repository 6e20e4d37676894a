/*
 * Innermost payload: the two ids plus a status that is always DELETE.
 */
package com.baidu.duer.superapp.member.api

import java.io.Serializable

class DeleteVoicePrintReqPayload(val circle_id:Long,val profile_id:String?):Serializable {
    val voiceprintStatus: String = "DELETE"

}
