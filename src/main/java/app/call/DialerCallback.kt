/*
 * Callbacks for playback start, pause and stop events.
 */
package app.call

interface DialerCallback {
    fun onPlayStart()

    fun onPlayPause()

    fun onPlayStop()
}
