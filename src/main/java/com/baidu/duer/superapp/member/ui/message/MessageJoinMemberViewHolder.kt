/*
 * Binds one join message to a row and routes a tap on the row by message type. It shows the date,
 * a round avatar and the name, plus a description and a status label. The labels are picked from
 * msgType, actionType, userId and the message age.
 */
package com.baidu.duer.superapp.member.ui.message

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.data.JoinMember
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import java.text.SimpleDateFormat
import java.util.Locale

class MessageJoinMemberViewHolder(itemView: View, val callback: JoinMemberListCallback)
    : RecyclerView.ViewHolder(itemView) {

    /**
     * Set by bind; the click listener reads it, so a row must be bound before it can be tapped.
     */
    private lateinit var joinMember: JoinMember

    private val dateTV: TextView = itemView.findViewById(R.id.date)
    private val portraitIV: ImageView = itemView.findViewById(R.id.portrait)
    private val nameTV: TextView = itemView.findViewById(R.id.name)
    private val descTV: TextView = itemView.findViewById(R.id.desc)
    private val statusTV: TextView = itemView.findViewById(R.id.status)

    fun bind(joinMember: JoinMember) {
        this.joinMember = joinMember
        try {
            // Any formatting failure is swallowed, which leaves dateTV with the text it held
            // before, possibly from a recycled row.
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            dateTV.text = format.format(joinMember.timestamp)
        } catch (e: Exception) {
        }

        // A null or empty avatar cancels any pending Glide load. A failed load also falls back
        // to the default portrait.
        if (joinMember.avatar.isNullOrEmpty()) {
            Glide.with(itemView.context).clear(portraitIV)
            portraitIV.setImageResource(R.drawable.member_user_default_portrait)
        } else {
            Glide.with(itemView.context)
                    .load(joinMember.avatar)
                    .apply(RequestOptions()
                            .circleCrop()
                            .error(R.drawable.member_user_default_portrait))
                    .into(portraitIV)
        }

        nameTV.text = joinMember.name
        // Unknown message types clear the description.
        descTV.text = when (joinMember.msgType) {
            "invite" -> "被邀请加入本设备"
            "request" -> "申请加入本设备"
            else -> null
        }
        // An invite with actionType 1, or any other value besides 0 and 2, gets no status. A
        // request shows the waiting label whatever its actionType.
        statusTV.text = if (joinMember.msgType == "invite" && joinMember.actionType == 0) {
            // an invite to an unregistered user expires after seven days
            if (joinMember.userId == 0L
                    && System.currentTimeMillis() - joinMember.timestamp > 7 * 24 * 3600 * 1000) "邀请已过期"
            else "待对方同意"
        } else if (joinMember.msgType == "invite" && joinMember.actionType == 2) {
            "已拒绝"
        } else if (joinMember.msgType == "request") {
            "等待您同意"
        } else {
            null
        }
    }

    /**
     * Invites open the invite detail and requests open the apply detail; any other type does
     * nothing on tap.
     */
    private val onClickListener = View.OnClickListener {
        if (it == itemView) {
            when (joinMember.msgType) {
                "invite" -> callback.showInviteDetail(joinMember)
                "request" -> {
                    callback.showApplyDetail(joinMember)
                }
            }
        }
    }

    /**
     * Kotlin runs initializers in declaration order, so onClickListener has already been built
     * when this block runs.
     */
    init {
        itemView.setOnClickListener(onClickListener)
    }
}
