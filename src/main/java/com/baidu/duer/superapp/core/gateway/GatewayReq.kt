/*
 * Serializable gateway call: business URL, optional parameter object, and API version defaulting
 * to v1.0; only version stays mutable.
 */
package com.baidu.duer.superapp.core.gateway

import java.io.Serializable

/**
 * 网关调用请求
 */
class GatewayReq(url: String, params: GatewayReqParam? = null, version: String = "v1.0") : Serializable {
    // 请求的平台业务URL
    val url: String

    // 请求的平台业务URL参数
    val params: GatewayReqParam?

    // 指定调用网关API的版本
    var version: String

    init {
        this.url = url
        this.params = params
        this.version = version
    }
}
