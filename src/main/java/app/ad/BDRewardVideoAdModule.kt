/*
 * Module lifecycle hooks that register ad services on inject, start splash ad preloading on
 * create, and route reward video links. After delayed creation, the router sends events for the
 * REWARD_VIDEO_TAG tag to adListener. That listener shows a reward video ad over the most recently
 * tracked activity. onTerminate removes the registration, and the other lifecycle hooks do
 * nothing.
 */
package app.ad

import android.content.Context
import android.content.res.Configuration
import com.baidu.android.skeleton.annotation.module.Module
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import app.bootstrap.AdServiceRegistrar
import com.baidu.android.skeleton.module.ModuleLifecycle
import splash.SplashAdFacade
import router.EventListener
import router.UrlRouter
import logging.Logger

/**
 * 激励视频业务模块
 */
@Module
class BDRewardVideoAdModule : ModuleLifecycle {

    companion object {
        /**
         * 激励广告页跳转标识
         */
        const val REWARD_VIDEO_TAG = "BDRewardVideoAd"
    }


    override fun onInject() {
        AdServiceRegistrar().register()
    }

    override fun onCreate(context: Context?) {
        Logger.tag("AdModule").info("序章广告物料预加载")
        SplashAdFacade.getInstance().registerLifecycle()
        SplashAdFacade.getInstance().scheduleRefresh(0)
    }

    override fun onDelayCreate(context: Context?) {
        // 注册广告跳转监听
        UrlRouter.getInstance().registerListener(REWARD_VIDEO_TAG, adListener)
    }

    override fun onMainActivityCreate(context: Context?) {
    }

    override fun onLowMemory() {
    }

    override fun onTrimMemory(level: Int) {
    }

    override fun isUninstall(): Boolean {
        return false
    }

    /**
     * The tag is asserted non-null, so a null tag from the router throws here; url and params are
     * ignored.
     */
    val adListener = EventListener { tag, url, params -> openRewardVideoPage(tag!!) }

    override fun onTerminate() {
        // 注销监听
        UrlRouter.getInstance().unregisterListener(REWARD_VIDEO_TAG)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
    }

    private fun openRewardVideoPage(tag: String) {
        // Only the reward video tag opens the page, and nothing is shown when no activity is
        // tracked.
        if (tag == REWARD_VIDEO_TAG) {
            val lastActivity = ActivityLifecycleManager.getInstance().getLastActivity()
            lastActivity?.let { SplashManager.showRewardVideoAd(it) }
        }
    }
}
