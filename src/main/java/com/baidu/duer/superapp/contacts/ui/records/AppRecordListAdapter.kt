/*
 * Lists groups of call records, one row per group, each drawn by AppRecordViewHolder. A single
 * ViewBinderHelper keeps the swipe-open state of the rows across binds, keyed by the first
 * record's id, and lets only one row be open at a time. Clicks inside a row reach `callback`
 * through the holder, which receives it at creation.
 */
package com.baidu.duer.superapp.contacts.ui.records

import app.call.RecordActionListener

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.service.contact.Record
import com.chauthai.swipereveallayout.ViewBinderHelper

internal class AppRecordListAdapter(val callback: RecordActionListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This helper is shared by all rows, so the open or closed state survives when a holder is
     * recycled and rebound.
     */
    private val swipeHelper = ViewBinderHelper()

    var groups: List<List<Record>>? = null

    init {
        // Opening one row's swipe layout closes any other open row.
        swipeHelper.setOpenOnlyOne(true)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AppRecordViewHolder) {
            groups?.getOrNull(position)?.let {
                // The key is the first record's id as a string, so the remembered swipe state
                // follows the group rather than the row position.
                swipeHelper.bind(holder.swipeLayout, it.getOrNull(0)?.id.toString())
                // Every row but the last gets a divider. With 3 groups, positions 0 and 1 show it
                // and position 2 does not.
                holder.bind(it, position != itemCount - 1)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.contacts_app_record_view, parent, false)
        return AppRecordViewHolder(itemView, callback)
    }

    override fun getItemCount(): Int {
        return groups?.size ?: 0
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}
