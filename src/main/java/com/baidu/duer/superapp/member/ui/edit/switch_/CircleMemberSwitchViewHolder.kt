/*
 * Displays one member row with a round portrait, a name, a manager badge and a switch image whose
 * selected state mirrors the member's setting for the bound switch type. bind stores the member
 * and type so the click listener, set once in init, can report them. A tap asks the callback for
 * the opposite of the current selected state and does not change the image itself.
 */
package com.baidu.duer.superapp.member.ui.edit.switch_

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.data.isSwitchOn
import com.baidu.duer.superapp.member.utilities.getGlideUrlWithBduss
import com.baidu.duer.superapp.member.utilities.getNameDesc
import com.baidu.duer.superapp.service.member.MemberSwitchType
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class CircleMemberSwitchViewHolder(
        itemView: View,
        val callback: CircleMemberSwitchListCallback
) : RecyclerView.ViewHolder(itemView) {
    /**
     * bind must set these before the switch can be clicked, or reading the lateinit fields throws.
     */
    private lateinit var userMember: UserMember
    private lateinit var switchType: MemberSwitchType


    private val portraitIV: ImageView = itemView.findViewById(R.id.portrait)
    private val nameTV: TextView = itemView.findViewById(R.id.name)
    private val adminTV: TextView = itemView.findViewById(R.id.admin)
    private val switcherIV: ImageView = itemView.findViewById(R.id.switcher)

    init {
        switcherIV.setOnClickListener {
            callback.updateSwitch(userMember, switchType, !it.isSelected)
        }
    }

    fun bind(
            userMember: UserMember,
            switchType: MemberSwitchType,
    ) {
        this.userMember = userMember
        this.switchType = switchType
        val user = userMember.user
        val join = userMember.join

        // Clearing the view in Glide first stops an earlier avatar load on a recycled row from
        // replacing the default image.
        if (user.avatar.isNullOrEmpty()) {
            Glide.with(itemView.context).clear(portraitIV)
            portraitIV.setImageResource(R.drawable.member_user_default_portrait)
        } else {
            // A failed load falls back to the same default portrait, cropped to a circle.
            Glide.with(itemView.context)
                    .load(getGlideUrlWithBduss(user.avatar))
                    .apply(RequestOptions().circleCrop().error(R.drawable.member_user_default_portrait))
                    .into(portraitIV)
        }
        nameTV.text = getNameDesc(user, join)
        adminTV.visibility = if (!join.isManager) View.GONE else View.VISIBLE
        // The selected state drives the switch image, and the next tap sends its inverse.
        switcherIV.isSelected = join.isSwitchOn(switchType)
    }

}
