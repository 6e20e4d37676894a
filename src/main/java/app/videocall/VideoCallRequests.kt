/*
 * Sends video-call requests through GatewayHelper. Each request wraps an address and optional
 * parameters in a GatewayReq and passes the callback through.
 */
package app.videocall

import http.ResponseCallback2
import app.gateway.GatewayHelper
import com.baidu.duer.superapp.core.gateway.GatewayReq
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.rtc.api.CallbackContactReqParam

fun getMissedCallContactInfo(encryptString: String, callback: ResponseCallback2<GatewayResp>) {
    GatewayHelper.send(
        GatewayReq(
            "evnonex://videocall/app/GetMissedCallContactInfo",
            CallbackContactReqParam(encryptString)
        ),
        callback
    )
}

/**
 * The callback defaults to null, so a caller may send this request without receiving the response.
 */
fun getCommonConfig(callback: ResponseCallback2<GatewayResp>? = null) {
    GatewayHelper.send(
        GatewayReq(
            VideoCallUrls.COMMON_CONFIG_URL
        ),
        callback
    )
}
