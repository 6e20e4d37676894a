/*
 * Binds one feed video item to a card holding a poster, publisher details and an inline
 * SuperVideoView, and turns the player's callbacks into UI changes and playback reports.
 * onCreateView looks up the views and must run before onBindView, which fills the card and sets
 * the control and player listeners for the bound item. The player listener shares videoInfo,
 * nextReportPosition and its own pause and completion flags to decide which report to send. A
 * shared FeedViewModel, taken from the hosting fragment, receives play, mute, fullscreen and
 * current-video changes, and onPause and onResume pause playback or restore orientation.
 */
package com.baidu.duer.superapp.device.card.creator

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.card2.CompactCardCreator
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.dcs.api.player.IMediaPlayer
import com.baidu.duer.superapp.core.dcs.devicemodule.page.AudioControlEvent
import com.baidu.duer.superapp.core.utils.VideoPlayerManager
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.card.entity.RenderFeedVideoInfo
import com.baidu.duer.superapp.device.fragment.FeedViewModel
import com.baidu.duer.superapp.device.view.VideoLoadingView
import com.baidu.duer.superapp.player.SuperVideoView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import logging.Logger2
import org.greenrobot.eventbus.EventBus
import app.mediaconfig.DialogConfig
import player.state.PlayingState
import screen.ScreenHelper
import app.statistics2.StatisticsEvents
import app.player2.EmptyMediaControlListener
import app.player2.EmptyPlayerEventListener
import app.player2.PlayerEngine
import app.dcs.videoplayer.VideoPlayerEventSender

class FeedVideoCardCreator : CompactCardCreator() {

    private lateinit var videoTitle: TextView
    private lateinit var pubFanNumber: TextView
    private lateinit var pubIcon: ImageView
    private lateinit var playButton: ImageView
    private lateinit var pubTitle: TextView
    private lateinit var videoView: SuperVideoView
    private lateinit var videoImg: ImageView
    /**
     * Set on every bind from the item data, and read by all the player callbacks to get the video
     * id for reports.
     */
    private var videoInfo: RenderFeedVideoInfo? = null
    /**
     * Set when fullscreen is toggled so the next onPause leaves playback running; onPause always
     * clears it again.
     */
    private var skipPause = false
    private var viewModel: FeedViewModel? = null
    private var loadingAnimation: Animation? = null
    private lateinit var loadingLayout: ViewGroup
    private lateinit var failedLayout: ViewGroup
    private lateinit var rootView: View
    private var retryView: View? = null

    private val videoPlayStateReport: VideoPlayerEventSender? by lazy {
        VideoPlayerManager.getVideoPlayer()
    }
    /**
     * Report step of 1000 * 30 = 30000, in the same units as the positions passed to onProgress.
     */
    private val reportInterval = 1000 * 30
    /**
     * Next position that triggers an interval report; it grows by one step per report, so 30000,
     * then 60000, and so on.
     */
    private var nextReportPosition = reportInterval
    private lateinit var loadingImage: ImageView
    private lateinit var loadingRetry: TextView

    override fun typeId(): Int = 4116
    override fun layout(): Int {
        return R.layout.device_feed_video_card
    }

    // Maps player error codes to DCS error types
    private fun toErrorType(what: Int): IMediaPlayer.ErrorType {
        // Several player codes fold onto the same DCS error type, and any code not listed becomes
        // MEDIA_ERROR_UNKNOWN.
        return when (what) {
            -1010 -> {
                IMediaPlayer.ErrorType.MEDIA_ERROR_INTERNAL_SERVER_ERROR
            }
            -1007 -> {
                IMediaPlayer.ErrorType.MEDIA_ERROR_INTERNAL_SERVER_ERROR
            }
            -1004 -> {
                IMediaPlayer.ErrorType.MEDIA_ERROR_SERVICE_UNAVAILABLE
            }
            -110 -> {
                IMediaPlayer.ErrorType.MEDIA_ERROR_SERVICE_UNAVAILABLE
            }
            1 -> {
                IMediaPlayer.ErrorType.MEDIA_ERROR_UNKNOWN
            }
            100 -> {
                IMediaPlayer.ErrorType.MEDIA_ERROR_SERVICE_UNAVAILABLE
            }
            200 -> {
                IMediaPlayer.ErrorType.MEDIA_ERROR_INTERNAL_DEVICE_ERROR
            }
            300 -> {
                IMediaPlayer.ErrorType.MEDIA_ERROR_INTERNAL_DEVICE_ERROR
            }
            400 -> {
                IMediaPlayer.ErrorType.MEDIA_ERROR_SERVICE_UNAVAILABLE
            }
            else -> {
                IMediaPlayer.ErrorType.MEDIA_ERROR_UNKNOWN
            }
        }
    }

