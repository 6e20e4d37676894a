/*
 * Holds the contacts section label row, which binds no data.
 */
package com.baidu.duer.superapp.member.ui.invite.user

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class InviteContactLabelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
