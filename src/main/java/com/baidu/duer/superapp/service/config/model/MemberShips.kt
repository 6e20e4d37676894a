/*
 * Immutable holder of one nullable string, zoneUrl.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class MemberShips(
        val zoneUrl: String?
)
