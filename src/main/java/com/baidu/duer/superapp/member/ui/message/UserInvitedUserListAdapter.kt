/*
 * Adapts a nullable list of users to avatar-only rows, with no click handling. Null counts as zero
 * rows, and the list is read at bind time, so a holder must call a notify method after replacing
 * it.
 */
package com.baidu.duer.superapp.member.ui.message

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.data.User

class UserInvitedUserListAdapter
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var userList: List<User>? = null;

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is UserInvitedUserViewHolder) {
            // getOrNull skips out-of-range positions instead of throwing, which leaves that row
            // unbound.
            userList?.getOrNull(position)?.let { holder.bind(it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.member_user_invited_user_view, parent, false)
        return UserInvitedUserViewHolder(view)
    }

    override fun getItemCount(): Int {
        return userList?.size ?: 0
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}
