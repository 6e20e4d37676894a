/*
 * Runs the guided first-use walkthrough for a pair of earbuds: a welcome image, then a sequence of
 * cards that each show a video or image, a title, hints and a next button. Card data, the current
 * index and the card count come from the base activity, and clicks on next or skip move through
 * them or end the flow. Start, connected and end mode values are sent to the runtime device's
 * provider as the flow runs. A broadcast receiver tracks whether A2DP audio is playing, and on
 * media-control cards, remote button events are turned into toasts whose wording depends on that
 * state.
 */
package com.baidu.duer.superapp.device.oobe

import android.Manifest
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView

import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.dma.ConnectionState
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.permission.PermissionCallback
import com.baidu.duer.superapp.core.permission.PermissionUtils
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.util.DeviceUtils
import com.baidu.duer.superapp.device.util.ToastUtil
import com.baidu.evnonex.common.Logger
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.audio2.ClickTracker
import app.call3.RemoteStatus
import app.statistics2.StatisticsEvents
import app.util5.ResourceUtils
import logging.Logger2

@Route(path = "/device/TwsProOOBEActivity")
class TwsProOOBEActivity : BaseTwsOOBEActivity() {

    private val mWelcomeView by lazy<ImageView> { findViewById(R.id.welcome_video) }

    // guide view
    private val mGuidleLayout by lazy<View> { findViewById(R.id.guide_step_layout) }
    private val mSkipView by lazy<View> { findViewById(R.id.skip) }
    private val mGuideViewNum by lazy<TextView> { findViewById(R.id.step_num) }
    private val mGuideViewIcon by lazy<ImageView> { findViewById(R.id.top_image) }
    private val mVideoView by lazy<VideoView> { findViewById(R.id.video_view) }
    private val mGuideViewTitle by lazy<TextView> { findViewById(R.id.guide_title) }
    private val mGuideViewContent by lazy<TextView> { findViewById(R.id.guide_tips) }
    private val mGuideWarningTips by lazy<TextView> { findViewById(R.id.guide_warning_tips) }
    private val mNextButton by lazy<TextView> { findViewById(R.id.next_btn) }

    /**
     * The base activity inflates this layout; the lazy view fields above resolve against it on
     * first use.
     */
    override val layoutId: Int get() {
        return R.layout.device_tws_pro_oobe_activity
    }

    /**
     * Both buttons route to onClick below, which compares the clicked view against these two
     * fields.
     */
    override fun initView() {
        mSkipView.setOnClickListener(this)
        mNextButton.setOnClickListener(this)

        StatisticsEvents.reportSimpleEvent("evnonex://appserver/dma_oobe_pro/ConnectionSuccessPageDisplayed")
    }

    override fun onQueryAction() {
        StatisticsEvents.reportSimpleEvent("evnonex://appserver/dma_oobe_pro/AsrPageQuerySuccessed")
    }

    override fun onClick(view: View) {
        if (view == mNextButton) {
            // The statistics event is taken from the card being left, before the index moves.
            StatisticsEvents.reportSimpleEvent(currentTwsOOBECardInfo.nextStatistics)

            // On the last card, next ends the flow. For example, with 4 cards it ends once
            // cardIndex is 3.
            if (cardIndex >= cardCount - 1) {
                showGiftOrFinish()
            } else {
                cardIndex++
                dataList?.let {
                    // If dataList is null the index still advances, but the card and UI stay on
                    // the previous entry.
                    currentTwsOOBECardInfo = it.twsOOBECardInfos[cardIndex]
                    updateUI()
                }

                // Reaching a query card checks microphone permission first and asks only when it
                // is missing. Denial and rationale both show the same failure toast, and a grant
                // needs no further step here.
                if (currentTwsOOBECardInfo.action == TwsOOBEDataList.ActionType.QUERY.name) {
                    var permissions = arrayOf(Manifest.permission.RECORD_AUDIO)
                    val deniedPermissions = PermissionUtils.getDeniedPermissions(this, permissions)
                    if (deniedPermissions.isNotEmpty()) {
                        PermissionUtils.requestPermissions(this, permissions, object :
                            PermissionCallback {
                            override fun onDenied(permissions: Array<out String>, fromPurposeDialog: Boolean, userClickAlwaysDeny: Boolean) {
                                ToastUtil.showBottomToast(this@TwsProOOBEActivity, resources.getString(R.string.device_trans_request_record_permission_failed))
                            }

                            override fun onGranted(permissions: Array<out String>) {

                            }

                            override fun showRationale(permissions: Array<out String>) {
                                ToastUtil.showBottomToast(this@TwsProOOBEActivity, resources.getString(R.string.device_trans_request_record_permission_failed))
                            }
                        })
                    }
                }
            }
        } else if (view == mSkipView) {
            StatisticsEvents.reportSimpleEvent(currentTwsOOBECardInfo.skipStatistics)
            showGiftOrFinish()
        }
    }

