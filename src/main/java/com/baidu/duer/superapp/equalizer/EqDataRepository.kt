/*
 * Moves equalizer settings between the app, the earbuds and the cloud settings service. The two
 * cloud calls wrap a callback-based HTTP request in a cancellable coroutine. GetSettingCallback or
 * SetSettingCallback resumes that coroutine with the parsed result or with a RuntimeException. The
 * launcher functions run the calls on the main dispatcher and turn that exception into a log line
 * or onError. The "sound_effects" value is written and read in the same two-level encoding, and
 * firmware data is pushed in numbered batches through the device provider.
 */
package com.baidu.duer.superapp.equalizer

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.baidu.duer.superapp.core.device.bean.DmaUserSettingResult
import com.baidu.duer.superapp.device.runtime.provider.TwsDeviceProviderImp
import com.baidu.duer.superapp.equalizer.bean.EqData
import com.baidu.duer.superapp.equalizer.bean.EqFirmwareData
import com.baidu.eareq.EqResult
import app.request.JsonRequest
import app.request.NetworkConstants
import http.HttpClient
import logging.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * EQ 数据仓库，负责：
 * 1. 发送 EQ 数据到底层硬件
 * 2. 从云端获取 EQ 数据
 * 3. 上传 EQ 数据到云端
 */
object EqDataRepository {

    const val TAG = "EqDataRepository"

    /**
     * Neither endpoint is requested directly: each is sent as the "url" field inside a body posted
     * to NetworkConstants.POST_URL.
     */
    const val GET_SETTING_URL = "evnonex://appserver/dma/GetDmaUserSetting"
    const val SET_SETTING_URL = "evnonex://appserver/dma/SetDmaUserSetting"

    /**
     * 从云端获取 EQ 设置
     *
     * @return DmaUserSettingResult 云端响应结果
     */
    private suspend fun getEqSettingFromCloud(): DmaUserSettingResult = suspendCancellableCoroutine { continuation ->
        val keys = JSONArray()
        keys.add("sound_effects")
        val params = JSONObject()
        params.put("keys", keys)
        val postUrl = NetworkConstants.POST_URL
        // Passing true makes fastjson keep insertion order, so the body serializes "url" before
        // "params".
        val json = JSONObject(true)
        json.put("url", GET_SETTING_URL)
        json.put("params", params)
        val postBody = json.toJSONString()
        val request = JsonRequest<DmaUserSettingResult>(
            DmaUserSettingResult::class.java,
            postUrl,
            GetSettingCallback(continuation)
        )
        // A fresh object gives this request a tag of its own, so the cancellation handler below
        // cancels only this request.
        request.tag = Any()
        request.setBody(postBody)
        // Registered before the request is sent, so a coroutine cancelled while the call is in
        // flight also cancels the HTTP request.
        continuation.invokeOnCancellation {
            val httpClient = HttpClient.getInstance()
            httpClient.cancel(request.tag)
        }
        HttpClient.getInstance().sendRequest(request)
    }

    /**
     * 发送 EQ 数据到底层硬件，分批发送
     *
     * @param eqResult EqResult
     * @param sampleRate Int
     * @param provider TwsDeviceProviderImp
     */
    suspend fun sendEqDataToFirmware(eqResult: EqResult, sampleRate: Int, provider: TwsDeviceProviderImp) {
        val filterPara = eqResult.filter_para
        var batchIndex = 0
        val stringBuilder = StringBuilder()
        // Trace for 30 filter values: the else branch fires at indices 11, 22 and 29, sending
        // batches 0, 1 and 2 with 12, 11 and 7 values. After the first batch, batches hold 11
        // values, because every nonzero index divisible by 11 closes a batch. An empty list sends
        // nothing, and a single value is sent alone as batch 0.
        val step = 12
        filterPara.forEachIndexed { index, s ->
            // 每到分段点或最后一个点时发送一批
            if ((index == 0 || index % (step - 1) != 0) && index != filterPara.size - 1) {
                stringBuilder.append(s).append(",")
            } else {
                stringBuilder.append(s)
                val eqData = EqFirmwareData().apply {
                    // The counter increments after use, so batches are numbered from 0 in send
                    // order.
                    this.index = batchIndex++
                    this.sample_rate = sampleRate
                    this.amp_gain = eqResult.amp_gain.toString()
                    this.filter_para = stringBuilder.toString()
                }
                val value = JSON.toJSONString(eqData)
                Logger2.getLogger(TAG).i("EQ::::: sendEqDataToFirmware = $value")
                provider.sendSoundEffectsData(value)
                // Cleared so the next batch starts empty; values inside a batch are comma-joined
                // with no trailing comma.
                stringBuilder.clear()
            }
        }
    }

