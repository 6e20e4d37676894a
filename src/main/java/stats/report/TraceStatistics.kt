/*
 * Sends error events and ordinary trace events under one shared event id, and stamps each with the
 * current traceId. Both report methods write traceId under the traceId key into the caller's map,
 * or into a new map, and hand it to StatisticsUtil. reportEvent can first call refreshTraceId.
 * That event and every later one then share a new random UUID until the next refresh.
 */
package stats.report

import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import java.util.UUID

object TraceStatistics {

    const val errorEventId = "5430"

    const val code1001 = "1001"
    const val code1002 = "1002"
    const val code1003 = "1003"
    const val code1004 = "1004"
    const val code1005 = "1005"
    const val code1006 = "1006"

    const val code1007 = "1007"
    const val code1008 = "1008"
    const val code1028 = "1028"
    const val code1009 = "1009"
    const val code1010 = "1010"
    const val code1011 = "1011"
    const val code1012 = "1012"
    const val code1013 = "1013"

    const val code1015 = "1015"
    const val code1016 = "1016"
    const val code1017 = "1017"
    const val code1018 = "1018"

    const val code1019 = "1019"
    const val code1020 = "1020"
    const val code1021 = "1021"
    const val code1022 = "1022"

    const val code1023 = "1023"

    const val code1024 = "1024"
    const val code1025 = "1025"
    const val code1026 = "1026"
    const val code1027 = "1027"
    const val code2000 = "2000"//使用error 接口传递视频信息
    //存储当前traceId
    var traceId: String = ""
    const val traceIdKey: String = "traceId"

    /**
     * 错误打点
     */
    fun reportError(eventPage: String, errorType: String, params: MutableMap<String, String>? = null) {
        // A map passed by the caller is changed in place, so it still holds the traceId entry
        // afterwards.
        val logParams: MutableMap<String, String> = params ?: HashMap()
        logParams[traceIdKey] = traceId
        // Errors go through reportPageEvent with errorType as an extra argument. Plain events use
        // onCodeEvent with the same errorEventId.
        StatisticsUtil.reportPageEvent(errorEventId, eventPage, errorType, logParams, true)

    }

    /**
     * 普通埋点
     */
    fun reportEvent(eventPage: String, params: MutableMap<String, String>? = null, buildTraceId: Boolean = false) {
        // The id is refreshed before the params are built, so this event already carries the new
        // id.
        if (buildTraceId) {
            refreshTraceId()
        }
        val logParams: MutableMap<String, String> = params ?: HashMap()
        logParams[traceIdKey] = traceId
        StatisticsUtil.onCodeEvent(errorEventId, eventPage, logParams, true)
    }

    fun refreshTraceId() {
        traceId = UUID.randomUUID().toString()
    }
}
