/*
 * Wraps a non-null, read-only list of ClientConf entries.
 */
package com.baidu.duer.superapp.core.device.model

import androidx.annotation.Keep

@Keep
data class DeviceLocationPayload(
    val clientConf: List<ClientConf>
)
