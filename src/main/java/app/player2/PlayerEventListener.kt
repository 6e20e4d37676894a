package app.player2

import com.baidu.duer.superapp.player.SuperVideoView

/**
 * Receives player events: lifecycle state changes, preparing and prepared, buffering, info and
 * error codes, progress, volume, video size, seek and completion.
 */
interface PlayerEventListener {
    /**
     * 播放器生命周期的状态变化
     */
    fun onStateChanged(state: SuperVideoView.PlayerState)

    fun onPrepared(mediaPlayer: PlayerEngine)
    fun onBufferingUpdate(mediaPlayer: PlayerEngine, percent: Int)
    /**
     * Unlike the other callbacks, onInfo and onError return Boolean; the empty base returns false
     * and true respectively.
     */
    fun onInfo(mediaPlayer: PlayerEngine, what: Int, extra: Int): Boolean
    fun onError(mediaPlayer: PlayerEngine, what: Int, extra: Int): Boolean
    fun onCompletion(mediaPlayer: PlayerEngine)
    fun onVideoSizeChanged(mediaPlayer: PlayerEngine, width: Int, height: Int, sarNum: Int, sarDen: Int)
    fun onSeekComplete(mediaPlayer: PlayerEngine)
    /**
     * Takes Int positions, while PlayerEngine reports Long ones.
     */
    fun onProgress(currentPos: Int, duration: Int)
    fun onVolumeChanged(left: Float, right: Float)

    fun onPreparing(mediaPlayer: PlayerEngine)
    fun onPlayStart()
    fun onBufferingStart()
    fun onBufferingEnd()
    fun onDuration(milliseconds: Long)
    fun onPaused()
    fun onRelease()
    fun onStopped()
}