    /**
     * Shows the spinner and hides the failure layout, or hides all three. Hiding only happens
     * while loadingLayout is VISIBLE, so the INVISIBLE state set at the end of a bind is left as
     * it is.
     */
    private fun updateLoadingState(isShow: Boolean) {
        if (isShow) {
            loadingLayout.visibility = View.VISIBLE
            loadingImage.visibility = View.VISIBLE
            failedLayout.visibility = View.GONE
            loadingAnimation?.let {
                loadingImage.startAnimation(it)
            }
        } else if (loadingLayout.visibility == View.VISIBLE) {
            loadingLayout.visibility = View.GONE
            loadingImage.visibility = View.GONE
            failedLayout.visibility = View.GONE
            loadingImage.clearAnimation()
        }
    }

    /**
     * The cast of the item data is not nullable, so the item must carry a RenderFeedVideoInfo.
     * Views are reused across items, so every field, listener and image is reset here.
     */
    override fun onBindView(commonItemInfo: CommonItemInfo?, pos: Int) {
        super.onBindView(commonItemInfo, pos)
        fragment?.let {
            viewModel = ViewModelProvider(it).get(FeedViewModel::class.java)
        }
        // Stops any playback left over from the item this reused view showed before.
        videoView.stopPlayback()
        videoInfo = commonItemInfo?.itemData as RenderFeedVideoInfo

        videoTitle.text = videoInfo?.videoItem?.title
        pubFanNumber.text = videoInfo?.videoItem?.publisher?.fanNumber + context.getString(R.string.device_fun)
        pubTitle.text = videoInfo?.videoItem?.publisher?.name
        playButton.visibility = View.VISIBLE
        videoImg.visibility = View.VISIBLE

        videoView.setFullScreenTitleText(videoInfo?.videoItem?.title)

        val config = DialogConfig.Builder()
                .setEnableFirst(true)
                .setDoubleClickSmall(true)
                .build()
        videoView.setPlayerConfig(config)
        videoView.setEnableAudioFocus(false)
        // Starts the player muted or unmuted to match the state the shared view model holds.
        viewModel?.apply {
            videoView.setMute(isMuted())
        }
        videoView.setMediaControlListener(object : EmptyMediaControlListener() {
            override fun onFullScreenChanged(isFullScreen: Boolean) {
                viewModel?.onFullscreenChanged(isFullScreen)
                // Switching fullscreen can pause the host; this flag keeps that pause from
                // stopping the video.
                skipPause = true
                if (isFullScreen) {
                    StatisticsEvents.reportVideoFullScreenEntered()
                }
            }

            override fun onNextClick() {
                viewModel?.setCurrentVideo(videoView)
            }

            override fun onMuteChanged(isMute: Boolean) {
                viewModel?.setMute2(isMute)
            }
        })
        videoView.setMediaPlayerListener(object : EmptyPlayerEventListener() {
            // Set once playback reaches 90 percent, so the nearly-finished report is sent only
            // once per run.
            private var nearlyFinishedReported = false
            //标识暂停事件
            private var wasPaused = false
            //标识结束事件
            private var completed = false
            // If prepared after a pause, sends a resume report. Otherwise it resets the interval
            // and nearly-finished tracking for a fresh run, and it sends a start report when the
            // last run had completed.
            override fun onPrepared(mediaPlayer: PlayerEngine) {
                EventBus.getDefault().post(PlayingState(true))
                videoInfo?.videoItem?.videoItemId?.let { videoId ->
                    if (wasPaused) {
                        wasPaused = false
                        videoPlayStateReport?.sendPlaybackResumed(videoId, videoView.getCurrentPosition())
                    } else {
                        nextReportPosition = reportInterval
                        nearlyFinishedReported = false
                    }
                    if (completed) {
                        videoPlayStateReport?.sendPlaybackStarted(videoId, videoView.getCurrentPosition())
                    }
                }

                viewModel?.setCurrentVideo(videoView)
                if (playButton.visibility == View.VISIBLE) {
                    playButton.visibility = View.GONE
                }
                if (videoImg.visibility == View.VISIBLE) {
                    videoImg.visibility = View.GONE
                }
                // Hides the spinner that onPlayStart showed, now that frames are ready.
                updateLoadingState(false)
                viewModel?.setPlaying(true)
            }

            override fun onProgress(currentPos: Int, duration: Int) {
                super.onProgress(currentPos, duration)
                // A zero duration would divide by zero, so no report can be made until the length
                // is known.
                if (duration == 0) {
                    return
                }
                // Integer percentage, for example 45000 of 50000 gives 90, which sends the
                // nearly-finished report.
                val progress = (currentPos * 100) / duration
                if (progress >= 90 && !nearlyFinishedReported) {
                    nearlyFinishedReported = true
                    videoInfo?.videoItem?.videoItemId?.let {
                        videoPlayStateReport?.sendPlaybackNearlyFinished(it, videoView.getCurrentPosition())
                    }
                }
                // Only one interval is added per callback. If a seek jumps to 95000, the next
                // reports come at 30000, 60000 and 90000 over the following callbacks.
                if (currentPos >= nextReportPosition) {
                    videoInfo?.videoItem?.videoItemId?.let {
                        nextReportPosition += reportInterval
                        videoPlayStateReport?.sendProgressReportIntervalElapsed(it, videoView.getCurrentPosition())
                    }
                }
            }

            override fun onError(mediaPlayer: PlayerEngine, what: Int, extra: Int): Boolean {
                videoInfo?.videoItem?.videoItemId?.let {
                    videoPlayStateReport?.sendPlaybackFailed(toErrorType(what), it)
                }
                // Shows the failure layout inside the loading container and hides the spinner, so
                // the retry controls can be used.
                loadingLayout.visibility = View.VISIBLE
                loadingImage.visibility = View.GONE
                failedLayout.visibility = View.VISIBLE
                viewModel?.setPlaying(false)
                return super.onError(mediaPlayer, what, extra)
            }

            override fun onCompletion(mediaPlayer: PlayerEngine) {
                playButton.visibility = View.VISIBLE
                videoImg.visibility = View.VISIBLE
                completed = true
                videoInfo?.videoItem?.videoItemId?.let { videoId ->
                    videoPlayStateReport?.sendPlaybackFinished(videoId, videoView.getCurrentPosition())
                }
                // When not fullscreen, passes the card's bottom edge (top plus height) to the view
                // model.
                if (!videoView.isFullScreen()) {
                    viewModel?.transferOffset(rootView.top + rootView.height)
                }
                viewModel?.setPlaying(false)
            }

            // Runs when the user starts playback, before onPrepared. It shows the spinner and
            // clears the completed flag, so a later onPrepared does not send a second start
            // report.
            override fun onPlayStart() {
                playButton.visibility = View.GONE
                updateLoadingState(true)
                viewModel?.setPlaying(true)
                nearlyFinishedReported = false
                completed = false
                videoInfo?.videoItem?.videoItemId?.let {
                    videoPlayStateReport?.sendPlaybackStarted(it, videoView.getCurrentPosition())
                }
            }

            override fun onPaused() {
                wasPaused = true
                videoInfo?.videoItem?.videoItemId?.let {
                    videoPlayStateReport?.sendPlaybackPaused(it, videoView.getCurrentPosition())
                }
                super.onPaused()
                updateLoadingState(false)
                viewModel?.setPlaying(false)
            }


            override fun onStopped() {
                super.onStopped()
                viewModel?.setPlaying(false)
                videoInfo?.videoItem?.videoItemId?.let {
                    videoPlayStateReport?.sendPlaybackStopped(it, videoView.getCurrentPosition())
                }
                // Restores the poster and play button only if the player has really stopped.
                if (!videoView.isPlaying()) {
                    playButton.visibility = View.VISIBLE
                    videoImg.visibility = View.VISIBLE
                    updateLoadingState(false)
                }
            }
        })

        videoInfo?.videoItem?.url?.let {
            videoView.setTitleInfo(it, videoInfo?.videoItem?.title)
        }

        // The play button, the card's retry text and the loading view's retry view all start
        // playback through the view model.
        playButton.setOnClickListener {
            viewModel?.playVideo(videoView, false)
        }

        loadingRetry.setOnClickListener {
            viewModel?.playVideo(videoView, false)
        }

        retryView?.setOnClickListener {
            viewModel?.playVideo(videoView, false)
        }

        // Clears pending Glide requests first, so an image from the earlier item cannot land in
        // this reused card.
        fragment?.let { f ->
            Glide.with(f).clear(pubIcon)
            Glide.with(f).clear(videoImg)
        }
        pubIcon.setImageDrawable(null)
        videoImg.setImageDrawable(null)
        // Both images load only when a fragment is attached, because Glide is bound to its
        // lifecycle.
        videoInfo?.videoItem?.publisher?.headerImage?.let {
            fragment?.let { f ->
                Glide.with(f).load(it).apply(RequestOptions.circleCropTransform()).into(pubIcon)
            }
        }
        videoInfo?.videoItem?.image?.let {
            fragment?.let { f ->
                Glide.with(f).load(it).into(videoImg)
            }
        }
        // INVISIBLE keeps the layout's space, and updateLoadingState(false) does not touch it,
        // since it acts only on VISIBLE.
        loadingLayout.visibility = View.INVISIBLE
        loadingImage.visibility = View.INVISIBLE
    }

