/*
 * Fetches and clears hearing-health records on the connected earbud device, and reads and uploads
 * listening data on a cloud server, turning callback-based APIs into suspend functions. Device
 * calls go from the runtime device's provider, cast to TwsDeviceProviderImp, to its dataGateway.
 * The suspend variants first check that this gateway exists, then give a private callback object
 * the continuation, and that object resumes it with the returned payload through deliverPayload.
 * Cloud calls serialize a request bean to JSON, enqueue a JsonRequest on the shared HttpClient and
 * resume from its success or fail callback; any exception is caught and becomes a null result.
 */
package com.baidu.duer.superapp.hearinghealth

import app.hearing.health.HearingHealthCalc
import com.alibaba.fastjson.JSON
import com.baidu.duer.dma.data.IDmaRequestCmdCallback
import com.baidu.duer.dma.data.payload.BasePayload
import com.baidu.duer.dma.data.payload.GetHealthDataPayload
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.runtime.provider.TwsDeviceProviderImp
import com.baidu.duer.superapp.hearinghealth.bean.GetListenDataRequestBean
import com.baidu.duer.superapp.hearinghealth.bean.GetListenDataResponseBean
import com.baidu.duer.superapp.hearinghealth.bean.HearingHealthData
import com.baidu.duer.superapp.hearinghealth.bean.SetListenDataRequestBean
import com.baidu.duer.superapp.hearinghealth.bean.SetListenDataResponseBean
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.Logger
import app.request.JsonRequest

/**
 * Holds no mutable state; the two table-name constants below are not read by any function in this
 * object.
 */
object HearingHealthDataRepository {

    const val cardCacheTableName = "Hearing_health_card_cache_table"
    const val localDataTableName = "HearingHealthDataLocalDataTable"

    /**
     * get data from peripheral
     */
    suspend fun <T : BasePayload> getPeripheralDataSync(
        dataFlag: Int,
        lastTimeStamp: Int
    ): T = suspendCoroutine { continuation ->
        if (!isDataGatewayAvailable()) {
            // getPeripheralData does nothing when the gateway is missing, so without this early
            // resume no callback would ever arrive and the caller would stay suspended.
            continuation.resumeWithException(IllegalStateException("No connected device"))
            return@suspendCoroutine
        }
        // The callback resumes the continuation once the device answers; T is fixed by the type
        // the caller expects, not by what the device sends.
        getPeripheralData(dataFlag, lastTimeStamp, GetHealthDataCallback(continuation))
    }

    /**
     * 让外设提供数据
     * @param dataFlag Int  Flag data
     * @param lastTimeStamp Int  last time stamp
     */
    fun getPeripheralData(dataFlag: Int, lastTimeStamp: Int, callback: IDmaRequestCmdCallback) {
        // The as? cast yields null when the provider is not a TwsDeviceProviderImp, and the ?.
        // chain below then skips the request without invoking callback.
        val deviceProvider = DeviceManager.getInstance().runtimeDevice?.getProvider() as? TwsDeviceProviderImp
        // Seconds since the epoch truncated to Int, e.g. 1700000000123 ms becomes 1700000000.
        val currentTime = (System.currentTimeMillis() / 1000).toInt()
        Logger.withTag("HearingHealthDataRepository").log(
            "HearingHealthPeripheralData::getPeripheralData currentTime=$currentTime  dataFlag=$dataFlag  lastTimeStamp=$lastTimeStamp"
        )
        deviceProvider?.device?.dataGateway?.getHealthData(
            currentTime,
            dataFlag,
            lastTimeStamp,
            callback
        )
    }

    /**
     * Bridges the device callback to a suspended getPeripheralDataSync call; it logs details only
     * when the payload is a GetHealthDataPayload but resumes for any payload type.
     */
    private class GetHealthDataCallback<T : BasePayload>(
        private val continuation: Continuation<T>
    ) : IDmaRequestCmdCallback {

        override fun callback(payload: BasePayload) {

            if (payload is GetHealthDataPayload) {

                Logger.withTag("HearingHealthDataRepository").log(
                    "HearingHealthPeripheralData::getPeripheralDataAck  requestId=" + payload.requestId
                            + " errorCode=" + payload.errorCode
                            + " healthData.continueGetData=" + payload.healthData.continueGetData
                            + "  healthData.needClearData=" + payload.healthData.needClearData
                            + "  healthData.lastGetDataTime=" + payload.healthData.lastGetDataTime
                            + "  healthData.dataArrayList.size=" + payload.healthData.dataArrayList.size
                )
                // One log line per returned record, so a batch of n records adds n lines.
                for (i in 0 until payload.healthData.dataArrayList.size) {
                    Logger.withTag("HearingHealthDataRepository").log(
                        "HearingHealthPeripheralData::getPeripheralDataAck healthData.dataArrayList["
                                + i + "] :: timestamp=" + payload.healthData.dataArrayList[i].timestamp
                                + "  dataFlag=" + payload.healthData.dataArrayList[i].dataFlag
                                + "  listenTime=" + payload.healthData.dataArrayList[i].listenTimeList

                    )
                }

            }

            // Resuming a continuation a second time throws IllegalStateException, so each instance
            // serves exactly one request.
            HearingHealthDataRepository.deliverPayload(payload, continuation)
        }
    }

