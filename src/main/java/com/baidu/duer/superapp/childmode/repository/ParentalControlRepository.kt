/*
 * Fetches a device's child-usage data through the gateway HTTP endpoint and publishes the results
 * to LiveData observers. The device is looked up once, at construction. loadUsageStatus returns
 * early unless that device exists and has type "general_show"; otherwise it builds a JSON body
 * naming a url, binds the device when it can, and sends the request. The callback posts true to
 * usageStatusLive on every outcome and posts the parsed gateway payload to payloadLive when there
 * is one. publishPayload feeds the same payload stream from outside. Nothing here writes
 * shortcutsLive.
 */
package com.baidu.duer.superapp.childmode.repository

import androidx.lifecycle.MutableLiveData
import app.gateway.GatewayHelper
import app.request.JsonRequest
import com.baidu.duer.superapp.childmode.bean.SettingShortcut
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.setDevice
import com.baidu.duer.superapp.core.gateway.GatewayRespHttp
import com.baidu.duer.superapp.dlp.message.states.toclient.RenderParentControlPayload
import org.json.JSONException
import org.json.JSONObject
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import http.ResponseUtils
import logging.Logger2

class ParentalControlRepository(var clientId: String?, var deviceId: String?) {

    /**
     * Posted true on every finished path: gateway failure, success, unsuccessful response, and
     * JSON build failure. Its value therefore marks that a load ended, not that it succeeded.
     */
    var usageStatusLive: MutableLiveData<Boolean> = MutableLiveData()
    var payloadLive: MutableLiveData<RenderParentControlPayload> = MutableLiveData()
    var shortcutsLive: MutableLiveData<List<SettingShortcut>> = MutableLiveData()

    companion object {
        const val LOG_TAG = "ParentalControlRepository"
    }


    /**
     * Resolved once from the constructor ids and never refreshed. Only this value decides whether
     * loadUsageStatus sends anything.
     */
    val device: BaseDevice? =
        DeviceConnectionManager.getInstance().findDevice(clientId, deviceId)


    /**
     * The parameters shadow the properties of the same names. The early-return check uses the
     * device property, while device binding further down uses these parameters.
     */
    fun loadUsageStatus(clientId: String?, deviceId: String?) {
        if (device == null || !device.containsType("general_show")) {
            return
        }
        val request =
            JsonRequest(
                GatewayRespHttp::class.java,
                "/xiaoduapp/v1/http",
                object : ResponseCallback2<GatewayRespHttp> {
                    override fun onFail(code: Int, error: Throwable?) {
                        Logger2.forTag(LOG_TAG).error("getDeviceUsageStatus onFail:$code")
                        // postValue can be called from any thread, and observers get the value on
                        // the main thread.
                        usageStatusLive.postValue(true)
                    }

                    override fun onSuccess(response: Response2<GatewayRespHttp>) {
                        Logger2.forTag(LOG_TAG).info("getDeviceUsageStatus :$response")
                        if (ResponseUtils.isSuccess(response)) {
                            usageStatusLive.postValue(true)
                            // If parsing yields null, only the status is posted and payloadLive
                            // keeps its previous value.
                            val resp: RenderParentControlPayload? =
                                GatewayHelper.parseHttpResponse(response.data,
                                    RenderParentControlPayload::class.java)
                            if (resp != null) {
                                payloadLive.postValue(resp)
                            }

                        } else {
                            usageStatusLive.postValue(true)
                            Logger2.forTag(LOG_TAG).info("getDeviceUsageStatus failed")
                        }
                    }
                })
        val jsonObject: JSONObject
        try {
            jsonObject = JSONObject()
            jsonObject.put("url", "evnonex://YOUR_SKILL_ID/getChildUsage")
            request.setBody(jsonObject.toString())
        } catch (e: JSONException) {
            usageStatusLive.postValue(true)
            return
        }
        // The device is attached only when both ids are non-empty and a device matches them;
        // otherwise the request goes out with no device.
        if (!clientId.isNullOrEmpty() && !deviceId.isNullOrEmpty()) {
            val device = DeviceConnectionManager.getInstance().findDevice(clientId, deviceId)
            if (device != null) {
                request.setDevice(device)
            }
        }
        HttpClient.instance.sendRequest(request)
    }

    /**
     * Lets other code push a payload into the same stream that successful loads use.
     */
    fun publishPayload(payload: RenderParentControlPayload) {
        payloadLive.postValue(payload)
    }

}
