/*
 * Looks up a device by uid with a blocking gateway request; it returns null when sendSync gives no
 * response, and otherwise whatever parseResponse yields for GetDeviceInfo.
 */
package app.call2

import com.baidu.duer.superapp.core.gateway.GatewayReq
import com.baidu.duer.superapp.rtc.utils.GetDeviceInfo
import com.baidu.duer.superapp.rtc.utils.GetDeviceInfoByUidReqParam
import app.gateway.GatewayHelper

internal fun queryDeviceInfo(uid: String): GetDeviceInfo? {
    return GetDeviceInfoByUidReqParam(uid).let { param ->
        GatewayReq("evnonex://account/getDeviceInfoByUid", param)
    }.let(GatewayHelper::sendSync)?.let { resp ->
        GatewayHelper.parseResponse(resp, GetDeviceInfo::class.java)
    }
}
