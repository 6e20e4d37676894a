/*
 * Shows a fixed two-row page: an image row followed by a detail row. The image row gets only the
 * image URL from observerCircleConfig. The detail row gets the member and invite lists, the
 * manager flag and both progress flags together. The owner assigns the public fields. Nothing in
 * this adapter calls a notify method, so new values appear only after the owner refreshes the
 * list.
 */
package com.baidu.duer.superapp.member.ui.invite.user.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.api.JoinMemberInfo
import com.baidu.duer.superapp.member.api.ObserverCircleConfig
import com.baidu.duer.superapp.member.data.Circle
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.ui.invite.user.interfaces.CirclePhoneInviteUserCallback
import com.baidu.duer.superapp.member.ui.invite.user.viewholder.CircleDetailViewHolder
import com.baidu.duer.superapp.member.ui.invite.user.viewholder.CircleImageViewHolder

class InviteFamilyAdapter(val callback: CirclePhoneInviteUserCallback) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Kept for callers. It is not read by this adapter.
     */
    var circle: Circle? = null

    var observerCircleConfig: ObserverCircleConfig? = null

    var isManager: Boolean? = null

    /**
     * Only forwarded to the detail row. This adapter does not use it to decide anything.
     */
    var processUserMember: Boolean = false

    var processInviteMember: Boolean = false

    var userMemberList: List<UserMember>? = null

    var inviteMemberList: List<JoinMemberInfo>? = null

    override fun getItemCount(): Int {

        // The row count does not depend on the data. Empty or null lists still give both rows, and
        // the detail holder handles them.
        return 2
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {

        // Position 0 is always the image. Every other position gets the detail type.
        if (position == 0) {
            return TYPE_IMAGE_LABEL
        }
        return TYPE_DETAIL_LABEL
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_IMAGE_LABEL) {
            return CircleImageViewHolder(
                LayoutInflater.from(
                    parent.context
                )
                    .inflate(R.layout.member_invite_phone_wechat_image_item, parent, false)
            )
        }
        return CircleDetailViewHolder(
            LayoutInflater.from(
                parent.context
            )
                .inflate(R.layout.member_invite_phone_wechat_detail_item, parent, false), callback
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CircleImageViewHolder) {
            // Passes null when no config is set yet. The holder then gets no image URL.
            holder.bind(observerCircleConfig?.imageUrl)
        } else if (holder is CircleDetailViewHolder) {
            // The invite flag is passed before the user flag, which is the reverse of the order
            // the fields are declared in. Keep this order to match bind()'s parameters.
            holder.bind(
                userMemberList,
                inviteMemberList,
                if (isManager == true) true else false,
                processInviteMember,
                processUserMember
            )
        }

    }

    companion object {
        internal const val TYPE_IMAGE_LABEL = 1
        internal const val TYPE_DETAIL_LABEL = 2
    }


}
