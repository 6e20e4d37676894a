/*
 * Shows fence items in a RecyclerView, each row a swipe-reveal layout with a title, place, repeat
 * text, an on/off switch and a delete area. setData copies the given list into mBeans and redraws.
 * onBindViewHolder reads rows from that list and forwards switch toggles, row clicks and delete
 * taps to the FenceItemListener, which setCallBack can replace. A ViewBinderHelper keyed by fence
 * id keeps each row's swipe state across view recycling and is set to keep only one row open.
 * Every forwarded action first closes all rows.
 */
package com.baidu.duer.superapp.map.watch.protect

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.callback7.FenceItemListener
import app.device.util.DeviceHelper

import com.baidu.duer.superapp.map.R
import com.baidu.duer.superapp.map.watch.bean.FenceItem
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper

class SafeProtectAdapter(private val mContext: Context, private var mCallBack: FenceItemListener?)
    : RecyclerView.Adapter<SafeProtectAdapter.ViewHolder>() {

    /**
     * Backing list for the rows; setData refills it in place, and getBeans hands out a copy rather
     * than this list.
     */
    private var mBeans = arrayListOf<FenceItem>()
    /**
     * Remembers open or closed state per string key, so a recycled view shows the state of the
     * fence now bound to it rather than the previous one.
     */
    private val viewBinder = ViewBinderHelper()

    companion object {
        private const val TYPE_ITEM = 101
        private const val TYPE_TAIL = 102
    }

    init {
        viewBinder.setOpenOnlyOne(true)
    }

    /**
     * Base holder type so onBindViewHolder can branch on the subclass; a holder with no matching
     * branch is left unbound.
     */
    open inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ItemViewHolder(itemView: View) : ViewHolder(itemView) {
        val contentView: View = itemView.findViewById(R.id.protect_item_view)
        val swipeLayout: SwipeRevealLayout = itemView.findViewById(R.id.swipe)
        val titleView: TextView = itemView.findViewById(R.id.protect_title)
        val locationView: TextView = itemView.findViewById(R.id.protect_location)
        val timeView: TextView = itemView.findViewById(R.id.protect_time)
        val switchView: Switch = itemView.findViewById(R.id.switch_switch)
        val deleteLayout: View = itemView.findViewById(R.id.delete_layout)
    }

    inner class TailViewHolder(itemView: View) : ViewHolder(itemView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder) {
            is ItemViewHolder -> {
                val item = mBeans[position]
                // Keyed by fence id, so two items with the same id would share one swipe state.
                viewBinder.bind(holder.swipeLayout, item.id.toString())
                holder.titleView.text = item.name
                // A null or empty place shows the placeholder string instead of a blank line.
                holder.locationView.text = if (TextUtils.isEmpty(item.place)) {
                    mContext.getString(R.string.map_watch_not_set_location)
                } else {
                    item.place
                }
                holder.timeView.text = DeviceHelper.formatRepeatText(item.repeatType, item.repeatDays)
                // Detaches the listener before setting isChecked, so restoring a recycled row's
                // state does not fire onSwitchChanged for the item it showed before.
                holder.switchView.setOnCheckedChangeListener(null)
                // Only status 1 counts as on; any other value shows the switch off.
                holder.switchView.isChecked = item.status == 1
                holder.switchView.setOnCheckedChangeListener { _, isChecked ->
                    closeAllItems()
                    // Passes the switch itself so the listener can read or change it.
                    mCallBack?.onSwitchChanged(position, item, isChecked, holder.switchView)
                }
                holder.contentView.setOnClickListener {
                    closeAllItems()
                    mCallBack?.onItemClick(position, item)
                }
                holder.deleteLayout.setOnClickListener {
                    closeAllItems()
                    // Reports only the position; the adapter does not drop the item, so the caller
                    // must pass the new list through setData.
                    mCallBack?.onItemRemoved(position)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Every view type inflates the same item layout.
        return ItemViewHolder(inflater.inflate(R.layout.map_watch_safe_protect_item, parent, false))
    }

    // Closes the swipe layout of every item
    fun closeAllItems() {
        // Closes rows only for ids still in mBeans; rows keyed by ids no longer in the list are
        // not touched.
        mBeans.forEach {
            viewBinder.closeLayout(it.id.toString())
        }
    }

    /**
     * Copies the entries into its own list, so later changes to dataSource do not reach the
     * adapter; notifyDataSetChanged then rebinds every row.
     */
    fun setData(dataSource: List<FenceItem>) {
        mBeans.clear()
        mBeans.addAll(dataSource)
        notifyDataSetChanged()
    }

    fun getBeans(): ArrayList<FenceItem> {
        // Shallow copy: changing the list leaves the adapter alone, but the FenceItem objects are
        // shared.
        return ArrayList(mBeans)
    }

    override fun getItemCount(): Int {
        return mBeans.size
    }

    override fun getItemViewType(position: Int): Int {
        // Every position reports the item type.
        return TYPE_ITEM
    }

    /**
     * Bound listeners read mCallBack only when clicked, so a new or null callback applies to rows
     * that are already on screen.
     */
    fun setCallBack(callBack: FenceItemListener?) {
        mCallBack = callBack
    }
}
