/*
 * Immutable holder of one nullable flag; readers must handle null.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class GestureDetect(
    val enableDisplayAdvancedSwitch: Boolean?
)
