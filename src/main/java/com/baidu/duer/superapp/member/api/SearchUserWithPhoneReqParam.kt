/*
 * Gateway request that searches for a user by phone, kept as a non-null String.
 */
package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.core.gateway.GatewayReqParam

class SearchUserWithPhoneReqParam(val phone: String) : GatewayReqParam()
