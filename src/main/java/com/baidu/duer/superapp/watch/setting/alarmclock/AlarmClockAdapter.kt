/*
 * Shows alarm clock entries in a RecyclerView, each row a swipe-reveal layout with a time, repeat
 * text, an on/off switch and a delete area. The adapter owns the list. addItem, removeItem,
 * setItems and updateItem change it and then redraw every row. Row taps, switch flips and delete
 * taps first close every swiped-open row, then hand off to the AlarmClockListener, which decides
 * what to save or remove.
 */
package com.baidu.duer.superapp.watch.setting.alarmclock

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.duer.superapp.watch.R
import com.baidu.duer.superapp.watch.setting.bean.AlarmClockBean
import com.baidu.duer.superapp.watch.setting.util.SettingUtils
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper

class AlarmClockAdapter(private val context: Context, val callback: AlarmClockListener)
    : RecyclerView.Adapter<AlarmClockAdapter.ViewHolder>() {
    /**
     * The adapter owns this list; getItems returns a copy, so outside code changes rows only
     * through the mutators below.
     */
    private var beans = ArrayList<AlarmClockBean>()
    /**
     * Keeps swipe open/closed state keyed by the string form of each row position, matching the
     * ids passed to bind.
     */
    private val viewBinderHelper = ViewBinderHelper()
    /**
     * Tied to the main looper, so the delayed re-enable runs on the UI thread;
     * clearPendingCallbacks drops its pending posts.
     */
    private val handler = Handler(Looper.getMainLooper())

    init {
        // Opening one row's swipe menu closes any other row that is open.
        viewBinderHelper.setOpenOnlyOne(true)
    }

    /**
     * A null bean is ignored with no redraw; otherwise the bean is appended at the end.
     */
    fun addItem(data: AlarmClockBean?) {
        data?.let {
            beans.add(it)
            notifyDataSetChanged()
        }
    }

    fun removeItem(pos: Int) {
        // Out-of-range positions, such as -1 or size, are ignored with no redraw.
        if (pos in 0 until beans.size) {
            beans.removeAt(pos)
            notifyDataSetChanged()
        }
    }

    /**
     * A null list leaves the current items as they are; an empty list clears them.
     */
    fun setItems(dataSource: List<AlarmClockBean>?) {
        dataSource?.let {
            beans.clear()
            beans.addAll(it)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return beans.size
    }

    fun getItems(): ArrayList<AlarmClockBean> {
        // The list is new but the beans inside are shared, so changing a bean shows in its row at
        // the next redraw.
        return ArrayList(this.beans)
    }

    // Applies the swipe helper's per-id action to every row id currently bound
    fun updateSwipeIds() {
        val size: Int = beans.size
        if (size > 0) {
            for (i in 0 until size) {
                // The ids "0" up to size-1 match those given to bind, so every row is closed; with
                // no items the loop never runs.
                viewBinderHelper.closeLayout(i.toString())
            }
        }
    }

    /**
     * Blocks quick repeat taps: the view is disabled now and enabled again 800 ms later, unless
     * clearPendingCallbacks runs first.
     */
    fun disableViewTemporarily(view: View?) {
        view?.isEnabled = false
        handler.postDelayed({
            view?.isEnabled = true
        }, 800)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = beans[position]
        // Because the id is the position, swipe state follows the row position, not the bean.
        viewBinderHelper.bind(holder.swipeLayout, position.toString())
        holder.titleView.text = bean.time
        holder.contentView.text = SettingUtils.getRepeatText(bean.repeatWeekDay, context)
        // The listener is removed before isChecked is set, so restoring a recycled row does not
        // fire the previous binding's callback.
        holder.switchView.setOnCheckedChangeListener(null)
        holder.switchView.isChecked = bean.status == AlarmClockBean.STATUS_OPEN
        holder.switchView.setOnCheckedChangeListener { buttonView, isChecked ->
            disableViewTemporarily(holder.switchView)
            updateSwipeIds()
            // The listener gets a copy with the new status; the shared bean keeps the saved status,
            // so a refresh after a failed save shows it again.
            val changed = AlarmClockBean()
            changed.time = bean.time
            changed.repeatWeekDay = bean.repeatWeekDay
            changed.status = if (isChecked) AlarmClockBean.STATUS_OPEN else AlarmClockBean.STATUS_CLOSE
            callback.onSwitchToggled(position, changed, isChecked, holder.switchView)
        }
        holder.alarmClockItemView.setOnClickListener { v ->
            updateSwipeIds()
            // Passes the shared bean itself, not a copy.
            callback.onEdit(position, bean)
        }

        holder.deleteLayout.setOnClickListener { v ->
            updateSwipeIds()
            // Only the position is reported; the list changes only when the caller calls
            // removeItem.
            callback.onDelete(position)
        }
    }

    /**
     * A null bean is ignored; an out-of-range pos still redraws but leaves the list unchanged.
     */
    fun updateItem(pos: Int, data: AlarmClockBean?) {
        data?.let {
            if (pos in 0 until beans.size) {
                beans[pos] = it
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Every row uses one layout, whatever the viewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.watch_alarm_clock_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Each view is looked up once when the holder is created, not on every bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val alarmClockItemView: View = itemView.findViewById(R.id.alarm_clock_item_view)
        val swipeLayout: SwipeRevealLayout = itemView.findViewById(R.id.swipe)
        val titleView: TextView = itemView.findViewById(R.id.alarm_clock_title)
        val contentView: TextView = itemView.findViewById(R.id.alarm_clock_content)
        val switchView: Switch = itemView.findViewById(R.id.switch_switch)
        val deleteLayout: View = itemView.findViewById(R.id.delete_layout)
    }

    fun clearPendingCallbacks() {
        handler.removeCallbacksAndMessages(null)
    }
}
