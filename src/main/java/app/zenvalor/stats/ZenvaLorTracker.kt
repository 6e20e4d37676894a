/*
 * Reports child-watch screen taps to the statistics layer. Each helper takes no arguments and
 * forwards one fixed event-name constant to StatisticsUtil.onEvent, always with null as the second
 * argument. The object holds no state, so the helpers can be called in any order and any number of
 * times.
 */
package app.zenvalor.stats

import com.baidu.duer.superapp.core.statistics.StatisticsUtil

/**
 * Statistics event names for the child watch screens, with one helper per event.
 */
object ZenvaLorTracker {

    // ----- event names -----
    const val MAP_CLICKED = "evnonex://child_watch/MapClicked"
    /**
     * Every event name uses the same scheme and child_watch path, with only the last segment
     * differing; a new event should follow this pattern.
     */
    const val MAP_REFRESH_CLICKED = "evnonex://child_watch/MapRefreshClicked"
    const val CALL_CLICKED = "evnonex://child_watch/CallClicked"
    const val LOC_NAVIGATION_CLICKED = "evnonex://child_watch/LocNavigationClicked"
    const val LOC_REMOTE_LISTEN_CLICKED = "evnonex://child_watch/LocRemoteListenClicked"
    const val LOC_TRAIL_CLICKED = "evnonex://child_watch/LocTrailClicked"
    const val LOC_PROTECT_CLICKED = "evnonex://child_watch/LocProtectClicked"
    /**
     * This name differs from LOC_REMOTE_LISTEN_CLICKED, so the two remote-listen helpers are
     * counted as separate events.
     */
    const val CARE_REMOTE_LISTEN_CLICKED = "evnonex://child_watch/CareRemoteListenClicked"
    const val CARE_REMOTE_SEE_CLICKED = "evnonex://child_watch/CareRemoteSeeClicked"

    // ----- event helpers -----
    fun onCallClicked() {
        // This call passes no per-call data; every helper below follows the same shape.
        com.baidu.duer.superapp.core.statistics.StatisticsUtil.onEvent(CALL_CLICKED, null)
    }
    fun onCareRemoteListenClicked() {
        com.baidu.duer.superapp.core.statistics.StatisticsUtil.onEvent(CARE_REMOTE_LISTEN_CLICKED, null)
    }
    fun onCareRemoteSeeClicked() {
        com.baidu.duer.superapp.core.statistics.StatisticsUtil.onEvent(CARE_REMOTE_SEE_CLICKED, null)
    }
    fun onLocNavigationClicked() {
        com.baidu.duer.superapp.core.statistics.StatisticsUtil.onEvent(LOC_NAVIGATION_CLICKED, null)
    }
    fun onLocProtectClicked() {
        com.baidu.duer.superapp.core.statistics.StatisticsUtil.onEvent(LOC_PROTECT_CLICKED, null)
    }
    fun onLocRemoteListenClicked() {
        com.baidu.duer.superapp.core.statistics.StatisticsUtil.onEvent(LOC_REMOTE_LISTEN_CLICKED, null)
    }
    fun onLocTrailClicked() {
        com.baidu.duer.superapp.core.statistics.StatisticsUtil.onEvent(LOC_TRAIL_CLICKED, null)
    }
    fun onMapClicked() {
        com.baidu.duer.superapp.core.statistics.StatisticsUtil.onEvent(MAP_CLICKED, null)
    }
    /**
     * This helper sends MAP_REFRESH_CLICKED, not MAP_CLICKED.
     */
    fun onMapRefreshClicked() {
        com.baidu.duer.superapp.core.statistics.StatisticsUtil.onEvent(MAP_REFRESH_CLICKED, null)
    }
}
