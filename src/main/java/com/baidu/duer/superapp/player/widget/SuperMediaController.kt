/*
 * Draws the player's control overlay and keeps it in step with an IMediaPlayerControl, which must
 * be set through setMediaPlayer before the overlay is shown or refreshed. The helper listeners and
 * MainHandler call back into its internal members. Taps toggle the overlay or playback, seek-bar
 * drags seek the player, and handler messages hide the overlay or redraw progress. Both bars use a
 * 0–1000 scale where each step is a thousandth of the duration. While the overlay is hidden, a
 * slim progress bar stays visible, and setEnable drops every queued handler message when it hides
 * the whole view.
 */
package com.baidu.duer.superapp.player.widget

import android.content.Context
import android.os.Looper
import androidx.constraintlayout.widget.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import com.baidu.duer.superapp.player.R
import com.baidu.duer.superapp.player.player.IMediaController
import com.baidu.duer.superapp.player.player.IMediaPlayerControl
import com.orhanobut.logger.Logger

import java.util.Formatter
import java.util.Locale

/**
 * 播放器控制层
 */
class SuperMediaController : FrameLayout, IMediaController {
    /**
     * Only setEnable and isEnable touch this flag; show and hide don't consult it.
     */
    private var mIsEnable = true
    private lateinit var mMediaControlLayout: ConstraintLayout
    private lateinit var mPlayPauseBtn: ImageView
    private lateinit var mFullScreenBtn: ImageView
    private lateinit var mSeekBar: SeekBar
    private lateinit var mMiniProgressBar: ProgressBar
    /**
     * The background listener reads this to choose between hide and show(5000).
     */
    internal var mIsShowing = false
    /**
     * Any method that reads this before setMediaPlayer is called throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mMediaPlayer: IMediaPlayerControl
    /**
     * Shared buffer behind mFormatter; stringForTime empties it before each format and copies the
     * result out with toString.
     */
    private lateinit var mFormatBuilder: StringBuilder
    private lateinit var mFormatter: Formatter
    internal lateinit var mElapsedTimeView: TextView
    private lateinit var mTotalTimeView: TextView
    /**
     * Set by SeekBarChangeListener during a drag, so setProgress leaves the bars and times alone
     * while the user moves the thumb.
     */
    internal var mDragging = false
    /**
     * Bound to the main looper, so hide and progress messages run on the UI thread; it and the
     * listeners below are created before init runs.
     */
    private val mHandlerMain = MainHandler(this, Looper.getMainLooper())
    private val mBackgroundOnClickListener: (View) -> Unit = BackgroundOnClickListener(this)
    private val mPlayPauseOnClickListener: (View) -> Unit = PlayPauseOnClickListener(this)
    private val mFullScreenOnClickListener: (View) -> Unit = FullScreenOnClickListener(this)
    private val mSeekBarChangeListener = SeekBarChangeListener(this)

    companion object {
        private const val TAG = "SuperMediaController"
        private const val AUTO_HIDE_MILLIS = 5000
        private const val MSG_AUTO_HIDE = 1
        private const val MSG_UPDATE_PROGRESS = 2
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }


    constructor(context: Context) : super(context) {
        init(context)
    }

