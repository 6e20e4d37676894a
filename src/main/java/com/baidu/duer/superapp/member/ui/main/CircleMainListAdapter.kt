/*
 * Adapter for the circle main page, where each row is a whole section: a member list, an optional
 * authorization list and an optional custom list. Nothing shows until circle, didpConfig and both
 * member lists are set; getItemCount then decides which sections appear and records each
 * position's type in positionMap, which getItemViewType reads afterwards. onCreateViewHolder picks
 * the holder for that type, and onBindViewHolder passes the stored data to it by holder class.
 */
package com.baidu.duer.superapp.member.ui.main

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.data.Circle
import com.baidu.duer.superapp.member.data.DIDPConfig
import com.baidu.duer.superapp.member.data.DeviceMember
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.ui.main.interfaces.CircleMainListCallback
import com.baidu.duer.superapp.member.ui.main.viewholder.BaseAuthListViewHolder
import com.baidu.duer.superapp.member.ui.main.viewholder.CircleAuthListViewHolder
import com.baidu.duer.superapp.member.ui.main.viewholder.CircleCustomListViewHolder
import com.baidu.duer.superapp.member.ui.main.viewholder.CircleMemberListViewHolder
import com.baidu.duer.superapp.member.ui.main.viewholder.WatchCircleAuthListViewHolder
import com.baidu.duer.superapp.member.utilities.isWatch
import com.baidu.duer.superapp.member.utilities.checkMemberOfFamilyShowPermissions
import com.baidu.duer.superapp.member.utilities.isManagerVisit

/**
 * 首页列表Adapter
 */
class CircleMainListAdapter(val callback: CircleMainListCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * 成员列表
         */
        const val TYPE_MEMBER_LIST = 1
        /**
         * 权限列表
         */
        const val TYPE_AUTH_LIST = 2
        /**
         * 自定义列表
         */
        const val TYPE_CUSTOM_LIST = 3
    }

    /**
     * These fields have no setters that notify RecyclerView, so the caller must trigger a refresh
     * after changing them.
     */
    var circle: Circle? = null
    var didpConfig: DIDPConfig? = null
    var userMemberList: List<UserMember>? = null
    var deviceMemberList: List<DeviceMember>? = null

    /**
     * Maps row position to view type; rebuilt on every getItemCount call.
     */
    private val positionMap = hashMapOf<Int, Int>()

    /**
     * Ids equal positions, since the section order is fixed by getItemCount.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int {
        val myCircle = circle
        val myDIDPConfig = didpConfig
        val myUserMemberList = userMemberList
        val myDeviceMemberList = deviceMemberList
        if (myCircle == null || myDIDPConfig == null || myUserMemberList == null || myDeviceMemberList == null) {
            return 0
        }
        var index = 0
        // The member list is always first. Example: with the auth row allowed and musicFavorite
        // on, positions 0, 1, 2 become member, auth, custom and the count is 3; with only
        // musicFavorite on, position 1 is custom and the count is 2.
        positionMap[index] = TYPE_MEMBER_LIST
        index++
        if (myDIDPConfig.privacySplit && isManagerVisit(myCircle) && checkMemberOfFamilyShowPermissions()) {
            // The auth row needs privacySplit, a manager visit to this circle and the family show
            // permission check to all pass.
            positionMap[index] = TYPE_AUTH_LIST
            index++
        }
        if (myDIDPConfig.musicFavorite) {
            positionMap[index] = TYPE_CUSTOM_LIST
            index++
        }
        return index
    }

    override fun getItemViewType(position: Int): Int {
        // Depends on getItemCount having filled positionMap; a position with no entry falls back
        // to the member list type.
        return positionMap[position] ?: TYPE_MEMBER_LIST
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_MEMBER_LIST -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.member_main_member_list_view, parent, false)
                CircleMemberListViewHolder(view, callback)
            }
            TYPE_AUTH_LIST -> {
                // The auth section uses a separate layout and holder for watch circles.
                if (circle?.isWatch() == true) {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.member_main_watch_auth_list_view, parent, false)
                    WatchCircleAuthListViewHolder(view, callback)
                } else {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.member_main_auth_list_view, parent, false)
                    CircleAuthListViewHolder(view, callback)
                }
            }
            TYPE_CUSTOM_LIST -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.member_main_custom_list_view, parent, false)
                CircleCustomListViewHolder(view, callback)
            }
            else -> {
                throw IllegalArgumentException("Invalid ViewType")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CircleMemberListViewHolder -> {
                // The member holder gets fresh mutable copies of both lists, so changes it makes
                // stay out of the adapter's lists.
                holder.bind(circle, didpConfig, userMemberList?.toMutableList(), deviceMemberList?.toMutableList())
            }
            is BaseAuthListViewHolder -> {
                // Auth rows only need the user member list.
                holder.bind(userMemberList)
            }
            is CircleCustomListViewHolder -> {
                holder.bind(userMemberList)
            }
            else -> {
                throw IllegalArgumentException("Invalid ViewHolder")
            }
        }
    }

}