    suspend fun getCloudData(
        startTime: Int,
        endTime: Int
    ): GetListenDataResponseBean.GetListenDataBean? {
        // The bean is built outside the try, so an exception from newInstance propagates to the
        // caller instead of becoming null.
        val httpRequestBean = GetListenDataRequestBean
            .newInstance(startTime, endTime)
        val httpResponse = try {
            val bodyJson = JSON.toJSONString(httpRequestBean)

            // Suspends until GetListenDataCallback resumes; a null entity or a failed request
            // resumes with an exception that the catch below turns into null.
            suspendCancellableCoroutine<GetListenDataResponseBean> { continuation ->
                val request = JsonRequest(
                    GetListenDataResponseBean::class.java, ListenDataPaths.getListenDataPath,
                    GetListenDataCallback(continuation)
                )
                // A fresh object is a unique tag, so the cancel call below targets only this
                // request.
                request.setTag(Any())
                request.setBody(bodyJson)
                // Cancelling the calling coroutine cancels the pending HTTP request; the
                // CancellationException raised then is also caught below, so a cancelled call
                // returns null.
                continuation.invokeOnCancellation { HttpClient.getInstance().cancel(request.getTag()) }
                HttpClient.getInstance().enqueue(request)
            }
        } catch (exception: Exception) {
            Logger.withTag("HearingHealthDataRepository").log(
                "HearingHealth::::: getCloudData Exception!!!  exception.msg = " + exception.message + " "
            )
            null
        }

        // Null when the request failed or was cancelled, or when the response carried no data.
        return httpResponse?.data
    }

    /**
     * getListenData 请求的回调
     */
    private class GetListenDataCallback(
        private val continuation: Continuation<GetListenDataResponseBean>
    ) : ResponseCallback2<GetListenDataResponseBean> {

        /**
         * A null parsed entity counts as a failure, so the caller never receives a null response
         * bean.
         */
        override fun onSuccess(response: Response2<GetListenDataResponseBean>) {
            val responseData = response.getEntity()
            if (responseData != null) {
                continuation.resume(responseData)
            } else {
                continuation.resumeWithException(
                    RuntimeException("Response entity is null")
                )
            }
        }

        /**
         * The HTTP code goes into the message and the original throwable is kept as the cause.
         */
        override fun onFail(code: Int, e: Throwable) {
            continuation.resumeWithException(
                RuntimeException("Request fail: $code", e)
            )
        }
    }

    /**
     * 清除外设数据
     * @param dataFlag Int
     * @param timeStamp Int
     * @param callback IDmaRequestCmdCallback
     */
    fun clearPeripheralData(dataFlag: Int, timeStamp: Int, callback: IDmaRequestCmdCallback) {
        // Same provider lookup as getPeripheralData; no current time is sent for a clear request.
        val deviceProvider = DeviceManager.getInstance().runtimeDevice?.getProvider() as? TwsDeviceProviderImp
        Logger.withTag("HearingHealthDataRepository").log(
            "HearingHealthPeripheralData::clearPeripheralData dataFlag=" + dataFlag + "  timeStamp="
                    + timeStamp
        )
        // Skipped entirely when there is no gateway, in which case callback is never called.
        deviceProvider?.device?.dataGateway?.clearHealthData(
            dataFlag, timeStamp,
            callback
        )
    }

    /**
     * clear peripheral data
     */
    suspend fun <T : BasePayload> clearPeripheralDataSync(dataFlag: Int, timestamp: Int): T =
        suspendCoroutine { continuation ->
            if (!isDataGatewayAvailable()) {
                // Same early failure as getPeripheralDataSync, because clearPeripheralData would
                // otherwise never call back.
                continuation.resumeWithException(IllegalStateException("No connected device"))
                return@suspendCoroutine
            }
            // ClearDataCallback keeps the flag and timestamp only to print them in its log lines.
            clearPeripheralData(
                dataFlag, timestamp,
                ClearDataCallback(dataFlag, timestamp, continuation)
            )
        }

