/*
 * Serializable holder for the list of resources a gateway reply returns.
 */
package com.baidu.duer.superapp.core.gateway

import java.io.Serializable

class GatewayRespData : Serializable {
    /**
     * 响应
     */
    var resources: List<GatewayRespResource>? = null
}
