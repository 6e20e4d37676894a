package app.player.state

/**
 * The initial values below must stay in step with reset().
 */
open class PlayerState {
    var url: String = ""
    var title: String = ""
    var playing: Boolean = false
    var muted: Boolean = false
    var fullscreen: Boolean = false
    var buffering: Boolean = false
    var ended: Boolean = false
    var seeking: Boolean = false
    var looping: Boolean = false
    /**
     * -1 is below every valid index.
     */
    var selectedIndex: Int = -1
    var locked: Boolean = false
    var hidden: Boolean = false
    var volume: Int = 100
    var position: Int = 0
    var duration: Int = 0
    var prepared: Boolean = false
    var rotated: Boolean = false
    var live: Boolean = false

    /**
     * Restores every field to its declared default, so a reset instance matches a new one. A field
     * added to the class must also be added here, and overrides should call super.
     */
    open fun reset() {
        playing = false
        muted = false
        fullscreen = false
        buffering = false
        ended = false
        seeking = false
        looping = false
        selectedIndex = -1
        locked = false
        hidden = false
        volume = 100
        position = 0
        duration = 0
        prepared = false
        rotated = false
        live = false
        this@PlayerState.url = ""
        title = ""
    }
}
