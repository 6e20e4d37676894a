/*
 * Serializable resource entry whose payload is kept as a raw string.
 */
package com.baidu.duer.superapp.core.gateway

import java.io.Serializable

class GatewayRespResource : Serializable {
    /**
     * 响应内容
     */
    var payload: String? = null
}
