/*
 * Holds the device title row, which is never bound to data.
 */
package com.baidu.duer.superapp.contacts.ui.contact.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ContactsDeviceLabelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
