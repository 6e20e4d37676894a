/*
 * Reports habit-formation display and click events through StatisticsUtil. Each of the four
 * functions builds a new map with a fixed XCategory label and the caller's ext0, then sends it
 * with the matching EventUrls constant. No state is kept between calls.
 */
package statistics

import com.baidu.duer.superapp.core.statistics.StatisticsUtil

import java.util.HashMap

/**
 * 统计上报工具
 */
object StatisticsReporter {

    /**
     * 列表详情页打点上报：evnonex://edu_pad/habit_formation/ShowPlanListSection
     */
    fun reportPlanListShown(ext0: String){
        // A new HashMap on each call keeps every report's entries separate. The second argument to
        // report is always null in these functions.
        val contents = HashMap<String, String>()
        contents["XCategory"] = "习惯养成列表显示细节"
        contents["ext0"] = ext0
        StatisticsUtil.report(EventUrls.PLAN_LIST_SHOW_URL, null, contents)
    }

    /**
     * 首页卡片打点上报：evnonex://edu_pad/habit_formation/ShowHomePageCard
     */
    fun reportHomeCardShown(ext0: String){
        val contents = HashMap<String, String>()
        contents["XCategory"] = "习惯养成首页卡片"
        contents["ext0"] = ext0
        StatisticsUtil.report(EventUrls.HOME_CARD_SHOW_URL, null, contents)
    }

    /**
     * 礼物点击打点上报：evnonex://edu_pad/habit_formation/GetGigtClicked
     */
    fun reportGiftClicked(ext0: String){
        val contents = HashMap<String, String>()
        contents["XCategory"] = "点击领取礼物"
        contents["ext0"] = ext0
        StatisticsUtil.report(EventUrls.GIFT_CLICKED_URL, null, contents)
    }

    /**
     * 图片展示打点上报：evnonex://edu_pad/habit_formation/ShowImage
     */
    fun reportImageShown(ext0: String){
        val contents = HashMap<String, String>()
        contents["XCategory"] = "图片展示"
        contents["ext0"] = ext0
        StatisticsUtil.report(EventUrls.IMAGE_SHOW_URL, null, contents)
    }
}
