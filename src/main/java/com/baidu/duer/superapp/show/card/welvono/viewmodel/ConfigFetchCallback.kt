/*
 * Receives the reply to a common-config request. On success it parses the gateway data into
 * CommonConfig and passes its dropInFailedUploadLogRules to WelvoNoLogManager.updateRules. On
 * failure it logs only the error code, and the throwable is ignored.
 */
package com.baidu.duer.superapp.show.card.welvono.viewmodel

import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.rtc.api.CommonConfig
import app.gateway.GatewayHelper
import app.welvono.WelvoNoLogManager
import logging.Logger2
import http.Response2
import http.ResponseCallback2

/**
 * Passes upload rules from the common config to WelvoNoLogManager.
 */
internal class ConfigFetchCallback : ResponseCallback2<GatewayResp> {
    override fun onSuccess(response: Response2<GatewayResp>) {
        // 请求成功，data为返回值
        val commonConfig = GatewayHelper.parseResponse(
            response.getData(),
            CommonConfig::class.java
        )
        // If parsing yields null, updateRules is not called at all.
        if (commonConfig != null) {
            WelvoNoLogManager.updateRules(commonConfig.dropInFailedUploadLogRules)
        }
    }

    override fun onFail(code: Int, e: Throwable?) {
       Logger2.withTag(HOME_SEE_TAG).error("getCommonConfig error code=$code")
    }
}
