/*
 * Feeds a RecyclerView with a circle's members and, for managers, puts one "add member" tile at
 * position 0. The manager flag and the member list come in from outside through setManagerVisit
 * and setUserMemberList, and each call redraws the whole list. getItemCount, getItemViewType and
 * onBindViewHolder all read the flag and shift positions by one when it is true, so the three must
 * stay in step. Taps on either kind of row go to the CardEventListener passed to the constructor.
 */
package com.baidu.duer.superapp.show.card.circlememberlistcard.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.show.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class CircleMemberListCardRvAdapter(private val callback: CardEventListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Only true adds the tile; null and false both mean a plain member list.
     */
    private var managerVisit: Boolean? = null
    private var userMemberList: List<UserMember> = ArrayList()

    fun setManagerVisit(isManagerVisit: Boolean?) {
        managerVisit = isManagerVisit
        notifyDataSetChanged()
    }

    // Managers get an extra leading "add member" item
    override fun getItemCount(): Int =
        if (managerVisit == true) {
            // Example: three members seen by a manager give four rows, with the add tile at
            // position 0.
            userMemberList.size + 1
        } else {
            userMemberList.size
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is UserViewHolder -> {
                // Undo the tile's offset: with the tile shown, position 2 maps to member index 1.
                // getOrNull skips binding when the index is outside the list.
                val index = if (managerVisit == true) {
                    position - 1
                } else {
                    position
                }
                (userMemberList.getOrNull(index))?.let {
                    holder.bind(it)
                }

            }
            is AddViewHolder -> {

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        return when (viewType) {
            VIEW_TYPE_USER -> {
                view = LayoutInflater.from(parent.context).inflate(
                    R.layout.circle_memeber_list_card_item_user, parent, false
                )
                UserViewHolder(view)
            }
            VIEW_TYPE_ADD -> {
                view = LayoutInflater.from(parent.context).inflate(
                    R.layout.circle_memeber_list_card_item_add, parent, false
                )
                AddViewHolder(view)
            }

            else -> {
                throw IllegalArgumentException("Invalid viewType")
            }
        }
    }

    /**
     * An empty list is ignored, so the rows shown before stay in place.
     */
    fun setUserMemberList(userMemberList: List<UserMember>) {
        if (userMemberList.isNotEmpty()) {
            this.userMemberList = userMemberList
            notifyDataSetChanged()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 0, and only for managers, is the add tile; every other row is a member
        // row.
        return if (managerVisit == true && position == 0) {
            VIEW_TYPE_ADD
        } else {
            VIEW_TYPE_USER
        }
    }

    inner class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView: ImageView = itemView.findViewById(R.id.image_view)
        val nameView: TextView = itemView.findViewById(R.id.text_view)
        /**
         * Set by bind and read on click, so a recycled row reports the member it shows now.
         */
        private var user: UserMember? = null
        val clickListener = View.OnClickListener {
            handleClick(this@UserViewHolder, this@CircleMemberListCardRvAdapter, it)
        }

        init {
            itemView.setOnClickListener(clickListener)
        }

        fun bind(user: UserMember) {
            this.user = user
            nameView.text = user.user.displayName
            // The avatar is cropped to a circle, and the default portrait drawable is shown if
            // loading fails.
            Glide.with(itemView.context)
                .load(user.user.avatar)
                .apply(
                    RequestOptions().circleCrop().error(
                        com.baidu.duer.superapp.member.R.drawable.member_user_default_portrait
                    )
                )
                .into(avatarView)
        }

        private fun handleClick(
            holder: UserViewHolder,
            adapter: CircleMemberListCardRvAdapter,
            view: View
        ) {
            // A row that has not been bound yet has no user, so its click is dropped.
            holder.user?.let {
                adapter.callback.onMemberClick(it)
            }
        }
    }

    inner class AddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val clickListener = View.OnClickListener {
            handleAddClick(this@CircleMemberListCardRvAdapter, it)
        }

        init {
            itemView.setOnClickListener(clickListener)
        }

        private fun handleAddClick(adapter: CircleMemberListCardRvAdapter, view: View) {
            adapter.callback.onAddMemberClick()
        }
    }

    companion object {
        /**
         * Returned by getItemViewType and matched in onCreateViewHolder; any other value makes
         * onCreateViewHolder throw.
         */
        const val VIEW_TYPE_USER = 0
        const val VIEW_TYPE_ADD = 1
    }
}
