/*
 * Lists alarm rows. A ClockItemModel entry becomes a clock row, and any other entry becomes an
 * empty placeholder. When a row is bound, it shows the normal or auxiliary alarm, depending on
 * nextRingAlarm. Taps on the row open an edit page. A tap on the switch dims it and routes a
 * switch request through AppRouter, and the adapter's listener gets onComplete when that request
 * finishes.
 */
package com.baidu.duer.superapp.clock.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.baidu.duer.superapp.clock.R
import com.baidu.duer.superapp.clock.holder.BaseClockItemViewHolder
import com.baidu.duer.superapp.clock.model.ClockItemModel

import router.UrlRouter
import router.AppRouter
import callback.ActionCallback

class CommonClockItemAdapter : BaseClockItemAdapter() {

    companion object {
        const val VIEW_TYPE_ITEM = 1
        const val VIEW_TYPE_EMPTY = 2

        const val TYPE_NORMAL= "normal"
        const val TYPE_AUXILIARY="auxiliary"
        const val CATEGORY_SOLUTIONS = "SOLUTIONS" // 解决方案
        const val CATEGORY_ONCE = "ONCE" // 一次性
        const val CATEGORY_NORMAL = "NORMAL" // 常规

        /**
         * The switch is forced to checked and set to half opacity until the next bind resets it.
         * If switchUrl is null, nothing is sent and the listener never fires.
         */
        private fun onNormalSwitchClick(holder: BaseClockItemViewHolder, item: ClockItemModel, adapter: CommonClockItemAdapter) {
            holder.statusSwitch.isChecked = true
            holder.statusSwitch.alpha = 0.5f // 禁用状态
            item.switchUrl?.let {
                AppRouter.switchAlarm(it, object : ActionCallback {
                    override fun onComplete() {
                        adapter.listener?.onComplete()
                    }
                })
            }
        }

        /**
         * When AppRouter.useH5AlarmPage is true, a fixed web page opens. Otherwise the item's
         * editUrl goes to UrlRouter, and nothing happens if editUrl is null.
         */
        private fun openEditPage(item: ClockItemModel) {
            if (AppRouter.useH5AlarmPage()) {
                AppRouter.openH5Page("https://jalvozo.baidu.com/saiya/smarthome/alarm.html#/?webviewType=jalvozoH5PageGlass&tab=alarms")
            } else {
                item.editUrl?.let {
                    UrlRouter.getInstance().open(it)
                }
            }
        }


        /**
         * This mirrors the normal switch but takes the URL from auxiliaryAlarm. If auxiliaryAlarm
         * or its switchUrl is null, no request is made.
         */
        private fun onAuxiliarySwitchClick(holder: BaseClockItemViewHolder, item: ClockItemModel, adapter: CommonClockItemAdapter) {
            holder.statusSwitch.isChecked = true
            holder.statusSwitch.alpha = 0.5f // 禁用状态
            item.auxiliaryAlarm?.switchUrl?.let {
                AppRouter.switchAlarm(it, object : ActionCallback {
                    override fun onComplete() {
                        adapter.listener?.onComplete()
                    }
                })
            }
        }

    }


    /**
     * Any view type other than the two constants also falls back to the empty layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_ITEM -> {
                val view = inflater.inflate(R.layout.clock_item_layout, parent, false)
                BaseClockItemViewHolder(view)
            }

            VIEW_TYPE_EMPTY -> {
                val view = inflater.inflate(R.layout.clock_empty_layout, parent, false)
                EmptyClockItemViewHolder(view)
            }

            else -> {
                val view = inflater.inflate(R.layout.clock_empty_layout, parent, false)
                EmptyClockItemViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getOrNull returns null for a position past the end instead of throwing, and then neither
        // branch runs.
        val item = items.getOrNull(position)
        if (holder is BaseClockItemViewHolder && item is ClockItemModel) {
            holder.eventView.text = item.eventName
            // For example, category "ONCE" or "SOLUTIONS" uses formatOnceRepeatText with
            // nextRingAlarm, and "NORMAL" or any other value uses formatRepeatText.
            holder.repeatView.text = if (item.category == CATEGORY_SOLUTIONS || item.category == CATEGORY_ONCE) {
                AppRouter.formatOnceRepeatText(item, item.nextRingAlarm)
            } else {
                AppRouter.formatRepeatText(item)
            }

            // Holders are recycled and a switch click lowers alpha to 0.5, so each bind restores
            // full opacity.
            holder.statusSwitch.alpha=1f
            // 设置点击事件
            holder.itemView.setOnClickListener {
                openEditPage(item)
            }

            // If auxiliaryAlarm is null on this path, the time text is null and the switch shows
            // unchecked.
            if(item.nextRingAlarm== TYPE_AUXILIARY){
                holder.timeView.text = item.auxiliaryAlarm?.formattedTime
                holder.statusSwitch.isChecked = item.auxiliaryAlarm?.switchStatus == true

                holder.statusSwitch.setOnClickListener {
                    onAuxiliarySwitchClick(holder, item, this)
                }
            }else{
                holder.timeView.text = item.formattedTime
                holder.statusSwitch.isChecked =  item.switchStatus
                holder.statusSwitch.setOnClickListener {
                    onNormalSwitchClick(holder,item,this)
                }
            }

        } else if (getItemViewType(position) == VIEW_TYPE_EMPTY && holder is EmptyClockItemViewHolder) {

        }
    }

    override fun getItemViewType(position: Int): Int {
        // Unlike getOrNull above, indexing here throws if the position is out of range.
        return when (items[position]) {
            is ClockItemModel -> VIEW_TYPE_ITEM
            else -> VIEW_TYPE_EMPTY
        }
    }

    /**
     * This overrides the base count of zero, so every entry in items is shown.
     */
    override fun getItemCount(): Int = items.size


    inner class EmptyClockItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
