/*
 * Holds one phone-contact row. bind stores the contact, shows its name and its first character as
 * a text portrait, and shows the divider only when asked. The click listener set in init hands the
 * stored contact to the callback's inviteContact. The contact is lateinit, so the row must be
 * bound before it can be clicked.
 */
package com.baidu.duer.superapp.member.ui.invite.user

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.ui.invite.user.interfaces.CircleInviteUserListCallback
import com.baidu.duer.superapp.service.contact.ContactInfo

class InviteContactViewHolder(itemView: View, var callback: CircleInviteUserListCallback) : RecyclerView.ViewHolder(itemView) {

    private lateinit var contactInfo: ContactInfo

    private val nameTV: TextView = itemView.findViewById(R.id.name)

    private val portraitTV: TextView = itemView.findViewById(R.id.portrait)

    private val dividerView: View = itemView.findViewById(R.id.divider)

    private val onClickListener = View.OnClickListener {
        if (it == itemView) {
            callback.inviteContact(contactInfo)
        }
    }

    init {
        itemView.setOnClickListener(onClickListener)
    }

    fun bind(contactInfo: ContactInfo, showDivider: Boolean) {
        this.contactInfo = contactInfo
        // A null or empty name leaves the portrait text null.
        portraitTV.text = contactInfo.name?.firstOrNull()?.toString()
        nameTV.text = contactInfo.name
        dividerView.visibility = if (showDivider) View.VISIBLE else View.GONE
    }
}
