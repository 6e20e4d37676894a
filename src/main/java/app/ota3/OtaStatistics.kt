/*
 * Sends OTA upgrade analytics through StatisticsUtil. Each report method builds a fresh map of
 * version fields plus optional extras and hands it on. Some methods pass it to onEvent with a
 * fixed or caller-given id, and some log it first. Others pass it to onEventWithExtra with one of
 * the two scheme-style event names. The object keeps no state between calls, so the methods can be
 * called in any order.
 */
package app.ota3

import android.os.Build
import android.text.TextUtils

import com.baidu.duer.superapp.core.statistics.StatisticsUtil

import logging.Logger2

object OtaStatistics {

    const val TAG = "OtaStatisticsUtil"

    const val EVENT_PAGE_DISPLAYED = "evnonex://appserver/dma_ota/PageDisplayed"
    const val EVENT_STATUS_CHANGED = "evnonex://appserver/dma_ota/StatusChanged"

    /**
     * 升级之前
     * b0000400050
     * ota升级开始打点
     * */
    fun reportUpgradeStart(versionFrom: String?, versionTo: String?) {
        val map = HashMap<String, String?>()
        map["versionFrom"] = versionFrom
        map["versionTo"] = versionTo
        Logger2.tag(TAG).i("mtjEventForOtaBegin:ota升级开始打点,map=$map")
        StatisticsUtil.onEvent("b0000400050", map)
    }

    /**
     * 升级成功
     * ota升级成功打点
     * b0000400051=支持ota升级成功打点
     * */
    fun reportUpgradeSuccess(curVersion: String?, targetVersion: String?) {
        val map = HashMap<String, String?>()
        map["versionFrom"] = curVersion
        map["versionTo"] = targetVersion
        Logger2.tag(TAG).i("mtjEventForOtaSuccess:支ota升级成功打点,map=$map")
        StatisticsUtil.onEvent("b0000400051", map)
    }

    /**
     * Generic variant that takes the event id from the caller. Unlike reportUpgradeFailed, it adds
     * errorMsg only when the message is non-empty, and it writes no log line.
     */
    fun reportEvent(eventId: String, curVersion: String?, targetVersion: String?, errMsg: String?) {
        val map = HashMap<String, String?>()
        map["versionFrom"] = curVersion
        map["versionTo"] = targetVersion
        if (!TextUtils.isEmpty(errMsg)) {
            map["errorMsg"] = errMsg
        }
        StatisticsUtil.onEvent(eventId, map)
    }

    /**
     * 升级失败
     * b0000400052
     * ota升级失败打点
     * */
    fun reportUpgradeFailed(curVersion: String?, targetVersion: String?, errorMsg: String?) {
        val map = HashMap<String, String?>()
        map["versionFrom"] = curVersion
        map["versionTo"] = targetVersion
        // Stored even when null or empty, so this event always carries the errorMsg key.
        map["errorMsg"] = errorMsg
        Logger2.tag(TAG).i("mtjEventOtaFailed:ota升级失败打点,map=$map")
        StatisticsUtil.onEvent("b0000400052", map)
    }

    /**
     * 上报事件上报
     * oldVersion： [升级前版本(fromVersion)]
     * newVersion： [升级后版本(toVersion)]
     * result： [升级结果(result)]
     * model：[设备型号（SKU）(model)]
     * @param event  按钮(完成)
     */
    fun reportStatusChanged(
        event: String?, oldVersion: String?, newVersion: String?,
        result: String?, method: String?, percent: Int
    ) {
        // Values are typed Any? because percent goes in as an Int while the other entries are
        // strings.
        val params = HashMap<String, Any?>()
        params["event"] = event
        params["fromVersion"] = oldVersion
        params["toVersion"] = newVersion
        params["result"] = result
        val model = Build.MODEL
        if (!TextUtils.isEmpty(model)) {
            // Each run of characters other than ASCII letters and digits collapses into one
            // underscore; for example "SM-G991B (5G)" becomes "SM_G991B_5G_".
            params["model"] = model.replace("[^a-zA-Z0-9]+".toRegex(), "_")
        }
        params["method"] = method
        // Only 1..100 is sent. Zero, negative values and values above 100 leave the key out
        // instead of being clamped.
        if (percent in 1..100) {
            params["percent"] = percent
        }
        StatisticsUtil.onEventWithExtra(EVENT_STATUS_CHANGED, params)
    }

    // percent为0使用不上报
    fun reportStatusChangedDefault(
        event: String?,
        oldVersion: String?,
        newVersion: String?,
        result: String?,
        method: String?
    ) {
        this.reportStatusChanged(event, oldVersion, newVersion, result, method, 0)
    }

    fun reportPageDisplayed(from: String) {
        // Only the from key is sent; no version or device fields are added to this event.
        val params = HashMap<String, String>()
        params["from"] = from
        StatisticsUtil.onEventWithExtra(EVENT_PAGE_DISPLAYED, params)
    }
}
