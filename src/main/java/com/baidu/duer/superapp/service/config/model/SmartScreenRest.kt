/*
 * Holds a nullable waitForDark setting as text, kept through shrinking by @Keep.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class SmartScreenRest(
    val waitForDark: String?
)
