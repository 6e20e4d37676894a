/*
 * Sends a banner information request through the gateway. The optional callback receives the raw
 * GatewayResp, and nothing is parsed here.
 */
package com.baidu.duer.superapp.show.api

import app.gateway.GatewayHelper
import network.ResponseCallback
import com.baidu.duer.superapp.core.gateway.GatewayReq
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.contacts.api.GetBannerInfoReqParam

/**
 * @desc 横幅相关接口
 */
object BannerApi {

    private const val PATH_GET_BANNER_INFO = "evnonex://videoCallHongBao/api/v1/Banner"

    /**
     * @desc 请求横幅信息
     */
    fun requestBanner(callback: ResponseCallback<GatewayResp>? = null) {
        // Platform and client version are fixed literals here, not read at runtime.
        val param = GetBannerInfoReqParam("ANDROID", "4.13.0.100")
        val req = GatewayReq(PATH_GET_BANNER_INFO, param)
        GatewayHelper.send(req, callback)
    }
}
