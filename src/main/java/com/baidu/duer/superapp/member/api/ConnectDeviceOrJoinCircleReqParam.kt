package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

/**
 * 设备拉用户进圈子，或者用户拉设备联圈的请求参数
 */
class ConnectDeviceOrJoinCircleReqParam(
    val requestType: String,//REQUEST_TYPE_DEVICE_CONNECT 或 REQUEST_TYPE_USER_JOIN
    val requesterId: Long,//请求对应的id
    val targetCircleNumber: String,//圈子number
    val authorityRules: List<AuthorityRuleParam>? = null
) : GatewayReqParam()
