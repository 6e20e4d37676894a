/*
 * Holds nullable from and to strings plus a version; nothing here validates them.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class ForceSwitchControl(
    val from: String?,
    val to: String?,
    val version: Int?
)
