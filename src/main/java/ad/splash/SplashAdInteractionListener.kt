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
