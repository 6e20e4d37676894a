/*
 * Guides the user through a sequence of setup cards after an earbud connection: a welcome image
 * shows for one second, then each card's top media, step counter, title, hint and optional warning
 * are drawn, and the next button advances until the last card routes to the main screen. Card
 * position and data (cardIndex, cardCount, dataList, mCurrentTwsOOBECardInfo) come from the base
 * activity, and mCurrentTwsOOBECardInfo must be assigned before renderPage runs. The device is put
 * into OOBE enter mode when cards load and on reconnect, and into exit mode on destroy. An A2DP
 * receiver, registered in onCreate and unregistered in onDestroy, keeps musicPlaying current so
 * media events can pick a matching toast.
 */
package com.baidu.duer.superapp.device.trans.oobe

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
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.duer.dma.ConnectionState
import com.baidu.duer.dma.data.IDmaRequestCmdCallback
import com.baidu.duer.dma.data.payload.BasePayload
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.audio.AudioManagerHelper
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.HintConfigLoader
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.statistics.TransStatistics
import com.baidu.duer.superapp.device.trans.DeviceTransManager
import com.baidu.duer.superapp.device.trans.display.TransToast
import com.baidu.duer.superapp.device.trans.oobe.TwsOOBEDataList.ActionType
import com.baidu.duer.superapp.device.trans.oobe.TwsOOBEDataList.ResType
import com.baidu.duer.superapp.device.trans.ui.TransDialog2
import com.baidu.duer.superapp.service.dma.DmaMediaEvent
import com.baidu.evnonex.common.Logger
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.l
import com.log.printer.LogPrinter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The ARouter path lets other screens open this activity by path string.
 */
@Route(path = "/device/TwsProOOBEActivity")
class TwsProOOBEActivity : BaseTwsOOBEActivity() {
    /**
     * Lazy lookups resolve on first access, so none of these views may be touched before the
     * layout is inflated.
     */
    private val welcomeView by lazy { findViewById<ImageView>(R.id.welcome_video) }
    private val guideLayout by lazy { findViewById<View>(R.id.guide_step_layout) }
    private val skipView by lazy { findViewById<View>(R.id.skip) }
    private val stepNumView by lazy { findViewById<TextView>(R.id.step_num) }
    private val guideIconView by lazy { findViewById<ImageView>(R.id.top_image) }
    private val videoView by lazy { findViewById<VideoView>(R.id.video_view) }
    private val guideTitleView by lazy { findViewById<TextView>(R.id.guide_title) }
    private val guideContentView by lazy { findViewById<TextView>(R.id.guide_tips) }
    private val guideWarningView by lazy { findViewById<TextView>(R.id.guide_warning_tips) }
    private val nextButton by lazy { findViewById<TextView>(R.id.next_btn) }
    /**
     * A getter rather than a copy, so every read returns the card most recently assigned in
     * onCardsLoaded or onClick.
     */
    private val currentCardInfo get() = mCurrentTwsOOBECardInfo

    /**
     * Seeded once from the current playback state when the activity is constructed, then updated
     * only by A2dpBroadcastReceiver.
     */
    private var musicPlaying = AudioManagerHelper.getInstance().isMusicPlaying
    /**
     * A single lazy instance is shared by register and unregister; unregistering a receiver that
     * was never registered throws IllegalArgumentException.
     */
    private val a2dpReceiver by lazy { A2dpBroadcastReceiver() }


    companion object {
        const val TAG = "TwsProOOBEActivity"
        /**
         * Mode values passed to setOobeMode2 and on to the device.
         */
        const val MODE_ENTER = 1
        const val MODE_EXIT = 2
        const val MODE_ACTIVE = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregisterA2dpReceiver in onDestroy so the receiver lives exactly as long as
        // the activity.
        registerA2dpReceiver()
    }

    override val layoutId: Int
        get() = R.layout.device_tws_pro_oobe_activity

    override fun initView() {
        skipView.setOnClickListener(this)
        nextButton.setOnClickListener(this)
        TransStatistics.report("evnonex://appserver/dma_oobe_pro/ConnectionSuccessPageDisplayed")
    }

    /**
     * The device is told to enter OOBE mode at once, while the guide layout only replaces the
     * welcome image after 1000 ms.
     */
    override fun onCardsLoaded() {
        welcomeView.postDelayed({
            welcomeView.visibility = View.GONE
            guideLayout.visibility = View.VISIBLE
            // With a null dataList nothing is rendered and the guide layout stays visible but
            // unfilled.
            dataList?.let {
                mCurrentTwsOOBECardInfo = it.twsOOBECardInfos[cardIndex]
                renderPage()
            }
        }, 1000)
        setOobeMode2(MODE_ENTER)
    }

