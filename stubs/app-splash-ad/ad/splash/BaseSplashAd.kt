/* Stand-in for the app's splash-ad front (package ad.splash, missing from the first commit): the types that
 * splash/SplashManager, SplashActivity, ad/splash2 and the ad repository pass between them. */
package ad.splash

import android.content.Context
import android.view.ViewGroup
import com.baidu.duer.superapp.ad.model.SplashInfo

/** One kind of splash ad (Bytedance, own image or video); it reports to listener. */
abstract class BaseSplashAd(val listener: SplashAdInteractionListener?) {
    abstract fun showSplashAd(context: Context, adContainer: ViewGroup, item: SplashInfo.SplashItem?)
}
