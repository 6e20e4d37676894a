/*
 * Binds each blacklist call record to a row showing the name, number, circular avatar, call
 * direction icon, formatted call time and an add/remove blacklist button. The data list and
 * listener come from CommonRecyclerAdapter, and the button click forwards the item and its
 * bind-time position to that listener. toggleBlacklist flips an item's flag in place and rebinds
 * that row. getItemAt reads an item by position, and both methods do nothing for positions out of
 * range.
 */
package com.baidu.duer.superapp.contacts.ui.blacklist

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.bean.BlacklistContactsInfo
import com.baidu.duer.superapp.contacts.ui.common.CommonRecyclerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import app.util3.TimeFormatter
import app.listener.ItemPositionListener

class BlacklistCallRecordAdapter : CommonRecyclerAdapter<BlacklistContactsInfo>() {

    override fun getLayoutId(): Int {
        return R.layout.contacts_blacklist_call_record_item
    }

    override fun bindItem(
        itemView: View,
        data: BlacklistContactsInfo,
        position: Int
    ) {
        val context = itemView.context
        val userIcon = itemView.findViewById<ImageView>(R.id.user_icon)
        val userName = itemView.findViewById<TextView>(R.id.user_name)
        val callType = itemView.findViewById<TextView>(R.id.call_text)
        val callIcon = itemView.findViewById<ImageView>(R.id.call_icon)
        val callDate = itemView.findViewById<TextView>(R.id.call_date)
        val blacklistActionButton = itemView.findViewById<TextView>(R.id.blacklist_action_button)
        userName.text = data.name
        callType.text = data.number
        // If the avatar fails to load, the fallback depends on deviceType: exactly APP uses the
        // contact portrait, and any other value, null included, uses the device portrait.
        Glide.with(itemView.context)
            .load(data.thumbUrl)
            .apply(
                RequestOptions()
                    .circleCrop()
                    .error(
                        if (data.deviceType == "APP") {
                            R.drawable.contacts_contact_default_portrait
                        } else {
                            R.drawable.contacts_device_show_default_portrait
                        }
                    )
            )
            .into(userIcon)
        // Only the exact string INCOMING gets the incoming icon; any other non-null value is shown
        // as outgoing.
        when (data.callDirection) {
            "INCOMING" -> {
                callIcon.setImageDrawable(context.getDrawable(R.drawable.contacts_records_call_in_icon))
            }
            // A null direction clears the icon.
            null -> {
                callIcon.setImageDrawable(null)
            }
            else -> {
                callIcon.setImageDrawable(context.getDrawable(R.drawable.contacts_records_call_out_icon))
            }
        }
        // Call time is given in seconds
        callDate.text = data.callTime?.let {
            // The value is converted to milliseconds before formatting, so 90 becomes 90000. A
            // null callTime sets the text to null.
            TimeFormatter.formatRecentTime(it * 1000)
        }
        // The label offers the opposite of the current state, so it changes once toggleBlacklist
        // rebinds the row.
        blacklistActionButton.text = if (data.isInBlackList) {
            context.getString(R.string.contacts_blacklist_item_remove_blacklist)
        } else {
            context.getString(R.string.contacts_blacklist_item_add_blacklist)
        }
        // Without a listener the button gets no click handler.
        listener?.apply {
            blacklistActionButton.setOnClickListener { onItemClick(data, position) }
        }
    }

    fun toggleBlacklist(position: Int) {
        // Mutates the item in place, so getItemAt afterwards returns the flipped value;
        // notifyItemChanged rebinds only this row.
        data.getOrNull(position)?.let {
            it.isInBlackList = !it.isInBlackList
            notifyItemChanged(position)
        }
    }

    fun getItemAt(position: Int): BlacklistContactsInfo? {
        return data.getOrNull(position)
    }

}
