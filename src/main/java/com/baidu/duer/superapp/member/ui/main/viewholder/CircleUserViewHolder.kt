/*
 * Fills one recycler row for a circle member. bind copies the member's avatar, name, manager
 * badge, role and description into views that are looked up once at construction. A click listener
 * registered in init passes the last bound member to the callback's showUserDetail.
 */
package com.baidu.duer.superapp.member.ui.main.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.data.Circle
import com.baidu.duer.superapp.member.data.DIDPConfig
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.data.roleDesc
import com.baidu.duer.superapp.member.ui.main.interfaces.CircleMainListCallback
import com.baidu.duer.superapp.member.utilities.getGlideUrlWithBduss
import com.baidu.duer.superapp.member.utilities.getNameDesc
import com.baidu.duer.superapp.member.utilities.getUserDesc
import com.baidu.duer.superapp.member.utilities.isManagerVisit
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class CircleUserViewHolder(itemView: View, val callback: CircleMainListCallback) :
        RecyclerView.ViewHolder(itemView) {

    private val dividerView = itemView.findViewById<View>(R.id.divider)
    private val portraitIV = itemView.findViewById<ImageView>(R.id.portrait)
    private val nameTV = itemView.findViewById<TextView>(R.id.name)
    private val adminTV = itemView.findViewById<TextView>(R.id.admin)
    private val roleTV = itemView.findViewById<TextView>(R.id.role)
    private val descTV = itemView.findViewById<TextView>(R.id.desc)

    /**
     * Every bind sets this, and the click listener in init reads it, so a click before the first
     * bind would throw.
     */
    private lateinit var userMember: UserMember

    init {
        // The listener is registered once per holder, not once per bind. It reads the field at
        // click time, so a recycled row reports whichever member was bound last.
        itemView.setOnClickListener { callback.showUserDetail(userMember) }
    }

    fun bind(userMember: UserMember, circle: Circle, didpConfig: DIDPConfig, isFirst: Boolean) {
        this.userMember = userMember
        val user = userMember.user
        val join = userMember.join
        // The first row has no divider above it, and every other row shows one; for example,
        // isFirst=false gives VISIBLE.
        dividerView.visibility = if (isFirst) View.GONE else View.VISIBLE
        val avatar = user.avatar
        if (avatar.isNullOrEmpty()) {
            // Clearing cancels any load still pending from the member this recycled row showed
            // before, so that load cannot later replace the default portrait.
            Glide.with(itemView.context).clear(portraitIV)
            portraitIV.setImageResource(R.drawable.member_user_default_portrait)
        } else {
            // The avatar is cropped to a circle, and if the load fails the default portrait is
            // shown instead.
            Glide.with(itemView.context)
                    .load(getGlideUrlWithBduss(user.avatar))
                    .apply(RequestOptions().circleCrop()
                            .error(R.drawable.member_user_default_portrait))
                    .into(portraitIV)
        }
        nameTV.text = getNameDesc(user, join)
        adminTV.visibility = if (join.isManager) View.VISIBLE else View.GONE
        // Visibility checks the raw role while the text comes from roleDesc, so an empty role
        // hides the view whatever roleDesc holds.
        roleTV.visibility = if (join.role.isNullOrEmpty()) View.GONE else View.VISIBLE
        roleTV.text = join.roleDesc
        val userDesc = getUserDesc(user, join, circle, isManagerVisit(circle), didpConfig.privacySplit)
        // The description view is hidden on a null or empty result, so no blank line is left in
        // the row.
        if (userDesc.isNullOrEmpty()) {
            descTV.visibility = View.GONE
        } else {
            descTV.visibility = View.VISIBLE
            descTV.text = userDesc
        }
    }

}
