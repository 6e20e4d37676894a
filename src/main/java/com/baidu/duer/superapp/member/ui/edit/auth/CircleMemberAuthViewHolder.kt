/*
 * Shows one member's portrait, name, manager badge, an optional note and a switch that says
 * whether the member holds the bound auth type. bind has to run before any tap, because the click
 * listener reads the lateinit fields. A tap sends the opposite of the switch's current state to
 * the callback and does not flip the switch itself. The switch changes only when the list emits
 * again and the row is rebound.
 */
package com.baidu.duer.superapp.member.ui.edit.auth

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.data.hasAuth
import com.baidu.duer.superapp.member.utilities.getGlideUrlWithBduss
import com.baidu.duer.superapp.member.utilities.getNameDesc
import com.baidu.duer.superapp.member.utilities.isVirtual
import com.baidu.duer.superapp.service.member.MemberAuthType
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class CircleMemberAuthViewHolder(itemView: View, val callback: CircleMemberAuthListCallback) : RecyclerView.ViewHolder(itemView) {
    private val portraitIV: ImageView = itemView.findViewById(R.id.portrait)
    private val nameTV: TextView = itemView.findViewById(R.id.name)
    private val adminTV: TextView = itemView.findViewById(R.id.admin)
    private val descTV: TextView = itemView.findViewById(R.id.desc)
    private val switcherIV: ImageView = itemView.findViewById(R.id.switcher)

    /**
     * These fields are set only by bind; a tap before the first bind would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var userMember: UserMember
    private lateinit var authType: MemberAuthType

    init {
        // The listener is attached once per holder and reads the fields at tap time, so a recycled
        // holder acts on whichever member was bound last.
        switcherIV.setOnClickListener {
            // For example, if the switch is selected because the member holds the auth, the tap
            // requests false.
            callback.updateAuth(userMember, authType, !it.isSelected)
        }
    }

    fun bind(userMember: UserMember, authType: MemberAuthType) {
        this.userMember = userMember
        this.authType = authType

        val user = userMember.user
        val join = userMember.join

        if (user.avatar.isNullOrEmpty()) {
            // Clearing cancels any Glide load still pending from an earlier binding of this
            // recycled view, so it cannot overwrite the default portrait.
            Glide.with(itemView.context).clear(portraitIV)
            portraitIV.setImageResource(R.drawable.member_user_default_portrait)
        } else {
            // The avatar is drawn circle-cropped, and the default portrait appears if the load
            // fails.
            Glide.with(itemView.context)
                .load(getGlideUrlWithBduss(user.avatar))
                .apply(RequestOptions().circleCrop().error(R.drawable.member_user_default_portrait))
                .into(portraitIV)
        }
        nameTV.text = getNameDesc(user, join)
        adminTV.visibility = if (join.isManager) View.VISIBLE else View.GONE
        // The manager note under PARENT_CONTROL takes priority over the virtual-user note. For
        // example, a virtual manager on the PARENT_CONTROL screen sees only the manager text.
        if (join.isManager && authType == MemberAuthType.PARENT_CONTROL) {
            descTV.visibility = View.VISIBLE
            descTV.text =
                itemView.resources.getString(R.string.member_auth_setting_manager_parent_control_desc)
        } else {
            if (user.isVirtual()) {
                descTV.visibility = View.VISIBLE
                descTV.text = itemView.resources.getString(R.string.member_auth_setting_virtual_desc)
            } else {
                descTV.visibility = View.GONE
            }
        }

        // Comparing with == true turns a null result into an unselected switch.
        switcherIV.isSelected = join.hasAuth(authType) == true
    }

}
