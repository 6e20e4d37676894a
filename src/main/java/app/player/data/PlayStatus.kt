/*
 * Wraps a read-only Int status code; the companion lists the idle, playing and error codes.
 */
package app.player.data

class PlayStatus(val status: Int) {
    companion object {
        const val STATUS_IDLE = 0
        const val STATUS_PLAYING = 1
        const val STATUS_ERROR= 2
    }
}
