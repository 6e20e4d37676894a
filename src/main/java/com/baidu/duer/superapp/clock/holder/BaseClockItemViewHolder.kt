/*
 * Recycler view holder that looks up a clock row's time, event and repeat text views and its
 * status switch once, at construction, so binding code can reuse them. The layout must contain all
 * four ids, or construction fails.
 */
package com.baidu.duer.superapp.clock.holder

import android.view.View
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.duer.superapp.clock.R

open class BaseClockItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val timeView: TextView = itemView.findViewById(R.id.tv_time)

    val eventView: TextView = itemView.findViewById(R.id.tv_event)

    val repeatView: TextView = itemView.findViewById(R.id.tv_repeat)

    val statusSwitch: Switch = itemView.findViewById(R.id.status_switch)

}
