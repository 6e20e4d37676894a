/*
 * Keeps an in-memory list of DurationBean rows and binds each one to a swipeable row that shows a
 * time range, its repeat days and an on/off switch. Switch toggles, row taps and delete taps are
 * passed to ClassForbidCallback along with the row position. Every mutator changes the list and
 * then redraws all rows with notifyDataSetChanged. A ViewBinderHelper keyed by the position string
 * keeps at most one row swiped open, and every row action closes all rows first. A main-thread
 * Handler re-enables a toggled switch after a delay, and cancelPendingCallbacks drops any
 * re-enable still waiting.
 */
package com.baidu.duer.superapp.watch.setting.classforbid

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
import com.baidu.duer.superapp.watch.setting.bean.DurationBean
import com.baidu.duer.superapp.watch.setting.util.SettingUtils
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper

class ClassForbidAdapter(
    val mContext: Context,
    private val mCallBack: ClassForbidCallback
) : RecyclerView.Adapter<ClassForbidAdapter.ViewHolder>() {
    /**
     * This list is the only data source: getItemCount reads its size, and each row's swipe id is
     * its index in it.
     */
    private var mBeans: ArrayList<DurationBean> = ArrayList()
    /**
     * The helper stores the open or closed state for each string id, so the state survives view
     * recycling; setOpenOnlyOne closes the open row when another one opens.
     */
    val viewBinder = ViewBinderHelper()
    /**
     * The Handler is bound to the main looper, so the delayed re-enable changes views on the UI
     * thread.
     */
    val handler = Handler(Looper.getMainLooper())

    init {
        viewBinder.setOpenOnlyOne(true)
    }

    /**
     * The open base type lets TailViewHolder and ItemViewHolder share the adapter's holder type,
     * but onCreateViewHolder only ever creates ItemViewHolder.
     */
    open inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class TailViewHolder(itemView: View) : ViewHolder(itemView)

    inner class ItemViewHolder(itemView: View) : ViewHolder(itemView) {
        private val itemRoot: View = itemView.findViewById(R.id.forbid_item_view)
        private val swipeLayout = itemView.findViewById<SwipeRevealLayout>(R.id.swipe)
        private val titleView: TextView = itemView.findViewById(R.id.forbid_title)
        private val contentView: TextView = itemView.findViewById(R.id.forbid_content)
        private val switchView: Switch = itemView.findViewById(R.id.switch_switch)
        private val deleteView: View = itemView.findViewById(R.id.delete_layout)

        fun getSwitchView(): Switch {
            return switchView
        }

        fun getItemRoot(): View {
            return itemRoot
        }

        fun getContentView(): TextView {
            return contentView
        }

        fun getDeleteView(): View {
            return deleteView
        }

        fun getSwipeLayout(): SwipeRevealLayout {
            return swipeLayout
        }

        fun getTitleView(): TextView {
            return titleView
        }
    }

    /**
     * A null list leaves the current rows as they are, while an empty list clears them.
     */
    fun setBeans(dataSource: List<DurationBean>?) {
        if (dataSource != null) {
            mBeans.clear()
            mBeans.addAll(dataSource)
            notifyDataSetChanged()
        }
    }

    /**
     * Null data does nothing; an out-of-range pos skips the write but still redraws.
     */
    fun updateBean(pos: Int, data: DurationBean?) {
        if (data != null) {
            if (pos < mBeans.size && pos >= 0) {
                mBeans[pos] = data
            }
            notifyDataSetChanged()
        }
    }

    /**
     * An out-of-range pos is a no-op and does not redraw.
     */
    fun removeBean(pos: Int) {
        if (pos >= 0 && pos < mBeans.size) {
            mBeans.removeAt(pos)
            notifyDataSetChanged()
        }
    }

    fun addBean(data: DurationBean?) {
        if (data != null) {
            mBeans.add(data)
            notifyDataSetChanged()
        }
    }

    /**
     * This returns a copy, so callers that edit the result leave the adapter's rows unchanged.
     */
    fun getBeans(): ArrayList<DurationBean> {
        return ArrayList(mBeans)
    }

    /**
     * Every position reports TYPE_ITEM, so onCreateViewHolder ignores viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return TYPE_ITEM
    }

    override fun getItemCount(): Int {
        return mBeans.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.watch_class_forbid_item, parent, false)
        return ItemViewHolder(view)
    }

    /**
     * Holders of any other type are left unbound.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            val bean: DurationBean = mBeans[position]
            // The swipe state is keyed by index, so it follows the position and not the bean.
            viewBinder.bind(holder.getSwipeLayout(), position.toString())
            holder.getTitleView().text = mContext.getString(
                R.string.watch_class_forbid_range,
                bean.startTime,
                bean.endTime
            )
            holder.getContentView().text = SettingUtils.instance.formatRepeatDays(bean.week, mContext)
            // The old listener is removed before isChecked is set, so restoring a recycled row's
            // state does not fire a callback for the previous bean.
            holder.getSwitchView().setOnCheckedChangeListener(null)
            // Status 1 shows the switch on; any other value shows it off.
            holder.getSwitchView().isChecked = bean.status == 1
            holder.getSwitchView().setOnCheckedChangeListener { _, isChecked ->
                disableTemporarily(holder.getSwitchView())
                closeAllItems()
                // The callback gets a copy with the new status; the row's bean keeps the saved
                // status, so a refresh after a failed save shows it again.
                val changed = DurationBean()
                changed.week = bean.week
                changed.startTime = bean.startTime
                changed.endTime = bean.endTime
                changed.status = if (isChecked) 1 else 0
                // The position is the one captured when this row was bound.
                getCallBack().onStatusChanged(position, changed, isChecked, holder.getSwitchView())
            }
            // An edit passes the row's own bean, not a copy.
            holder.getItemRoot().setOnClickListener { p0: View? ->
                closeAllItems()
                getCallBack().onEdit(position, bean)
            }
            holder.getDeleteView().setOnClickListener { p0: View? ->
                closeAllItems()
                getCallBack().onDelete(position)
            }
        }
    }

    fun getCallBack(): ClassForbidCallback {
        return mCallBack
    }

    // Applies the helper's per-id call to every bound swipe layout id
    fun closeAllItems() {
        // The loop closes the ids "0" through size-1; for example, size 3 closes "0", "1" and "2"
        // and then returns, and size 0 closes nothing.
        val size: Int = mBeans.size
        if (size > 0) {
            var i = 0
            while (true) {
                val i2 = i + 1
                viewBinder.closeLayout(i.toString())
                i = i2
                if (i < size){
                } else {
                    return
                }
            }
        }
    }

    /**
     * Passing null removes every pending runnable on this handler, so a switch disabled less than
     * 800 ms ago stays disabled.
     */
    fun cancelPendingCallbacks() {
        handler.removeCallbacksAndMessages(null)
    }

    // Disables the view and re-enables it after 800 ms
    fun disableTemporarily(view: View?) {
        if (view != null) {
            view.isEnabled = false
        }
        // The runnable is posted even for a null view; enableView then does nothing.
        handler.postDelayed(Runnable {
            enableView(view)
        }, 800)
    }

    fun enableView(view: View?) {
        if (view != null) {
            view.isEnabled = true
        }
    }

    companion object {
        const val TYPE_TAIL = 102
        const val TYPE_ITEM = 101
    }
}
