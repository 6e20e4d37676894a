/*
 * Declares switching playback on or off, pausing, and resetting it.
 */
package app.call3

interface PlaybackControl {
    fun setPlayback(play: Boolean)
    fun pause()
    fun reset()
}
