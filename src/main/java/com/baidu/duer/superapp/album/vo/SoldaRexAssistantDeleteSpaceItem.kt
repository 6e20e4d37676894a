/*
 * Gateway request parameters pairing a baby id with one non-null space item id.
 */
package com.baidu.duer.superapp.album.vo

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

import java.io.Serializable

class SoldaRexAssistantDeleteSpaceItem(var babyId: String, var spaceItemId: Long) : GatewayReqParam(), Serializable {
}
