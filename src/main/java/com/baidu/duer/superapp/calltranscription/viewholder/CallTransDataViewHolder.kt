/*
 * Shows one stored transcription line in a row: an avatar, then the line's text run through
 * getHighText with the search key. When type is 2 the avatar is one of two bundled icons chosen by
 * the speaker name. Any other type loads the head image of the shared CallTranscriptionManager
 * user through Glide, cropped to a circle, with the default header drawable shown on error or when
 * no user is set.
 */
package com.baidu.duer.superapp.calltranscription.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.calltranscription.CallTranscriptionManager
import com.baidu.duer.superapp.calltranscription.R
import com.baidu.duer.superapp.calltranscription.getHighText
import com.baidu.duer.superapp.calltranscription.model.CallTransStorageData
import com.baidu.duer.superapp.core.R as CoreR
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions

/**
 * Takes a view that is already inflated, unlike the two list holders below, which inflate their
 * own layout.
 */
class CallTransDataViewHolder(parent: View) : RecyclerView.ViewHolder(parent) {
    /**
     * Lazy delegates run findViewById only on first access, then reuse the same view for every
     * later bind of this holder.
     */
    val icon: ImageView by lazy { itemView.findViewById<ImageView>(R.id.item_icon) }
    val content: TextView by lazy { itemView.findViewById<TextView>(R.id.item_content) }
    fun bindTo(item: CallTransStorageData, type: Int, searchKey: String = "") {
        // Only the value 2 picks per-speaker icons; every other value shows the user's avatar.
        if (type == 2) {
            // lines spoken by the other party get their own icon
            if ("\u5bf9\u65b9" == item.name) {
                icon.setImageResource(R.drawable.calltrans_icon_2)
            } else {
                icon.setImageResource(R.drawable.calltrans_icon_1)
            }
        } else {
            if (CallTranscriptionManager.userInfo != null) {
                Glide.with(itemView.context).load(CallTranscriptionManager.userInfo!!.headImg)
                    .apply(RequestOptions.bitmapTransform(CircleCrop())).error(CoreR.drawable.core_default_user_header)
                    .into(icon)
            } else {
                icon.setImageResource(CoreR.drawable.core_default_user_header)
            }
        }
        // The text is set on every bind, so a recycled row never keeps an earlier item's text.
        content.text = getHighText(item.data, searchKey)
    }
}
