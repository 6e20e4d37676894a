/*
 * Fills a RecyclerView with one row per member, all rows sharing the single auth type given at
 * construction. Each row's switch reports taps straight to the callback. The owner replaces
 * userMemberList and must call notifyDataSetChanged itself, because assigning the list does not
 * refresh the view.
 */
package com.baidu.duer.superapp.member.ui.edit.auth

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.service.member.MemberAuthType

class CircleMemberAuthListAdapter(
    val authType: MemberAuthType,
    val callback: CircleMemberAuthListCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null means nothing has loaded yet, and the list then shows zero rows.
     */
    var userMemberList: List<UserMember>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CircleMemberAuthViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.member_member_auth_view, parent, false),
            callback
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CircleMemberAuthViewHolder) {
            // getOrNull skips binding if the position is out of range, which can happen when the
            // list was swapped without a refresh.
            val userMember = userMemberList?.getOrNull(position)
            userMember?.let {
                holder.bind(userMember, authType)
            }
        }
    }

    override fun getItemCount(): Int {
        return userMemberList?.size ?: 0
    }

    /**
     * The id is just the row position, so it moves with the row when the list order changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
