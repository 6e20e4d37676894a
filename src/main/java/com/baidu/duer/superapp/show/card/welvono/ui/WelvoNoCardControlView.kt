/*
 * A ConstraintLayout control bar that inflates one layout holding two alternative button sets and
 * shows one at a time through updateVersionLayout. Clicks from either set go through a single
 * onClick to the MenuActions callback, and paired buttons reach the same action. showWinkStatic
 * fades the whole view in and plays the add-icon GIF once unless GoHomeAndSeeCard2.captureFlag is
 * set. It also schedules a fade-out five seconds after the fade-in ends. The animator, fadingIn
 * and hideRunnable fields are shared so that dismissWink, cancelAutoHide and a new fade can stop
 * the pending animation and timer before anything else runs.
 */
package com.baidu.duer.superapp.show.card.welvono.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.menu.MenuActions
import com.baidu.duer.superapp.show.R
import com.baidu.duer.superapp.show.api.HomePageHiChatRelatedApi
import com.bumptech.glide.Glide
import com.bumptech.glide.gifdecoder.GifDecoder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.lang.reflect.InvocationTargetException

class WelvoNoCardControlView : ConstraintLayout, View.OnClickListener {
    private lateinit var aVersionLayout: View
    private lateinit var videoCallLayout: View
    private lateinit var voiceIV: ImageView
    private lateinit var fullscreenIV: ImageView
    private lateinit var helpIV: ImageView

    private lateinit var bVersionLayout: View
    private lateinit var bVoiceIV: ImageView
    private lateinit var bFullscreenIV: ImageView
    private lateinit var bHelpIV: ImageView
    private lateinit var bSettingsIV: ImageView
    private lateinit var bWinkIv: ImageView
    private lateinit var winkLayout: View
    private lateinit var addIV: ImageView
    private lateinit var flWinkLayout: View
    private var winkHidden = false
    /**
     * Holds the latest hi-chat flag; when init passes it to updateVersionLayout it is still false,
     * because the constructor runs init before any setter.
     */
    private var hiChatEnabled = false

    private var callback: MenuActions? = null

