/*
 * No-op base for PlayerEventListener where each callback has an empty body, so a subclass
 * overrides only the player events it cares about.
 */
package app.player2

import com.baidu.duer.superapp.player.SuperVideoView

open class EmptyPlayerEventListener : PlayerEventListener {
    override fun onPrepared(mediaPlayer: PlayerEngine) {}

    override fun onBufferingUpdate(mediaPlayer: PlayerEngine, percent: Int) {}

    /**
     * This always returns false, so a subclass that wants a different answer for an info event
     * must override it.
     */
    override fun onInfo(mediaPlayer: PlayerEngine, what: Int, extra: Int): Boolean {
        return false
    }

    override fun onStateChanged(state: SuperVideoView.PlayerState) {}
    /**
     * Unlike onInfo, the default answer here is true, so an error that is not handled still
     * reports true to its caller.
     */
    override fun onError(mediaPlayer: PlayerEngine, what: Int, extra: Int): Boolean {
        return true
    }

    override fun onProgress(currentPos: Int, duration: Int) {}

    override fun onVolumeChanged(left: Float, right: Float) {}

    override fun onCompletion(mediaPlayer: PlayerEngine) {}

    override fun onVideoSizeChanged(mediaPlayer: PlayerEngine, width: Int, height: Int, sarNum: Int, sarDen: Int) {}

    override fun onSeekComplete(mediaPlayer: PlayerEngine) {}

    override fun onPlayStart() {}
    override fun onPreparing(mediaPlayer: PlayerEngine) {}

    override fun onBufferingStart() {}

    override fun onBufferingEnd() {}

    override fun onDuration(milliseconds: Long) {}

    override fun onRelease() {}

    override fun onPaused() {}

    override fun onStopped() {}
}
