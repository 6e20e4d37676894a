/*
 * Holds a circle-name section label row. bind writes the given name into the row's name text.
 */
package com.baidu.duer.superapp.member.ui.invite.user

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.member.R

class InviteCircleLabelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val nameTV: TextView = itemView.findViewById(R.id.name)

    fun bind(circleName: String) {
        nameTV.text = circleName
    }
}
