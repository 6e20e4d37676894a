/*
 * Plays a video from a Uri inside a FrameLayout by pairing an IjkMediaPlayer with a
 * TextureRenderView, and shows a still image over the picture until rendering begins. Setting a
 * Uri stores it and calls openVideo, which goes ahead only once both the Uri and a holder
 * delivered through renderCallback exist, so whichever arrives second triggers the open. The
 * player is prepared asynchronously, and its listeners feed video size, rotation, buffering and
 * state back into the view. mCurrentState tracks what the player has reached, while mTargetState
 * records what callers asked for, so start and seekTo calls made before preparation finishes are
 * replayed once the player is ready.
 */
package com.baidu.duer.superapp.device.view

import android.annotation.TargetApi
import android.content.ContentResolver
import android.content.Context
import android.media.AudioManager
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.MediaController
import java.io.File
import java.io.IOException
import datasource.EarDetectionService
import datasource.FileDataSource
import logging.Logger2
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import tv.danmaku.ijk.media.videoview.TextureRenderView
import tv.danmaku.ijk.media.videoview.a_2

/**
 * Implements MediaController.MediaPlayerControl so a standard MediaController can drive it;
 * canPause and both canSeek methods answer true from fixed flags, and getAudioSessionId always
 * returns 0.
 */
class SimpleVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), MediaController.MediaPlayerControl {
    private var uri: Uri? = null
    private var headers: Map<String, String>? = null
    /**
     * Position in milliseconds requested while the player was not in a playback state. seekTo
     * stores it, the prepared listener and renderCallback d replay it, and a successful seek or a
     * new Uri resets it to 0.
     */
    private var seekWhenPrepared: Int = 0
    val TAG = "SimpleVideoView"
    /**
     * State codes shared by mCurrentState and mTargetState; isInPlaybackState treats ERROR, IDLE
     * and PREPARING as states in which the player is neither queried nor commanded.
     */
    private val STATE_ERROR = -1
    private val STATE_IDLE = 0
    private val STATE_PREPARING = 1
    private val STATE_PREPARED = 2
    private val STATE_PLAYING = 3
    private val STATE_PAUSED = 4
    private val STATE_PLAYBACK_COMPLETED = 5
    private var bufferPercentage: Int = 0
    /**
     * Wall-clock timestamps in milliseconds, set at prepareAsync, on prepared, at each seek and on
     * seek completion.
     */
    private var prepareStartTime: Long = 0
    private var preparedTime: Long = 0
    private var seekTime: Long = 0
    private var completedTime: Long = 0
    private val canPauseFlag = true
    private val canSeekBackwardFlag = true
    private val canSeekForwardFlag = true

    private var mMediaPlayer: IMediaPlayer? = null
    /**
     * Application context, used for the AudioManager and for the default Uri data source.
     */
    val mAppContext: Context = context.applicationContext
    private var mVideoWidth: Int = 0
    private var mVideoHeight: Int = 0
    /**
     * Sample aspect ratio reported by the player; setRenderView forwards it only when both parts
     * are positive.
     */
    private var mVideoSarNum: Int = 0
    private var mVideoSarDen: Int = 0
    /**
     * Rotation from MEDIA_INFO_VIDEO_ROTATION_CHANGED, kept so that a render view created later
     * still receives it in setRenderView.
     */
    private var mVideoRotationDegree: Int = 0
    /**
     * When true, openVideo requests STREAM_MUSIC focus with AUDIOFOCUS_GAIN and releaseMediaPlayer
     * abandons it.
     */
    private var requestAudioFocus: Boolean = false
    private var renderView: a_2? = null

    private var aspectRatio: Int = 3
    private var mCurrentState = STATE_IDLE
    private var mTargetState = STATE_IDLE
    /**
     * Null means there is no display target, and openVideo returns early in that case.
     */
    private var mSurfaceHolder: a_2.b_2? = null
    /**
     * Last width and height passed to renderCallback d; the prepared listener compares them with
     * the video size.
     */
    private var mSurfaceWidth: Int = 0
    private var mSurfaceHeight: Int = 0
    private var previewImage: ImageView

