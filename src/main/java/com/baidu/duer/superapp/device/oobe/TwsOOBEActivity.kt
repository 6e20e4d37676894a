/*
 * Runs a step-by-step earbud setup guide over a card list whose index, count, data and current
 * card are shared with the base class. On each step, updateUI loads the card at cardIndex into
 * currentTwsOOBECardInfo, and onClick then reads that card's statistics keys and action. The top
 * area of a card is either a looping MP4 video or an image loaded by Glide, with WebP images
 * center-cropped. Below it the card shows an HTML hint, a step counter and a next or finish button
 * background. Base-class callbacks for double-click and query events play a frame animation and
 * report statistics.
 */
package com.baidu.duer.superapp.device.oobe

import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import voice.assistant.VoiceAssistantUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.dma.model.VoiceCommandState
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.event.ExitEvent
import com.baidu.duer.superapp.core.permission.PermissionCallback
import com.baidu.duer.superapp.core.permission.PermissionUtils
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.util.FrameAnimator
import com.baidu.duer.superapp.device.util.ToastUtil
import com.baidu.evnonex.common.Logger
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import org.greenrobot.eventbus.EventBus
import app.statistics2.StatisticsEvents
import app.util5.SystemUtils

@Route(path = "/device/TwsOOBEActivity")
class TwsOOBEActivity : BaseTwsOOBEActivity() {
    /**
     * These lazy lookups run findViewById on first access, so the content view must already be set
     * when they are first read.
     */
    private val nextButton: Button by lazy {
        findViewById(R.id.next_btn)
    }

    private val skipView: View by lazy {
        findViewById(R.id.skip)
    }

    private val guideViewNum: TextView by lazy {
        findViewById(R.id.step_num)
    }

    private val guideViewTips: TextView by lazy {
        findViewById(R.id.guide_tips)
    }

    private val guideViewIcon: ImageView by lazy {
        findViewById(R.id.top_image)
    }

    private val doubleOkView: ImageView by lazy {
        findViewById(R.id.double_click_ok)
    }

    private val guideViewWelcome: TextView by lazy {
        findViewById(R.id.welcome_view)
    }

    /**
     * Created on the first double-click and reused by later ones.
     */
    private var animationHelper: FrameAnimator? = null

    /**
     * Becomes false after the first frame animation ends, so later double-clicks restart the
     * animation but no longer make doubleOkView visible.
     */
    private var ready = true

    private val videoView: VideoView by lazy {
        findViewById(R.id.video_view)
    }

    companion object {
        const val TAG2 = "TwsOOBEActivity"
    }

    override val layoutId: Int
        get() = R.layout.device_tws_oobe_activity

