/*
 * Base row for auth entries. Construction wires views and listeners through subclass hooks, and
 * helpers count the members holding an auth and write that count as a description, with separate
 * text for zero.
 */
package com.baidu.duer.superapp.member.ui.main.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.data.hasAuth
import com.baidu.duer.superapp.member.ui.common.MainListItemTitleView
import com.baidu.duer.superapp.member.ui.main.interfaces.CircleMainListCallback
import com.baidu.duer.superapp.member.utilities.isReal
import com.baidu.duer.superapp.service.member.MemberAuthType

abstract class BaseAuthListViewHolder(itemView: View, val callback: CircleMainListCallback) :
        RecyclerView.ViewHolder(itemView) {

    /**
     * initView must run before setOnClickListener because subclass listeners reference the views
     * it assigns; both run during construction.
     */
    init {
        initView()
        setOnClickListener()
    }

    abstract fun initView()
    abstract fun setOnClickListener()

    abstract fun bind(userMemberList: List<UserMember>?)

    /**
     * Counts members whose user isReal() and for whom hasAuth on the type is true, and gives 0 for
     * a null list; for example, three members with one unreal and one lacking the auth give 1.
     */
    fun getAuthCount(userMemberList: List<UserMember>?, authType: MemberAuthType): Int {
        return userMemberList?.asSequence()?.filter {
            it.user.isReal() && it.join.hasAuth(authType) == true
        }?.toList()?.size ?: 0
    }

    fun updateDesc(view: MainListItemTitleView, count: Int) {
        if (count == 0) {
            view.updateDesc(itemView.resources.getString(R.string.member_main_list_switch_on_no_member))
        } else {
            view.updateDesc(String.format(itemView.resources.getString(R.string.member_main_list_switch_on_count_format),
                    count))
        }
    }
}
