/*
 * Builds one RecyclerView list from up to five sections: a banner row, a device title with one row
 * for the whole device list, a contact title with one row per contact, and a closing guide row.
 * The owner sets the public fields. getItemCount and getItemViewType each rebuild the layout from
 * those fields. getItemViewType also stores the contact title position, which onBindViewHolder
 * then uses to turn a position into a contact index. The callback goes to both the device list row
 * and the contact rows.
 */
package com.baidu.duer.superapp.contacts.ui.contact

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.contact2.ContactListener
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.api.UserPhoneDevice
import com.baidu.duer.superapp.contacts.ui.contact.viewholder.ContactsBannerViewHolder
import com.baidu.duer.superapp.contacts.ui.contact.viewholder.ContactsContactLabelViewHolder
import com.baidu.duer.superapp.contacts.ui.contact.viewholder.ContactsContactViewHolder
import com.baidu.duer.superapp.contacts.ui.contact.viewholder.ContactsDeviceLabelViewHolder
import com.baidu.duer.superapp.contacts.ui.contact.viewholder.ContactsDeviceListViewHolder
import com.baidu.duer.superapp.contacts.ui.contact.viewholder.ContactsGuideViewHolder
import com.baidu.duer.superapp.service.contact.ContactInfo
import videocall.contacts.BannerInfo

