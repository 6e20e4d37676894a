package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

/**
 * 设备拉用户进圈子，或者用户拉设备联圈确认接口参数
 */
class ConnectOrJoinAcceptReqParam(
    val msgId: String,//返回的msgId
    val message: String? = null,
    val authorityRules: List<AuthorityRuleParam>? = null
) : GatewayReqParam()
