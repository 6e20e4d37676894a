/*
 * Shows one user's avatar in a row. A missing avatar clears any pending Glide load and sets the
 * default portrait; otherwise the avatar is loaded round, with the default portrait on error.
 */
package com.baidu.duer.superapp.member.ui.message

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.data.User
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class UserInvitedUserViewHolder(itemView: View)
    : RecyclerView.ViewHolder(itemView) {

    private val portraitIV: ImageView = itemView.findViewById(R.id.portrait)

    fun bind(user: User) {
        // Clearing first keeps an earlier load for a recycled row from replacing the default image
        // later.
        if (user.avatar.isNullOrEmpty()) {
            Glide.with(itemView.context).clear(portraitIV)
            portraitIV.setImageResource(R.drawable.member_user_default_portrait)
        } else {
            Glide.with(itemView.context)
                    .load(user.avatar)
                    .apply(RequestOptions()
                            .circleCrop()
                            .error(R.drawable.member_user_default_portrait))
                    .into(portraitIV)
        }

    }
}