    /**
     * Inflates the layout into this view and wires the listeners; both bars get max 1000 so that
     * their progress counts thousandths of the duration.
     */
    private fun init(context: Context) {
        mFormatBuilder = StringBuilder()
        mFormatter = Formatter(mFormatBuilder, Locale.getDefault())
        LayoutInflater.from(context).inflate(R.layout.player_media_controller, this, true)
        mPlayPauseBtn = findViewById(R.id.iv_play_pause)
        mPlayPauseBtn.setOnClickListener(mPlayPauseOnClickListener)
        mMediaControlLayout = findViewById(R.id.cl_media_control)
        mElapsedTimeView = mMediaControlLayout.findViewById(R.id.tv_elapsed_time)
        mTotalTimeView = mMediaControlLayout.findViewById(R.id.tv_total_time)
        mFullScreenBtn = mMediaControlLayout.findViewById(R.id.iv_full_screen)
        mFullScreenBtn.setOnClickListener(mFullScreenOnClickListener)
        mSeekBar = mMediaControlLayout.findViewById(R.id.seek_bar)
        mSeekBar.max = 1000
        mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener)
        mMiniProgressBar = findViewById(R.id.progress_bar)
        mMiniProgressBar.max = 1000
        // Taps not consumed by a child view reach this listener and toggle the overlay.
        setOnClickListener(mBackgroundOnClickListener)
    }

    /**
     * mediaPlayer
     *
     * @param player [IMediaPlayerControl]
     */
    override fun setMediaPlayer(player: IMediaPlayerControl) {
        mMediaPlayer = player
    }

    /**
     * 显示控制layout，不做自动隐藏
     */
    override fun show() {
        // Cancelling the pending hide keeps the overlay up until hide or show(timeout) is called.
        mHandlerMain.removeMessages(MSG_AUTO_HIDE)
        showInternal()
    }

    /**
     * 显示控制layout，做自动隐藏
     *
     * @param timeout 自动隐藏时间（ms）
     */
    override fun show(timeout: Int) {
        showInternal()
        // Removing before sending leaves at most one pending hide, so each call restarts the
        // countdown; with 5000, calls at 0 s and 3 s hide the overlay at 8 s.
        mHandlerMain.removeMessages(MSG_AUTO_HIDE)
        mHandlerMain.sendEmptyMessageDelayed(MSG_AUTO_HIDE, timeout.toLong())
    }

    /**
     * 隐藏控制layou
     */
    override fun hide() {
        // Also drops any pending auto-hide, which would otherwise fire later and hide again.
        mHandlerMain.removeMessages(MSG_AUTO_HIDE)
        hideInternal()
    }

    /**
     * @return 控制layout是否显示
     */
    override fun isShowing(): Boolean {
        return mIsShowing
    }

    private fun showInternal() {
        // Refreshes the bars and times only on the change from hidden to shown, so repeated show
        // calls skip that work.
        if (!mIsShowing) {
            setProgress()
        }
        mIsShowing = true
        // The slim bar and the full controls swap visibility; hideInternal reverses exactly these
        // three views.
        mMiniProgressBar.visibility = View.GONE
        mPlayPauseBtn.visibility = View.VISIBLE
        mMediaControlLayout.visibility = View.VISIBLE
        if (mMediaPlayer.isPlaying) {
            mPlayPauseBtn.setImageDrawable(context.resources.getDrawable(R.drawable.player_pause_btn))
        } else {
            mPlayPauseBtn.setImageDrawable(context.resources.getDrawable(R.drawable.player_play_btn))
        }
    }

    private fun hideInternal() {
        mMiniProgressBar.visibility = View.VISIBLE
        mPlayPauseBtn.visibility = View.GONE
        mMediaControlLayout.visibility = View.GONE
        mIsShowing = false
    }

    /**
     * 根据全屏/窗口模式切换全屏按钮图标
     */
    override fun setFullScreen(isFullScreen: Boolean) {
        mFullScreenBtn.setImageResource(if (isFullScreen) R.drawable.player_mini_screen_btn else R.drawable.player_full_screen_btn)
    }

    /**
     * 全屏按钮是否显示
     */
    override fun setEnableFullScreen(isEnable: Boolean) {
        mFullScreenBtn.visibility = if (isEnable) View.VISIBLE else View.GONE
    }

    /**
     * @return 控制layout是否允许显示
     */
    override fun isEnable(): Boolean {
        return mIsEnable
    }

    /**
     * 控制layout允许显示或者隐藏
     *
     * @param isEnable
     */
    override fun setEnable(isEnable: Boolean) {
        this.mIsEnable = isEnable
        if (mIsEnable) {
            visibility = View.VISIBLE
            //同步进度信息
            mHandlerMain.removeCallbacksAndMessages(null)
            mHandlerMain.sendEmptyMessage(MSG_UPDATE_PROGRESS)
        } else {
            visibility = View.GONE
            //清空所有Handler消息
            mHandlerMain.removeCallbacksAndMessages(null)
        }
    }

    /**
     * 更新一次进度信息
     */
    override fun updateProgressOnce() {
        setProgress()
    }

    /**
     * 开始更新进度信息
     */
    override fun startUpdateProgress() {
        // Removing first keeps a single progress loop; each extra message would start another
        // self-rescheduling chain.
        mHandlerMain.removeMessages(MSG_UPDATE_PROGRESS)
        mHandlerMain.sendEmptyMessage(MSG_UPDATE_PROGRESS)
    }

    /**
     * 停止更新进度信息
     */
    override fun stopUpdateProgress() {
        // Only the progress loop stops; a pending auto-hide still fires.
        mHandlerMain.removeMessages(MSG_UPDATE_PROGRESS)
    }

    /**
     * Returns the shown position in ms, which MainHandler uses to time the next update, or 0 while
     * dragging.
     */
    internal fun setProgress(): Int {
        if (mDragging) {
            return 0
        }
        var position = mMediaPlayer.currentPosition
        val duration = mMediaPlayer.duration
        // A zero or negative duration leaves both bars untouched, though the buffer and time texts
        // are still written. Otherwise position 30000 and duration 120000 give 1000 * 30000 /
        // 120000 = 250, a quarter of the bar.
        if (duration > 0) {
            // After completion the position is forced to the duration, so the bar shows full and
            // the elapsed time equals the total.
            if (mMediaPlayer.getState() == SuperVideoView.PlayerState.STATE_PLAYBACK_COMPLETED) {
                position = duration
            }
            // use long to avoid overflow
            val pos = 1000L * position / duration

            Logger.t(TAG).d("setProgress:: $pos")
            mSeekBar.progress = pos.toInt()
            mMiniProgressBar.progress = pos.toInt()
        }
        var percent = mMediaPlayer.bufferPercentage
        if (percent >= 95) { // treat nearly complete buffering as complete
            percent = 100
        }
        // Percent 0–100 is scaled to the bars' 0–1000; e.g. 96 becomes 100 above, then 1000 here.
        mSeekBar.secondaryProgress = percent * 10
        mMiniProgressBar.secondaryProgress = percent * 10

        mElapsedTimeView.text = stringForTime(position)
        mTotalTimeView.text = stringForTime(duration)

        // Keeps the icon current on every periodic update, including when playback stops on its
        // own.
        updatePlayPauseBtn()
        return position
    }

    /**
     * Reads isPlaying after pause or start, so the icon follows the player's reported state rather
     * than the requested one.
     */
    internal fun updatePlayPauseBtn() {
        if (mMediaPlayer.isPlaying) {
            mPlayPauseBtn.setImageDrawable(context.resources.getDrawable(R.drawable.player_pause_btn))
        } else {
            mPlayPauseBtn.setImageDrawable(context.resources.getDrawable(R.drawable.player_play_btn))
        }
    }

    /**
     * Formats ms as mm:ss, or as h:mm:ss from one hour up; e.g. 65000 gives 01:05, and 3725000
     * gives 3725 seconds, hence 1:02:05.
     */
    internal fun stringForTime(timeMs: Int): String {
        val totalSeconds = timeMs / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        // Formatter appends to the shared builder, so it must be emptied before each call or
        // earlier results would stay in front.
        mFormatBuilder.setLength(0)
        return if (hours > 0) mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() else mFormatter.format("%02d:%02d", minutes, seconds).toString()
    }
}
