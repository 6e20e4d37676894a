/*
 * A FrameLayout that plays video by building a render view (texture or surface) inside an inner
 * container and attaching a player engine to it. A URI stored by setVideoUri, openVideoWithToken
 * or startPlay is only opened once the render callback reports a surface. On a later surface
 * creation the existing engine is rebound, unless startPlay has marked an open as pending. The
 * internal player listener and the render callback share playRequested, the video size and the
 * surface size, and start playback only when a play was requested and the sizes agree. Switching
 * screen mode moves the container and overlays between this view and the activity's content root.
 */
package com.baidu.duer.superapp.player

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.duer.superapp.player.impl.IjkMediaPlayerImpl
import com.baidu.duer.superapp.player.view.IRenderView
import com.baidu.duer.superapp.player.view.LoadingView
import com.baidu.duer.superapp.player.view.SuperMediaController
import com.baidu.duer.superapp.player.view.SurfaceRenderView
import com.baidu.duer.superapp.player.view.TextureRenderView
import java.io.IOException
import logging.Logger2
import app.mediaconfig.DialogConfig
import app.player2.EmptyPlayerEventListener
import app.player2.MediaControlListener
import app.player2.MediaController2
import app.player2.PlayerEngine
import app.player2.PlayerEventListener
import app.player2.PlayerWrapper as VideoPlayerControl
import velrovo.PlayerWrapper
import screen.ScreenHelper
import app.video.FullScreenHelper

class SuperVideoView : FrameLayout, VideoPlayerControl {

    /**
     * Created on the first attachTextView call with 24sp centered text, then removed and re-added
     * on every screen-mode switch.
     */
    private var textView: TextView? = null
    /**
     * 播放控制
     */
    private var mediaController: MediaController2? = null
    /**
     * 加载布局
     */
    private var loadingView: LoadingView? = null
    /**
     * 临时缓存播放的路径
     */
    private var defaultPath: String? = null
    /**
     * 抽象的媒体播放器
     */
    private var mediaPlayer: PlayerEngine? = null
    /**
     * Kept so that createMediaPlayer can hand it to each new engine after the internal listener;
     * releaseResources clears it.
     */
    private var mediaPlayerListener: PlayerEventListener? = null
    /**
     * Passed to setTimeoutOptions only when an engine is created, so a change takes effect on the
     * next openVideo.
     */
    private var mediaPlayerOptions: Map<String, Long>? = null

    /**
     * 音频管理
     */
    private var audioManager: AudioManager? = null
    /**
     * Only transient and permanent focus loss pause playback; ducking losses and focus gains are
     * ignored, so playback is not resumed when focus comes back.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        // 失去音频焦点时暂停播放
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
                focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            // pausePlayback also clears playRequested, so a later surface change or prepare will
            // not restart playback on its own.
            if (isPlaying()) {
                pausePlayback()
            }
        }
    }
    /**
     * Forwarded to the controller; its isHideKey flag decides whether switchScreenMode hides or
     * shows the navigation keys.
     */
    private var playerConfig: DialogConfig? = null
    /**
     * 系统UI辅助工具
     */
    private lateinit var mSystemUiHelper: FullScreenHelper
    /**
     * The Activity given to init; its application context is used to look up the audio service for
     * focus requests and releases.
     */
    private var mContext: Context? = null
    /**
     * 标识是否是全屏
     */
    private var fullScreen: Boolean = false
    /**
     * 标识是否播放之前可以获取AudioFocus，默认true
     */
    private var enableAudioFocus: Boolean = true
    /**
     * 标识是否是循环播放
     */
    private var loopPlay: Boolean = false

