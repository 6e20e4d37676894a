package com.baidu.duer.superapp.qplay.helper

import com.alibaba.fastjson.TypeReference
import com.baidu.duer.superapp.qplay.bean.HttpResult
import com.baidu.duer.superapp.qplay.bean.AlraViaResult

/**
 * This subclass keeps the generic argument AlraViaResult at runtime, so fastjson can build the
 * nested data object.
 */
internal class LoginResultTypeReference : TypeReference<HttpResult<AlraViaResult>>()
