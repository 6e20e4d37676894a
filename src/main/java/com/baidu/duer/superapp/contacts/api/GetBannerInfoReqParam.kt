/*
 * Gateway request parameters carrying an optional device type and version, both defaulting to
 * null.
 */
package com.baidu.duer.superapp.contacts.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class GetBannerInfoReqParam(
        var deviceType: String? = null,
        var version: String? = null
): GatewayReqParam()
