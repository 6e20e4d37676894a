package com.baidu.duer.superapp.qplay.helper

import com.baidu.duer.superapp.qplay.bean.HttpResult
import com.baidu.duer.superapp.qplay.bean.AlraViaResult

/**
 * Subclassing keeps the generic type, so fastjson deserializes data as AlraViaResult.
 */
internal class HttpResultLoginType : com.alibaba.fastjson.TypeReference<HttpResult<AlraViaResult?>>() {
}
