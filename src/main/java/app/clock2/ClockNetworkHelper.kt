/*
 * Fetches the alarm list and the cloud report status with blocking HTTP calls, and wraps each
 * fetch in an RxJava Observable. Each query builds a JsonRequest whose JSON body carries an
 * assistant-scheme target URL and runs it synchronously through HttpClient. It then walks nested
 * JSON down to the first resource's payload and maps that payload onto a model. A non-success
 * response or any parse exception yields null. The emit methods turn null into onError and a value
 * into onNext plus onComplete, and the observe methods run them on the io scheduler so the
 * blocking call leaves the subscriber's thread.
 */
package app.clock2

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.baidu.duer.superapp.clock.model.ClockItemModel
import com.baidu.duer.superapp.clock.model.ReportStatusModel
import io.reactivex.ObservableEmitter
import io.reactivex.Observable
import log.Logger
import http.HttpClient
import http.ResponseUtils
import http.ResponseCallback2
import app.request.JsonRequest
import io.reactivex.schedulers.Schedulers

/**
 * 闹钟列表网络请求辅助工具
 */
object ClockNetworkHelper {

    const val TAG = "ClockNetworkHelper"

    /**
     * Only these two values are named; queryClockList treats any value other than
     * TYPE_CLOCK_DEVICE like this one.
     */
    const val TYPE_DEFAULT = 1       // 默认设备类型
    const val TYPE_CLOCK_DEVICE = 2  // 闹钟专用设备

    /**
     * 查询闹钟列表
     *
     * @param type 设备类型：TYPE_DEFAULT=1，TYPE_CLOCK_DEVICE=2，均取 3 条
     * @return 闹钟数据列表，失败返回 null
     */
    fun queryClockList(type: Int): List<ClockItemModel>? {
        // The callback is null because the result is read from the synchronous execute call below.
        val request = JsonRequest(String::class.java, ApiConstants.HTTP_PATH, null as ResponseCallback2<String>?)
        // Only TYPE_CLOCK_DEVICE switches sort_type from 3 to 7, and both branches ask for
        // total=3.
        val alarmsUrl = if (type == TYPE_CLOCK_DEVICE) {
            "${ApiConstants.ALARM_LIST_URL}?sort_type=7&total=3"
        } else {
            "${ApiConstants.ALARM_LIST_URL}?sort_type=3&total=3"
        }
        val bodyJson = JSONObject()
        bodyJson.put("url", alarmsUrl)
        request.body = bodyJson.toJSONString()

        // Blocks the calling thread until the response arrives, so call this off the main thread,
        // for example through clockListObservable.
        val response = HttpClient.getInstance().execute<String>(request)
        // isSuccess runs before the null check, so the log line reads httpCode through a safe call
        // in case response is null.
        if (!ResponseUtils.isSuccess(response)) {
            Logger.withTag(TAG).log("getClockList:: response not success, http code="
                    + response?.httpCode + ", status=" + ResponseUtils.getStatus(response))
            return null
        }
        // Also gives the compiler a non-null response for the body access below.
        if (response == null) return null

        // Each level is re-serialised with toString and parsed again, walking payload, then
        // resources[0], then payload, then alarmList; only the first resource is read.
        return try {
            val body = response.body
            val dataObj = JSON.parseObject(body)
            val payloadObj = JSON.parseObject(dataObj["payload"].toString())
            val resourceArray = JSON.parseArray(payloadObj["resources"].toString())
            val responseObj = JSON.parseObject(resourceArray[0].toString())
            val responsePayloadObj = JSON.parseObject(responseObj["payload"].toString())
            val alarmList = JSON.parseArray(responsePayloadObj["alarmList"].toString())

            val chunkList = ArrayList<ClockItemModel>()
            // Each element is mapped on its own onto ClockItemModel, so an empty alarmList gives
            // an empty list, not null.
            for (clockJson in alarmList) {
                chunkList.add(JSON.parseObject(clockJson.toString(), ClockItemModel::class.java))
            }
            chunkList
        } catch (e: Exception) {
            Logger.withTag(TAG).log("getClockList:: parse error $e")
            null
        }
    }

