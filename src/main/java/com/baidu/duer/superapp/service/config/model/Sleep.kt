/*
 * Holds one nullable environment monitoring flag, kept through code shrinking by @Keep.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class Sleep(
    val enableEnvironmentMonitor: Boolean?
)
