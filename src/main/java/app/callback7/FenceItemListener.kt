/*
 * Callbacks for FenceItem list rows: taps, switch toggles that pass the Switch view, and removal
 * by position.
 */
package app.callback7

import android.widget.Switch
import com.baidu.duer.superapp.map.watch.bean.FenceItem

interface FenceItemListener {

    fun onItemClick(position: Int, bean: FenceItem)

    fun onSwitchChanged(position: Int, bean: FenceItem, isChecked: Boolean, view: Switch)

    fun onItemRemoved(position: Int)

}
