/*
 * Shows devices as cards that a long press can drag onto another card to swap the two entries,
 * within one list or between two lists on the same screen. Binding fills each row from a
 * BaseDevice, tags its layout with the row position, and attaches a long-click handler that starts
 * a drag, plus a DragListener. On drop, the listener reads the dragged view from the drag's local
 * state and finds both adapters through the parent RecyclerViews. It then swaps the entries,
 * pushes blank entries to the end, refreshes both adapters and posts an UpdateEvent. Entries whose
 * type is null or empty act as blank slots.
 */
package com.baidu.duer.superapp.widget

import android.content.ClipData
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.R
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.device.bean.UnderControlDevice
import com.bumptech.glide.Glide
import event.UpdateEvent
import app.util5.DensityUtils2
import logging.Logger2
import org.greenrobot.eventbus.EventBus
import kotlin.math.abs

class AppWidgetViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val TAG = "AppWidgetViewAdapter"

        /**
         * Starts a drag with an empty plain-text clip and passes the pressed view as local state,
         * so the drop handler can read its parent list and position tag; returning true consumes
         * the long click.
         */
        private fun startDrag(view: View): Boolean {
            val shadow: View.DragShadowBuilder = View.DragShadowBuilder(view)
            val data = ClipData.newPlainText("", "")
            view.startDrag(data, shadow, view, 0)
            view.visibility = View.VISIBLE
            return true
        }

        /**
         * Returns false so the long click is not consumed; bound to rows with neither name nor
         * type.
         */
        private fun rejectLongClick(view: View): Boolean {
            return false
        }
    }

    /**
     * The drop handler casts this to MutableList and edits it in place, so callers must supply a
     * mutable list.
     */
    var devices: List<BaseDevice>? = null
    var listener: VisibilityListener? = null
    /**
     * Returns a fresh listener on each call while no VisibilityListener is set, and null
     * otherwise, which leaves the bound row with no drag handling.
     */
    fun getDragListener(): DragListener? {
        if (listener == null) {
            return DragListener()
        }
        return null
    }

    override fun getItemCount(): Int {
        if (devices == null) {
            return 0
        }
        return devices!!.size
    }

    /**
     * Moves blank entries (null or empty type) to the end while keeping the size: blanks are
     * removed, then the same number of new BaseDevice entries are appended. Example: [A, blank, B]
     * drops one entry, count becomes 1, and the list ends as [A, B, new blank].
     */
    fun refillDevices(list: MutableList<BaseDevice>) {
        var count = list.size
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val type = iterator.next().type
            if (type.isNullOrEmpty()) {
                iterator.remove()
            }
        }
        count -= list.size
        if (count > 0) {
            for (i in 0 until (count)) list.add(BaseDevice())
        }
    }

    /**
     * Binds one row; the layout view's tag holds the adapter position, which the drop handler
     * reads as the source or target index.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val device = devices?.get(position)

        if (holder is WidgetItemViewHolder) {
            holder.setNameText(device?.name)
            holder.loadImage(device?.image)
            holder.updateIconVisibility(device?.type)

            // The description shows the group name for a GeneralDevice that has one, and always
            // for an UnderControlDevice, whose check runs last and wins; a general device without
            // a group, or another device with an empty name, hides it.
            if (device is GeneralDevice) {
                // 通用设备
                if (device.getGroupName() != null) {
                    holder.setDescText(device.getGroupName())
                    holder.descView.visibility = View.VISIBLE
                } else {
                    holder.descView.visibility = View.GONE
                }
            } else if (device != null && device.name.isNullOrEmpty()) {
                holder.descView.visibility = View.GONE
            }

            if (device is UnderControlDevice) {
                holder.setDescText(device.groupName)
                holder.descView.visibility = View.VISIBLE
            }

            holder.layoutView.tag = position

            // Only rows with a name or a type can start a drag; fully blank rows ignore the long
            // press.
            if (!device?.name.isNullOrEmpty() || !device?.type.isNullOrEmpty()) {
                holder.layoutView.setOnLongClickListener {
                    startDrag(it)
                }
            } else {
                holder.layoutView.setOnLongClickListener {
                    rejectLongClick(it)
                }
            }

            holder.layoutView.setOnDragListener(getDragListener())

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.app_widget_config_item, parent, false)
        return WidgetItemViewHolder(itemView)
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    fun setData(devices: List<BaseDevice>?) {
        this.devices = devices
    }

    /**
     * Holds the five views of one app_widget_config_item row, looked up once when the holder is
     * created.
     */
    inner class WidgetItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView = itemView.findViewById(R.id.appwidget_config_image)
        var nameView: TextView = itemView.findViewById(R.id.appwidget_config_name)
        var descView: TextView = itemView.findViewById(R.id.appwidget_config_desc)
        var layoutView: View = itemView.findViewById(R.id.appwidget_config_layout)
        var iconView: ImageView = itemView.findViewById(R.id.appwidget_config_icon)

        /**
         * Blank slots have no type, so they show no icon.
         */
        fun updateIconVisibility(type: String?) {
            if (type.isNullOrEmpty()) {
                iconView.visibility = View.GONE
            } else {
                iconView.visibility = View.VISIBLE
            }
        }

        /**
         * Glide loads the image string into the image view, scoped to that view's context.
         */
        fun loadImage(idImage: String?) {
            Glide.with(imageView.context)
                    .load(idImage)
                    .into(imageView)
        }

        fun setDescText(location: String?) {
            descView.text = location
        }

        fun setNameText(name: String?) {
            nameView.text = name
        }
    }

    /**
     * Tracks the vertical travel of the current drag; a drop only acts once the y position has
     * moved more than 72 units from where the drag started.
     */
    inner class DragListener : View.OnDragListener {
        var startY = 0f
        var currentY = 0f
        var moved = false
        override fun onDrag(v: View?, event: DragEvent?): Boolean {
            when (event?.action) {
                DragEvent.ACTION_DRAG_STARTED -> {
                    val x = event.x
                    val y = event.y
                    startY = y
                    Logger2.tag(TAG)
                            .log("DragListener onDrag location start:" + "x:" + x + "y:" + y)
                }
                DragEvent.ACTION_DRAG_ENDED -> {
                    val x = event.x
                    val y = event.y
                    Logger2.tag(TAG)
                            .log("DragListener onDrag location end:" + "x:" + x + "y:" + y)
                }
                DragEvent.ACTION_DRAG_LOCATION -> {
                    val x = event.x
                    val y = event.y
                    currentY = y
                    // Example: a start of y 100 and a current y of 180 differ by 80, so moved is
                    // true; a current y of 150 differs by 50 and leaves it false.
                    moved = abs(currentY - startY) > 72f
                    Logger2.tag(TAG)
                            .log("DragListener onDrag location:" + "x:" + x + "y:" + y)
                }

                DragEvent.ACTION_DRAG_ENTERED -> {
                    Logger2.tag(TAG)
                            .log("DragListener onDrag location entered:")
                }
                DragEvent.ACTION_DRAG_EXITED -> {
                    Logger2.tag(TAG)
                            .log("DragListener onDrag location exited:")
                }
                DragEvent.ACTION_DROP -> {
                    // 判断地点
                    if (v != event.localState) {
                        Logger2.tag(TAG).log("v != event.localState" + startY + " " + moved + " " + currentY + "||" + event.y + "||" + DensityUtils2.dpToPx(BaseApplication.getAppContext(), 72f))
                    }
                    // A drop without enough movement skips both the swap and the UpdateEvent.
                    if (moved) {
                        val view = event.localState as View
                        val viewId = v?.id
                        Logger2.tag(TAG).log("DragListener onDrag viewId:2131296656||2131296658||" + viewId + "||2131296671")
                        val layoutId = R.id.appwidget_config_layout
                        // The swap runs only when the drop target is a row layout.
                        if (v != null && viewId == layoutId) {
                            val rv2: RecyclerView
                            val rv3Position: Int
                            // Picks the target list and index: the two list ids map to slot 0 of
                            // that list, and any other target uses the row's parent list and its
                            // position tag.
                            when (viewId) {
                                R.id.app_widget_selected_devices -> {
                                    // 放在第一个位置
                                    rv2 = v.rootView.findViewById<RecyclerView>(R.id.app_widget_selected_devices)
                                    rv3Position = 0
                                }
                                R.id.app_widget_unselected_devices -> {
                                    rv2 = v.rootView.findViewById<RecyclerView>(R.id.app_widget_unselected_devices)
                                    rv3Position = 0
                                }
                                else -> {
                                    rv2 = v.parent as RecyclerView
                                    rv3Position = v.tag as Int
                                }
                            }
                            val rv1 = view.parent as RecyclerView
                            val adapter1 = rv1.adapter as AppWidgetViewAdapter
                            val src = view.tag as Int
                            val d1 = adapter1.devices as MutableList<BaseDevice>
                            val device1 = adapter1.devices?.get(src)
                            // Returning false reports a failed drop when the dragged entry is a
                            // blank slot.
                            if (device1?.type.isNullOrEmpty()) {
                                return false
                            }
                            val adapter2 = rv2.adapter as AppWidgetViewAdapter
                            val d2 = adapter2.devices as MutableList<BaseDevice>
                            val device2 = d2[rv3Position]
                            val type = device2.type
                            // A drop onto a blank slot in the same list is refused; a drop onto a
                            // blank in the other list goes ahead and moves the device there.
                            if (type.isNullOrEmpty() && rv1 == rv2) {
                                return false
                            }

                            // 交换
                            d1.removeAt(src)
                            // When both rows are in one list, d1 and d2 are the same list and the
                            // remove/add pairs still swap: [A,B,C] with src 0 and target 2 becomes
                            // [B,C], [C,B,C], [C,B], then [C,B,A].
                            d1.add(src, device2)
                            d2.removeAt(rv3Position)
                            device1?.let { d2.add(rv3Position, it) }
                            // 填充空白
                            refillDevices(d1)
                            // Refilling both lists moves any blank produced by the swap to the end
                            // of its list.
                            refillDevices(d2)

                            // After a move from the unselected list to the selected one, the
                            // unselected list is left with exactly one blank, at its end.
                            if (rv2 == v.rootView.findViewById<View>(R.id.app_widget_selected_devices)
                                    && rv1 == v.rootView.findViewById<View>(R.id.app_widget_unselected_devices)) {
                                // 删除所有的空项，然后加一个空项到最后
                                val iterator = d1.iterator()
                                while (iterator.hasNext()) {
                                    val type = iterator.next().type
                                    if (type.isNullOrEmpty()) {
                                        iterator.remove()
                                    }
                                }
                                d1.add(BaseDevice())
                            }
                            // Any drop into the unselected list leaves a blank as its last entry,
                            // adding one if needed.
                            if (rv2 == v.rootView.findViewById<View>(R.id.app_widget_unselected_devices)) {
                                // 最后必须是空项
                                val type = d2[d2.size - 1].type
                                if (!type.isNullOrEmpty()) {
                                    d2.add(BaseDevice())
                                }
                            }
                            // Both adapters redraw fully, since positions in both lists may have
                            // changed.
                            adapter1.devices = d1
                            adapter1.notifyDataSetChanged()
                            adapter2.devices = d2
                            adapter2.notifyDataSetChanged()
                        }
                        // Posted after every moved drop, even when the target was not a row layout
                        // and no swap happened.
                        EventBus.getDefault().post(UpdateEvent())
                    }
                }
            }

            // Returning true for every other event, including ACTION_DRAG_STARTED, keeps this view
            // receiving the rest of the drag's events.
            return true
        }

    }


    /**
     * Callback carrying a visibility flag; once one is set on the adapter, newly bound rows get no
     * drag listener.
     */
    interface VisibilityListener {
        fun onVisibilityChanged(visibility: Boolean)
    }
}
