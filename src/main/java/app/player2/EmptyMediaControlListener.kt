/*
 * Implements every MediaControlListener callback with an empty body, so an open subclass overrides
 * only the events it handles and ignores the rest.
 */
package app.player2

open class EmptyMediaControlListener : MediaControlListener {
    override fun onNextClick() {}

    override fun onPreviousClick() {}

    override fun onMuteChanged(isMute: Boolean) {}

    override fun onBackClick() {}

    override fun onFullScreenChanged(isFullScreen: Boolean) {}

    override fun onSeekTo(duration: Long) {}

    override fun onControlsVisibilityChanged(isShowing: Boolean) {}
}
