/*
 * Serializable acknowledgement message: a nested Header with namespace, name and version, plus a
 * Payload holding a dlp uuid, a request id and an inner library Payload.
 */
package com.baidu.duer.superapp.watch.dlp

import java.io.Serializable

class DlpAckBean : Serializable {

    var header: Header? = null
    var payload: Payload? = null

    class Header : Serializable {

        var namespace: String? = null
        var name: String? = null
        var version: String? = null
    }

    class Payload : Serializable {

        var dlpUuid: String? = null
        var dlpRequestId: String? = null
        var dlpPayload: com.baidu.evnonex.libdlp.bean.Payload? = null
    }
}
