package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

/**
 * 设备拉用户进圈子，或者用户拉设备联圈拒绝接口参数
 */
class ConnectOrJoinRejectReqParam(
    val msgId: String//返回的msgId
) : GatewayReqParam()
