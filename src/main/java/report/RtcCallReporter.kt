package report

import com.baidu.duer.superapp.core.statistics.StatisticsUtil

/**
 * Statistics events of the child watch screens (the watch home, its remote control, contacts and
 * class-forbid pages, and the watch's video call), one helper per event. The event names follow the
 * watch's other events ("evnonex://child_watch/..."); they are reported without extra attributes.
 */
object RtcCallReporter {

    const val ENTER_WATCH_PAGE = "evnonex://child_watch/EnterWatchPage"
    const val PAGE_DISPLAYED = "evnonex://child_watch/PageDisplayed"
    const val REMOTE_SHUTDOWN_CLICKED = "evnonex://child_watch/RemoteShutdownClicked"
    const val REMOTE_RESTART_CLICKED = "evnonex://child_watch/RemoteRestartClicked"
    const val CALL_ACCEPTED = "evnonex://child_watch/CallAccepted"

    /** The watch home was entered with a watch selected (once per module run). */
    fun reportEnterWatchPage() {
        StatisticsUtil.onEvent(ENTER_WATCH_PAGE, null)
    }

    /** A watch page (contacts, class-forbid list) was shown. */
    fun report() {
        StatisticsUtil.onEvent(PAGE_DISPLAYED, null)
    }

    fun reportShutdown() {
        StatisticsUtil.onEvent(REMOTE_SHUTDOWN_CLICKED, null)
    }

    fun reportRestart() {
        StatisticsUtil.onEvent(REMOTE_RESTART_CLICKED, null)
    }

    /** The user answered the watch's incoming video call. */
    fun onCallAccepted() {
        StatisticsUtil.onEvent(CALL_ACCEPTED, null)
    }
}
