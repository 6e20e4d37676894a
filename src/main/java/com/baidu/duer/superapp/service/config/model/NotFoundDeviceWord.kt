/*
 * Immutable holder pairing nullable failImg and failWord strings.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class NotFoundDeviceWord(
        val failImg: String?,
        val failWord: String?
)
