/*
 * Serializable HTTP-level gateway reply with status code, error message and GatewayRespData
 * payload.
 */
package com.baidu.duer.superapp.core.gateway

import java.io.Serializable

/**
 * 网关HTTP返回信息
 */
class GatewayRespHttp : Serializable {
    var status: Int? = null
    var msg: String? = null // 错误信息
    var payload: GatewayRespData? = null // 接口处理结果数据
}
