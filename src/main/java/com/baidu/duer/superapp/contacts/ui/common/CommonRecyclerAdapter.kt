/*
 * Base RecyclerView adapter over a mutable list: subclasses supply one layout resource and a bind
 * function, every row is inflated from that layout into a plain holder, and binding passes the row
 * view plus the list item at that position to the subclass.
 */
package com.baidu.duer.superapp.contacts.ui.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.listener.ItemPositionListener

/**
 *
 * 通用Adapter
 */

abstract class CommonRecyclerAdapter<T : Any>(val data: MutableList<T> = mutableListOf()) : RecyclerView.Adapter<CommonRecyclerAdapter.ViewHolder>() {

    var listener: ItemPositionListener<T>? = null

    protected abstract fun getLayoutId(): Int

    protected abstract fun bindItem(itemView: View, item: T, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
            = ViewHolder(LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false))

    /**
     * The item is read from data at bind time, so changes to data show up only after the matching
     * notify call on the adapter.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) = bindItem(holder.itemView, data[position], position)

    override fun getItemCount(): Int = data.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
