/*
 * A RecyclerView adapter base that holds a list of rows and an optional ActionCallback for
 * subclasses. Its own item count is zero, so it shows no rows unless a subclass overrides
 * getItemCount.
 */
package com.baidu.duer.superapp.clock.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.baidu.duer.superapp.clock.R
import com.baidu.duer.superapp.clock.holder.BaseClockItemViewHolder

import callback.ActionCallback

open class BaseClockItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows are typed as Any, so subclasses pick the row kind by checking types.
     */
    var items: MutableList<Any> = mutableListOf()
    var listener: ActionCallback? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.clock_item_layout, parent, false)
        return BaseClockItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return 0
    }

    /**
     * The callback may be null; code that fires it must use a safe call.
     */
    fun setCallback(listener: ActionCallback?){
        this.listener=listener
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }

    fun setData(data: List<Any>) {
        // This copies the data into a new mutable list, so later changes to the caller's list do
        // not reach the adapter. It does not notify the RecyclerView, so the caller must trigger a
        // refresh.
        items = data.toMutableList()
    }
}
