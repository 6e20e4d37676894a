package com.baidu.duer.superapp.core.gateway

/**
 *    色情信息检测接口
 */
class AntiPornCheckReq(
    // 内容
    val content: String? = null) : GatewayReqParam()
