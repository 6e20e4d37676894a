/*
 * Hosts a player together with a render surface, subtitle text, a caching hint and a media
 * controller, and can move all four into the activity's content view for full screen. setVideoPath
 * stores a URI, and openVideo creates and prepares the player once both a URI and a surface holder
 * exist. InnerMediaPlayerListener and SurfaceHolderCallback update the state, video size and
 * surface holder through the internal fields. mIsTryToPlaying records whether the caller wants
 * playback, so that starting can wait until the player is prepared and the surface fits. Changes
 * to the caching hint are posted through MainThreadHandler on the main looper.
 */
package com.baidu.duer.superapp.player.widget

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.drawable.AnimationDrawable
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.baidu.duer.superapp.player.R
import com.baidu.duer.superapp.player.player.IMediaController
import com.baidu.duer.superapp.player.player.IMediaPlayer
import com.baidu.duer.superapp.player.player.IMediaPlayerControl
import com.baidu.duer.superapp.player.player.IMediaPlayerListener
import com.baidu.duer.superapp.player.player.impl.IjkMediaPlayerImpl
import com.baidu.duer.superapp.player.utils.PlayerUtil
import com.baidu.duer.superapp.player.view.IRenderView
import com.baidu.duer.superapp.player.view.IRenderView.RenderHolder as ISurfaceHolder
import com.baidu.duer.superapp.player.view.SurfaceRenderView
import com.baidu.duer.superapp.player.view.TextureRenderView
import com.baidu.duer.superapp.utils.DensityUtils as ScreenUtils
import com.orhanobut.logger.Logger

import java.io.IOException

/**
 * 支持add views in full screen mode
 *
 */
class SuperVideoView : FrameLayout, IMediaPlayerControl {
    private var mContext: Context? = null
    /**
     * This is the current render target; setRenderView replaces it, and SurfaceHolderCallback
     * ignores events from any other render view.
     */
    internal var mRenderView: IRenderView? = null
    /**
     * Set when the surface is created and cleared when it is destroyed; openVideo does nothing
     * while it is null.
     */
    internal var mSurfaceHolder: ISurfaceHolder? = null
    /**
     * Created by openVideo and set to null by release, so playback calls check it first.
     */
    internal var mMediaPlayer: IMediaPlayer? = null
    internal var mCurrentBufferPercentage: Int = 0
    private var mUri: Uri? = null
    /**
     * The activity's content view, which the child views move into in full screen; initVideoView
     * sets it once.
     */
    private lateinit var mRootContentView: FrameLayout
    /**
     * Container for the render view; this container, not the render view itself, moves between
     * this layout and the content view.
     */
    private var mRenderRootView: FrameLayout? = null
    private var mSubtitleDisplay: TextView? = null
    private var mCachingHintViewRl: RelativeLayout? = null
    private var mMediaController: IMediaController? = null
    internal var mVideoWidth: Int = 0
    internal var mVideoHeight: Int = 0
    internal var mVideoSarNum: Int = 0
    internal var mVideoSarDen: Int = 0
    /**
     * Aspect code passed to the render view: 0, 1 or 3, as mapped by setVideoScalingMode.
     */
    private var mCurrentAspectRatio: Int = 0
    internal var mVideoRotationDegree: Int = 0
    /**
     * When true and the API level is at least 16, reSetRender uses a TextureRenderView; otherwise
     * it uses a SurfaceRenderView.
     */
    private var mUseTextureViewFirst = java.lang.Boolean.TRUE
    /**
     * The last surface size from onSurfaceChanged, compared with the video size before starting.
     */
    internal var mSurfaceWidth: Int = 0
    internal var mSurfaceHeight: Int = 0

