/*
 * Pairs a nullable enable flag with a nullable auto-recovery delay in seconds.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class DoNotDisturbMode(
    val enable: Boolean?,
    val autoRecoveryInSeconds: Int?
)
