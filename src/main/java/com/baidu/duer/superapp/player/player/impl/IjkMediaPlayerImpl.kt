/*
 * Adapts IjkMediaPlayer to the IMediaPlayer interface, mostly by one-line delegation to a single
 * engine created with the wrapper. Construction configures that engine once: full volume, no
 * looping, the default player options, and seven listeners that forward engine events to the one
 * IMediaPlayerListener. The listeners pass this wrapper rather than the engine. A caller sets a
 * data source, optionally sets an initial position, calls prepareAsync and then start. The
 * configured options keep the engine from starting on its own once it is prepared.
 */
package com.baidu.duer.superapp.player.player.impl

import android.content.Context
import android.net.Uri
import android.view.Surface
import android.view.SurfaceHolder

import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.player.player.IMediaPlayer
import com.baidu.duer.superapp.player.player.IMediaPlayerListener
import com.baidu.duer.superapp.service.user.UserService
import com.baidu.duer.superapp.utils.SystemUtils

import java.io.IOException

import tv.danmaku.ijk.media.player.IjkMediaPlayer

class IjkMediaPlayerImpl(private val mContext: Context) : IMediaPlayer {

    companion object {
        private const val FRAME_CHASING = 0L
        private const val MAX_PROBE_TIME_MS = 5000L
        private const val BUFFER_TIME_MS = 30000L
    }

    private val mMediaPlayer: IjkMediaPlayer = IjkMediaPlayer()

    /**
     * Every forwarder reads this through a safe call, so events that arrive with no listener set
     * are dropped, and onInfo and onError then answer false.
     */
    private var mListener: IMediaPlayerListener? = null

    /**
     * Runs after mMediaPlayer is assigned, since initializers and init blocks execute in
     * declaration order. Placed above the property, it would reach an uninitialized engine.
     */
    init {
        initPlayer()
    }

    @Throws(IOException::class)
    override fun setDataSource(uri: Uri) {
        // The Cookie header is rebuilt on each call from the current bduss of the UserService
        // instance and handed to the engine along with the URI.
        val headers = HashMap<String, String>()
        val ss = "BDUSS=${
        Skeleton.getInstance().generateServiceInstance(UserService::class.java).bduss
        }"
        headers.put("Cookie", ss)
        mMediaPlayer.setDataSource(mContext, uri, headers)
    }


    /**
     * Always an empty array; this engine reports no variants.
     */
    override fun getVariantInfo(): Array<String> {
        return emptyArray()
    }

    override fun prepareAsync() {
        mMediaPlayer.prepareAsync()
    }

    /**
     * Always 0; no speed is read from the engine.
     */
    override fun getDownloadSpeed(): Long {
        return 0
    }

    override fun setDisplay(surfaceHolder: SurfaceHolder?) {
        mMediaPlayer.setDisplay(surfaceHolder)
    }

    override fun setSurface(surface: Surface) {
        mMediaPlayer.setSurface(surface)
    }

    /**
     * Stored as the seek-at-start player option instead of seeking now, so it belongs before
     * prepareAsync, when the engine starts at that offset.
     */
    override fun setInitPlayPosition(mSec: Long) {
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "seek-at-start", mSec)
    }

    override fun start() {
        mMediaPlayer.start()
    }

    override fun stop() {
        mMediaPlayer.stop()
    }

    override fun pause() {
        mMediaPlayer.pause()
    }

    override fun seekTo(mSec: Long) {
        mMediaPlayer.seekTo(mSec)
    }

    override fun getCurrentPosition(): Long {
        return mMediaPlayer.currentPosition
    }

    override fun isPlaying(): Boolean {
        return mMediaPlayer.isPlaying
    }

    override fun getDuration(): Long {
        return mMediaPlayer.duration
    }

    override fun setVolume(left: Float, right: Float) {
        mMediaPlayer.setVolume(left, right)
    }

    /**
     * Mute writes 0 to both channels and unmute writes 1.0. So a volume of 0.5 set earlier through
     * setVolume becomes 1.0 after a mute and then an unmute.
     */
    override fun setMute(mute: Boolean) {
        if (mute) {
            mMediaPlayer.setVolume(0f, 0f)
        } else {
            mMediaPlayer.setVolume(1f, 1f)
        }
    }

    override fun getVideoWidth(): Int {
        return mMediaPlayer.videoWidth
    }

    override fun getVideoHeight(): Int {
        return mMediaPlayer.videoHeight
    }

    override fun getVideoSarNum(): Int {
        return mMediaPlayer.videoSarNum
    }

    override fun getVideoSarDen(): Int {
        return mMediaPlayer.videoSarDen
    }

    override fun setLooping(looping: Boolean) {
        mMediaPlayer.setLooping(looping)
    }

    override fun reset() {
        mMediaPlayer.reset()
    }

    override fun release() {
        mMediaPlayer.release()
    }

    override fun setMediaPlayerListener(listener: IMediaPlayerListener?) {
        this.mListener = listener
    }

    private fun initPlayer() {
        if (SystemUtils.isDebug()) {
            IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_VERBOSE)
        }
        mMediaPlayer.setVolume(1f, 1f)
        mMediaPlayer.setLooping(false)

        // Options are applied here, so they are already in place when setDataSource and
        // prepareAsync run.
        applyDefaultOption()

        mMediaPlayer.setOnPreparedListener {
            mListener?.onPrepared(this)
        }
        mMediaPlayer.setOnCompletionListener {
            mListener?.onCompletion(this)
        }
        mMediaPlayer.setOnBufferingUpdateListener { _, percent ->
            mListener?.onBufferingUpdate(this, percent)
        }
        mMediaPlayer.setOnSeekCompleteListener {
            mListener?.onSeekComplete(this)
        }
        mMediaPlayer.setOnVideoSizeChangedListener { _, width, height, sarNum, sarDen ->
            mListener?.onVideoSizeChanged(this, width, height, sarNum, sarDen)
        }
        // With no listener, the elvis fallback answers false to the engine for both info and
        // error.
        mMediaPlayer.setOnInfoListener { _, what, extra ->
            return@setOnInfoListener mListener?.onInfo(this, what, extra) ?: false
        }
        mMediaPlayer.setOnErrorListener { _, what, extra ->
            return@setOnErrorListener mListener?.onError(this, what, extra) ?: false
        }
    }

    /**
     * The start-on-prepared value of 0 is why playback waits for an explicit start() after
     * onPrepared.
     */
    private fun applyDefaultOption() {
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "buffer-time-in-ms",
            BUFFER_TIME_MS)
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-probe-time",
            MAX_PROBE_TIME_MS)
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framechasing",
            FRAME_CHASING) // 不追赶视频
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared",
            0)  // 不是准备完就播放，保持主动播放
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek",
            1)  // 点播精准seek
    }
}