    private fun renderPage() {
        // The delayed callback in onCardsLoaded can fire after the activity is destroyed, so
        // rendering stops then or when the index runs past the last card.
        if (cardIndex >= cardCount || isDestroyed) {
            return
        }
        // Card 0 gets no counter and is left out of the total: with cardCount 5, cardIndex 1 shows
        // "1/4" and cardIndex 4 shows "4/4".
        if (cardIndex >= 1) {
            stepNumView.text = "${cardIndex - 1 + 1}/${cardCount - 1}"
        } else {
            stepNumView.text = ""
        }
        // The index only grows, so once skip is hidden on the last card it is never shown again.
        if (cardIndex == cardCount - 1) {
            skipView.visibility = View.GONE
        }
        if (HintConfigLoader.isHintEnabled() && currentCardInfo.warningTips.isNotEmpty()) {
            guideWarningView.text = currentCardInfo.warningTips
            guideWarningView.visibility = View.VISIBLE
            // The click listener reads currentCardInfo when tapped, not when set, so it always
            // opens the dialog for the card on screen.
            if (currentCardInfo.warningDialogContent.isNotEmpty()) {
                guideWarningView.setOnClickListener {
                    TransDialog2(this@TwsProOOBEActivity).apply {
                        setTitle(currentCardInfo.warningDialogContent)
                    }.show()
                }
            } else {
                // Clears a listener left from an earlier card so tapping a warning with no dialog
                // content does nothing.
                guideWarningView.setOnClickListener(null)
            }
        } else {
            guideWarningView.visibility = View.GONE
        }

        // Resource types are compared by enum name string, so the card data must hold the exact
        // names.
        if (currentCardInfo.topResources.type == ResType.MP4.name) {
            videoView.visibility = View.VISIBLE
            this.playGuideVideo("android.resource://${BaseApplication.appContext.packageName}/${currentCardInfo.topResources.resId}")
        } else {
            // Image branch: a video left from a previous card stays visible for 200 ms after the
            // image view is shown, then is hidden and stopped if still playing.
            guideIconView.visibility = View.VISIBLE
            if (currentCardInfo.topResources.type == ResType.WEBP.name) {
                // The same instance is passed to the plain option and wrapped in
                // WebpDrawableTransformation so animated WebP frames get the same treatment.
                val bitmapTransformation = l()
                Glide.with(this)
                        .load(currentCardInfo.topResources.resId)
                        .b(bitmapTransformation)
                        .a(WebpDrawable::class.java, WebpDrawableTransformation(bitmapTransformation))
                        .into(guideIconView)
            } else {
                Glide.with(this).load(currentCardInfo.topResources.resId).into(guideIconView)
            }
            guideIconView.postDelayed({
                if (videoView.visibility == View.VISIBLE) {
                    videoView.visibility = View.GONE
                    if (videoView.isPlaying) {
                        videoView.stopPlayback()
                    }
                }
            }, 200)
        }
        guideTitleView.text = Html.fromHtml(currentCardInfo.bottomTitle)
        // A null or empty hint hides the content line entirely instead of leaving blank space.
        if (currentCardInfo.bottomHint.isNullOrEmpty()) {
            guideContentView.visibility = View.GONE
        } else {
            guideContentView.visibility = View.VISIBLE
            guideContentView.text = Html.fromHtml(currentCardInfo.bottomHint)
        }
        // Speech is issued on every render, so each card announces itself when reached.
        TwsOOBEManager.getSpeechManager().speak(currentCardInfo.interruptedStartSpeech)
        nextButton.text = currentCardInfo.nextButtonText
    }

    /**
     * Stops any playing guide video, tells the device to leave OOBE mode and releases the A2DP
     * receiver.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (videoView.isPlaying) {
            videoView.stopPlayback()
        }
        setOobeMode2(MODE_EXIT)
        unregisterA2dpReceiver()
    }

    override fun onClick(view: View) {
        when (view) {
            nextButton -> {
                TransStatistics.report(currentCardInfo.nextStatistics)
                // On the last card (cardIndex equals cardCount - 1) the button leaves the guide
                // instead of advancing.
                if (cardIndex >= cardCount - 1) {
                    ARouter.getInstance().build("/app/MainActivity").navigation()
                    finish()
                } else {
                    cardIndex += 1
                    dataList?.let {
                        mCurrentTwsOOBECardInfo = it.twsOOBECardInfos[cardIndex]
                        renderPage()
                    }
                    // The action is checked on the card just rendered, so the record permission
                    // request belongs to the card being entered, not the one being left.
                    if (currentCardInfo.action == ActionType.QUERY.name) {
                        DeviceTransManager.getInstance().requestRecordPermission(this, object : DeviceTransManager.TransStartCallback {
                            // Success needs no handling here; only failure is shown to the user as
                            // an error toast.
                            override fun onSuccess() {
                            }

                            override fun onFail(errMsg: String) {
                                TransToast.showError(this@TwsProOOBEActivity, errMsg)
                            }
                        })
                    }
                }
            }
            skipView -> {
                // Statistics are reported for whichever card was showing when skip was tapped.
                TransStatistics.report(currentCardInfo.skipStatistics)
                ARouter.getInstance().build("/app/MainActivity").navigation()
                finish()
            }
        }
    }

    private fun playGuideVideo(videoUrl: String) {
        videoView.setVideoPath(videoUrl)
        // AUDIOFOCUS_NONE stops VideoView from requesting audio focus, so the guide video does not
        // interrupt music; older systems keep the default behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            videoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE)
        } else {
            Logger.e(TAG, "#playGuideVideo :: the os < 8.0, current don't handle it")
        }
        videoView.seekTo(0)
        videoView.requestFocus()
        // The image view keeps covering the video until the first frame renders, then it is
        // cleared and hidden.
        videoView.setOnPreparedListener { mediaPlayer ->
            mediaPlayer.setOnInfoListener { mp, what, extra ->
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    videoView.setBackgroundColor(Color.TRANSPARENT)
                    guideIconView.setImageDrawable(null)
                    guideIconView.visibility = View.GONE
                    // Returning true marks the rendering-start info as handled.
                    true
                } else {
                    false
                }
            }
            // Offset 0 loops the whole clip; a positive offset disables looping so the completion
            // listener can restart partway in.
            if (currentCardInfo.topResources.offset == 0) { // loop from beginning
                mediaPlayer.isLooping = true
            }
            mediaPlayer.start()
        }
        videoView.setOnCompletionListener {
            if (currentCardInfo.topResources.offset > 0) {
                // MediaPlayer offsets are in milliseconds: with offset 3000, each time the clip
                // ends it restarts from the 3 s mark, repeating only the tail.
                it.seekTo(currentCardInfo.topResources.offset)
                it.start()
            }
        }
        // Playback actually begins once the player is prepared, which triggers the prepared
        // listener above.
        videoView.start()
    }

    /**
     * After a reconnect the device is told again to enter OOBE mode.
     */
    override fun onConnectionStateUpdated(state: ConnectionState) {
        if (state == ConnectionState.CONNECTED) {
            setOobeMode2(MODE_ENTER)
        }
    }

