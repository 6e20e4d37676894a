/*
 * Shows one user row in the invite list: bind() loads the avatar, name, "added" badge and divider,
 * and stores the user and added flag. The click listener set up in init reads that stored state,
 * so bind() must run before the row can be tapped.
 */
package com.baidu.duer.superapp.member.ui.invite.user

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.data.User
import com.baidu.duer.superapp.member.ui.invite.user.interfaces.CircleInviteUserListCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class InviteUserViewHolder(itemView: View, var callback: CircleInviteUserListCallback) :
  RecyclerView.ViewHolder(itemView) {

  /**
   * Set only by bind(). A click before the first bind would throw
   * UninitializedPropertyAccessException.
   */
  private lateinit var user: User

  /**
   * Chooses what a tap does: true shows details, false sends an invite through the callback.
   */
  private var added:Boolean = false

  private val portraitIV: ImageView  = itemView.findViewById(R.id.portrait)

  private val nameTV: TextView = itemView.findViewById(R.id.name)

  private val addedView: View = itemView.findViewById(R.id.added)

  private val dividerView:View= itemView.findViewById(R.id.divider)

  fun bind(user: User, added: Boolean,showDivider:Boolean) {
    this.user = user
    this.added = added
    // Null or empty avatars cancel any pending Glide load. A failed load also falls back to the
    // default portrait through error().
    if (user.avatar.isNullOrEmpty()) {
      Glide.with(itemView.context).clear(portraitIV)
      portraitIV.setImageResource(R.drawable.member_user_default_portrait)
    } else {
      Glide.with(itemView.context).load(user.avatar).apply(RequestOptions().circleCrop().error(R.drawable.member_user_default_portrait))
          .into(portraitIV)
    }

    nameTV.text= user.displayName

    addedView.visibility = if (added) View.VISIBLE else View.GONE
    // The adapter decides which rows get a divider. This holder only shows or hides the view.
    dividerView.visibility=if(showDivider) View.VISIBLE else View.GONE

  }

  init {
    // Already added users open their details; others get invited
    itemView.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {

        // The listener is attached only to itemView, so this check just confirms the click came
        // from the row itself.
        if (v == itemView) {
          if (added){
            callback.showUserDetail(user)
          } else {
            callback.inviteUser(user)
          }
        }
      }
    })
  }

}
