/*
 * Reports a tap on one of two home-page entries as a statistics event, with a fixed category and
 * the entry's enum name as ext0, for example "SOUND_CARE".
 */
package com.baidu.smartspeaker.xiaoduspeaker

import com.baidu.duer.superapp.core.statistics.StatisticsUtil

import java.util.HashMap

class ListenGatewayReportHelper {
    object HomePageGateway {
        enum class Entry {
            CALL_FREE, SOUND_CARE
        }

        const val CLICK_URL = "evnonex://app-abnormal-sound-detect/click"

        fun report(entry: Entry) {
            val ext = HashMap<String, String>()
            ext["XCategory"] = "异声检测"
            ext["ext0"] = entry.name

            StatisticsUtil.reportEvent(CLICK_URL, null, ext)
        }
    }
}
