/*
 * Sends ad error events to the statistics service under event ID "4006", with real-time reporting
 * on for all three report helpers. Those helpers chain down to sendCesEvent, filling unset
 * arguments with null. The log ID is shared state: after setLogId, every later event carries it
 * until it is replaced.
 */
package app.ad

import android.text.TextUtils
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import logging.Logger

/**
 * 广告 CES 事件上报工具
 */
object AdCesReporter {

    private const val TAG = "AdCesEventUtil"

    /**
     * A null or empty value means events get no log_id key.
     */
    private var logId: String? = null


    fun setLogId(logId: String?) {
        this.logId = logId
    }

    /**
     * 发送CES上报事件
     * @param ifRealTime 是否实时上报
     */
    fun sendCesEvent(errorType: String, itemId: String?, errMsg: String?, ifRealTime: Boolean) {
        Logger.tag(TAG).error("sendCesEvent errorType:$errorType,itemId:$itemId,errMsg:$errMsg,mLogId:$logId")
        var param: HashMap<String, String> = HashMap()

        // Only non-empty values become keys, so a null or empty itemId leaves out resource_id
        // entirely.
        if (!TextUtils.isEmpty(itemId)) {
            param["resource_id"] = itemId!!
        }
        if (!TextUtils.isEmpty(errMsg)) {
            param["err_msg"] = errMsg!!
        }
        if (!TextUtils.isEmpty(logId)) {
            param["log_id"] = logId!!
        }

        StatisticsUtil.onEvent("4006", errorType, param, ifRealTime)
    }

    fun reportError(errorType: String) {
        reportErrorWithItem(errorType, null)
    }

    fun reportErrorWithItem(errorType: String, itemId: String?) {
        reportErrorWithMessage(errorType, itemId, null)
    }

    fun reportErrorWithMessage(errorType: String, itemId: String?, errMsg: String?) {
        sendCesEvent(errorType, itemId, errMsg, true)
    }


}
