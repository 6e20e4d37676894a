/*
 * Serializable message payload whose timestamp, type, additional and content fields are all
 * nullable.
 */
package com.baidu.duer.superapp.member.api

import java.io.Serializable

class CircleMessagePayload : Serializable {
    var timestamp: Long? = null
    var type: String? = null
    var additional: String? = null
    var content: String? = null
}
