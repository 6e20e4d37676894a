/*
 * Collects red packet statistics in memory and sends them as reporting events. recordRain selects
 * the current uri and creates its bean. recordHttpResult, addRedPacketCount and recordResult then
 * count against that bean, and they do nothing if no rain was recorded since the last flush. Close
 * counts build up in a separate record, and flush serializes both to JSON, reports them and clears
 * them.
 */
package com.baidu.duer.superapp.rtc.redpacket

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.obvovik.open.RtcGlobalConfig

object RedPacketStatReporter {

    /**
     * Beans go out as one JSON array and the close record as a separate event, each only when
     * present. Clearing currentUri drops later counts until the next recordRain.
     */
    fun flush() {
        if (statBeans.size > 0) {
            val map = HashMap<String, String>()
            val json = JSON.toJSONString(ArrayList<RedPacketStatBean>(statBeans.values))
            map["hongBaoData"] = json
            statBeans.clear()
            currentUri = null
            StatisticsUtil.reportEvent("5302", "app_call_hongbao_detail_info", map, true)
        }

        if (closeStat != null) {
            val map = HashMap<String, String>()
            val json = JSON.toJSONString(closeStat)
            map["hongBaoClose"] = json
            StatisticsUtil.reportEvent("5302", "app_call_hongbao_detail_info", map, true)
            closeStat = null
        }
    }

    fun recordHttpResult(isOk: Boolean) {
        statBeans[currentUri]?.run {
            if (isOk) {
                httpOk++
            } else {
                httpNo++
            }
        }
    }

    fun addRedPacketCount(redPacketNum: Int) {
        statBeans[currentUri]?.run {
            count += redPacketNum
        }
    }

    /**
     * Each call counts one rain. A new bean copies meetingId at that moment, so setMeetingId2 must
     * run first for the id to be included. Example: two calls with the same uri give one bean with
     * rains 2.
     */
    fun recordRain(uri: String?, activityId: Long) {
        if (TextUtils.isEmpty(uri)) {
            return
        }
        currentUri = uri
        var bean = statBeans[uri!!]
        if (bean == null) {
            bean = RedPacketStatBean()
            bean.uri = uri
            bean.meetingId = meetingId
            bean.local = RtcGlobalConfig.getLocalUri().uri
            bean.activityId = activityId
            statBeans[uri] = bean
        }
        bean.rains++
    }

    fun recordResult() {
        statBeans[currentUri]?.run {
            result++
        }
    }

    /**
     * The close record is created on the first call after a flush, and every call adds one to its
     * count. recordClosed counts only while that record exists.
     */
    fun recordClose() {
        if (closeStat == null) {
            closeStat = RedPacketStatClose()
            closeStat?.meetingId = meetingId
            closeStat?.uri = RtcGlobalConfig.getLocalUri().uri
            closeStat?.activityId = RedPacketTaskMgr.getInstance().activityId
        }
        closeStat!!.count++
    }

    fun recordClosed() {
        closeStat?.run {
            closed++
        }
    }

    fun reportEvent(eventPage: String?, eventValue: String?) {
        StatisticsUtil.reportPageEvent("5302", eventPage, eventValue, null, true)
    }

    fun reportResNotReady() {
        StatisticsUtil.reportEvent("5302", "app_hongbao_res_not_ready", null, true)
    }

    fun reportTipShown() {
        StatisticsUtil.reportEvent("5302", "app_hongbao_tip_show", null, true)
    }

    /**
     * Set only by recordRain and cleared by flush.
     */
    var currentUri: String? = null
    val statBeans: HashMap<String, RedPacketStatBean> = HashMap<String, RedPacketStatBean>(4)
    var meetingId: String? = null
    var closeStat: RedPacketStatClose? = null

    fun setMeetingId2(meetingId: String?) {
        this.meetingId = meetingId
    }
}
