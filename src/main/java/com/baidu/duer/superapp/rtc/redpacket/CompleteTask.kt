/*
 * Immutable task data holding a partner list and two flags; @Keep stops code shrinking from
 * removing it.
 */
package com.baidu.duer.superapp.rtc.redpacket

import androidx.annotation.Keep

@Keep
data class CompleteTask(
    val partnerList: List<String>,
    val isInCircle: Boolean,
    val isCaller: Boolean
)
