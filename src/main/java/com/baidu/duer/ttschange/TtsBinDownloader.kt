/*
 * Asks the server for the bin pack of one chosen TTS, stores the answer on the activity, and
 * downloads the pack when one exists. After the download it either starts the OTA update or runs
 * the failure handling. The HTTP call suspends in suspendCancellableCoroutine: BinPackCallback
 * resumes it, and BinPackCancellation cancels the request by tag if the coroutine is cancelled.
 */
package com.baidu.duer.ttschange

import app.request.JsonRequest
import com.alibaba.fastjson.JSON
import com.baidu.duer.ttschange.model.GetBinPackBean
import com.baidu.duer.ttschange.model.GetTTSBean
import com.baidu.duer.ttschange.model.GetTTSBinRequestBean
import kotlinx.coroutines.suspendCancellableCoroutine
import http.HttpClient
import logging.Logger2

/**
 * TTS bin 包下载器（coroutine 版）
 * 调 `/xiaoduapp/v3/dmatts/getBinPack` 接口取 bin 包信息；包存在且有下载地址时
 * 下载文件，成功则开始 OTA 升级，否则走失败处理。
 *
 * 请求失败时关闭进度框，并按无结果继续。
 */
internal class TtsBinDownloader(
    private val itemId: Int,
    private val itemType: String,
    private val tts: GetTTSBean.TtsListDTO,
    private val activity: TTSChangeActivity,
) {

    suspend fun run() {
        val request = GetTTSBinRequestBean()
        // The request carries a single entry, built from the item's id and type plus the TTS id.
        val dto = GetTTSBean.DataDTO.TtsCurrentUsedDTO.TtsListDTO().apply {
            this.id = itemId
            this.type = itemType
            this.tts_id = tts.tts_id
        }
        request.tts_list.add(dto)
        val bean: GetBinPackBean? = try {
            val body = JSON.toJSONString(request)
            suspendCancellableCoroutine { continuation ->
                val jsonRequest = JsonRequest(
                    GetBinPackBean::class.java,
                    "/xiaoduapp/v3/dmatts/getBinPack",
                    BinPackCallback(continuation),
                )
                // A fresh object as the tag gives this request its own handle for cancellation.
                jsonRequest.setTag(Any())
                jsonRequest.setBody(body)
                continuation.invokeOnCancellation(BinPackCancellation(jsonRequest))
                HttpClient.getInstance().enqueue(jsonRequest)
            }
        } catch (e: Exception) {
            // A failed request, including the exceptions BinPackCallback resumes with, closes the
            // progress dialog and continues with a null pack.
            activity.progressDialog.dismiss()
            null
        }

        // binPack is written even when it is null, so an earlier pack does not survive a failed
        // request; OtaStepStatusTask later reads it.
        activity.binPack = bean
        activity.ttsCount = tts.tts_id

        if (bean == null || bean.data == null) {
            return
        }

        val data = bean.data
        Logger2.tag("TTSChangeActivity").debug(JSON.toJSONString(data))
        // A pack is downloaded only when it exists and has a non-empty URL.
        if (data.tts_bin_exist && data.tts_bin_url.length > 0) {
            val url: String = data.tts_bin_url
            val localFile = activity.downloadFile(url)
            if (localFile != null) {
                activity.startOtaUpdate(localFile.absolutePath)
            } else {
                activity.handleChangeFailure()
            }
        }
    }
}
