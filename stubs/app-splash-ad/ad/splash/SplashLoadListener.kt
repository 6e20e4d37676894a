/* Stand-in for the app's splash-ad front (package ad.splash, missing from the first commit): the types that
 * splash/SplashManager, SplashActivity, ad/splash2 and the ad repository pass between them. */
package ad.splash

import com.baidu.duer.superapp.ad.model.SplashInfo

/** Answer of a splash config load: the item to show (null: no ad) with its config, or a time-out. */
interface SplashLoadListener {
    fun onSplashLoaded(splash: SplashInfo.SplashItem?, info: SplashInfo?)

    fun onTimeout()
}
