/*
 * Runs one splash ad, image or video, inside a caller-supplied container and reports its outcome
 * through the inherited listener. showSplashAd binds the container's views, schedules the
 * end-of-display timeout, then either loads the image with Glide or plays a cached video file.
 * Once the ad is on screen (image loaded, or first video frame rendered) the same steps follow:
 * styles and animations, the per-second skip label, exposure tracking and the click target. All
 * timed work goes through one main-thread handler. cancelCountdown clears and nulls that handler,
 * which silences the countdown, the timeout and every animation restart, while stopAnimations
 * clears the view animations and unregisters the shake sensor listener.
 */
package ad.splash2

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.duer.dcs.util.util.MD5Util
import com.baidu.duer.superapp.ad.R
import com.baidu.duer.superapp.ad.model.SplashInfo.SplashItem
import com.baidu.duer.superapp.ad.view.LightingAnimationView
import com.baidu.duer.superapp.core.BaseApplication
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import ad.splash.BaseSplashAd
import ad.splash.ShakeAdListener
import ad.splash.SplashAdInteractionListener

import app.request.JsonRequest

import router.UrlRouter

import http.HttpClient

import logging.Logger2

import java.io.File

/**
 * 开屏控制器
 */
class SplashAdController2(advInteractionListener: SplashAdInteractionListener?) :
    BaseSplashAd(advInteractionListener) {

    /*
    开屏广告图片
     */
    private var splashImage: ImageView? = null

    /*
    链接按钮
     */
    private var linkButtonView: View? = null

    /*
    链接按钮文案
     */
    private var linkTitle: TextView? = null

    /*
    链接按钮图标
     */
    private var jumpIcon: ImageView? = null

    /*
    跳过
     */
    private var skipView: TextView? = null

    /*
    倒计时剩余秒数
     */
    private var remainingSeconds = 0

    /**
     * Posts on the main looper, so the countdown, timeout and animation restarts all touch views
     * on the UI thread. It becomes null after cancelCountdown, and from then on every
     * handler?.postDelayed call in this class does nothing.
     */
    private var handler: Handler? = Handler(Looper.getMainLooper())

    private var videoView: VideoView? = null

    private var countdownText: TextView? = null

    /*
    呼吸动画背景
     */
    private var animationLayout: LinearLayout? = null

    /*
    光效动画view
     */
    private var lightingView: LightingAnimationView? = null

    /*
    箭头
     */
    private var arrowView: ImageView? = null


    private var shakeListener: ShakeAdListener? = null

    /**
     * Kept so stopAnimations can cancel the infinite shake-icon rotation. A view's clearAnimation
     * does not stop an ObjectAnimator.
     */
    private var rotateAnimator: ObjectAnimator? = null

    /**
     * Set only when the SHAKE screen style is applied. Until then, every unregisterListener call
     * is skipped.
     */
    private var sensorManager: SensorManager? = null

    /*
         摇一摇布局
          */
    private var shakeLayout: LinearLayout? = null

    /*
            摇一摇图标
             */
    private var shakeImage: ImageView? = null

    /*
    logo 位置
     */
    private var logoView: ImageView? = null


    private var bottomLayout: ConstraintLayout? = null

    /**
     * Ends the ad when the display time runs out. It clears the animations and the sensor
     * listener, but it leaves the handler alone.
     */
    val timeOverRunnable: Runnable = Runnable {
        // 超时，通知开屏广告展示结束
        stopAnimations()
        listener?.onAdTimeOver()
    }

    /**
     * The order matters. Views are looked up first, the inputs are checked, and the timeout is
     * armed before any content loads, so a slow or stalled image or video still ends after
     * displayTimeInMilliseconds.
     */
    override fun showSplashAd(context: Context, splashAdContainer: ViewGroup, item: SplashItem?) {
        splashImage = splashAdContainer.findViewById(R.id.splash_img)
        linkButtonView = splashAdContainer.findViewById(R.id.ll_jump_tp)
        linkTitle = splashAdContainer.findViewById(R.id.tv_jump_tp)
        jumpIcon = splashAdContainer.findViewById(R.id.iv_jump_tp)
        videoView = splashAdContainer.findViewById(R.id.splash_video)

        countdownText = splashAdContainer.findViewById(R.id.splash_text)
        logoView = splashAdContainer.findViewById(R.id.splash_logo)
        animationLayout = splashAdContainer.findViewById(R.id.splash_animation_bg)
        lightingView = splashAdContainer.findViewById(R.id.splash_lighting_view)
        arrowView = splashAdContainer.findViewById(R.id.splash_arrow)

        shakeLayout = splashAdContainer.findViewById(R.id.splash_shake_layout)
        shakeImage = splashAdContainer.findViewById(R.id.splash_shake_image)
        bottomLayout = splashAdContainer.findViewById(R.id.splash_bottom_layout)

        // Applied before the validity check, so the link button is rounded even when the ad then
        // fails.
        linkButtonView?.setOutlineProvider(OutlineProvider())
        linkButtonView?.setClipToOutline(true)

        // The image and video views come from the container layout. If either is missing, or there
        // is no item, the ad fails at once and no timeout is scheduled.
        if (item == null || splashImage == null || videoView == null) {
            // 开屏广告展示的条件不满足
            listener?.onAdFailed(-1, "item_is_empty")
            return
        }

        // 设置超时未展示则广告结束定时器
        scheduleTimeOver(item.displayTimeInMilliseconds)

        //透明度动画
        val alphaAnimation: AlphaAnimation = AlphaAnimation(0.1f, 1.0f)
        alphaAnimation.setDuration(500)
        // setAnimation only attaches the fade. It is started in onResourceReady, so the image
        // fades from 0.1 to full opacity over 500 ms only once it has loaded.
        splashImage?.setAnimation(alphaAnimation)

        // The skip view is stored in a field because PulseRunnable and InfoListener update its
        // text later.
        var splashSkip: TextView? = splashAdContainer.findViewById(R.id.splash_skip)
        this.skipView = splashSkip
        // Skipping cancels the handler first, so the pending timeout cannot also fire onAdTimeOver
        // after onAdSkip.
        skipView?.setOnClickListener {
            // 取消自定义的超时逻辑
            cancelCountdown()
            stopAnimations()
            // 广告跳过
            listener?.onAdSkip()
        }

        // 图片类型广告
        if (0 == item.image.type) {
            videoView?.visibility = View.GONE
            splashImage?.visibility = View.VISIBLE
            // For image ads, styles and their animations start before the image loads. Video ads
            // apply them only when the first frame renders.
            applyStyles(item, context)
            Glide.with(BaseApplication.appContext)
                .load(item.image?.url)
                .listener(object : RequestListener<Drawable> {
                    // On failure the countdown and timeout are removed before onAdFailed is
                    // reported. Returning false leaves Glide's own failure handling in place.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // 广告信息加载失败，通知开屏广告展示失败
                        cancelCountdown()
                        stopAnimations()
                        listener?.onAdFailed(-1, "loadFailed")
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Marks the ad as displayed. The block below matches InfoListener.onInfo
                        // for video ads.
                        listener?.onAdViewDetached(splashAdContainer)
                        alphaAnimation.start()
                        // Integer division drops any fraction: 5000 ms gives 5 and 5500 ms also
                        // gives 5. The label first shows 5s, the counter drops to 4, and
                        // PulseRunnable shows 4s, 3s, 2s and 1s at one-second steps.
                        remainingSeconds = (item.displayTimeInMilliseconds / 1000).toInt()
                        skipView?.visibility = View.VISIBLE
                        skipView?.text =
                            context.getString(com.baidu.duer.superapp.core.R.string.skip) + " " + remainingSeconds.toString() + "s"
                        remainingSeconds--
                        handler?.postDelayed(
                            PulseRunnable(
                                this@SplashAdController2,
                                context
                            ), (1000).toLong()
                        )
                        // Exposure is reported only when the whole adMonitor.miaoZhen.exposeUrl
                        // chain is non-null.
                        item.adMonitor?.miaoZhen?.exposeUrl?.let(::sendTrackingUrl)
                        // Returning false lets Glide put the drawable into splashImage itself.
                        return false
                    }
                }).into(splashImage!!)
            // The click target is set up right away, so an image ad can be clicked even before its
            // image has loaded.
            setupClickArea(item)
        } else {
            // 视频类型广告
            videoView?.visibility = View.VISIBLE
            splashImage?.visibility = View.GONE
            // For video ads, styles, countdown, tracking and clicks are deferred to InfoListener.
            playVideo(item, context, splashAdContainer)
        }
    }


    /**
     * 请求 url 进行上报
     */
    fun sendTrackingUrl(url: String?) {
        // Fires the tracking request and ignores its response. It is used for both exposure and
        // click URLs.
        val request = JsonRequest(String::class.java,url,null);
        HttpClient.instance.send(request);
    }

    /**
     * 根据广告数据应用样式
     */
    private fun applyStyles(item: SplashItem, context: Context) {
        // 设置屏幕样式
        if ("SHAKE" == item.screenStyle) {
            // The shake layout only appears for the SHAKE style. ShakeAdListener gets the ad URL
            // and the listener, so the shake path responds to the ad independently of the click
            // handlers.
            shakeLayout?.visibility = View.VISIBLE
            bottomLayout?.setBackgroundResource(R.drawable.app_splash_gradient_bg)
            startRotateAnimation();
            shakeListener = ShakeAdListener(context, item.url, listener);
            sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            // Uses the fastest sampling rate. It is unregistered on skip, on click, on timeout and
            // on image or video failure.
            sensorManager?.registerListener(
                shakeListener,
                sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_FASTEST
            );
        } else {
            shakeLayout?.visibility = View.GONE
        }

        // 设置 Logo 样式
        if ("SHALLOW" == item.duLogoStyle) {
            logoView?.setImageResource(R.drawable.app_splash_ad_light_logo)
        } else if ("DEEP" == item.duLogoStyle) {
            logoView?.setImageResource(R.drawable.app_splash_ad_deep_logo)
        }

        // 设置按钮样式
        if ("LIGHT" == item.buttonStyle) {
            // In each button style only the matching animated view is visible. The light style
            // shows the arrow and starts its pulse after a 2000 ms delay. An unrecognized
            // buttonStyle changes none of these views.
            lightingView?.visibility = View.VISIBLE
            animationLayout?.visibility = View.GONE
            jumpIcon?.visibility = View.GONE
            arrowView?.visibility = View.VISIBLE
            handler?.postDelayed({
                startPulseAnimation()
            },2000)
        } else if ("BREATHE" == item.buttonStyle) {
            lightingView?.visibility = View.INVISIBLE
            animationLayout?.visibility = View.VISIBLE
            arrowView?.visibility = View.GONE
            jumpIcon?.visibility = View.GONE
            startScaleAnimation();
        } else if ("FINGER" == item.buttonStyle) {
            lightingView?.visibility = View.INVISIBLE
            animationLayout?.visibility = View.GONE
            arrowView?.visibility = View.GONE
            jumpIcon?.visibility = View.VISIBLE
            startBounceAnimation()
        }
    }

    /**
     * 设置点击区域
     */
    private fun setupClickArea(item: SplashItem) {
        // A linkButton value of 1 shows a dedicated link button. Any other value hides it and
        // makes the whole image the click target.
        if (1 == item.linkButton) {
            linkButtonView?.visibility = View.VISIBLE
            // Each click first cancels the handler and stops the animations, so neither the
            // timeout nor the skip countdown runs after the URL opens.
            linkButtonView?.setOnClickListener { view: View? ->
                cancelCountdown()
                stopAnimations()
                // 广告被点击，通知开屏广告点击
                listener?.onAdViewAttached(view)
                // 打开url
                UrlRouter.instance.open(item.url)
                item.adMonitor?.miaoZhen?.clickUrl?.let(::sendTrackingUrl)
                sensorManager?.unregisterListener(shakeListener);
            }
            linkTitle?.text = item.linkAdTitle
        } else {
            linkButtonView?.visibility = View.GONE
            // This branch has no separate unregister call. stopAnimations already unregisters the
            // shake listener.
            splashImage?.setOnClickListener { view: View? ->
                cancelCountdown()
                stopAnimations()
                listener?.onAdViewAttached(view)
                // 打开url
                UrlRouter.instance.open(item.url)
                item.adMonitor?.miaoZhen?.clickUrl?.let(::sendTrackingUrl)
            }
        }
    }


    fun startRotateAnimation() {
        shakeImage?.let {
            // 创建 ObjectAnimator，实现旋转动画
            val animator = ObjectAnimator.ofFloat(it, "rotation", 0f, 45f, -30f, 0f)
            animator.duration = 500
            animator.repeatCount = ValueAnimator.INFINITE
            // 启动动画
            animator.start()
            rotateAnimator = animator
        }
    }


    /**
     * 开始手指样式动画
     */
    private fun startBounceAnimation() {
        var animationSet = AnimationSet(true);
        // Moves the finger icon from 40 px above its place down to it. With a repeat count of 2 in
        // reverse mode, it makes three 200 ms passes (down, up, down), 600 ms in all.
        val translateAnimation = TranslateAnimation(0f, 0f, -40f, 0f)
        translateAnimation.setDuration(200); // 动画持续时间 200 毫秒
        translateAnimation.setRepeatMode(Animation.REVERSE); // 反向
        translateAnimation.setRepeatCount(2);
        translateAnimation.setInterpolator(AccelerateDecelerateInterpolator());

        animationSet.addAnimation(translateAnimation)
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                // Restarts 500 ms after each round. The restart goes through the handler, so the
                // loop stops once cancelCountdown has nulled it.
                handler?.postDelayed({
                    // 动画结束后再次启动
                    startBounceAnimation()
                }, 500)
            }
        })
        jumpIcon?.startAnimation(animationSet)
    }

    /**
     * 取消所有动画
     */
    private fun stopAnimations() {
        jumpIcon?.clearAnimation();
        animationLayout?.clearAnimation()
        arrowView?.clearAnimation();
        shakeImage?.clearAnimation();
        rotateAnimator?.cancel()
        sensorManager?.unregisterListener(shakeListener);

    }

    /**
     * 取消倒计时
     */
    private fun cancelCountdown() {
        // Only the first call has any effect. removeCallbacksAndMessages(null) drops the
        // countdown, the timeout and any queued animation restarts, and clearing the splash
        // image's fade keeps it from running later.
        if (handler != null) {
            splashImage?.clearAnimation()
            handler?.removeCallbacksAndMessages(null)
            handler = null
        }
    }


    /**
     * 光效样式的箭头移动动画
     */
    private fun startPulseAnimation() {
        var animationSet = AnimationSet(true);
        // Moves the arrow 24 px to the right and back: three 200 ms passes, then a 2400 ms pause
        // before the next round. This repeats until the handler is gone.
        val translateAnimation = TranslateAnimation(0f, 24f, 0f, 0f)
        translateAnimation.setDuration(200);
        translateAnimation.setRepeatMode(Animation.REVERSE)
        translateAnimation.setRepeatCount(2)
        translateAnimation.setInterpolator(AccelerateDecelerateInterpolator())
        animationSet.addAnimation(translateAnimation);

        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                handler?.postDelayed({
                    // 动画结束后再次启动
                    startPulseAnimation()
                }, 2400)
            }
        })
        arrowView?.startAnimation(animationSet)
    }

    /**
     * 开始呼吸样式动画
     */
    private fun startScaleAnimation() {
        // Grows the breathing background about its center, 5% wider and 20% taller, while fading
        // it from opaque to clear. Both halves reverse every 500 ms without end.
        val scaleAnimation: Animation = ScaleAnimation(
            1f,1.05f, 1f, 1.2f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        scaleAnimation.setDuration(500);
        scaleAnimation.setRepeatMode(Animation.REVERSE)
        scaleAnimation.setRepeatCount(Animation.INFINITE)
        val alphaAnimation: Animation = AlphaAnimation(1.0f, 0.0f)
        alphaAnimation.setDuration(500);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(Animation.INFINITE)
        // Passing false to AnimationSet lets each child keep its own interpolator and repeat
        // settings instead of taking them from the set.
        val animationSet = AnimationSet(false)
        animationSet.addAnimation(scaleAnimation)
        animationSet.addAnimation(alphaAnimation)
        animationLayout?.startAnimation(animationSet)
    }


    /**
     * 隐藏所有视图
     */
    private fun hideViews() {
        // Used only on video failure paths, so a failed video ad leaves none of its overlay views
        // showing.
        videoView?.visibility = View.GONE
        linkButtonView?.visibility = View.GONE
        countdownText?.visibility = View.GONE
        logoView?.visibility = View.GONE
        animationLayout?.visibility = View.GONE
        shakeLayout?.visibility = View.GONE
    }

    /**
     * 播放视频
     */
    private fun playVideo(item: SplashItem, context: Context, splashAdContainer: ViewGroup) {
        // Looks up a pre-cached file named after the MD5 of the video URL and the expiry time, for
        // example filesDir/videoSplash/<md5>_3600.mp4 when expireTimeInSeconds is 3600. Nothing is
        // downloaded here.
        val videoPath: String =
            (BaseApplication.appContext.getFilesDir().getPath()) + "/videoSplash/" + MD5Util.toMd5(
                item.image.videoUrl
            ) + "_" + item.expireTimeInSeconds + ".mp4"
        val videoFile = File(videoPath)
        Logger2.forTag(TAG).log("playVideoSplashAd:" + !videoFile.exists())
        // A missing file fails the ad right away. The countdown and timeout are cancelled so no
        // timeout callback follows onAdFailed.
        if (!videoFile.exists()) {
            Logger2.forTag(TAG).log("视频加载error")
            hideViews()
            cancelCountdown()
            listener?.onAdFailed(-1, "loadFailed")
            sensorManager?.unregisterListener(shakeListener);
            return
        }
        videoView?.setVideoPath(videoPath)
        videoView?.seekTo(0)
        videoView?.requestFocus()
        // These two calls set where the video surface is drawn relative to the window.
        videoView?.setZOrderOnTop(true)
        videoView?.setZOrderMediaOverlay(true)
        videoView?.start()
        videoView?.setOnPreparedListener(
            object :
                MediaPlayer.OnPreparedListener {
                // The info listener is attached only once playback is prepared, so the displayed
                // logic waits for the first rendered frame. Looping is turned on so the video
                // keeps playing until the timeout, a skip or a click.
                override fun onPrepared(mediaPlayer: MediaPlayer?) {
                    Logger2.forTag(TAG).log("onPrepared:" + mediaPlayer)
                    mediaPlayer?.setOnInfoListener(
                        InfoListener(
                            this@SplashAdController2,
                            splashAdContainer,
                            item,
                            context
                        )
                    )
                    mediaPlayer?.start()
                    mediaPlayer?.setLooping(true)
                }
            })
        videoView?.setOnErrorListener(
            object :
                MediaPlayer.OnErrorListener {
                // Mirrors the missing-file path, and also stops playback. Returning true marks the
                // error as handled, so VideoView takes no further action of its own.
                override fun onError(p0: MediaPlayer?, p1: Int, p2: Int): Boolean {
                    Logger2.forTag(TAG).log("onError:" + p0 + "--" + p1 + "--" + p2)

                    videoView?.stopPlayback()
                    cancelCountdown()
                    listener?.onAdFailed(-1, "loadFailed")
                    sensorManager?.unregisterListener(shakeListener);
                    hideViews()
                    return true
                }
            })
        videoView?.setOnCompletionListener(
            object :
                MediaPlayer.OnCompletionListener {
                // Starts the same file again from the beginning whenever completion is reported.
                override fun onCompletion(p0: MediaPlayer?) {
                    Logger2.forTag(TAG).log("onCompletion:" + p0)
                    videoView?.setVideoPath(videoPath)
                    videoView?.start()
                }
            })
    }


    /**
     * Does nothing if the handler has already been cancelled.
     */
    fun scheduleTimeOver(displayTimeInMilliseconds: Long) {
        handler?.postDelayed(timeOverRunnable, displayTimeInMilliseconds)
    }

    /**
     * Counts the skip label down once a second ("Skip 4s", "Skip 3s", ...) until it reaches 0; the end itself
     * comes from timeOverRunnable.
     */
    class PulseRunnable(private val controller: SplashAdController2, private val context: Context) : Runnable {
        override fun run() {
            // The count stops once it reaches 0, and this runnable is not posted again. The ad
            // itself ends through timeOverRunnable.
            if (controller.remainingSeconds <= 0) {
                return
            }
            controller.skipView?.text =
                context.getString(com.baidu.duer.superapp.core.R.string.skip) + " " + controller.remainingSeconds.toString() + "s"
            controller.remainingSeconds--
            controller.handler?.postDelayed(this, 1000L)
        }
    }

    /**
     * Once the video's first frame renders, the ad counts as shown: styles, skip countdown, exposure URL and click
     * area, as for an image ad once it has loaded.
     */
    class InfoListener(
        private val controller: SplashAdController2,
        private val splashAdContainer: ViewGroup,
        private val item: SplashItem,
        private val context: Context
    ) : MediaPlayer.OnInfoListener {
        override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
            // Every other info code is left unhandled by returning false. Only the rendering-start
            // event runs the displayed logic.
            if (what != MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                return false
            }
            controller.listener?.onAdViewDetached(splashAdContainer)
            controller.applyStyles(item, context)
            controller.remainingSeconds = (item.displayTimeInMilliseconds / 1000).toInt()
            controller.skipView?.visibility = View.VISIBLE
            controller.skipView?.text =
                context.getString(com.baidu.duer.superapp.core.R.string.skip) + " " + controller.remainingSeconds.toString() + "s"
            controller.remainingSeconds--
            controller.handler?.postDelayed(PulseRunnable(controller, context), 1000L)
            // Sends the same optional exposure URL that the image path sends once its image loads.
            item.adMonitor?.miaoZhen?.exposeUrl?.let(controller::sendTrackingUrl)
            controller.setupClickArea(item)
            // Returning true reports the rendering-start event as handled.
            return true
        }
    }

    /** Rounds the link button into a pill (corner radius half its height). */
    class OutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // For a 120 by 48 px button, the corner radius is 24 px, so both ends become
            // semicircles.
            outline.setRoundRect(0, 0, view.width, view.height, view.height / 2f)
        }
    }

    companion object {
        /**
         * Used as the log tag for every Logger2 call in this class.
         */
        const val TAG = "OperationAdRequest"
    }

}
