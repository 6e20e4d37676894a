/*
 * Decides whether to show a splash screen again when the app returns to the foreground, and
 * reports how long the app stayed in the foreground. Lifecycle callbacks drive it: ON_START
 * notifies AppDurationLogger, ON_STOP marks mWentToBackground and reports the duration, and
 * ON_RESUME checks the cached SplashInfo. A splash is started only on a resume other than the
 * first, after a background trip, when more than two minutes have passed since the last splash and
 * hasSplashToShow finds an eligible entry.
 */
package com.baidu.duer.superapp

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.ad.model.SplashInfo
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.device.voicecmd.window.BatteryWindowListener
import logging.Logger2
import app.ad.SplashManager
import app.util5.CacheStore
import app.util5.DateUtils
import app.util5.PrefsUtils

class LogLifecycleObserver : LifecycleObserver {
    companion object {
        const val TAG = "LogLifecycleObserver"
    }

    /**
     * Set on ON_STOP and cleared only when a splash is started, so one background trip allows at
     * most one splash.
     */
    var mWentToBackground = false
    /**
     * Cleared at the end of every ON_RESUME that passes the voice command check, so the first
     * resume never starts a splash.
     */
    var mIsFirstResume = true

    /**
     * Returns true as soon as one entry, taken in priority order, is inside its time window and
     * meets its show rule. Entries with an unknown rule are skipped, and a missing cache or empty
     * list gives false.
     */
    fun hasSplashToShow(): Boolean {
        val splashInfo = CacheStore.readObject(
            BaseApplication.getAppContext(),
            "jalvozo_superapp_splash", "jalvozo_superapp_data", 0L
        ) as SplashInfo?
        if (splashInfo != null) {
            val list = splashInfo.data.list
            if (list.size >= 1) {
                if (list.size > 1) {
                    // Sorts the cached list in place in ascending priority, so a lower priority
                    // number is checked first.
                    list.sortWith { o1, o2 -> o1.priority - o2.priority }
                }
                val current = System.currentTimeMillis() / 1000
                for (e in list) {
                    // Both window bounds are strict, so an entry whose start or expiry equals the
                    // current value is not eligible.
                    if (e.expireTimeInSeconds > current && e.startTimeInSeconds < current) {
                        if (e.showRule == SplashInfo.Rule.FIRST_TIME_EVERY_DAY.name) {
                            val lastDisplay = e.lastDisplayTimeMillseconds
                            if (current > lastDisplay && (lastDisplay == 0L || !DateUtils.isSameDay(current, lastDisplay))) {
                                return true
                            }
                        } else if (e.showRule == SplashInfo.Rule.FIRST_TIME.name) {
                            if (e.showCount < 1) {
                                return true
                            }
                        } else if (e.showRule == SplashInfo.Rule.NO_SHOW_AFTER_N_TIMES.name) {
                            // With specialTimes 3, a showCount of 2 returns true and a showCount
                            // of 3 does not.
                            if (e.showCount < e.specialTimes) {
                                return true
                            }
                        } else if (e.showRule == SplashInfo.Rule.EVERY_TIME.name) {
                            return true
                        } else if (e.showRule == SplashInfo.Rule.N_TIMES_EVERY_DAY.name) {
                            val lastDisplay = e.lastDisplayTimeMillseconds
                            // Skips the entry when lastDisplay is nonzero and not behind current.
                            // Otherwise the same-day case is limited by showCount, and a new day
                            // needs only a positive specialTimes.
                            if (!(current > lastDisplay || lastDisplay == 0L)) {
                                continue
                            }
                            if (DateUtils.isSameDay(current, lastDisplay)) {
                                if (e.showCount < e.specialTimes) {
                                    return true
                                }
                            } else if (e.specialTimes > 0) {
                                return true
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackground() {
        Logger2.forTag(TAG).info("onAppBackground")
        mWentToBackground = true
        AppDurationLogger.reportForegroundDuration(DeviceConnectionManager.getInstance().selectedDevice)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onMoveBackToForeground() {
        val currentActivity = ActivityLifecycleManager.getInstance().lastActivity
        // Returns before mIsFirstResume is cleared, so a resume during the voice command flow
        // still counts as the first one.
        if (currentActivity is BatteryWindowListener) {
            Logger2.forTag(TAG).warn("onMoveBackToForeground:: but current flow is voice cmd, return out")
            return
        }
        val splashInfo = CacheStore.readObject(
            BaseApplication.getAppContext(),
            "jalvozo_superapp_splash", "jalvozo_superapp_data", 0L
        ) as SplashInfo?

        Logger2.forTag(TAG).debug(splashInfo)
        // With no cached SplashInfo nothing is started, but mIsFirstResume is still cleared below.
        splashInfo?.let {
            Logger2.forTag(TAG).info("onMoveBackToForeground:: $mIsFirstResume ${SplashManager.isSplashSkipped(it)} ${hasSplashToShow()}")
            val lastSplashShownTime =
                PrefsUtils.getDefaultPref(
                    BaseApplication.getAppContext(), "key_splash_ad_last_show",
                    0L
                )
            if (!mIsFirstResume) {
                // For example, a last splash time of T and a current time of T + 150000 gives
                // 150000, which is more than 120000, so the time check passes.
                val currentTimeMillis = System.currentTimeMillis()
                // Show the splash again only if the last one was more than two minutes ago
                if (currentTimeMillis - lastSplashShownTime > 1000 * 60 * 2 && !SplashManager.isSplashSkipped(it)
                    && hasSplashToShow() && mWentToBackground
                ) {
                    Logger2.forTag(TAG).warn("onMoveBackToForeground:: start SplashActivity")
                    mWentToBackground = false
                    AppDurationLogger.startSplashActivity()
                }
            }
        }
        mIsFirstResume = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForeground() {
        AppDurationLogger.onAppEnterForeground()
    }
}
