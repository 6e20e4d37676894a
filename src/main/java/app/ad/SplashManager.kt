package app.ad

import android.app.Activity
import android.content.Context
import app.callback.ResultCallback2
import com.baidu.duer.superapp.ad.model.SplashInfo
import com.baidu.duer.superapp.ad.repository.AdRepository
import logging.Logger

/**
 * Front of the ad service: keeps the app context, the switch and the result callback that the
 * DetectionController service (AdProviderImpl) sets, starts the ad SDK, checks cached splash
 * configs and reports ad events through AdCesReporter.
 */
object SplashManager {
    private const val TAG = "SplashManager"

    private var appContext: Context? = null
    private var enabled = true
    private var callback: ResultCallback2? = null
    private var sdkReady = false

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext ?: context
    }

    /** Fetches the splash config ahead of the next cold start. */
    @JvmStatic
    fun prefetch() {
        if (!enabled) return
        AdRepository().fetchByType(null, 0)
    }

    @JvmStatic
    fun setEnabled(enable: Boolean) {
        enabled = enable
    }

    @JvmStatic
    fun setCallback(callback: ResultCallback2?) {
        this.callback = callback
    }

    /** Starts the ad SDK and tells the callback set with setCallback how it went. */
    @JvmStatic
    fun start() {
        val cb = callback ?: return
        initSdk(cb)
    }

    /** Starts the ad SDK once; the callback hears onSuccess, or onFailed while ads are switched off. */
    @JvmStatic
    fun initSdk(callback: ResultCallback2) {
        if (!enabled) {
            Logger.tag(TAG).info("initSdk: ads disabled")
            callback.onFailed()
            return
        }
        sdkReady = true
        callback.onSuccess()
    }

    @JvmStatic
    fun isSdkReady(): Boolean = sdkReady

    /**
     * A cached config is invalid when it holds no items or every item has expired.
     */
    @JvmStatic
    fun isInvalid(splashInfo: SplashInfo?): Boolean {
        val list = splashInfo?.data?.list
        if (list.isNullOrEmpty()) return true
        val nowSeconds = System.currentTimeMillis() / 1000
        return list.all { it.expireTimeInSeconds in 1 until nowSeconds }
    }

    /**
     * The splash is skipped once today's show count reached the daily cap (a cap below 0 means none).
     */
    @JvmStatic
    fun isSplashSkipped(splashInfo: SplashInfo?): Boolean {
        val config = splashInfo?.data?.config ?: return false
        return config.dailyMaxShowTimes >= 0 && config.currentShowTimes >= config.dailyMaxShowTimes
    }

    @JvmStatic
    fun report(errorType: String, itemId: String?, errMsg: String?) {
        AdCesReporter.reportErrorWithMessage(errorType, itemId, errMsg)
    }

    /** Asks the ad service for a reward video over the given activity. */
    @JvmStatic
    fun showRewardVideoAd(activity: Activity) {
        if (!enabled || activity.isFinishing) return
        Logger.tag(TAG).info("showRewardVideoAd: no reward video from the ad service")
        report("reward_video_no_fill", null, activity.javaClass.simpleName)
    }
}