    /**
     * 上传听力数据到云端
     * @param datas List<HearingHealthData>
     * @return Boolean? 服务端返回的 success，请求失败时为 null
     */
    suspend fun saveDataToCloud(datas: List<HearingHealthData>): Boolean? {
        val httpRequestBean = SetListenDataRequestBean()
        // A token from HearingHealthCalc is built for every upload rather than reused.
        httpRequestBean.token = HearingHealthCalc.buildAppServerToken()
        httpRequestBean.listen_data = datas
        val httpResponse = try {
            val bodyJson = JSON.toJSONString(httpRequestBean)

            Logger.withTag("HearingHealthDataRepository").log("HearingHealth::::: saveDataToCloud bodyJson = $bodyJson")

            // Follows the same suspend, tag and cancel pattern as getCloudData, resuming through
            // SetListenDataCallback.
            suspendCancellableCoroutine<SetListenDataResponseBean> { continuation ->
                val request = JsonRequest(
                    SetListenDataResponseBean::class.java, ListenDataPaths.setListenDataPath,
                    SetListenDataCallback(continuation)
                )
                request.setTag(Any())
                // 添加自定义的Body
                request.setBody(bodyJson)
                continuation.invokeOnCancellation { HttpClient.getInstance().cancel(request.getTag()) }
                // 提交请求到框架
                HttpClient.getInstance().enqueue(request)
            }
        } catch (exception: Exception) {
            Logger.withTag("HearingHealthDataRepository").log(
                "HearingHealth::::: upLoadPeripheralDataToCloud Exception!!!  exception.msg = " + exception.message + " "
            )
            null
        }

        // Three outcomes: the server's true or false success flag, or null when the request failed
        // or was cancelled or the response had no data.
        return httpResponse?.data?.success
    }

    private class SetListenDataCallback(
        private val continuation: Continuation<SetListenDataResponseBean>
    ) : ResponseCallback2<SetListenDataResponseBean> {

        /**
         * As in GetListenDataCallback, a null entity is turned into an exception rather than a
         * null result.
         */
        override fun onSuccess(response: Response2<SetListenDataResponseBean>) {
            val responseData = response.getEntity()
            if (responseData != null) {
                continuation.resume(responseData)
            } else {
                continuation.resumeWithException(
                    RuntimeException("Response entity is null")
                )
            }
        }

        /**
         * The code is kept in the message so the catch in saveDataToCloud can log it.
         */
        override fun onFail(code: Int, e: Throwable) {
            continuation.resumeWithException(
                RuntimeException("Request fail: $code", e)
            )
        }
    }

    /**
     * Unlike GetHealthDataCallback it does not inspect the payload type; it logs the same request
     * id, flag and timestamp under two prefixes, then resumes.
     */
    private class ClearDataCallback<T : BasePayload>(
        private val dataFlag: Int, private val timestamp: Int,
        private val continuation: Continuation<T>
    ) : IDmaRequestCmdCallback {
        override fun callback(payload: BasePayload) {
            Logger.withTag("HearingHealthDataRepository").log(
                "HearingHealthPeripheralData::clearPeripheralDataAck requestId = " + payload.requestId + "   dataFlag=" + dataFlag + "  timestamp=" + timestamp + " "
            )
            Logger.withTag("HearingHealthDataRepository").log(
                "HearingHealth::::: clearPeripheralDataSync  requestId = " + payload.requestId + "   dataFlag=" + dataFlag + "  timestamp=" + timestamp + " "
            )

            HearingHealthDataRepository.deliverPayload(payload, continuation)
        }
    }

    /**
     * Walks the same provider chain the request functions use, so true means their gateway call
     * will be made.
     */
    private fun isDataGatewayAvailable(): Boolean =
        (DeviceManager.getInstance().runtimeDevice?.getProvider() as? TwsDeviceProviderImp)?.device?.dataGateway != null

    // 直接把外设返回的 payload 交给等待的协程，不做类型检查
    private fun <T : BasePayload> deliverPayload(payload: BasePayload, continuation: Continuation<T>) {
        // Because of erasure the cast to T is not checked here; a mismatched payload shows up as
        // ClassCastException only where the caller uses the value as T.
        @Suppress("UNCHECKED_CAST")
        continuation.resume(payload as T)
    }
}
