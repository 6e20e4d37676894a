/*
 * Holds one row whose title is the device name followed by its number, with the part after the
 * name tinted, and whose switch reports reject changes to the listener. bindDevice must run before
 * any click, because the click handler reads the device it stores.
 */
package com.baidu.duer.superapp.contacts.ui.settings

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import device.DeviceRejectListener

import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.ui.common.DetailItemSwitchView
import com.baidu.duer.superapp.core.device.bean.GeneralDevice

class SettingStrangerDeviceViewHolder(itemView: View, var callback: DeviceRejectListener) :
    RecyclerView.ViewHolder(itemView) {
    private val rejectSwitch = itemView.findViewById<DetailItemSwitchView>(R.id.reject)
    private val divider = itemView.findViewById<View>(R.id.divider)
    private lateinit var device: GeneralDevice

    init {
        rejectSwitch.setCallback(object : DetailItemSwitchView.Callback {
            override fun onSubtitleClick() {

            }

            override fun onSwitchClick() {
                // The switch is flipped before its state is read again, so the listener receives
                // the state after the click.
                rejectSwitch.setSwitchOn(!rejectSwitch.getSwitcherState())
                callback.onDeviceRejected(device, rejectSwitch.getSwitcherState())
            }

        })
    }

    fun bindDevice(device: GeneralDevice, rejected: Boolean, first: Boolean) {
        this.device = device
        val titleFormat =
            itemView.resources.getString(R.string.contacts_settings_stranger_device_title_format)
        val title = String.format(titleFormat, device.name, device.getDuerNumber())
        val spanString = SpannableStringBuilder(title)
        val span = ForegroundColorSpan(
            ContextCompat.getColor(
                itemView.context,
                R.color.contacts_4A4A4A
            )
        )
        // The tint starts at the name's length, which relies on the format string putting the name
        // first; for example, the name "Box" gives a span from index 3 to the end of the title.
        spanString.setSpan(span, device.name.length, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        rejectSwitch.setTitle(spanString)
        rejectSwitch.setSwitchOn(rejected)
        divider.visibility = if (first) View.GONE else View.VISIBLE
    }
}
