/*
 * Shows a list of introduction images, each loaded from its image URL; tapping one opens its click
 * URL through CaptureHelper. setData copies the given list but does not notify, so the caller must
 * refresh the RecyclerView itself afterwards.
 */
package com.baidu.duer.superapp.capture.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.capture.CaptureHelper
import com.baidu.duer.superapp.capture.R
import com.baidu.duer.superapp.service.capture.MonitorIntroductionInfo
import com.bumptech.glide.Glide

class MonitorIntroduceAdapter : RecyclerView.Adapter<MonitorIntroduceAdapter.MonitorIntroduceViewHolder>() {

    private var items: MutableList<MonitorIntroductionInfo.IntroductionItem> = mutableListOf()

    /**
     * The click handler reads items at the bound position when it fires, so it uses whichever list
     * is current at that time.
     */
    override fun onBindViewHolder(holder: MonitorIntroduceViewHolder, position: Int) {
        Glide.with(holder.imageView.context).load(items[position].imageUrl).into(holder.imageView)
        holder.imageView.setOnClickListener {
            val item = items[position]
            CaptureHelper.openWebUrl(item.clickUrl)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonitorIntroduceViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.capture_monitor_introduce_item_layout, parent, false)
        return MonitorIntroduceViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Because the list is copied, later edits to the caller's list do not change the adapter's
     * rows.
     */
    fun setData(list: MutableList<MonitorIntroductionInfo.IntroductionItem>) {
        this.items = list.toMutableList()
    }


    class MonitorIntroduceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The non-null assertion throws at creation if the inflated layout lacks this image view.
         */
        val imageView = itemView.findViewById<ImageView>(R.id.iv_monitor_introduce_item)!!
    }
}
