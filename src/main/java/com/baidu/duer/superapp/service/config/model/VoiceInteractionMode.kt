/*
 * Groups six nullable voice-interaction settings, including a millisecond interval; @Keep stops
 * shrinking from renaming them.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class VoiceInteractionMode(
    val closeAsrOnError: Boolean?,
    val fullDuplexDefault: Boolean?,
    val fullDuplexFullDomain: Boolean?,
    val listenReportIntervalInMilliseconds: Int?,
    val listenStoppedSound: Boolean?,
    val wakeupMask: Boolean?
)
