/*
 * Gateway request parameter carrying only one uid, fixed at construction.
 */
package com.baidu.duer.superapp.rtc.utils

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class GetDeviceInfoByUidReqParam(val uid: String) : GatewayReqParam()