class ContactsMainListAdapter(var callback: ContactListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When null or empty, both device rows are hidden. Otherwise the whole list goes into a single
     * row, and the contact title is shown even when there are no contacts.
     */
    var deviceList: List<UserPhoneDevice>? = null
    var contactList: List<ContactInfo>? = null
    var isShowGuide: Boolean = false

    var banners: List<BannerInfo>? = null

    /**
     * getItemViewType writes this and onBindViewHolder reads it, so binding depends on
     * getItemViewType having run against the current lists. It is -1 when there is no contact
     * title.
     */
    private var contactLabelPosition = -1

    /**
     * Devices add 2 rows. Contacts add their count plus a title, or only the title when there are
     * devices but no contacts. The guide adds 1 and banners add 1. Example: banners, 2 devices, 3
     * contacts and the guide give 2 + 4 + 1 + 1 = 8.
     */
    override fun getItemCount() = (if (deviceList.isNullOrEmpty()) 0 else 2) +
            when {
                contactList?.isNotEmpty() == true -> (contactList?.size ?: 0) + 1
                deviceList?.isNotEmpty() == true -> 1
                else -> 0
            } +
            when (isShowGuide) {
                true -> 1
                else -> 0
            } + when (banners.isNullOrEmpty()) {
        true -> 0
        else -> 1
    }

    override fun getItemViewType(position: Int): Int {
        val bannerCount = when (banners.isNullOrEmpty()) { true -> 0; else -> 1 }
        val deviceCount = when (deviceList.isNullOrEmpty()) { true -> 0; else -> 1 }
        val contactCount = contactList?.size ?: 0
        // This always equals bannerCount: 1 - 0 = 1 with banners and 0 - 0 = 0 without.
        val tag0 = bannerCount - when (bannerCount > 0) { true -> 0; else -> bannerCount }
        val tag1 = when (deviceCount > 0) { true -> deviceCount + 1; else -> 0 }
        val tag2 = tag0 + tag1
        // tag3 is the first position after the contact section, and the guide row sits there. In
        // the example above it is 1 + 2 + 4 = 7.
        val tag3 = tag2 + when {
            contactCount > 0 -> contactCount + 1
            deviceCount > 0 -> 1
            else -> 0
        }

        var bannerLabelPosition: Int
        var deviceLabelPosition: Int
        var deviceListPosition: Int
        var contactRange: IntRange

        val isShowBanner = bannerCount > 0
        if (isShowBanner) {
            bannerLabelPosition = 0
        } else {
            bannerLabelPosition = -1
        }

        val isShowDevice = deviceCount > 0
        if (isShowDevice) {
            //和banner的tag首尾链连接
            deviceLabelPosition = if (isShowBanner) bannerCount else 0
            deviceListPosition = deviceLabelPosition + 1
        } else {
            deviceLabelPosition = -1
            deviceListPosition = -1
        }

        val isShowContact = contactCount > 0 || deviceCount > 0
        if (isShowContact) {
            // The title comes right after the device list when there are devices. Otherwise it is
            // 1 past the banner, or 0 when neither exists. Example: a banner with no devices gives
            // -1 + 1 + 1 = 1.
            contactLabelPosition = deviceListPosition + 1 + when (
                    deviceLabelPosition == -1 && isShowBanner) {
                true -> 1
                else -> 0
            }
        } else {
            contactLabelPosition = -1
        }

        // Contacts fill the rows right after their title; a title at 3 with 3 contacts gives 4..6.
        // The -1..-1 range never matches, because positions start at 0.
        contactRange = when {
            contactCount > 0 -> IntRange(start = contactLabelPosition + 1, endInclusive = contactLabelPosition + contactCount)
            else -> IntRange(start = -1, endInclusive = -1)
        }
        // Hidden sections hold -1, which no position equals, so only rows that exist can match.
        // The branches are checked from top to bottom.
        return when (position) {
            //banner
            bannerLabelPosition -> TYPE_BANNER

            // 设备栏标题
            deviceLabelPosition -> TYPE_DEVICE_LABEL

            // 设备列表
            deviceListPosition -> TYPE_DEVICE_LIST

            // 联系人栏标题
            contactLabelPosition -> TYPE_CONTACT_LABEL

            // 联系人列表
            in contactRange -> TYPE_CONTACT

            //提示信息布局
            tag3 -> TYPE_GUIDE
            //非可知区
            else -> throw Exception("can't reach here:$position")
        }
    }

    /**
     * Ids equal positions, so an item's id changes whenever rows before it are added or removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Title holders are not bound here, so their layouts show no list data.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ContactsDeviceListViewHolder) {
            deviceList?.let { holder.bind(it) }
        } else if (holder is ContactsContactViewHolder) {
            contactList?.let {
                // Contacts start one past the title, so position contactLabelPosition + 1 maps to
                // index 0. getOrNull skips binding when the index falls outside the list. The
                // divider is hidden only on the first contact row.
                val index = position - contactLabelPosition
                it.getOrNull(index - 1)?.let { item -> holder.bind(item, position != contactLabelPosition + 1) }
            }
        } else if (holder is ContactsGuideViewHolder) {
            holder.bind()
        } else if (holder is ContactsBannerViewHolder) {
            banners?.let {
                holder.bind(it)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each type inflates its own layout without attaching it to parent, because RecyclerView
        // attaches item views itself. Unknown types throw.
        return when (viewType) {
            TYPE_DEVICE_LABEL -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.contacts_main_device_label_view,
                        parent, false)!!
                ContactsDeviceLabelViewHolder(view)
            }
            TYPE_DEVICE_LIST -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.contacts_main_list_devices_view,
                        parent, false)!!
                ContactsDeviceListViewHolder(view, callback)
            }
            TYPE_CONTACT_LABEL -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.contacts_main_contact_label_view,
                        parent, false)!!
                ContactsContactLabelViewHolder(view)
            }
            TYPE_CONTACT -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.contacts_main_list_contact_view,
                        parent, false)!!
                ContactsContactViewHolder(view, callback)
            }
            TYPE_GUIDE -> {
                val view = LayoutInflater.from(parent.context).inflate(
                        R.layout.contacts_main_list_guide_view, parent, false)!!
                ContactsGuideViewHolder(view)
            }
            TYPE_BANNER -> {
                val view = LayoutInflater.from(parent.context).inflate(
                        R.layout.contacts_main_banner_view, parent, false)!!
                ContactsBannerViewHolder(view)
            }
            else -> throw IllegalArgumentException("Invalid ViewType")
        }
    }

    /**
     * getItemViewType returns these values and onCreateViewHolder switches on them, so each must
     * stay distinct.
     */
    companion object {
        const val TYPE_DEVICE_LABEL = 1
        const val TYPE_DEVICE_LIST = 2
        const val TYPE_CONTACT_LABEL = 3
        const val TYPE_CONTACT = 4
        const val TYPE_GUIDE = 5
        const val TYPE_BANNER = 6
    }
}
