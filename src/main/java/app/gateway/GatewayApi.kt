@file:JvmName("GatewayApi")

package app.gateway

import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.core.gateway.AntiPornCheckReq
import com.baidu.duer.superapp.core.gateway.GatewayReq
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.core.gateway.MyDeviceReq
import com.baidu.duer.superapp.core.gateway.RenderStatus
import com.baidu.duer.superapp.core.network.bean.BosTokenData
import com.baidu.duer.superapp.core.network.bean.HiChatBosTokenResult
import com.baidu.duer.superapp.core.network.bean.MergeListBean
import com.baidu.duer.superapp.core.network.bean.MyIotApplianceListPayload
import com.baidu.duer.superapp.core.network.bean.UnionDeviceList
import callback.ResultCallback2
import http.Response2
import http.ResponseCallback2
import logging.Logger2
import app.gateway.GatewayHelper.parseResponse
import app.gateway.GatewayHelper.send

// 网关接口的工具类。

/**
 * 获取我的设备列表
 */
fun getMyDevices(req: MyDeviceReq, callback: ResultCallback2<UnionDeviceList>) {
    val handler = object : ResponseCallback2<GatewayResp> {
        override fun onSuccess(response: Response2<GatewayResp>) {
            if (!response.isSuccessful() || response.getEntity() == null) {
                callback.onResult(false, null, 0, null)
                return
            }

            val resp = response.getEntity()
            val resources = resp?.data?.resources
            if (resources != null) {
                Logger2.tag("getMyDevices").info("resources: $resources")
            }
            // The first resource's payload is parsed as the merged device list and the second's as
            // the built-in appliance list; a missing entry leaves that half null.
            val mergeListBean =
                resources?.getOrNull(0)?.payload?.let {
                    JSON.parseObject(it, MergeListBean::class.java)
                }
            val builtinListBean =
                resources?.getOrNull(1)?.payload?.let {
                    JSON.parseObject(it, MyIotApplianceListPayload::class.java)
                }
            // Success is reported even when both halves are null, so an empty resources array
            // still yields true with UnionDeviceList(null, null).
            callback.onResult(true, UnionDeviceList(mergeListBean, builtinListBean), 0, null)
        }

        // The failure code and exception are dropped, so the caller only sees false.
        override fun onFail(code: Int, e: Throwable?) {
            callback.onResult(false, null, 0, null)
        }
    }

    // The endpoint name travels inside the JSON body, together with req.
    val gatewayReq = GatewayReq("evnonex://appserver/internal/myDevice", req)
    send(gatewayReq, handler)
}

/**
 * 获取Hichat的BosToken
 */
fun getHiChatBosToken(callback: ResultCallback2<BosTokenData>) {
    val handler = object : ResponseCallback2<GatewayResp> {
        override fun onSuccess(response: Response2<GatewayResp>) {
            if (!response.isSuccessful() || response.getEntity() == null) {
                Logger2.tag("hiChatGetBosToken").warn("hiChatGetBosToken onSuccess(response.isSuccessful || response.entity == null)")
                callback.onResult(false, null, 0, null)
                return
            }
            // parseResponse reads only the first resource's payload; when that payload is missing,
            // it returns null and the call reports false.
            val resp = parseResponse(response.getEntity(), HiChatBosTokenResult::class.java)
            if (resp != null) {
                Logger2.tag("hiChatGetBosToken").info("hiChatGetBosToken resp != null")
                // Only the bosTokenInfo field of the parsed result is passed on.
                callback.onResult(true, resp.bosTokenInfo, 0, null)
            } else {
                Logger2.tag("hiChatGetBosToken").warn("hiChatGetBosToken resp == null")
                callback.onResult(false, null, 0, null)
            }

        }

        override fun onFail(code: Int, e: Throwable?) {
            Logger2.tag("hiChatGetBosToken").warn("hiChatGetBosToken Failed:" + e)
            callback.onResult(false, null, 0, null)
        }
    }

    // No request object is attached, unlike the other two calls.
    val gatewayReq = GatewayReq("evnonex://hichat/GetBosToken")
    send(gatewayReq, handler)
}

/**
 * 检测是否涉黄
 */
fun checkAntiPorn(req: AntiPornCheckReq, callback: ResultCallback2<Void?>) {
    val handler = object : ResponseCallback2<GatewayResp> {
        override fun onSuccess(response: Response2<GatewayResp>) {
            if (!response.isSuccessful() || response.getEntity() == null) {
                callback.onResult(false, null, 0, null)
                return
            }

            val resp = parseResponse(response.getEntity(), RenderStatus::class.java)

            // 只有状态码为50001时回调成功
            val statusCode = resp?.status
            // A missing payload leaves statusCode null, which also reports false.
            if (statusCode != null && statusCode == 50001) {
                callback.onResult(true, null, 0, null)
            } else {
                callback.onResult(false, null, 0, null)
            }
        }

        override fun onFail(code: Int, e: Throwable?) {
            callback.onResult(false, null, 0, null)
        }
    }

    val gatewayReq = GatewayReq("evnonex://appserver/internal/AntiPorn/check", req)
    send(gatewayReq, handler)
}
