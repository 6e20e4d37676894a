/*
 * A RecyclerView adapter lays out one flat list of circle members: all user rows first, then all
 * device rows. A position below the user count gets a user row. Any later position gets a device
 * row, whose device index is the position minus the user count. getItemCount() stays 0 until
 * circle, didpConfig and both member lists are all set. For speaker circles it counts users only,
 * so device rows are never requested. The fields are plain vars with no notify call, so whoever
 * sets them must notify the adapter.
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
import com.baidu.duer.superapp.member.ui.main.viewholder.CircleDeviceViewHolder
import com.baidu.duer.superapp.member.ui.main.viewholder.CircleUserViewHolder
import com.baidu.duer.superapp.member.utilities.isSpeaker

class CircleMemberListAdapter(val callback: CircleMainListCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var circle: Circle? = null

    var didpConfig: DIDPConfig? = null

    var userMemberList: List<UserMember>? = null
    var deviceMemberList: List<DeviceMember>? = null

    override fun getItemViewType(position: Int): Int {
        // A null user list counts as 0 users, so every position would map to a device row.
        return if (position < this.userMemberList?.size ?: 0) {
            TYPE_USER
        } else {
            TYPE_DEVICE
        }
    }

    /**
     * Item ids follow the position, not the member, so a row's id changes when the list above it
     * changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int {
        val circle = this.circle ?: return 0
        val didpConfig = this.didpConfig ?: return 0
        val userMemberList = this.userMemberList ?: return 0
        val deviceMemberList = this.deviceMemberList ?: return 0

        // Example: with 3 users and 2 devices, a speaker circle shows 3 rows and any other circle
        // shows 5.
        return if (circle.isSpeaker()) {
            userMemberList.size
        } else {
            userMemberList.size + deviceMemberList.size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is CircleUserViewHolder -> {
                // getOrNull and the null checks leave the row unbound rather than throwing when
                // the data is missing or out of range.
                val userMember = this.userMemberList?.getOrNull(position) ?: return
                val circle = this.circle ?: return
                val didpConfig = this.didpConfig ?: return

                // position == 0 tells the holder that it is the first user row.
                holder.bind(userMember, circle, didpConfig, position == 0)
            }
            is CircleDeviceViewHolder -> {
                // Example: with 3 users, position 4 maps to device index 1.
                val deviceMember = this.deviceMemberList?.getOrNull(position - (this.userMemberList?.size ?: 0)) ?: return
                val circle = this.circle ?: return
                val didpConfig = this.didpConfig ?: return
                holder.bind(deviceMember, circle, didpConfig)
            }
            else -> {
                // onCreateViewHolder only creates these two holder types.
                throw IllegalArgumentException("Invalid ViewHolder")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            TYPE_USER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.member_member_list_user_view, parent, false)
                CircleUserViewHolder(view, callback)
            }
            TYPE_DEVICE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.member_member_list_device_view, parent, false)
                CircleDeviceViewHolder(view,callback)
            }
            else -> {
                throw IllegalArgumentException("Invalid ViewType")
            }
        }
    }

    companion object {
        const val TYPE_USER = 1
        const val TYPE_DEVICE = 2
    }
}
