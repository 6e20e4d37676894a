package com.baidu.duer.superapp.qplay.helper

import com.alibaba.fastjson.TypeReference
import com.baidu.duer.superapp.qplay.bean.HttpResult
import com.baidu.duer.superapp.qplay.bean.AlraViaResult

/**
 * The subclass keeps the full generic type, so fastjson parses data as AlraViaResult.
 */
class LoginResultTypeReference: TypeReference<HttpResult<AlraViaResult>>() {
}