    /**
     * Registered on each render view in setRenderView. Each method first checks that the holder's
     * b() is the current renderView, so events from a render view that has since been replaced are
     * logged and ignored.
     */
    private val renderCallback = object : a_2.a_3 {

        override fun b(holder: a_2.b_2, width: Int, height: Int) {
            if (holder.b() !== renderView) {
                Logger2.withTag(TAG).log("onSurfaceCreated: unmatched render callback\n")
                return
            }

            // The holder must be stored before openVideo, because openVideo returns at once while
            // mSurfaceHolder is null. With no player this opens the stored Uri; with an existing
            // player it only points that player at the new holder.
            mSurfaceHolder = holder
            val player = mMediaPlayer
            if (player == null) {
                openVideo()
            } else {
                attachDisplay(player, holder)
            }
        }

        override fun d(holder: a_2.b_2, format: Int, w: Int, h: Int) {
            if (holder.b() !== renderView) {
                Logger2.withTag(TAG).log("onSurfaceChanged: unmatched render callback\n")
                return
            }

            mSurfaceWidth = w
            mSurfaceHeight = h
            val isValidState = mTargetState == STATE_PLAYING
            // Playback resumes here only if a caller asked to play and, when renderView.b() is
            // true, the new size equals the video size. A 1280x720 video with a 1280x600 size
            // skips start, while with b() false any size passes.
            val hasValidSize = !renderView!!.b() || mVideoWidth == w && mVideoHeight == h
            if (mMediaPlayer != null && isValidState && hasValidSize) {
                // The pending seek runs before start, and seekTo clears it because the player is
                // now in a playback state.
                if (seekWhenPrepared != 0) {
                    seekTo(seekWhenPrepared)
                }
                start()
            }
        }

        override fun c(holder: a_2.b_2) {}

        override fun a(holder: a_2.b_2) {
            if (holder.b() !== renderView) {
                Logger2.withTag(TAG).log("onSurfaceDestroyed: unmatched render callback\n")
                return
            }

            // after we return from this we can't use the surface any more
            mSurfaceHolder = null

            // Detaches the player from the display but keeps the player and its position, so a
            // later holder can attach it again through attachDisplay.
            clearDisplay()
        }
    }

    init {
        // renderCallback is declared above init and is already initialized when createRenderView
        // registers it. The render view is added before previewImage, so the FrameLayout draws the
        // image on top of the video.
        createRenderView()
        previewImage = ImageView(context)
        var layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(previewImage, layoutParams)
    }


    /**
     * Swaps in a new render view. The old one has the player's display cleared, receives
     * renderCallback through its f, and its view is removed. The new one then gets the aspect
     * ratio, any known video size and SAR, the callback and the rotation.
     */
    private fun setRenderView(renderView: a_2) {
        if (this.renderView != null) {
            if (mMediaPlayer != null) {
                mMediaPlayer!!.setDisplay(null)
            }

            var renderUIView = this.renderView!!.view
            this.renderView!!.f(renderCallback)
            this.renderView = null
            removeView(renderUIView)
        }

        this.renderView = renderView
        renderView.setAspectRatio(aspectRatio)
        // Size and SAR are forwarded only once both parts are known to be positive, so a view
        // created before any video loads receives no zeros.
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            renderView.a(mVideoWidth, mVideoHeight)
        }
        if (mVideoSarNum > 0 && mVideoSarDen > 0) {
            renderView.c(mVideoSarNum, mVideoSarDen)
        }

        val renderUIView = this.renderView!!.view
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        renderUIView.layoutParams = lp
        addView(renderUIView)

