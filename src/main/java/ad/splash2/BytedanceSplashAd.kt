/*
 * Requests a splash ad from the TT ad SDK and places the returned view into a container supplied
 * by the caller. The request runs in three stages. First, showSplashAd computes a target size in
 * pixels and passes a SplashLoader to SplashManager.initSdk. Second, when initialisation succeeds,
 * the loader builds an AdSlot and starts loadSplashAd with a SplashLoadListener. Third, that
 * listener adds the ad view to the container and attaches a SplashInteractionListener. Each stage
 * reports to the listener inherited from BaseSplashAd, which it reaches through a shared reference
 * to the outer instance.
 */
package ad.splash2

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.annotation.MainThread
import app.ad.SplashManager
import app.callback.ResultCallback2
import logging.Logger2
import app.util5.DensityUtils2
import app.util5.SystemUtils
import ad.splash.BaseSplashAd
import ad.splash.SplashAdInteractionListener
import com.baidu.duer.superapp.ad.model.SplashInfo
import com.baidu.duer.superapp.core.BaseApplication
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTSplashAd

/**
 * Keeps no request state of its own; the nested classes hold this instance only to reach its
 * listener and getCodeId.
 */
class BytedanceSplashAd(advInteractionListener: SplashAdInteractionListener?) :
    BaseSplashAd(advInteractionListener) {

    companion object {
        const val TAG = "BytedanceAdRequest"
        /**
         * 开屏广告请求超时时间(ms)
         */
        const val TIMEOUT_MS = 3500
    }

    override fun showSplashAd(
        context: Context,
        adContainer: ViewGroup,
        item: SplashInfo.SplashItem?
    ) {
        Logger2.tag(TAG).info("start_request_bytedance")
        // Both dimensions are measured on the application context, not on the context argument, so
        // they describe the whole screen rather than the container.
        val width = DensityUtils2.screenWidth(BaseApplication.appContext)
        // The status bar height is added to the screen height before scaling.
        val height =
            DensityUtils2.screenHeight(BaseApplication.appContext) +
                DensityUtils2.statusBarHeight(BaseApplication.appContext)
        // Example: a screen height of 2000 plus a status bar of 80 gives 2080, and 2080 × 0.81 =
        // 1684.8, which the loader truncates to 1684.
        val fHeight = height * 0.81
        // Nothing is requested here directly; loading only starts once initialisation calls back
        // into SplashLoader.
        SplashManager.initSdk(SplashLoader(context, this, width, fHeight, adContainer))
    }

    // 按构建类型和包名选择广告位 ID
    private fun getCodeId(): String {
        // Debuggable builds always get the debug slot, whatever the package name.
        if (SystemUtils.isDebuggable()) {
            return "DEBUG_SPLASH_CODE_ID"
        }
        val appPackageName = BaseApplication.getAppPackageName()
        // A null or empty package name falls through to the same slot as any unrecognised package.
        return if (!TextUtils.isEmpty(appPackageName)) {
            if (appPackageName == "com.example.mainapp") {
                "MAIN_SPLASH_CODE_ID"
            } else {
                "OTHER_SPLASH_CODE_ID"
            }
        } else {
            "OTHER_SPLASH_CODE_ID"
        }
    }

    /**
     * The ResultCallback2 handed to SDK initialisation; it carries the pixel size and container
     * from showSplashAd into the load request.
     */
    class SplashLoader(
        private val context: Context,
        private val splashAd: BytedanceSplashAd,
        private val width: Int,
        private val height: Double,
        private val container: ViewGroup
    ) : ResultCallback2 {
        override fun onFailed() {
            Logger2.tag(TAG).info("request_bytedance_failed")
            // An initialisation failure is reported with code -1, and no load is attempted.
            splashAd.listener?.onAdFailed(-1, "init_bytedance_sdk_error")
        }

        override fun onSuccess() {
            Logger2.tag(TAG).info("request_bytedance_success")
            val ttAdNative = TTAdSdk.getAdManager().createAdNative(context)
            // The image size is given in pixels, while the express size is converted to dp; for
            // example, 1080 px at density 3.0 gives 360.
            val build: AdSlot = AdSlot.Builder()
                .setCodeId(splashAd.getCodeId())
                .setSplashButtonType(2)
                .setImageAcceptedSize(width, height.toInt())
                .setExpressViewAcceptedSize(
                    width.toFloat() / context.resources.displayMetrics.density,
                    height.toFloat() / context.resources.displayMetrics.density
                )
                .build()
            // A fresh SplashLoadListener receives the container, so the loaded view is attached
            // where showSplashAd asked.
            ttAdNative.loadSplashAd(build, SplashLoadListener(splashAd, container), TIMEOUT_MS)
        }
    }

    /**
     * Receives the SDK load outcome on the main thread and turns it into listener calls or a view
     * added to the container.
     */
    class SplashLoadListener(
        private val splashAd: BytedanceSplashAd,
        private val container: ViewGroup
    ) : TTAdNative.SplashAdListener {
        @MainThread
        override fun onError(code: Int, message: String?) {
            Logger2.tag(TAG).info("request_bytedance_error:$code $message")
            splashAd.listener?.onAdFailed(code, message)
        }

        @MainThread
        override fun onTimeout() {
            Logger2.tag(TAG).info("request_bytedance_timeout")
            splashAd.listener?.onTimeout()
        }

        /**
         * 开屏广告结果回调
         */
        @MainThread
        override fun onSplashAdLoad(ad: TTSplashAd?) {
            Logger2.tag(TAG).info("request_bytedance_adloaded")
            // A null ad returns with no listener callback at all.
            if (ad == null) {
                return
            }

            splashAd.listener?.onAdClosed()

            // 获取SplashView
            val view = ad.splashView
            if (view != null) {
                view.setBackgroundColor(Color.BLACK)
                // 把SplashView添加到ViewGroup中
                container.addView(view)
                // Interaction callbacks are registered only after the view is in the container.
                ad.setSplashInteractionListener(SplashInteractionListener(splashAd))
            } else {
                // A loaded ad without a view is reported as a failure with code -1.
                splashAd.listener?.onAdFailed(-1, "SplashView_is_empty")
            }
        }
    }

    /**
     * Forwards the SDK's show, click, skip and countdown events to the outer listener, passing the
     * ad view through where the SDK supplies one.
     */
    class SplashInteractionListener(private val splashAd: BytedanceSplashAd) :
        TTSplashAd.AdInteractionListener {
        override fun onAdClicked(view: View?, type: Int) {
            splashAd.listener?.onAdViewAttached(view)
        }

        override fun onAdShow(view: View?, type: Int) {
            Logger2.tag(TAG).info("request_bytedance_onadshow")
            splashAd.listener?.onAdViewDetached(view)
        }

        override fun onAdSkip() {
            splashAd.listener?.onAdSkip()
        }

        override fun onAdTimeOver() {
            splashAd.listener?.onAdTimeOver()
        }
    }
}
