/*
 * Feeds a nullable list of members into a RecyclerView, inflating one row per member and handing
 * every row the same switch type and callback. The owner assigns userMemberList and must call a
 * notify method itself, because the property has no setter logic.
 */
package com.baidu.duer.superapp.member.ui.edit.switch_

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.service.member.MemberSwitchType

class CircleMemberSwitchListAdapter(
        val switchType: MemberSwitchType,
        val callback: CircleMemberSwitchListCallback
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null counts as an empty list; assigning a new list does not refresh the view on its own.
     */
    var userMemberList: List<UserMember>? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding is skipped for a holder of another type or for a position outside the current
        // list.
        val viewHolder = (holder as? CircleMemberSwitchViewHolder)?:return
        val itemIndex = userMemberList?.getOrNull(position)?: return
        viewHolder.bind(itemIndex, switchType)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.member_member_switch_view, parent, false)
        return CircleMemberSwitchViewHolder(view, callback)
    }

    override fun getItemCount(): Int {
        return userMemberList?.size ?: 0
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
