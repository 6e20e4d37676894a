/*
 * Runs a step-by-step guide as a sequence of cards taken from dataList, which the base activity
 * holds along with cardIndex and cardCount. Each card shows a top media item (a looping video, an
 * animated WebP or a still image), an HTML hint and a step counter. Next reports a statistic,
 * advances cardIndex and redraws, and on the last card it opens the main activity route and
 * finishes. Skip does the same from any card. Cards must be loaded before any click, because
 * currentCardInfo dereferences dataList with !! and indexes it by cardIndex.
 */
package com.baidu.duer.superapp.device.trans.oobe

import android.graphics.Bitmap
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
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.duer.dma.model.VoiceCommandState
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.event.DeviceEvent2
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.statistics.TransStatistics
import com.baidu.duer.superapp.device.trans.DeviceTransManager
import com.baidu.duer.superapp.device.trans.display.TransToast
import com.baidu.duer.superapp.device.util.FrameAnimationHelper
import com.baidu.duer.superapp.device.voicecmd.helper.VoiceCommandHelper
import com.baidu.duer.superapp.utils.ToastUtils
import com.baidu.evnonex.common.Logger
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.l
import org.greenrobot.eventbus.EventBus

@Route(path = "/device/TwsOOBEActivity")
class TwsOOBEActivity : BaseTwsOOBEActivity() {
    private val mNextButton by lazy { findViewById<Button>(R.id.next_btn) }
    private val mSkipView by lazy { findViewById<View>(R.id.skip) }
    private val mGuideViewNum by lazy { findViewById<TextView>(R.id.step_num) }
    private val mGuideViewTips by lazy { findViewById<TextView>(R.id.guide_tips) }
    private val mGuideViewIcon by lazy { findViewById<ImageView>(R.id.top_image) }
    private val mDoubleOkView by lazy { findViewById<ImageView>(R.id.double_click_ok) }
    private val mGuideViewWelcome by lazy { findViewById<TextView>(R.id.welcome_view) }
    private val mVideoView by lazy { findViewById<VideoView>(R.id.video_view) }
    private var frameAnimation: FrameAnimationHelper? = null
    /**
     * Cleared when the double-click animation first finishes, so later double clicks replay the
     * animation without making the check image visible again.
     */
    private var doubleClickEnabled = true
    /**
     * Read afresh on every access, so after cardIndex changes it returns the new card; it throws
     * if dataList is null or cardIndex is out of range.
     */
    private val currentCardInfo get() = dataList!!.twsOOBECardInfos[cardIndex]

    /**
     * A single shared Runnable that posts a new DeviceEvent2 on the default EventBus each time it
     * runs.
     */
    private object EventPostTask : Runnable {
        override fun run() {
            EventBus.getDefault().post(DeviceEvent2())
        }
    }

    companion object {
        const val TAG = "TwsOOBEActivity"
    }

    override val layoutId: Int
        get() = R.layout.device_tws_oobe_activity

    override fun initView() {
        mSkipView.setOnClickListener(this)
        mNextButton.setOnClickListener(this)
    }

    override fun onCardsLoaded() {
        showCurrentCard()
        // The welcome text belongs to the intro card only, so it is hidden on every other card or
        // when the text is empty.
        if (cardIndex == 0 && !TextUtils.isEmpty(dataList!!.welcome)) {
            mGuideViewWelcome.text = dataList!!.welcome
            mGuideViewWelcome.visibility = View.VISIBLE
        } else {
            mGuideViewWelcome.visibility = View.GONE
        }
    }

    private fun hideGuideViews() {
        mGuideViewWelcome.visibility = View.GONE
        mDoubleOkView.visibility = View.GONE
    }

