/*
 * Lists the adapter's three row events (switch toggle, delete, edit), each carrying the row
 * position.
 */
package com.baidu.duer.superapp.watch.setting.classforbid

import android.widget.Switch
import com.baidu.duer.superapp.watch.setting.bean.DurationBean

interface ClassForbidCallback {
    fun onStatusChanged(pos: Int, bean: DurationBean, isChecked: Boolean, switchView: Switch)
    fun onDelete(pos: Int)
    fun onEdit(pos: Int, bean: DurationBean)
}