    override fun initView() {
        skipView.setOnClickListener(this)
        nextButton.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view) {
            nextButton -> {
                StatisticsEvents.reportSimpleEvent(currentTwsOOBECardInfo.nextStatistics)
                // Only the last index counts as final: with cardCount 4, indices run 0..3 and
                // index 3 takes this branch.
                if (cardIndex >= cardCount - 1) {
                    // A SHOW_BATTERY finish card either shows an already-enabled toast or posts an
                    // ExitEvent after 500 ms. showGiftOrFinish runs in both cases.
                    if (TwsOOBEDataList.ActionType.SHOW_BATTERY.name == currentTwsOOBECardInfo.action) {
                        val state = DeviceManager.getInstance().getRuntimeDevice()?.getProvider()?.getVoiceCommandState()
                        if (state == VoiceCommandState.SWITCH_ON && VoiceAssistantUtil.isSelfAssistantDefault(this)) {
                            SystemUtils.showShortToast(this, VoiceAssistantUtil.getAlreadyEnabledToastResId())
                        } else {
                            mHandler.postDelayed({ EventBus.getDefault().post(ExitEvent()) }, 500)
                        }
                    }
                    showGiftOrFinish()
                } else {
                    // The index is advanced and the UI refreshed before the action check, so the
                    // QUERY test applies to the card just entered.
                    cardIndex++
                    updateUI()
                    if (TwsOOBEDataList.ActionType.QUERY.name == currentTwsOOBECardInfo.action) {
                            // RECORD_AUDIO is requested only when it is still denied on entering a
                            // query card. A rationale and a denial show the same toast, and a
                            // grant does nothing.
                            val permissions = arrayOf(android.Manifest.permission.RECORD_AUDIO)
                            val deniedPermissions = PermissionUtils.getDeniedPermissions(this, permissions)
                            if (deniedPermissions.isNotEmpty()) {
                                PermissionUtils.requestPermissions(this, permissions, object : PermissionCallback {
                                    override fun showRationale(permissions: Array<out String>) {
                                        ToastUtil.showBottomToast(this@TwsOOBEActivity, resources.getString(R.string.device_trans_request_record_permission_failed))
                                    }

                                    override fun onDenied(permissions: Array<out String>, fromPurposeDialog: Boolean, userClickAlwaysDeny: Boolean) {
                                        ToastUtil.showBottomToast(this@TwsOOBEActivity, resources.getString(R.string.device_trans_request_record_permission_failed))
                                    }

                                    override fun onGranted(permissions: Array<out String>) {
                                        // no op
                                    }

                                })
                            }
                    }
                }
            }
            // Skip works from any card and reports the skip key of the card currently shown.
            skipView -> {
                StatisticsEvents.reportSimpleEvent(currentTwsOOBECardInfo.skipStatistics)
                showGiftOrFinish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the guide video so playback does not continue past the activity's teardown.
        if (videoView.isPlaying) {
            videoView.stopPlayback()
        }
    }

    private fun updateUI() {
        // Guards against an index past the end of the list and against touching views of a
        // destroyed activity.
        if (cardIndex < cardCount && !isDestroyed) {
            hideGuideViews()
            currentTwsOOBECardInfo = dataList!!.twsOOBECardInfos[cardIndex]
            // Card 0 acts as an intro with a blank counter. With cardCount 4, index 2 shows "2/3".
            if (cardIndex > 0) {
                guideViewNum.text = (cardIndex).toString() + "/" + (cardCount - 1)
            } else {
                guideViewNum.text = ""
            }
            // The MP4 path builds an android.resource URI from the package name and resId. The
            // image view is not hidden here, so any earlier image stays until onVideoInfo hides
            // it.
            if (currentTwsOOBECardInfo.topResources.type == TwsOOBEDataList.ResType.MP4.name) {
                videoView.visibility = View.VISIBLE
                playGuideVideo("android.resource://" + BaseApplication.instance.packageName + "/" + currentTwsOOBECardInfo.topResources.resId)
            } else {
                guideViewIcon.visibility = View.VISIBLE
                val layoutParams = guideViewIcon.layoutParams as FrameLayout.LayoutParams
                // Card width and height are assigned directly to the layout params, which take
                // pixel values.
                layoutParams.width = currentTwsOOBECardInfo.topResources.width
                layoutParams.height = currentTwsOOBECardInfo.topResources.height
                guideViewIcon.layoutParams = layoutParams
                // The center crop is applied both to static bitmaps and, through
                // WebpDrawableTransformation, to animated WebpDrawable frames.
                if (currentTwsOOBECardInfo.topResources.type == TwsOOBEDataList.ResType.WEBP.name) {
                    val centerCrop = CenterCrop()
                    Glide.with(this)
                            .load(currentTwsOOBECardInfo.topResources.resId)
                            .optionalTransform(centerCrop)
                            .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(centerCrop))
                            .into(guideViewIcon)
                } else {
                    Glide.with(this).load(currentTwsOOBECardInfo.topResources.resId).into(guideViewIcon)
                }
                // The type is checked again after 200 ms because the user may have moved on to an
                // MP4 card by then, and that card's video must not be hidden.
                guideViewIcon.postDelayed({
                    if (currentTwsOOBECardInfo.topResources.type != TwsOOBEDataList.ResType.MP4.name) {
                        hideVideo()
                    }
                }, 200)
            }
            // bottomHint is parsed as HTML markup before being shown.
            guideViewTips.text = Html.fromHtml(currentTwsOOBECardInfo.bottomHint)
            // Only the final card gets the finish background.
            if (cardIndex == cardCount - 1) {
                nextButton.setBackgroundResource(R.drawable.device_tws_guide_oobe_finish_bg)
            } else {
                nextButton.setBackgroundResource(R.drawable.device_tws_guide_next_btn_bg)
            }
            // Passes this card's interruptedStartSpeech flag to TwsOobeManager.setOobeRunning on
            // every card change.
            TwsOobeManager.setOobeRunning(currentTwsOOBECardInfo.interruptedStartSpeech)
        }
    }

