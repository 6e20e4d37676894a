/*
 * Serializable library Payload subclass that adds only a nullable dialogRequestId.
 */
package com.baidu.duer.superapp.watch.dlp

import com.baidu.evnonex.libdlp.bean.Payload

import java.io.Serializable

class RefreshContactsPayload : Payload(), Serializable {
    var dialogRequestId: String? = null
}
