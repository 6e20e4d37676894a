/*
 * Lists show devices in a RecyclerView, one row per device with its image, name, an optional
 * number line and a divider. The owner supplies the list through updateDevices, which replaces the
 * contents and redraws every row. Each bind looks the device up by position and treats it as
 * nullable. The image loads only while the given activity is still alive.
 */
package com.baidu.duer.superapp.watch.oobe

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.core.device.bean.ShowDevice
import com.baidu.duer.superapp.watch.R
import com.baidu.duer.superapp.watch.setting.util.SettingUtils
import com.bumptech.glide.Glide

class WatchOOBEAddShowContactAdapter(val activity: Activity?) : RecyclerView.Adapter<WatchOOBEAddShowContactAdapter.ViewHolder>() {

    /**
     * Owned by the adapter: updateDevices copies the caller's elements in, so later changes to the
     * caller's list appear only after the next update.
     */
    private val devices = ArrayList<ShowDevice>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.watch_oobe_add_contact_show_item, parent, false)
        val viewHolder = ViewHolder(inflate)
        return viewHolder
    }

    override fun getItemCount(): Int {
        return devices.size
    }

    fun updateDevices(names: List<ShowDevice>) {
        devices.clear()
        devices.addAll(names)
        // Without item-level change events, every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The first row hides its divider, so dividers appear only between rows.
        if (position == 0) {
            holder.dividerLine.visibility = View.GONE
        } else {
            holder.dividerLine.visibility = View.VISIBLE
        }
        val device = SettingUtils.instance.getOrNull(devices, position)
        // Glide rejects a destroyed activity, so the load is skipped when there is no activity or
        // it is finishing or destroyed.
        if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
            Glide.with(activity).load(device?.image).into(holder.deviceImage)
        }
        holder.deviceName.text = device?.name
        // Null or empty hides the line; for example, a number of 123 shows "小度号 123".
        if (!TextUtils.isEmpty(device?.getDuerNumber())) {
            holder.duerNumber.visibility = View.VISIBLE
            holder.duerNumber.text = "小度号 " + device?.getDuerNumber()
        } else {
            holder.duerNumber.visibility = View.GONE
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val deviceImage: ImageView = itemView.findViewById(R.id.device_iv)
        val deviceName: TextView = itemView.findViewById(R.id.device_name_tv)
        val duerNumber: TextView = itemView.findViewById(R.id.duer_number_tv)
        val dividerLine: View = itemView.findViewById(R.id.divider_line)
    }
}
