/*
 * Carries a single nullable enable flag, where null differs from false.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class DlpBrightness(
    val enable: Boolean?
)
