/*
 * Serializable library Payload subclass with one nullable status string, starting null.
 */
package com.baidu.duer.superapp.watch.dlp.message

import com.baidu.evnonex.libdlp.bean.Payload

import java.io.Serializable

class RemoteCallAckPayload : Payload(), Serializable {
    var status: String? = null
}
