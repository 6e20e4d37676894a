/*
 * Capture interval in seconds and a local cache count cap, both nullable.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class CaptureConfig(val collectIntervalInSeconds: Int?, val maxLocalCacheCount: Int?)
