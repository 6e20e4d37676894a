/*
 * Receives row events from AlarmClockAdapter: switch flips with a status-updated copy, edits with
 * the shared bean, and deletes by position.
 */
package com.baidu.duer.superapp.watch.setting.alarmclock

import android.widget.Switch

import com.baidu.duer.superapp.watch.setting.bean.AlarmClockBean

interface AlarmClockListener {
    fun onSwitchToggled(position: Int, bean: AlarmClockBean, isChecked: Boolean, view: Switch)

    fun onEdit(position: Int, bean: AlarmClockBean)

    fun onDelete(position: Int)
}
