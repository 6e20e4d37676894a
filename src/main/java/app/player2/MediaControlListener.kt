/*
 * Callbacks for media control actions: next, previous, back, mute, fullscreen, seek and changes in
 * control visibility.
 */
package app.player2

interface MediaControlListener {
    fun onNextClick()
    fun onPreviousClick()
    fun onMuteChanged(isMute: Boolean)
    fun onBackClick()
    fun onFullScreenChanged(isFullScreen: Boolean)
    fun onSeekTo(duration: Long)
    fun onControlsVisibilityChanged(isShowing: Boolean)
}
