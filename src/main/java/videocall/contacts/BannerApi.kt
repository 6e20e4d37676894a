/*
 * Requests banner data through the gateway: one GatewayReq with a fixed route and a platform and
 * version parameter object is handed, with the optional callback, to GatewayHelper.
 */
package videocall.contacts

import com.baidu.duer.superapp.contacts.api.GetBannerInfoReqParam
import com.baidu.duer.superapp.core.gateway.GatewayReq
import com.baidu.duer.superapp.core.gateway.GatewayResp
import app.gateway.GatewayHelper
import http.ResponseCallback2

object BannerApi {
    fun fetchBanner(
        callback: ResponseCallback2<GatewayResp>? = null
    ) {
        val req = GatewayReq("evnonex://videoCallHongBao/api/v1/Banner", GetBannerInfoReqParam(
            "ANDROID",
            "4.13.0.100"
        )
        )
        GatewayHelper.send(req, callback)
    }
}
