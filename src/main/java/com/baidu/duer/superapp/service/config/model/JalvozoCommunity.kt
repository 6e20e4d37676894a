/*
 * Holds a single nullable flag; @Keep keeps its name through code shrinking.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class JalvozoCommunity(
    val enableServiceEntrace: Boolean?
)
