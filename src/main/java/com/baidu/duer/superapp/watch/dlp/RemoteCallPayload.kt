/*
 * Serializable library Payload subclass carrying nullable phone and duSn strings.
 */
package com.baidu.duer.superapp.watch.dlp

import com.baidu.evnonex.libdlp.bean.Payload

import java.io.Serializable

class RemoteCallPayload : Payload(), Serializable {
    var phone: String? = null
    var duSn: String? = null
}