    private fun startFrameAnimation() {
        // 开始播放双击Tips的帧动画
        if (animationHelper == null) {
            // Assumes the double-click image's drawable is an AnimationDrawable. stopOnFinish
            // makes it play through once rather than repeat.
            animationHelper = FrameAnimator(doubleOkView.drawable as AnimationDrawable).apply {
                stopOnFinish = true
                setListener(object : FrameAnimator.AnimationListener {
                    override fun onEnd() {
                        if (ready) {
                            ready = false
                        }
                    }

                    override fun onStart() {}
                })
            }
        }
        // Runs on every call, including after ready has turned false.
        animationHelper?.start()
    }

    private fun playGuideVideo(videoUrl: String?) {
        videoView.setVideoPath(videoUrl)
        // On API 26 and later, AUDIOFOCUS_NONE keeps the guide video from taking audio focus from
        // other playback. Older versions only log.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            videoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE)
        } else {
            Logger.e(TAG2, "#playGuideVideo :: the os < 8.0, current don't handle it")
        }
        videoView.seekTo(0)
        videoView.requestFocus()
        videoView.start()

        // The prepared listener is attached after start. Looping and the info listener are only
        // set up once the player is prepared.
        videoView.setOnPreparedListener { mp -> startLooping(mp) }
    }

    private fun startLooping(mp: MediaPlayer) {
        // The info listener is registered per player, so each newly prepared video watches for its
        // own first frame.
        mp.setOnInfoListener { mp, what, extra -> onVideoInfo(mp, what, extra) }
        mp.start()
        mp.isLooping = true
    }

    /**
     * Returns true only for the first rendered frame: it clears the background, then drops and
     * hides the image so that the image acted as a placeholder until video appeared. Other info
     * codes return false.
     */
    private fun onVideoInfo(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            // video started; hide the placeholder.
            videoView.setBackgroundColor(Color.TRANSPARENT)
            guideViewIcon.setImageDrawable(null)
            guideViewIcon.visibility = View.GONE
            return true
        }
        return false
    }

    /**
     * Does nothing unless the video is visible, and stops playback only if it is still playing.
     */
    private fun hideVideo() {
        if (videoView.visibility == View.VISIBLE) {
            videoView.visibility = View.GONE
            videoView.takeIf { it.isPlaying }?.stopPlayback()
        }
    }

    /**
     * Called at the start of every updateUI, so welcome text and the double-click mark never carry
     * over to another card.
     */
    private fun hideGuideViews() {
        guideViewWelcome.visibility = View.GONE
        doubleOkView.visibility = View.GONE
    }

    /**
     * updateUI runs first because it hides the welcome view. The view is then shown only on card 0
     * when the welcome text is non-empty.
     */
    override fun showCardList() {
        updateUI()
        if (cardIndex == 0 && !TextUtils.isEmpty(dataList!!.welcome)) {
            guideViewWelcome.text = dataList!!.welcome
            guideViewWelcome.visibility = View.VISIBLE
        } else {
            guideViewWelcome.visibility = View.GONE
        }
    }

    /**
     * Reports a fixed double-click statistics key every time, whether or not the mark is shown.
     */
    override fun onDoubleClickAction() {
        if (ready) {
            doubleOkView.visibility = View.VISIBLE
        }
        startFrameAnimation()
        StatisticsEvents.reportSimpleEvent("evnonex://appserver/dma_oobe/DoubleClickedPageClicked")
    }

    /**
     * Only reports a successful query. It does not change the card.
     */
    override fun onQueryAction() {
        StatisticsEvents.reportSimpleEvent("evnonex://appserver/dma_oobe/AsrPageQuerySuccessed")
    }

}
