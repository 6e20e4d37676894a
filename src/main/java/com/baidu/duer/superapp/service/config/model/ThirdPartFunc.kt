/*
 * Wraps one nullable tab flag in a data class that @Keep preserves.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class ThirdPartFunc(
    val enableYayaClassTab: Boolean?
)
