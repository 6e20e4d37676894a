/*
 * Mirror permission flags for one uid; each Boolean defaults to false when the caller omits it.
 */
package com.baidu.duer.superapp.contacts.api

import androidx.annotation.Keep

@Keep
data class MirrorPermissionInfo(
    val uid : String,
    val isAllowed: Boolean = false,
    val isMirrorVip : Boolean = false,
    val isAdministrator: Boolean = false
)
