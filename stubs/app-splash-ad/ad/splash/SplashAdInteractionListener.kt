/* Stand-in for the app's splash-ad front (package ad.splash, missing from the first commit): the types that
 * splash/SplashManager, SplashActivity, ad/splash2 and the ad repository pass between them. */
package ad.splash

import android.view.View

/** What a shown splash ad tells the splash screen. */
interface SplashAdInteractionListener {
    fun onAdViewAttached(view: View?)

    fun onAdFailed(errorCode: Int?, errorMsg: String?)

    fun onAdDismissed()

    fun onAdShown(view: View?)

    fun onAdLoaded()

    fun onAdSkip()

    fun onAdTimeOver()

    fun onTimeout()

    fun onAdClicked()

    fun onAdViewDetached(view: View?) {
    }

    /** The ad closed itself (its end or its close button). */
    fun onAdClosed() {
        onAdDismissed()
    }

    fun onAdShown() {
        onAdShown(null)
    }
}