    /**
     * 将 EQ 参数上传到云端
     *
     * @return DmaUserSettingResult 云端响应结果
     */

    suspend fun setEqSettingToCloud(eqData: List<EqData>): DmaUserSettingResult = suspendCancellableCoroutine { continuation ->
        val params = JSONObject()
        params.put("key", "sound_effects")
        // Each entry is serialized on its own, and the list of strings is then serialized again,
        // so "val" is a JSON array of JSON-encoded strings that loadEqSettingFromCloud decodes in
        // two steps. An empty list yields "[]".
        val eqList = ArrayList<String>()
        for (item in eqData) {
            eqList.add(JSON.toJSONString(item))
        }
        params.put("val", JSON.toJSONString(eqList))
        val value = params.get("val")
        Logger2.getLogger(TAG).i("EQ::::: setEqSettingToCloud = $value")
        val postUrl = NetworkConstants.POST_URL
        val json = JSONObject(true)
        json.put("url", SET_SETTING_URL)
        json.put("params", params)
        val postBody = json.toJSONString()
        val request = JsonRequest<DmaUserSettingResult>(
            DmaUserSettingResult::class.java,
            postUrl,
            SetSettingCallback(continuation)
        )
        request.tag = Any()
        request.setBody(postBody)
        continuation.invokeOnCancellation {
            val httpClient = HttpClient.getInstance()
            httpClient.cancel(request.tag)
        }
        HttpClient.getInstance().sendRequest(request)
    }

    /**
     * 清除云端的 EQ 数据
     */
    fun clearCloudEqData() {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // Uploading an empty list overwrites the cloud value with an empty array, which
                // loadEqSettingFromCloud reports as onSuccess(null); the catch is for
                // RuntimeException, the type both callbacks resume with on failure.
                setEqSettingToCloud(listOf())
            } catch (e: RuntimeException) {
                Logger2.getLogger(TAG).i("EQ::::: clearCloudEqData failed = $e")
            }
        }
    }

    /**
     * 从云端加载 EQ 数据
     *
     * @param onSuccess (List<EqData>?) -> Unit EQ 数据回调（可能为null）
     * @param onError () -> Unit 错误回调
     *
     * 说明：
     * - 获取失败时，onError() 会被调用
     * - 云端没有数据时，onSuccess(null) 会被调用
     * - 成功获取数据时，onSuccess(eqDataList) 会被调用
     */
    fun loadEqSettingFromCloud(onSuccess: (List<EqData>?) -> Unit, onError: () -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val mDmaUserSettingResult = try {
                getEqSettingFromCloud()
            } catch (e: RuntimeException) {
                // 获取失败，调用错误回调
                onError()
                return@launch
            }
            val data = mDmaUserSettingResult.data
            if (data != null && data.resources != null && data.resources.isNotEmpty()) {
                // 尝试解析 EQ 数据
                val keyVals = data.resources[0].payload.list
                for (t in keyVals) {
                    if (t.key == "sound_effects") {
                        // 检查数据是否为空
                        val valStr = t.`val`
                        if (valStr.isNullOrEmpty()) {
                            continue
                        }

                        var eqData: ArrayList<EqData>? = null
                        // 尝试解析，捕获所有异常
                        try {
                            val list = JSON.parseArray(valStr, String::class.java)
                            if (list != null && list.isNotEmpty()) {
                                eqData = ArrayList()
                                try {
                                    // A failing item ends the loop but keeps the items parsed
                                    // before it, so three strings whose second is malformed give a
                                    // one-item list.
                                    for (str in list) {
                                        val item = JSON.parseObject(str, EqData::class.java)
                                        eqData.add(item)
                                    }
                                } catch (e: Exception) {
                                    // 解析某个对象失败时停止，保留已解析的部分
                                }
                            }
                        } catch (e: Exception) {
                            // 解析失败，当作没有数据
                            eqData = null
                        }

                        // 判断结果
                        if (eqData != null && eqData.isNotEmpty()) {
                            Logger2.getLogger(TAG).i("EQ::::: getEqSettingFromCloud = $eqData")

                            onSuccess(eqData)
                            return@launch
                        }
                    }
                }
            }
            // 没有可用数据
            onSuccess(null)
        }
    }
}
