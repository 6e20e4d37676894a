/*
 * Wraps a PlayerEngine so callers see one tracked playback state, and so each engine event is
 * passed on to any number of listeners. The private listener object receives the engine's
 * callbacks, updates state, and rebroadcasts each event through the notify methods. The control
 * methods check that state to decide whether to forward a call to the engine. A main-looper
 * Handler polls the position once per second while playing. The internal listener is attached to
 * the engine only in setPreviewSource, so that call must come before any engine events reach the
 * wrapper.
 */
package velrovo

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Surface
import android.view.SurfaceHolder
import app.player2.PlayerEngine
import app.player2.PlayerEventListener
import com.baidu.duer.superapp.player.SuperVideoView
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import logging.AppLogger

/**
 * Implements PlayerEngine itself, so it can stand in for the engine while adding state checks to
 * seek, pause, start, stop and isPlaying.
 */
class PlayerWrapper(private val context: Context, private val mediaPlayer: PlayerEngine) : PlayerEngine {
    companion object {
        /**
         * Message code for the self-rescheduling progress poll; removing messages with this code
         * stops the loop.
         */
        const val MSG_PROGRESS: Int = 1
        const val PROGRESS_INTERVAL_MS: Long = 1000
    }

    /**
     * Each dispatch loop iterates a copy-on-write snapshot, so a listener may add or remove
     * listeners inside a callback without breaking the loop.
     */
    private val listeners: CopyOnWriteArrayList<PlayerEventListener> = CopyOnWriteArrayList()

    /**
     * The wrapper's own view of playback. It changes only through this class's callbacks and
     * control methods, never from the engine's onStateChanged, and getState reports it.
     */
    private var state = SuperVideoView.PlayerState.STATE_IDLE
    /**
     * Receives the engine's callbacks and remaps names on the way out: engine onPlayStart reaches
     * listeners' onPlayStart via notifyPreparing, engine onPreparing reaches onPreparing via
     * notifyPrepared, and engine onPrepared reaches onPrepared via notifyStart.
     */
    private val listener = object : PlayerEventListener {
        override fun onBufferingStart() {
            notifyBufferingStart()
        }

        override fun onSeekComplete(mediaPlayer: PlayerEngine) {
            notifySeekComplete(mediaPlayer)
        }

        override fun onPlayStart() {
            // Setting PREPARING is what lets the later onPreparing callback advance the state.
            state = SuperVideoView.PlayerState.STATE_PREPARING
            notifyPreparing()
            notifyStateChanged(state)
        }

        override fun onError(mp: PlayerEngine, what: Int, extra: Int): Boolean {
            state = SuperVideoView.PlayerState.STATE_ERROR
            notifyError(mp, what, extra)
            notifyStateChanged(state)
            // Stops the progress poll, so no position reports follow an error.
            if (progressHandler.hasMessages(MSG_PROGRESS)) {
                progressHandler.removeMessages(MSG_PROGRESS)
            }
            // Returns true whatever the listeners return from their own onError.
            return true;
        }

        override fun onBufferingEnd() {
            notifyBufferingEnd()
        }

        override fun onDuration(milliseconds: Long) {
            notifyDuration(milliseconds)
        }

        // Engine state reports are dropped; listeners receive only the wrapper's own transitions.
        override fun onStateChanged(state: SuperVideoView.PlayerState) {
        }

        override fun onCompletion(mp: PlayerEngine) {
            state = SuperVideoView.PlayerState.STATE_PLAYBACK_COMPLETED
            notifyCompletion(mp)
            notifyStateChanged(state)
        }

        override fun onPrepared(mp: PlayerEngine) {
            state = SuperVideoView.PlayerState.STATE_PLAYING
            notifyStart(mp)
            notifyStateChanged(state)
            // Clearing any pending poll before posting a new one keeps a single self-rescheduling
            // chain; two chains would double the report rate.
            if (progressHandler.hasMessages(MSG_PROGRESS)) {
                progressHandler.removeMessages(MSG_PROGRESS)
            }
            // Posts an immediate first tick; handleMessage then repeats it every
            // PROGRESS_INTERVAL_MS.
            progressHandler.obtainMessage(MSG_PROGRESS).sendToTarget()
        }

        override fun onBufferingUpdate(mp: PlayerEngine, percent: Int) {
            // Values of 95 or more are reported as full: 96 becomes 100, while 94 stays 94.
            notifyBufferingUpdate(mp, if (percent >= 95) 100 else percent)
        }

        override fun onPreparing(mp: PlayerEngine) {
            // Acts only from PREPARING. A repeated event, or one arriving after pause or stop
            // changed the state during preparation, neither notifies nor starts playback.
            if (state == SuperVideoView.PlayerState.STATE_PREPARING) {
                state = SuperVideoView.PlayerState.STATE_PREPARED
                notifyPrepared(mp)
                notifyStateChanged(state)
                // Playback starts automatically here, and listeners get the duration right after.
                mp.start()
                notifyDuration(mp.getDuration())
            }
        }

        override fun onVolumeChanged(l: Float, r: Float) {
            notifyVolumeChanged(l, r)
        }

        override fun onVideoSizeChanged(
            mp: PlayerEngine,
            width: Int,
            height: Int,
            sar_num: Int,
            sar_den: Int
        ) {
            // Size changes are only logged, not passed to listeners.
            AppLogger.Companion.log("onVideoSizeChanged width =${width} height=${height} sarNum=${sar_num} sarDen=${sar_den}")
        }

        override fun onProgress(position: Int, length: Int) {
            notifyProgress(position, length)

        }

        override fun onInfo(mp: PlayerEngine, what: Int, extra: Int): Boolean {
            notifyInfo(mp, what, extra)
            return true
        }

        override fun onPaused() {
            state = SuperVideoView.PlayerState.STATE_PAUSED
            notifyPaused()
            notifyStateChanged(state)
            // The poll is posted only in onPrepared, so position reports resume only after the
            // engine reports prepared again.
            if (progressHandler.hasMessages(MSG_PROGRESS)) {
                progressHandler.removeMessages(MSG_PROGRESS)
            }

        }

        override fun onStopped() {
            state = SuperVideoView.PlayerState.STATE_STOPPED
            if (progressHandler.hasMessages(MSG_PROGRESS)) {
                progressHandler.removeMessages(MSG_PROGRESS)
            }
            notifyStopped()
            notifyStateChanged(state)

        }

        override fun onRelease() {
            // In IDLE, isInPlaybackState is false and start does nothing until the state changes
            // again.
            state = SuperVideoView.PlayerState.STATE_IDLE
            notifyRelease()
            if (progressHandler.hasMessages(MSG_PROGRESS)) {
                progressHandler.removeMessages(MSG_PROGRESS)
            }
        }
    };

