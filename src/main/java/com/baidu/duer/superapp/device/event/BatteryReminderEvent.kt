/*
 * Event holding a nullable battery reminder text; @Keep stops shrinking from removing or renaming
 * it.
 */
package com.baidu.duer.superapp.device.event

import androidx.annotation.Keep

@Keep
data class BatteryReminderEvent(val info: String?)
