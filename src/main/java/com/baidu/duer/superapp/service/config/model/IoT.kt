/*
 * Immutable holder of the single nullable flag enableIQiYiAuthId.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class IoT(
    val enableIQiYiAuthId: Boolean?
)
