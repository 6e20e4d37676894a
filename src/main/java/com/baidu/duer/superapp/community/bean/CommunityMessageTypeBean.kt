/*
 * Serializable response model for the message-type request: a status, a message and a list of
 * resources, each with a header and a payload whose type string the helper reads.
 */
package com.baidu.duer.superapp.community.bean

import java.io.Serializable

class CommunityMessageTypeBean : Serializable {
    var data: Resources? = null
    var msg: String? = null
    var status: Int = 0

    class Resources : Serializable {
        var resources: MutableList<CommunityMessageTypeData>? = null
    }

    class CommunityMessageTypeData : Serializable {
        var header: Header? = null
        var payload: Payload? = null
    }

    class Header : Serializable {
        var name: String? = null
        var namespace: String? = null
        var version: String? = null
    }

    class Payload : Serializable {
        var type: String? = null
    }
}