    /**
     * Runs once per view before any bind, filling the lateinit fields that onBindView and the
     * listeners use.
     */
    override fun onCreateView(view: View) {
        rootView = view
        videoTitle = view.findViewById(R.id.video_title)
        pubFanNumber = view.findViewById(R.id.pub_fun_number)
        pubIcon = view.findViewById(R.id.pub_icon)
        playButton = view.findViewById(R.id.video_play)
        pubTitle = view.findViewById(R.id.pub_title)
        videoView = view.findViewById(R.id.feed_video)
        videoImg = view.findViewById(R.id.video_img)
        failedLayout = view.findViewById(R.id.loading_failed)
        loadingLayout = view.findViewById(R.id.loading_layout)
        loadingImage = view.findViewById(R.id.loading_image)
        loadingRetry = view.findViewById(R.id.loading_retry)
        loadingAnimation = AnimationUtils.loadAnimation(context, com.baidu.duer.superapp.commonui.R.anim.rotation_repeat_anim)

        // The player shows this loading view, and its retry view gets its click handler in
        // onBindView.
        val loadingView = VideoLoadingView()
        videoView.setLoadingView(loadingView)
        retryView = loadingView.getRetryView()
    }

    override fun onPause() {
        super.onPause()
        val Log = Logger2.getLogger("FeedVideoCardCreator")
        Log.info("onPause title=${videoInfo?.videoItem?.title}")
        // Pauses the video when the host pauses, unless a fullscreen switch just happened.
        if (!skipPause) {
            videoView.pausePlayback()
        }
        skipPause = false
    }

    override fun onResume() {
        Logger2.getLogger("FeedVideoCardCreator")
                .info("onResume title=${videoInfo?.videoItem?.title} ${videoView.getState()}")
        // If the video is paused on resume, posts a STOP audio-control event on the default
        // EventBus.
        if (videoView.getState() == SuperVideoView.PlayerState.STATE_PAUSED) {
            EventBus.getDefault().post(AudioControlEvent(AudioControlEvent.EventType.STOP))
        }
        if (videoView.isFullScreen()) {
            if (videoView.getState() != SuperVideoView.PlayerState.STATE_IDLE) {
                // Posted to the view's queue, so the orientation refresh runs after the view has
                // been laid out again.
                videoView.post {
                    ScreenHelper.refreshOrientation(activity)
                }
            }
        }
    }
}