    override fun onQueryAction() {
        TransStatistics.report("evnonex://appserver/dma_oobe_pro/AsrPageQuerySuccessed")
    }

    /**
     * Delivered on the main thread, so it may update views and show toasts directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTwsProOobeMediaEvent(event: DmaMediaEvent?) {
        event ?: return
        // Only cards whose action is MEDIA_CONTROL react to media events; all others ignore them.
        if (currentCardInfo.action != ActionType.MEDIA_CONTROL.name) {
            return
        }
        LogPrinter.tag("TwsProOOBEActivity").d("onTwsProOobeMediaEvent::${event.type}")
        var msg = ""
        // musicPlaying chooses between music-control wording and tap-count wording; types 3 and 4
        // without music both give tap_one, and unlisted types leave msg empty so no toast appears.
        when (event.type) {
            4 -> {
                if (musicPlaying) {
                    msg = getString(R.string.device_tws_pro_oobe_music_pause)
                } else {
                    msg = getString(R.string.device_tws_pro_oobe_tap_one)
                }
            }
            6 -> {
                if (musicPlaying) {
                    msg = getString(R.string.device_tws_pro_oobe_music_next)
                } else {
                    msg = getString(R.string.device_tws_pro_oobe_tap_two)
                }
            }
            5 -> {
                if (musicPlaying) {
                    msg = getString(R.string.device_tws_pro_oobe_music_pre)
                } else {
                    msg = getString(R.string.device_tws_pro_oobe_tap_three)
                }
            }
            3 -> {
                msg = getString(R.string.device_tws_pro_oobe_tap_one)
            }
        }
        if (msg.isNotEmpty()) {
            TransToast.showTip(this, msg)
        }
    }

    private fun registerA2dpReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED)
        registerReceiver(a2dpReceiver, intentFilter)
    }

    private fun unregisterA2dpReceiver() {
        unregisterReceiver(a2dpReceiver)
    }

    /**
     * Every mode change shares one callback instance, which only logs the acknowledgement.
     */
    private fun setOobeMode2(mode: Int) {
        LogPrinter.tag("TwsProOOBEActivity").d("setOobeMode::${mode}")
        DeviceManager.getInstance().setOobeMode(mode, OobeModeCallback.CALLBACK)
    }

    private class OobeModeCallback : IDmaRequestCmdCallback {
        companion object {
            val CALLBACK = OobeModeCallback()
        }

        /**
         * The payload is ignored; only the fact that an ack arrived is logged.
         */
        override fun callback(payload: BasePayload?) {
            LogPrinter.tag("TwsProOOBEActivity").d("setOobeMode callback ack")
        }

    }


    // Tracks whether A2DP audio is currently playing
    inner class A2dpBroadcastReceiver : BroadcastReceiver() {
        /**
         * Only the playing-state action is handled; other intents fall through without changes.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED -> {
                    // A missing extra yields -1, which matches neither state, so musicPlaying
                    // keeps its previous value.
                    val state = intent!!.getIntExtra(BluetoothProfile.EXTRA_STATE, -1)
                    when (state) {
                        BluetoothA2dp.STATE_PLAYING -> {
                            musicPlaying = true
                        }
                        BluetoothA2dp.STATE_NOT_PLAYING -> {
                            musicPlaying = false
                        }
                    }
                }
            }

        }
    }


}
