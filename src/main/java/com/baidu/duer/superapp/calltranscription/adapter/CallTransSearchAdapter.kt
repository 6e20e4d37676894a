/*
 * Adapter for call transcription search results. Each result row binds to a holder. Tapping a row
 * opens the detail screen at the matched key and position, then saves the search key to history
 * for that user. The shown list changes only through updateList or clearData, and both redraw
 * everything.
 */
package com.baidu.duer.superapp.calltranscription.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.baidu.duer.superapp.calltranscription.CallTranscriptionDataManager
import com.baidu.duer.superapp.calltranscription.db.CallTransSearchHistoryItem
import com.baidu.duer.superapp.calltranscription.model.CallTransSearchResult
import com.baidu.duer.superapp.calltranscription.viewholder.CallTransSearchItemViewHolder

import router.Router2

class CallTransSearchAdapter : RecyclerView.Adapter<CallTransSearchItemViewHolder>() {
    /**
     * Holds copies of the references passed to updateList. Later changes to the caller's list do
     * not reach the adapter.
     */
    private var mData = ArrayList<CallTransSearchResult>()
    override fun onBindViewHolder(holder: CallTransSearchItemViewHolder, position: Int) {
        mData[position].let {
            holder.bindTo(it)
            // The outer `it` is the search result, so the view argument is ignored.
            holder.itemView.setOnClickListener { _ ->
                Router2.getInstance()
                    .build("/calltrans/CallTranscriptionDetailsActivity")
                    .withString("noteTitle", it.noteTitle)
                    .withString("sessionId", it.sessionId)
                    .withString("searchKey", it.key)
                    .withInt("position", it.position)
                    .navigation()
                // The last value is key followed by userId joined directly, so key "abc" and user
                // "42" give "abc42". The id is passed as 0.
                CallTranscriptionDataManager.insertHistoryItem(CallTransSearchHistoryItem(0, it.key, it.userId, it.key + it.userId))
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallTransSearchItemViewHolder =
        CallTransSearchItemViewHolder(parent)

    override fun getItemCount(): Int {
        return mData.size
    }

    fun clearData() {
        mData.clear()
        this.notifyDataSetChanged()
    }

    /**
     * Replaces the results and redraws all rows, because the rows are not diffed.
     */
    fun updateList(data: List<CallTransSearchResult>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }
}
