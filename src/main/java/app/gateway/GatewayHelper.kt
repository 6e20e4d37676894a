/*
 * Serializes a GatewayReq to JSON as a request body and posts it to a gateway, either queued with
 * a callback, run synchronously, or sent to a fixed HTTP address. It also extracts the first
 * resource's payload from a reply. Every send variant builds a JsonRequest typed to GatewayResp,
 * and GatewayApi feeds the resulting entity into parseResponse.
 */
package app.gateway

import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.core.gateway.GatewayReq
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.core.gateway.GatewayRespHttp
import app.request.JsonRequest
import app.request.NetworkConstants
import http.HttpClient
import http.ResponseCallback2

object GatewayHelper {

/**
 * 网关接口的请求和响应帮助类
 */

/**
 * 返回格式比较特殊：
 * data中是resources数组，取第一项的payload作为接口的返回数据。
 */
@JvmStatic
fun <T> parseResponse(resp: GatewayResp?, resultClass: Class<T>): T? {
    // Only index 0 is read and further resources are ignored; a null response, an empty array or a
    // null payload yields null without parsing.
    val payload = resp?.data?.resources?.getOrNull(0)?.payload

    return payload?.let {
        JSON.parseObject(it, resultClass)
    }
}

/**
 * 与parseResponse相同，但数据位于payload中的resources数组。
 */
@JvmStatic
fun <T> parseHttpResponse(resp: GatewayRespHttp?, resultClass: Class<T>): T? {
    // GatewayRespHttp nests the resources array under payload rather than data, so this path
    // differs by one step.
    val payload = resp?.payload?.resources?.getOrNull(0)?.payload

    return payload?.let {
        JSON.parseObject(it, resultClass)
    }
}

/**
 * 请求网关，需要带上网关的接口名。
 */
@JvmStatic
fun send(gatewayReq: GatewayReq, callback: ResponseCallback2<GatewayResp>? = null) {
    val request = JsonRequest(
        GatewayResp::class.java,
        NetworkConstants.GATEWAY_URL,
        callback
    )

    request.setBody(JSON.toJSONString(gatewayReq))

    HttpClient.getInstance().enqueue(request)
}

/**
 * Uses execute instead of enqueue and returns the entity directly; it returns null when execute
 * gives null or the entity is null.
 */
@JvmStatic
fun sendSync(gatewayReq: GatewayReq): GatewayResp? {
    val request = JsonRequest(
        GatewayResp::class.java,
        NetworkConstants.GATEWAY_URL,
        null
    )

    request.setBody(JSON.toJSONString(gatewayReq))

    return HttpClient.getInstance().execute(request)?.getEntity()
}

/**
 * Same as send, but posts to a fixed http address instead of NetworkConstants.GATEWAY_URL.
 */
@JvmStatic
fun sendToHttp(gatewayReq: GatewayReq, callback: ResponseCallback2<GatewayResp>? = null) {
    val request = JsonRequest(
        GatewayResp::class.java,
        "http://gateway.example:8766/appserver/gateway/app/v1",
        callback
    )

    request.setBody(JSON.toJSONString(gatewayReq))

    HttpClient.getInstance().enqueue(request)
}
}
