package app.player.data

/**
 * type should be one of the TYPE_ codes 0 to 11; no check enforces that.
 */
class MediaInfo2(var type: Int) {
    var url: String? = null
    /**
     * Both times start at 0, and nothing requires endTime to be at least startTime.
     */
    var startTime: Long = 0
    var endTime: Long = 0
    /** The audio player's report: the play position and duration in ms and the stream token. */
    var position: Long = 0
    var duration: Long = 0
    var token: String? = null

    companion object {
        const val TYPE_UNKNOWN = 0
        const val TYPE_VIDEO = 1
        const val TYPE_AUDIO = 2
        const val TYPE_LIVE = 3
        const val TYPE_DANMU = 4
        const val TYPE_AD = 5
        const val TYPE_TRAILER = 6
        const val TYPE_EPISODE = 7
        const val TYPE_SHORT = 8
        const val TYPE_CLIP = 9
        const val TYPE_PLAYLIST = 10
        const val TYPE_OTHER = 11
    }
}
