/*
 * Shows two authorization rows, watch listen and watch set, each with a count of members holding
 * that authorization. A click on either row goes to the callback's showAuthSetting with the
 * matching type. initView must run before setOnClickListener and bind, since both read the
 * lateinit views it assigns.
 */
package com.baidu.duer.superapp.member.ui.main.viewholder

import android.view.View

import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.ui.common.MainListItemTitleView
import com.baidu.duer.superapp.member.ui.main.interfaces.CircleMainListCallback
import com.baidu.duer.superapp.service.member.MemberAuthType

open class WatchCircleAuthListViewHolder(itemView: View, callback: CircleMainListCallback) :
        BaseAuthListViewHolder(itemView, callback) {

    private lateinit var watchListenView: MainListItemTitleView
    private lateinit var watchSetView: MainListItemTitleView
    private var onClickListener: View.OnClickListener? = null

    override fun bind(userMemberList: List<UserMember>?) {
        // Each row's description gets the count that getAuthCount returns for its own auth type
        // over the same member list.
        updateDesc(watchListenView, getAuthCount(userMemberList, MemberAuthType.WATCH_LISTEN))
        updateDesc(watchSetView, getAuthCount(userMemberList, MemberAuthType.WATCH_SET))
    }

    override fun initView() {
        watchListenView = itemView.findViewById(R.id.watch_listen)
        watchSetView = itemView.findViewById(R.id.watch_set)
    }

    override fun setOnClickListener() {
        // One listener serves both rows and tells them apart by view identity; a click on any
        // other view does nothing.
        onClickListener = View.OnClickListener { view ->
            if (view == watchListenView) {
                callback.showAuthSetting(MemberAuthType.WATCH_LISTEN)
            } else if (view == watchSetView) {
                callback.showAuthSetting(MemberAuthType.WATCH_SET)
            }
        }
        watchListenView.setOnClickListener(onClickListener)
        watchSetView.setOnClickListener(onClickListener)
    }
}
