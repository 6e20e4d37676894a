/*
 * Sends home-listen analytics events through StatisticsUtil. reportCardClick tags a card click
 * with its click type. reportListenFailed tags a failure with a reason such as NO_CALL_URL, an
 * RtcReason name or a userInfo string. Each call builds a fresh map holding a fixed category and
 * the tag under ext0; the two methods differ in target and in the last report argument.
 */
package priroren

import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import java.util.HashMap

class PriroRenStats {

    companion object Reporter {

        const val CLICK_URL = "evnonex://appserver/app_home/GoHomeAndListen/Click"
        const val LISTEN_FAILED_URL = "evnonex://appserver/app_home/GoHomeAndListen/ListenFaild"

        // ---- 埋点 Event ----
        const val START_LISTEN_EVENT: String = "StartListen"
        const val AUDIO_CALL_EVENT: String = "AudioCall"
        const val HANDS_FREE_CALL_EVENT: String = "HandsFreeCall"
        const val CLICK_INTRODUCE_EVENT: String = "ClickIntroduce"

        /** 上报「卡片点击」 */
        fun reportCardClick(clickType: String) {
            val param = HashMap<String, String>()
            param["XCategory"] = "首页回家听听卡片点击"
            param["ext0"] = clickType
            StatisticsUtil.report(CLICK_URL, null, param, true)
        }

        /** 上报「听听失败」 */
        fun reportListenFailed(ext0: String) {
            val param = java.util.HashMap<String, String>()
            param["XCategory"] = "app横向业务分类"
            param["ext0"] = ext0
            StatisticsUtil.report(LISTEN_FAILED_URL, null, param, false)
        }

    }
}
