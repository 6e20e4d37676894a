/*
 * Gateway request parameters for a paged listen query: the device's clientId and deviceId plus
 * page number and page size, all non-null and read-only.
 */
package com.baidu.smartspeaker.xiaoduspeaker.data

import com.baidu.duer.superapp.core.gateway.GatewayReqParam
import java.io.Serializable

class ListenNetworkParam (val clientId: String,
                          val deviceId: String,
                          val currentPage: Int,
                          val pageSize: Int
): GatewayReqParam() , Serializable
