package com.baidu.duer.superapp.search.ad

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

/**
 * Gateway parameter of the advertisement request (getAdvertisement): the ad slot asked for, "SEARCH_POS" on the
 * search screen. The field name is guessed (the request's schema is not in the tree).
 */
class GetSearchAdReqParam(var position: String? = null) : GatewayReqParam()
