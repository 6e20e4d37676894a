/*
 * Holds one nullable voice-output flag; @Keep protects it from shrinking.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class VoiceOutputMode(
    val enableChangeVoiceId: Boolean?
)
