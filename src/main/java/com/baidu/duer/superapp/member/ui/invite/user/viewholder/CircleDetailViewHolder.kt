/*
 * Binds the header row of the invite screen: one invite button whose look and action follow the
 * manager flag, and a nested list of members and pending invitations fed through a
 * CircleObserverAdapter. bind() takes both lists plus two flags saying whether each load has
 * finished, and chooses one of three states: both finished (list, or the no-network view when
 * invitations are null), invitations finished with a null result (no-network view), or still
 * loading. The reload text and the invite button both act only through the host's
 * CirclePhoneInviteUserCallback.
 */
package com.baidu.duer.superapp.member.ui.invite.user.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.api.JoinMemberInfo
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.ui.invite.stat.WelvoNoStat
import com.baidu.duer.superapp.member.ui.invite.user.adapter.CircleObserverAdapter
import com.baidu.duer.superapp.member.ui.invite.user.interfaces.CirclePhoneInviteUserCallback

public class CircleDetailViewHolder(itemView: View,
                                    val callback: CirclePhoneInviteUserCallback
): RecyclerView.ViewHolder(itemView) {
    companion object {
        private const val TAG = "CircleDetailViewHolder"
    }

    private val phoneInviteBtn = itemView.findViewById<View>(R.id.phone_invite_btn)
    private val wechatTextView = itemView.findViewById<TextView>(R.id.wechat_tv)
    private val memberInviteBtnIv = itemView.findViewById<ImageView>(R.id.phone_invite_iv)
    private val memberInviteBtnTextView = itemView.findViewById<TextView>(R.id.phone_invite_tv)
    private val memberObserverRecyclerView = itemView.findViewById<RecyclerView>(R.id.observer_recyclerview)
    private val reload = itemView.findViewById<TextView>(R.id.reload)
    private val noNetworkLy = itemView.findViewById<View>(R.id.no_network_ly)
    private val observerTextView = itemView.findViewById<View>(R.id.observer_authority)
    private val loading = itemView.findViewById<CommonLoadingWidget>(R.id.loading)

    /**
     * One adapter lives as long as the holder; bind() only swaps its lists and manager flag and
     * then refreshes it.
     */
    private val adapter = CircleObserverAdapter(callback)

    init {
        memberObserverRecyclerView.layoutManager = LinearLayoutManager(itemView.context)
        memberObserverRecyclerView.adapter = adapter
        memberObserverRecyclerView.isFocusableInTouchMode = false
        memberObserverRecyclerView.setHasFixedSize(true)

        reload.setOnClickListener {
            callback.reload()
        }
    }

    // Users of type "2" are left out of the member list
    private fun filterUserMemberList(userMemberList: List<UserMember>): List<UserMember> {
        return userMemberList.filter { it.user.type != "2" }
    }

    /**
     * Managers get the phone-invite icon, text and background; everyone else gets the WeChat
     * versions on the same button, matching the branch taken on click in bind().
     */
    private fun showButton(isManager: Boolean) {

        if (isManager) {
            memberInviteBtnIv.setImageResource(R.drawable.member_invite_phone_btn_icon)
            memberInviteBtnTextView.setText(R.string.member_invite_by_phone)
            phoneInviteBtn.setBackgroundResource(R.drawable.member_phone_invite_btn_bg)
        } else {
            memberInviteBtnIv.setImageResource(R.drawable.member_invite_wechat_btn_icon)
            memberInviteBtnTextView.setText(R.string.member_invite_by_wechat)
            phoneInviteBtn.setBackgroundResource(R.drawable.member_wechat_invite_btn_bg)
        }
    }

    /**
     * Read by the button's click listener at click time, so it reflects the flag from the latest
     * bind() call.
     */
    private var isManager = false



    /**
     * Orders invitations oldest first, then drops those with actionType 1 or 2; sortedBy is
     * stable, so equal timestamps keep their incoming order. E.g. timestamps 30, 10, 20 where the
     * 10 entry has actionType 2 give 20, 30.
     */
    private fun sortInviteMember(inviteMemberList: List<JoinMemberInfo>): List<JoinMemberInfo> {
        val sortedList = inviteMemberList.sortedBy { it.timestamp }

        return sortedList.filter {
                it.actionType != 1 && it.actionType != 2 }
    }

    fun bind(userMemberList: List<UserMember>?,
             inviteMemberList: List<JoinMemberInfo>?,
             isManager: Boolean,
             processInviteMember: Boolean,
             processUserMember: Boolean) {
        // Stored before anything else so showButton and the click listener see the same value.
        this.isManager = isManager
        showButton(isManager)

        // Both loads finished: a null invitation list is shown as the no-network view even when
        // members did arrive.
        if (processInviteMember && processUserMember) {
            loading.onSuccess()
            if (inviteMemberList == null) {
                noNetworkLy.visibility = View.VISIBLE
                observerTextView.visibility = View.GONE
                memberObserverRecyclerView.visibility = View.GONE
                return
            }
            noNetworkLy.visibility = View.GONE
            observerTextView.visibility = View.VISIBLE
            memberObserverRecyclerView.visibility = View.VISIBLE

            adapter.isManager = isManager
            // A null member list stays null; otherwise users of type "2" are removed before
            // handing it over.
            adapter.userMemberList = userMemberList?.let { filterUserMemberList(it) }
            // Only managers receive the invitation list; for others the adapter keeps whatever
            // inviteMemberList it already held.
            if (isManager) {
                adapter.inviteMemberList = sortInviteMember(inviteMemberList)
            }

            adapter.notifyDataSetChanged()
        } else if (processInviteMember && inviteMemberList == null){
            noNetworkLy.visibility = View.VISIBLE
            observerTextView.visibility = View.GONE
            memberObserverRecyclerView.visibility = View.GONE

            loading.onSuccess()
        } else {
            noNetworkLy.visibility = View.GONE
            observerTextView.visibility = View.GONE
            memberObserverRecyclerView.visibility = View.GONE

            loading.onLoading()
        }

        // Each bind replaces the listener; the adapter's current item count is passed on both to
        // the stat report and to the WeChat invite.
        phoneInviteBtn.setOnClickListener {
            if (this.isManager) {
                callback.showInputDialog()
                WelvoNoStat.reportInviteButton("2003", this.isManager, adapter.getItemCount())
            } else {
                callback.wechatInvite(false, "2001",
                        adapter.getItemCount())
            }
        }
    }
}
