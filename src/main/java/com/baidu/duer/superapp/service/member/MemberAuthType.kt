/*
 * Maps member permission kinds to their string aliases and back again.
 */
package com.baidu.duer.superapp.service.member

/**
 * 成员权限类型
 */
enum class MemberAuthType(val alias: String) {
    PRIVACY("PRIVACY"),
    HOME_SEE("observed"),
    SMART_CAPTURE("smartcapture"),
    DROP_IN("drop_in"),
    REMOTE_CONTROL("remote_control"),
    PARENT_CONTROL("parental_control"),
    WATCH_LISTEN("watch_listen"),
    WATCH_SET("watch_set");

    companion object {
        /**
         * Scans the values in declaration order using exact, case-sensitive matching. An unknown
         * alias such as "Observed" falls back to PRIVACY instead of failing.
         */
        fun fromAlias(alias: String): MemberAuthType {
            for (type in values()) {
                if (type.alias == alias) {
                    return type
                }
            }
            return PRIVACY
        }
    }
}
