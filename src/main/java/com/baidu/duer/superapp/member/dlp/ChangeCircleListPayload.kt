/*
 * Serializable payload holding a nullable action string and a nullable circle info object, both
 * unset by default.
 */
package com.baidu.duer.superapp.member.dlp

import com.baidu.duer.superapp.member.api.CircleInfo
import com.baidu.evnonex.libdlp.bean.Payload
import java.io.Serializable

class ChangeCircleListPayload : Payload(), Serializable {

    var action: String? = null

    var circleInfo: CircleInfo? = null
}