    /**
     * 播放的URI
     */
    private var uri: Uri? = null
    /**
     * Applied to each engine in openVideo before the source is set, so new headers need a reopen
     * to take effect.
     */
    private var requestHeaders: Map<String, String>? = null
    /**
     * 渲染surface的回调
     */
    private var renderCallback: IRenderView.RenderCallback = object : IRenderView.RenderCallback {
        // Callbacks from a render view that has since been replaced are ignored. If an engine
        // exists and no open is pending, only the new surface is bound, so playback continues. If
        // there is no engine, or startPlay set openPending, the stored URI is opened now.
        override fun onSurfaceCreated(holder: IRenderView.RenderHolder, width: Int, height: Int) {
            Logger2.getLogger(TAG).debug("mSHCallback::onSurfaceCreated")
            if (holder.renderView !== renderView) {
                Logger2.getLogger(TAG).warn("onSurfaceCreated: unmatched render callback\n")
                return
            }

            renderHolder = holder
            if (mediaPlayer != null && !openPending) {
                bindDisplay(mediaPlayer, holder)
            } else {
                openVideo()
            }
        }

        override fun onSurfaceChanged(holder: IRenderView.RenderHolder,
                                      format: Int,
                                      width: Int,
                                      height: Int) {
            Logger2.getLogger(TAG).debug("mSHCallback onSurfaceChanged")
            if (holder.renderView !== renderView) {
                Logger2.getLogger(TAG).warn("onSurfaceChanged: unmatched render callback\n")
                return
            }

            // The surface size is recorded here and compared with the video size before starting.
            surfaceWidth = width
            surfaceHeight = height
            val isValidState = playRequested
            // Example: with a 1280x720 video and a 1280x720 surface, playback starts; with a
            // 640x360 surface it waits. If the render view has no video size yet, the sizes are
            // not compared at all.
            val hasValidSize = !renderView!!.hasVideoSize() || videoWidth == width && videoHeight == height
            if (mediaPlayer != null && isValidState && hasValidSize) {
                startPlayback()
            }
        }

        // The holder is dropped so that openVideo waits for a new surface. The engine keeps
        // running, and only a SurfaceRenderView has its display detached.
        override fun onSurfaceDestroyed(holder: IRenderView.RenderHolder) {
            if (holder.renderView !== renderView) {
                Logger2.getLogger(TAG).warn("onSurfaceDestroyed: unmatched render callback\n")
                return
            }
            renderHolder = null
            releaseDisplay()
        }
    }

    /**
     * Stored by openVideoWithToken and replaced on every call to it.
     */
    private var token: String? = null
    /**
     * 当前的渲染的holder
     */
    private var renderHolder: IRenderView.RenderHolder? = null
    /**
     * 是否使用TextureView渲染，默认使用
     */
    private var useTextureView = true
    /**
     * 当前需要渲染的view
     */
    private var renderView: IRenderView? = null
    /**
     * Render mode code handed to every render view: 0 for fit, 1 for fill, 3 for match, as mapped
     * in setVideoScalingMode.
     */
    private var aspectRatio: Int = 0
    /**
     * Video width, height and sample aspect ratio are updated from the engine's callbacks and
     * reapplied to each new render view in setRenderView.
     */
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0
    private var sarNum: Int = 0
    private var sarDen: Int = 0
    /**
     * Taken from the extra value of info code 10001 and reapplied in setRenderView, so a replaced
     * render view keeps the rotation.
     */
    private var videoRotation: Int = 0
    /**
     * Set by onSurfaceChanged; compared with the video size before playback is started.
     */
    private var surfaceWidth: Int = 0
    private var surfaceHeight: Int = 0
    /**
     * Set by startPlayback. It is cleared by pause, stop, completion, error and release(true), but
     * kept by release(false), so a reopen in openVideo preserves the wish to play.
     */
    private var playRequested: Boolean = false
    /**
     * 标识有等待打开的视频
     */
    private var openPending: Boolean = false
    /**
     * Pushed to the engine in onPrepared, so a value set before the engine exists still applies.
     */
    private var mute: Boolean = false
    /**
     * 标识是否显示播放控制器
     */
    private var showController: Boolean = true
    /**
     * Consumed by createMediaPlayer: any value above -1 becomes the new engine's start position,
     * after which it becomes -1, so only the first engine created receives it.
     */
    private var seekPosition: Long = 0
    /**
     * 播放器View
     */
    private var videoContainer: FrameLayout? = null
    /**
     * 全屏时候的根布局
     */
    private lateinit var mRootContentView: FrameLayout
    /**
     * Placed by attachCustomView on top of the other views, in whichever parent matches the screen
     * mode.
     */
    private var customView: View? = null
    private var title: String? = null

