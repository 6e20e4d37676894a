/*
 * Holds one nullable flag, kept by @Keep through code shrinking.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep
data class JalvozoCommand(
    val supportAppSwitch: Boolean?
)
