/*
 * Pairs an optional CaptureConfig with a nullable capture switch, both kept through shrinking by
 * @Keep.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class Visual(
    val captureConfig: CaptureConfig?,
    val captureEnable: Boolean?
)
