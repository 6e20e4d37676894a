/*
 * Mutable serializable record of a router's identity and state. status starts at -1 and both flags
 * start at false until set.
 */
package com.baidu.duer.superapp.service.duerrouter

import java.io.Serializable

class DuerRouterInfo : Serializable {
    var clientId: String? = null
    var cuid: String? = null
    var message: String? = null
    var sn: String? = null
    var status = -1
    var isPaired = false
    var isConfig = false
}