    /**
     * 查询云端上报状态
     *
     * @return 上报状态模型，失败返回 null
     */
    fun queryReportStatus(): ReportStatusModel? {
        // Same pattern as queryClockList, but it posts to GATEWAY_PATH and adds a params object
        // carrying from=APP_NOTICE.
        val request = JsonRequest(String::class.java, ApiConstants.GATEWAY_PATH, null as ResponseCallback2<String>?)
        val bodyJson = JSONObject()
        bodyJson.put("url", ApiConstants.REPORT_STATUS_URL)
        val paramsJson = JSONObject()
        paramsJson.put("from", "APP_NOTICE")
        bodyJson.put("params", paramsJson)
        request.body = bodyJson.toJSONString()

        val response = HttpClient.getInstance().execute<String>(request)
        if (!ResponseUtils.isSuccess(response)) {
            Logger.withTag(TAG).log("getReportStatusFromCloud:: response not success, http code="
                    + response?.httpCode + ", status=" + ResponseUtils.getStatus(response))
            return null
        }
        if (response == null) return null

        return try {
            // Here the walk starts at data instead of payload: data, then resources[0], then
            // payload, which becomes the ReportStatusModel as a whole.
            val rspObj = JSON.parseObject(response.body)
            val dataObj = JSON.parseObject(rspObj["data"].toString())
            val resourceArray = JSON.parseArray(dataObj["resources"].toString())
            val responseObj = JSON.parseObject(resourceArray[0].toString())
            JSON.parseObject(responseObj["payload"].toString(), ReportStatusModel::class.java)
        } catch (e: Exception) {
            Logger.withTag(TAG).log("getReportStatusFromCloud:: parse error $e")
            null
        }
    }

    // ==================== RxJava 版本 ====================

    /**
     * 发射闹钟列表数据（发送到 ObservableEmitter）
     *
     * @param type 设备类型
     * @param emitter RxJava 发射器
     */
    fun emitClockList(type: Int, emitter: ObservableEmitter<List<ClockItemModel>>) {
        // Blocking call. If the subscriber has disposed in the meantime, the result is dropped and
        // nothing is emitted.
        val clockList = queryClockList(type)
        if (emitter.isDisposed) return
        if (clockList == null) {
            // A failed request and a parse failure both arrive here as null and produce the same
            // NullPointerException.
            emitter.onError(NullPointerException("queryClockList error"))
        } else {
            // A value is always followed by onComplete, so a subscription gets at most one item or
            // one error.
            emitter.onNext(clockList)
            emitter.onComplete()
        }
    }

    /**
     * 发射上报状态数据（发送到 ObservableEmitter）
     *
     * @param emitter RxJava 发射器
     */
    fun emitReportStatus(emitter: ObservableEmitter<ReportStatusModel>) {
        val reportStatus = queryReportStatus()
        if (emitter.isDisposed) return
        if (reportStatus == null) {
            emitter.onError(NullPointerException("queryReportStatus error"))
        } else {
            emitter.onNext(reportStatus)
            emitter.onComplete()
        }
    }

    /**
     * 创建闹钟列表 Observable（在子线程执行网络请求）
     *
     * @param type 设备类型
     * @return Observable 闹钟数据列表
     */
    fun clockListObservable(type: Int): Observable<List<ClockItemModel>> {
        // Observable.create is cold, so the request runs again on every subscription.
        // subscribeOn(io) moves the blocking work to an io thread, and results arrive on that
        // thread unless the caller adds observeOn.
        return Observable.create<List<ClockItemModel>> { emitter -> emitClockList(type, emitter) }
            .subscribeOn(Schedulers.io())
    }

    /**
     * 根据 isClockDevice 创建适当的 Observable
     *
     * @param isClockDevice true=闹钟专用设备(type=2), false=默认设备(type=1)
     * @return Observable 闹钟数据列表
     */
    fun observeClockList(isClockDevice: Boolean): Observable<List<ClockItemModel>> {
        return clockListObservable(if (isClockDevice) TYPE_CLOCK_DEVICE else TYPE_DEFAULT)
    }

    /**
     * 创建上报状态 Observable（在子线程执行网络请求）
     *
     * @return Observable 上报状态模型
     */
    fun observeReportStatus(): Observable<ReportStatusModel> {
        // Same cold, per-subscription request on the io scheduler as clockListObservable.
        return Observable.create<ReportStatusModel> { emitter -> emitReportStatus(emitter) }
            .subscribeOn(Schedulers.io())
    }
}
