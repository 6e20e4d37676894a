package config

import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.member.api.CircleNetworkApi
import http.Response2
import http.ResponseCallback2

/**
 * The [DeviceNameApi] service (bound by `app.bootstrap.CircleServiceRegistrar`): sends the new name through the
 * circle's device-info edit, as the device detail screen does, and calls back however the request ends.
 */
class DeviceNameApiImpl : DeviceNameApi {
    override fun requestDeviceInfo(name: String, userDeviceId: Long, callback: () -> Unit) {
        CircleNetworkApi.editDeviceInfo(userDeviceId, name, null, object : ResponseCallback2<GatewayResp> {
            override fun onSuccess(response: Response2<GatewayResp>) = callback()

            override fun onFail(code: Int, e: Throwable?) = callback()
        })
    }
}
