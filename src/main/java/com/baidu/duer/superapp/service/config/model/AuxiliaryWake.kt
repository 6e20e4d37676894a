/*
 * Auxiliary wake settings; a null wakeWords list stays distinct from an empty one.
 */
package com.baidu.duer.superapp.service.config.model

import androidx.annotation.Keep

@Keep data class AuxiliaryWake (
    val enable: Boolean?,
    val wakeWords: List<String>?,
    val enableFullDuplex:Boolean?
)