    /**
     * Set first on every engine; it keeps the render view sized, the controller's loading state
     * current and playRequested in step with the engine.
     */
    private val playerListener = object : EmptyPlayerEventListener() {
        // In windowed mode idle, preparing and prepared states give a transparent background;
        // every other state gives black. In full screen those three states leave the color
        // unchanged.
        override fun onStateChanged(state: SuperVideoView.PlayerState) {
            Logger2.getLogger(TAG).debug("onPlayerStateChanged state=" + state.name)
            when (state) {
                SuperVideoView.PlayerState.STATE_IDLE,
                SuperVideoView.PlayerState.STATE_PREPARING,
                SuperVideoView.PlayerState.STATE_PREPARED -> {
                    if(!fullScreen) {
                        videoContainer?.setBackgroundColor(Color.TRANSPARENT)
                    }
                }
                else -> videoContainer?.setBackgroundColor(Color.BLACK)
            }
        }

        // When the size is known, it is pushed to the render view and playback starts only if it
        // was requested and the sizes match. When the size is still 0, a requested play starts at
        // once. With a known size but no render view, nothing starts here.
        override fun onPreparing(mediaPlayer: PlayerEngine) {
            videoWidth = mediaPlayer.getVideoWidth()
            videoHeight = mediaPlayer.getVideoHeight()
            if (videoWidth != 0 && videoHeight != 0) {
                renderView?.let {
                    it.setVideoSize(videoWidth, videoHeight)
                    // The stored sarNum and sarDen are used here; they may still belong to the
                    // previous video until onVideoSizeChanged updates them.
                    it.setVideoSampleAspectRatio(sarNum, sarDen)
                    // 尺寸已经匹配时直接开始播放
                    if (!it.hasVideoSize() || surfaceWidth == videoWidth && surfaceHeight == videoHeight) {
                        if (playRequested) {
                            startPlayback()
                        }
                    }
                }
            } else {
                if (playRequested) {
                    startPlayback()
                }
            }
            // loopPlay is read at each prepare, so setLoopPlay affects the next video that is
            // prepared.
            if (loopPlay) {
                mediaPlayer.setLooping(true)
            }
        }
        override fun onPrepared(mediaPlayer: PlayerEngine) {
            mediaPlayer.setMute(mute)
            // Loading-state codes used by this listener: 2 on play start, seek complete and
            // buffering start; 3 on prepared, stopped, completion and buffering end; 4 on error.
            mediaController?.setLoadingState(3)
        }

        override fun onStopped() {
            super.onStopped()
            mediaController?.setLoadingState(3)
        }

        override fun onPlayStart() {
            mediaController?.setLoadingState(2)
        }
        override fun onCompletion(mediaPlayer: PlayerEngine) {
            mediaController?.setLoadingState(3)
            // Clearing the play request keeps a later surface change from restarting a finished
            // video.
            playRequested = false
        }

        override fun onSeekComplete(mediaPlayer: PlayerEngine) {
            mediaController?.setLoadingState(2)
        }

        // The play request is cleared and the loading state set to 4; the return value comes from
        // the base listener.
        override fun onError(mediaPlayer: PlayerEngine, what: Int, extra: Int): Boolean {
            Logger2.getLogger(TAG).debug("onError:: what=$what, extra=$extra uri=${uri ?: "empty"}")
            playRequested = false
            mediaController?.setLoadingState(4)
            return super.onError(mediaPlayer, what, extra)
        }

        // The values are read back from the engine rather than taken from the parameters. A zero
        // width or height skips the update, and requestLayout makes the render view measure itself
        // again.
        override fun onVideoSizeChanged(mediaPlayer: PlayerEngine,
                                        width: Int, height: Int,
                                        sarNum: Int, sarDen: Int) {

            Logger2.getLogger(TAG).debug("onVideoSizeChanged:: width=" + width + ", height=" + height
                    + ", sarNum=" + sarNum + ", sarDen=" + sarDen)
            videoWidth = mediaPlayer.getVideoWidth()
            videoHeight = mediaPlayer.getVideoHeight()
            this@SuperVideoView.sarNum = mediaPlayer.getVideoSarNum()
            this@SuperVideoView.sarDen = mediaPlayer.getVideoSarDen()
            if (videoWidth != 0 && videoHeight != 0) {
                renderView?.let {
                    it.setVideoSize(videoWidth, videoHeight)
                    it.setVideoSampleAspectRatio(this@SuperVideoView.sarNum, this@SuperVideoView.sarDen)
                }
                requestLayout()
            }

        }

        // The codes match the names in the log lines. Only buffering start and end change the
        // controller, and only rotation change (10001) stores state, with the angle in extra.
        // Every code, known or not, returns true.
        override fun onInfo(mediaPlayer: PlayerEngine, what: Int, extra: Int): Boolean {
            Logger2.getLogger(TAG).debug("onInfo:: what=$what, extra=$extra")
            when (what) {
                701 -> {
                    Logger2.getLogger(TAG).debug("onInfo:: MEDIA_INFO_BUFFERING_START")

                    mediaController?.setLoadingState(2)
                }

                702 -> {
                    Logger2.getLogger(TAG).debug("onInfo:: MEDIA_INFO_BUFFERING_END")

                    mediaController?.setLoadingState(3)
                }
                3 -> {
                    Logger2.getLogger(TAG).debug("onInfo:: MEDIA_INFO_VIDEO_RENDERING_START")

                }

                10002 -> Logger2.getLogger(TAG).debug("onInfo:: MEDIA_INFO_AUDIO_RENDERING_START")

                10001 -> {
                    Logger2.getLogger(TAG).debug("onInfo:: MEDIA_INFO_VIDEO_ROTATION_CHANGED::$extra")
                    videoRotation = extra
                    renderView?.setVideoRotation(extra)
                }

                902 -> Logger2.getLogger(TAG).debug("onInfo:: MEDIA_INFO_SUBTITLE_TIMED_OUT")

                901 -> Logger2.getLogger(TAG).debug("onInfo:: MEDIA_INFO_UNSUPPORTED_SUBTITLE")

                802 -> Logger2.getLogger(TAG).debug("onInfo:: MEDIA_INFO_METADATA_UPDATE")

                801 -> Logger2.getLogger(TAG).debug("onInfo:: MEDIA_INFO_NOT_SEEKABLE")

                800 -> Logger2.getLogger(TAG).debug("onInfo:: MEDIA_INFO_BAD_INTERLEAVING")

                700 -> Logger2.getLogger(TAG).debug("onInfo:: MEDIA_INFO_VIDEO_TRACK_LAGGING")

                703 -> Logger2.getLogger(TAG).debug("onInfo:: MEDIA_INFO_NETWORK_BANDWIDTH::$extra")
                else -> {
                }
            }
            return true
        }
    }

