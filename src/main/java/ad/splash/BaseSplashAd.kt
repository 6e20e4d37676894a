package ad.splash

import android.content.Context
import android.view.ViewGroup
import com.baidu.duer.superapp.ad.model.SplashInfo

/** One kind of splash ad (Bytedance, own image or video); it reports to listener. */
abstract class BaseSplashAd(val listener: SplashAdInteractionListener?) {
    abstract fun showSplashAd(context: Context, adContainer: ViewGroup, item: SplashInfo.SplashItem?)
}