    /**
     * Bound to the main looper, so polled position reports reach listeners on the main thread.
     */
    private val progressHandler: Handler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_PROGRESS) {
                reportPosition()
                // Reschedules itself. The loop ends only when MSG_PROGRESS is removed in onError,
                // onPaused, onStopped or onRelease; onPrepared removes it and then reposts it.
                sendEmptyMessageDelayed(MSG_PROGRESS, PROGRESS_INTERVAL_MS)
            }
        }
    }

    /**
     * Reads position and duration from the engine on each tick and sends them to listeners'
     * onProgress as Ints; for example, once completed with position 59800 and duration 60000, it
     * reports 60000 and 60000.
     */
    fun reportPosition() {
        var position = mediaPlayer.getCurrentPosition()
        val duration = mediaPlayer.getDuration()
        //播放完成后，以总时长作为当前进度上报。
        if (duration > 0 && state === SuperVideoView.PlayerState.STATE_PLAYBACK_COMPLETED) {
            position = duration
        }
        notifyPosition(position.toInt(), duration.toInt())
    }

    /**
     * Each notify method calls the matching callback on every registered listener in the order
     * they were added, and any return value is discarded.
     */
    fun notifyBufferingEnd() {
        for (listener in listeners) {
            listener.onBufferingEnd()
        }
    }

    fun notifyBufferingStart() {
        for (listener in listeners) {
            listener.onBufferingStart()
        }
    }

    fun notifyBufferingUpdate(mp: PlayerEngine, percent: Int) {
        for (listener in listeners) {
            listener.onBufferingUpdate(mp, percent)
        }
    }

    fun notifyCompletion(mp: PlayerEngine) {
        for (listener in listeners) {
            listener.onCompletion(mp)
        }
    }

    fun notifyDuration(milliseconds: Long) {
        for (listener in listeners) {
            listener.onDuration(milliseconds)
        }
    }

    fun notifyError(mp: PlayerEngine, what: Int, extra: Int) {
        for (listener in listeners) {
            listener.onError(mp, what, extra)
        }
    }

    fun notifyInfo(mp: PlayerEngine, what: Int, extra: Int) {
        for (listener in listeners) {
            listener.onInfo(mp, what, extra)
        }
    }

    fun notifyPaused() {
        for (listener in listeners) {
            listener.onPaused()
        }
    }

    fun notifyStateChanged(newState: SuperVideoView.PlayerState) {
        for (listener in listeners) {
            listener.onStateChanged(newState)
        }
    }

    fun notifyStart(mp: PlayerEngine) {
        for (listener in listeners) {
            listener.onPrepared(mp)
        }
    }

    fun notifyPrepared(mp: PlayerEngine) {
        for (listener in listeners) {
            listener.onPreparing(mp)
        }
    }

    fun notifyPreparing() {
        for (listener in listeners) {
            listener.onPlayStart()
        }
    }

    fun notifySeekComplete(mp: PlayerEngine) {
        for (listener in listeners) {
            listener.onSeekComplete(mp)
        }
    }

    fun notifyStopped() {
        for (listener in listeners) {
            listener.onStopped()
        }
    }

    fun notifyProgress(position: Int, length: Int) {
        for (listener in listeners) {
            listener.onProgress(position, length)
        }
    }

    fun notifyVolumeChanged(l: Float, r: Float) {
        for (listener in listeners) {
            listener.onVolumeChanged(l, r)
        }
    }

    /**
     * Same fan-out as notifyProgress, but used by the position poll instead of the engine's own
     * progress event.
     */
    fun notifyPosition(position: Int, length: Int) {
        for (listener in listeners) {
            listener.onProgress(position, length)
        }
    }

    fun notifyRelease() {
        for (listener in listeners) {
            listener.onRelease()
        }
    }

    /**
     * Calls made directly on the returned engine skip this wrapper's state checks and bookkeeping.
     */
    fun getMediaPlayer(): PlayerEngine {
        return mediaPlayer
    }

    /**
     * False only in ERROR, IDLE, PREPARING and STOPPED; any other state, including PREPARED,
     * PAUSED and PLAYBACK_COMPLETED, counts as playback.
     */
    fun isInPlaybackState(): Boolean {
        return !(state == SuperVideoView.PlayerState.STATE_ERROR
                || state == SuperVideoView.PlayerState.STATE_IDLE
                || state == SuperVideoView.PlayerState.STATE_PREPARING
                || state == SuperVideoView.PlayerState.STATE_STOPPED)
    }

    /**
     * Int overload: widens the value to Long and is ignored outside playback states.
     */
    fun seekTo(msec: Int) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec.toLong())
        }
    }

    /**
     * Adds rather than replaces, exactly like addPlayerListener, skipping null and duplicates.
     */
    override fun setPlayerListener(listener: PlayerEventListener?) {
        if (listener != null && !listeners.contains(listener)) {
            this.listeners.add(listener)
        }
    }

    @Throws(IOException::class)
    override fun setPreviewSource(uri: Uri) {
        // Attaching the internal listener here is what routes engine events into this wrapper.
        mediaPlayer.setPlayerListener(listener)
        // State resets to IDLE, and listeners hear it before the engine receives the new source.
        state = SuperVideoView.PlayerState.STATE_IDLE
        notifyStateChanged(state)
        mediaPlayer.setPreviewSource(uri)
    }

    override fun addPlayerListener(listener: PlayerEventListener?) {
        if (listener != null && !listeners.contains(listener)) {
            this.listeners.add(listener)
        }
    }

    override fun pause() {
        // Forwards only while actually playing; the engine's onPaused callback then sets PAUSED.
        if (isInPlaybackState() && isPlaying()) {
            mediaPlayer.pause()
        }
        // During preparation the engine is not paused. Setting PAUSED here stops onPreparing from
        // auto-starting, and the state change is announced before onPaused, the reverse of the
        // callback path.
        if (state === SuperVideoView.PlayerState.STATE_PREPARING || state === SuperVideoView.PlayerState.STATE_PREPARED) {
            state = SuperVideoView.PlayerState.STATE_PAUSED
            notifyStateChanged(state)
            notifyPaused()
        }
    }

    override fun seekTo(mSec: Long) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(mSec)
        }
    }

    override fun start() {
        // From ERROR it recovers by stopping and re-preparing the engine, and the usual callbacks
        // then move the state forward. In IDLE, PREPARING or STOPPED nothing happens.
        if (state === SuperVideoView.PlayerState.STATE_ERROR) {
            mediaPlayer.stop()
            mediaPlayer.prepareAsync()
        } else if (state === SuperVideoView.PlayerState.STATE_PLAYBACK_COMPLETED || isInPlaybackState()) {
            mediaPlayer.start()
        }
    }

    override fun stop() {
        // State becomes STOPPED later, through the engine's onStopped callback.
        if (isInPlaybackState()) {
            mediaPlayer.stop()
        } else if (state === SuperVideoView.PlayerState.STATE_PREPARING) {
            state = SuperVideoView.PlayerState.STATE_STOPPED
            notifyStateChanged(state)
            notifyStopped()
        }
    }

    fun getContext(): Context {
        return context
    }

    override fun getBufferPosition(): Long {
        return mediaPlayer.getBufferPosition()
    }

    override fun setStartPosition(mSec: Long) {
        mediaPlayer.setStartPosition(mSec)
    }

    override fun setTimeoutOptions(timeouts: Map<String, Long>) {
        mediaPlayer.setTimeoutOptions(timeouts)
    }

    override fun getTrackNames(): Array<String> {
        return mediaPlayer.getTrackNames()
    }

    override fun getCurrentPosition(): Long {
        return mediaPlayer.getCurrentPosition()
    }

    override fun getDuration(): Long {
        return mediaPlayer.getDuration()
    }

    override fun getSessionId(): Int {
        return mediaPlayer.getSessionId()
    }

    override fun getState(): SuperVideoView.PlayerState {
        return state
    }

    override fun getVideoHeight(): Int {
        return mediaPlayer.getVideoHeight()
    }

    override fun getVideoSarDen(): Int {
        return mediaPlayer.getVideoSarDen()
    }

    override fun getVideoSarNum(): Int {
        return mediaPlayer.getVideoSarNum()
    }

    override fun getVideoWidth(): Int {
        return mediaPlayer.getVideoWidth()
    }

    /**
     * Removes the listener from the wrapper's list and also passes it, null included, on to the
     * engine.
     */
    override fun removePlayerListener(listener: PlayerEventListener?) {
        if (listener != null) {
            this.listeners.remove(listener)
        }
        mediaPlayer.removePlayerListener(listener)
    }


    override fun isPlaying(): Boolean {
        // Gated on state, so it returns false in ERROR, IDLE, PREPARING or STOPPED even if the
        // engine reports playing.
        return isInPlaybackState() && mediaPlayer.isPlaying()
    }

    override fun setHeaders(headers: Map<String, String>?) {
        mediaPlayer.setHeaders(headers)
    }

    override fun prepareAsync() {
        mediaPlayer.prepareAsync()
    }

    /**
     * State returns to IDLE only when the engine calls back onRelease.
     */
    override fun release() {
        mediaPlayer.release()
    }

    override fun reset() {
        mediaPlayer.reset()
    }

    override fun setAudioStreamType(streamType: Int) {
        mediaPlayer.setAudioStreamType(streamType)
    }

    override fun setDisplay(sh: SurfaceHolder?) {
        mediaPlayer.setDisplay(sh)
    }

    override fun setLooping(looping: Boolean) {
        mediaPlayer.setLooping(looping)
    }

    override fun setMute(mute: Boolean) {
        mediaPlayer.setMute(mute)
    }

    override fun setSurface(surface: Surface) {
        mediaPlayer.setSurface(surface)
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        mediaPlayer.setVolume(leftVolume, rightVolume)
    }

    @Throws(IOException::class)
    override fun setDataSource(uri: Uri) {
        // Unlike setPreviewSource, this neither attaches the internal listener nor resets state.
        mediaPlayer.setDataSource(uri)
    }


}
