/*
 * Immutable holder of the single nullable flag enableServiceEntrace.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class Habit(
    val enableServiceEntrace: Boolean?
)
