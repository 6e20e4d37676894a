/*
 * Reports personal-center clicks and displays to StatisticsUtil through a named companion object.
 * Without @JvmStatic, Java callers reach the reporters as UserCenterStatistics.UserCenterTracker.
 * Each reporter builds a fresh two-entry map of category and ext0 and sends it at once, keeping
 * nothing between calls.
 */
package app.support

import com.baidu.duer.superapp.core.statistics.StatisticsUtil

class UserCenterStatistics {
    /**
     * 个人中心统计上报
     */
    companion object UserCenterTracker{
        /**
         * Five of the six reporters post to this one URL under the same personal-center category.
         * The ext0 value is therefore the only thing telling their actions apart and must stay
         * unique per action.
         */
        private const val userCenterActionUrl = "evnonex://appserver/UserCenterAction/"

        private const val enterIotPageUrl = "evnonex://appserver/EnterIotPage"


        /**
         * 从用户中心进入IOT页面
         */
        fun clickUserCenter() {
            val params = HashMap<String, String>()
            params["ext0"] = "UserCenter"
            params["XCategory"] = "IOT整体点击"
            // Unlike the other reporters, this one posts to the IOT page URL via
            // onEventWithExtras(), under the IOT category rather than the user-center one.
            StatisticsUtil.onEventWithExtras(enterIotPageUrl, null, params)
        }

        /**
         * 点击活动中心
         */
        fun clickActivityCenter() {
            val params = HashMap<String, String>()
            params["XCategory"] = "个人中心"
            params["ext0"] = "ClickActivityCenter"
            // Sends null as the second argument and false as the flag, matching every other
            // user-center reporter in this object.
            StatisticsUtil.onEventWithExtrasAndFlag(userCenterActionUrl, null, params, false)
        }

        /**
         * 点击VIP中心
         */
        fun clickVipCenter() {
            val params = HashMap<String, String>()
            params["XCategory"] = "个人中心"
            params["ext0"] = "ClickVIPCenter"
            StatisticsUtil.onEventWithExtrasAndFlag(userCenterActionUrl, null, params, false)
        }

        /**
         * 显示VIP中心
         */
        fun showVipCenter() {
            val params = HashMap<String, String>()
            params["XCategory"] = "个人中心"
            params["ext0"] = "ShowVIPCenter"
            // A display event rather than a click, yet it shares the URL and category with the
            // click reporters and differs only by ext0.
            StatisticsUtil.onEventWithExtrasAndFlag(userCenterActionUrl, null, params, false)
        }

        /**
         * 点击金币中心
         */
        fun clickCoinCenter() {
            val params = HashMap<String, String>()
            params["XCategory"] = "个人中心"
            params["ext0"] = "ClickCoinCenter"
            StatisticsUtil.onEventWithExtrasAndFlag(userCenterActionUrl, null, params, false)
        }

        /**
         * 点击订单中心
         */
        fun clickOrderCenter() {
            val params = HashMap<String, String>()
            params["XCategory"] = "个人中心"
            params["ext0"] = "ClickOrderCenter"
            StatisticsUtil.onEventWithExtrasAndFlag(userCenterActionUrl, null, params, false)
        }
    }
}
