package ad

import ad.splash.BaseSplashAd
import ad.splash.SplashAdInteractionListener
import ad.splash.SplashLoadListener
import ad.splash2.BytedanceSplashAd
import ad.splash2.SplashAdController
import ad.splash2.SplashAdController2
import adstats.SplashEventReporter
import android.app.Activity
import android.view.ViewGroup
import com.baidu.duer.superapp.ad.model.SplashInfo
import com.baidu.duer.superapp.ad.repository.AdRepository

/**
 * Splash-ad front: loads the splash config through AdRepository and shows the chosen item with the splash ad kind its
 * scene names (Bytedance, own image or video).
 */
object SplashAdManager {
    const val SCENE_BYTEDANCE = "BYTEDANCE_AD"
    const val SCENE_XVZHANG = "XVZHANG_AD"
    const val SCENE_XVZHANG_VIDEO = "XVZHANG_AD_VIDEO"

    /** Loads the splash config of the given type (0: splash) and answers the listener with the item to show. */
    fun loadAd(listener: SplashLoadListener?, type: Int) {
        AdRepository().fetchByType(listener, type)
    }

    /** Shows item in container with the ad kind its scene names. */
    fun showSplashAd(
        activity: Activity,
        container: ViewGroup,
        item: SplashInfo.SplashItem?,
        listener: SplashAdInteractionListener?
    ) {
        val ad: BaseSplashAd = when (item?.scene) {
            SCENE_BYTEDANCE -> BytedanceSplashAd(listener)
            SCENE_XVZHANG, SCENE_XVZHANG_VIDEO -> SplashAdController(listener)
            else -> SplashAdController2(listener)
        }
        ad.showSplashAd(activity, container, item)
    }

    fun reportEvent(event: String, splashId: String?, scene: String?) {
        SplashEventReporter.reportSplashEvent(event, splashId, scene)
    }
}
