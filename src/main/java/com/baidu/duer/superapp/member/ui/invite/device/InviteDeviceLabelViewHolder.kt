/*
 * Holds the inflated label row shown first in the list and binds no data.
 */
package com.baidu.duer.superapp.member.ui.invite.device

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class InviteDeviceLabelViewHolder (
    itemView: View
) : RecyclerView.ViewHolder(itemView)