    private var mCurrentPlayerState = PlayerState.STATE_IDLE
    private var mCachingHintImage: ImageView? = null
    /**
     * isInPlaybackState treats ERROR, IDLE and PREPARING as not playable.
     */
    enum class PlayerState(private val code: Int) {
        STATE_ERROR(-1),
        STATE_IDLE(0),
        STATE_PREPARING(1),
        STATE_PREPARED(2),
        STATE_PLAYING(3),
        STATE_PAUSED(4),
        STATE_PLAYBACK_COMPLETED(5)
    }
    private val mCanPause = java.lang.Boolean.TRUE
    private val mCanSeekBack = java.lang.Boolean.TRUE
    private val mCanSeekForward = java.lang.Boolean.TRUE
    /**
     * When false, sendCachingHintViewVisibilityMessage posts nothing, so the hint keeps its last
     * visibility.
     */
    private var mShowCacheInfo = java.lang.Boolean.TRUE
    internal var mMediaPlayerListener: IMediaPlayerListener? = null
    private var mIsFullScreen: Boolean = false
    private var mOnPlayerStateListener: OnPlayerStateListener? = null
    /**
     * Start position for the next player; -1 means it has already been handed over.
     */
    private var mInitPlayPositionInMilliSec: Long = 0
    /**
     * The volumes are kept so that setMute(false) and each new player can restore them.
     */
    private var mLeftVolume = 1.0f
    private var mRightVolume = 1.0f
    private var mIsMute: Boolean = false
    private var mDrmToken: String? = null
    private val mMainThreadHandler = MainThreadHandler(this, Looper.getMainLooper())
    private val mInnerMediaPlayerListener = InnerMediaPlayerListener(this)
    private var mSHCallback: IRenderView.RenderCallback = SurfaceHolderCallback(this)

    /**
     * Records the caller's wish to play: start sets it, and pause, completion and errors clear it.
     * The prepare and surface callbacks only start playback while it is set.
     */
    internal var mIsTryToPlaying = false

    /**
     * Every constructor calls initVideoView, which throws unless the context is an Activity.
     */
    constructor(context: Context) : super(context) {
        initVideoView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initVideoView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initVideoView(context)
    }

