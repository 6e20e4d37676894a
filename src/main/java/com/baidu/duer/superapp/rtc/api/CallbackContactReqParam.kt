/*
 * Holds a nullable caller contact string as the parameter object for a gateway callback request.
 */
package com.baidu.duer.superapp.rtc.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

/**
 * @desc:回电网关参数
 */
class CallbackContactReqParam(callerContactInfo: String?) : GatewayReqParam() {
    var callerContactInfo : String? = callerContactInfo

}
