/*
 * Fetches the default device config group from the gateway and passes selected keys on as EventBus
 * events and one stored preference. requestDeviceConfig sends the request only when an account is
 * signed in. The private callback parses the reply into ConfigGrpData and scans only groups named
 * dumiDeviceDefaultConfig. It reacts to four keys: a white-board switch, two red-packet settings
 * merged into one event, and a hint text. The companion holds a lazily built shared instance.
 */
package com.baidu.duer.superapp.rtc

import account.AccountService
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.gateway.GatewayReq
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.rtc.whiteboard.ConfigGrpData
import config.event.RedPacketAppConfigEvent
import config.event.WhiteBoardConfigEvent
import org.greenrobot.eventbus.EventBus
import app.gateway.GatewayHelper
import logging.Logger2
import org.json.JSONObject
import http.Response2
import http.ResponseCallback2
import app.util5.PrefsUtils

/**
 * 获取默认配置
 */
class RtcConfigDefaultRequest {

    companion object {
        private const val TAG = "RtcConfigDefaultRequest"
        private const val HOME_WATCH_HINT_KEY = "homeWatchHintText"

        /**
         * Kotlin's default lazy mode is synchronized, so concurrent first reads still build a
         * single instance.
         */
        private val lazyInstance = lazy {
            RtcConfigDefaultRequest()
        }

        val instance: RtcConfigDefaultRequest
            get() = lazyInstance.value

    }

    fun requestDeviceConfig() {
        val accountService = Skeleton.getInstance().generateServiceInstance(AccountService::class.java)
        // A missing AccountService also makes this null, so either case returns before any network
        // call.
        if (accountService?.currentAccount() == null) {
            Logger2.tag(TAG).info("requestWhiteBoardSwitch:false")
            return
        }
        val req = GatewayReq("evnonex://config/getDuerConfig", null, "v1.0")
        GatewayHelper.send(req, ConfigResponseCallback())
    }

    /**
     * onFail does nothing, so a failed request leaves earlier config and events as they were;
     * onSuccess wraps all parsing in one outer try.
     */
    private class ConfigResponseCallback : ResponseCallback2<GatewayResp> {

        override fun onSuccess(response: Response2<GatewayResp>) {
            try {
                val resp = response.body()
                val configGrpData = GatewayHelper.parseResponse(resp, ConfigGrpData::class.java)
                // A null body, group data or group list posts no events at all.
                if (configGrpData != null && configGrpData.configGrps != null) {
                    for (configGrp in configGrpData.configGrps!!) {
                        // Each group with this name is handled in full, so duplicate groups post
                        // duplicate events.
                        if ("dumiDeviceDefaultConfig" == configGrp.grpName) {
                            // Reset for each matching group; if the keys are absent, the
                            // red-packet event still posts with "" and false.
                            var appConfig: String? = ""
                            var mFullDown = false
                            if (configGrp.kvs != null) {
                                for (kv in configGrp.kvs!!) {
                                    if ("enableAppCallBaiBan" == kv.key) {
                                        val enableCallWhiteBoard: Boolean
                                        try {
                                            // parseBoolean gives true only for "true" in any case;
                                            // "1", other text or null all give false, so this
                                            // branch still posts an event.
                                            enableCallWhiteBoard = java.lang.Boolean.parseBoolean(kv.value)
                                            EventBus.getDefault().post(WhiteBoardConfigEvent(enableCallWhiteBoard))
                                            Logger2.tag(TAG).info("enableCallWhiteBoard:$enableCallWhiteBoard")
                                        } catch (ex: Exception) {
                                            Logger2.tag(TAG).error("NAME_ENABLE_CALL_WHITE_BOARD:$ex")
                                        }
                                    } else if ("redPacketAppConfig" == kv.key) {
                                        try {
                                            appConfig = kv.value
                                            Logger2.tag(TAG).info("redPacketAppConfig:$appConfig")
                                        } catch (exception: Exception) {
                                            Logger2.tag(TAG).error("redPacketAppConfig:$exception")
                                        }
                                    } else if ("redPacketCommonConfig" == kv.key) {
                                        try {
                                            // A null value throws at !! and is caught, leaving
                                            // false; a missing or non-boolean field also gives
                                            // false through optBoolean.
                                            mFullDown = JSONObject(kv.value!!).optBoolean("appResFullDownload")
                                        } catch (e: Exception) {
                                            Logger2.tag(TAG).error("queryDeviceConfig#exception redPacketCommonConfig: $e")
                                        }

                                    } else if (HOME_WATCH_HINT_KEY == kv.key) {
                                        try {
                                            val hint = kv.value
                                            val context = BaseApplication.getAppContext()
                                            // Stored under the same key name in the default
                                            // preferences, so the latest reply overwrites the
                                            // earlier hint.
                                            PrefsUtils.putDefaultPref(context, HOME_WATCH_HINT_KEY, hint)
                                            Logger2.tag(TAG).info("$HOME_WATCH_HINT_KEY:$hint")
                                        } catch (exception: Exception) {
                                            Logger2.tag(TAG).error("$HOME_WATCH_HINT_KEY:$exception")
                                        }
                                    }
                                }
                            }
                            // Posted once per matching group after all its kvs are scanned, even
                            // when kvs is null.
                            EventBus.getDefault().post(RedPacketAppConfigEvent(appConfig, mFullDown))
                        }
                    }
                }
            } catch (exception: Exception) {
                // Any parse or dispatch error ends the scan, and events already posted stay
                // posted.
                Logger2.tag(TAG).error("queryDeviceConfig#exception: $exception")
            }
        }

        override fun onFail(code: Int, e: Throwable?) {}
    }

}
