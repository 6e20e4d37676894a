/*
 * Shows invite candidates in a RecyclerView in two sections, device contacts first and then user
 * contacts, and each section has a label row only when it has entries. getItemViewType works out
 * the section bounds from the current list sizes and stores the user label position.
 * onBindViewHolder uses that stored position to map adapter positions into userContacts, so it
 * relies on getItemViewType having run for the current data. Each contact row sends taps on its
 * select icon to the shared listener as an add or a remove. The adapter works out each row's
 * invited and selected flags from the two sets it holds.
 */
package com.baidu.duer.superapp.rtc.ui.ongoing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.rtc.R
import com.baidu.duer.superapp.service.contact.Contact
import contacts.ContactActionListener as ContactSelectListener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * The listener passed in here is also kept in the public callback property, and each contact
 * holder receives it when onCreateViewHolder creates the holder.
 */
class RtcMeetingInviteListAdapter(callback: ContactSelectListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class DeviceContactsLabelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class DeviceContactsViewHolder(itemView: View, var callback: ContactSelectListener) :
        RecyclerView.ViewHolder(itemView) {
        private val avatarView: ImageView = itemView.findViewById(R.id.avatar)
        private val nameView: TextView = itemView.findViewById(R.id.name)
        private val selectView: ImageView = itemView.findViewById(R.id.select)
        private val offlineView: TextView = itemView.findViewById(R.id.offline)

        /**
         * Holds the contact from the latest bind. It stays null until the first bind, so a tap
         * before then reports nothing.
         */
        private var contact: Contact? = null

        init {
            selectView.setOnClickListener {
                // The icon's isSelected value decides the event: a selected icon reports a
                // removal, and any other icon reports an addition. The icon is not toggled here,
                // so it shows the change only after the row is bound again.
                contact?.let { contactData ->
                    if (it.isSelected) {
                        callback.onContactRemoved(contactData)
                    } else {
                        callback.onContactAdded(contactData)
                    }
                }
            }
        }

        fun bind(contact: Contact, invited: Boolean, selected: Boolean) {
            this.contact = contact

            // A missing avatar is loaded as an empty string. The image is cropped to a circle and
            // shows the default portrait as its placeholder.
            Glide.with(itemView.context)
                .load(contact.deviceContact?.avatar ?: "")
                .apply(RequestOptions().circleCrop().placeholder(R.drawable.rtc_invite_contact_default_portrait))
                .into(avatarView)

            nameView.text = contact.deviceContact?.deviceName
            // When onlineStatus is null, the row is shown as online so that every view state is
            // set again on this recycled holder.
            (contact.deviceContact?.onlineStatus ?: true).let { online ->
                if (online) {
                    selectView.visibility = View.VISIBLE
                    offlineView.visibility = View.INVISIBLE
                    // A contact that is already invited gets a disabled icon, so it cannot be
                    // picked again.
                    selectView.isEnabled = !invited
                    selectView.isSelected = selected
                } else {
                    selectView.visibility = View.INVISIBLE
                    offlineView.visibility = View.VISIBLE
                }
            }
        }
    }

    class UserContactsLabelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class UserContactsViewHolder(
        itemView: View,
        var callback: ContactSelectListener
    ) : RecyclerView.ViewHolder(itemView) {

        private val avatarView: ImageView = itemView.findViewById(R.id.avatar)
        private val nameView: TextView = itemView.findViewById(R.id.name)
        private val selectView: ImageView = itemView.findViewById(R.id.select)

        private var contact: Contact? = null

        init {
            selectView.setOnClickListener {
                // The same add or remove rule as the device rows: the icon's current selected
                // state picks the event.
                contact?.let { contactData ->
                    if (it.isSelected) {
                        callback.onContactRemoved(contactData)
                    } else {
                        callback.onContactAdded(contactData)
                    }
                }
            }
        }

        fun bind(contact: Contact, invited: Boolean, selected: Boolean) {
            this.contact = contact

            Glide.with(itemView.context)
                .load(contact.userContact?.thumbUrl ?: "")
                .apply(RequestOptions().circleCrop().placeholder(R.drawable.rtc_invite_contact_default_portrait))
                .into(avatarView)

            nameView.text = contact.userContact?.name
            // User rows carry no online status, so their select icon is never hidden in this
            // method.
            selectView.run {
                isEnabled = !invited
                isSelected = selected
            }
        }
    }

    var deviceContacts: List<Contact>? = null
    var userContacts: List<Contact>? = null
    /**
     * Holds the du serial numbers of contacts that count as already invited. A row whose duSn is
     * in this set is bound with invited set to true.
     */
    var selectedDuSns: Set<String>? = null
    /**
     * Holds the contacts picked so far. Selection is checked with Contact equality.
     */
    var selectedContacts: Set<Contact>? = null
    var callback = callback
    /**
     * Written by getItemViewType and read by onBindViewHolder. It is -1 when there is no user
     * section.
     */
    private var userLabelPosition: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_DEVICE_LABEL -> DeviceContactsLabelViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.rtc_invite_device_contact_label_view, parent, false)
            )
            VIEW_TYPE_DEVICE_CONTACT -> DeviceContactsViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.rtc_invite_device_contact_view, parent, false),
                callback
            )
            VIEW_TYPE_USER_LABEL -> UserContactsLabelViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.rtc_invite_user_contact_label_view, parent, false)
            )
            VIEW_TYPE_USER_CONTACT -> UserContactsViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.rtc_invite_user_contact_view, parent, false),
                callback
            )
            else -> throw IllegalArgumentException("Invalid ViewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DeviceContactsViewHolder) {
            // Subtracts one to skip the device label at position 0, so position 1 maps to
            // deviceContacts[0]. getOrNull skips binding when the index is out of range.
            deviceContacts?.getOrNull(position - 1)?.let { contact ->
                val invited = selectedDuSns?.let { sns -> contact.deviceContact?.duSn?.let { sns.contains(it) } } ?: false
                val selected = selectedContacts?.contains(contact) ?: false
                holder.bind(contact, invited, selected)
            }
        } else if (holder is UserContactsViewHolder) {
            // Example with 3 device contacts: the device label is at 0, the device rows are at
            // 1..3 and the user label is at 4. Position 5 then maps to index 5 - 4 - 1 = 0.
            userContacts?.getOrNull(position - userLabelPosition - 1)?.let { contact ->
                val invited = selectedDuSns?.let { sns -> contact.userContact?.duSn?.let { sns.contains(it) } } ?: false
                val selected = selectedContacts?.contains(contact) ?: false
                holder.bind(contact, invited, selected)
            }
        }
    }

    /**
     * Each non-empty section counts its entries plus one label, and an empty section counts
     * nothing. For example, 3 device contacts and 2 user contacts give 4 + 3 = 7 rows.
     */
    override fun getItemCount(): Int {
        val deviceContactsCnt = deviceContacts?.size ?: 0
        val userContactsCnt = userContacts?.size ?: 0

        // 1 for the label of device contacts
        val deviceContactsLabelCnt = if (deviceContactsCnt > 0) deviceContactsCnt + 1 else 0
        // 1 for the label of user contacts
        val userContactsLabelCnt = if (userContactsCnt > 0) userContactsCnt + 1 else 0

        return deviceContactsLabelCnt + userContactsLabelCnt
    }

    override fun getItemViewType(position: Int): Int {
        val deviceContactsCnt = deviceContacts?.size ?: 0
        val userContactsCnt = userContacts?.size ?: 0

        // 1 for the label of device contacts, put it at first
        val deviceContactsLabelPos = if (deviceContactsCnt > 0) 0 else -1
        // The range -1..-1 can never match a position, so an empty section claims no rows.
        val deviceContactsRange = if (deviceContactsCnt > 0) {
            deviceContactsLabelPos + 1..deviceContactsLabelPos + deviceContactsCnt
        } else {
            -1..-1
        }

        // 1 for the label of user contacts, put it after deviceContactsRange
        val userContactsLabelPos = if (userContactsCnt > 0) deviceContactsLabelPos + deviceContactsCnt + 1 else -1
        // When there are no device contacts, this works out to -1 + 0 + 1 = 0, so the user label
        // moves to the top.
        userLabelPosition = userContactsLabelPos
        val userContactsRange = if (userContactsCnt > 0) {
            userContactsLabelPos + 1..userContactsLabelPos + userContactsCnt
        } else {
            -1..-1
        }

        // A position outside every section throws. This can only happen when the lists change
        // without the item count being updated.
        return when (position) {
            deviceContactsLabelPos -> VIEW_TYPE_DEVICE_LABEL
            in deviceContactsRange -> VIEW_TYPE_DEVICE_CONTACT
            userContactsLabelPos -> VIEW_TYPE_USER_LABEL
            in userContactsRange -> VIEW_TYPE_USER_CONTACT
            else -> throw Exception("can't reach here:$position")
        }
    }

    /**
     * The id is the position itself, so it names a slot in the list rather than a particular
     * contact.
     */
    override fun getItemId(position: Int) = position.toLong()

    companion object {
        // Only these four values are accepted by onCreateViewHolder. Any other view type makes it
        // throw.
        const val VIEW_TYPE_DEVICE_LABEL = 1
        const val VIEW_TYPE_DEVICE_CONTACT = 2
        const val VIEW_TYPE_USER_LABEL = 3
        const val VIEW_TYPE_USER_CONTACT = 4
    }
}