    /**
     * The engine reports these states through getState and onStateChanged; the code field is not
     * read in this class.
     */
    enum class PlayerState(private val code: Int) {
        STATE_ERROR(-1),
        STATE_IDLE(0),
        STATE_PREPARING(1),
        STATE_PREPARED(2),
        STATE_PLAYING(3),
        STATE_PAUSED(4),
        STATE_STOPPED(5),
        STATE_PLAYBACK_COMPLETED(6)
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    /**
     * useTextureView is assigned before init, because init calls resetRender, which picks the
     * render view type from it; the other constructors keep the default of true.
     */
    constructor(context: Context, useTextureView: Boolean) : super(context) {
        this.useTextureView = useTextureView
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context)
    }

    /**
     * The controller first receives this view as its player control; openVideo later hands it each
     * new engine.
     */
    fun createController() {
        mediaController = SuperMediaController(context)
        mediaController!!.setMediaPlayer(this)
    }

    /**
     * The order matters: the container must exist before resetRender adds the render view into it.
     * Full screen is false during init, so the container is added to this view.
     */
    fun init(context: Context) {
        this.mContext = context
        // The check runs before the cast below, since the content root and orientation handling
        // need an Activity window.
        if (context !is Activity) {
            throw RuntimeException("You must pass Activity as context when use SuperVideoView")
        }
        mRootContentView = context.window.findViewById<View>(android.R.id.content) as FrameLayout
        mSystemUiHelper = FullScreenHelper(this)
        //初始化控制器
        createController()
        //添加视频渲染容器
        attachVideoContainer()

        //进行渲染的初始化
        resetRender()

        this.isFocusable = true
        this.isFocusableInTouchMode = true
    }

    /**
     * The save and restore behavior lives in FullScreenHelper; this view only logs and delegates.
     */
    fun enterBackground() {
        Logger2.getLogger(TAG).debug("enterBackground")
        mSystemUiHelper.saveStateIfPlaying()
    }

    fun enterForeground() {
        Logger2.getLogger(TAG).debug("enterForeground")
        mSystemUiHelper.restoreStateIfPlaying()
    }

