package statistics

/**
 * 习惯养成 统计url
 */
object EventUrls {
    /**
     * 列表详情页打点上报
     */
    const val PLAN_LIST_SHOW_URL = "evnonex://edu_pad/habit_formation/ShowPlanListSection"

    /**
     * 首页卡片打点上报
     */
    const val HOME_CARD_SHOW_URL = "evnonex://edu_pad/habit_formation/ShowHomePageCard"

    /**
     * 礼物点击打点上报
     */
    const val GIFT_CLICKED_URL = "evnonex://edu_pad/habit_formation/GetGigtClicked"

    /**
     * 图片展示打点上报
     */
    const val IMAGE_SHOW_URL = "evnonex://edu_pad/habit_formation/ShowImage"
}
