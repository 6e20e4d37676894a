package adcallback

import android.view.ViewGroup
import splashad.AdItem

/** A splash-ad listener in the controller's terms; the facade's callbacks reach it through the defaults below. */
interface AdEventListener : event.AdEventListener {
    fun getAdViewHolder(): ViewGroup

    fun onAdLoaded(splashAd: AdItem?)

    fun onAdLoadFailed(reason: String?)

    fun onAdFinish()

    fun onAdPlayError()

    fun onLandingPageClosed()

    override fun getAdContainer(): ViewGroup = getAdViewHolder()

    override fun onSuccess(ad: AdItem?) = onAdLoaded(ad)

    override fun onError(errorMsg: String?) = onAdLoadFailed(errorMsg)

    override fun onComplete() = onAdFinish()

    /** The ad went away without finishing (its landing page or its own close). */
    override fun onDismiss() = onLandingPageClosed()

    override fun onStart() {
    }
}
