/*
 * Groups compile-time string constants that serve as key texts for stored flags, click and show
 * times, and an ID prefix. The object holds no state, and because these are const values, reading
 * one does not initialize the object.
 */
package app.prefs2

object PrefKeys {
    /**
     * 多模式功能引导是否展示过
     */
    const val KEY_MULTI_MODES_GUIDE_SHOWED = "key_multi_modes_feature_guide_showed"

    /**
     * 引导购买VIP是否展示过
     */
    const val KEY_BUY_VIP_GUIDE_SHOWED = "key_buy_vip_guide_showed"

    /**
     * 全屏广告最后点击的时间
     */
    const val KEY_CAPTURE_FULL_SCREEN_AD_CLICK_TIME_MILLIS = "key_capture_full_screen_ad_click_time_millis"

    /**
     * 最新一个更新视频的OID
     */
    const val KEY_CAPTURE_NEWEST_UPDATE_VIDEO_OID_PREFIX = "key_capture_newest_update_video_oid_"

    /**
     * 浮窗广告最后展示的时间
     */
    const val KEY_CAPTURE_FLOATING_AD_SHOW_TIME = "key_capture_floating_ad_show_time"

    /**
     * Unlike the other keys, this one has no key_ prefix, so any lookup must use exactly this
     * text.
     */
    const val HAS_SHOW_MONITOR_GUIDE = "has_show_monitor_guide"
}
