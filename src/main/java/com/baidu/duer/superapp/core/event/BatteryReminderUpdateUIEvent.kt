/*
 * Event object telling listeners whether to show the battery reminder.
 */
package com.baidu.duer.superapp.core.event

import androidx.annotation.Keep

@Keep
class BatteryReminderUpdateUIEvent(val isShow: Boolean) {
}