    @TargetApi(21)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
            context, attrs, defStyleAttr, defStyleRes) {
        initVideoView(context)
    }

    @Suppress("unused")
    constructor(context: Context, useTextureViewFirst: Boolean) : super(context) {
        // Assigned before initVideoView, so reSetRender picks the render type from it.
        mUseTextureViewFirst = useTextureViewFirst
        initVideoView(context)
    }

    fun setVideoPath(path: String) {
        setVideoPathWithToken(path, null /*token*/)
    }

    fun setVideoPathWithToken(path: String, token: String?) {
        mDrmToken = token
        val uri = Uri.parse(path)
        setVideoURI(uri)
    }

    /**
     * Does nothing when no player exists; otherwise it stops the player, releases it and clears
     * the play request.
     */
    fun stopPlayback() {
        Logger.t(TAG)!!.d("stopPlayback")
        if (null != mMediaPlayer) {
            mMediaPlayer!!.stop()
            release(true)
        }
    }

    /**
     * Builds a new render view and swaps it in through setRenderView, which unbinds and drops the
     * old one. The texture path binds an existing player to the new holder at once and copies its
     * size, ratio and aspect code. The surface path leaves binding to onSurfaceCreated.
     */
    fun reSetRender() {
        Logger.t(TAG)!!.d("reSetRender")
        if (mUseTextureViewFirst && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            val renderView = TextureRenderView(context)
            val mMediaPlayer = currentMediaPlayer
            if (mMediaPlayer != null) {
                renderView.getSurfaceHolder().bindToMediaPlayer(mMediaPlayer)
                renderView.setVideoSize(mMediaPlayer.videoWidth, mMediaPlayer.videoHeight)
                renderView.setVideoSampleAspectRatio(mMediaPlayer.videoSarNum, mMediaPlayer.videoSarDen)
                renderView.setAspectRatio(mCurrentAspectRatio)
            }
            setRenderView(renderView)
        } else {
            val surfaceRenderView = SurfaceRenderView(context)
            setRenderView(surfaceRenderView)
        }
    }

    /**
     * The values are kept even without a player, and createPlayer applies them to the next one.
     */
    fun setVolume(leftVolume: Float, rightVolume: Float) {
        mLeftVolume = leftVolume
        mRightVolume = rightVolume
        if (mMediaPlayer != null) {
            mMediaPlayer!!.setVolume(mLeftVolume, mRightVolume)
        }
    }

    /**
     * Unmuting restores the stored volumes rather than calling setMute(false); openVideo also
     * passes the mute flag to each new player.
     */
    fun setMute(isMute: Boolean) {
        mIsMute = isMute
        if (mIsMute) {
            if (mMediaPlayer != null) {
                mMediaPlayer!!.setMute(true)
            }
        } else {
            if (mMediaPlayer != null) {
                mMediaPlayer!!.setVolume(mLeftVolume, mRightVolume)
            }
        }
    }

    /**
     * With a player present, the position is sent now and marked used with -1; otherwise
     * createPlayer hands it to the next player.
     */
    fun setInitPlayPosition(milliSeconds: Long) {
        mInitPlayPositionInMilliSec = milliSeconds
        if (mMediaPlayer != null) {
            mMediaPlayer!!.setInitPlayPosition(mInitPlayPositionInMilliSec)
            mInitPlayPositionInMilliSec = -1
        }
    }

    /**
     * Enabling installs a click listener that hides a showing controller or shows it for 5000 ms.
     * Disabling only disables the controller, and the click listener stays installed.
     */
    fun setEnableMediaController(isEnable: Boolean) {
        if (isEnable) {
            if (null != mMediaController) {
                mMediaController!!.setEnable(true)
            }
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (null == mMediaController)
                        return

                    if (mMediaController!!.isShowing()) {
                        mMediaController!!.hide()
                    } else {
                        mMediaController!!.show(5000)
                    }
                }
            })
        } else {
            if (null != mMediaController) {
                mMediaController!!.setEnable(false)
            }
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun setEnableFullScreen(isEnable: Boolean) {
        if (null != mMediaController) {
            mMediaController!!.setEnableFullScreen(isEnable)
        }
    }

    fun showCacheInfo(bShow: Boolean) {
        mShowCacheInfo = bShow
    }

    @Suppress("WeakerAccess")
    fun setVideoScalingMode(mode: Int) {
        // Maps the public modes 1, 2 and 3 to aspect codes 0, 1 and 3, e.g.
        // SCALE_TO_FIT_WITH_CROPPING (2) becomes 1; any other value is only logged.
        if (mode != VIDEO_SCALING_MODE_SCALE_TO_FIT
                && mode != VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                && mode != VIDEO_SCALING_MODE_SCALE_TO_MATCH_PARENT) {
            Log.e(TAG, "setVideoScalingMode: param should be VID")
        } else {
            if (mode == VIDEO_SCALING_MODE_SCALE_TO_FIT) {
                mCurrentAspectRatio = 0
            } else if (mode == VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING) {
                mCurrentAspectRatio = 1
            } else {
                mCurrentAspectRatio = 3
            }

            if (mRenderView != null) {
                mRenderView!!.setAspectRatio(mCurrentAspectRatio)
            }
        }
    }

    /**
     * Releases the player and clears the play request, then releases the render view, which is
     * still kept as mRenderView.
     */
    fun release() {
        release(true)

        if (mRenderView != null) {
            mRenderView!!.release()
        }
    }

    fun enterBackground() {
        Logger.t(TAG)!!.d("enterBackground")
        // Only a render view that is not a SurfaceRenderView is detached here; enterForeground
        // adds it back.
        if (mRenderView != null && (mRenderView   !is SurfaceRenderView)) {
            mRenderRootView!!.removeView(mRenderView!!.view)
        }
    }

    fun enterForeground() {
        Logger.t(TAG)!!.d("enterForeground")
        if (mRenderView != null && (mRenderView  !is SurfaceRenderView)) {
            val renderView = mRenderView!!.view
            // The view is only re-added when it has no parent, so a call without an earlier
            // enterBackground changes nothing.
            if (null == renderView.parent) {
                renderView.layoutParams = android.widget.FrameLayout.LayoutParams(
                        WRAP_CONTENT,
                        WRAP_CONTENT, Gravity.CENTER)
                mRenderRootView!!.addView(renderView)
            } else {
                Log.d(TAG, "enterForeground; but getParent() is not null")
            }
        }
    }

    fun setMediaPlayerListener(listener: IMediaPlayerListener) {
        mMediaPlayerListener = listener
    }

    fun setOnPlayerStateListener(listener: OnPlayerStateListener) {
        mOnPlayerStateListener = listener
    }

    /**
     * From ERROR the same player is stopped and prepared again, and onPrepared starts it later;
     * from PLAYBACK_COMPLETED or a playable state it starts at once. In IDLE or PREPARING nothing
     * starts, but the request is still recorded for onPrepared and onSurfaceChanged.
     */
    override fun start() {
        Logger.t(TAG)!!.d("start:: mCurrentPlayerState=$mCurrentPlayerState")
        // Returns without recording the play request when no player exists.
        if (null == mMediaPlayer)
            return
        if (mCurrentPlayerState == PlayerState.STATE_ERROR) {
            mMediaPlayer!!.stop()
            mMediaPlayer!!.prepareAsync()
            sendCachingHintViewVisibilityMessage(true)
            setCurrentState(PlayerState.STATE_PREPARING)
        } else if (mCurrentPlayerState == PlayerState.STATE_PLAYBACK_COMPLETED || isInPlaybackState) {
            mMediaPlayer!!.start()
            setCurrentState(PlayerState.STATE_PLAYING)
        }

        mIsTryToPlaying = true
    }

    override fun pause() {
        Logger.t(TAG)!!.d("pause:: isInPlaybackState=$isInPlaybackState")
        if (isInPlaybackState && mMediaPlayer!!.isPlaying) {
            mMediaPlayer!!.pause()
            setCurrentState(PlayerState.STATE_PAUSED)
        }
        // The request is cleared even when nothing was paused, which cancels a pending start from
        // onPrepared or onSurfaceChanged.
        mIsTryToPlaying = false
    }

    override fun getDuration(): Int {
        return if (isInPlaybackState) {
            // Returns 0 outside a playable state; the player's Long value is narrowed to Int.
            mMediaPlayer!!.duration.toInt()
        } else 0

    }

    override fun getCurrentPosition(): Int {
        return if (isInPlaybackState) {
            mMediaPlayer!!.currentPosition.toInt()
        } else 0

    }

    /**
     * Shows the caching hint, which onSeekComplete hides again; outside a playable state the seek
     * is dropped.
     */
    override fun seekTo(msec: Int) {
        Logger.t(TAG)!!.d("seekTo:: msec=$msec, isInPlaybackState=$isInPlaybackState")
        if (isInPlaybackState) {
            mMediaPlayer!!.seekTo(msec.toLong())
            sendCachingHintViewVisibilityMessage(true)
        }
    }

    override fun isPlaying(): Boolean {
        return isInPlaybackState && mMediaPlayer!!.isPlaying

    }

    override fun getBufferPercentage(): Int {
        // Returns the last value from onBufferingUpdate, or 0 when there is no player.
        return if (null != mMediaPlayer) {
            mCurrentBufferPercentage
        } else {
            0
        }
    }

    override fun getState(): PlayerState {
        return mCurrentPlayerState
    }

    override fun getAudioSessionId(): Int {
        return 0
    }

    override fun canPause(): Boolean {
        return mCanPause
    }

    override fun canSeekBackward(): Boolean {
        return mCanSeekBack
    }

    override fun canSeekForward(): Boolean {
        return mCanSeekForward
    }

    /**
     * A request for the current mode is ignored. Otherwise it sets the activity orientation and
     * status bar, detaches the four child views, and re-adds them in the same order as
     * initVideoView. That order fixes their stacking, with the controller on top, and each add
     * method picks the content view or this layout.
     */
    override fun toggleFullScreen(isFullScreen: Boolean) {
        if (mIsFullScreen == isFullScreen) {
            return
        }

        mIsFullScreen = isFullScreen
        if (mContext is Activity) {
            val activity = mContext as Activity
            activity.requestedOrientation = if (mIsFullScreen)
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            else
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            PlayerUtil.setStatusBarEnabled(activity, !mIsFullScreen)

        }

        removeViews()
        addRenderView()
        addSubtitleView()
        addCachingHintView()
        addMediaController()

        if (null != mMediaController) {
            mMediaController!!.setFullScreen(mIsFullScreen)
        }
    }

    override fun isFullScreen(): Boolean {
        return mIsFullScreen
    }

    /**
     * An Activity is required so the content view can be found for full screen. addRenderView must
     * run before reSetRender, because setRenderView adds the render view into the container that
     * addRenderView creates.
     */
    private fun initVideoView(context: Context) {
        if (context is Activity) {
            val act = context
            mRootContentView = act.window.findViewById(Window.ID_ANDROID_CONTENT)
        } else {
            throw RuntimeException("You must pass Activity as context when use SuperVideoView")
        }

        mContext = context
        addRenderView()
        reSetRender()
        addSubtitleView()
        addCachingHintView()
        addMediaController()
        mVideoWidth = 0
        mVideoHeight = 0
        isFocusable = true
        isFocusableInTouchMode = true
        requestFocus()
        // This runs the IDLE branch of setCurrentState, which stops progress updates and shows an
        // enabled controller.
        setCurrentState(PlayerState.STATE_IDLE)
    }

    /**
     * The container is created once and attached according to the mode. Callers must detach it
     * first, as removeViews does, because an Android view can have only one parent.
     */
    private fun addRenderView() {
        if (null == mRenderRootView) {
            mRenderRootView = FrameLayout(context)
        }

        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)
        if (mIsFullScreen) {
            mRootContentView.addView(mRenderRootView, params)
        } else {
            this.addView(mRenderRootView, params)
        }
    }

    /**
     * The controller is created once and given this view to control; SuperMediaController must be
     * a View for the casts below.
     */
    private fun addMediaController() {
        if (null == mMediaController) {
            mMediaController = SuperMediaController(context)
            if (null != mMediaController) {
                mMediaController!!.setMediaPlayer(this)
            }
        }

        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)
        if (mIsFullScreen) {
            mRootContentView.addView(mMediaController as View?, params)
        } else {
            this.addView(mMediaController as View?, params)
        }
    }

    /**
     * The text view is created once with 24sp centred text and is placed across the full width at
     * the bottom edge.
     */
    private fun addSubtitleView() {
        if (null == mSubtitleDisplay) {
            mSubtitleDisplay = TextView(context)
            mSubtitleDisplay!!.textSize = 24f
            mSubtitleDisplay!!.gravity = Gravity.CENTER
        }
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        if (mIsFullScreen) {
            mRootContentView.addView(mSubtitleDisplay, params)
        } else {
            this.addView(mSubtitleDisplay, params)

        }
    }

    /**
     * Built once and hidden. Its image holds the loading animation, sized 36 by 7.5 dp and
     * centred, and setCachingHintViewVisibility starts and stops that animation.
     */
    private fun addCachingHintView() {
        if (null == mCachingHintViewRl) {
            mCachingHintViewRl = RelativeLayout(context)
            mCachingHintViewRl!!.visibility = View.GONE

            mCachingHintImage = ImageView(context)
            if (null != mCachingHintImage) {
                mCachingHintImage!!.setImageResource(R.drawable.common_loading_animation_light)
            }

            val iWidth = ScreenUtils.dip2px(context.applicationContext, 36f)
            val iHeight = ScreenUtils.dip2px(context.applicationContext, 7.5f)
            val layoutParams = RelativeLayout.LayoutParams(iWidth, iHeight)
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)

            mCachingHintViewRl!!.addView(mCachingHintImage, layoutParams)
        }
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        if (mIsFullScreen) {
            mRootContentView.addView(mCachingHintViewRl, params)
        } else {
            this.addView(mCachingHintViewRl, params)
        }
    }

    /**
     * Detaches each of the four views from whichever parent holds it, so that the add methods can
     * attach them again; all four must exist and be attached.
     */
    private fun removeViews() {
        (mRenderRootView?.parent as ViewGroup).removeView(mRenderRootView)
        (mSubtitleDisplay?.parent as ViewGroup).removeView(mSubtitleDisplay)
        (mCachingHintViewRl?.parent as ViewGroup).removeView(mCachingHintViewRl)
        ((mMediaController as View).parent as ViewGroup)
                .removeView(mMediaController as View)
    }

    /**
     * The side effects and the listener call run on every call, even when the state is unchanged.
     * PREPARING hides an enabled controller, and PLAYING starts its progress updates. Any other
     * state updates progress once, stops updates and shows an enabled controller; PAUSED, for
     * example, refreshes the bar once and shows it.
     */
    internal fun setCurrentState(newState: PlayerState) {
        Logger.t(TAG)!!.d("setCurrentState:: $newState")
        if (mCurrentPlayerState != newState) {
            mCurrentPlayerState = newState
        }

        when {
            newState == PlayerState.STATE_PREPARING -> {
                if (null != mMediaController && (mMediaController!!.isEnable())) {
                    (mMediaController as View?)!!.visibility = View.GONE
                }
            }
            newState == PlayerState.STATE_PLAYING -> {
                if (null != mMediaController) {
                    mMediaController!!.startUpdateProgress()
                }
            }
            else -> {
                if (null != mMediaController) {
                    mMediaController!!.updateProgressOnce()
                }

                if (null != mMediaController) {
                    mMediaController!!.stopUpdateProgress()
                }

                if (null != mMediaController && (mMediaController!!.isEnable())) {
                    (mMediaController as View?)!!.visibility = View.VISIBLE
                }
            }
        }

        mOnPlayerStateListener?.onPlayerStateChanged(mCurrentPlayerState)
    }

    /**
     * True only with a player in PREPARED, PLAYING, PAUSED or PLAYBACK_COMPLETED.
     */
    val isInPlaybackState: Boolean
        get() = mMediaPlayer != null && mCurrentPlayerState != PlayerState.STATE_ERROR && mCurrentPlayerState != PlayerState.STATE_IDLE && mCurrentPlayerState != PlayerState.STATE_PREPARING

    /**
     * Runs on the main looper through MainThreadHandler, and starts or stops the loading animation
     * together with showing or hiding its container.
     */
    internal fun setCachingHintViewVisibility(bShow: Boolean) {
        if (bShow) {
            (mCachingHintImage?.drawable as AnimationDrawable).start()
            mCachingHintViewRl?.visibility = View.VISIBLE
        } else {
            (mCachingHintImage?.drawable as AnimationDrawable).stop()
            mCachingHintViewRl?.visibility = View.GONE
        }
    }

    /**
     * The change is posted rather than applied directly, so player callbacks can call this. arg1
     * is 1 to show and 0 to hide, and the code must match the one MainThreadHandler checks.
     */
    internal fun sendCachingHintViewVisibilityMessage(bShow: Boolean) {
        if (mShowCacheInfo) {
            val msg = mMainThreadHandler.obtainMessage()
            msg.what = MESSAGE_CHANGE_CACHING
            msg.arg1 = if (bShow) 1 else 0
            mMainThreadHandler.sendMessage(msg)
        }
    }

    /**
     * The old render view is torn down first: the player's display is unbound, the callback is
     * removed so its later surface events are not handled, the view is released, and
     * mSurfaceHolder is cleared. A null argument only removes. The new view gets the aspect code,
     * any positive size and ratio, and the rotation, and then registers the callback.
     */
    private fun setRenderView(renderView: IRenderView?) {
        if (mRenderView != null) {
            currentMediaPlayer?.setDisplay(null)

            val renderUIView = mRenderView!!.view
            mRenderView!!.removeRenderCallback(mSHCallback)
            mRenderView!!.release()
            mRenderView = null
            mSurfaceHolder = null
            mRenderRootView!!.removeView(renderUIView)
        }

        if (null == renderView) {
            return
        }

        mRenderView = renderView
        mRenderView!!.setAspectRatio(mCurrentAspectRatio)
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            mRenderView!!.setVideoSize(mVideoWidth, mVideoHeight)
        }
        if (mVideoSarNum > 0 && mVideoSarDen > 0) {
            mRenderView!!.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen)
        }

        var layoutParams = FrameLayout.LayoutParams(
                WRAP_CONTENT,
                WRAP_CONTENT, Gravity.CENTER)
        val renderUIView = mRenderView!!.view
        renderUIView.layoutParams = layoutParams
        mRenderRootView!!.addView(renderUIView)

        mRenderView!!.addRenderCallback(mSHCallback)
        mRenderView!!.setVideoRotation(mVideoRotationDegree)
    }

    private fun setVideoURI(uri: Uri) {
        mUri = uri
        // If no surface holder exists yet, openVideo returns at once, and onSurfaceCreated opens
        // the video later.
        openVideo()
        requestLayout()
        invalidate()
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    internal fun openVideo() {
        if (null == mUri || mSurfaceHolder == null) {
            // not ready for playback just yet, will try again later
            return
        }

        release(false)

        val am = mContext!!.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Focus is requested without a change listener, and release abandons it.
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)

        try {
            mCurrentBufferPercentage = 0
            mMediaPlayer = createPlayer()
            mMediaPlayer!!.setMediaPlayerListener(mInnerMediaPlayerListener)
            mMediaPlayer!!.setDataSource(mUri!!)
            mMediaPlayer!!.setMute(mIsMute)
            bindSurfaceHolder(mMediaPlayer, mSurfaceHolder)
            mMediaPlayer!!.prepareAsync()
            // The state is not yet playable here, so this only sets mIsTryToPlaying; onPrepared
            // does the actual start.
            start()

            sendCachingHintViewVisibilityMessage(true)

            setCurrentState(PlayerState.STATE_PREPARING)
        } catch (ex: IOException) {
            Logger.t(TAG)!!.w("Unable to open content:: $mUri")
            setCurrentState(PlayerState.STATE_ERROR)
            mIsTryToPlaying = false
            mInnerMediaPlayerListener.onError(mMediaPlayer!!, 1, 0)
            return
        } catch (ex: IllegalArgumentException) {
            Logger.t(TAG)!!.w("Unable to open content:: $mUri")
            setCurrentState(PlayerState.STATE_ERROR)
            mIsTryToPlaying = false
            mInnerMediaPlayerListener.onError(mMediaPlayer!!, 1, 0)
            return
        }
    }

    /**
     * Always creates an IjkMediaPlayerImpl. It hands over any pending start position, then marks
     * it used with -1, and applies the stored volumes unless either is -1 or less.
     */
    private fun createPlayer(): IMediaPlayer {
        val mediaPlayer = IjkMediaPlayerImpl(context)
        if (mInitPlayPositionInMilliSec > -1) {
            mediaPlayer.setInitPlayPosition(mInitPlayPositionInMilliSec)
            mInitPlayPositionInMilliSec = -1
        }
        if (mLeftVolume > -1 && mRightVolume > -1) {
            mediaPlayer.setVolume(mLeftVolume, mRightVolume)
        }

        return mediaPlayer
    }

    /**
     * A null holder detaches the player's display instead of binding, and a null player does
     * nothing.
     */
    internal fun bindSurfaceHolder(
            mp: IMediaPlayer?,
            holder: ISurfaceHolder?
    ) {
        if (null == mp)
            return
        if (null == holder) {
            mp.setDisplay(null)
            return
        }
        holder.bindToMediaPlayer(mp)
    }

    /**
     * Called when the surface is destroyed. The display is detached only for a SurfaceRenderView,
     * and the player keeps its state.
     */
    internal fun releaseWithoutStop() {
        Logger.t(TAG)!!.d("releaseWithoutStop")
        if (mMediaPlayer != null && (mRenderView   is SurfaceRenderView)) {
            mMediaPlayer!!.setDisplay(null)
        }
    }

    /**
     * Resets, detaches and releases the player, sets IDLE and gives up audio focus. openVideo
     * passes false and keeps mIsTryToPlaying, while stopPlayback and release() pass true to clear
     * it.
     */
    private fun release(clearTargetState: Boolean) {
        Logger.t(TAG)!!.d("release:: clearTargetState=$clearTargetState")
        if (mMediaPlayer != null) {
            mMediaPlayer!!.reset()
            mMediaPlayer!!.setDisplay(null)
            synchronized(mMediaPlayer!!) {
                mMediaPlayer!!.release()
                mMediaPlayer = null
            }
            setCurrentState(PlayerState.STATE_IDLE)
            if (clearTargetState) {
                mIsTryToPlaying = false
            }
            val am = mContext!!.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            am.abandonAudioFocus(null)
        }
    }

    private val currentMediaPlayer: IMediaPlayer?
        get() = mMediaPlayer

    private val variantInfo: Array<String>?
        get() = mMediaPlayer?.getVariantInfo()

    val currentPlayingUrl: String?
        get() = if (null != mUri) {
            mUri!!.toString()
        } else {
            null
        }

    /**
     * Returns 0 when there is no player.
     */
    val downloadSpeed: Long
        get() = mMediaPlayer?.getDownloadSpeed() ?: 0L

    /**
     * Returns null when there is no render view.
     */
    val bitmap: Bitmap?
        get() = if (mRenderView != null) {
            mRenderView!!.getBitmap()
        } else {
            null
        }

    /**
     * setCurrentState notifies this on every call, including repeats of the same state.
     */
    interface OnPlayerStateListener {
        fun onPlayerStateChanged(nowState: PlayerState)
    }

    companion object {
        private val TAG = "SuperVideoView"

        private const val MESSAGE_CHANGE_CACHING: Int = 1

        /**
         * Public scaling modes accepted by setVideoScalingMode.
         */
        const val VIDEO_SCALING_MODE_SCALE_TO_FIT = 1
        const val VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = 2
        const val VIDEO_SCALING_MODE_SCALE_TO_MATCH_PARENT = 3
    }
}
