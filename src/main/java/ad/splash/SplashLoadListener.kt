package ad.splash

import com.baidu.duer.superapp.ad.model.SplashInfo

/** Answer of a splash config load: the item to show (null: no ad) with its config, or a time-out. */
interface SplashLoadListener {
    fun onSplashLoaded(splash: SplashInfo.SplashItem?, info: SplashInfo?)

    fun onTimeout()
}
