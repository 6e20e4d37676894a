/*
 * Adapts an IjkMediaPlayer to the PlayerEngine interface. One native player is built and
 * configured at construction, and its callbacks are forwarded to a single optional
 * PlayerEventListener. Most engine calls pass straight through, some followed by a listener
 * notification. Headers given to setHeaders are shared by both source methods. setPreviewSource
 * prepares by itself, whereas after setDataSource the caller must call prepareAsync.
 */
package com.baidu.duer.superapp.player.impl

import account.AccountService
import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.view.Surface
import android.view.SurfaceHolder
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.player.SuperVideoView
import app.player2.PlayerEngine
import app.player2.PlayerEventListener
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import app.util5.SystemUtils
import java.io.IOException

class IjkMediaPlayerImpl(var context: Context) : PlayerEngine {
    companion object {
        /**
         * ENABLED_FLAG and ENABLED_FLAG_ALT both hold 1 and serve as the on value for player
         * options; DISABLED_FLAG is the off value.
         */
        const val ENABLED_FLAG = 1L
        const val DISABLED_FLAG = 0L
        const val ENABLED_FLAG_ALT = 1L
    }

    private var listener: PlayerEventListener? = null
    private var headers: Map<String, String>? = null
    /**
     * Property initializers and init blocks run in declaration order, so this player already
     * exists when the init block below configures it.
     */
    private val player = IjkMediaPlayer()
    private var audioManager: AudioManager? = null
    init {
        initPlayer()
    }

    private fun initPlayer() {
        if (SystemUtils.isDebuggable()) {
            IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_VERBOSE)
        }

        audioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        player.setAudioStreamType(AudioManager.STREAM_MUSIC)
        player.isLooping = false

        // Runs during construction, before any data source is set, so these options are in place
        // when the first prepareAsync runs.
        applyDefaultOptions()

