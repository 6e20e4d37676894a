/*
 * Wraps a list of MirrorPermissionInfo entries, empty by default rather than null.
 */
package com.baidu.duer.superapp.contacts.api

import androidx.annotation.Keep

@Keep
data class MirrorPermissionResult(
    val permissionList: List<MirrorPermissionInfo> = emptyList()
)
