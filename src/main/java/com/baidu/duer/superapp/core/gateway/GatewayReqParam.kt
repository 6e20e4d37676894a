package com.baidu.duer.superapp.core.gateway

import java.io.Serializable

/**
 * 网关调用请求参数
 */
abstract class GatewayReqParam : Serializable
