/*
 * Decides whether a splash ad item may be shown under its display rule, asks the ad facade to load
 * an ad into the given container, and turns the facade's callbacks into calls on the interaction
 * listener. shouldShow reads the counters of the item passed in, while recordDisplay writes
 * updated counters back to the cached SplashInfo. The item accepted by showSplashAd is kept as
 * shared state that reportStatistics and recordDisplay both read. A separate preference counter is
 * reset after a show and decremented on load or playback failure.
 */
package ad.splash2

import android.content.Context
import android.view.ViewGroup
import app.util5.CacheStore
import app.util5.DateUtils
import app.util5.PrefsUtils
import app.util5.SystemUtils
import ad.splash.BaseSplashAd
import ad.splash.SplashAdInteractionListener
import com.baidu.duer.superapp.ad.model.SplashInfo
import com.baidu.duer.superapp.ad.model.SplashInfo.Rule
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import splashad.AdItem
import logging.Logger2
import adcallback.AdEventListener
import splash.SplashAdFacade

class SplashAdController(adInterActionListener: SplashAdInteractionListener?) :
    BaseSplashAd(adInterActionListener) {

    companion object {
        const val TAG = "FeedAdRequest"
        const val AD_SCHEME_URL = "evnonex://app_advertisement/xvzhangAdvertisement"
    }

    /**
     * The item most recently accepted by showSplashAd; reportStatistics reads its splashId and
     * scene, and recordDisplay uses its scene to find the cached entry, so while it is null those
     * values are missing.
     */
    private var currentItem: SplashInfo.SplashItem? = null

    init {
        Logger2.tag(TAG).info("SplashAdFacade.getInstance().init()")
    }

    override fun showSplashAd(
        context: Context,
        adContainer: ViewGroup,
        item: SplashInfo.SplashItem?
    ) {
        // A missing item or one its rule rejects ends the splash through onAdTimeOver without
        // requesting any ad.
        if (item == null || !shouldShow(item)) {
            listener?.onAdTimeOver();
            return;
        }
        loadAd(context, adContainer);
        // Set before reportStatistics so the LOAD event carries this item's splashId and scene
        // type.
        currentItem = item;
        reportStatistics("LOAD");
    }

    /**
     * Compares the item's showRule with its showCount, specialTimes and stored timestamp, using
     * the current time in whole seconds; a rule string matching none of the five Rule names yields
     * false.
     */
    private fun shouldShow(item: SplashInfo.SplashItem): Boolean {
        var result = false;
        val timeStampInSecond = System.currentTimeMillis() / 1000;

        val showRule = item.showRule
        if (showRule == Rule.FIRST_TIME_EVERY_DAY.name) {
            val lastDisplayTimeMillseconds = item.lastDisplayTimeMillseconds
            // Rejects when the clock is not past the stored time, or when a nonzero stored time
            // falls on today; a stored time of 0 with any positive current time passes both tests,
            // so the item shows.
            if (timeStampInSecond <= lastDisplayTimeMillseconds || lastDisplayTimeMillseconds != 0L && DateUtils.isSameDay(
                    timeStampInSecond,
                    lastDisplayTimeMillseconds
                )
            ) {
                // 当前时间不晚于上次展示时间，或同一天已展示过
            } else {
                result = true
            }
        } else if (showRule == Rule.FIRST_TIME.name) {
            if (item.showCount < 1) {
                result = true
            }
        } else if (showRule == Rule.NO_SHOW_AFTER_N_TIMES.name) {
            // With specialTimes 3, counts 0, 1 and 2 pass and the fourth attempt is refused;
            // specialTimes 0 never shows.
            if (item.showCount < item.specialTimes) {
                result = true
            }
        } else if (showRule == Rule.EVERY_TIME.name) {
            result = true
        } else if (showRule == Rule.N_TIMES_EVERY_DAY.name) {
            val lastDisplayTimeMillseconds = item.lastDisplayTimeMillseconds
            // A stored time at or ahead of now blocks display, except 0, which falls through to
            // the same-day check.
            if (timeStampInSecond <= lastDisplayTimeMillseconds && lastDisplayTimeMillseconds != 0L) {
                // do nothing
            } else if (DateUtils.isSameDay(timeStampInSecond, lastDisplayTimeMillseconds)) {
                // 同一天
                if (item.showCount < item.specialTimes) {
                    // Same day: with specialTimes 2, showCount 1 allows one more display and
                    // showCount 2 is refused.
                    result = true
                }
            } else {
                // 不是同一天
                if (item.specialTimes > 0) {
                    // On a new day the old showCount is ignored; any positive specialTimes allows
                    // the first display, and recordDisplay restarts the count at 1.
                    result = true
                }
            }
        }
        return result
    }

    /**
     * Called from onAdShow; changes only the first cached entry whose scene equals the current
     * item's scene, then deletes the cache file and writes the object back, even when the current
     * item or cached object is null and nothing was changed.
     */
    fun recordDisplay() {
        val timestampInSecond = System.currentTimeMillis() / 1000
        // 写缓存
        val splashInfo = CacheStore.readObject(
            BaseApplication.appContext,
            "jalvozo_superapp_splash",
            "jalvozo_superapp_data",
            0L
        ) as SplashInfo?
        currentItem?.let { item ->
            splashInfo?.apply {
                for (splashItem in data.list){
                    if (!splashItem.scene.equals(item.scene)) continue // 跳过 scene 不匹配的项
                    val showRule = splashItem.showRule
                    when (showRule) {
                        Rule.FIRST_TIME_EVERY_DAY.name -> {
                            splashItem.lastDisplayTimeMillseconds = timestampInSecond
                        }
                        Rule.FIRST_TIME.name -> {
                            // The count-limited rules increment showCount, which shouldShow
                            // compares against 1 or specialTimes.
                            splashItem.showCount++
                        }
                        Rule.NO_SHOW_AFTER_N_TIMES.name -> {
                            splashItem.showCount++
                        }
                        Rule.EVERY_TIME.name -> {
                            // do nothing
                        }
                        Rule.N_TIMES_EVERY_DAY.name -> {
                            // Uses the timestamp stored before this display, so the first display
                            // of a new day takes the reset branch.
                            if (DateUtils.isSameDay(timestampInSecond, splashItem.lastDisplayTimeMillseconds)) {
                                // 同一天
                                if (splashItem.showCount < splashItem.specialTimes) {
                                    splashItem.showCount++
                                    splashItem.lastDisplayTimeMillseconds = timestampInSecond
                                }
                            } else {
                                // 第一天且大于0次
                                if (splashItem.specialTimes > 0) {
                                    // With specialTimes 3, yesterday's showCount 3 becomes 1 on
                                    // today's first display, leaving two more.
                                    splashItem.showCount = 1
                                    splashItem.lastDisplayTimeMillseconds = timestampInSecond
                                }
                            }
                        }
                    }
                    // Stops after the first scene match, so later entries with the same scene stay
                    // untouched.
                    break
                }
            }
        }

        CacheStore.removeFile(BaseApplication.appContext,
            "jalvozo_superapp_splash", "jalvozo_superapp_data")
        CacheStore.writeObject(
            BaseApplication.appContext, splashInfo,
            "jalvozo_superapp_splash", "jalvozo_superapp_data"
        );
    }

    /**
     * true reads the key_xuzhang_ad_max_show preference with default 0 and stores one less; false
     * resets it to 0. From 0, two failures leave -2 and the next show sets it back to 0.
     */
    private fun updateMaxShowCount(minus: Boolean) {
        if (minus) {
            val maxCurrent: Int = (PrefsUtils.getDefaultPref(
                BaseApplication.appContext,
                "key_xuzhang_ad_max_show",
                0
            ) as Number).toInt()
            PrefsUtils.putDefaultPref(
                BaseApplication.appContext,
                "key_xuzhang_ad_max_show",
                maxCurrent - 1
            )
        } else {
            PrefsUtils.putDefaultPref(BaseApplication.appContext, "key_xuzhang_ad_max_show", 0)
        }
    }

    /**
     * Sends one event under AD_SCHEME_URL: ext0 names the stage (LOAD, SUCCESS, FAIL or OVERTIME
     * here), ext1 the current splashId, ext2 the media type.
     */
    private fun reportStatistics(ext0: String) {
        val params: MutableMap<String, String?> = HashMap<String, String?>()
        params["XCategory"] = "序章广告"
        params["ext0"] = ext0
        params["ext1"] = currentItem?.splashId
        // Any other scene, including a null current item, is reported as IMAGE.
        params["ext2"] =
            if ("XVZHANG_AD_VIDEO" == currentItem?.scene) "VIDEO" else "IMAGE"
        StatisticsUtil.onEvent(
            AD_SCHEME_URL, null, params
        )
    }

    /**
     * Results arrive only through the callbacks of the FeedAdLoadListener bound to this controller
     * and container.
     */
    private fun loadAd(context: Context, adContainer: ViewGroup) {
        // 加载广告
        SplashAdFacade.getInstance()
            .loadAdsDefault(
                context,
                FeedAdLoadListener(adContainer, this)
            )
    }

    /**
     * Forwards each AdEventListener callback to the controller's interaction listener, and for
     * shows and failures also updates statistics, the preference counter or the display cache.
     */
    class FeedAdLoadListener(
        private val adContainer: ViewGroup,
        private val controller: SplashAdController
    ) : AdEventListener {

        companion object {
            private fun finishSplash(
                splashAd: AdItem,
                adContainer: ViewGroup,
                controller: SplashAdController
            ) {
                splashAd.show(adContainer)
                controller.updateMaxShowCount(false)
            }
        }

        override fun getAdViewHolder(): ViewGroup {
            Logger2.tag(TAG).info("getAdViewHolder")
            return adContainer
        }

        override fun onAdLoaded(splashAd: AdItem?) {
            Logger2.tag(TAG).info("onAdLoaded")
            // A null ad returns without notifying the listener or reporting anything.
            if (splashAd == null) return
            // The listener gets onAdClosed before rendering, and rendering with the counter reset
            // is queued onto the main thread rather than run inline.
            controller.listener?.onAdClosed()
                Logger2.tag(TAG).debug(splashAd.describe())
                SystemUtils.runOnMainThread(Runnable {
                    finishSplash(
                        splashAd,
                        adContainer,
                        controller
                    )
                })
        }

        override fun onAdLoadFailed(reason: String?) {
            // Load failure decrements the counter, ends the splash as time-over and reports
            // OVERTIME.
            controller.updateMaxShowCount(true)
            Logger2.tag(TAG).info("onAdLoadFailed" + reason)
            controller.listener?.onAdTimeOver()
            controller.reportStatistics("OVERTIME")
        }

        /**
         * 视频广告开始播放
         */
        override fun onAdShow() {
            Logger2.tag(TAG).info("onAdShow")
            // Within this class display counts change only here, when the facade reports the ad
            // shown, not when it loads.
            controller.listener?.onAdViewDetached(adContainer)
            controller.reportStatistics("SUCCESS")
            controller.recordDisplay()
        }

        override fun onAdClick() {
            Logger2.tag(TAG).info("onAdClick")
            controller.listener?.onAdViewAttached(adContainer)
        }

        /**
         * 视频广告播放完毕
         */
        override fun onAdFinish() {
            Logger2.tag(TAG).info("onAdFinish")
            controller.listener?.onAdShown()
        }

        /**
         * 广告被跳过
         */
        override fun onSkip() {
            Logger2.tag(TAG).info("onSkip")
            controller.listener?.onAdSkip()
        }

        /**
         * 视频广告播放失败
         */
        override fun onAdPlayError() {
            Logger2.tag(TAG).info("onAdPlayError")
            // Handled like a load failure except that the listener gets onAdFailed with null
            // arguments and the event is FAIL.
            controller.updateMaxShowCount(true)
            controller.listener?.onAdFailed(null, null)
            // 上报
            controller.reportStatistics("FAIL")

        }

        override fun onLandingPageClosed() {
            Logger2.tag(TAG).info("落地页关闭回调")
            // Closing the landing page is forwarded as onAdSkip, the same call onSkip makes.
            controller.listener?.onAdSkip()
        }

    }
}
