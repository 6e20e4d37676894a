/*
 * Shows a user's phone devices as a horizontal list inside one row of an outer list. The
 * constructor connects a nested RecyclerView to a ContactsDeviceListAdapter that shares this
 * holder's ContactListener. bind passes a new device list to that adapter and redraws it.
 */
package com.baidu.duer.superapp.contacts.ui.contact.viewholder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.contact2.ContactListener
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.api.UserPhoneDevice
import com.baidu.duer.superapp.contacts.ui.contact.ContactsDeviceListAdapter

open class ContactsDeviceListViewHolder(itemView: View,
                                        val callback: ContactListener
) : RecyclerView.ViewHolder(itemView) {

    val recyclerView: RecyclerView
    val adapter: ContactsDeviceListAdapter

    init {

        recyclerView = itemView.findViewById(R.id.recycler_view)
        adapter = ContactsDeviceListAdapter(callback)

        // The nested list's size does not depend on how many devices the adapter holds, so content
        // changes skip remeasuring the list.
        recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(itemView.context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    fun bind(deviceList: List<UserPhoneDevice>) {
        adapter.setDevices(deviceList)
        // The whole list is replaced without a diff, so a full refresh is used.
        adapter.notifyDataSetChanged()
    }

}
