/*
 * Fetches per-device DidpModel and OOBE configuration over HTTP, and caches DidpModel in a HashMap
 * and in default preferences under the key from buildCacheKey. getDidpModel looks in memory first,
 * then in preferences. fetchDidpModel and fetchOobeConfig wrap the callback-based HttpClient in
 * suspendCancellableCoroutine and resume with the parsed model or a RuntimeException. Only a
 * successful DidpModel fetch writes both caches. A read from preferences does not fill the memory
 * map, so those reads parse the stored JSON each time until a fetch for that key succeeds.
 */
package com.baidu.duer.superapp.config

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.service.config.model.DidpModel
import com.baidu.duer.superapp.service.config.model.OobeConfig
import app.util5.PrefsUtils
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import app.request.JsonRequest
import app.request.NetworkConstants
import org.json.JSONObject
import http.HttpClient
import http.ResponseCallback2
import http.Response2
import log.Logger2

class ConfigRepository {
    companion object {
        const val TAG = "ConfigRepository"
    }

    /** 内存缓存，key 为 clientId+deviceId 或仅 clientId */
    private val cache = HashMap<String, DidpModel>()

    /**
     * 获取指定设备的 DidpModel。
     * 先从内存缓存查找，未命中则从本地磁盘缓存读取。
     */
    fun getDidpModel(clientId: String, deviceId: String?): DidpModel? {
        val key = buildCacheKey(clientId, deviceId)
        var model = cache[key]
        if (model == null) {
            // Falls back to the stored JSON under the same key. A parse failure is logged and
            // leaves model null, which the caller receives.
            val localData = PrefsUtils.getDefaultPref(
                BaseApplication.getAppContext(),
                key,
                ""
            )
            if (localData != null) {
                try {
                    model = JSON.parseObject(localData, DidpModel::class.java)
                } catch (e: Exception) {
                    Logger2.withTag(ConfigRepository.TAG).error("local data parsing error：" + e.message)
                }
            }
        }
        return model
    }

    /**
     * 从远程拉取 DidpModel（发起 HTTP 请求）。
     * 拉取成功后同时更新本地磁盘缓存和内存缓存。
     */
    internal suspend fun fetchDidpModel(clientId:String, deviceId: String?):DidpModel =
        suspendCancellableCoroutine { cont ->
        var url = NetworkConstants.DIDP_CONFIG_URL

        val selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice()
        val requestDevice = DeviceConnectionManager.getInstance().findDevice(clientId, deviceId)
        // Query parameters are added only when deviceId is null or the requested device differs
        // from the selected one. For the selected device, the base URL is sent as is.
        if (deviceId == null || requestDevice != selectedDevice) {
            url += "&clientId=$clientId"
            if (deviceId != null) {
                url += "&deviceId=$deviceId"
            }
            // dmaProductId is appended only when findDevice found the device and it has a
            // productId.
            val productId = requestDevice?.productId
            if (productId != null) {
                url += "&dmaProductId=$productId"
            }
        }
        val request = JsonRequest(String::class.java, url, object : ResponseCallback2<String> {
            override fun onSuccess(response: Response2<String>) {
                // An empty body resumes with an exception. ConfigManager.loadDidpModel catches it
                // and keeps whatever value its LiveData already held.
                if (TextUtils.isEmpty(response.body())) {
                    cont.resumeWithException(RuntimeException("getConfigRemote: empty response body"))
                    return
                }
                try {
                    // Only the "data" object is kept. It is written to preferences before the
                    // DidpModel parse, so the stored string is saved even if that parse throws.
                    val jsonObject = JSONObject(response.body()!!).getJSONObject("data")
                    Logger2.withTag(ConfigRepository.TAG).info("getConfigRemote: data = $jsonObject")
                    PrefsUtils.putDefaultPref(
                        BaseApplication.getAppContext(),
                        buildCacheKey(clientId, deviceId),
                        jsonObject.toString()
                    )

                    // The memory cache is filled before resuming, so later getDidpModel calls with
                    // the same key return this instance.
                    val model =
                        JSON.parseObject(jsonObject.toString(), DidpModel::class.java)
                    //添加本地数据缓存
                    cache[buildCacheKey(clientId, deviceId)] = model
                    cont.resume(model)
                } catch (e: Exception) {
                    Logger2.withTag(ConfigRepository.TAG).error("remote data parsing error")
                    // The caught exception is logged only as a fixed message and replaced by a
                    // generic RuntimeException.
                    cont.resumeWithException(RuntimeException("getConfigRemote: remote data parsing failed"))
                }
            }

            override fun onFail(code: Int, e: Throwable) {
                Logger2.withTag(ConfigRepository.TAG).error("getConfigRemote: network error")
                // The error code and throwable are not passed on; the caller sees only a generic
                // network-error exception.
                cont.resumeWithException(RuntimeException("getConfigRemote: network error"))
            }
        })

        // Enqueue returns at once; the coroutine stays suspended until onSuccess or onFail resumes
        // it.
        HttpClient.getInstance().enqueue(request)
    }

    /**
     * 从远程拉取 Oobe 配置（发起 HTTP 请求）。
     */
    internal suspend fun fetchOobeConfig():OobeConfig = suspendCancellableCoroutine { cont ->
        val request = JsonRequest(String::class.java, NetworkConstants.OOBE_CONFIG_URL, OobeCallback(cont))
        // OOBE results are not cached in memory or in preferences, so every call makes a network
        // request.
        HttpClient.getInstance().enqueue(request)
    }

    /**
     * Oobe HTTP 请求回调，负责解析远程响应。
     */
    private class OobeCallback(
        private val cont: CancellableContinuation<OobeConfig>
    ) : ResponseCallback2<String> {
        override fun onSuccess(response: Response2<String>) {
            if (TextUtils.isEmpty(response.body())) {
                cont.resumeWithException(RuntimeException("getConfigOobeRemote: empty response body"))
                return
            }
            try {
                val jsonObject = JSONObject(response.body()!!).getJSONObject("data")
                // "clientFeature.OobeConfig" is read as a single literal key inside data, not as a
                // nested path.
                val oobeConfigdata = jsonObject.getJSONObject("clientFeature.OobeConfig")
                Logger2.withTag(ConfigRepository.TAG).info("getConfigOobeRemote: data = $jsonObject")
                val model = JSON.parseObject(oobeConfigdata.toString(), OobeConfig::class.java)
                cont.resume(model)
            } catch (e: Exception) {
                cont.resumeWithException(RuntimeException("getConfigOobeRemote: remote data parsing failed"))
            }
        }

        override fun onFail(code: Int, e: Throwable) {
            Logger2.withTag(ConfigRepository.TAG).error("getConfigOobeRemote: network error")
            cont.resumeWithException(RuntimeException("getConfigOobeRemote: network error"))
        }
    }

    /**
     * 构建缓存 key。
     */
    fun buildCacheKey(clientId: String, deviceId: String?): String {
        // The two parts are joined with no separator, so clientId "a1" with deviceId "b2" gives
        // "a1b2", and a null deviceId gives "a1".
        return if (deviceId != null) "$clientId$deviceId" else clientId
    }

}
