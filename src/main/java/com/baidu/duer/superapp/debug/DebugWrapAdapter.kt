/*
 * Adapter that shows each string of data as one row and reports row taps by position.
 * onBindViewHolder sets the text and puts a click listener on the holder's container. That
 * listener calls dispatchItemClick, which forwards the position to itemClickListener when one is
 * set.
 */
package com.baidu.duer.superapp.debug

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.R

class DebugWrapAdapter(val data:List<String>): RecyclerView.Adapter<DebugWrapViewHolder>() {
    override fun onBindViewHolder(holder: DebugWrapViewHolder, position: Int) {
        holder.showText(data[position])
        holder.container.setOnClickListener {
            dispatchItemClick(position, it)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DebugWrapViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.debug_wrap_rv_item_layout,parent, false)
        return DebugWrapViewHolder(v)
    }

    var itemClickListener:OnItemClickListener? = null

    private fun dispatchItemClick(position: Int, v: View) {
        // Taps made before a listener is assigned are silently dropped.
        if (itemClickListener != null) {
            itemClickListener!!.onItemClick(position)
        }
    }

    override fun getItemCount(): Int = data.size
}
