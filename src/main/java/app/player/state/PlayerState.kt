/*
 * Holds mutable player state, and reset() brings back the same defaults as the initializers:
 * nothing playing, volume 100, selectedIndex -1, position and duration 0, and an empty url and
 * title.
 */
package app.player.state

open class PlayerState {
    var url: String = ""
    var title: String = ""
    var isPlaying: Boolean = false
    var isMuted: Boolean = false
    var isFullscreen: Boolean = false
    var isBuffering: Boolean = false
    var isEnded: Boolean = false
    var isSeeking: Boolean = false
    var isLooping: Boolean = false
    var selectedIndex: Int = -1
    var isLocked: Boolean = false
    var isHidden: Boolean = false
    var volume: Int = 100
    var position: Int = 0
    var duration: Int = 0
    var isPrepared: Boolean = false
    var isRotated: Boolean = false
    var isLive: Boolean = false

    /**
     * reset is open so that subclasses can clear their own fields as well; an override should call
     * super so that these defaults still come back.
     */
    open fun reset() {
        isPlaying = false
        isMuted = false
        isFullscreen = false
        isBuffering = false
        isEnded = false
        isSeeking = false
        isLooping = false
        selectedIndex = -1
        isLocked = false
        isHidden = false
        volume = 100
        position = 0
        duration = 0
        isPrepared = false
        isRotated = false
        isLive = false
        this@PlayerState.url = ""
        title = ""
    }
}
