package app.analytics

import com.valvirex.RTCStatistics

/**
 * Short form of the call statistics the home-watch (welvono) code reports: an event by name
 * (track), an error code (report, under the event "ErrorCode") and the current session's id.
 */
object Analytics {

    const val EVENT_ERROR = "ErrorCode"

    @JvmStatic
    fun track(name: String) {
        RTCStatistics.statWithEvent(name, 0)
    }

    @JvmStatic
    fun report(code: Int) {
        RTCStatistics.statWithEvent(EVENT_ERROR, code)
    }

    @JvmStatic
    fun getStatId(): String = RTCStatistics.getStatId()
}