        this.renderView!!.d(renderCallback)
        this.renderView!!.setVideoRotation(mVideoRotationDegree)
    }

    @TargetApi(23)
    fun openVideo() {
        if (uri == null || mSurfaceHolder == null) {
            return
        }
        try {
            // The old player is released with mTargetState kept, so a start requested earlier
            // survives reopening.
            releaseMediaPlayer(false)
            if (requestAudioFocus) {
                var am = mAppContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
            }
            try {
                mMediaPlayer = createMediaPlayer()
                setMediaPlayerListener(mMediaPlayer)
                mMediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
                mMediaPlayer!!.setScreenOnWhilePlaying(true)

                bufferPercentage = 0

                val scheme = uri!!.scheme
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && (TextUtils.isEmpty(scheme) || scheme.equals(ContentResolver.SCHEME_FILE, ignoreCase = true))) {
                    var dataSource = FileDataSource(File(if (TextUtils.isEmpty(scheme)) uri!!.toString() else uri!!.path))
                    mMediaPlayer!!.setDataSource(dataSource)
                } else if (scheme.equals(ContentResolver.SCHEME_ANDROID_RESOURCE, ignoreCase = false)) {
                    var fd = context.contentResolver.openAssetFileDescriptor(uri!!, "r")
                    var pfd = EarDetectionService(fd)
                    mMediaPlayer!!.setDataSource(pfd)
                } else {
                    mMediaPlayer!!.setDataSource(mAppContext, uri!!, headers)
                }

                // The display is attached before prepareAsync. PREPARING is set only after
                // prepareAsync returns, so the prepared listener later moves the state on to
                // PREPARED.
                attachDisplay(mMediaPlayer, mSurfaceHolder)
                prepareStartTime = System.currentTimeMillis()
                mMediaPlayer!!.prepareAsync()
                mCurrentState = STATE_PREPARING
                afterPrepareStarted()
            } catch (ex: IOException) {
                Logger2.withTag(TAG).log("Unable to open content: $uri $ex")
                // Setting both states to ERROR keeps isInPlaybackState false, so later start calls
                // only record the target. Calling mErrorListener directly logs the error a second
                // time.
                mCurrentState = STATE_ERROR
                mTargetState = STATE_ERROR
                mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
                return
            } catch (ex: IllegalArgumentException) {
                Logger2.withTag(TAG).log("Unable to open content: $uri $ex")
                mCurrentState = STATE_ERROR
                mTargetState = STATE_ERROR
                mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
                return
            }

        } finally {

        }
    }

    /**
     * Builds a fresh IjkMediaPlayer with start-on-prepared set to 0, so it never plays by itself
     * and playback begins only through start(), driven by mTargetState. The remaining options turn
     * on accurate seek and MediaCodec decoding with automatic rotation and resolution-change
     * handling, and set reconnect and DNS cache clearing.
     */
    fun createMediaPlayer(): IMediaPlayer {
        var mediaPlayer = IjkMediaPlayer()
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "analyzeduration", 1)
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0)
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1)
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1)
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1)
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1)
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 5)
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1)
        return mediaPlayer
    }


    fun createRenderView() {
        val textureView = TextureRenderView(context)
        val player = mMediaPlayer

        // If a player already exists, the new view and its holder receive that player, its video
        // size and SAR, and the aspect ratio before setRenderView installs the view.
        player?.let {
            textureView.getSurfaceHolder().c(it)
            textureView.a(it.videoWidth, player.videoHeight)
            textureView.c(it.videoSarNum, player.videoSarDen)
            textureView.setAspectRatio(this.aspectRatio)
        }

        setRenderView(textureView)
    }

    /**
     * 显示视频文件的第一帧，作为预览图片
     */
    fun showCoverFrame() {
        val theUri = uri
        // Only file and android.resource Uris get a cover image. A null frame leaves the image
        // unchanged, and the finally block releases the retriever even when setDataSource throws,
        // while the exception still reaches the caller.
        if (theUri?.scheme?.equals(ContentResolver.SCHEME_FILE, ignoreCase = true) == true || theUri?.scheme?.equals(ContentResolver.SCHEME_ANDROID_RESOURCE, ignoreCase = false) == true) {
            //使用MediaMetadataRetriever获取第一帧图片
            val media = MediaMetadataRetriever()
            try {
                media.setDataSource(context, theUri)
                val frame = media.frameAtTime
                if (frame != null) {
                    previewImage.setImageBitmap(frame)
                }
            } finally {
                media.release()
            }
        }
    }

    /**
     * 设置视频地址和请求头，并开始播放
     */
    fun setVideoUriAndHeaders(uri: Uri, headers: Map<String, String>?) {
        this.uri = uri
        // The cover image is set before openVideo starts preparing. The pending seek is reset so
        // that a position requested for an earlier Uri is not applied to this one.
        showCoverFrame()
        this.headers = headers
        seekWhenPrepared = 0
        openVideo()
        requestLayout()
        invalidate()
    }

    /**
     * 重新创建渲染视图
     */
    fun resetRenderView() {
        // Clearing the holder and detaching the display first leaves the player without a target.
        // It is attached again when the new render view's holder arrives through renderCallback b.
        mSurfaceHolder = null
        clearDisplay()
        createRenderView()
    }


    /**
     * release the media player in any state
     */
    private fun releasePlayerClearingTarget() {
        releaseMediaPlayer(true)
    }


    /**
     * Resets and releases the player, returns mCurrentState to IDLE and gives up audio focus if it
     * was requested. mTargetState is cleared only on request, so openVideo can keep a pending
     * start. Does nothing when no player exists.
     */
    private fun releaseMediaPlayer(clearTargetState: Boolean) {
        if (mMediaPlayer != null) {
            mMediaPlayer!!.reset()
            mMediaPlayer!!.release()
            mMediaPlayer = null

            mCurrentState = STATE_IDLE
            if (clearTargetState) {
                mTargetState = STATE_IDLE
            }
            if (requestAudioFocus) {
                val am = mAppContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                am.abandonAudioFocus(null)
            }
        }
    }

    /**
     * 解除播放器与画面的绑定
     */
    fun clearDisplay() {
        if (mMediaPlayer != null) {
            mMediaPlayer!!.setDisplay(null)
        }
    }

    /**
     * 释放播放器，但不清空引用和状态
     */
    fun releasePlayer() {
        mMediaPlayer?.release()
    }

    /**
     * A null holder detaches the player's display; otherwise the player is handed to the holder's
     * c.
     */
    private fun attachDisplay(mp: IMediaPlayer?, holder: a_2.b_2?) {
        if (mp == null) {
            return
        }

        if (holder == null) {
            mp.setDisplay(null)
        } else {
            holder.c(mp)
        }
    }

    /**
     * ------------------ 以下为播放器事件监听器 ------------------
     */
    var mSizeChangedListener: IMediaPlayer.OnVideoSizeChangedListener = IMediaPlayer.OnVideoSizeChangedListener { mp, width, height, sarNum, sarDen ->
        mVideoWidth = mp.videoWidth
        // Values are read back from the player rather than taken from the callback arguments. A
        // zero width or height skips both the forwarding and the relayout.
        mVideoHeight = mp.videoHeight
        mVideoSarNum = mp.videoSarNum
        mVideoSarDen = mp.videoSarDen
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            if (renderView != null) {
                renderView!!.a(mVideoWidth, mVideoHeight)
                renderView!!.c(mVideoSarNum, mVideoSarDen)
            }
            requestLayout()
        }
    }

    /**
     * On finish preparing
     */
    var mPreparedListener: IMediaPlayer.OnPreparedListener = IMediaPlayer.OnPreparedListener { mp ->
        previewImage.setVisibility(View.VISIBLE)
        // PREPARED makes isInPlaybackState true, so the seekTo and start calls below act on the
        // player instead of only recording intent.
        preparedTime = System.currentTimeMillis()
        mCurrentState = STATE_PREPARED

        // SAR is not read here, so renderView gets whatever the size-changed listener last stored.
        mVideoWidth = mp.videoWidth
        mVideoHeight = mp.videoHeight

        // For example, seekTo(5000) made during PREPARING stored 5000, which is applied now;
        // seekTo then resets the pending value to 0.
        val seekToPosition = seekWhenPrepared
        if (seekToPosition != 0) {
            seekTo(seekToPosition)
        }
        // When the video size is unknown, start follows mTargetState without waiting for a
        // matching display size.
        if (mVideoWidth == 0 || mVideoHeight == 0) {
            if (mTargetState == STATE_PLAYING) {
                start()
            }
            return@OnPreparedListener
        }
        if (renderView != null) {
            renderView!!.a(mVideoWidth, mVideoHeight)
            renderView!!.c(mVideoSarNum, mVideoSarDen)

            // Same gate as renderCallback d. When b() is true and the size does not match yet,
            // starting is left to d, which runs when a matching size arrives.
            if (!renderView!!.b()
                    || mSurfaceWidth == mVideoWidth && mSurfaceHeight == mVideoHeight) {
                if (mTargetState == STATE_PLAYING) {
                    start()
                } else if (!isPlaying() && (seekToPosition != 0 || getCurrentPosition() > 0)) {
                }
            }
        }
    }

    fun afterPrepareStarted() {

    }

    /**
     * On play completed
     */
    private val mCompletionListener: IMediaPlayer.OnCompletionListener = IMediaPlayer.OnCompletionListener { end ->
        mCurrentState = STATE_PLAYBACK_COMPLETED
        // The target also becomes COMPLETED, so a later renderCallback d, which requires a PLAYING
        // target, does not restart playback.
        mTargetState = STATE_PLAYBACK_COMPLETED
    }

    private val mInfoListener: IMediaPlayer.OnInfoListener = IMediaPlayer.OnInfoListener { mp, arg1, arg2 ->
        when (arg1) {
            // The first rendered frame hides the cover image that the prepared listener made
            // visible.
            MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                previewImage.setVisibility(View.GONE)
            }

            IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED -> {
                mVideoRotationDegree = arg2
                if (renderView != null) {
                    renderView!!.setVideoRotation(arg2)
                }
            }
        }
        // Every info code is reported as handled.
        true
    }


    /**
     * On Error happen
     */
    private val mErrorListener: IMediaPlayer.OnErrorListener = IMediaPlayer.OnErrorListener { mp, framework_err, impl_err ->
        Logger2.withTag(TAG).log("Error: $framework_err,$impl_err")
        // Returning true reports the error as handled to the player.
        mCurrentState = STATE_ERROR
        mTargetState = STATE_ERROR
        true
    }

    private val mBufferingUpdateListener: IMediaPlayer.OnBufferingUpdateListener = IMediaPlayer.OnBufferingUpdateListener { mp, percent -> bufferPercentage = percent }

    private val mSeekCompleteListener: IMediaPlayer.OnSeekCompleteListener = IMediaPlayer.OnSeekCompleteListener { mp -> completedTime = System.currentTimeMillis() }

    /**
     * 为播放器设置各种事件监听器
     *
     * @param player
     */
    private fun setMediaPlayerListener(player: IMediaPlayer?) {
        // The player must be non-null. Each listener is a field created with the view, so every
        // player opened by openVideo receives the same instances.
        player!!.setOnPreparedListener(mPreparedListener)
        player.setOnVideoSizeChangedListener(mSizeChangedListener)
        player.setOnCompletionListener(mCompletionListener)
        player.setOnErrorListener(mErrorListener)
        player.setOnInfoListener(mInfoListener)
        player.setOnBufferingUpdateListener(mBufferingUpdateListener)
        player.setOnSeekCompleteListener(mSeekCompleteListener)
    }

    override fun canPause(): Boolean {
        return canPauseFlag
    }

    /**
     * Returns true if it is possible for the user to move backward
     * in the video stream.
     *
     */
    override fun canSeekBackward(): Boolean {
        return canSeekBackwardFlag
    }

    /**
     * Returns true if it is possible for the user to move forward
     * in the video stream.
     *
     */
    override fun canSeekForward(): Boolean {
        return canSeekForwardFlag
    }

    /**
     * @return the percentage (0..100) of the content
     * that has been buffered or played thus far
     */
    override fun getBufferPercentage(): Int {
        // bufferPercentage is reset to 0 in openVideo and updated by the buffering listener.
        return if (mMediaPlayer != null) {
            bufferPercentage
        } else 0
    }

    /**
     * @return 当前播放位置
     */
    override fun getCurrentPosition(): Int {
        // Outside PREPARED, PLAYING, PAUSED or PLAYBACK_COMPLETED the player is not asked, so the
        // position is reported as 0.
        return if (isInPlaybackState()) {
            mMediaPlayer!!.currentPosition.toInt()
        } else 0
    }

    /**
     * @return 视频文件时间
     */
    override fun getDuration(): Int {
        // Returns -1 while there is no usable player, for example during PREPARING.
        return if (isInPlaybackState()) {
            mMediaPlayer!!.duration.toInt()
        } else -1
    }

    /**
     * @return 当前是否在播放
     */
    override fun isPlaying(): Boolean {
        return isInPlaybackState() && mMediaPlayer!!.isPlaying
    }

    /**
     * 离开窗口时释放播放器
     */
    override fun onDetachedFromWindow() {
        // The target is cleared before super runs, so a later reopen does not start playback by
        // itself.
        releasePlayerClearingTarget()
        super.onDetachedFromWindow()
    }

    fun isInPlaybackState(): Boolean {
        // True only with a player present and mCurrentState in PREPARED, PLAYING, PAUSED or
        // PLAYBACK_COMPLETED.
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING
    }

    /**
     * 暂停播放
     */
    override fun pause() {
        if (isInPlaybackState()) {
            // The player is paused only if it is actually playing. The target always becomes
            // PAUSED, which cancels a start made before preparation.
            if (mMediaPlayer!!.isPlaying) {
                mMediaPlayer!!.pause()
                mCurrentState = STATE_PAUSED
            }
        }
        mTargetState = STATE_PAUSED
    }

    /**
     * Seek on the specified time
     *
     * @param msec the offset in milliseconds from the start to seek to
     */
    override fun seekTo(msec: Int) {
        // In a playback state the seek goes straight to the player. Otherwise the position is kept
        // in seekWhenPrepared for the prepared listener or renderCallback d.
        if (isInPlaybackState()) {
            seekTime = System.currentTimeMillis()
            mMediaPlayer!!.seekTo(msec.toLong())
            seekWhenPrepared = 0
        } else {
            seekWhenPrepared = msec
        }
    }

    override fun start() {
        // Before preparation only the target is recorded; the prepared listener or renderCallback
        // d calls start again once playback is allowed.
        if (isInPlaybackState()) {
            mMediaPlayer!!.start()
            mCurrentState = STATE_PLAYING
        }
        mTargetState = STATE_PLAYING
    }

    override fun getAudioSessionId(): Int {
        return 0
    }

    fun setVideoPath(path: String) {
        // A plain path parses to a Uri with no scheme, which openVideo reads as a file on API 23
        // and above.
        val uri = Uri.parse(path)
        setVideoURI(uri)
    }

    fun getCurrentPlayingUrl(): String? {
        if (uri != null) {
            return uri.toString()
        }
        return null
    }

    fun setVideoURI(uri: Uri) {
        setVideoUriAndHeaders(uri, null)
    }

    fun getRequestAudioFocus(): Boolean {
        return requestAudioFocus
    }

    fun setRequestAudioFocus(requestAudioFocus: Boolean) {
        this.requestAudioFocus = requestAudioFocus
    }
}