    /**
     * 添加视频渲染容器
     */
    fun attachVideoContainer() {
        // The same container is reused. Callers must first detach it from its old parent, since
        // addView throws if the view already has one; switchScreenMode and startPlay call
        // removeViews first.
        if (videoContainer == null) {
            videoContainer = FrameLayout(context)
        }
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        if (fullScreen) {
            mRootContentView.addView(videoContainer, params)
        } else {
            addView(videoContainer, params)
        }
    }
    fun attachTextView() {
        if (textView == null) {
            textView = TextView(context)
            textView!!.textSize = 24f
            textView!!.gravity = Gravity.CENTER
        }
        // The text spans the full width and sits at the bottom of whichever parent matches the
        // screen mode.
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        if (fullScreen) {
            mRootContentView.addView(textView, params)
        } else {
            addView(textView, params)
        }
    }
    //移除播放器View
    fun removeViews() {
        (videoContainer?.parent as? ViewGroup)?.removeView(videoContainer)
        (textView?.parent as? ViewGroup)?.removeView(textView)

        loadingView?.let {
            val loadingV = it.createView(context)
            ((loadingV?.parent as? ViewGroup)?.removeView(loadingV))
        }

        // The controller is removed only if it is a View; other implementations are left alone.
        mediaController?.let {
            ((it as? View)?.parent as? ViewGroup)?.removeView(it as View)
        }
    }
    /**
     * 重置渲染
     */
    fun resetRender() {
        // A texture view is bound to an existing engine right away, with its size, sample aspect
        // ratio and mode, so the picture continues. A SurfaceRenderView gets its binding later in
        // onSurfaceCreated.
        Logger2.getLogger(TAG).debug("reSetRender")
        if (useTextureView) {
            val renderView = TextureRenderView(context)
            mediaPlayer?.let {
                renderView.getSurfaceHolder().bindTo(it)
                renderView.setVideoSize(it.getVideoWidth(), it.getVideoHeight())
                renderView.setVideoSampleAspectRatio(it.getVideoSarNum(), it.getVideoSarDen())
                renderView.setAspectRatio(aspectRatio)
            }
            setRenderView(renderView)
        } else {
            setRenderView(SurfaceRenderView(context))
        }
    }
    /**
     * The old view is torn down first: the display is detached, the callback unregistered so stale
     * surface events stop, the view released and then removed. The new view gets the stored mode,
     * size, sample aspect ratio and rotation, and is centered with WRAP_CONTENT so it sizes
     * itself. Its callback is added after it joins the container.
     */
    private fun setRenderView(renderView: IRenderView?) {
        if (this.renderView != null) {
            mediaPlayer?.setDisplay(null)
            val renderUIView = this.renderView?.view
            this.renderView!!.removeRenderCallback(renderCallback)
            this.renderView!!.release()
            this.renderView = null
            renderHolder = null
            videoContainer?.removeView(renderUIView)
        }
        if (renderView == null) {
            return
        }
        this.renderView = renderView
        renderView.setAspectRatio(aspectRatio)
        // Zero sizes are skipped, so a fresh view is not given a 0x0 video size before the engine
        // reports one.
        if (videoWidth > 0 && videoHeight > 0) {
            renderView.setVideoSize(videoWidth, videoHeight)
        }
        if (sarNum > 0 && sarDen > 0) {
            renderView.setVideoSampleAspectRatio(sarNum, sarDen)
        }
        val renderUIView = this.renderView?.view
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        renderUIView?.let { it.layoutParams = lp }
        videoContainer?.addView(renderUIView)
        this.renderView?.addRenderCallback(renderCallback)
        this.renderView?.setVideoRotation(videoRotation)
    }
    /**
     * A null holder clears the engine's display, and a null engine does nothing.
     */
    private fun bindDisplay(player: PlayerEngine?, holder: IRenderView.RenderHolder?) {
        if (player == null) {
            return
        }
        if (holder == null) {
            player.setDisplay(null)
        } else {
            holder.bindTo(player)
        }

    }
    /**
     * A context that is not an Activity does nothing. Portrait always uses
     * SCREEN_ORIENTATION_PORTRAIT and ignores orientation; landscape uses the given orientation,
     * or sensor landscape when it is null.
     */
    fun applyOrientation(context: Context, isPortrait: Boolean, orientation: Int?) {

        val activity = (context as? Activity)
        if(activity != null){
            if (isPortrait) {
                ScreenHelper.applyPortraitUi(context, true, true)
            } else {
                ScreenHelper.applyLandscapeUi(context, true, true)
            }
            var appOrientation = orientation
            activity.requestedOrientation = if(isPortrait) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else appOrientation ?: ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
    }
    /**
     * The path is later used by startPlayWithDefaultPath; the title only appears in startPlay's
     * log line.
     */
    fun setTitleInfo(path: String?, title: String?){
        this.defaultPath = path
        this.title = title
    }

    fun openVideoWithToken(path: String, token: String?, resetRender: Boolean) {
        val uri = Uri.parse(path)
        this.token = token
        setVideoUri(uri, resetRender)
    }

    /**
     * 播放视频
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private fun openVideo() {
        // The pending flag is cleared even when the method returns early; onSurfaceCreated still
        // opens the URI later, because no engine exists then.
        openPending = false
        Logger2.getLogger(TAG).debug("openVideo uri=${uri ?: "empty"}")
        // Both a URI and a surface are needed; the stored URI waits for onSurfaceCreated.
        if (uri == null || renderHolder == null) {
            // 资源没有准备好
            return
        }
        // 关闭播放
        release(false)
        //请求音频本地焦点
        if(enableAudioFocus) {
            // Focus is requested for the music stream on every open, and the result is not
            // checked.
            audioManager = mContext!!.applicationContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            audioManager?.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        }

        // Order: create the engine, give it to the controller, set the headers, set the source,
        // then bind the surface, so the headers are in place before the source is set.
        try {
            mediaPlayer = createMediaPlayer()
            mediaController?.setMediaPlayer(mediaPlayer)
            mediaPlayer?.setHeaders(requestHeaders)
            mediaPlayer?.setPreviewSource(this.uri!!)

            bindDisplay(mediaPlayer, renderHolder)

        } catch (ex: IOException) {
            Logger2.getLogger(TAG).error("Unable to open content:: $uri")
            playRequested = false
            playerListener.onError(mediaPlayer!!, 1, 0)
        } catch (ex: IllegalArgumentException) {
            Logger2.getLogger(TAG).error("Unable to open content:: $uri")
            playRequested = false
            playerListener.onError(mediaPlayer!!, 1, 0)

        }

    }


    /**
     * Every open builds a new engine around IjkMediaPlayerImpl with the internal listener, the
     * caller's listener, the timeout options and any pending start position.
     */
    fun createMediaPlayer(): PlayerEngine {
        val mPlayerEngine = PlayerWrapper(context, IjkMediaPlayerImpl(context))
        mPlayerEngine.setPlayerListener(playerListener)
        mediaPlayerListener?.let { mPlayerEngine.setPlayerListener(it) }
        mediaPlayerOptions?.let { mPlayerEngine.setTimeoutOptions(it) }
        if (seekPosition > -1) {
            mPlayerEngine.setStartPosition(seekPosition)
            seekPosition = -1
        }
        return mPlayerEngine
    }

    /**
     * With resetRender true, setRenderView drops the holder, so openVideo returns early and the
     * open happens when the new surface is created. With false and a live surface, the video opens
     * at once.
     */
    fun setVideoUri(uri: Uri, resetRender: Boolean) {
        Logger2.getLogger(TAG).debug("setVideoURI:: $uri")
        this.uri = uri
        if (resetRender) {
            resetRender()
        }
        openVideo()
        requestLayout()
        invalidate()
    }
    /**
     * Adding order sets drawing order: text first, then the controller, with the custom view on
     * top. Callers attach the video container before this.
     */
    fun reattachViews() {
        attachTextView()
        attachControllerView()
        attachCustomView()
    }
    /**
     * Without an engine the state is reported as idle.
     */
    override fun getState(): SuperVideoView.PlayerState {
        return mediaPlayer?.getState() ?: PlayerState.STATE_IDLE
    }
    /**
     * 切换横竖屏的状态时，添加播放控制器到相应布局
     */
    fun attachControllerView() {
        // The controller covers its whole parent as an overlay.
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        if (fullScreen ) {
            mediaController?.let { mRootContentView.addView(it as? View, params) }
        } else {
            mediaController?.let { addView(it as? View, params) }
        }
    }
    fun attachCustomView() {
        if (customView == null) {
            return
        }
        // The view is detached first so that addView does not throw because of an existing parent.
        if (customView!!.parent != null) {
            (customView!!.parent as? ViewGroup)?.removeView(customView)
        }
        var targetParent: ViewGroup = this@SuperVideoView
        if (fullScreen) {
            targetParent = mRootContentView
        }
        targetParent.addView(customView)
    }
    /**
     * 设置播放控制监听
     */
    fun setMediaControlListener(listener: MediaControlListener) {
        if (mediaController != null) {
            mediaController!!.setMediaControlListenerOuter(listener)
        }
    }

    /**
     * 设置播放事件的监听
     */
    fun setMediaPlayerListener(mediaPlayerListener: PlayerEventListener?) {
        // The listener goes on the current engine now and is kept for every engine created later.
        this.mediaPlayerListener = mediaPlayerListener
        mediaPlayer?.setPlayerListener(mediaPlayerListener)
    }

    /**
     * 设置播放器参数
     */
    fun setMediaPlayerOptions(options: Map<String, Long>) {
        // Only engines created after this call receive the options.
        mediaPlayerOptions = options
    }

    /**
     * 设置请求头
     */
    fun setRequestHeaders(headers: Map<String, String>?) {
        requestHeaders = headers
    }

    //设置是否静音
    fun setMute(mute: Boolean) {
        // An unchanged value is a no-op; otherwise it is stored for the next onPrepared and
        // applied to a live engine now.
        if (this.mute == mute) {
            return
        }

        this.mute = mute
        mediaPlayer?.setMute(mute)
    }

    fun setPlayerConfig(playerConfig: DialogConfig?) {
        this.playerConfig = playerConfig
        mediaController?.setPlayerConfig(playerConfig)
    }
    //设置画面缩放模式
    fun setVideoScalingMode(mode: Int) {
        // Other values are ignored. Example: SCALE_MODE_FILL (2) becomes aspect code 1, and
        // SCALE_MODE_MATCH (3) stays 3.
        if(mode == SCALE_MODE_FIT || mode == SCALE_MODE_FILL || mode == SCALE_MODE_MATCH){
            when (mode) {
                SCALE_MODE_FIT -> aspectRatio = 0
                SCALE_MODE_FILL -> aspectRatio = 1
                SCALE_MODE_MATCH -> aspectRatio = 3
            }
            renderView?.setAspectRatio(aspectRatio)
        }
    }
    override fun isFullScreen(): Boolean {
        return fullScreen
    }

    /**
     * 设置是否循环播放
     */
    fun setLoopPlay(loopPlay: Boolean) {
        this.loopPlay = loopPlay
    }



    /**
     * 释放资源
     */
    fun releaseResources() {
        // The engine and render view are released, and both the caller's player listener and the
        // controller's outer listener are dropped.
        release(true)
        val renderViewCopy = renderView
        renderViewCopy?.release()
        mediaPlayerListener = null
        //释放控制监听
        mediaController?.setMediaControlListenerOuter(null)
    }


    /**
     * @param clearTargetState 需要清除播放状态
     */
    fun release(clearTargetState: Boolean) {
        // The engine is reset, its display detached, and then released under a lock on the engine
        // while the field is cleared. Audio focus is abandoned only when an engine existed.
        Logger2.getLogger(TAG).debug("release:: clearTargetState=$clearTargetState")
        val mediaPlayer = mediaPlayer
        if (mediaPlayer != null) {
            mediaPlayer.reset()
            mediaPlayer.setDisplay(null)
            synchronized(mediaPlayer) {
                mediaPlayer.release()
                this.mediaPlayer = null
            }
            if (clearTargetState) {
                playRequested = false
            }
            if(enableAudioFocus) {
                Logger2.getLogger(TAG).debug("am.abandonAudioFocus")
                val audioManager = mContext!!.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                audioManager.abandonAudioFocus(audioFocusListener)
            }
        }
    }

    /**
     * The null orientation means entering full screen uses sensor landscape.
     */
    override fun applyFullScreen(isFullScreen: Boolean) {
        switchScreenMode(isFullScreen, null)
    }

    /**
     * A repeated mode is a no-op. fullScreen is set before views are moved, so the attach methods
     * choose the content root in full screen and this view otherwise. Leaving full screen applies
     * portrait.
     */
    override fun switchScreenMode(isFullScreen: Boolean, orientation: Int?) {
        if (fullScreen == isFullScreen) {
            return
        }

        fullScreen = isFullScreen

        applyOrientation(context, !isFullScreen, orientation)

        playerConfig?.takeIf { it.isHideKey }?.let {
            if(isFullScreen) {
                ScreenHelper.hideNavigationKeys(context)
            } else {
                ScreenHelper.showNavigationKeys(context, false)
            }
        }

        removeViews()
        attachVideoContainer()
        reattachViews()

        mediaController?.setFullScreen(fullScreen)
    }

    /**
     * 仅在SurfaceView渲染时解除显示，不停止播放
     */
    private fun releaseDisplay() {
        Logger2.getLogger(TAG).debug("releaseWithoutStop")
        if (mediaPlayer != null && renderView is SurfaceRenderView) {
            mediaPlayer!!.setDisplay(null)
        }
    }

    /**
     * No token is given, so any earlier token is replaced with null.
     */
    fun setVideoPathWithReset(path: String, resetRender: Boolean) {
        openVideoWithToken(path, null, resetRender)
    }


    fun setVolume(leftVolume: Float, rightVolume: Float) {
        mediaPlayer?.setVolume(leftVolume, rightVolume)
    }
    /**
     * playRequested becomes true even without an engine, so onPreparing or onSurfaceChanged will
     * start playback once it is ready.
     */
    fun startPlayback() {
        mediaPlayer?.start()
        playRequested = true
    }
    /**
     * openPending is set and the render view replaced, which drops the holder; the new surface's
     * onSurfaceCreated then calls openVideo. Mute is stored without touching a live engine and is
     * applied at onPrepared. playRequested is not set, so playback starts only if it is already
     * true or startPlayback is called.
     */
    fun startPlay(url: String?, isMute: Boolean) {
        if(url == null) return

        Logger2.getLogger(TAG).debug("startPlay  title=$title getState=${getState().name} url=$url")
        openPending = true
        this.mute = isMute
        this.uri = Uri.parse(url)
        resetRender()
        removeViews()
        attachVideoContainer()
        reattachViews()
    }
    fun startPlayWithDefaultPath(isMute: Boolean) {
        startPlay(defaultPath, isMute)
    }
    fun stopPlayback() {
        mediaPlayer?.stop()
        playRequested = false
    }
    /**
     * release(true) also clears the play request and abandons audio focus.
     */
    fun stopAndRelease() {
        mediaPlayer?.stop()
        release(true)
    }
    fun setCustomView(view: View) {
        this.customView = view
    }

    /**
     * 获取媒体播放器所有variant的名字列表
     */
    private fun getVariantInfo(): Array<String>? {
        return mediaPlayer?.getTrackNames()
    }

    /**
     * 获取当前在播放的url
     */
    fun getCurrentPlayingUrl(): String? {
        return uri?.toString()
    }

    fun pausePlayback() {
        mediaPlayer?.pause()
        playRequested = false
    }


    /**
     * 设置是否允许播放下一个
     */
    fun setEnableNext(isEnable: Boolean) {
        mediaController?.setEnableNext(isEnable)
    }

    /**
     * 设置播放标题
     */
    fun setFullScreenTitleText(title: String?) {
        mediaController?.setTitleText(title)
    }
    /**
     * The engine's position is narrowed to Int, and 0 is returned without an engine.
     */
    fun getCurrentPosition(): Int {
        return if (mediaPlayer != null) {
            mediaPlayer!!.getCurrentPosition().toInt()
        } else 0
    }

    /**
     * 准备加载的布局
     */
    fun setLoadingView(loadingView: LoadingView){
        // The loading view is handed to the controller rather than stored in this view.
        mediaController?.setLoadingView(loadingView)
    }

    /**
     * The engine's duration is narrowed to Int, and 0 is returned without an engine.
     */
    fun getDuration(): Int {
        return if (mediaPlayer != null) {
            mediaPlayer!!.getDuration().toInt()
        } else 0
    }

    fun isPlaying(): Boolean {
        return mediaPlayer != null && mediaPlayer!!.isPlaying()
    }

    /**
     * 是否启用播放器播放过程中的自动获取音频焦点，默认是开启的
     *
     * @param enableAudioFocus  是否启用播放流程中的自动音频获取焦点
     */
    fun setEnableAudioFocus(enableAudioFocus: Boolean){
        this.enableAudioFocus = enableAudioFocus
    }
    fun getBitmap(): Bitmap? {
        return renderView?.getBitmap()
    }

    fun seekTo(msec: Int) {
        mediaPlayer?.seekTo(msec.toLong())
    }

    fun setShowController(bShow: Boolean) {
        showController = bShow
    }

    /**
     * Always replaces the render view, so the video opens on the new surface's creation.
     */
    fun setVideoPath(path: String) {
        setVideoPathWithReset(path, true)
    }

    companion object {
        const val TAG = "SuperVideoView"
        /**
         * Input values for setVideoScalingMode; they differ from the aspectRatio codes they map
         * to.
         */
        const val SCALE_MODE_FIT = 1
        const val SCALE_MODE_FILL = 2
        const val SCALE_MODE_MATCH = 3
    }

}
