/*
 * Builds the controller that sits over a video. It inflates the control layout and wires button,
 * seek-bar and gesture listeners to a PlayerEngine for play, pause, seek, mute and volume, while a
 * PlayerWrapper handles full-screen switching. Progress and buffering arrive through the engine
 * listener into updatePlayback and updateBuffer. User actions go both to the engine and to an
 * optional MediaControlListener. Visibility is tracked in controlsVisible and auto-hidden by a
 * main-looper handler that posts MSG_HIDE after a timeout. Both setMediaPlayer overloads must be
 * called before the related controls are used, since the engine listener is attached there and
 * mMediaPlayerControl is lateinit.
 */
package com.baidu.duer.superapp.player.view

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import app.mediaconfig.DialogConfig
import app.player2.ControlViewListener
import app.player2.EmptyPlayerEventListener
import app.player2.GestureListener
import app.player2.MediaControlListener
import app.player2.MediaController2
import app.player2.PlayerEngine
import app.player2.PlayerWrapper
import app.util5.PrefsUtils
import com.baidu.duer.superapp.player.R
import com.baidu.duer.superapp.player.SuperVideoView
import com.baidu.duer.superapp.player.helper.MediaControllerHelper
import com.baidu.duer.superapp.player.impl.DialogPresenter

class SuperMediaController(context: Context): PlayerTouchLayout(context), MediaController2 {
    private lateinit var mMediaControllerHelper: MediaControllerHelper
    private lateinit var mMediaPlayerControl: PlayerWrapper
    private var mediaPlayer: PlayerEngine? = null
    private var playerConfig: DialogConfig? = null
    private var loadingView: LoadingView? = null
    /**
     * Checked by setLoadingState; nothing here changes it, so loading codes are always forwarded.
     */
    private var loadingEnabled = true


    companion object {
        //默认超时
        const val DEFAULT_TIMEOUT = 3000

        /**
         * Message codes shared by both handlers. setLoadingState passes its status straight in as
         * msg.what, so loadingHandler maps 2, 3 and 4 to show loading, hide loading and retry, and
         * ignores any other value, including 1.
         */
        private const val MSG_HIDE = 1
        private const val MSG_LOADING_SHOW = 2
        private const val MSG_LOADING_HIDE = 3
        private const val MSG_LOADING_RETRY = 4


    }
    private var controlListener: MediaControlListener? = null
    private lateinit var mGuideLayout: ViewGroup
    private lateinit var titleBar: ConstraintLayout
    private lateinit var mBackView: ImageView
    private lateinit var mTitleTextView: TextView
    private lateinit var mControlLayout: ViewGroup
    private lateinit var mPlayPauseBtn: ImageView
    private lateinit var mFullScreenBtn: ImageView
    private lateinit var mNextBtn: ImageView
    private lateinit var mVolumeBtn: ImageView
    private lateinit var mSeekBar: SeekBar
    private lateinit var mMiniProgressBar: ProgressBar
    private lateinit var mElapsedTimeView: TextView
    private lateinit var mTotalTimeView: TextView
    private lateinit var mMediaControlLayout: ConstraintLayout

    //是否显示控制界面
    private var controlsVisible = false

    //是否拖动进度
    private var trackingTouch = false

    private var nextEnabled = false
    /**
     * Snapshots taken by the gesture callbacks; seek, volume and brightness gestures compute new
     * values relative to the last snapshot rather than the live state.
     */
    private var screenBrightness: Float = 0.0f
    private var volume: Int = 0
    private var currentPosition: Int = 0
    private var maxVolume: Int = 0
    private var duration: Int = 0
    private var seekPosition: Int = 0
    private lateinit var mAudioManager: AudioManager
    private var dialogPresenter: ControlViewListener? = null


