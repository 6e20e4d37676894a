/*
 * Shows a list of preset names as grid items and passes the tapped name to the activity's
 * callback. setNames replaces the whole list and redraws every item.
 */
package com.baidu.duer.superapp.watch.oobe

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.watch.R
import com.baidu.duer.superapp.watch.setting.util.SettingUtils

class WatchOOBESetNickNameAdapter(val callback: (name: String?) -> Unit) :
    RecyclerView.Adapter<WatchOOBESetNickNameAdapter.ViewHolder>() {
    private val names = ArrayList<String>()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The looked-up name may be null, which the callback's nullable parameter allows; the
        // activity ignores empty names.
        val name = SettingUtils.instance.getOrNull(names, position)
        holder.nameText.text = name
        // The listener is set again on every bind, so a recycled holder passes on the name it now
        // shows.
        holder.nameText.setOnClickListener { view -> onItemClick(name, view) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.watch_oobe_set_nickname_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return names.size
    }

    fun setNames(names: List<String>) {
        // The names are copied into the adapter's own list, so later changes to the caller's list
        // do not affect what is shown.
        this.names.clear()
        this.names.addAll(names)
        notifyDataSetChanged()
    }

    private fun onItemClick(name: String?, view: View?) {
        callback.invoke(name)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: TextView = itemView.findViewById(R.id.name_tv)
    }

}
