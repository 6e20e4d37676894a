/*
 * Fills one list row from a Circle: the avatar (loaded with Glide, or the default portrait when it
 * is absent or fails), the nickname, and the number and user name through format strings, and it
 * shows or hides the divider. A click on the row passes the most recently bound Circle to the
 * callback, so bind must run before the row can be clicked.
 */
package com.baidu.duer.superapp.member.ui.invite.device

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.data.Circle
import com.baidu.duer.superapp.member.ui.invite.device.interfaces.CircleInviteDeviceListCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class InviteDeviceViewHolder(
    itemView: View,
    var callback: CircleInviteDeviceListCallback,
) : RecyclerView.ViewHolder(itemView) {

    private val portraitIV: ImageView = itemView.findViewById(R.id.portrait)
    private val nameTV: TextView = itemView.findViewById(R.id.name)
    private val numberTV: TextView = itemView.findViewById(R.id.number)
    private val managerTV: TextView = itemView.findViewById(R.id.manager)
    private val dividerView: View = itemView.findViewById(R.id.divider)

    /**
     * Replaced on every bind, which keeps the click tied to the row's current data as the holder
     * is recycled; it is lateinit, so a click before the first bind would throw.
     */
    private lateinit var circle: Circle

    /**
     * Only a click on the whole row invites, and init attaches this listener to itemView alone.
     */
    private val onClickListener = View.OnClickListener { v ->
        if (v == itemView) {
            callback.inviteDevice(circle)
        }
    }

    init {
        itemView.setOnClickListener(onClickListener)
    }

    fun bind(circle: Circle, showDivider: Boolean) {
        this.circle = circle

        // A null or empty avatar skips Glide and shows the default portrait directly, and a failed
        // Glide load falls back to the same drawable.
        if (circle.avatar.isNullOrEmpty()) {
            portraitIV.setImageResource(R.drawable.member_device_default_portrait)
        } else {
            Glide.with(itemView.context)
                .load(circle.avatar)
                .apply(RequestOptions().error(R.drawable.member_device_default_portrait))
                .into(portraitIV)
        }
        nameTV.text = circle.nickname

        numberTV.text =
            String.format(itemView.resources.getString(R.string.member_invite_device_number_format), circle.number)

        managerTV.text =
            String.format(itemView.resources.getString(R.string.member_invite_device_manager_format), circle.userName)

        // GONE rather than INVISIBLE, so a hidden divider takes up no space in the row.
        dividerView.visibility = if (showDivider) View.VISIBLE else View.GONE
    }
}
