/*
 * Builds a list of circle members, then invited members, then one tail row. getItemCount and
 * getItemViewType both work out where each section starts from the current sizes of the two lists.
 * onBindViewHolder uses those same sizes to map a position back to an index in the right list. The
 * owner sets the public fields, and a null userMemberList empties the whole list.
 */
package com.baidu.duer.superapp.member.ui.invite.user.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.api.JoinMemberInfo
import com.baidu.duer.superapp.member.data.Circle
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.ui.invite.user.interfaces.CirclePhoneInviteUserCallback
import com.baidu.duer.superapp.member.ui.invite.user.viewholder.CircleObserverJoinViewHolder
import com.baidu.duer.superapp.member.ui.invite.user.viewholder.CircleObserverTailViewHolder
import com.baidu.duer.superapp.member.ui.invite.user.viewholder.CircleObserverUserViewHolder

class CircleObserverAdapter(val callback: CirclePhoneInviteUserCallback) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stored for callers. Nothing in this adapter reads it.
     */
    var circle: Circle? = null

    /**
     * Nullable. Every bind treats null as false.
     */
    var isManager: Boolean? = null

    var userMemberList: List<UserMember>? = null

    /**
     * May be null even when members are present. It then adds no rows and only the member rows and
     * tail remain.
     */
    var inviteMemberList: List<JoinMemberInfo>? = null

    override fun getItemCount(): Int {
        // Members, then invited members, then one tail item
        return if (userMemberList == null) {
            0
        } else {
            (if (inviteMemberList == null) {
                userMemberList!!.size
            } else {
                userMemberList!!.size + inviteMemberList!!.size
            }) + 1
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * For example, with 3 members and 2 invites there are 6 rows. Positions 0–2 are member rows,
     * 3–4 are invite rows and 5 is the tail.
     */
    override fun getItemViewType(position: Int): Int {
        if (userMemberList == null) {
            // Only reached when getItemCount is 0, so no row ever gets this type.
            return -1
        }
        val inviteSize: Int = if (inviteMemberList == null) {
            0
        } else {
            inviteMemberList!!.size
        }

        val totalInviteSize = userMemberList!!.size + inviteSize

        // The tail always comes right after the last invite, or right after the last member when
        // there are no invites.
        if (position == totalInviteSize) {
            return TYPE_TAIL
        } else if (position >= userMemberList!!.size && position != totalInviteSize) {
            return TYPE_JOIN_LABEL
        }
        return TYPE_CIRCLE_LABEL
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TYPE_CIRCLE_LABEL -> {
                return CircleObserverUserViewHolder(
                    LayoutInflater.from(
                        parent.context
                    )
                        .inflate(R.layout.member_invite_observer_list_user_view, parent, false),
                    callback
                )
            }
            TYPE_JOIN_LABEL -> {
                return CircleObserverJoinViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.member_invite_observer_list_join_view, parent, false),
                    callback
                )
            }
        }
        // Any view type other than the two label types gets the tail holder.
        return CircleObserverTailViewHolder(
            LayoutInflater.from(
                parent.context
            )
                .inflate(R.layout.member_invite_observer_list_user_tail_view, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CircleObserverUserViewHolder) {

            // The first member row has no divider above it. Every later member row has one.
            val needDivider = if (position == 0) false else true

            // getOrNull keeps a stale position from throwing. The row just stays unbound if the
            // list shrank.
            val userMember = userMemberList?.getOrNull(position)

            userMember?.let {

                holder.bind(
                    needDivider,
                    userMember,
                    if (isManager == true) true else false
                )
            }

        } else if (holder is CircleObserverJoinViewHolder) {

            // Subtracts the member count to get the invite index. With 3 members, position 3 maps
            // to invite 0.
            val joinMemberInfo = inviteMemberList?.getOrNull(
                position - (userMemberList?.size ?: 0)
            )
            joinMemberInfo?.let {

                holder.bind(
                    true,
                    joinMemberInfo,
                    if (isManager == true) true else false
                )
            }

        } else if (holder is CircleObserverTailViewHolder) {

            // The tail takes no data from the adapter.
            holder.bind()
        }
    }

    companion object {
        internal const val TYPE_CIRCLE_LABEL = 1
        internal const val TYPE_JOIN_LABEL = 2
        internal const val TYPE_TAIL = 3
    }


}
