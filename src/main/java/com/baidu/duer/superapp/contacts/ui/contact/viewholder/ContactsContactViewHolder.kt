/*
 * Shows one contact row in one of two looks, chosen by contact.isDuer. An app user gets a round
 * portrait, the app-user text and the rtc call button. Anyone else gets a name initial, a
 * formatted phone number and the phone button. bind stores the contact that the shared click
 * listener passes to callback, so bind must run before any tap.
 */
package com.baidu.duer.superapp.contacts.ui.contact.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.contact2.ContactListener
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.service.contact.ContactInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class ContactsContactViewHolder(
        itemView: View,
        var callback: ContactListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Because this is lateinit, reading it before the first bind throws.
     */
    private lateinit var contact: ContactInfo

    private val portrait: ImageView = itemView.findViewById(R.id.portrait)
    private val firstName: TextView = itemView.findViewById(R.id.first_name)
    private val name: TextView = itemView.findViewById(R.id.name)
    private val desc: TextView = itemView.findViewById(R.id.desc)
    private val rtcCall: ImageView = itemView.findViewById(R.id.rtc_call)
    private val phoneCall: ImageView = itemView.findViewById(R.id.phone_call)
    private val divider: View = itemView.findViewById(R.id.divider)

    /**
     * A tap on the whole row calls onContactLongClick, while both call buttons call
     * onContactClick.
     */
    private val clickListener = View.OnClickListener { v ->
        if (v == itemView) {
            callback.onContactLongClick(contact)

        } else if (v == rtcCall) {
            callback.onContactClick(contact)

        } else if (v == phoneCall) {
            callback.onContactClick(contact)
        }
    }

    init {
        itemView.setOnClickListener(clickListener)

        rtcCall.setOnClickListener(clickListener)
        phoneCall.setOnClickListener(clickListener)
    }

    fun bind(contact: ContactInfo, showDivider: Boolean) {
        this.contact = contact
        name.text = contact.name

        // Each branch sets every view it toggles, so a recycled row never keeps the other look.
        if (contact.isDuer) {
            portrait.visibility = View.VISIBLE
            firstName.visibility = View.GONE
            Glide.with(itemView.context).load(contact.thumbUrl)
                    .apply(RequestOptions().circleCrop().error(R.drawable.contacts_contact_default_portrait))
                    .into(portrait)

            desc.text = itemView.resources.getString(R.string.contacts_main_contact_app_user)

            rtcCall.visibility = View.VISIBLE
            phoneCall.visibility = View.GONE
        } else {
            portrait.visibility = View.GONE
            firstName.visibility = View.VISIBLE
            // Shows the first character of the name, or nothing when the name is null or empty.
            firstName.text = contact.name?.firstOrNull()?.toString() ?: ""

            desc.text = String.format(
                    itemView.resources.getString(R.string.contacts_main_contact_phone_format), contact.phone)

            rtcCall.visibility = View.GONE
            phoneCall.visibility = View.VISIBLE
        }

        // The adapter passes false only for the first contact row.
        divider.visibility = if (showDivider) View.VISIBLE else View.GONE
    }
}
