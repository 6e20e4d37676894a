/*
 * Sends circle-device configuration requests through GatewayHelper. fetchConfig sends the circle's
 * known config version, taken from the passed config or loaded from the config database. On
 * success it parses the reply and hands it, with that same prior config, to
 * ConfigSyncHelper.applyCircleConfig. updateConfig writes one boolean key for one user device, and
 * closeMemberList sends a request with no parameters. Both pass the caller's optional callback
 * straight through.
 */
package com.baidu.duer.superapp.show.api

import app.circle.config.ConfigRepository
import app.circle.config.ConfigSyncHelper
import app.config8.CircleConfig
import app.gateway.GatewayHelper
import network.Response
import network.ResponseCallback
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.gateway.GatewayReq
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.show.data.ConfigDatabase

class CircleDeviceApi {

    companion object {

        /**
         * @desc 获取圈音箱配置
         */
        fun fetchConfig(circleId: String, config: CircleConfig?) {
            // A null argument falls back to the stored config for circleId, and a null from
            // findConfig is tolerated as well.
            val config = config ?: ConfigRepository(ConfigDatabase.getDatabase(BaseApplication.getInstance()).getConfigDao()).findConfig(circleId)
            // With no config at all, version 0L is sent.
            val circleItem = GetCircleDeviceConfigItem(circleId, config?.versionValue ?: 0L)
            val param = GetCircleDeviceConfigsParam(listOf(circleItem))
            val req = GatewayReq("evnonex://config/getDuerConfig", param)
            GatewayHelper.send(req, object : ResponseCallback<GatewayResp> {
                override fun onSuccess(response: Response<GatewayResp>) {
                    val result = GatewayHelper.parseResponse(
                        response.data,
                        GetCircleDeviceConfigResult::class.java
                    )
                    // Only a reply that parses to a non-null result is applied.
                    result?.let {
                        ConfigSyncHelper.applyCircleConfig(BaseApplication.getInstance(), circleId, config, it)
                    }
                }

                override fun onFail(code: Int, error: Throwable?) {}
            })
        }

        /**
         * 配置
         *
         * @param key [DeviceConfigKeys]
         */
        fun updateConfig(circleId: String, userDeviceId: Long, key: String, value: Boolean, callback: ResponseCallback<GatewayResp>? = null) {
            // Each call sends a list holding exactly one item.
            val configItem = UpdateCircleDeviceConfigItem(key, value)
            val param = UpdateCircleDeviceConfigParam(circleId, userDeviceId, listOf(configItem))
            val req = GatewayReq("evnonex://configWrite/updateDuerConfig", param)
            GatewayHelper.send(req, callback)
        }

        /**
         * @desc 通知服务器关闭成员列表展示
         */
        fun closeMemberList(callback: ResponseCallback<GatewayResp>? = null) {
            val req = GatewayReq("evnonex://appserver/CloseRenderCircleMemberListResource", null)
            GatewayHelper.send(req, callback)
        }

    }

}
