/*
 * Feeds a RecyclerView with one row per UserPhoneDevice, inflating the device row layout and
 * giving every row the same ContactListener. The adapter holds the list by reference and replaces
 * it through setDevices. A null list counts as zero rows.
 */
package com.baidu.duer.superapp.contacts.ui.contact

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.api.UserPhoneDevice
import com.baidu.duer.superapp.contacts.ui.contact.viewholder.ContactsDeviceViewHolder

import app.contact2.ContactListener

class ContactsDeviceListAdapter(
    private val callback: ContactListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var devices: List<UserPhoneDevice>? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ContactsDeviceViewHolder -> {
                // getOrNull skips binding when the position is past the end of the current list.
                devices?.getOrNull(position)?.let {
                    // Passes whether the row is the first and whether it is the last; with a
                    // single device, both are true.
                    holder.bind(it, position == 0, position == itemCount - 1)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ContactsDeviceViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.contacts_main_list_device_view,
                parent, false
            ),
            callback
        )
    }

    fun getCallback(): ContactListener = callback

    fun getDevices(): List<UserPhoneDevice>? {
        return devices
    }

    /**
     * Only replaces the reference and sends no change notification, so the caller must notify the
     * adapter before the list redraws.
     */
    fun setDevices(devices: List<UserPhoneDevice>?) {
        this.devices = devices
    }

    override fun getItemCount(): Int = devices?.size ?: 0

    /**
     * The id is just the position, so it follows the row's place in the list rather than the
     * device shown there.
     */
    override fun getItemId(position: Int): Long = position.toLong()
}
