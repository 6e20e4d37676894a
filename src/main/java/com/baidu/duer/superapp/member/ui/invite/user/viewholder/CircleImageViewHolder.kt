/*
 * Shows one banner image loaded with Glide, using the same invite background drawable as
 * placeholder and on failure, and sets its height to three quarters of the screen width.
 */
package com.baidu.duer.superapp.member.ui.invite.user.viewholder

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.duer.superapp.member.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class CircleImageViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    companion object {
        private const val TAG = "CircleImageViewHolder"
    }

    private val imageView = itemView.findViewById<ImageView>(R.id.member_invite_inset_iv)

    public fun bind(imageUrl:String?) {
        Glide.with(itemView.context)
                .load(imageUrl)
                .apply(RequestOptions()
                        .placeholder(R.drawable.member_phone_invite_bg)
                        .error(R.drawable.member_phone_invite_bg)
                )
                .into(imageView)

        // E.g. a 1080-pixel-wide screen gives an 810-pixel-tall image; toInt() drops any fraction.
        imageView.getLayoutParams().height = (getScreenWidth() * 0.75).toInt()
    }

    /**
     * Reads the width in pixels of the window manager's default display, so the result is the full
     * display width rather than this view's parent width.
     */
    public fun getScreenWidth () : Int{
        val windowManager = itemView.context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
