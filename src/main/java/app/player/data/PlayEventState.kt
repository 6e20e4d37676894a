/*
 * Pairs a play event code, one of EVENT_PLAY through EVENT_STOP, with a readiness flag and an Int
 * position.
 */
package app.player.data

class PlayEventState(var mvPlayEvent: Int) {
    var ready: Boolean = false
    var position: Int = 0

    companion object {
        const val EVENT_PLAY = 1
        const val EVENT_PAUSE = 2
        const val EVENT_SEEK = 3
        const val EVENT_STOP = 4
    }
}