    /**
     * Plays a packaged video in the top area and sets up looping from the current card's offset.
     */
    private fun playGuideVideo(videoPath: String?) {
        mVideoView.setVideoPath(videoPath)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0 and later, AUDIOFOCUS_NONE lets the guide video play without taking
            // audio focus, so other audio is not interrupted. Older versions only log.
            mVideoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE)
        } else {
            Logger.e(TAG3,
                "#playGuideVideo :: the os < 8.0, current don't handle it")
        }
        mVideoView.seekTo(0)
        mVideoView.requestFocus()

        mVideoView.setOnPreparedListener {
            it.setOnInfoListener { mp, what, extra ->
                when (what) {
                    // The icon and background stay as a placeholder until the first video frame
                    // draws. Only then are they cleared, which avoids a blank flash.
                    MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                        mVideoView.setBackgroundColor(Color.TRANSPARENT)
                        mGuideViewIcon.setImageDrawable(null)
                        mGuideViewIcon.visibility = View.GONE
                        return@setOnInfoListener true
                    }
                }
                false
            }

            // An offset of 0 loops the whole clip. A positive offset plays the clip once and is
            // then handled in the completion listener.
            if (currentTwsOOBECardInfo.topResources.offset == 0) {
                it.isLooping = true
            }
            it.start()
        }
        mVideoView.setOnCompletionListener {
            if (currentTwsOOBECardInfo.topResources.offset > 0) {
                // The offset is in milliseconds. For example, an offset of 3000 replays from 3 s
                // on each completion, so only the tail loops.
                it.seekTo(currentTwsOOBECardInfo.topResources.offset)
                it.start()
            }
        }
        mVideoView.start()
    }

    private fun showWarningDialog(v: View) {
        val dialog = TwsOOBEWarningDialog(this)
        dialog.setTitleText(currentTwsOOBECardInfo.warningDialogContent)
        dialog.show()
    }

    /**
     * Only acts when the video is visible. Playback is stopped only if it is still running.
     */
    private fun hideGuideVideo() {
        if (mVideoView.visibility == View.VISIBLE) {
            mVideoView.visibility = View.GONE
            if (mVideoView.isPlaying) {
                mVideoView.stopPlayback()
            }
        }
    }

    /**
     * The welcome image is shown first, and the guide cards replace it after 1000 ms.
     */
    override fun showCardList() {
        mWelcomeView.postDelayed({
            showGuideCard()
        }, 1000)

        // Sent as soon as the card list appears. If no runtime device or provider exists, nothing
        // is sent.
        setOobeMode(OOBE_MODE_START)
        dataList?.let {
            try {
                it.welcome?.let { res ->
                    val id = ResourceUtils.getDrawableId(res)
                    mWelcomeView.setBackgroundResource(id)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun showGuideCard() {
        mWelcomeView.visibility = View.GONE
        mGuidleLayout.visibility = View.VISIBLE

        dataList?.let {
            // Loads the card at the current cardIndex, which is normally 0 here, and draws it.
            currentTwsOOBECardInfo = it.twsOOBECardInfos[cardIndex]
            updateUI()
        }
    }

    fun updateUI() {
        // Guards against an index past the end and against delayed posts that run after the
        // activity is destroyed.
        if (cardIndex >= cardCount || isDestroyed) {
            return
        }

        if (cardIndex >= 1) {
            // The expression equals cardIndex. The first card is not counted, so with 5 cards,
            // index 2 shows "2/4" and index 0 shows nothing.
            mGuideViewNum.text = "${cardIndex - 1 + 1}/${cardCount - 1}"
        } else {
            mGuideViewNum.text = ""
        }

        //最后一步隐藏跳过按钮
        if (cardIndex == cardCount - 1) {
            // The skip view is never made visible again here, because cards only advance.
            mSkipView.visibility = View.GONE
        }

        if (DeviceUtils.isNeedShowVoiceTips() && currentTwsOOBECardInfo.warningTips.isNotEmpty()) {
            mGuideWarningTips.text = currentTwsOOBECardInfo.warningTips
            mGuideWarningTips.visibility = View.VISIBLE

            if (currentTwsOOBECardInfo.warningDialogContent.isNotEmpty()) {
                mGuideWarningTips.setOnClickListener {
                    showWarningDialog(it)
                }
            } else {
                // Clears the listener so a tap target from an earlier card does not carry over to
                // a card without dialog content.
                mGuideWarningTips.setOnClickListener(null)
            }
        } else {
            mGuideWarningTips.visibility = View.GONE
        }

        if (currentTwsOOBECardInfo.topResources.type == TwsOOBEDataList.ResType.MP4.name) {
            mVideoView.visibility = View.VISIBLE
            // Builds an android.resource URI from this app's package and the card's resource id.
            playGuideVideo("android.resource://" + BaseApplication.getInstance()
                .packageName + "/" + currentTwsOOBECardInfo.topResources.resId)
        } else {
            mGuideViewIcon.visibility = View.VISIBLE
            if (currentTwsOOBECardInfo.topResources.type == TwsOOBEDataList.ResType.WEBP.name) {
                val crop = CenterCrop()
                Glide.with(this).load(currentTwsOOBECardInfo.topResources.resId).optionalTransform(crop)
                    .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(crop))
                    .into(mGuideViewIcon)
            } else {
                Glide.with(this).load(currentTwsOOBECardInfo.topResources.resId).into(mGuideViewIcon)
            }

            // The non-video branch hides a still-visible video from an earlier card after 200 ms.
            // The card type is checked again when the post runs, because next may have switched to
            // a video card meanwhile.
            mGuideViewIcon.postDelayed({
                if (currentTwsOOBECardInfo.topResources.type != TwsOOBEDataList.ResType.MP4.name) {
                    hideGuideVideo()
                }
            }, 200)
        }

        // Title and hint text are parsed as HTML, so markup in the card data is rendered.
        mGuideViewTitle.text = Html.fromHtml(currentTwsOOBECardInfo.bottomTitle)

        // 修改底部的文案显示
        if (currentTwsOOBECardInfo.bottomHint.isNullOrEmpty()) {
            mGuideViewContent.visibility = View.GONE
        } else {
            mGuideViewContent.visibility = View.VISIBLE
            mGuideViewContent.text = Html.fromHtml(currentTwsOOBECardInfo.bottomHint)
        }

        // Passes the card's interruptedStartSpeech flag to the OOBE manager as its running state.
        TwsOobeManager.setOobeRunning(currentTwsOOBECardInfo.interruptedStartSpeech)
        mNextButton.text = currentTwsOOBECardInfo.nextButtonText
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy. The lazy receiver gives both calls the
        // same instance.
        registerA2dpReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops the guide video and tells the device that the flow has ended before the receiver
        // is removed.
        if (mVideoView.isPlaying) {
            mVideoView.stopPlayback()
        }

        setOobeMode(OOBE_MODE_END)
        unregisterA2dpReceiver()
    }

    private fun setOobeMode(type: Int) {
        Logger2.tag(TAG3).info("setOobeMode::$type")
        // The callback only logs the acknowledgement. No state depends on it.
        DeviceManager.getInstance().runtimeDevice?.getProvider()?.setOobeMode(type) {
            Logger2.tag(TAG3).info("setOobeMode callback ack")
        }
    }

    override fun onConnectionStateUpdated(state: ConnectionState) {
        // Only CONNECTED sends a mode. Other states are ignored.
        if (state == ConnectionState.CONNECTED) {
            setOobeMode(OOBE_MODE_CONNECTED)
        }
    }

    /**
     * The starting value comes from ClickTracker's playing state. After that, only the A2DP
     * receiver changes it.
     */
    private var isA2dpConnected: Boolean = ClickTracker.getInstance().isPlaying()
    private val a2dpBroadcastReceiver by lazy {
        A2dpBroadcastReceiver()
    }

    inner class A2dpBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Only playing-state changes are handled. A missing extra gives -1, which matches
            // neither branch and leaves the flag unchanged.
            if (intent == null || intent.action != BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED) {
                return
            }

            val state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1)
            when (state) {
                BluetoothA2dp.STATE_PLAYING -> {
                    setA2dpConnected(true)
                }

                BluetoothA2dp.STATE_NOT_PLAYING -> {
                    setA2dpConnected(false)
                }
            }
        }
    }

    private fun registerA2dpReceiver() {
        val filter = IntentFilter()
        filter.addAction(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED)
        registerReceiver(a2dpBroadcastReceiver, filter)
    }

    private fun unregisterA2dpReceiver() {
        unregisterReceiver(a2dpBroadcastReceiver)
    }

    /**
     * Delivered on the main thread, so the toast and the card read are done on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTwsProOobeMediaEvent(event: RemoteStatus?) {
        event?.let {
            // Remote events are ignored unless the current card is a media-control card.
            if (currentTwsOOBECardInfo.action != TwsOOBEDataList.ActionType.MEDIA_CONTROL.name) {
                return
            }

            Logger2.tag(TAG3).info("onTwsProOobeMediaEvent::${it.type}")
            // Types 3 to 6 each map to a string. For types 4 to 6, a music-control text is used
            // while A2DP is playing and a tap text otherwise. Any other type gives an empty string
            // and no toast.
            val eventText = when (it.type) {
                3 -> getString(R.string.device_tws_pro_oobe_tap_one)
                4 -> {
                    if (isA2dpConnected) getString(R.string.device_tws_pro_oobe_music_pause)
                    else getString(R.string.device_tws_pro_oobe_tap_one)
                }
                5 -> {
                    if (isA2dpConnected) {
                        getString(R.string.device_tws_pro_oobe_music_pre)
                    } else {
                        getString(R.string.device_tws_pro_oobe_tap_three)
                    }
                }
                6 -> {
                    if (isA2dpConnected) {
                        getString(R.string.device_tws_pro_oobe_music_next)
                    } else {
                        getString(R.string.device_tws_pro_oobe_tap_two)
                    }
                }
                else -> ""
            }
            if (eventText.isNotEmpty()) {
                ToastUtil.showCenterToast(this, eventText)
            }
        }
    }

    private fun setA2dpConnected(connected: Boolean) {
        this.isA2dpConnected = connected
    }

    companion object {

        /**
         * Mode values passed to the provider's setOobeMode. The connected mode has the same value,
         * 1, as the start mode.
         */
        const val OOBE_MODE_START = 1
        const val OOBE_MODE_END = 2

        const val OOBE_MODE_CONNECTED = 1

        const val TAG3 = "TwsProOOBEActivity"
    }
}
