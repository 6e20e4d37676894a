/*
 * Binds each blacklist entry to a row of the device item layout, showing its name and forwarding
 * row taps to the inherited listener with the item and its position.
 */
package com.baidu.duer.superapp.contacts.ui.settings

import android.view.View

import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.bean.BlacklistContentInfo
import com.baidu.duer.superapp.contacts.ui.common.CommonRecyclerAdapter
import com.baidu.duer.superapp.contacts.ui.common.DetailItemTitleView

class BlacklistDevicesAdapter : CommonRecyclerAdapter<BlacklistContentInfo>() {

    override fun getLayoutId(): Int = R.layout.contacts_settings_blacklist_device_item

    override fun bindItem(itemView: View, item: BlacklistContentInfo, position: Int) {
        // A null name shows as an empty title.
        itemView.findViewById<DetailItemTitleView>(R.id.item_device_name).setTitle(item.name ?: "")
        // The click handler is attached only if a listener exists at bind time, and it captures
        // the position from that bind.
        listener?.let { itemListener ->
            itemView.setOnClickListener {
                itemListener.onItemClick(item, position)
            }
        }
    }
}
