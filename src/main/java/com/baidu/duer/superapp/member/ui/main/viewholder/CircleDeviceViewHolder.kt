/*
 * Fills one list row with a circle's device member, showing its portrait, its name and a
 * description line, and opens the device detail when the row is tapped. The tap listener set in
 * init reads the lateinit deviceMember, so bind must run before any tap or the read throws. Each
 * bind overwrites that field, so a recycled row reports the device it was last bound to.
 */
package com.baidu.duer.superapp.member.ui.main.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.data.Circle
import com.baidu.duer.superapp.member.data.DIDPConfig
import com.baidu.duer.superapp.member.data.DeviceMember
import com.baidu.duer.superapp.member.ui.main.interfaces.CircleMainListCallback
import com.baidu.duer.superapp.member.utilities.getDeviceDescFormatResId
import com.baidu.duer.superapp.member.utilities.isManagerVisit
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class CircleDeviceViewHolder(itemView: View, val callback: CircleMainListCallback) : RecyclerView.ViewHolder(itemView) {
    private var portraitIV: ImageView = itemView.findViewById(R.id.portrait)
    private var nameTV: TextView = itemView.findViewById(R.id.name)
    private var descTV: TextView = itemView.findViewById(R.id.desc)
    /**
     * Holds the device the row's tap hands to the callback. Only bind assigns it.
     */
    private lateinit var deviceMember: DeviceMember

    init {
        itemView.setOnClickListener {
            callback.showDeviceDetail(deviceMember)
        }
    }

    fun bind(deviceMember: DeviceMember, circle: Circle, didpConfig: DIDPConfig) {
        this.deviceMember = deviceMember
        val device = deviceMember.device
        val join = deviceMember.join
        // A null or empty avatar sets the default drawable directly. Otherwise Glide loads the
        // avatar and falls back to that same drawable if the load fails.
        if (device.avatar.isNullOrEmpty()) {
            portraitIV.setImageResource(R.drawable.member_device_default_portrait)
        } else {
            Glide.with(itemView.context)
                    .load(device.avatar)
                    .apply(RequestOptions().error(R.drawable.member_device_default_portrait))
                    .into(portraitIV)
        }
        // The nickname from the membership is used first. The device's display name is used only
        // when that nickname is null or empty.
        nameTV.text = if (join.nickname.isNullOrEmpty()) {
            device.displayName
        } else {
            join.nickname
        }
        // The format resource is chosen from the join, whether the circle is seen on a manager
        // visit, and the privacySplit flag. The device number is then put into that format.
        val format = itemView.resources.getString(
                getDeviceDescFormatResId(join, isManagerVisit(circle), didpConfig.privacySplit))
        descTV.text = String.format(format, device.number)
    }
}
