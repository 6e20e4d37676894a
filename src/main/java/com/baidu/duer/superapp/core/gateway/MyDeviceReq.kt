package com.baidu.duer.superapp.core.gateway

/**
 * 我的设备接口
 */
class MyDeviceReq(
        // 支持的客户端id列表
        val supportedClientIds: List<String>? = null,
        // 是否下发加入引响按钮
        val showJoinYinxiang: Boolean? = null
) : GatewayReqParam()
