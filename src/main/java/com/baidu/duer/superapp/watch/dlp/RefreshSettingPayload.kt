/*
 * Serializable library Payload subclass carrying a nullable uri and a nullable dialogRequestId.
 */
package com.baidu.duer.superapp.watch.dlp

import com.baidu.evnonex.libdlp.bean.Payload

import java.io.Serializable

class RefreshSettingPayload : Payload(), Serializable {
    var uri: String? = null
    var dialogRequestId: String? = null
}
