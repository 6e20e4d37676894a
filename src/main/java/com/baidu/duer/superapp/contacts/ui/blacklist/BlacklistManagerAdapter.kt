/*
 * Binds each blacklisted entry to a row layout and removes rows by position for the activity.
 * bindItem loads a circular avatar, picks the placeholder and number text by whether deviceType is
 * APP, and wires the remove button to the shared listener with the row's position. removeItem
 * keeps those captured positions current after a removal.
 */
package com.baidu.duer.superapp.contacts.ui.blacklist

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.bean.BlacklistContentInfo
import com.baidu.duer.superapp.contacts.ui.common.CommonRecyclerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 *  黑名单列表
 */
class BlacklistManagerAdapter : CommonRecyclerAdapter<BlacklistContentInfo>() {
    override fun getLayoutId(): Int = R.layout.contacts_blacklist_manager_item

    override fun bindItem(itemView: View, item: BlacklistContentInfo, position: Int) {
        val context = itemView.context
        val iconView: AppCompatImageView = itemView.findViewById(R.id.user_icon)
        val nameView: TextView = itemView.findViewById(R.id.user_name)
        val numberView: TextView = itemView.findViewById(R.id.call_text)
        val removeBlackListButton: TextView = itemView.findViewById(R.id.remove_blacklist_button)

        nameView.text = item.name

        // Only a deviceType of exactly APP counts as a phone contact; any other value, null
        // included, uses the device portrait and the duer number format.
        val isApp = item.deviceType == "APP"
        Glide.with(itemView.context)
            .load(item.thumbUrl)
            .apply(
                RequestOptions()
                    .circleCrop()
                    .error(
                        if (isApp) R.drawable.contacts_contact_default_portrait
                        else R.drawable.contacts_device_show_default_portrait
                    )
            )
            .into(iconView)

        numberView.text = if (isApp) {
            context.getString(R.string.contacts_blacklist_item_phone, item.number)
        } else {
            context.getString(R.string.contacts_blacklist_item_duer, item.number)
        }

        // Without a listener the button gets no click handler. The position captured here goes
        // stale when earlier rows are removed, which removeItem handles by rebinding the later
        // rows.
        listener?.let { listener ->
            removeBlackListButton.setOnClickListener {
                listener.onItemClick(item, position)
            }
        }
    }

    fun removeItem(position: Int): Boolean {
        // An out-of-range position returns false before anything is changed.
        data.getOrNull(position) ?: return false
        data.removeAt(position)
        notifyItemRemoved(position)
        // Rows after the removed one shift down, so they are rebound with new positions. Removing
        // position 1 of 4 leaves size 3 and rebinds positions 1 and 2, while removing the last row
        // skips this step.
        if (position != data.size) {
            notifyItemRangeChanged(position, data.size - position)
        }
        return true
    }
}
