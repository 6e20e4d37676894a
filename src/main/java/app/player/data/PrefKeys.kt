/*
 * Gathers constant preference key strings so that every caller uses the same spelling.
 */
package app.player.data

object PrefKeys {
    const val DANMU_SWITCH_KEY = "sp_key_danmu_switch"
    const val COMMUNITY_HINT_KEY = "player_community_hint_last_show_time"
    const val AD_CLOSE_TIME_KEY = "player_ad_view_last_close_time"
    const val OAID_KEY = "xmly_upload_device_oaid"
}
