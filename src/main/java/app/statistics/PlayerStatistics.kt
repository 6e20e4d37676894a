/*
 * Declares event ids for the player, its widgets and device interconnection, and static helpers
 * that forward them to StatisticsUtil. @JvmStatic lets Java callers use the helpers without going
 * through INSTANCE. Most helpers send a single event, with either an extras map or null. The
 * player page instead uses a page start and end pair.
 */
package app.statistics

import com.baidu.duer.superapp.core.statistics.StatisticsUtil

object PlayerStatistics {
    const val playerDisplayedEvent = "evnonex://app_player/PlayerDisplayed"
    const val playerPageDisplayedEvent = "evnonex://app_player/PlayerPageDisplayed"
    const val playerWidgetClickedEvent = "evnonex://appserver/tws_widget/PlayerWidgetClicked"
    const val batteryWidgetClickedEvent = "evnonex://appserver/tws_widget/BatteryWidgetClicked"

    const val interactPageDisplayedEvent = "evnonex://appserver/device_interconnection/InteractPageDisplayed"
    const val interactModifyClickedEvent = "evnonex://appserver/device_interconnection/InteractPageModifyButtonClicked"
    const val interactSwitchClickedEvent = "evnonex://appserver/device_interconnection/InteractPageSwitchButtonClicked"
    const val entryClickedEvent = "evnonex://appserver/device_interconnection/EntryClicked"
    const val playerEntryDisplayedEvent = "evnonex://appserver/device_interconnection/PlayerEntryDisplayed"
    // Guessed: no event id for the notification tap is named in the tree.
    const val notificationClickedEvent = "evnonex://app_player/NotificationClicked"


    /**
     * sourceType is sent unchanged under the key sourceType. Empty values are not checked.
     */
    @JvmStatic
    fun reportPlayerDisplayed(sourceType: String) {
        val map = HashMap<String, Any>()
        map["sourceType"] = sourceType
        StatisticsUtil.onEventWithExtra(playerDisplayedEvent, map)
    }

    @JvmStatic
    fun reportEntryClicked() {
        val map = HashMap<String, Any>()

        // type is always the Int 1, so every entry click carries the same extra.
        map["type"] = 1
        StatisticsUtil.onEventWithExtra(entryClickedEvent, map)
    }
    @JvmStatic
    fun reportPlayerPageDisplayed() {
        // This uses onPageStart, unlike the other reports. clearPlayerPageDisplayed calls
        // onPageEnd with the same event id, so the two calls are paired.
        StatisticsUtil.onPageStart(playerPageDisplayedEvent, null)
    }
    @JvmStatic
    fun clearPlayerPageDisplayed() {
        StatisticsUtil.onPageEnd(playerPageDisplayedEvent)
    }
    /**
     * This helper and the three that follow send their event with null extras.
     */
    @JvmStatic
    fun reportInteractPageDisplayed() {
        StatisticsUtil.onEventWithExtra(interactPageDisplayedEvent, null)
    }
    @JvmStatic
    fun reportInteractModifyClicked() {
        StatisticsUtil.onEventWithExtra(interactModifyClickedEvent, null)
    }
    @JvmStatic
    fun reportInteractSwitchClicked() {
        StatisticsUtil.onEventWithExtra(interactSwitchClickedEvent, null)
    }
    @JvmStatic
    fun reportPlayerEntryDisplayed() {
        StatisticsUtil.onEventWithExtra(playerEntryDisplayedEvent, null)
    }

    /**
     * true picks the battery widget event and false the player widget event. Neither carries
     * extras.
     */
    @JvmStatic
    fun reportWidgetClicked(battery: Boolean) {
        StatisticsUtil.onEventWithExtra(if (battery) batteryWidgetClickedEvent else playerWidgetClickedEvent, null)
    }

    /** A tap on the player notification; paused: nothing was playing (or a mini-program's audio was). */
    @JvmStatic
    fun reportNotificationClick(paused: Boolean) {
        // paused goes in as a Boolean value, not as a string.
        val map = HashMap<String, Any>()
        map["paused"] = paused
        StatisticsUtil.onEventWithExtra(notificationClickedEvent, map)
    }
}
