/*
 * Serializable gateway request parameters for one page of a baby's space list, positioned by
 * startItemId and sized by pageSize.
 */
package com.baidu.duer.superapp.album.vo

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

import java.io.Serializable

class SoldaRexAssistantGetSpaceList(var babyId: String,
                                      var startItemId: Long,
                                      var pageSize: Int) : GatewayReqParam(), Serializable {
}
