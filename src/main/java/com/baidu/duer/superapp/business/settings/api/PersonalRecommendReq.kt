package com.baidu.duer.superapp.business.settings.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

/**
 *@describe 设置>开启千人千面>请求参数
 */
 class PersonalRecommendReq(val switch: Boolean? = null) : GatewayReqParam()
