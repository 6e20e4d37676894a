/*
 * Gateway request wrapping ConfigParam entries; config defaults to an empty list.
 */
package com.baidu.duer.superapp.rtc.whiteboard

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class ConfigParamList(val config: List<ConfigParam> = ArrayList<ConfigParam>()) : GatewayReqParam() {
}
