package com.baidu.duer.superapp.core.gateway

import java.io.Serializable

/**
 * 网关调用返回信息
 */
class GatewayResp : Serializable {
    // 异常错误编码
    var status: Int? = null
    // 异常错误描述
    var msg: String? = null
    // 返回信息
    var data: GatewayRespData? = null
}
