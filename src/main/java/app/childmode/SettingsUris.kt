/*
 * String constants for child-mode and child-protection keys, written as URIs under a custom
 * scheme. Settings keys sit under the settings path and runtime values under the state path. Each
 * feature has a parent URI, and its child URIs extend it with a subpath, so a key can be matched
 * either exactly or by prefix.
 */
package app.childmode

object SettingsUris {
    const val CHILD_MODE_URI = "duershow://settings/child_friendly_mode" //儿童模式

    //------------------------------儿童模式设置------------------------------//
    const val CHILD_MODE_ENABLED_URI = "duershow://settings/child_friendly_mode/enabled" //儿童模式开关

    const val CHILD_MODE_UNLOCK_TYPE_URI =
        "duershow://settings/child_friendly_mode/unlock_type" // 儿童模式解锁类型
    const val CHILD_MODE_UNLOCK_PASSWORD_URI =
        "duershow://settings/child_friendly_mode/unlock_password" // 儿童模式密码
    const val CHILD_MODE_UNLOCK_PERSON_LIST_URI =
        "duershow://settings/child_friendly_mode/unlock_person_list" // 儿童模式指定人名单

    /**
     * Same settings path as the unlock keys above, under child_friendly_mode.
     */
    const val CHILD_MODE_DETECT_LIST_URI =
        "duershow://settings/child_friendly_mode/child_detect_list"

    const val TIME_LIMIT_ENABLED_URI =
        "duershow://settings/child_friendly_mode/time_limit/enabled" // 是否启用儿童模式的时间限制
    const val TIME_LIMIT_DURATION_URI =
        "duershow://settings/child_friendly_mode/time_limit/duration" // 儿童模式的时间限制时长
    const val TIME_LIMIT_INTERVAL_URI =
        "duershow://settings/child_friendly_mode/time_limit/interval" // 儿童模式的时间限制间隔
    //------------------------------儿童模式状态------------------------------//
    const val CHILD_MODE_STATE_URI = "duershow://state/child_friendly_mode" //儿童模式状态

    /**
     * These time-limit values live under the state path, not the settings path used by the
     * time-limit settings above, so they are read as runtime status rather than user choices.
     */
    const val TIME_LIMIT_CURRENT_STATE_URI =
        "duershow://state/child_friendly_mode/time_limit/current_state" // 儿童模式时间限制的当前状态
    const val TIME_LIMIT_CURRENT_STATE_END_TIME_URI =
        "duershow://state/child_friendly_mode/time_limit/current_state_end_time" // 儿童模式时间限制的当前状态的结束时间

    //------------------------------儿童防护设置------------------------------//
    const val CHILD_PROTECT_URI = "duershow://settings/child_protect" // 儿童防护
    const val AUTO_POWER_ON_OFF_ENABLE_URI =
        "duershow://settings/child_protect/auto_power_on_off/enable" // 是否设置定时开关机
    const val AUTO_POWER_ON_OFF_TIME_URI =
        "duershow://settings/child_protect/auto_power_on_off/time" // 定时开关机的时间
    /**
     * Quick lock is filed under child_protect/time_limit, not under the child_friendly_mode
     * time_limit keys, although the names are alike.
     */
    const val TIME_LIMIT_QUICK_LOCK_URI = "duershow://settings/child_protect/time_limit/quick_lock"
    const val INDEX_CARD_ENABLE_URI =
        "duershow://settings/child_protect/time_report/index_card/enable" //是否启用时长卡片
}
