/*
 * Binds one pending invitation row: round avatar, name, sending date, an optional divider, and a
 * status text that turns to expired after seven days. Tapping the row opens the invitee's detail
 * page through Router2 when the invitation carries a positive user id, or shows a toast otherwise;
 * either branch reports a stat with the manager flag given to bind().
 */
package com.baidu.duer.superapp.member.ui.invite.user.viewholder

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.api.JoinMemberInfo
import com.baidu.duer.superapp.member.ui.invite.stat.WelvoNoStat
import com.baidu.duer.superapp.member.ui.invite.user.interfaces.CirclePhoneInviteUserCallback
import com.baidu.duer.superapp.member.ui.invite.user.utils.transToString
import com.baidu.duer.superapp.member.utilities.circleId
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import router.Router2

import app.util5.SystemUtils

public class CircleObserverJoinViewHolder(itemView: View,
                                          var callback: CirclePhoneInviteUserCallback
): RecyclerView.ViewHolder(itemView) {
    private val dividerView = itemView.findViewById<View>(R.id.divider)
    private val avatarImageView = itemView.findViewById<ImageView>(R.id.avatar)
    private val nameTextView = itemView.findViewById<TextView>(R.id.name)
    private val joinTimeTextView = itemView.findViewById<TextView>(R.id.join_time)
    private val detailTextView = itemView.findViewById<TextView>(R.id.detail)

    fun bind(isShowDivider:Boolean, joinMemberInfo:JoinMemberInfo, isManager: Boolean) {
        // circleCrop makes the avatar round; only an error drawable is set, so nothing is shown in
        // its place while it loads.
        Glide.with(itemView).load(joinMemberInfo.userAvatar)
                .apply(RequestOptions().circleCrop().error(R.drawable.member_user_default_portrait))
                .into(avatarImageView)
        nameTextView.text = joinMemberInfo.userName
        // transToString drops the year for invitations sent this year; a fixed suffix follows the
        // date.
        joinTimeTextView.text = "${transToString(joinMemberInfo.timestamp)}发送邀请"
        if (isShowDivider) {
            dividerView.visibility = View.VISIBLE
        } else {
            dividerView.visibility = View.GONE
        }
        // Invitations older than seven days count as expired
        if (joinMemberInfo.timestamp < System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000) {
            detailTextView.text = itemView.context.getString(R.string.member_invite_expired_user)
        } else {
            detailTextView.text = itemView.context.getString(R.string.member_invite_wait_user)
        }
        // Only a userId above zero opens the detail page; zero or negative shows a toast, and the
        // two branches report different stat labels.
        itemView.setOnClickListener {
            if (joinMemberInfo.userId > 0)  {
                jump2Detail(joinMemberInfo)
                WelvoNoStat.reportClickPageInviteUserItem(isManager, "jalvozo")
            } else {
                SystemUtils.showShortToast(it.context, "暂不可查看TA的信息")
                WelvoNoStat.reportClickPageInviteUserItem(isManager, "unregister")
            }
        }
    }

    /**
     * Packs the circle id, the invitee's id, avatar, name and message id into a Bundle and routes
     * to the perform-invite page, marking the observer list as the origin; circleId comes from a
     * top-level import, not from joinMemberInfo.
     */
    fun jump2Detail(joinMemberInfo: JoinMemberInfo) {
        var bundle = Bundle()
        bundle.putLong("circle_id", circleId)
        bundle.putLong("user_id", joinMemberInfo.userId)
        bundle.putString("user_avatar", joinMemberInfo.userAvatar)
        bundle.putString("user_name", joinMemberInfo.userName)
        bundle.putString("join_member_msg_id", joinMemberInfo.msgId)
        bundle.putString("invite_circle_from", "invite_circle_from_observer")

        Router2.getInstance()
                .build("/member/CirclePerformInviteUserActivity")
                .with(bundle)
                .navigation()
    }
}
