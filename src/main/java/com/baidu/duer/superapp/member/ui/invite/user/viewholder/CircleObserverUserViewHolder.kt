/*
 * Binds one circle member row in an invite list: avatar, name, join time or admin badge, and a
 * switch for the member's welvoNoAuth value. The viewer's isManager flag decides whether that
 * value shows as a tappable switch or as read-only text. A switch tap first asks the
 * CircleProvider service for admin rights; without them it shows an explanation dialog, and with
 * them switchAuth either asks for confirmation before turning the value off or turns it on at
 * once. Both paths end in callback.updateAuth with MemberAuthType.HOME_SEE, and the switch only
 * changes when bind runs again with new data.
 */
package com.baidu.duer.superapp.member.ui.invite.user.viewholder

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.ui.invite.stat.WelvoNoStat
import com.baidu.duer.superapp.member.ui.invite.user.interfaces.CirclePhoneInviteUserCallback
import com.baidu.duer.superapp.member.ui.invite.user.utils.transToString
import com.baidu.duer.superapp.service.member.MemberAuthType
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import member.CircleProvider

import router.Router2

class CircleObserverUserViewHolder(itemView: View, var callback: CirclePhoneInviteUserCallback): RecyclerView.ViewHolder(itemView) {

    private val dividerView: View = itemView.findViewById(R.id.divider)
    private val avatarImageView: ImageView = itemView.findViewById(R.id.avatar)
    private val nameTextView: TextView = itemView.findViewById(R.id.name)
    private val joinTimeTextView: TextView = itemView.findViewById(R.id.join_time)
    private val managerView: View = itemView.findViewById(R.id.admin)
    private val detailTextView: TextView = itemView.findViewById(R.id.detail)
    private val switchImageView: ImageView = itemView.findViewById(R.id.switcher)

    /**
     * Yields false when the service instance cannot be created, so a missing provider counts as no
     * admin rights.
     */
    private fun checkAminAuth(): Boolean {
        return Skeleton.getInstance().generateServiceInstance(CircleProvider::class.java)?.hasAdminAuth() ?: false
    }

    fun bind(showDivider: Boolean, userMember: UserMember, isManager: Boolean) {
        // A circle crop is applied, and the default portrait replaces an avatar that fails to
        // load.
        Glide.with(itemView).load(userMember.user.avatar).apply(RequestOptions().circleCrop().error(R.drawable.member_user_default_portrait)).into(avatarImageView)
        nameTextView.text = userMember.user.displayName
        // joinTime must be set for every bound member; a null value throws a NullPointerException
        // here.
        val joinTime = userMember.join.joinTime!!
        joinTimeTextView.text = transToString(joinTime) + "加入"

        val welvoNoAuth = userMember.join.welvoNoAuth
        // A null welvoNoAuth counts as off, both for the switch and for the status text.
        switchImageView.isSelected = welvoNoAuth == true

        // isManager is the viewer's role and picks the switch or the text; the member's own role,
        // from join.isManager, is checked further down.
        if (isManager) {
            switchImageView.visibility = View.VISIBLE
            detailTextView.visibility = View.GONE
        } else {
            switchImageView.visibility = View.GONE
            detailTextView.visibility = View.VISIBLE
            detailTextView.text =  if (userMember.join.welvoNoAuth == true) {
                "已开启"
            } else {
                 "未开启"
            }
        }

        // Admin members show the admin badge in the slot where the join time would be.
        if (userMember.join.isManager) {
            managerView.visibility = View.VISIBLE
            joinTimeTextView.visibility = View.GONE
        } else {
            managerView.visibility = View.GONE
            joinTimeTextView.visibility = View.VISIBLE
        }

        if (showDivider) {
            dividerView.visibility = View.VISIBLE
        } else {
            dividerView.visibility = View.GONE
        }

        // Each bind replaces this listener, so the click acts on the member bound last. The stat
        // gets the value the tap would set, which is the inverse of the current switch state, plus
        // whether the viewer had admin rights.
        switchImageView.setOnClickListener {
            if (checkAminAuth()) {
                WelvoNoStat.reportInvitePermissionSwitch(!switchImageView.isSelected, isManager, true)
                switchAuth(userMember, isManager)
            }else {
                WelvoNoStat.reportInvitePermissionSwitch(!switchImageView.isSelected, isManager, false)
                showRoleUnableDialog()
            }
        }

        // Opens the member's detail page keyed by circle, user and profile id, then reports the
        // item click.
        itemView.setOnClickListener {
            val bundle = Bundle()
            bundle.putLong("circle_id", userMember.join.circleId)
            bundle.putLong("user_id", userMember.user.userId)
            bundle.putString("user_profile_id", userMember.user.dumiProfileId)
            Router2.getInstance().build("/member/CircleUserDetailActivity")
                .withExtras(bundle)
                .navigate()
            WelvoNoStat.reportClickPageInviteUserItem(isManager, "member")
        }
    }

    /**
     * Asks the viewer to confirm turning the value off; stat events are reported when the dialog
     * is shown, confirmed and cancelled.
     */
    fun showChangeDialog(userMember: UserMember, isManager: Boolean) {
        val builder = CommonDialog.Builder(itemView.context)
        builder.setTitle(R.string.member_invite_dailog_observer_close_title)
        builder.setMessage(itemView.context.resources.getString(R.string.member_invite_dailog_observer_close_message), Gravity.CENTER)
        builder.setPositiveButton(itemView.context.resources.getString(R.string.member_popup_confirm)) {
            WelvoNoStat.report("1102", "4001", mapOf("isManager" to isManager.toString()))
            // Only reached while the switch is selected, so this passes false; the switch itself
            // is not changed here.
            callback.updateAuth(userMember, MemberAuthType.HOME_SEE, !switchImageView.isSelected)
        }
        builder.setConfirmTextColor(Color.parseColor("#3C77FC"))
        builder.setNegativeButton(itemView.context.resources.getString(R.string.member_popup_cancel)) {
            WelvoNoStat.report("1102", "4002", mapOf("isManager" to isManager.toString()))
        }
        builder.setCancelable(true)
        WelvoNoStat.report("1102", "4000", mapOf("isManager" to isManager.toString()))
        builder.show()
    }

    /**
     * Tells a viewer without admin rights that the switch cannot be changed, offering only an
     * acknowledge button; it reports one stat event on show and one on acknowledge.
     */
    fun showRoleUnableDialog() {
        WelvoNoStat.report("1108", "1001")
        val builder = CommonDialog.Builder(itemView.context)
        builder.setTitle(R.string.member_invite_dailog_no_auth_title)
        builder.setMessage(itemView.context.resources.getString(R.string.member_invite_dailog_no_auth_message), Gravity.CENTER)
        builder.setPositiveButton(itemView.context.resources.getString(R.string.member_popup_know)) {
            WelvoNoStat.report("1108", "1002")
        }
        builder.setConfirmTextColor(Color.parseColor("#3C77FC"))
        builder.setCancelable(true)
        builder.show()
    }

    /**
     * Turning off needs confirmation, turning on does not: with the switch selected the dialog
     * opens, and with it cleared updateAuth is called with true right away.
     */
    fun switchAuth(userMember: UserMember, isManager: Boolean) {
        if (switchImageView.isSelected) {
            showChangeDialog(userMember, isManager)
        } else {
            callback.updateAuth(userMember, MemberAuthType.HOME_SEE, !switchImageView.isSelected)
        }
    }
}