        // The listener field is read each time a callback fires, so a listener set after
        // construction still gets events. Each callback passes this engine, not the native player.
        // The native prepared event is forwarded as onPreparing.
        player.setOnPreparedListener { listener?.onPreparing(this) }
        player.setOnCompletionListener { listener?.onCompletion(this) }
        player.setOnBufferingUpdateListener { _, percent -> listener?.onBufferingUpdate(this, percent) }
        player.setOnSeekCompleteListener { listener?.onSeekComplete(this) }
        player.setOnVideoSizeChangedListener { _, width, height, sarNum, sarDen ->
            listener?.onVideoSizeChanged(this, width, height, sarNum, sarDen)
        }
        // With no listener the elvis operator yields false, which reports the error as not
        // handled.
        player.setOnErrorListener { _, what, extra -> listener?.onError(this, what, extra) ?: false }
        // Buffering start and end codes get their own listener calls first, and then every info
        // code, those two included, also goes to onInfo.
        player.setOnInfoListener { _, what, extra ->
            when (what) {
                IMediaPlayer.MEDIA_INFO_BUFFERING_START -> listener?.onBufferingStart()
                IMediaPlayer.MEDIA_INFO_BUFFERING_END -> listener?.onBufferingEnd()
            }
            listener?.onInfo(this, what, extra) ?: false
        }
    }

    private fun applyDefaultOptions() {
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "analyzeduration", 1L)
        // start-on-prepared is off, so preparing does not begin playback until start() is called.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", DISABLED_FLAG)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", ENABLED_FLAG)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", ENABLED_FLAG)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", ENABLED_FLAG)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", ENABLED_FLAG)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 5L)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", ENABLED_FLAG_ALT)
    }


    /**
     * These getters return fixed values rather than querying the player: buffer position 0, state
     * STATE_IDLE and no track names.
     */
    override fun getBufferPosition(): Long = 0L
    override fun getCurrentPosition(): Long = player.currentPosition
    override fun getDuration(): Long = player.duration
    override fun getSessionId(): Int = player.audioSessionId
    override fun getState(): SuperVideoView.PlayerState = SuperVideoView.PlayerState.STATE_IDLE
    override fun getTrackNames(): Array<String> = emptyArray()
    override fun getVideoHeight(): Int = player.videoHeight
    override fun getVideoSarDen(): Int = player.videoSarDen
    override fun getVideoSarNum(): Int = player.videoSarNum
    override fun getVideoWidth(): Int = player.videoWidth
    override fun isPlaying(): Boolean = player.isPlaying


    override fun stop() {
        player.stop()
        listener?.onStopped()
    }

    /**
     * Stored as a player option instead of an immediate seek, so it applies when the stream is
     * prepared.
     */
    override fun setStartPosition(mSec: Long) {
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "seek-at-start", mSec)
    }

    override fun seekTo(mSec: Long) {
        // Any exception from the native seek is caught and discarded, so callers never see a seek
        // failure.
        try {
            player.seekTo(mSec)
        } catch (e: Exception) {
            e.toString()
        }
    }

    override fun start() {
        player.start()
        listener?.onPrepared(this)
    }

    override fun pause() {
        player.pause()
        listener?.onPaused()
    }

    override fun release() {
        listener?.onRelease()
        player.release()
    }

    @Throws(IOException::class)
    override fun setPreviewSource(uri: Uri) {
        // The field is copied to a local because a mutable property cannot be smart-cast to
        // non-null.
        val tmp = headers
        if (tmp != null) {
            player.setDataSource(context, uri, tmp)
        } else {
            player.setDataSource(context, uri)
        }
        listener?.onPlayStart()
        player.prepareAsync()
    }

    override fun setTimeoutOptions(options: Map<String, Long>) {
        options.forEach {
            if (it.key == "enable_hls_short_cache") {
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "hls-short-cache", it.value)
            }
        }
    }

    /**
     * Builds a Cookie header from the AccountService BDUSS value, then copies every entry from
     * setHeaders over it, so a caller-supplied Cookie replaces the generated one.
     */
    @Throws(IOException::class)
    override fun setDataSource(uri: Uri) {
        var headers: MutableMap<String, String> = HashMap()
        val bduss: AccountService = Skeleton.getInstance().generateServiceInstance(AccountService::class.java)
        val bd: String = bduss.getBduss()
        headers["Cookie"] = "BDUSS=${bd}"
        // The header map is filled in place, and this.headers is needed because the local variable
        // hides the field.
        headers = headers.also { m ->
            val source = this.headers
            source?.forEach { m[it.key] = it.value }
        }
        player.setDataSource(context, uri, headers)
    }

    override fun setHeaders(map: Map<String, String>?) {
        headers = map
    }

    override fun prepareAsync() {
        player.prepareAsync()
    }

    override fun setLooping(looping: Boolean) {
        player.isLooping = looping
    }

    override fun setSurface(surface: Surface) {
        player.setSurface(surface)
    }

    override fun setDisplay(surfaceHolder: SurfaceHolder?) {
        player.setDisplay(surfaceHolder)
    }

    /**
     * Muting sets both gains to 0 and unmuting sets both to 1. A gain set earlier through
     * setVolume is therefore not restored, and the listener is told the new values either way.
     */
    override fun setMute(mute: Boolean) {
        var vol = 0.0f
        if (!mute) {
            // The player's gain is 0..1 on top of the stream volume, so unmuting restores full gain.
            vol = 1f
            player.setVolume(vol, vol)
            listener?.onVolumeChanged(vol, vol)
        } else {
            player.setVolume(0f, 0f)
            listener?.onVolumeChanged(0f, 0f)
        }
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        player.setVolume(leftVolume, rightVolume)
        listener?.onVolumeChanged(leftVolume, rightVolume)
    }

    override fun setAudioStreamType(streamType: Int) {
        player.setAudioStreamType(streamType)
    }

    override fun reset() {
        player.reset()
    }

    override fun setPlayerListener(listener: PlayerEventListener?) {
        this.listener = listener
    }

    override fun addPlayerListener(listener: PlayerEventListener?) {

    }

    /**
     * The listener is cleared only when the given one equals the current one, so passing a
     * different listener leaves it registered.
     */
    override fun removePlayerListener(listener: PlayerEventListener?) {
        if (this.listener == listener) {
            this.listener = null
        }
    }

}
