package com.baidu.duer.superapp.qplay.helper

import com.alibaba.fastjson.TypeReference
import com.baidu.duer.superapp.qplay.bean.HttpResult
import com.baidu.duer.superapp.qplay.bean.AlraViaResult

/**
 * The subclass keeps the generic type HttpResult<AlraViaResult> at runtime, so fastjson can parse
 * the nested data despite type erasure.
 */
class LoginResultTypeReference : TypeReference<HttpResult<AlraViaResult>?>() {}
