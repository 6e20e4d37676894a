/*
 * Adapts a nullable list of join messages to rows. Each row is inflated with the shared callback,
 * so a tap reaches the host.
 */
package com.baidu.duer.superapp.member.ui.message

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.data.JoinMember

class MessageJoinMemberListAdapter(val callback: JoinMemberListCallback)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null counts as zero rows. The host must call a notify method after replacing the list, as
     * the activity does.
     */
    var joinMemberList: List<JoinMember>? = null;

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MessageJoinMemberViewHolder) {
            // getOrNull skips binding when the position is past the end of the list, which leaves
            // the row's earlier contents in place.
            joinMemberList?.getOrNull(position)?.let { holder.bind(it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.member_message_join_member_view, parent, false)
        return MessageJoinMemberViewHolder(view, callback)
    }

    override fun getItemCount(): Int {
        return joinMemberList?.size ?: 0
    }

    override fun getItemId(position: Int): Long {
        // Ids follow position, so an id matches a member only while the list order stays the same.
        return position.toLong()
    }

}
