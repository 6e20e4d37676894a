/*
 * Flattens two sources into one list. The itemList entries come first, as circle labels and users.
 * If contactList is non-empty, a contact label row and then the contacts follow. getItemViewType
 * computes these ranges and caches contactLabelPosition, which onBindViewHolder then uses to turn
 * a row position into a contact index. Binding therefore depends on getItemViewType having already
 * run for the current data. The callback is passed on to user and contact holders.
 */
package com.baidu.duer.superapp.member.ui.invite.user

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.ui.invite.user.interfaces.CircleInviteUserListCallback
import com.baidu.duer.superapp.member.utilities.InviteCircleLabelItem
import com.baidu.duer.superapp.member.utilities.InviteListItem
import com.baidu.duer.superapp.member.utilities.InviteUserItem
import com.baidu.duer.superapp.service.contact.ContactInfo

class InviteUserListAdapter(var callback: CircleInviteUserListCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_CIRCLE_LABEL: Int = 1
        const val TYPE_USER: Int = 2
        const val TYPE_CONTACT_LABEL: Int = 3
        const val TYPE_CONTACT: Int = 4
    }

    /**
     * Ids of users already added. A user row is bound as invited when its id is in this set, and a
     * null set marks no one.
     */
    var addedUserIdSet: Set<Long>? = null

    var itemList: List<InviteListItem>? = null

    var contactList: List<ContactInfo>? = null

    private var contactLabelPosition: Int = -1

    override fun getItemCount(): Int {
        // Example: 3 items and 2 contacts give 3 + 2 + 1 = 6 rows, the extra one being the contact
        // label. A null or empty contact list adds no label.
        return (itemList?.size ?: 0) + if (contactList.isNullOrEmpty()) 0 else (contactList?.size ?: 0) + 1
    }

    override fun getItemViewType(position: Int): Int {
        val inviteUserCount = itemList?.size ?: 0
        val inviteContactCount = contactList?.size ?: 0

        // IntRange(-1, -1) holds only -1, which is never a valid position, so it serves as an
        // empty range.
        val inviteUserRange = if (inviteUserCount > 0) 0 until inviteUserCount else IntRange(-1, -1)
        // Example: with 3 items and 2 contacts, the label is at 3 and the contacts are at 4..5.
        // Writing the field here is what later lets binding find contact indexes.
        contactLabelPosition = if (inviteContactCount <= 0) -1 else inviteUserCount
        val contactRange= if (inviteContactCount > 0) {
            IntRange(contactLabelPosition + 1, contactLabelPosition + inviteContactCount)
        } else IntRange(-1, -1)

        return when {
            position in inviteUserRange -> {
                if(itemList?.getOrNull(position) is InviteCircleLabelItem){
                    TYPE_CIRCLE_LABEL
                }else{
                    TYPE_USER
                }
            }
            position == contactLabelPosition -> TYPE_CONTACT_LABEL
            position in contactRange -> TYPE_CONTACT
            else -> {
                // Any position outside the computed ranges throws, so the count and the lists must
                // stay consistent.
                throw Exception("can't reach here:$position")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is InviteCircleLabelViewHolder) {
            itemList?.getOrNull(position)?.let { item ->
                if (item is InviteCircleLabelItem){
                    holder.bind(item.circleName)
                }
            }
        } else if (holder is InviteUserViewHolder) {
            itemList?.getOrNull(position)?.let { item ->
                if (item is InviteUserItem) {
                    val invited = addedUserIdSet?.contains(item.user.userId) == true
                    // A user row draws a divider only when the next row is also a user. The last
                    // row never does, so no divider appears before a label.
                    val showDivider = position != this.itemCount - 1 && getItemViewType(position + 1) == TYPE_USER
                    holder.bind(item.user, invited, showDivider)
                }
            }
        } else if (holder is InviteContactLabelViewHolder) {
            // The contact label has nothing to bind
        } else if (holder is InviteContactViewHolder) {
            // The index is measured from the row after the label. Example: label at 3, position 4
            // gives contact index 0.
            contactList?.getOrNull(position - contactLabelPosition - 1)?.let {
                // Every contact row except the list's last one shows a divider.
                holder.bind(it, position != this.itemCount - 1)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_CIRCLE_LABEL -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.member_invite_list_circle_label_view, parent, false)
                InviteCircleLabelViewHolder(view)
            }
            TYPE_USER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.member_invite_list_user_view, parent, false)
                InviteUserViewHolder(view, callback)
            }
            TYPE_CONTACT_LABEL -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.member_invite_list_contact_label_view, parent, false)
                InviteContactLabelViewHolder(view)
            }
            TYPE_CONTACT -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.member_invite_list_contact_view, parent, false)
                return InviteContactViewHolder(view, callback)
            }
            else -> {
                throw IllegalArgumentException("Invalid ViewType")
            }
        }
    }

    override fun getItemId(position: Int): Long {
        // The id equals the position, so a row's id changes whenever rows before it are added or
        // removed.
        return position.toLong()
    }

}
