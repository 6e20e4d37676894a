/*
 * Measures how long the user stays away after a deep link opens, using lifecycle events and state
 * held by AdDeepLinkStayTime. Going to background saves the current activity as the source. When
 * that activity returns, or MainActivity is created on a cold start, the time since the stored
 * open time is compared with getTransTime, and a stay-time report is posted after a delay of that
 * same length. A background return under the threshold also marks the cold-boot trans report as
 * not needed.
 */
package com.baidu.nadcore.business.dlink.statytime

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import com.baidu.nadcore.lifecycle.AdBaseLifecycleCallback

/**
 * 监听生命周期统计唤端停留时长
 */
class AdDeepLinkLifecycle : AdBaseLifecycleCallback() {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Only an activity whose localClassName is "MainActivity" counts as a cold boot.
        if (!TextUtils.equals(activity.localClassName, "MainActivity")) return

        if (!AdDeepLinkStayTime.hasADeepLinkOpen()) {
            AdDeepLinkStayTime.resetAll()
            return
        }

        val ext = AdDeepLinkStayTime.readDeepLinkExt()
        val deepLinkOpenTime = AdDeepLinkStayTime.readDeepLinkOpenTime()
        // Example: opened at 10000 ms and created at 13000 ms gives a stayTime of 3000; with
        // getTransTime at 5000 this takes the before-threshold branch.
        val stayTime = System.currentTimeMillis() - deepLinkOpenTime
        val coldBootTime = System.currentTimeMillis()


        Handler().postDelayed(object : Runnable {
            override fun run() {
                if (stayTime < AdDeepLinkStayTime.getTransTime()) {
                    AdDeepLinkStayTime.saveReturnBeforeThreshold()
                } else if (!AdDeepLinkStayTime.noNeedPostStayTransOnColdBoot()) {
                    AdDeepLinkStayTime.postDeepLinkStayTrans(deepLinkOpenTime, coldBootTime, ext)
                } else {
                    // 冷启动时无需上报
                    return
                }
                AdDeepLinkStayTime.postDeepLinkStayTime(
                    deepLinkOpenTime,
                    "boot_from_cold",
                    coldBootTime, ext
                )
            }
        }, RUNNABLE_DELAY_MILLIS)
    }


    override fun onForegroundToBackground(activity: Activity) {
        AdDeepLinkStayTime.saveDeepLinkSourceActivity(activity)
    }

    override fun onBackgroundToForeground(activity: Activity) {
        if (!AdDeepLinkStayTime.hasADeepLinkOpen()) {
            AdDeepLinkStayTime.resetAll()
            return
        }

        if (!TextUtils.equals(activity.localClassName, AdDeepLinkStayTime.readDeepLinkSourceActivity())) {
            return
        }

        val ext = AdDeepLinkStayTime.readDeepLinkExt()
        val deepLinkOpenTime = AdDeepLinkStayTime.readDeepLinkOpenTime()
        val stayTime = System.currentTimeMillis() - deepLinkOpenTime
        val toForegroundTime = System.currentTimeMillis()

        if (stayTime < AdDeepLinkStayTime.getTransTime()) {
            AdDeepLinkStayTime.saveReturnBeforeThreshold()
            AdDeepLinkStayTime.saveNoNeedPostStayTransOnColdBoot()
        }

        Handler().postDelayed(object : Runnable {
            override fun run() {
                AdDeepLinkStayTime.postDeepLinkStayTime(
                    deepLinkOpenTime, "boot_from_background",
                    toForegroundTime, ext
                )
            }
        }, RUNNABLE_DELAY_MILLIS)
    }
}

/**
 * A top-level property is read once when the file initialises, so later changes to getTransTime
 * leave the delay unchanged.
 */
private val RUNNABLE_DELAY_MILLIS= AdDeepLinkStayTime.getTransTime()
