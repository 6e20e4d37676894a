/*
 * Holds nullable capture log settings: a switch, a collection interval and a local cache limit.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class VideoCaptureLog(
    val collectionInterval: Int?,
    val enable: Boolean?,
    val maxLocalCacheCount: Int?
)