    /**
     * The last started fade, kept so it can be cancelled; fadingIn records whether it runs towards
     * alpha 1.
     */
    private var animator: ObjectAnimator? = null
    private var fadingIn = false

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        init()
    }

    /**
     * The flag is stored before the isInitialized check, so it is kept even when the visibility
     * change is skipped.
     */
    fun updateWinkLayout(isHiChatEnable: Boolean) {
        hiChatEnabled = isHiChatEnable
        if (this::winkLayout.isInitialized) {
            winkLayout.visibility = if (isHiChatEnable) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * Inflation must come before every findViewById, and every lateinit view is assigned here, so
     * all other methods rely on the constructor having run this.
     */
    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.show_home_see_control_view, this)
        aVersionLayout = findViewById(R.id.a_version)
        videoCallLayout = findViewById(R.id.video_call)
        voiceIV = findViewById(R.id.voice)
        fullscreenIV = findViewById(R.id.fullscreen)
        helpIV = findViewById(R.id.help)

        bVersionLayout = findViewById(R.id.b_version)
        bVoiceIV = findViewById(R.id.b_voice)
        bFullscreenIV = findViewById(R.id.b_fullscreen)
        bHelpIV = findViewById(R.id.b_help)
        bSettingsIV = findViewById(R.id.b_settings)
        bWinkIv = findViewById(R.id.b_wink)
        winkLayout = findViewById(R.id.fl_wink)
        addIV = findViewById(R.id.b_add)
        flWinkLayout = findViewById(R.id.fl_add_wink)

        videoCallLayout.setOnClickListener(this)
        voiceIV.setOnClickListener(this)
        fullscreenIV.setOnClickListener(this)
        helpIV.setOnClickListener(this)

        bVoiceIV.setOnClickListener(this)
        bFullscreenIV.setOnClickListener(this)
        bHelpIV.setOnClickListener(this)
        bSettingsIV.setOnClickListener(this)
        winkLayout.setOnClickListener(this)
        addIV.setOnClickListener(this)
        updateVersionLayout(false, hiChatEnabled)
    }

    /**
     * Hides at once without a fade. cancel runs first because cancelling a running fade-in fires
     * its onAnimationEnd, which posts hideRunnable, and the following removeCallbacks then drops
     * it.
     */
    fun dismissWink() {
        winkHidden = true
        animator?.cancel()
        removeCallbacks(hideRunnable)
        visibility = View.GONE
        bWinkIv.setImageDrawable(null)
    }

    /**
     * Leaves alpha and visibility wherever the fade stopped, except that cancelling a fade-out
     * fires its end callback, which sets GONE.
     */
    fun cancelAutoHide() {
        animator?.cancel()
        removeCallbacks(hideRunnable)
        winkHidden = true
    }

    fun resetAddIcon() {
        flWinkLayout.background = null
        addIV.setImageResource(R.drawable.show_home_see_add_static)
    }

    /**
     * Wink visibility is refreshed only on the B branch; on the A branch only the flag is stored.
     */
    fun updateVersionLayout(isBVersion: Boolean, isHiChatEnable: Boolean) {
        hiChatEnabled = isHiChatEnable
        if (isBVersion) {
            aVersionLayout.visibility = View.GONE
            bVersionLayout.visibility = View.VISIBLE
            updateWinkLayout(isHiChatEnable)
        } else {
            aVersionLayout.visibility = View.VISIBLE
            bVersionLayout.visibility = View.GONE
        }
    }

    /**
     * Matches the clicked view by reference against the stored views. Unmatched views and a null
     * callback do nothing.
     */
    override fun onClick(v: View?) {
        when {
            v == videoCallLayout -> {
                callback?.onRefresh()
            }
            v == voiceIV || v == bVoiceIV -> {
                callback?.onRetry()
            }
            v == fullscreenIV || v == bFullscreenIV -> {
                callback?.onStart()
            }
            v == helpIV || v == bHelpIV -> {
                callback?.showHelp()
            }
            v == bSettingsIV -> {
                callback?.onReset()
            }
            v == winkLayout -> {
                // While homePageCard is null, a tap only starts the fetch, so the callback is
                // reached on a later tap after a card exists.
                if (HomePageHiChatRelatedApi.homePageCard == null) {
                    HomePageHiChatRelatedApi.fetchHomePageCard()
                } else {
                    callback?.onConfirm()
                }
            }
            v == addIV -> {
                callback?.onDestroy2()
            }
        }
    }

    /**
     * Sets the static wink image and starts the add-icon GIF before fading in, so both are already
     * loading when the view appears.
     */
    fun showWinkStatic() {
        Glide.with(this)
                .load(R.drawable.show_home_see_static)
                .into(bWinkIv)
        loadWinkAnimation()
        fadeWinkView(true)
        winkHidden = false
    }

    /**
     * Once captureFlag is true, later calls only restore the static add icon and never reload the
     * GIF.
     */
    private fun loadWinkAnimation() {
        if (GoHomeAndSeeCard2.captureFlag) {
            resetAddIcon()
            return
        }
        flWinkLayout.setBackgroundResource(R.drawable.show_home_see_wink_bg)
        Glide.with(context)
                .asGif()
                .load(R.drawable.show_home_see_add_wink)
                .listener(object : RequestListener<GifDrawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any, target: Target<GifDrawable>, isFirstResource: Boolean): Boolean {
                        // Returning false leaves failure handling to Glide's normal target path.
                        return false
                    }

                    override fun onResourceReady(resource: GifDrawable, model: Any, target: Target<GifDrawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        // Reads the frame delays through Glide internals so the GIF plays once and the static icon returns afterwards
                        try {
                            val gifStateField = GifDrawable::class.java.getDeclaredField("state")
                            gifStateField.isAccessible = true

                            val gifStateClass = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable\$GifState")
                            val gifFrameLoaderField = gifStateClass.getDeclaredField("frameLoader")
                            gifFrameLoaderField.isAccessible = true

                            val gifFrameLoaderClass = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader")
                            val gifDecoderFiled = gifFrameLoaderClass.getDeclaredField("gifDecoder")
                            gifDecoderFiled.isAccessible = true

                            // Follows the chain GifDrawable.state, then GifState.frameLoader, then
                            // GifFrameLoader.gifDecoder, to reach the decoder that holds the
                            // per-frame delays.
                            val gifDecoder = gifDecoderFiled.get(gifFrameLoaderField.get(gifStateField.get(resource)))
                            val getDelayMethod = GifDecoder::class.java.getDeclaredMethod("getDelay", Int::class.javaPrimitiveType)
                            getDelayMethod.isAccessible = true

                            // One loop makes the playback length equal to the summed frame delays
                            // below.
                            resource.setLoopCount(1)
                            // Sums each frame's delay in milliseconds; for example, 10 frames of
                            // 100 ms give 1000 ms. With zero frames the sum stays 0, and the reset
                            // is posted with no delay.
                            var duration = 0
                            val frameCount = resource.frameCount
                            if (frameCount > 0) {
                                for (i in 0 until frameCount) {
                                    duration += (getDelayMethod.invoke(gifDecoder, i) as Int)
                                }
                            }

                            // After one full play, sets captureFlag so later loads skip the GIF,
                            // then swaps back to the static icon.
                            addIV.postDelayed({
                                GoHomeAndSeeCard2.captureFlag = true
                                resetAddIcon()
                            }, (duration).toLong())
                        } catch (e: NoSuchFieldException) {
                            e.printStackTrace()
                        } catch (e: ClassNotFoundException) {
                            e.printStackTrace()
                        } catch (e: IllegalAccessException) {
                            e.printStackTrace()
                        } catch (e: NoSuchMethodException) {
                            e.printStackTrace()
                        } catch (e: InvocationTargetException) {
                            e.printStackTrace()
                        }
                        // Returning false lets Glide still put the GIF into addIV.
                        return false
                    }
                })
                .into(addIV)
    }

    /**
     * Posted 5000 ms after a fade-in ends to start the fade-out.
     */
    private val hideRunnable = Runnable { fadeWinkView(false) }

    /**
     * A true argument fades in and false fades out. The start alpha is fixed (0 for in, 1 for
     * out), so reversing mid-fade jumps to that value instead of continuing from the current
     * alpha.
     */
    private fun fadeWinkView(b: Boolean) {
        // Fade-in is skipped when already VISIBLE and not fading out, and fade-out when already
        // GONE, so repeated calls do not restart the animation or the hide timer.
        if (b && visibility == View.VISIBLE && (animator?.isRunning != true || fadingIn) || (!b && visibility == View.GONE) ) {
            return
        }
        // Cancelling first matters because a cancelled fade-in's end callback posts hideRunnable,
        // which the next line then removes.
        animator?.cancel()
        removeCallbacks(hideRunnable)
        val objAnimator = ObjectAnimator.ofFloat(this, "alpha", if (b) 0f else 1f, if (b) 1f else 0f)
        objAnimator.duration = 300
        objAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                // Setting VISIBLE at the start makes a fade-in from GONE visible; a fade-out
                // starts from a view that is already visible.
                visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                if (b) {
                    postDelayed(hideRunnable, 5000)
                } else {
                    // Only a completed or cancelled fade-out sets GONE; a fade-in instead arms the
                    // five-second auto-hide.
                    visibility = View.GONE
                    winkHidden = true
                }
            }
        })
        // Set before start so the guard at the top sees the direction of the running animation.
        fadingIn = b
        objAnimator.start()
        animator = objAnimator
    }

    /**
     * Both speaker buttons get the same selected state, so whichever set is shown reflects it.
     */
    fun setSpeakerEnable(enable: Boolean) {
        voiceIV.isSelected = enable
        bVoiceIV.isSelected = enable
    }

    /**
     * A null callback makes every button inert, except that the wink tap can still trigger the
     * card fetch.
     */
    fun setCallback(callback: MenuActions?) {
        this.callback = callback
    }
}
