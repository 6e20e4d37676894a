/*
 * Binds a list of devices to rows that each carry a reject switch: each row's switch state is
 * looked up in a map keyed by the device's circle id as text, and every created holder reports
 * switch clicks to the same listener.
 */
package com.baidu.duer.superapp.contacts.ui.settings

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import device.DeviceRejectListener

import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.core.device.bean.GeneralDevice

class SettingStrangerDeviceListAdapter(val callback: DeviceRejectListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var devices: List<GeneralDevice>? = null
    var rejectStates: Map<String, Boolean>? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SettingStrangerDeviceViewHolder) {
            val devices = devices ?: return
            val device = devices.getOrNull(position) ?: return
            // A device missing from the map, or a null map, shows as not rejected.
            val rejected = this.rejectStates?.get(device.getCircleId().toString()) ?: false
            // Only the row at position 0 hides its divider.
            holder.bindDevice(device, rejected, position == 0)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.contacts_settings_stranger_device_view, parent, false)
        return SettingStrangerDeviceViewHolder(view, callback)
    }

    override fun getItemCount(): Int = devices?.size ?: 0

    override fun getItemId(position: Int): Long = position.toLong()
}
