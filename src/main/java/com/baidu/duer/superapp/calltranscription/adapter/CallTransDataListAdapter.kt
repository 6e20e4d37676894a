/*
 * Adapters for the call transcription screens, with one RecyclerView adapter per list. The detail
 * list shows transcription entries in two layouts chosen by speaker type, and it merges live
 * entries that share the same sn and type. Callers fill it with initData, either from a coroutine
 * or from another suspend function, and can then stream further entries through addItem. searchKey
 * is read at bind time, so rows bound after a change use the new value.
 */
package com.baidu.duer.superapp.calltranscription.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.baidu.duer.superapp.calltranscription.CallTranscriptionManager
import com.baidu.duer.superapp.calltranscription.R
import com.baidu.duer.superapp.calltranscription.model.CallTransStorageData
import com.baidu.duer.superapp.calltranscription.viewholder.CallTransDataViewHolder

class CallTransDataListAdapter : RecyclerView.Adapter<CallTransDataViewHolder>() {

    /**
     * Holds the rows in display order. initData replaces the whole list, while addItem either
     * updates rows in place or appends one row.
     */
    var data = ArrayList<CallTransStorageData>()
    /**
     * Passed to every holder on bind. Changing it does not notify the adapter, so rows already
     * bound keep the old key until they are rebound.
     */
    var searchKey = ""

    override fun onBindViewHolder(holder: CallTransDataViewHolder, position: Int) {
        holder.bindTo(data[position], getItemViewType(position), searchKey)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallTransDataViewHolder {
        // View type 1 inflates the "up" layout, and every other value inflates the "down" layout.
        // This matches the two values that getItemViewType returns.
        val view = if (1 == viewType) LayoutInflater.from(parent.context).inflate(R.layout.calltrans_data_item_up, parent, false)
        else LayoutInflater.from(parent.context).inflate(R.layout.calltrans_data_item_down, parent, false)
        return CallTransDataViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        // Only the exact string "call_speaker_type_up" maps to 1. Any other type, including an
        // empty one, maps to 2.
        return if ("call_speaker_type_up" == data[position].type) 1 else 2
    }

    /**
     * Every existing row with the same sn and type gets the new data and is redrawn. If several
     * rows match, all of them are updated. A new row is appended only when nothing matched.
     */
    fun addItem(item: CallTransStorageData) {
        var sameData = false
        for ((i, value) in data.withIndex()) {
            if (value.sn == item.sn && value.type == item.type) {
                value.data = item.data
                sameData = true
                notifyItemChanged(i)
            }
        }
        if (!sameData) {
            data.add(item)
            notifyItemInserted(data.size - 1)
        }
    }

    /**
     * Loads the rows for the note and then replaces the list in one step. One full refresh
     * follows, because the rows are not diffed.
     */
    suspend fun initData(noteId: String) {
        val rows = CallTranscriptionManager.getCallTransDataList(noteId)
        data.clear()
        data.addAll(rows)
        notifyDataSetChanged()
    }
}