    private fun showCurrentCard() {
        // Both guards make redraws harmless once the index passes the end or after the activity is
        // destroyed.
        if (cardIndex >= cardCount) {
            return
        }
        if (isDestroyed) {
            return
        }
        hideGuideViews()
        mCurrentTwsOOBECardInfo = dataList!!.twsOOBECardInfos[cardIndex]
        if (cardIndex > 0) {
            // Card 0 is an unnumbered intro. With 4 cards, card 1 shows "1/3" and card 3 shows
            // "3/3".
            mGuideViewNum.text = "$cardIndex/" + (cardCount - 1)
        } else {
            mGuideViewNum.text = ""
        }
        // The type string is matched against enum names. Anything other than MP4, including
        // unknown values, takes the image path.
        if (currentCardInfo.topResources.type == TwsOOBEDataList.ResType.MP4.name) {
            mVideoView.visibility = View.VISIBLE
            // Builds an android.resource URI from the app package and the card's raw resource id.
            playGuideVideo("android.resource://" + BaseApplication.appContext.packageName + "/" + currentCardInfo.topResources.resId)
        } else {
            mGuideViewIcon.visibility = View.VISIBLE
            val parames = mGuideViewIcon.layoutParams as FrameLayout.LayoutParams
            parames.width = currentCardInfo.topResources.width
            parames.height = currentCardInfo.topResources.height
            mGuideViewIcon.layoutParams = parames
            if (currentCardInfo.topResources.type == TwsOOBEDataList.ResType.WEBP.name) {
                val transformation: Transformation<Bitmap> = l()
                Glide.with(this).load(currentCardInfo.topResources.resId).b(transformation).a(WebpDrawable::class.java, WebpDrawableTransformation(transformation)).into(mGuideViewIcon)
            } else {
                Glide.with(this).load(currentCardInfo.topResources.resId).into(mGuideViewIcon)
            }
            // After 200 ms, hides and stops a video left over from an earlier card, so the image
            // shown here replaces it.
            mGuideViewIcon.postDelayed({
                if (mVideoView.visibility == View.VISIBLE) {
                    mVideoView.visibility = View.GONE
                    if (mVideoView.isPlaying) {
                        mVideoView.stopPlayback()
                    }
                }
            }, 200)
        }
        mGuideViewTips.text = Html.fromHtml(currentCardInfo.bottomHint)
        // Only the last card gets the finish background, which matches the branch in onClick that
        // leaves the guide.
        if (cardIndex == cardCount - 1) {
            mNextButton.setBackgroundResource(R.drawable.device_tws_guide_oobe_finish_bg)
        } else {
            mNextButton.setBackgroundResource(R.drawable.device_tws_guide_next_btn_bg)
        }
        // Runs on every redraw with the flag of the card now shown.
        TwsOOBEManager.getInstance().sendStartSpeech(currentCardInfo.interruptedStartSpeech)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mVideoView.isPlaying) {
            mVideoView.stopPlayback()
        }
    }

    override fun onClick(view: View) {
        if (view == mNextButton) {
            // Reported before cardIndex changes, so the statistic belongs to the card being left.
            TransStatistics.report(currentCardInfo.nextStatistics)
            if (cardIndex >= cardCount - 1) {
                if (currentCardInfo.action == TwsOOBEDataList.ActionType.SHOW_BATTERY.name) {
                    val deviceManager = DeviceManager.getInstance()
                    val commandVoiceState = deviceManager.voiceCommandState
                    // If voice command is switched on and enabled, its text is shown as a toast;
                    // otherwise a DeviceEvent2 is posted 500 ms later through the base handler.
                    if (commandVoiceState == VoiceCommandState.SWITCH_ON && VoiceCommandHelper.isEnabled(this)) {
                        ToastUtils.show(this, VoiceCommandHelper.getVoiceCommandText())
                    } else {
                        mHandler.postDelayed(EventPostTask, 500)
                    }
                }
                ARouter.getInstance().build("/app/MainActivity").navigation()
                finish()
                return
            }
            // The index advances before the redraw, so the QUERY check below reads the newly shown
            // card.
            cardIndex++
            showCurrentCard()

            if (currentCardInfo.action == TwsOOBEDataList.ActionType.QUERY.name) {
                // Only a failure gives feedback, as a toast; success does nothing further.
                DeviceTransManager.getInstance().requestRecordPermission(this, object : DeviceTransManager.TransStartCallback {
                    override fun onSuccess() {

                    }

                    override fun onFail(errMsg: String) {
                        TransToast.show(this@TwsOOBEActivity, errMsg)
                    }
                })
            }
        } else if (view == mSkipView) {
            TransStatistics.report(currentCardInfo.skipStatistics)
            ARouter.getInstance().build("/app/MainActivity").navigation()
            finish()
        }
    }


    /**
     * The check image appears only while doubleClickEnabled is still true. The animation and the
     * statistic run on every double click.
     */
    override fun onDoubleClick() {
        if (doubleClickEnabled) {
            mDoubleOkView.visibility = View.VISIBLE
        }
        playDoubleClickAnimation()
        TransStatistics.report("evnonex://appserver/dma_oobe/DoubleClickedPageClicked")
    }

    override fun onQueryAction() {
        TransStatistics.report("evnonex://appserver/dma_oobe/AsrPageQuerySuccessed")
    }

    private fun playGuideVideo(videoURL: String) {

        mVideoView.setVideoPath(videoURL)
        // From API 26 the video requests no audio focus, so it does not interrupt other audio. On
        // older versions nothing is set and only an error is logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mVideoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE)
        } else {
            Logger.e(TAG, "#playGuideVideo :: the os < 8.0, current don't handle it")
        }
        // Playback is started here, and again in the prepared listener, which also turns on
        // looping.
        mVideoView.seekTo(0)
        mVideoView.requestFocus()
        mVideoView.start()
        mVideoView.setOnPreparedListener { mp ->
            //开始播放事件，重复循环播放
            mp.setOnInfoListener { mp, what, extra ->
                when(what){
                    // On the first rendered frame the icon view is cleared and hidden. Until then
                    // it keeps whatever an earlier card put in it, because the MP4 branch never
                    // hides it.
                    MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                        mVideoView.setBackgroundColor(Color.TRANSPARENT)
                        mGuideViewIcon.setImageDrawable(null)
                        mGuideViewIcon.visibility = View.GONE
                        true
                    }
                    else -> false
                }
            }
            mp.start()
            mp.isLooping = true
        }
    }

    private fun playDoubleClickAnimation() {
        if (frameAnimation == null) {
            // Built once, on first use. The double-ok image's drawable must be an
            // AnimationDrawable or this cast throws.
            frameAnimation = FrameAnimationHelper(mDoubleOkView.drawable as AnimationDrawable)
            frameAnimation?.setOneShot(true)
            frameAnimation?.setAnimationListener(object : FrameAnimationHelper.AnimationListener {
                override fun onStart() {

                }

                // The first completed run turns off showing the check image for later double
                // clicks.
                override fun onEnd() {
                    if (doubleClickEnabled) {
                        doubleClickEnabled = false
                    }
                }
            })
        }
        frameAnimation?.start()
    }
}
