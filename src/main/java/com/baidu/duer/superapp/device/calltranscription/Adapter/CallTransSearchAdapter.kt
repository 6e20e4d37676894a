/*
 * Shows a flat list of call transcription search results. updateList replaces the whole list and
 * clearData empties it, and both redraw every row. Tapping a result opens the details screen with
 * its title, session id, search key and match position. It then saves that search key to the
 * search history for the result's user.
 */
package com.baidu.duer.superapp.device.calltranscription.Adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.duer.superapp.device.calltranscription.CallTranscriptionDataManager
import com.baidu.duer.superapp.device.calltranscription.db.CallTransSearchHistoryItem
import com.baidu.duer.superapp.device.calltranscription.model.CallTransSearchResult
import com.baidu.duer.superapp.device.calltranscription.viewholder.CallTransSearchItemViewHolder

class CallTransSearchAdapter : RecyclerView.Adapter<CallTransSearchItemViewHolder>() {
    /**
     * Owned by the adapter. updateList copies entries into it, so later changes to the caller's
     * list do not reach it.
     */
    private var mData = ArrayList<CallTransSearchResult>()
    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): CallTransSearchItemViewHolder {
        return CallTransSearchItemViewHolder(p0)
    }

    override fun onBindViewHolder(holder: CallTransSearchItemViewHolder, position: Int) {
        val result = mData[position]
        holder.bindTo(result)
        holder.itemView.setOnClickListener {
            ARouter.getInstance().build("/device/CallTranscriptionDetailsActivity")
                    .withString("noteTitle", result.noteTitle)
                    .withString("sessionId", result.sessionId)
                    .withString("searchKey",result.key)
                    .withInt("position",result.position)
                    .navigation()
            // Runs after navigation is requested. The history key joins the search key and user
            // id, so "call" with user "7" becomes "call7". This keeps one entry per key and user,
            // if the store deduplicates on it.
            CallTranscriptionDataManager.insertHistoryItem(CallTransSearchHistoryItem(0, result.key, result.userId, result.key + result.userId))
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    fun updateList(list: List<CallTransSearchResult>) {
        mData.clear()
        mData.addAll(list)
        notifyDataSetChanged()
    }

    fun clearData() {
        mData.clear()
        notifyDataSetChanged()
    }
}
