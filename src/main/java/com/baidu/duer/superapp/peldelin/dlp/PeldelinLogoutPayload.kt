/*
 * Carries logout details: cuid, client id, type and message. The no-argument constructor leaves
 * all four null, and the four-argument one assigns each value as given, nulls included.
 */
package com.baidu.duer.superapp.peldelin.dlp

import com.baidu.evnonex.libdlp.bean.Payload
import java.io.Serializable

class PeldelinLogoutPayload : Payload, Serializable {
    var cuid: String? = null
    var clientId: String? = null
    var type: String? = null
    var message: String? = null


    constructor() : super()
    constructor(cuid: String?, clientId: String?, type: String?, message: String?) : super() {

        this.cuid = cuid
        this.clientId = clientId
        this.type = type
        this.message = message

    }


}
