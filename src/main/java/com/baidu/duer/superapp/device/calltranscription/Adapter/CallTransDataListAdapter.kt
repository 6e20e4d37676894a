/*
 * Shows a call transcription as a RecyclerView list and picks one of two row layouts for each item
 * from its speaker type. initData fills the list once from CallTranscriptionManager, and addItem
 * then grows or patches it live, merging updates by sn and type. searchKey is shared by all rows
 * and goes to each holder when it is bound.
 */
package com.baidu.duer.superapp.device.calltranscription.Adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.calltranscription.CALL_SPEAKER_TYPE_UP
import com.baidu.duer.superapp.device.calltranscription.CallTranscriptionManager
import com.baidu.duer.superapp.device.calltranscription.ITEM_TYPE_DOWN
import com.baidu.duer.superapp.device.calltranscription.ITEM_TYPE_UP
import com.baidu.duer.superapp.device.calltranscription.model.CallTransStorageData
import com.baidu.duer.superapp.device.calltranscription.viewholder.CallTransDataViewHolder

class CallTransDataListAdapter : RecyclerView.Adapter<CallTransDataViewHolder>() {

    /**
     * Changing this list directly sends no change notification, so go through addItem or initData.
     */
    var data: ArrayList<CallTransStorageData> = ArrayList()
    var searchKey: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallTransDataViewHolder {
        return CallTransDataViewHolder(
            if (ITEM_TYPE_UP == viewType) {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.device_call_trans_data_item_up, parent, false)
            } else {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.device_call_trans_data_item_down, parent, false)
            }
        )
    }

    override fun getItemViewType(position: Int): Int {
        // Only CALL_SPEAKER_TYPE_UP rows get the up layout; any other type, including an unknown
        // one, falls back to the down layout.
        return if (CALL_SPEAKER_TYPE_UP == data[position].type) ITEM_TYPE_UP else ITEM_TYPE_DOWN
    }
    
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: CallTransDataViewHolder, position: Int) {
        holder.bindTo(data[position], getItemViewType(position), searchKey)
    }

    fun addItem(item: CallTransStorageData){
        var isAddNew = true
        // The loop does not stop at the first hit, so every row with the same sn and type takes
        // the new text; the item is appended at the end only when none matches.
        this.data.forEachIndexed{ index, data ->
            if(data.sn == item.sn && data.type == item.type){
                data.data = item.data
                notifyItemChanged(index)
                isAddNew = false
            }
        }
        if(isAddNew){
            this.data.add(item)
            notifyItemInserted(this.data.size - 1)
        }
    }
    
    suspend fun initData(noteId: String){
        // The fetch runs before the clear, so the old rows stay visible until the new list
        // arrives.
        val list = CallTranscriptionManager.getCallTransDataList(noteId)
        data.clear()
        data.addAll(list)
        // RecyclerView notifications must run on the main thread, so the coroutine calling this
        // has to resume there.
        notifyDataSetChanged()
    }
}
