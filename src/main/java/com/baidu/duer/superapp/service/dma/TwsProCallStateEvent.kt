/*
 * Carries one mutable call-state flag, and @Keep stops shrinking tools from removing or renaming
 * it.
 */
package com.baidu.duer.superapp.service.dma

import androidx.annotation.Keep

@Keep
data class TwsProCallStateEvent(var isEnable: Boolean)
