/*
 * Couples a nullable enable flag with an optional help message string.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class EnableMode(
    val enable: Boolean?,
    val helpMessage: String?
)
