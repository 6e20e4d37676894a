/*
 * Serializable library Payload subclass adding one nullable dialogRequestId field.
 */
package com.baidu.duer.superapp.watch.dlp

import com.baidu.evnonex.libdlp.bean.Payload

import java.io.Serializable

class RefreshLocPayload : Payload(), Serializable {
    var dialogRequestId: String? = null
}