    /**
     * Toggles on the engine's current playing state and restarts the three-second auto-hide; with
     * no engine only the controls are shown.
     */
    private val playPauseClickListener = View.OnClickListener {
        show(DEFAULT_TIMEOUT)
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying()) {
                controlListener?.onPreviousClick()
                mediaPlayer!!.pause()
            } else {
                controlListener?.onNextClick()
                mediaPlayer!!.start()
            }
        }
    }

    /**
     * Flips full screen from the wrapper's current state, telling the outer listener first. The
     * guide overlay appears only on the first switch into full screen, because the preference flag
     * is written before the overlay is shown and is checked on every later click.
     */
    private val fullScreenClickListener: (View) -> Unit = {
        //显示控制界面
        show(DEFAULT_TIMEOUT)
        val isFullScreen = mMediaPlayerControl.isFullScreen()
        controlListener?.onFullScreenChanged(!isFullScreen)
        mMediaPlayerControl.applyFullScreen(!isFullScreen)
        //第一次点击全屏时显示操作提示
        if (!isFullScreen && !PrefsUtils.getDefaultPref(context, "guide_full_controller", false)) {
            PrefsUtils.putDefaultPref(context, "guide_full_controller", true)
            mGuideLayout.visibility = View.VISIBLE
        }
    }

    private val backClickListener: (View) -> Unit = {
        controlListener?.onFullScreenChanged(false)
        mMediaPlayerControl.applyFullScreen(false)
    }

    private val nextClickListener: (View) -> Unit = {
        controlListener?.onNextClick()
    }

    /**
     * Mute follows the button's current selected state; the button itself changes only in
     * onVolumeChanged or the volume gesture.
     */
    private val volumeClickListener: (View) -> Unit = {
        controlListener?.onMuteChanged(!mVolumeBtn.isSelected)
        mediaPlayer?.setMute(!mVolumeBtn.isSelected)
    }


    //进度条监听
    private val seekBarListener = object : SeekBar.OnSeekBarChangeListener {

        // Only user drags act here, and they only update the bars and labels; the engine is sought
        // when the drag ends. Progress is in thousandths of the duration, so progress 250 on a
        // 200000 ms video gives position 50000.
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            if (!fromUser) {
                return
            }
            val duration = if (mediaPlayer == null) 0L else mediaPlayer!!.getDuration()
            val newPosition = progress * duration / 1000
            updateProgress(progress, newPosition.toInt(), duration.toInt())
        }

        // Walks up to the nearest ViewPager ancestor and stops it intercepting touches, so
        // horizontal drags on the bar are not taken as page swipes; show() without a timeout keeps
        // the controls up for the whole drag.
        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            show()
            trackingTouch = true
            var parent = seekBar?.parent
            while (parent != null && parent !is ViewPager) {
                parent = parent.parent
            }
            parent?.requestDisallowInterceptTouchEvent(true)
        }

        // Seeks the engine and notifies the listener with the same position, then restarts
        // auto-hide and lets the ViewPager intercept again.
        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            if (null != seekBar) {
                val duration = if (mediaPlayer == null) 0L else mediaPlayer!!.getDuration()
                val newPosition = seekBar.progress * duration / 1000
                mediaPlayer?.seekTo(newPosition)
                controlListener?.onSeekTo(newPosition)

            }
            show(DEFAULT_TIMEOUT)
            trackingTouch = false
            var parent = seekBar?.parent
            while (parent != null && parent !is ViewPager) {
                parent = parent?.parent
            }
            parent?.requestDisallowInterceptTouchEvent(false)
        }
    }


    /**
     * Runs the auto-hide posted by show(timeout); it also accepts the loading codes, though
     * setLoadingState posts those to loadingHandler.
     */
    private val hideHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_HIDE ->  hide()
                MSG_LOADING_SHOW ->  loadingView?.showLoading( true)
                MSG_LOADING_HIDE ->  loadingView?.showLoading(false)
                MSG_LOADING_RETRY -> loadingView?.showRetry()
            }
        }
    }

    /**
     * Public, so callers can post loading codes directly; it does not handle MSG_HIDE.
     */
    val loadingHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_LOADING_SHOW ->  loadingView?.showLoading( true)
                MSG_LOADING_HIDE ->  loadingView?.showLoading(false)
                MSG_LOADING_RETRY -> loadingView?.showRetry()
            }
        }
    }



    /**
     * Registered through setControllerTouchListener in initViews; the callbacks share the snapshot
     * fields declared above.
     */
    private var controllerGestureListener = object : GestureListener {
        override fun onGestureStart() {
            //记录进度
            currentPosition = mediaPlayer?.getCurrentPosition()?.toInt() ?: 0
            // Both fall back to 0 without an engine; a later seek gesture then yields position 0
            // and skips the progress update.
            duration = mediaPlayer?.getDuration()?.toInt() ?: 0
        }

        override fun onGestureEnd() {
            //记录音量
            volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        }

        override fun onGestureCancel() {
            //记录亮度
            screenBrightness = (context as Activity).window.attributes.screenBrightness
        }

        // Moves from the snapshot position by the moved fraction of the duration, capped at the
        // duration. Example: position 30000, duration 120000, percentMoved 0.25 gives 60000 and
        // progress 500.
        override fun onSeekGesture(percentMoved: Float, forward: Boolean) {
            seekPosition = (currentPosition + percentMoved * duration).toInt()
            if (seekPosition > duration) {
                seekPosition = duration
            }
            mMediaControllerHelper.showSeekProgress(forward, seekPosition, duration,
                    this@SuperMediaController, dialogPresenter)
            if (duration > 0) {
                val progress = (seekPosition * 1000L / duration).toInt()
                updateProgress(progress, seekPosition, duration)
            }
        }

        override fun onVolumeGesture(percentMoved: Float) {
            // Starts from the volume snapshot as a ratio and subtracts three times the moved
            // fraction. Example: volume 6 of 15 with percentMoved -0.1 gives 0.4 + 0.3 = 0.7, so
            // newVolume is 10.5.
            var newVolumeRatio = volume.toFloat() / maxVolume - 3 * percentMoved
            mMediaControllerHelper.adjustVolume(newVolumeRatio, maxVolume, this@SuperMediaController,
                    dialogPresenter)
            var newVolume = newVolumeRatio * maxVolume
            // 判断音量位置，更新按钮状态
            if (newVolume <= 0) {
                if (!mVolumeBtn.isSelected) {
                    mVolumeBtn.isSelected = true
                    controlListener?.onMuteChanged(true)
                }
            } else {
                if (mVolumeBtn.isSelected) {
                    mVolumeBtn.isSelected = false
                    controlListener?.onMuteChanged(false)
                }
            }
            mediaPlayer?.setVolume(newVolume, newVolume)
        }

        override fun onBrightnessGesture(brightPercent: Float){
            mMediaControllerHelper.adjustBrightness(context, brightPercent, screenBrightness,
                    this@SuperMediaController, dialogPresenter)
        }

        // Clears the touch flag and walks the dialog presenter through down, up and hidden. If
        // mIsChangePosition is set, it writes seekPosition to the bar and, when the engine is
        // paused or playing, seeks there. A duration of 0 is replaced by 1 as divisor.
        override fun onDoubleTap(){
            mTouchingProgressBar = false
            dialogPresenter?.onTouchDown()
            dialogPresenter?.onTouchUp()
            dialogPresenter?.onControlsHidden()
            if (mIsChangePosition) {
                var pos2 = (seekPosition * 1000L / if (duration == 0) 1 else duration).toInt()
                mSeekBar.progress = pos2
                if (mediaPlayer != null) {
                    if (mediaPlayer!!.getState() == SuperVideoView.PlayerState.STATE_PAUSED
                            || mediaPlayer!!.getState() == SuperVideoView.PlayerState.STATE_PLAYING) {
                        mediaPlayer?.seekTo(seekPosition.toLong())
                        var duration = mediaPlayer?.getDuration()?.toInt() ?: 0
                        // Recomputed with the engine's current duration, which can differ from the
                        // snapshot taken at gesture start.
                        pos2 = (seekPosition * 1000L / if (duration == 0) 1 else duration).toInt()
                        mSeekBar.progress = pos2
                    }
                }

            }
        }

        // Toggles play and pause. Outside full screen it does so only when the config's
        // isDoubleClickSmall is set, and with no config it does nothing.
        override fun onLongPress(){
            if (mIsFullScreen) {
                if (mediaPlayer != null) {
                    if (mediaPlayer!!.isPlaying()) {
                        mediaPlayer!!.pause()
                    } else {
                        mediaPlayer!!.start()
                    }
                }
            } else {
                if (playerConfig != null && playerConfig!!.isDoubleClickSmall) {
                    if (mediaPlayer != null) {
                        if (mediaPlayer!!.isPlaying()) {
                            mediaPlayer!!.pause()
                        } else {
                            mediaPlayer!!.start()
                        }
                    }
                }
            }
        }

        override fun onSingleTap(){
            // Reports the visibility before toggling, so the listener receives the state being
            // left.
            controlListener?.onControlsVisibilityChanged(isShowing())
            if (controlsVisible) {
                hide()
            } else {
                show(DEFAULT_TIMEOUT)
            }
        }

    }

    /**
     * Views are bound here, so every lateinit view is ready before any public method runs;
     * mMediaPlayerControl is not set here.
     */
    init {
        initViews(context)
    }

    /**
     * Swaps the full control layer for the thin progress bar; unlike hide() it leaves any pending
     * MSG_HIDE queued.
     */
    fun hideControlsLayer() {
        mMiniProgressBar.visibility = View.VISIBLE
        mControlLayout.visibility = View.GONE
        controlsVisible = false
    }

    /**
     * Inflates into this layout and finds the bar widgets inside cl_media_control. Both bars use
     * max 1000, so progress is in thousandths of the duration. hide() runs last so the controller
     * starts hidden, and tapping the guide overlay dismisses it.
     */
    private fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.player_media_controller, this, true)
        mGuideLayout = findViewById(R.id.guide_layout)
        titleBar = findViewById(R.id.title_bar)
        mBackView = findViewById(R.id.iv_control_back)
        mBackView.setOnClickListener(backClickListener)
        mTitleTextView = findViewById(R.id.tv_control_title)
        mPlayPauseBtn = findViewById(R.id.iv_play_pause)
        mPlayPauseBtn.setOnClickListener(playPauseClickListener)
        mMediaControlLayout = findViewById(R.id.cl_media_control)
        mControlLayout = findViewById(R.id.control_layout)

        mElapsedTimeView = mMediaControlLayout.findViewById(R.id.tv_elapsed_time)
        mTotalTimeView = mMediaControlLayout.findViewById(R.id.tv_total_time)
        mFullScreenBtn = mMediaControlLayout.findViewById(R.id.iv_full_screen)
        mFullScreenBtn.setOnClickListener(fullScreenClickListener)
        mNextBtn = mMediaControlLayout.findViewById(R.id.iv_next)
        mNextBtn.setOnClickListener(nextClickListener)
        mVolumeBtn = mMediaControlLayout.findViewById(R.id.iv_volume)
        mVolumeBtn.setOnClickListener(volumeClickListener)
        mSeekBar = mMediaControlLayout.findViewById(R.id.seek_bar)
        mSeekBar.max = 1000
        mSeekBar.setOnSeekBarChangeListener(seekBarListener)
        mMiniProgressBar = findViewById(R.id.progress_bar)
        mMiniProgressBar.max = 1000
        isClickable = true
        mAudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (dialogPresenter == null) {
            dialogPresenter = DialogPresenter(context)
        }
        mMediaControllerHelper = MediaControllerHelper(context)
        setControllerTouchListener(controllerGestureListener)
        hide()
        mGuideLayout.setOnClickListener {
            mGuideLayout.visibility = View.GONE
        }
    }

    /**
     * Writes the same progress to both bars so whichever layer is visible shows the position.
     */
    private fun updateProgress(progress: Int, position: Int, duration: Int) {
        mSeekBar.progress = progress
        mMiniProgressBar.progress = progress
        mElapsedTimeView.text = mMediaControllerHelper.formatTime(position)
        mTotalTimeView.text = mMediaControllerHelper.formatTime(duration)
    }

    private fun showControls() {
        controlsVisible = true
        mMiniProgressBar.visibility = View.GONE
        mControlLayout.visibility = View.VISIBLE
        // Made visible again here because onSeekComplete hides it.
        mPlayPauseBtn.visibility  = View.VISIBLE
    }

    private fun updateBuffer(bufferPercentage: Int) {
        // 拖动进度条时不更新进度条缓冲进度，防止缓冲进度回跳
        if (trackingTouch) {
            return
        }
        // Values of 95 or more snap to 100, then the percent is scaled by 10 to the 0..1000 bar
        // range, so 42 becomes 420 and 96 becomes 1000.
        val percent = if (bufferPercentage >= 95) 100 else bufferPercentage
        mSeekBar.secondaryProgress = percent * 10
        mMiniProgressBar.secondaryProgress = percent * 10
    }

    private fun updatePlayback(currentPos: Int, duration: Int) {
        // 拖动进度条时不更新进度条进度，防止回跳
        if (trackingTouch) {
            return
        }
        var progress = 0
        var currentPosition = currentPos
        if (duration > 0) {
            // After playback completes, the position is forced to the duration so the bar shows
            // full: 59000 of 60000 gives progress 1000. With a duration of 0 or less, progress
            // stays 0.
            if (mediaPlayer?.getState() == SuperVideoView.PlayerState.STATE_PLAYBACK_COMPLETED) {
                currentPosition = duration
            }
            progress = (currentPosition * 1000L / duration).toInt()
        }
        updateProgress(progress, currentPosition, duration)
    }

    override fun hide() {
        // Drops any queued auto-hide so no delayed hide stays pending.
        hideHandler.removeMessages(MSG_HIDE)
        hideControlsLayer()
    }

    override fun setFullScreen(isFullScreen: Boolean) {
        mIsFullScreen = isFullScreen
        mFullScreenBtn.isSelected = isFullScreen
        // Next stays hidden outside full screen even when enabled, and setEnableNext does not
        // refresh it, so a change takes effect at the next setFullScreen call.
        mNextBtn.visibility = if (isFullScreen && nextEnabled) View.VISIBLE else View.GONE
        mBackView.visibility = if (isFullScreen) View.VISIBLE else View.GONE
        mTitleTextView.visibility = if (isFullScreen) View.VISIBLE else View.GONE
    }

    override fun setLoadingState(status: Int) {
        if (loadingEnabled) {
            // status is used directly as the message code; see the codes in the companion.
            loadingHandler.obtainMessage(status).sendToTarget()
        }
    }

    /**
     * Adds the loading view's created view to the control layer: the default view is centered at
     * its own size, and others fill the layer. Each call adds another view, and earlier ones are
     * not removed.
     */
    override fun setLoadingView(loadingView : LoadingView) {
        this.loadingView = loadingView
        if (loadingView == null) {
            this.loadingView = DefaultLoadingView()
        }
        this.loadingView?.apply {
            val view = createView(context )
            if (view != null) {
                val params : FrameLayout.LayoutParams
                if (this@SuperMediaController.loadingView is DefaultLoadingView) {
                    params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    params.gravity = Gravity.CENTER
                } else {
                    params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
                mControlLayout.addView(view,params)
            }
        }

    }

    override fun setMediaPlayer(player: PlayerEngine?) {
        this.mediaPlayer = player
        // Keeps the play/pause, volume and progress widgets in step with engine events; a selected
        // play/pause button marks the playing state.
        mediaPlayer?.setPlayerListener(object : EmptyPlayerEventListener() {
            override fun onPrepared(mediaPlayer: PlayerEngine) {
                mPlayPauseBtn.isSelected = true
            }

            override fun onProgress(currentPos: Int, duration: Int) {
                updatePlayback(currentPos, duration)
            }

            override fun onVolumeChanged(left: Float, right: Float) {
                // 判断音量位置，更新按钮状态
                if (left == 0f && right == 0f) {
                    mVolumeBtn.isSelected = true
                } else {
                    mVolumeBtn.isSelected = false
                }
            }

            override fun onCompletion(mediaPlayer: PlayerEngine) {
                mPlayPauseBtn.isSelected = false
            }

            override fun onPaused() {
                mPlayPauseBtn.isSelected = false
            }

            override fun onStopped() {
                mPlayPauseBtn.isSelected = false
            }

            override fun onSeekComplete(mediaPlayer: PlayerEngine) {
                mPlayPauseBtn.visibility = View.GONE
            }

            override fun onBufferingUpdate(mediaPlayer: PlayerEngine, percent: Int) {
                updateBuffer(percent)
            }

        })
    }

    override fun setPlayerConfig(playerConfig: DialogConfig?) {
        this.playerConfig = playerConfig
        // Shows or hides the whole controller from isEnableSecond, and in either case drops every
        // pending handler message, including a queued auto-hide.
        playerConfig?.apply {
            if (isEnableSecond){
                visibility = View.VISIBLE

                hideHandler.removeCallbacksAndMessages(null)
            }else{
                visibility = View.GONE
                hideHandler.removeCallbacksAndMessages(null)
            }
            mVolumeBtn.visibility = if (isShowVolume) View.VISIBLE else View.GONE
            mFullScreenBtn.visibility = if (!isEnableFirst) View.GONE else View.VISIBLE
        }
    }

    /**
     * Shows with no timeout, so the controls stay until hide() or a timed show().
     */
    override fun show() {
        hideHandler.removeMessages(MSG_HIDE)
        showControls()
    }

    /**
     * Sets the wrapper used by the full-screen and back buttons; being lateinit, it throws if
     * those are clicked before this call.
     */
    override fun setMediaPlayer(player: PlayerWrapper) {
        this.mMediaPlayerControl = player
    }

    override fun show(timeout: Int) {
        showControls()
        // Replaces any pending auto-hide so the timeout counts from the latest call.
        with(hideHandler) {
            removeMessages(MSG_HIDE)
            sendEmptyMessageDelayed(MSG_HIDE, timeout.toLong())
        }
    }

    override fun isShowing(): Boolean {
        return controlsVisible
    }

    override fun setEnableNext(isEnable: Boolean) {
        nextEnabled = isEnable
    }

    override fun setMediaControlListenerOuter(listener: MediaControlListener?) {
        controlListener = listener
    }

    override fun setTitleText(text: String?) {
        mTitleTextView.text = text
    }

}
