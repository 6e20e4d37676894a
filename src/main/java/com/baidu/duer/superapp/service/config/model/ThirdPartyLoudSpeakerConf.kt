/*
 * Carries two nullable search texts and an optional list of NotFoundDeviceWord entries, kept
 * intact by @Keep.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class ThirdPartyLoudSpeakerConf(
    val notFoundDeviceWord: List<NotFoundDeviceWord>?,
    val searchDeviceDescWord: String?,
    val searchDeviceWord: String?
)
